/*
 * Builds a strip of seven device action items from the icon array controlIds and the label array
 * strs, and shows the subset chosen by the byte mask visiblePosition. Construction measures the
 * widest label to fix one shared item width. It then creates every DeviceItemControl once into
 * group, and initChild attaches those whose mask flag is set. relayoutChild and setShowFunction
 * detach and re-attach the same cached items when the mask changes. onLayout places items right to
 * left and records where the vas_title item landed, for isVasVisible and getVasPosition; item
 * clicks go to the one registered onItemControlClickListener.
 */
package com.landalia.widget.devicecontrol;

import com.quareza.R;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.utils.DateUtils;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;

public class DeviceControlView extends LinearLayout {
    /**
     * Visibility masks for initChild. Every one sets 1 << 2; AP_HAS_PWD adds 1 << 0, IPC adds 1 <<
     * 4 and NPC adds 1 << 5, so DEAULT, AP_NO_PWD, IPC_VISIOTOR, NVR and SMART_HOME all equal 4.
     */
    public static final byte VISIBLE_DEAULT = 1 << 2;
    public static final byte VISIBLE_AP_NO_PWD = 1 << 2;
    public static final byte VISIBLE_AP_HAS_PWD = 1 << 0 | 1 << 2;
    public static final byte VISIBLE_IPC_VISIOTOR = 1 << 2;
    public static final byte VISIBLE_NVR = 1 << 2;
    public static final byte VISIBLE_IPC = 1 << 2 | 1 << 4;
    public static final byte VISIBLE_NPC = 1 << 2 | 1 << 5;
    public static final byte VISIBLE_SMART_HOME = 1 << 2;
    public static final String TAG = "DeviceControlView";
    /**
     * Left edge, view height and slot of the visible item built with the vas_title label, written
     * by onLayout; they keep their last values when that item is not laid out.
     */
    public int vasX;
    public int vasY;
    public int vasPosition;
    /**
     * Shared width in pixels of every item, set once by getItemWith and used both for each item's
     * LayoutParams and for the slot arithmetic in onLayout.
     */
    public int itemWith;

    public int getViewLeft() {
        return left;
    }

    public int left;
    /**
     * Field initializers run after super() and before the constructor body, so these bounds and
     * paddingRight are ready when init calls getItemWith. With MyApp.SCREENWIGHT at 1080 the
     * maximum is 4320 / 25 = 172.
     */
    public int DEFAULT_MAX_WIDTH = (MyApp.SCREENWIGHT * 4) / 25;
    public int DEFAULT_MIN_WIDTH = Utils.dip2px(MyApp.app, 55);
    public int itemHeight = 0;

    public Context context;
    public Drawable drawable;
    public Paint paint;
    public int paddingRight = Utils.dip2px(MyApp.app, 30);
    /**
     * Every item in controlIds order, created once by addControlView; the position-based setters
     * index into this list, not into the attached-child order.
     */
    public ArrayList<DeviceItemControl> group = new ArrayList<>();
    public int number = 0;
    /**
     * Mask that initChild turns into per-item flags; relayoutChild compares new masks against it
     * to skip needless rebuilds.
     */
    public byte visiblePosition = VISIBLE_DEAULT;
    /**
     * Icon resources paired by index with strs, so both arrays must keep the same length and
     * order.
     */
    public int[] controlIds = new int[]{
            R.drawable.item_call_selector,
            R.drawable.item_defense_selector,
            R.drawable.item_playback_selector,
            R.drawable.item_share_selector,
            R.drawable.item_ai_selector,
            R.drawable.item_edit_selector,
            R.drawable.skin_selector
    };
    public String[] strs;
    public onItemControlClickListener listener;

    public DeviceControlView(Context context) {
        this(context, null);
    }

    public DeviceControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Labels are built before init because getItemWith measures them and addControlView hands
        // each one to its item.
        strs = new String[]{
                getResources().getString(R.string.call_chat),
                getResources().getString(R.string.defense),
                getResources().getString(R.string.playback),
                getResources().getString(R.string.share),
                "AI ",
                getResources().getString(R.string.set),
                getResources().getString(R.string.vas_title)
        };

