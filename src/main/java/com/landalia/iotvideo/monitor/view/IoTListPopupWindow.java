/*
 * A focusable popup that shows one row per list element and highlights the row at index selected.
 * The rows are labelled by position with the three definition strings, so the list elements supply
 * only the count. Tapping another row recolours the old and new rows, reports its index to the
 * listener and dismisses the popup.
 */
package com.landalia.iotvideo.monitor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raltara.GWAdSDK.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class IoTListPopupWindow<T> extends PopupWindow {
    public LinearLayout mRootView;
    /**
     * Row labels by index, so every list position must stay below 3.
     */
    public String[] definitions = new String[3];
    public OnItemSelectedListener mOnItemSelectedListener;
    public View mSelectedView;

    public IoTListPopupWindow(Context context, int width, int height, @NonNull List<T> list, int selected){
        definitions[0] = context.getString(R.string.IoT_Auto);
        definitions[1] = context.getString(R.string.IoT_Fluency);
        definitions[2] = context.getString(R.string.IoT_HD);
        init(context, width, height, list, selected);
    }

    private void init(Context context, int width, int height, List<T> list, int selected){
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_popup, (ViewGroup) getContentView());
        setContentView(view);
        setBackgroundDrawable(null);
        // rootView must be a LinearLayout in item_list_popup, because addItemView casts each row's
        // params to LinearLayout ones.
        mRootView = view.findViewById(R.id.rootView);

        // Only the row whose index equals selected starts highlighted; with an out-of-range
        // selected value none is, and mSelectedView stays null until a tap.
        for(int i = 0; i < list.size(); i++){
            addItemView(context, list.get(i), i, i == selected);
        }
    }

    private void addItemView(Context context, @NonNull T t, int index, boolean isSelect){

        TextView itemView = new TextView(context);
        itemView.setText(definitions[index]);
        if(isSelect){
            itemView.setTextColor(context.getResources().getColor(R.color.iotTextColorHightLight));
            mSelectedView = itemView;
        } else {
            itemView.setTextColor(context.getResources().getColor(R.color.white));
        }
        itemView.setTextSize(15f);
        itemView.setGravity(Gravity.CENTER);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the row that is already selected keeps the popup open and skips the
                // listener.
                if(mSelectedView == v){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(mSelectedView != null){
                    ((TextView)mSelectedView).setTextColor(context.getResources().getColor(R.color.white));
                }
                mSelectedView = v;
                ((TextView)mSelectedView).setTextColor(context.getResources().getColor(R.color.iotTextColor));
                if(mOnItemSelectedListener != null){
                    mOnItemSelectedListener.onItemSelected(index);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRootView.addView(itemView);

        // addView gave the TextView default params generated by the LinearLayout, so the cast
        // holds; zero height with weight 1 splits the root's height evenly between rows when the
        // root is vertical.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = 0;
        lp.weight = 1f;
        lp.gravity = Gravity.CENTER;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        mOnItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener{
        void onItemSelected(int index);
    }
}
