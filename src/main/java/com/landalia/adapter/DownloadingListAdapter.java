/*
 * A RecyclerView adapter that lists downloads still in progress, one row per entry in datas. Each
 * bind shows the device's contact name (or its id), the date and time range, the percentage and
 * progress bar, the network speed, and a state icon and text chosen from the item's numeric state.
 * A click first rewrites the row's state text from the current state and then calls
 * onItemClickListener. A long click only forwards the item, and both callbacks are skipped while
 * no listener is set.
 */
package com.landalia.adapter;

import com.quareza.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.data.Contact;
import com.landalia.data.PlaybackDownload;
import com.landalia.global.FList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadingListAdapter extends RecyclerView.Adapter<DownloadingListAdapter.MyViewHolder> {

    /**
     * The constructor replaces this list with the caller's list, so the adapter reads the caller's
     * data directly.
     */
    public List<PlaybackDownload> datas = new ArrayList<>();
    public Context mContext;

    public OnItemClickListener onItemClickListener;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Percentages always show two decimals, for example 25 becomes "25.00".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public DownloadingListAdapter(List<PlaybackDownload> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final PlaybackDownload playbackInfo = datas.get(position);
        String name = playbackInfo.getDeviceId();
        // When no contact matches, the raw device id is shown, and an empty id falls back to the
        // unknown-device string.
        Contact contact = FList.getInstance().isContact(playbackInfo.getDeviceId());
        if (contact != null) {
            name = contact.contactName;
        }
        holder.tvDeviceName.setText(TextUtils.isEmpty(name) ? mContext.getString(R.string.unknown_device) : name);
        // The download time must be "start-end" in seconds, and each part is multiplied by 1000
        // before formatting; text without a '-' throws ArrayIndexOutOfBoundsException.
        String[] time = playbackInfo.getDownloadTime().split("-");
        holder.tvDate.setText(dateFormat.format(Long.valueOf(time[0]) * 1000));
        String timeArea = timeFormat.format(Long.valueOf(time[0]) * 1000) + "-" + timeFormat.format(Long.valueOf(time[1]) * 1000);
        holder.tvTimeArea.setText(timeArea);

        // With a total of zero the percentage stays 0 and no division happens; for example,
        // progress 512 of 2048 gives 25.0 and shows "25.00 %".
        float progress = 0;
        if (playbackInfo.getTotal() > 0)
            progress = (playbackInfo.getProgress() * 1f / playbackInfo.getTotal()) * 100;
        // progress is capped below 100 until the download is finished
        holder.tvProgress.setText(decimalFormat.format(progress >= 100 ? 99.0 : progress) + " %");

        // The bar uses the raw progress and total counts, not the percentage, so it can reach its
        // end while the label still shows 99.
        holder.pbCurProgress.setMax(playbackInfo.getTotal());
        holder.pbCurProgress.setProgress(playbackInfo.getProgress());

        // With no speed text the view keeps what it showed before, which can be a value left from
        // another row after reuse.
        if (!TextUtils.isEmpty(playbackInfo.getNetSpeed())) {
            holder.tvDownloadSpeed.setText(playbackInfo.getNetSpeed());
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongClick(v, playbackInfo);
                }
                // The long press is always consumed, even when no listener is set.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The label is set from the state before the callback runs: states 0 and 4
                    // show the failure text, state 2 shows waiting in red, and all others show
                    // waiting in the grey color set first.
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.download_state_text));
                    switch (playbackInfo.getState()) {
                        case 0:
                        case 4:
                            holder.tvState.setText(mContext.getString(R.string.download_fail_state));
                            break;
                        case 2:
                            holder.tvState.setTextColor(-0x10000);    // solid red
                            holder.tvState.setText(mContext.getString(R.string.download_waiting));
                            break;
                        default:
                            holder.tvState.setText(mContext.getString(R.string.download_waiting));
                            break;
                    }
                    onItemClickListener.onClick(v, playbackInfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // States 2, 3, 4 and 5 reset the speed to "- B/s". States 2 and 5 show the failure text
        // with a retry hint in red, 3 shows the failure text, 4 shows paused, and 0 shows waiting.
        switch (playbackInfo.getState()) {
            case 3:
                holder.tvDownloadSpeed.setText("- B/s");
                holder.ivState.setImageResource(R.drawable.iv_state_image_resource);
                holder.tvState.setText(mContext.getString(R.string.download_fail_state));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.download_state_text));
                break;
            case 0:
                holder.tvState.setText(mContext.getString(R.string.download_waiting));
                holder.ivState.setImageResource(R.drawable.iv_state_image_resource_4d0);
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.download_state_text));
                break;
            case 4:
                holder.tvDownloadSpeed.setText("- B/s");
                holder.ivState.setImageResource(R.drawable.iv_state_image_resource_4d0);
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.download_state_text));
                holder.tvState.setText(mContext.getString(R.string.download_paused));
                break;
            case 2:
                holder.tvDownloadSpeed.setText("- B/s");
                holder.ivState.setImageResource(R.drawable.iv_state_image_resource);
                holder.tvState.setText(mContext.getString(R.string.download_failed_tip) + "," + mContext.getString(R.string.download_retry));
                holder.tvState.setTextColor(-0x10000);    // solid red
                break;
            case 5:
                holder.tvDownloadSpeed.setText("- B/s");
                holder.ivState.setImageResource(R.drawable.iv_state_image_resource);
                holder.tvState.setText(mContext.getString(R.string.download_failed_tip) + "," + mContext.getString(R.string.download_retry));
                holder.tvState.setTextColor(-0x10000);    // solid red
                break;
            default:
                // Only the text is set for an unlisted state, so the icon and text color keep
                // whatever the view showed before.
                holder.tvState.setText(mContext.getString(R.string.download_waiting));
                break;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_downloading_list, parent, false));
    }

    /**
     * Each child view is looked up once when the holder is created and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivState;
        public ImageView ivHeaderPic;
        public TextView tvDeviceName;
        public TextView tvDate;
        public TextView tvTimeArea;
        public TextView tvState;
        public TextView tvDownloadSpeed;
        public TextView tvProgress;
        public ProgressBar pbCurProgress;
        public View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivState = (ImageView) itemView.findViewById(R.id.ivState);
            ivHeaderPic = (ImageView) itemView.findViewById(R.id.ivHeaderPic);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTimeArea = (TextView) itemView.findViewById(R.id.tvTimeArea);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvDownloadSpeed = (TextView) itemView.findViewById(R.id.tvDownloadSpeed);
            tvProgress = (TextView) itemView.findViewById(R.id.tvProgress);
            pbCurProgress = (ProgressBar) itemView.findViewById(R.id.pbCurProgress);

        }

    }


    public interface OnItemClickListener {
        void onClick(View view, PlaybackDownload data);

        void onLongClick(View view, PlaybackDownload data);
    }

    /**
     * Setting a listener is optional, because both click handlers check it for null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