        init();
    }


    private void init() {
        // ViewGroups skip drawing themselves by default; clearing the flag lets this layout draw.
        setWillNotDraw(false);
        itemHeight = (int) getResources().getDimension(R.dimen.dimen_140);
        // Order matters: itemHeight and itemWith must exist before addControlView builds
        // LayoutParams from them, and group must be filled before initChild reads it.
        getItemWith();
        addControlView();
        initChild();
    }

    /**
     * Measures each label at 12dp and keeps the widest. Above DEFAULT_MAX_WIDTH gives the maximum,
     * below DEFAULT_MIN_WIDTH gives the minimum, otherwise the label plus paddingRight. At density
     * 2 with a maximum of 172 (minimum 110, padding 60), widest labels of 200, 90 and 130 give
     * 172, 110 and 190.
     */
    private void getItemWith() {
        TextPaint textPaint = new TextPaint();
        Rect mRect = new Rect();
        int maxLength = 0;
        textPaint.setTextSize(Utils.dip2px(context, 12));
        for (int i = 0; i < strs.length; i++) {
            textPaint.getTextBounds(strs[i],
                    0,
                    strs[i].length(),
                    mRect
            );
            int mItemLength = mRect.width();
            if (mItemLength > maxLength) {
                maxLength = mItemLength;
            }
        }

        if (maxLength > DEFAULT_MAX_WIDTH) {
            itemWith = DEFAULT_MAX_WIDTH;
        } else if (maxLength < DEFAULT_MIN_WIDTH) {
            itemWith = DEFAULT_MIN_WIDTH;
        } else {
            itemWith = paddingRight + maxLength;
        }
    }

    private void addControlView() {
        // One LayoutParams instance is shared by all items, so editing it for one item changes
        // every item.
        LayoutParams controlParms = new LayoutParams(itemWith, itemHeight);
        for (int index = 0; index < controlIds.length; index++) {
            // Items are only created here; initChild decides which ones get attached.
            LinearLayout control = new DeviceItemControl(context, controlIds[index], strs[index], itemWith);
            control.setLayoutParams(controlParms);
            // The tag holds the item's index in group, so a click listener can tell which item was
            // pressed.
            control.setTag(index);
            group.add((DeviceItemControl) control);
            control.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set later still
                    // receives clicks; with none set, only the tracking call runs.
                    if (listener != null) {
                        listener.onItemClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public int getChildWidth() {
        return itemWith;
    }

    @Override
    public void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Ignores LinearLayout's own layout: child 0 goes at the right edge and each later visible child one
     * itemWith further left. With viewWidth 700 and itemWith 100, child 1 spans 500..600.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        int layoutLeft = 0;
        int count = getChildCount();
        int slot = 0;
        for (int index = 0; index < count; index++) {
            View childView = getChildAt(index);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            LogUtils.d(TAG, "width:" + viewWidth + ",itemWith:" + itemWith + ",position:" + index);
            layoutLeft = viewWidth - (slot * itemWith) - itemWith;
            childView.layout(layoutLeft, 0, viewWidth - (slot * itemWith), viewHeight);
            if (childView instanceof DeviceItemControl) {
                DeviceItemControl itemControl = (DeviceItemControl) childView;
                // Matches on the label given at construction, which reviseResByPosition and
                // setVasTips leave unchanged, so the item built with vas_title is still found
                // after its shown text changes.
                if (itemControl.getVisibility() == VISIBLE && getResources().getString(R.string.vas_title).equals(itemControl.getItemText())) {
                    vasX = layoutLeft;
                    vasY = viewHeight;
                    vasPosition = slot;
                    LogUtils.d(TAG, "vasX:" + vasX + ",vasY:" + vasY + ",vasPosition:" + vasPosition);
                }
            }
            slot++;
        }
        getLeft();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重建子view
     *
     * @param newVisiblePosition
     */
    public void relayoutChild(byte newVisiblePosition) {
        // An equal mask returns early, so calling with the current mask does not rebuild.
        if (newVisiblePosition != visiblePosition) {
            visiblePosition = newVisiblePosition;
            // Removing all views and re-adding the cached items from group keeps each item's icon,
            // text and visibility.
            this.removeAllViews();
            initChild();
        }
    }

    /**
     * 重新布局
     */
    private void initChild() {
        // Utils.getByteBinnery turns the mask into an int array read with the same index as
        // controlIds; an entry of 1 attaches that item.
        int[] visiblePositionArr = Utils.getByteBinnery(visiblePosition, true);
        for (int index = 0; index < controlIds.length; index++) {
            if (visiblePositionArr[index] == 1) {
                // Item 4 is attached only when Utils.isZh_CNorTW(context) holds, whatever the mask
                // says.
                if (index != 4 || Utils.isZh_CNorTW(context)) {
                    View curView = group.get(index);
                    addView(group.get(index));
                }
            }
        }
    }

    /**
     * 重置图标和文字
     *
     * @param position
     * @param res
     * @param str
     */
    public void reviseResByPosition(int position, int res, String str) {
        // Out-of-range positions are ignored. Only the shown icon and text change; itemText keeps
        // its original value, which vas detection compares against.
        if (position >= 0 && position < group.size()) {
            group.get(position).setImageViewResource(res);
            group.get(position).setMenuTextMsg(str);
        }
    }

    /**
     * 根据位置隐藏
     *
     * @param position
     */
    public void setHideByPosition(int position) {
        // Position indexes group, so it must be 0 to 6; GONE also frees the item's slot at the
        // next layout.
        group.get(position).setVisibility(GONE);
    }

    /**
     * 根据位置显示已隐藏显示
     *
     * @param position
     */
    public void setVisibleByPosition(int position) {
        // Only shows an item that initChild attached; a detached item stays off screen.
        group.get(position).setVisibility(VISIBLE);

    }

    /**
     * 设置某个功能项是否显示
     *
     * @param isShow
     */
    public void setShowFunction(int position, boolean isShow) {
        // Works on a copy so relayoutChild can still compare it against the current mask; position
        // is a bit index as Utils.ChangeBitTrue and ChangeByteFalse interpret it.
        byte tempPosition = visiblePosition;
        if (isShow) {
            tempPosition = Utils.ChangeBitTrue(tempPosition, position);
        } else {
            tempPosition = Utils.ChangeByteFalse(tempPosition, position);
        }
        //重新布局排版
        relayoutChild(tempPosition);
    }

    /**
     * 是否显示位置3的功能项
     *
     * @param isVisible
     */
    public void setVasVisible(boolean isVisible) {
        // Index 3 is the item built with the share label; getDeviceItemControl returns that same
        // item.
        if (group != null && group.size() > 3) {
            LinearLayout view = group.get(3).getDeviceItemControl();
            if (isVisible) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置新AI图标大小
     *
     * @param isShow
     */
    public void setNewAI(boolean isShow) {
        // Index 4 is the AI item; setImageSize swaps between its frame and its plain icon.
        DeviceItemControl view = group.get(4);
        if (isShow) {
            view.setImageSize(true);
        } else {
            view.setImageSize(false);
        }
    }

    /**
     * 设置Device Tips 是否显示
     *
     * @param isShow true 红点显示
     */
    public void setSetTips(boolean isShow) {
        if (isShow) {
            // Index 1, the item built with the defense label, changes only its icon; its text is
            // left alone.
            group.get(1).setImageViewResource(R.drawable.skin_new_message_selector);
        } else {
            group.get(1).setImageViewResource(R.drawable.item_defense_selector);
        }
    }

    /**
     * 设置 云视界征
     *
     * @param isShow  unused
     * @param isClear true shows the theme icon and text,
     *                otherwise loads the saved cloud icon skin
     */
    public void setVasTips(boolean isShow, boolean isClear) {
        // Index 6 is the item built with the vas_title label.
        DeviceItemControl view = group.get(6);
        String iconRef = null;
        if (isClear) {
            // The shown text changes but itemText does not, so isVasVisible still reports this
            // item as the vas_title one.
            view.setImageViewResource(R.drawable.camera_theme_icon);
            view.setMenuTextMsg(getResources().getString(R.string.camera_theme));
        } else {
            // The icon reference comes from the cloud_icon_skin preference, and ImageLoaderUtils
            // loads it into the item's image view.
            iconRef = SharedPreferencesManager.getInstance().getStringData(context, "cloud_icon_skin");
            ImageLoaderUtils.getInstance(context).loadCloudIcon( iconRef, view.getImgView());
            view.setMenuTextMsg(getResources().getString(R.string.vas_title));
        }
    }

    /**
     * 获取 云视界征 图标
     *
     * @return 图标资源id
     */

    private int setVasIconResource() {
        int iconRes;
        // Chooses svip_cloud, skin_new_message or cloud_icon from the current year, month and day
        // in DateUtils; any date outside the two checked months gives cloud_icon.
        if (DateUtils.getYear() == 2019 && DateUtils.getMonth() == 12) {
            if (DateUtils.getDay() >= 23 && DateUtils.getDay() <= 27) {
                iconRes = R.drawable.svip_cloud;
            } else if (DateUtils.getDay() >= 30) {
                iconRes = R.drawable.skin_new_message;
            } else {
                iconRes = R.drawable.cloud_icon;
            }
        } else if (DateUtils.getYear() == 2020 && DateUtils.getMonth() == 1) {
            if (DateUtils.getDay() <= 5) {
                iconRes = R.drawable.skin_new_message;

            } else {
                iconRes = R.drawable.cloud_icon;
            }
        } else {
            iconRes = R.drawable.cloud_icon;
        }

        return iconRes;
    }

    public View getWeakPasswordView() {
        // After construction group holds seven items, so this returns item 6's image view; the
        // null branch covers a shorter group.
        if (group != null && group.size() > 6) {
            return group.get(6).getImgView();
        }
        return null;
    }

    public boolean isVasVisible() {
        boolean isVisible = false;
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            // Relies on every attached child being a DeviceItemControl, since initChild attaches
            // only items from group.
            DeviceItemControl itemControl = (DeviceItemControl) getChildAt(index);
            if (itemControl.getVisibility() == VISIBLE) {
                if (getResources().getString(R.string.vas_title).equals(itemControl.getItemText())) {
                    isVisible = true;
                    break;
                }
            }
        }
        return isVisible;
    }

    public int getVasPosition() {
        // vasPosition counts slots from the right, so this counts from the left instead: with four
        // attached children, all visible and the vas item in slot 3, it returns 1. GONE children
        // still count in getChildCount but take no slot.
        return getChildCount() - vasPosition;
    }

    public interface onItemControlClickListener {
        void onItemClick(View view);
    }

    public void setOnItemControlClickListener(onItemControlClickListener listener) {
        this.listener = listener;
    }

    /**
     * Integer codes; 2, 3, 4 and 6 equal the group indices of the playback, share, AI and
     * vas_title items.
     */
    public static class Function {
        public static final int DEVICE_SET = 1;
        public static final int DEVICE_PLAYBACK = 2;
        public static final int DEVICE_SHARE = 3;
        public static final int DEVICE_AI = 4;
        public static final int CLOUD_STORAGE = 6;
    }
}
