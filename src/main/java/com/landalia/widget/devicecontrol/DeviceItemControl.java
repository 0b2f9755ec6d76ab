/*
 * A single entry of the device control strip: a LinearLayout that inflates device_item_control
 * into itself and shows an icon in a GifImageView with a label in a TextView. The four-argument
 * constructor records the label as itemText and runs init, which must happen before any setter
 * because the setters use the views init finds. setMenuTextMsg changes only the TextView, so
 * getItemText keeps returning the label from construction. setImageSize switches between the
 * device_fl frame and the plain icon.
 */
package com.landalia.widget.devicecontrol;

import com.quareza.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.utils.DensityUtil;

import pl.droidsonroids.gif.GifImageView;

public class DeviceItemControl extends LinearLayout {

    public GifImageView iv_img;
    /**
     * Label fixed at construction; DeviceControlView compares it to find the vas_title item.
     */
    public String itemText;
    public TextView tx_str;
    public Context context;
    public int width;
    public FrameLayout deviceFl;

    public DeviceItemControl(Context context, int drawable, String str, int width) {
        super(context);
        this.context = context;
        this.width = width;
        itemText = str;
        init(context, drawable, str);
    }

    /**
     * This constructor and the next skip init, leaving iv_img, tx_str and deviceFl null, so the
     * setters need the four-argument constructor.
     */
    public DeviceItemControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceItemControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, int drawable, String str) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views to this item, so the
        // findViewById calls below find them.
        mInflater.inflate(R.layout.device_item_control, this);
        deviceFl = (FrameLayout) findViewById(R.id.device_fl);
        iv_img = (GifImageView) findViewById(R.id.iv_img);
        tx_str = (TextView) findViewById(R.id.tx_str);
        iv_img.setImageResource(drawable);
        tx_str.setText(str);
    }

    public void setImageViewResource(int resources) {
        iv_img.setImageResource(resources);
    }

    public void setMenuTextMsg(String str) {
        tx_str.setText(str);
    }

    public GifImageView getImgView() {
        return iv_img;
    }

    //区分item 类型
    public class DeviceControlType {
        public static final int CALL = 0;
        public static final int DEFENCE = 1;
        public static final int PLAYBACK = 2;
        public static final int SET = 3;
        public static final int EDIT = 4;
    }

    public String getItemText() {
        return itemText;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置 ai标签 当显示了ai标签后隐藏普通ai图标
     *
     * @param isSmall true show new ai tag
     */
    public void setImageSize(boolean isSmall) {
        // tx_str's layout params must be LinearLayout.LayoutParams or this cast fails.
        LayoutParams tvParms = (LayoutParams) tx_str.getLayoutParams();
        if (isSmall) {
            deviceFl.setVisibility(VISIBLE);
            iv_img.setVisibility(GONE);
            // The 9dp right margin goes with the frame; the plain icon uses no margin.
            tvParms.rightMargin = DensityUtil.dip2px(context, 9.0F);
        } else {
            deviceFl.setVisibility(GONE);
            iv_img.setVisibility(VISIBLE);
            tvParms.rightMargin = 0;
        }
        // Setting the params again makes the margin change take effect, since editing the object
        // alone requests no new layout.
        tx_str.setLayoutParams(tvParms);
    }

    public DeviceItemControl getDeviceItemControl() {
        return this;
    }
}
