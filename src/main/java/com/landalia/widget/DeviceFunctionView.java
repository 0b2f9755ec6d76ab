/*
 * Shows a device's row of control items with a plan-status hint beside them. It inflates a
 * data-bound layout and forwards the inner DeviceControlView's item clicks to one outside
 * listener. Feature, tip and reorder calls pass straight through to that inner view. setVasType
 * turns a Contact into one of the TYPE_ states through getVasType and getShowType, then posts the
 * placement work so it reads the width recorded in onLayout. The hint is either a text badge or a
 * corner image loaded with Glide, placed at a margin derived from the free space left of the
 * control items.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.landalia.widget.devicecontrol.DeviceControlView;
import com.quareza.R;
import com.quareza.databinding.LayoutDeviceFuntionBinding;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.bumptech.glide.Glide;

public class DeviceFunctionView extends RelativeLayout implements DeviceControlView.onItemControlClickListener {

    public static final String TAG = "DeviceFunctionView";

    /**
     * Durations are in seconds, matching getShowType, which divides the current millis by 1000:
     * ONE_WEEK is 604800 and TWO_WEEKS is 1209600.
     */
    public static final long ONE_WEEK = 7 * 24 * 3600L;
    public static final long TWO_WEEKS = 2 * ONE_WEEK;


    /**
     * 默认 未开通状态
     */
    public static final int TYPE_VAS_NOT_OPEN =  0;

    /**
     * 过期状态
     */
    public static final int TYPE_VAS_EXPIRE =  1;

    /**
     * 即将过期状态
     */
    public static final int TYPE_VAS_EXPIRE_SOON =  2;


    /**
     * 不显示
     */
    public static final int TYPE_NOT_SHOW =  -1;

    public Context context;


    /**
     * Receiver for the clicks relayed by onItemClick; while it is null, clicks are dropped.
     */
    public DeviceControlView.onItemControlClickListener listener;

    /**
     * Measured width saved by onLayout; it stays 0 until the first layout pass, and the posted
     * block in setVasType reads it.
     */
    public int width;

    /**
     * Plan state read by the posted block in setVasType; that block assigns it only when no corner
     * image URL is present.
     */
    public int vasType = TYPE_NOT_SHOW; /* 初始不显示*/

    /**
     * Free space in pixels to the left of the control items, as computed by the last posted run of
     * setVasType.
     */
    public int left = 0;

    public DeviceFunctionView(Context context) {
        this(context,null);
    }

    public DeviceFunctionView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LayoutDeviceFuntionBinding binding;

    public DeviceFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Clears the ViewGroup default that skips this view's own draw pass.
        setWillNotDraw(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // RelativeLayout's child.
        binding = DataBindingUtil.inflate(inflater,R.layout.layout_device_funtion,this,false);
        addView(binding.getRoot());

        // Registers this view as the inner listener; onItemClick then relays each click outward.
        binding.deviceControlView.setOnItemControlClickListener(this);

    }



    public void setShowFunction(int functioncode,boolean show){
        binding.deviceControlView.setShowFunction(functioncode,show);
    }

    /**
     * 计算套餐状态
     * @param expireTime 过期时间
     * @return 套餐类型
     */
    private int getShowType(long expireTime){
        // Epoch seconds, so expireTime is compared in seconds as well.
        long mills = System.currentTimeMillis() / 1000;


        // Zero is treated as never opened, ahead of every time check.
        if(expireTime == 0){
            return TYPE_VAS_NOT_OPEN;
        }

        /* 2 周内过期*/
        if(mills > expireTime  && (mills - expireTime) <=  TWO_WEEKS){
            // Example: with now at 2,000,000 and expireTime at 1,000,000, the plan is 1,000,000
            // seconds past expiry. That is within 1,209,600, so this is the expired state; once
            // more than two weeks have passed, it falls through to TYPE_NOT_SHOW.
            return TYPE_VAS_EXPIRE;
        }

        /* 一周内到期*/
        if(expireTime > mills && (expireTime - mills <= ONE_WEEK)){
            // Example: an expireTime 500,000 seconds ahead of now is within 604,800, so the plan
            // is expiring soon; an expireTime equal to now matches neither range.
            return  TYPE_VAS_EXPIRE_SOON;
        }


        // Reached for plans more than a week from expiry or expired more than two weeks ago.
        return TYPE_NOT_SHOW;
    }

    /**
     * 仅对 addType 为 1 的设备计算套餐提示类型
     *
     *注意： 套餐包续订时vasType = -1
     *
     * @param contact
     * @return
     */

    private int getVasType(Contact contact){
        // Only contacts whose addType is 1 get a hint; all others return TYPE_NOT_SHOW.
        int addType = contact.getAddType();
        if(addType != 1){
            return TYPE_NOT_SHOW;
        }

        int vasType = TYPE_NOT_SHOW;
        // IoT devices use the expiry check unless a renewal is flagged. Other devices first drop
        // 4G-capable ones, then non-smart-home contacts of contactType 2 or 11, before the same
        // check.
        if(Utils.isIoTDevice(contact)){
            if(!contact.isVasReNew){
                vasType = getShowType(contact.vasExpireTime);
            }
        }else{
            if(!contact.isSupport4G()){
                if(!contact.isSmartHomeContatct()){
                    int contactType = contact.contactType;
                    if(contactType == 2 || contactType == 11){
                       // vasType still holds TYPE_NOT_SHOW here.
                       return vasType;
                    }
                }

                if(!contact.isVasReNew){
                    vasType = getShowType(contact.vasExpireTime);
                }

            }
        }

        return vasType;
    }



    public void setNewAI(boolean isNewAI){
        binding.deviceControlView.setNewAI(isNewAI);
    }

    public void setSetTips(boolean showSettips) {
        binding.deviceControlView.setSetTips(showSettips);
    }

    public void setVasTips(boolean showSettips,boolean expire){
        binding.deviceControlView.setVasTips(showSettips,expire);
    }

    @Override
    public void onItemClick(View view) {
        if(listener != null) listener.onItemClick(view);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Records the width that the posted placement code in setVasType reads.
        width = this.getMeasuredWidth();
    }

    public void setOnItemControlClickListener(DeviceControlView.onItemControlClickListener listener){
        this.listener = listener;
    }

    /**
     * 移动位置之后，刷新整个布局
     * @param pos
     */
    public void relayoutChild(byte pos) {
        // Delegates the reorder to the inner view, then requests a redraw of this container.
        binding.deviceControlView.relayoutChild(pos);
        invalidate();
   }

    /**
     * 加载VAS 套餐的类型
     * @param contact
     */
    public void setVasType(Contact contact) {

        // The state is computed now, on the calling thread; the posted block applies it later.
        int vasType = getVasType(contact);
        // The Contact field isSupport4g picks the 4G corner URL; a null or empty URL selects the
        // text-badge branch below.
        String vasCornerUrl = contact.isSupport4g ? contact.fourGCornerUrl : contact.vasCornerUrl;

        /* 在布局完成后再计算位置*/
        int childCount = binding.deviceControlView.getChildWidth();

        this.post(() -> {

            // childCount holds the value from getChildWidth, so this is the width left over after
            // all items. Example: a width of 1080 and 5 children of 200 give left = 80.
            left = width - binding.deviceControlView.getChildCount() * childCount;

            LogUtils.i(TAG,"post getLeft:"+left);

            // When there is no room, or width is still 0 because onLayout has not run, nothing is
            // shown or updated.
            if(left <= 0){
               return;
            }

            /*左边距偏移量， childWidth 前面某个与当前的距离*/
            int marginLeft = left + childCount * 2/3;

            // In the example above, marginLeft is 80 + 400 / 3 = 213 with integer division. The
            // text badge is made visible only for field values 0 to 2, the three plan states.
            binding.tvVasMessage.setVisibility(this.vasType >= TYPE_VAS_NOT_OPEN && this.vasType <=TYPE_VAS_EXPIRE_SOON ? VISIBLE: GONE);


            //显示角标就不显示
            binding.tvVasMessage.setBackgroundColor(Color.TRANSPARENT);
            // The corner image shows whenever a URL exists; the branches below then hide one of
            // the two views.
            binding.ivVasCorner.setVisibility(!TextUtils.isEmpty(vasCornerUrl) ? VISIBLE : GONE);

            if(TextUtils.isEmpty(vasCornerUrl)){
                // The field takes the newly computed state only on this branch; the corner branch
                // leaves it unchanged.
                this.vasType = vasType;

                if(binding.tvVasMessage.getVisibility() != VISIBLE){
                    return;
                }

                binding.tvVasMessage.setBackgroundResource(R.drawable.device_list_common_dot_8b8b8b_shape);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) binding.tvVasMessage.getLayoutParams();
                // Shifts the badge right by marginLeft from its parent's left edge.
                layoutParams.setMargins(marginLeft,0,0,0);
                binding.tvVasMessage.setLayoutParams(layoutParams);

                // Picks the string for the state; a value outside the three cases leaves the
                // current text as it is.
                switch (this.vasType){
                    /* 未开通*/
                    case TYPE_VAS_NOT_OPEN:
                        binding.tvVasMessage.setText(context.getResources().getString(R.string.Tap5_mine_Not_Open));
                        break;
                    /* 即将到期*/
                    case TYPE_VAS_EXPIRE_SOON:
                        binding.tvVasMessage.setText(context.getResources().getString(R.string.PLAN_expiration_notice));
                        break;
                    case  TYPE_VAS_EXPIRE:
                        binding.tvVasMessage.setText(context.getResources().getString(R.string.PLAN_has_expired));
                        break;
                }
            }else{
                if(binding.ivVasCorner.getVisibility() != VISIBLE){
                    return;
                }
                // The corner image replaces the text badge, so the badge is hidden even if it was
                // made visible above.
                binding.tvVasMessage.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) binding.ivVasCorner.getLayoutParams();
                // setMarginStart, unlike setMargins above, follows layout direction.
                layoutParams.setMarginStart(marginLeft);
                binding.ivVasCorner.setLayoutParams(layoutParams);
                // Glide is bound to MyApp.app rather than to this view's context.
                Glide.with(MyApp.app).load(vasCornerUrl).into(binding.ivVasCorner);
            }
        });
    }
}
