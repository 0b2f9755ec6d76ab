/*
 * Provides a camera control panel with a direction pad and zoom-in and zoom-out buttons, and turns
 * presses on them into CommandOption values sent to one DirectionCallBack. A long press on pad
 * area 0 to 3 sends a turn command, and releasing it sends STOP. Pressing a zoom button swaps in
 * its pressed image and sends ZOOM_IN or ZOOM_OUT. Releasing or cancelling restores both images
 * and sends STOP. monitorLayoutDirect picks which of two layouts is inflated, and setOrientation
 * rebuilds the children with the new value. Each command is sent with a new byte[4].
 */
package com.landalia.widget.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landalia.monitor.view.DirectionControlView;
import com.quareza.R;
import com.fenrevo.iotvideo.utils.LogUtils;

public class CameraSteeringWheelView extends FrameLayout implements View.OnTouchListener {
    public static final String TAG = "CameraSteeringWheelView";
    public LayoutInflater inflater;
    public Context mContext;
    public ImageView zoomBigView;
    public ImageView zoomSmallView;
    public DirectionControlView directionControlView;
    /**
     * 0 inflates the vertical layout, and any other value inflates the alternate one.
     */
    public int monitorLayoutDirect;
    /**
     * While this is null, commands are dropped, but the zoom images still change on touch.
     */
    public DirectionCallBack directionCallBack;

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * initView() registers it.
     */
    public DirectionControlView.OnDirectionPressListener onDirectionPressListener = new DirectionControlView.OnDirectionPressListener() {
        @Override
        public void onLongPressedDown(int triggeredAreas, int y, int x) {


            // The area index and the command value differ. For example, area 0 sends TURN_UP,
            // whose cmdOption is 2. Area values outside 0 to 3 send nothing.
            switch (triggeredAreas) {
                case 0:
                    if (directionCallBack != null) {
                        directionCallBack.onDirectionChange(CommandOption.TURN_UP, new byte[4]);
                    }
                    break;
                case 1:
                    if (directionCallBack != null) {
                        directionCallBack.onDirectionChange(CommandOption.TURN_RIGHT, new byte[4]);
                    }
                    break;
                case 2:
                    if (directionCallBack != null) {
                        directionCallBack.onDirectionChange(CommandOption.TURN_DOWN, new byte[4]);
                    }
                    break;
                case 3:
                    if (directionCallBack != null) {
                        directionCallBack.onDirectionChange(CommandOption.TURN_LEFT, new byte[4]);
                    }
                    break;
            }
        }

        @Override
        public void onLongPressedUp(int y, int x, int z) {
            // Every release sends STOP, whichever area was pressed. The coordinates are ignored.
            if (directionCallBack != null) {
                directionCallBack.onDirectionChange(CommandOption.STOP, new byte[4]);
            }
        }
    };

    public CameraSteeringWheelView(Context context) {
        this(context, null);
    }

