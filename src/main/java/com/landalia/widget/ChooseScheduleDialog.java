/*
 * Bottom-anchored, full-width dialog with four cyclic wheel pickers for a start and an end time.
 * The constructor's type picks the title. Callers supply the wheel data with setData, then the
 * initial positions with setScheduleTime, which also seeds the four selected strings. Each wheel's
 * selection listener overwrites its own string. Save joins the strings as
 * "startHour:startMinute-endHour:endMinute" and passes the parts and that text to the listener
 * before dismissing.
 */
package com.landalia.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ChooseScheduleDialog extends BaseDialog {
    public WheelPicker wvStartHour, wvStartMinute, wvEndHour, wvEndMinute;
    public TextView tvSave, tvCancel;
    public ImageView ivClose;
    public Context context;
    /**
     * Any type value other than RECORD_SCHEDULE gets the guard title in initTitle.
     */
    public static final int RECORD_SCHEDULE = 0;
    public static final int ALERT_SCHEDULE = 1;
    public int type;
    public TextView tvTitle;
    public OnSetScheduleListener onSetScheduleListener;
    /**
     * These four strings stay null until setScheduleTime or a wheel selection sets them. A save
     * before either builds "null:null-null:null".
     */
    public String startHour;
    public String startMinute;
    public String endHour;
    public String endMinute;

    public ChooseScheduleDialog(Context context, int type) {
        super(context, R.style.ChooseScheduleDialog);
        this.context = context;
        this.type = type;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_choose_schedule);
        tvSave = findViewById(R.id.tv_save);
        tvCancel = findViewById(R.id.tv_cancel);
        // initWheelView must run before initListener, which attaches listeners to the wheel fields
        // that initWheelView assigns.
        initTitle();
        initWheelView();
        initListener();
        // The window is stretched to full width and pinned to the bottom after the content is set.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }

    private void initListener() {
        tvSave.setOnClickListener(v -> {
            // For the strings "08", "00", "18", "30" this builds "08:00-18:30".
            String time = startHour + ":" + startMinute + "-" + endHour + ":" + endMinute;
            if (onSetScheduleListener != null) {
                onSetScheduleListener.setSchedule(startHour, startMinute, endHour, endMinute, time);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The selected item is cast to String, so the wheel data must hold Strings.
        wvStartHour.setOnItemSelectedListener((picker, data, position) -> startHour = (String) data);
        wvStartMinute.setOnItemSelectedListener((picker, data, position) -> startMinute = (String) data);
        wvEndHour.setOnItemSelectedListener((picker, data, position) -> endHour = (String) data);
        wvEndMinute.setOnItemSelectedListener((picker, data, position) -> endMinute = (String) data);
    }

    private void initTitle() {
        tvTitle = findViewById(R.id.tv_title_ec1);
        if (type == RECORD_SCHEDULE) {
            tvTitle.setText(R.string.record_schedule_title);
        } else {
            tvTitle.setText(R.string.guard_schedule_title);
        }
    }

    private void initWheelView() {
        wvStartHour = findViewById(R.id.wv_start_hour);
        wvStartMinute = findViewById(R.id.wv_start_minute);
        wvEndHour = findViewById(R.id.wv_end_hour);
        wvEndMinute = findViewById(R.id.wv_end_minute);

        // All four wheels get identical styling: five visible items, cyclic scrolling, curved and
        // atmospheric drawing, and a text size from Utils.sp2px(MyApp.app, 30).
        wvStartHour.setSelectedItemTextColor(getContext().getResources().getColor(R.color.link_text_blue));
        wvStartHour.setVisibleItemCount(5);
        wvStartHour.setCyclic(true);
        wvStartHour.setItemTextSize(Utils.sp2px(MyApp.app, 30));
        wvStartHour.setSameWidth(false);
        wvStartHour.setCurved(true);
        wvStartHour.setAtmospheric(true);

        wvStartMinute.setSelectedItemTextColor(getContext().getResources().getColor(R.color.link_text_blue));
        wvStartMinute.setVisibleItemCount(5);
        wvStartMinute.setCyclic(true);
        wvStartMinute.setItemTextSize(Utils.sp2px(MyApp.app, 30));
        wvStartMinute.setSameWidth(false);
        wvStartMinute.setCurved(true);
        wvStartMinute.setAtmospheric(true);

        wvEndHour.setSelectedItemTextColor(getContext().getResources().getColor(R.color.link_text_blue));
        wvEndHour.setVisibleItemCount(5);
        wvEndHour.setCyclic(true);
        wvEndHour.setItemTextSize(Utils.sp2px(MyApp.app, 30));
        wvEndHour.setSameWidth(false);
        wvEndHour.setCurved(true);
        wvEndHour.setAtmospheric(true);

        wvEndMinute.setSelectedItemTextColor(getContext().getResources().getColor(R.color.link_text_blue));
        wvEndMinute.setVisibleItemCount(5);
        wvEndMinute.setCyclic(true);
        wvEndMinute.setItemTextSize(Utils.sp2px(MyApp.app, 30));
        wvEndMinute.setSameWidth(false);
        wvEndMinute.setCurved(true);
        wvEndMinute.setAtmospheric(true);
    }

    /**
     * The first pair of lists feeds the start wheels and the second pair the end wheels. This must
     * come before setScheduleTime, which indexes into each wheel's data.
     */
    public void setData(List<String> hours, List<String> minutes, List<String> hours2, List<String> minutes2) {
        wvStartHour.setData(hours);
        wvEndHour.setData(hours2);
        wvStartMinute.setData(minutes);
        wvEndMinute.setData(minutes2);
    }

    /**
     * The arguments are positions in the wheel data, not clock values. startH 8 selects the ninth
     * hour entry. A position beyond a list's size throws when the data is read below. The endHour
     * parameter shadows the field, which is why the field is written as this.endHour.
     */
    public void setScheduleTime(int startH, int startMin, int endHour, int endMin) {
        Log.d("SmartAlertFragment", "setScheduleTime,startH:" + startH + ",startMin:" + startMin + ",endHour:" + endHour + ",endMin:" + endMin);
        //设置选中的位置
        wvStartHour.setSelectedItemPosition(startH, false);
        wvStartMinute.setSelectedItemPosition(startMin, false);
        wvEndHour.setSelectedItemPosition(endHour, false);
        wvEndMinute.setSelectedItemPosition(endMin, false);
        //设置最大宽度的文字位置
        wvStartHour.setMaximumWidthTextPosition(startH);
        wvStartMinute.setMaximumWidthTextPosition(startMin);
        wvEndHour.setMaximumWidthTextPosition(endHour);
        wvEndMinute.setMaximumWidthTextPosition(endMin);
        //保存选中的位置
        this.startHour = (String) wvStartHour.getData().get(startH);
        this.startMinute = (String) wvStartMinute.getData().get(startMin);
        this.endHour = (String) wvEndHour.getData().get(endHour);
        this.endMinute = (String) wvEndMinute.getData().get(endMin);
    }


    public void setOnSetScheduleListener(OnSetScheduleListener onSetScheduleListener) {
        this.onSetScheduleListener = onSetScheduleListener;
    }

    public interface OnSetScheduleListener {
        /**
         * Nothing in this dialog calls onCancel. The cancel view only dismisses.
         */
        void onCancel();

        void setSchedule(String startHour, String startMinute, String endHour, String endMinute, String time);
    }
}
