/*
 * Base fragment that plays one P2P video channel into a P2PView and reports bitrate, presentation
 * timestamps and screenshot results to subclasses through abstract callbacks. onAttach caches the
 * activity and a weak self-reference, and onResume uses that reference to register with the shared
 * MediaPlayer as capture and timestamp listener. onResume also registers a broadcast receiver,
 * which onPause removes again. When the window-ready broadcast arrives, a worker thread
 * initialises the native player, binds it to the view's surface and starts the channel. channelId,
 * pView and mVideoFrameRate must be set before that broadcast or before startPlay.
 */
package com.p2p.core.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.p2p.core.ChannelInfo;
import sdk.device.core.DeviceCommander;
import lib.p2p.core.P2PGestureDetector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public abstract class BaseP2PViewFragment extends Fragment implements MediaPlayer.CaptureListener, MediaPlayer.VideoPTSListener {
    public static final String TAG = "BaseP2PViewFragment";
    public P2PView pView;
    public Activity activity;
    public int channelId;
    /**
     * Static, so it is shared by every instance; both the receiver and startPlay pass it as the
     * frame rate to start.
     */
    public static int mVideoFrameRate = 15;

    /**
     * Holds the polling subscription created by StartGetBitRate so onDestroy can stop it.
     */
    public Disposable disposable;
    /**
     * Records whether baseReceiver is registered, so onPause unregisters it only after
     * baseRegFilter ran; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public boolean isBaseRegFilter = false;


    public WeakReference<BaseP2PViewFragment> weakReference;


    /**
     * Point passed to the last capture request, kept until vCaptureResult reports back; it stays
     * -1 until a capture is requested.
     */
    public int PrePoint = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach");
        // Cached because later code, such as the receiver registration and vCaptureResult, uses
        // the activity directly.
        activity = getActivity();
        weakReference = new WeakReference<BaseP2PViewFragment>(this);
    }


    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        MediaPlayer.native_init_hardMessage("mac", "imei");
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        MediaPlayer.getInstance().setCaptureListener(weakReference.get());
        MediaPlayer.getInstance().setVideoPTSListener(weakReference.get());
        // Registration happens on every resume and is undone in onPause, so the receiver is active
        // only while the fragment is resumed.
        baseRegFilter();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        if (isBaseRegFilter) {
            activity.unregisterReceiver(baseReceiver);
            isBaseRegFilter = false;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the once-per-second bitrate poll so it does not keep calling back into a destroyed
        // fragment.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    public BroadcastReceiver baseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.p2p.core.P2P_WINDOW_READY_TO_START")) {
                Log.e(TAG, "P2P_WINDOW_READY" + intent.getAction());
                final MediaPlayer player = MediaPlayer.getInstance();
                // Native initialisation and start run on a new thread rather than the thread that
                // delivers the broadcast; exceptions are only printed, so a failed start is not
                // reported to the subclass.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MediaPlayer.nativeInit(player);
                            // Requires pView to be set and its surface available; channelId
                            // selects which stream is drawn onto it.
                            player.setDisplay(channelId,
                                    pView.getHolder().getSurface());
                            player.start(channelId, mVideoFrameRate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    };

    public void baseRegFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.p2p.core.P2P_WINDOW_READY_TO_START");
        activity.registerReceiver(baseReceiver, filter);
        isBaseRegFilter = true;
    }


    /**
     * Configures the view only when pView is already set, otherwise does nothing; this overload
     * wraps the listener in a new gesture detector, while the next overload hands the ChannelInfo
     * to the view instead.
     */
    public void initP2PView(int type, int SCREEN_STATE, P2PGestureDetector.SimpleGestureListener onGestureListener) {
        Log.d(TAG, "initP2PView");
        if (pView != null) {
            pView.setLayoutType(SCREEN_STATE);
            pView.prepare();
            pView.setGestureDetector(new P2PGestureDetector(activity, onGestureListener, null, true));
            pView.setDeviceType(type);
        }
    }

    public void initP2PView(int type, int SCREEN_STATE, ChannelInfo channel) {
        if (pView != null) {
            pView.setLayoutType(SCREEN_STATE);
            pView.prepare();
            pView.setGestureDetector(channel);
            pView.setDeviceType(type);
        }
    }


    public void startPlay() {
        try {
            MediaPlayer.getInstance().start(channelId, mVideoFrameRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void StartGetBitRate() {
        // interval emits once per second on RxJava's computation scheduler, so getAvBytesPerSec
        // runs off the main thread and only its result is moved to the main thread.
        disposable = Observable.interval(1L, TimeUnit.SECONDS)
                .map(new Function<Long, Object>() {
                    @Override
                    public Object apply(Long aLong) throws Exception {
                        return DeviceCommander.getInstance().getAvBytesPerSec(channelId);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The cast assumes getAvBytesPerSec yields an Integer; any other type
                        // fails with ClassCastException inside the subscriber.
                        onAvBytesPerSec((Integer) o);
                    }
                });
    }

    //in the main thread
    public abstract void onAvBytesPerSec(int bytesPerSec);

    public abstract void onVideoPTS(long pts);

    public abstract void onCaptureScreenResult(boolean IsPano, int prePoint, boolean result);


    public void onPreCapture(int type, int data) {

    }



    @Override
    public void vSendRendNotify(final int width, final int hight) {
        // Size notifications that arrive before the view exists or is ready are dropped, not
        // queued.
        if (pView != null && pView.isReady()) {
            pView.updateRenderSize(width, hight);
        }
    }

 @Override
    public void vVideoPTS(int vChannelID, long vPTS) {
     onVideoPTS( vPTS);
    }


    /**
     * 本地抓图
     */
    public void captureScreen(int point) {
        // Stored before the native call because the result arrives later in vCaptureResult, which
        // reads PrePoint rather than this argument.
        PrePoint = point;
        onPreCapture(1, point);
        try {
            MediaPlayer.getInstance()._CaptureScreen();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void captureScreenPano(int point, String picPath) {
        PrePoint = point;
    }

    @Override
    public void vCaptureResult(final int type, final boolean result) {
        // Posted to the UI thread so subclasses can touch views; type 1 is reported as a panoramic
        // capture and any other type as not.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    onCaptureScreenResult(true, PrePoint, result);
                } else {
                    onCaptureScreenResult(false, PrePoint, result);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Maps a rotation in degrees to an activity orientation: 0 to 45 and above 315 give portrait,
     * 46 to 135 reverse landscape, 136 to 225 reverse portrait, 226 to 315 landscape. For example
     * 90 yields reverse landscape and 270 landscape; negative values match no branch and stay
     * portrait.
     */
    public int getOrientationByRotation(int Rotation) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if ((Rotation >= 0 && Rotation <= 45) || (Rotation > 315)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (Rotation > 45 && Rotation <= 135) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (Rotation > 135 && Rotation <= 225) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (Rotation > 225 && Rotation <= 315) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    public void setPanorama(int subType) {
        Log.d(TAG, "setPanorama subType = " + subType);
        // Only subtypes 33, 34, 35 and 36 switch the channel to panorama; every other value turns
        // it off.
        boolean pano = subType == 33 || subType == 35 || subType == 34
                || subType == 36;
        try {
            MediaPlayer.getInstance()._setPanorama(channelId, pano);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
