/*
 * Builds a popup window that lists VideoMode names as equal-height text rows, coloring the row at
 * selectedIndex link blue and the others white. The constructor runs init, which sizes the window,
 * inflates the container and adds one row per entry through addItemView. Tapping a different row
 * moves the highlight to it, reports that row's list index to the OnItemSelectedListener and
 * dismisses the popup. Tapping the highlighted row only records the click for analytics.
 */
package com.landalia.monitor.view;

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

import lib.video.mode.entity.VideoMode;

import java.util.List;

public class IoTListPopupWindow extends PopupWindow {

    public LinearLayout mRootView;
    public OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Holds the row currently shown in link blue. It stays null if selectedIndex matched no row,
     * in which case the first tap only adds a highlight.
     */
    public View mSelectedView;

    public IoTListPopupWindow(Context context, int width, int height, @NonNull List<VideoMode> list, int selectedIndex) {
        init(context, width, height, list, selectedIndex);
    }

    private void addItemView(Context context, @NonNull String content, int index, boolean isSelected) {
        TextView textView = new TextView(context);
        textView.setText(content);
        if (isSelected) {
            textView.setTextColor(context.getResources().getColor(R.color.link_text_blue));
            mSelectedView = textView;
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The value is in sp, the unit that TextView.setTextSize(float) uses.
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A repeat tap on the highlighted row leaves the popup open and fires no
                // selection.
                if (mSelectedView == v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mSelectedView != null) {
                    ((TextView) mSelectedView).setTextColor(context.getResources().getColor(R.color.white));
                }
                mSelectedView = v;
                ((TextView) mSelectedView).setTextColor(context.getResources().getColor(R.color.link_text_blue));

                if (mOnItemSelectedListener != null) {
                    // index is the row's position in the constructor's list, captured when the row
                    // was created.
                    mOnItemSelectedListener.onItemSelected(index);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRootView.addView(textView);
        // Changed after addView because the parent LinearLayout supplies the LayoutParams at that
        // point. A height of 0 with weight 1 lets the rows split the container's height evenly
        // when the layout is vertical.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = 0;
        params.weight = 1;
        params.gravity = Gravity.CENTER;
    }

    private void init(Context context, int width, int height, List<VideoMode> list, int selectedIndex) {
        setWidth(width);
        setHeight(height);
        // Focusable, so the popup takes focus and receives key events while it is shown.
        setFocusable(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_iot_list, (ViewGroup) getContentView());
        setContentView(rootView);
        setBackgroundDrawable(null);
        mRootView = rootView.findViewById(R.id.m_root_view);
        // A selectedIndex outside 0..size-1 highlights no row.
        for (int i = 0; i < list.size(); i++) {
            addItemView(context, list.get(i).getName(), i, i == selectedIndex);
        }
        this.setAnimationStyle(R.style.popupAnim);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
