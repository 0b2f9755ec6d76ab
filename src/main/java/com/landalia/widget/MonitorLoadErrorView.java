/*
 * Draws the status overlay shown over a monitor video view: a single TextView whose text and top
 * compound drawable reflect a play state. Callers drive it through setError and setLoading. Each
 * renders through setMonitorState and then records currentPlayState. The click handler reads that
 * field, so a tap asks the registered listener for a refresh only while the last state set is
 * STATE_IDLE. mStateDrawable holds the drawable now shown, so a running frame animation can be
 * stopped when a later state does not animate.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.landalia.global.MyApp;
import com.landalia.utils.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

public class MonitorLoadErrorView extends RelativeLayout {
    public static final String TAG = "MonitorLoadErrorView";
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_LOADING = 4;
    public static final int STATE_PLAY = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_STOP = 7;
    public TextView mTvMonitorState;
    public StateDrawable mStateDrawable;
    /**
     * Starts at -1, which matches no STATE_ constant, so taps do nothing until setError or
     * setLoading has run.
     */
    public int currentPlayState = -1;
    public Context context;
    public refreshClickListener listener;

    public MonitorLoadErrorView(Context context) {
        this(context, null);
    }

    //region 静态类
    public static final class StateDrawable {
        /**
         * Pairs the drawable with a flag saying it is a running AnimationDrawable. setMonitorState
         * checks that flag before it casts and calls stop().
         */
        public Drawable drawable;
        public boolean isAnim;

        public StateDrawable(@NonNull Drawable drawable, boolean isAnim) {
            this.drawable = drawable;
            this.isAnim = isAnim;
        }
    }
    //endregion


    public MonitorLoadErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * This constructor also runs init, so inflating with a style attribute sets up mTvMonitorState.
     */
    public MonitorLoadErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_monitor_load_errorview, this);//parentView当前View的父容器

        mTvMonitorState = (TextView) findViewById(R.id.tv_monitor_state);
        mTvMonitorState.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A refresh is offered only in the idle or error state. The listener may be null
                // if none was registered.
                if (listener != null && currentPlayState == STATE_IDLE) {
                    listener.onRefresh();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Maps the state to a message, an optional drawable resource (-1 means none) and an animation
     * flag, then applies them. For STATE_IDLE and STATE_STOP the error text picks the message.
     * Text containing the localized timeout string becomes the policy message. The exact code
     * "20011" gets a fixed literal message. Anything else is shown as it is. error must not be
     * null in these states, because contains and equals are called on it.
     */
    private void setMonitorState(int playState, String error) {
        LogUtils.i(TAG, "setMonitorState " + playState + ", error = " + error);
        final Resources resources = getResources();
        String msg = "";
        int drawableRes = -1;
        boolean isAnim = false;

        // Only STATE_PLAY enables the view, and every other listed state disables it. A value
        // outside the listed constants leaves msg empty and drawableRes at -1, so the text and
        // drawable are cleared and the enabled state is unchanged.
        switch (playState) {
            case STATE_IDLE:
            case STATE_STOP:
                if (error.contains(MyApp.app.getResources().getString(R.string.timeout))) {
                    msg = MyApp.app.getResources().getString(R.string.device_not_add_the_policy);
                    drawableRes = R.mipmap.monitor_status_noat_the_policy;
                } else if (error.equals("20011")) {
                    msg = "该设备已被取消分享，请联系设备主人";
                    drawableRes = R.mipmap.monitor_status_shieldded;
                } else {
                    msg = error;
                    drawableRes = R.mipmap.monitor_status_startfaile;
                }
                setEnabled(false);
                break;
            case STATE_PREPARING:
            case STATE_INITIALIZED:
            case STATE_READY:
            case STATE_LOADING:
                msg = resources.getString(R.string.doorbell_start_try);
                drawableRes = R.mipmap.monitor_status_connecting;
                isAnim = true;
                setEnabled(false);
                break;
            case STATE_PLAY:
                msg = "";
                drawableRes = -1;
                setEnabled(true);
                break;
            case STATE_PAUSE:
                msg = "暂停";
                drawableRes = -1;
                setEnabled(false);
                break;
        }
        //停止动画
        if (mStateDrawable != null && mStateDrawable.isAnim && !isAnim) {
            ((AnimationDrawable) mStateDrawable.drawable).stop();//停止动画
            // Dropping the reference after stop() keeps a later non-animated state from casting
            // and stopping the same drawable again.
            mStateDrawable.isAnim = false;
            mStateDrawable = null;
        }

        mTvMonitorState.setText(msg);
        if (drawableRes != -1) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
            if (drawable != null) {
                // setCompoundDrawables draws only with bounds already set, so the drawable is
                // sized as a 56dp square converted to pixels by DensityUtil.dip2px.
                drawable.setBounds(0, 0, DensityUtil.dip2px(getContext(), 56), DensityUtil.dip2px(getContext(), 56));
                mTvMonitorState.setCompoundDrawables(null, drawable, null, null);
                mStateDrawable = new StateDrawable(drawable, isAnim);
                if (mStateDrawable.isAnim) {
                    ((AnimationDrawable) mStateDrawable.drawable).start();
                }
            }
        } else {
            mTvMonitorState.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setError(String error) {
        setMonitorState(STATE_IDLE, error);
        // The state is recorded after rendering, so the click handler sees STATE_IDLE once the
        // error is on screen.
        currentPlayState = STATE_IDLE;
    }

    public void setLoading() {
        // Shows the animated connecting drawable. The empty error string is never read for this
        // state.
        setMonitorState(STATE_LOADING, "");
        currentPlayState = STATE_LOADING;
    }

    public void setRefreshClickListener(refreshClickListener listener) {
        this.listener = listener;
    }

    public interface refreshClickListener {
        void onRefresh();
    }
}