    public CameraSteeringWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSteeringWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Must run before initView(), because the choice of layout depends on monitorLayoutDirect.
        initAttr(attrs);
        initView();
    }

    private void initAttr(AttributeSet attrs) {
        if (attrs != null) {
            // Reads index 0 of the ZoomFocus styleable with a default of 0, so a missing
            // attribute, or a null attrs, gives the vertical layout.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomFocus);
            monitorLayoutDirect = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
    }

    private void initView() {
        inflater = LayoutInflater.from(mContext);

        LogUtils.d(TAG, "monitorLayoutDirect：" + monitorLayoutDirect);
        View rootView;
        if (monitorLayoutDirect == 0) {
            // The layout is inflated without a parent, so its root layout params are dropped, and
            // the WRAP_CONTENT params given to addView below apply instead.
            rootView = inflater.inflate(R.layout.view_camera_steering_wheel_vertical, null, false);
        } else {
            rootView = inflater.inflate(R.layout.view_camera_steering_wheel, null, false);
        }
        // Both layouts must contain these three ids, otherwise the listener registration below
        // throws NullPointerException.
        directionControlView = (DirectionControlView) rootView.findViewById(R.id.center_direction_view);
        zoomBigView = (ImageView) rootView.findViewById(R.id.zoom_big_view);
        zoomSmallView = (ImageView) rootView.findViewById(R.id.zoom_small_view);

        directionControlView.setOnDirectionPressListener(onDirectionPressListener);
        zoomBigView.setOnTouchListener(this);
        zoomSmallView.setOnTouchListener(this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    private void onHandDown(View view) {
        switch (view.getId()) {
            case R.id.zoom_big_view:
                //大
                setWheelBackground(OperateType.ZOOM_BIG_IMAGE);

                if (directionCallBack != null) {
                    directionCallBack.onDirectionChange(CommandOption.ZOOM_IN, new byte[4]);
                }
                break;
            case R.id.zoom_small_view:
                //小
                setWheelBackground(OperateType.ZOOM_SMALL_IMAGE);

                if (directionCallBack != null) {
                    directionCallBack.onDirectionChange(CommandOption.ZOOM_OUT, new byte[4]);
                }
                break;
        }

    }

    /**
     * Both zoom buttons share this reset, so releasing either one restores both images.
     */
    private void onHandUp(View view) {
        switch (view.getId()) {
            case R.id.zoom_big_view:
            case R.id.zoom_small_view:
                setWheelBackground(OperateType.NO_OPERATE);

                if (directionCallBack != null) {
                    directionCallBack.onDirectionChange(CommandOption.STOP, new byte[4]);
                }
                break;
        }

    }

    /**
     * ZOOM_BIG_IMAGE and ZOOM_SMALL_IMAGE each change only their own button. NO_OPERATE, and any
     * other type such as the MOVE values, falls to the default case and restores both selectors.
     */
    private void setWheelBackground(OperateType type) {
        LogUtils.d(TAG, "type：" + type);
        switch (type) {
            case ZOOM_BIG_IMAGE:
                //大图片
                zoomBigView.setImageResource(R.drawable.iot_control_pressed_add);
                break;
            case ZOOM_SMALL_IMAGE:
                //小图片
                zoomSmallView.setImageResource(R.drawable.iot_control_pressed_reduce);
                break;
            case NO_OPERATE:
            default:
                //方向、大、小都默认
                zoomBigView.setImageResource(R.drawable.selector_iot_control_zoom_big);
                zoomSmallView.setImageResource(R.drawable.selector_iot_control_zoom_small);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on DOWN is what lets the same view receive the matching UP. A CANCEL
        // sends STOP as an UP does.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onHandDown(v);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            onHandUp(v);
            return true;
        }
        return false;
    }

    public void setDirectionCallBack(DirectionCallBack directionCallBack) {
        this.directionCallBack = directionCallBack;
    }

    /**
     * The new child views start in their layout's default enabled state and normal images. Earlier
     * setViewEnable calls applied only to the views that were removed.
     */
    public void setOrientation(int screenOrientation) {
        this.monitorLayoutDirect = screenOrientation;
        this.removeAllViews();
        initView();
    }

    public void setViewEnable(boolean enable){
        this.setEnabled(enable);
        // The pad uses its own setViewEnable rather than setEnabled.
        directionControlView.setViewEnable(enable);
        zoomBigView.setEnabled(enable);
        zoomSmallView.setEnabled(enable);
    }

    /**
     * Each constant's ordinal equals its cmdOption. For example, STOP is ordinal 6 and carries 6.
     */
    public enum CommandOption {
        TURN_LEFT(0),
        TURN_RIGHT(1),
        TURN_UP(2),
        TURN_DOWN(3),
        ZOOM_OUT(4),
        ZOOM_IN(5),
        STOP(6),
        THREE_D_ZOOM_IN(7),
        THREE_D_ZOOM_OUT(8),
        THREE_D_ZOOM_LOCATE(9);
        public int cmdOption;

        CommandOption(int cmdOption) {
            this.cmdOption = cmdOption;
        }

    }

    /**
     * This view passes only NO_OPERATE, ZOOM_BIG_IMAGE and ZOOM_SMALL_IMAGE to setWheelBackground.
     */
    public enum OperateType {
        NO_OPERATE(0),//无操作
        MOVE_TOP(1),//上
        MOVE_BOTTOM(2),//下
        MOVE_LEFT(3),//左
        MOVE_RIGHT(4),//右
        ZOOM_BIG_IMAGE(5),
        ZOOM_SMALL_IMAGE(6),
        DRAG_DIRECT(7);

        OperateType(int type) {
            this.type = type;
        }

        public int type;

    }

    /**
     * Every call made from this view passes a new 4-byte array as sectorSelect.
     */
    public interface DirectionCallBack {
        void onDirectionChange(CommandOption option, byte[] sectorSelect);
    }
}
