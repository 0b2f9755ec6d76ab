/*
 * Shows a single-choice list dialog: init inflates the title and one row per name, and marks the
 * row at index current as selected. Tapping a row redraws every selection icon through selectItem,
 * then 100 ms later passes that row's index and name to the registered listener. itemViews and
 * ivSelects are filled together, so index i in each refers to the same row.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RadioDialog extends Dialog {

    public Context context;
    public List<View> itemViews = new ArrayList<>();
    /**
     * Kept the same length as itemViews, which selectItem relies on when it indexes this list by
     * the row index.
     */
    public List<ImageView> ivSelects = new ArrayList<>();
    public List<TextView> txNames = new ArrayList<>();
    public onItemClickListenr listener;

    public RadioDialog(Context context, String title, String[] names, int current) {
        super(context, R.style.Dialog);
        this.context = context;
        init(title, names, current);
    }

    /**
     * Builds no content, so the caller must call init before showing; otherwise the dialog has no
     * rows and selectItem changes nothing.
     */
    public RadioDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void init(String title, final String[] names, final int current){
        View view = LayoutInflater.from(context).inflate(R.layout.radio_dialog_layout, null);
        setContentView(view);
        ((TextView)view.findViewById(R.id.title)).setText(title);
        LinearLayout group = (LinearLayout)view.findViewById(R.id.radio_group);

        for (int i = 0; i < names.length; i++) {
            final int finalI = i;
            View itemView = LayoutInflater.from(context).inflate(R.layout.radio_dialog_layout_item, null);
            ImageView ivSelect = (ImageView)itemView.findViewById(R.id.item_select);
            TextView txName = (TextView)itemView.findViewById(R.id.name);

            // A current outside 0 to names.length - 1, such as -1, leaves every row unselected.
            if (current == i) {
                ivSelect.setImageResource(R.drawable.btn_socket_selected_xml);
            } else {
                ivSelect.setImageResource(R.drawable.round_btn_bg_xml);
            }
            txName.setText(names[i]);
            group.addView(itemView);
            itemViews.add(itemView);
            ivSelects.add(ivSelect);
            itemViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The icons change at once, but the listener call is posted 100 ms later on
                    // this thread's looper. listener is read only when that runs, so one set just
                    // after the tap still gets the call.
                    selectItem(finalI);
                    // Notify the listener shortly after updating the selection
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener!=null) {
                                listener.onItemClick(finalI, names[finalI]);
                            }
                        }
                    }, 100);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        this.setCanceledOnTouchOutside(true);
    }

    /**
     * With p = 2 among 4 rows, row 2 gets the selected drawable and rows 0, 1 and 3 the plain one;
     * a p out of range clears all rows.
     */
    public void selectItem(int p) {
        for (int i = 0; i < itemViews.size(); i++) {
            if (i == p) {
                ivSelects.get(i).setImageResource(R.drawable.btn_socket_selected_xml);
            } else {
                ivSelects.get(i).setImageResource(R.drawable.round_btn_bg_xml);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnItemClickListener(onItemClickListenr listener){
        this.listener = listener;
    }

    public interface onItemClickListenr {
     void onItemClick(int pos, String name);
    }
}
