/*
 * Shows a popup listing 24 one-hour time slots in a scrolling list; tapping a row closes the popup
 * and hands that row's TimeSoltBean to the registered OnItemClickListener. The constructor fills
 * the shared data list, then builds the window: the content view gets a Back-key handler and the
 * adapter is bound to the same list. Every show call dims the host activity window from 1.0 to
 * mShowAlpha, and dismiss animates it back to 1.0. Both animations change the activity window's
 * attributes, so the context given to the constructor has to be an Activity.
 */
package com.landalia.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.entity.TimeSoltBean;
import com.landalia.global.MyApp;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TimePickerWindow extends PopupWindow {

    /**
     * Used to inflate views and, through getContext(), cast to Activity to reach the window whose
     * alpha is animated; it must be an Activity whenever show or dismiss runs.
     */
    public Context mContext;

    public OnItemClickListener onItemClickListener;

    public DeviceInfoAdapter adapter;

    /**
     * Background kept aside so it is only handed to PopupWindow while outside touches are enabled;
     * see setOutsideTouchable.
     */
    public Drawable mBackgroundDrawable;
    //0.0f-1.0f
    public float mShowAlpha = 0.88f;
    /**
     * The adapter holds this same list instance, so callers of getData() see, and can change, the
     * rows being shown.
     */
    public List<TimeSoltBean> data = new ArrayList<>();

    public TimePickerWindow(Context context) {
        // Each slot is a label plus start and end offsets in milliseconds, one hour being
        // 60*60*1000 = 3,600,000; e.g. the 13:00 slot spans 46,800,000 to 50,400,000, and the last
        // slot ends at 86,400,000, which still fits an int.
        data.add(new TimeSoltBean(" 00:00-01:00 ", 0, 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 01:00-02:00 ", 1 * 60 * 60 * 1000, 2 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 02:00-03:00 ", 2 * 60 * 60 * 1000, 3 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 03:00-04:00 ", 3 * 60 * 60 * 1000, 4 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 04:00-05:00 ", 4 * 60 * 60 * 1000, 5 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 05:00-06:00 ", 5 * 60 * 60 * 1000, 6 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 06:00-07:00 ", 6 * 60 * 60 * 1000, 7 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 07:00-08:00 ", 7 * 60 * 60 * 1000, 8 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 08:00-09:00 ", 8 * 60 * 60 * 1000, 9 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 09:00-10:00 ", 9 * 60 * 60 * 1000, 10 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 10:00-11:00 ", 10 * 60 * 60 * 1000, 11 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 11:00-12:00 ", 11 * 60 * 60 * 1000, 12 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 12:00-13:00 ", 12 * 60 * 60 * 1000, 13 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 13:00-14:00 ", 13 * 60 * 60 * 1000, 14 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 14:00-15:00 ", 14 * 60 * 60 * 1000, 15 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 15:00-16:00 ", 15 * 60 * 60 * 1000, 16 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 16:00-17:00 ", 16 * 60 * 60 * 1000, 17 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 17:00-18:00 ", 17 * 60 * 60 * 1000, 18 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 18:00-19:00 ", 18 * 60 * 60 * 1000, 19 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 19:00-20:00 ", 19 * 60 * 60 * 1000, 20 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 20:00-21:00 ", 20 * 60 * 60 * 1000, 21 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 21:00-22:00 ", 21 * 60 * 60 * 1000, 22 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 22:00-23:00 ", 22 * 60 * 60 * 1000, 23 * 60 * 60 * 1000));
        data.add(new TimeSoltBean(" 23:00-24:00 ", 23 * 60 * 60 * 1000, 24 * 60 * 60 * 1000));
        // The list is filled and the context stored before initBasePopupWindow, because that
        // method inflates with mContext and hands data to the adapter.
        this.mContext = context;
        initBasePopupWindow();
    }

    /**
     * 添加对返回键监听
     */
    private void addKeyListener(View view) {
        // The view must be focusable in touch mode to receive key events at all; Back then
        // dismisses the popup, running the restore animation, and is consumed, while any other key
        // returns false and keeps its normal handling.
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dismiss();
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    /**
     * 关闭动画
     *
     * @return
     */
    private ValueAnimator dismissAnimator() {
        // Runs the dim in reverse, from mShowAlpha back to fully opaque 1.0 over 320 ms, so the
        // activity returns to normal brightness.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mShowAlpha, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(alpha);
            }
        });
        valueAnimator.setDuration(320);
        return valueAnimator;
    }

    /**
     * 初始化基本的popupwindow
     */
    private void initBasePopupWindow() {
        // Outside-touchable and focusable together let a tap outside or the Back key close the
        // popup; setOutsideTouchable here also installs a transparent background because none was
        // set yet.
        setAnimationStyle(android.R.style.Animation_Dialog);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Goes through the overridden setContentView, which measures the view and attaches the
        // Back-key listener.
        View view = View.inflate(mContext, R.layout.device_info_config, null);
        setContentView(view);
        RecyclerView rvDeviceInfo = view.findViewById(R.id.rv_device_info);
        // The list gets a fixed height of one third of MyApp.SCREENHIGHT, so the 24 rows scroll
        // inside it instead of stretching the popup.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MyApp.SCREENHIGHT / 3);
        rvDeviceInfo.setLayoutParams(layoutParams);
        rvDeviceInfo.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DeviceInfoAdapter(data);
        rvDeviceInfo.setAdapter(adapter);
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 背景透明
     */
    private void setWindowBackgroundAlpha(float bgAlpha) {
        // The cast requires the context passed to the constructor to be an Activity; alpha on its
        // window attributes fades the whole activity window behind the popup.
        Activity activity = (Activity) getContext();
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = bgAlpha;
        window.setAttributes(layoutParams);
    }

    /**
     * 显示 动画
     *
     * @return
     */
    private ValueAnimator showAnimator() {
        // Dims from 1.0 down to mShowAlpha, 0.88 by default, over 360 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, mShowAlpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(alpha);
            }
        });
        valueAnimator.setDuration(360);
        return valueAnimator;
    }

    @Override
    public void dismiss() {
        // The popup is removed first and the brightness then animates back; each call builds a new
        // animator.
        super.dismiss();
        dismissAnimator().start();
    }

    public Context getContext() {
        return mContext;
    }

    public List<TimeSoltBean> getData() {
        return data;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The drawable is only stored here; re-applying the current outside-touch flag decides
        // whether PopupWindow actually receives it.
        mBackgroundDrawable = background;
        setOutsideTouchable(isOutsideTouchable());
    }

    @Override
    public void setContentView(View contentView) {
        if (contentView != null) {
            // A measure spec of 0 is MeasureSpec.UNSPECIFIED for both sides, so the view computes
            // its natural size before it is installed.
            contentView.measure(0, 0);
            super.setContentView(contentView);
            addKeyListener(contentView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 设置是否外部不可点击 参数 在 touchable 为true时 ，true为点外面隐藏，false为点外面不隐藏
     */
    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        // With outside touches on, a background is required, and a fully transparent
        // ColorDrawable(0) is created when the caller supplied none; with them off, the background
        // is removed.
        if (touchable) {
            if (mBackgroundDrawable == null) {
                mBackgroundDrawable = new ColorDrawable(0);
            }
            super.setBackgroundDrawable(mBackgroundDrawable);
        } else {
            super.setBackgroundDrawable(null);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Each show variant places the popup first and then starts the dim animation.
        super.showAsDropDown(anchor);
        showAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        showAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        showAnimator().start();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showAnimator().start();
    }

    /**
     * Binds each TimeSoltBean label to a row inflated from item_pop_device_config.
     */
    public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.DViewHolder> {

        public List<TimeSoltBean> data = new ArrayList<>();

        public DeviceInfoAdapter(List<TimeSoltBean> data) {
            // Keeps the caller's list rather than a copy, replacing the empty default list.
            this.data = data;
        }

        @NonNull
        @Override
        public DViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new DViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pop_device_config, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final DViewHolder holder, int position) {
            final TimeSoltBean time = data.get(position);
            // Only the label is shown; the whole row layout ll_device is the click target.
            holder.tv_device_name.setText(time.getTimeSolt());
            holder.ll_device.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The popup is dismissed before the listener runs, and the click is then
                    // reported to the Sensors Data tracker; a null listener just skips the
                    // callback.
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.click(v, time);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class DViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout ll_device;
            public TextView tv_device_name;

            public DViewHolder(@NonNull View itemView) {
                super(itemView);

                ll_device = itemView.findViewById(R.id.ll_device);
                tv_device_name = itemView.findViewById(R.id.tv_device_name);
            }
        }
    }

    /**
     * Receives the tapped row's view and its TimeSoltBean.
     */
    public interface OnItemClickListener {
        void click(View view, TimeSoltBean deviceSolt);
    }
}
