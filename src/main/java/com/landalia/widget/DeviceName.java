/*
 * Builds a panel of buttons, one per string resource in strResID, and places them itself in a
 * four-column grid sized from the screen width rather than from its own bounds. Each button
 * switches to a pressed style on touch down and back on touch up. On touch up it also reports its
 * label and index to the ItemOnclick listener.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.quareza.R;

public class DeviceName extends LinearLayout {

    public Context context;
    /**
     * Button size and a height in pixels, converted once per instance from dp through MyApp.app.
     */
    public int bt_w = Utils.dip2px(MyApp.app, 80);
    public int bt_h = Utils.dip2px(MyApp.app, 25);
    public int hight = Utils.dip2px(MyApp.app, 55);

    public DeviceName(Context context) {
        super(context);
        this.context = context;
        // strResID is already filled here: instance field initialisers run before the constructor
        // body, wherever they appear in the class.
        initUI();
    }

    private void initUI() {
        this.setBackgroundResource(R.color.white);// 背景设置成白色
        LayoutParams params;// 布局参数

        for (int i = 0; i < strResID.length; i++) {
            params = new LayoutParams(bt_w, bt_h);// 单个字符串条目所占长宽
            final Button  tx_name = new Button(context);
            tx_name.setLayoutParams(params);// 设置对象参数params
            tx_name.setTextSize(13);// 字体大小
            tx_name.setBackgroundResource(R.drawable.bt_name_normal);// 背景
            tx_name.setTextColor(getResources().getColor(R.color.gray));// 颜色
            String name = getResources().getString(strResID[i]);// 内容
            tx_name.setText(name);
            tx_name.setGravity(Gravity.CENTER);
            tx_name.setPadding(20, 0, 20, 0);// 内边距
            tx_name.setEllipsize(TextUtils.TruncateAt.END);// 结尾文本
            tx_name.setMaxLines(1);
            // Index captured for the listener; the label text is captured through name.
            final int finalI = i;
            tx_name.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touch down sets the pressed colour and background; only touch up restores
                    // them and fires the listener.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tx_name.setTextColor(getResources().getColor(R.color.global_blue));
                        tx_name.setBackgroundResource(0);
                        tx_name.setBackgroundResource(R.drawable.bt_name_pressed);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        tx_name.setTextColor(getResources().getColor(R.color.gray));
                        tx_name.setBackgroundResource(0);
                        tx_name.setBackgroundResource(R.drawable.bt_name_normal);
                        if (listener != null) {
                            listener.onclick(name, finalI);
                        }
                    }
                    // Returning false leaves the event to the Button's own touch handling as well.
                    return false;
                }
            });
            this.addView(tx_name);// 新增按钮
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Grid width is the screen width less 16 dp on each side; l, t, r and b are not used.
        int w_grid =(MyApp.SCREENWIGHT-Utils.dip2px(MyApp.app,16*2));
        int numbers = getChildCount();

        int margin = w_grid/4;
        // Gap between and around four columns. Example: w_grid of 984 px and bt_w of 240 px give m
        // = (984 - 960) / 5 = 4.
        int m = (w_grid - 4*bt_w)/5;

        for(int i=0;i<numbers;i++){
            View child = getChildAt(i);//获取到第i个view
            int col = i%4;//这个子元素的列数
            // In that example, column 2 starts at x = 4 + 244 * 2 = 492; rows step down by 12 dp
            // plus bt_h, with i / 4 as the row.
            int x = m+((m+bt_w)*col);
            int y = Utils.dip2px(context,12)+((Utils.dip2px(context,12)+bt_h)*(i/4));
            int x2 = x+bt_w;
            int y2 = y + bt_h;
            child.layout(x, y, x2, y2);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // The size comes from default LinearLayout measuring, not from the grid placed in
        // onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 构造函数 */
    public DeviceName(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    /**
     * Eight labels, which onLayout places in two rows of four; each label's index is the value
     * passed as pro to the listener.
     */
    public int[] strResID = {// 资源数组
            R.string.Server_121, R.string.Common_17,
            R.string.Tap3_call_lbl_hang_up,
            R.string.Tap3_call_control_video, R.string.Tap3_call_control_mute, R.string.Tap3_call_control_speaker,
            R.string.Tap2_device_list_people_to_device, R.string.Tap2_device_list_people_to_now};

    /**
     * Null until setItemOnclick is called; touch up then reports nothing.
     */
    public ItemOnclick listener;

    public interface ItemOnclick {
        void onclick(String et_alias, int pro);
    }

    public void setItemOnclick(ItemOnclick listener) {
        this.listener = listener;
    }
}
