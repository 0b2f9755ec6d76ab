/*
 * Turns raw touch events into single-click or double-click callbacks. notifyTouchUp(MotionEvent)
 * records the down point and the most pointers seen, and on a still one-finger up drives a
 * three-state machine. One shared timeout Runnable, posted on a main-looper Handler, moves that
 * machine on. A first tap waits mTimeMsOfDoubleTap for a second tap: a second tap in time reports
 * a double click, and a timeout reports a single click. Either way, taps are then ignored for
 * mTimeMsOfSleep before the machine is ready again.
 */
package com.landalia.iotvideo.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * 获取单击事件或者双击事件
 *
 */
public class TouchProcessor {
    public final static String TAG = "TouchProcessor";
    public Handler mHandler;
    public long mTimeMsOfSleep = 250; // 睡眠时间
    public long mTimeMsOfDoubleTap = DEFAULT_DOUBLE_TAP_TIME_MS; // 双击模式下等待时间
    
    public final static long DEFAULT_DOUBLE_TAP_TIME_MS = 800; // 默认等待时间
    public final static int STATUS_READY = 0;
    public final static int STATUS_GOING_TO_DOUBLE = 1;
    public final static int STATUS_SLEEP = 2;
    public int mStatus = STATUS_READY;
    public TouchProcessorListener mTouchListener;
    public View mLastTouchedView; // 最后触发点击的view
    public Object mExtraObject; // 额外对象
    public int fingerCount = 1;
    
    public static final long MAX_VALID_MOVE_GAP = 30;
    public boolean isMoving = false;
    public float fingerDownX, fingerDownY;
    
    /**
     * 检查事件分发是不是满足点击条件
     */
    public boolean notifyTouchUp(MotionEvent event) {
        int points = event.getPointerCount();
        // Keeps the largest pointer count seen since the last up, so a gesture that ever used two
        // fingers is not taken as a tap.
        if (points > fingerCount) {
            fingerCount = points;
        }
        
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isMoving = false;
                fingerDownX = event.getX();
                fingerDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed on each move, so moving more than 30 px on either axis (for example
                // dx 31) marks a drag, and moving back within range clears it again.
                isMoving = (Math.abs(event.getX() - fingerDownX) > MAX_VALID_MOVE_GAP)
                        || (Math.abs(event.getY() - fingerDownY) > MAX_VALID_MOVE_GAP);
                break;
        
            case MotionEvent.ACTION_UP:
                if (!isMoving && 1 == fingerCount) {
                    notifyTouchUp();
                }
                // Reset after every up; the next event's pointer count, at least 1, raises it
                // again.
                fingerCount = 0;
                break;
        }
        return true; // 始终消费事件
    }

    private void notifyTouchUp() {
        LogUtils.w(TAG, "notifyTouchUp");
        switch (mStatus){
            case STATUS_READY: // ready状态收到点击事件，表明可能马上到来双击事件，等待mTimeMsOfDoubleTap，如果期间双击事件未到来，则触发用户单击事件
                mStatus = STATUS_GOING_TO_DOUBLE;
                setTimer(mTimeMsOfDoubleTap);
                break;

            case STATUS_GOING_TO_DOUBLE: // 正在等双击事件到来的状态收到了点击事件，判断为双击事件并触发用户双击事件
                mStatus = STATUS_SLEEP;
                setTimer(mTimeMsOfSleep);
                // Unlike the single-click path, this passes a null view and a null extra object.
                mTouchListener.onDoubleClick(null, null);
                break;

            case STATUS_SLEEP:
                break;
        }
    }

    public Runnable mTimeoutCallback = new Runnable() {
        @Override
        public void run() {
            notifyTimeout();
        }
    };

    private void notifyTimeout() {
        switch (mStatus){
            case STATUS_READY:
            	cancelTimer();
                break;
                
            case STATUS_GOING_TO_DOUBLE: // 等待双击事件超时，判断为单击事件
                mTouchListener.onSingleClick(mLastTouchedView, mExtraObject);
                
                // In the sleep state taps are dropped until this timer fires and restores the
                // ready state.
                setTimer(mTimeMsOfSleep);
                mStatus = STATUS_SLEEP;
                break;

            case STATUS_SLEEP:
                cancelTimer();
                mStatus = STATUS_READY;
                break;
        }
    }

    public void setTouchListener(TouchProcessorListener touchListener){
        mTouchListener = touchListener;
    }

    private void cancelTimer(){
        mHandler.removeCallbacks(mTimeoutCallback);
    }
    private void setTimer(long timeMs){
        // Removing the pending callback first keeps at most one timeout queued, so each call
        // replaces the old deadline.
        mHandler.removeCallbacks(mTimeoutCallback);
        mHandler.postDelayed(mTimeoutCallback, timeMs);
    }

    public interface TouchProcessorListener{
        void onSingleClick(View v, Object extraObject);
        void onDoubleClick(View v, Object extraObject);
    }

    public TouchProcessor(TouchProcessorListener touchProcessorListener) {
        this(touchProcessorListener, DEFAULT_DOUBLE_TAP_TIME_MS);
    }
    
    public TouchProcessor(TouchProcessorListener touchProcessorListener, long timeMsOfDoubleTap){
        mTimeMsOfDoubleTap = timeMsOfDoubleTap;
        mTouchListener = touchProcessorListener;
        // Binding to the main looper makes the timeout callbacks, and so the listener calls they
        // trigger, run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }
}
