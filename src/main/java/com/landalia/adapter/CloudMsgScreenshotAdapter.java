/*
 * Shows a grid-style list of cloud message screenshots, one square image per string in the
 * supplied list. Each bound row sizes its image from the stored screen width and loads it through
 * ImageLoaderUtils. Taps are passed to an optional OnItemClickListener with the row position, then
 * reported to Sensors Data analytics.
 */
package com.landalia.adapter;

import com.quareza.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.global.MyApp;
import com.landalia.imageload.ImageLoaderUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CloudMsgScreenshotAdapter extends RecyclerView.Adapter<CloudMsgScreenshotAdapter.MyViewHolder>{
    public Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads
     * whatever list the caller keeps mutating and never copies it.
     */
    public List<String> screenshots = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public CloudMsgScreenshotAdapter(List<String> screenshots, Context mContext) {
        this.screenshots = screenshots;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cloud_message_screenshot, parent, false));
    }

    @Override
    public int getItemCount() {
        return screenshots.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Integer division gives a square side of a third of the screen width minus 160; for a
        // width of 1080 this is 920 / 3 = 306 pixels.
        int width = (MyApp.SCREENWIGHT - 160) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        holder.ivScreenshot.setLayoutParams(layoutParams);
        // A new listener is set on every bind, replacing the one from the holder's previous row.
        holder.ivScreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Reports the position captured when this row was bound, not a position looked
                    // up at click time.
                    onItemClickListener.onClick(view, position);
                }
                // Analytics tracking runs whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Loads the string at this position into the image view.
        ImageLoaderUtils.getInstance(mContext).loadCloudMsgScreenShot(screenshots.get(position), holder.ivScreenshot );
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivScreenshot;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivScreenshot = (ImageView) itemView.findViewById(R.id.iv_screenshot);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
