/*
 * Lists contacts in a popup and reports the chosen one through OnItemClickListener, dismissing
 * itself first. The constructor sets size, touch and focus flags, inflates the content, wires a
 * close button and sizes the list from the contact count. Each show method, and dismiss, animates
 * the host Activity window's alpha between 1.0 and mShowAlpha, so the Context passed in must be an
 * Activity. setOutsideTouchable and setBackgroundDrawable are kept in step so a background is set
 * whenever outside touches are on. setContentView measures the content and adds a back-key
 * handler.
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

import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DevicePopupWindow extends PopupWindow {

    public Context mContext;

    public OnItemClickListener onItemClickListener;

    public DeviceInfoAdapter adapter;

    /**
     * Window alpha while the popup is open; the show and dismiss animators run between this value
     * and 1.0.
     */
    public float mShowAlpha = 0.88f;

    /**
     * Background that is applied only while outside touches are enabled; see setOutsideTouchable.
     */
    public Drawable mBackgroundDrawable;

    public DevicePopupWindow(Context context, List<Contact> data) {

        mContext = context;

        // mContext must be set before this call, since the inflation and the adapter use it.
        initBasePopupWindow(data);
    }

    private void initBasePopupWindow(List<Contact> data) {
        setAnimationStyle(android.R.style.Animation_Dialog);

        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // With no background stored yet, this installs a transparent one through the override
        // below.
        setOutsideTouchable(true);
        setFocusable(true);

        // Inflated with a null parent, so the root's layout parameters from the file are not
        // applied.
        View contentView = View.inflate(mContext, R.layout.layout_device_popwindow, null);

        View close_popwindow = contentView.findViewById(R.id.close_popwindow);
        close_popwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismiss runs first, so the fade back to 1.0 starts before the listener is
                // called.
                dismiss();
                if(onItemClickListener != null){
                    // Close is reported as a new Contact with contactId "-1" rather than as an
                    // entry from the list.
                    Contact contact = new Contact();
                    contact.contactId = "-1";
                    onItemClickListener.click(v,contact);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Goes through the override below, which measures the view and attaches the back-key
        // listener.
        setContentView(contentView);

        RecyclerView recyclerView = contentView.findViewById(R.id.device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Fewer than 5 contacts keep the list's layout size; 5 to 7 cap it at a third of the
        // screen height, and 8 or more at half. Example: a screen height of 1920 gives 640 for 6
        // contacts.
        if (data.size() >= 5 && data.size() < 8) {//5-7 占三分之一屏幕
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MyApp.SCREENHIGHT / 3));

        } else if (data.size() >= 8) {
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MyApp.SCREENHIGHT / 2));
        }

        adapter = new DeviceInfoAdapter(data);
        recyclerView.setAdapter(adapter);
    }

    public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.DViewHolder> {
        /**
         * The empty list is replaced in the constructor by the caller's list, which is held by
         * reference.
         */
        public List<Contact> data = new ArrayList<>();

        public DeviceInfoAdapter(List<Contact> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public DViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_for_title, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DViewHolder viewHolder, int position) {
            Contact contact = data.get(position);
            viewHolder.tv_device_name.setText(contact.contactName);
            viewHolder.tv_device_id.setText("( ID:" + contact.contactId + " )");//设备ID

            // A new listener on each bind captures the bound contact, so a reused holder reports
            // its current item.
            viewHolder.ll_device.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    if(onItemClickListener != null){
                        onItemClickListener.click(v,contact);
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
            public TextView tv_device_id;
            public TextView tv_device_name;

            public DViewHolder(@NonNull View itemView) {
                super(itemView);
                ll_device = itemView.findViewById(R.id.ll_device);
                tv_device_id = itemView.findViewById(R.id.tv_device_id);
                tv_device_name = itemView.findViewById(R.id.tv_device_name);
            }
        }


    }

    //注册一个返回键监听
    private void addKeyListener(View contentView) {
        if (contentView != null) {
            // Focus in touch mode lets the content view receive key events such as back.
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back is consumed here and closes the popup; other keys pass on.
                            dismiss();
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 显示动画
     */
    private ValueAnimator showAnimator() {
        // Fades the host window from full opacity down to mShowAlpha over 360 ms;
        // setWindowBackgroundAlpha writes each frame.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, mShowAlpha);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(alpha);
            }
        });
        alphaAnimator.setDuration(360);
        return alphaAnimator;
    }

    /**
     * 消失动画
     */
    private ValueAnimator dismissAnimator() {
        // Reverse fade back to full opacity, 40 ms shorter than the show fade.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(mShowAlpha, 1.0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(alpha);
            }
        });
        alphaAnimator.setDuration(320);
        return alphaAnimator;
    }

    /**
     * 设置windows窗口的背景透明度
     */
    private void setWindowBackgroundAlpha(float alpha) {
        // Casts the stored context, so a non-Activity context throws ClassCastException when an
        // animation updates.
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets the alpha of the whole Activity window, content included.
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    public interface OnItemClickListener {
        void click(View v, Contact contact);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }



    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Stores the drawable and lets setOutsideTouchable decide whether it is actually applied.
        mBackgroundDrawable = background;
        setOutsideTouchable(isOutsideTouchable());
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        // When touchable, a background is always set, ColorDrawable(0) if none was stored; when
        // not, the popup background is cleared.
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
    public void setContentView(View contentView) {
        if (contentView != null) {
            // measure(0, 0) passes UNSPECIFIED specs, so the content gets its natural size before
            // being set; a null view is ignored.
            contentView.measure(0, 0);
            super.setContentView(contentView);
            addKeyListener(contentView);
        }

    }

    /**
     * Returns the context given to the constructor; setWindowBackgroundAlpha casts it to Activity.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The fade back still runs after the popup is gone, since it changes the host window
        // rather than the popup.
        dismissAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Each show variant starts a new fade-down animator after the popup is placed.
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
}
