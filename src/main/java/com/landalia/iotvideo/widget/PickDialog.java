/*
 * Bottom-anchored, full-width dialog that lets the user pick one string from a cyclic wheel and
 * passes the choice back through PickDataListener. Callers load the strings with setData, may
 * preselect one with setSelected, and register a listener. Both the wheel's selection callback and
 * setSelected write selectedTxt and selectPos, which the save button hands to the listener after
 * closing the dialog. Cancel closes it without calling the listener.
 */
package com.landalia.iotvideo.widget;

import com.quareza.R;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.aigestudio.wheelpicker.WheelPicker;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.landalia.widget.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PickDialog extends BaseDialog {

    public TextView tv_save;
    public TextView tv_cancel;
    public PickDataListener pickDatalistener;
    public WheelPicker pickview_period;
    public List<String> periods = new ArrayList<>();
    public int selectPos;
    public String selectedTxt;
    public TextView tv_Title;

    public PickDialog(Context context) {
        this(context, R.style.FullHeightDialog);
    }

    public PickDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be set before initUI, because initUI looks up every view in it and would
        // otherwise get null.
        setContentView(R.layout.dialog_pick);
        initUI();
    }

    @Override
    public void setTitle(@StringRes int title) {
        // Overrides Dialog's resource-id title so the text goes into the layout's own title view
        // rather than the window title.
        tv_Title.setText(title);
    }

    private void initUI() {
        tv_save = findViewById(R.id.tv_save);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_Title = findViewById(R.id.tv_title);
        pickview_period = findViewById(R.id.pickview_period);

        pickview_period.setSelectedItemTextColor(getContext().getResources().getColor(R.color.text_color_86D9D1));
        // Five rows are visible at once, and with setCyclic the list wraps, so scrolling past the
        // last string continues at the first.
        pickview_period.setVisibleItemCount(5);

        pickview_period.setCyclic(true);
        pickview_period.setItemTextSize(Utils.sp2px(MyApp.app, 30));
        pickview_period.setSameWidth(false);
        pickview_period.setCurved(true);
        pickview_period.setAtmospheric(true);
        // This updates the selection fields when the picker reports an item. A selection set in
        // code through setSelected updates them there as well.
        pickview_period.setOnItemSelectedListener((picker , data , position) -> {
            selectedTxt = (String) data;
            selectPos = position;
        });


        // The dialog is dismissed before the listener runs, so the listener always sees a closed
        // dialog. If the wheel was never scrolled and no item was preselected, selectedTxt is
        // still null and selectPos is still 0.
        tv_save.setOnClickListener(v -> {
            dismiss();
            if (pickDatalistener != null) {
                pickDatalistener.pickData(selectedTxt, selectPos);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Cancel only closes the dialog; the listener is not called and the stored selection stays
        // as it was.
        tv_cancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Stretches the window to full width and pins it to the bottom edge; this runs after
        // setContentView, so the window already holds the layout.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);

    }

    /**
     * Copies the strings into the dialog's own list and replaces any previous ones, so later
     * changes to the caller's list don't reach the wheel. The selection fields are not touched
     * here, and setSelected must come after setData because it looks the text up in this list.
     */
    public void setData(List<String> data) {
        periods.clear();
        periods.addAll(data);
        pickview_period.setData(periods);
    }

    public void setPickDatalistener(PickDataListener listener) {
        pickDatalistener = listener;
    }

    /**
     * Moves the wheel without animation and then reads the position back from the picker rather
     * than using the argument. While periods is still empty, for example before setData, the size
     * check yields a null selectedTxt instead of an index error.
     */
    public void setSelected(int selectedIndex) {
        pickview_period.setSelectedItemPosition(selectedIndex, false);
        pickview_period.setMaximumWidthTextPosition(selectedIndex);
        selectPos = pickview_period.getCurrentItemPosition();
        selectedTxt = selectPos < periods.size() ? periods.get(selectPos) : null;
    }

    /**
     * This is a String overload, separate from Dialog's CharSequence version, so String arguments
     * resolve here and fill the layout's title view.
     */
    public void setTitle(String txt) {
        tv_Title.setText(txt);
    }

    public interface PickDataListener {
        void pickData(String txt, int pos);
    }
}
