/*
 * Base for live-view screens built around one P2PView and the MediaPlayer singleton. initP2PView
 * prepares the view, sends its gestures to overridable hooks and registers the ready receiver;
 * when that broadcast arrives, the player is initialised, bound to the view's surface for the
 * given channel and started. While resumed, the screen is the player's capture and timestamp
 * listener and watches the home key. Player results come in through vCaptureResult, vVideoPTS and
 * vSendRendNotify and are handed to empty hooks that subclasses override.
 */
package com.p2p.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.landalia.activity.BaseActivity;
import com.p2p.core.utils.HomeKeyListener;
import com.p2p.core.utils.HomeWatcher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import sdk.device.core.DeviceCommander;
/**
 * Base of the live-view screens: owns the P2PView, starts the player when the SDK reports
 * "com.p2p.core.P2P_WINDOW_READY_TO_START", polls the bit rate once a second, takes screenshots,
 * and passes the player's capture/timestamp results, view taps and the home key to the screen.
 */
public abstract class BaseMonitorActivity extends BaseActivity
        implements MediaPlayer.CaptureListener, MediaPlayer.VideoPTSListener, HomeKeyListener {
    public static final String TAG_BASE = "BaseMonitorActivity";
    /**
     * The frame rate passed to every player start; it is static, so a change applies to all
     * screens.
     */
    public static int mVideoFrameRate = 15;
    /** Grid menu defaults by menu type 0..9; screens replace the pictures and names. */
    public int[] DEFAULT_DRAWABLE_ARRAY = new int[10];
    public String[] DEFAULT_NAME_ARRAY = new String[10];
    /**
     * Identity mapping: entry i is control mode i.
     */
    public int[] DEFAULT_CONTROL_MODE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    public P2PView pView;
    public boolean isFullScreen = false;
    public boolean hidePortroitTools = false;
    public boolean isLand = false;
    public boolean isHalfScreen = true;
    public int screenWidth, screenHeight;
    /**
     * Preset slot of the latest capture, -1 until captureScreen runs; it is echoed back in
     * onCaptureScreenResult.
     */
    public int PrePoint = -1;
    /**
     * Makes repeated initP2PView calls register the ready receiver once, and lets
     * unregistBaseReceiver skip the call when nothing is registered (unregistering an unknown
     * receiver throws IllegalArgumentException).
     */
    public boolean isBaseRegFilter = false;
    public Disposable disposable;
    public GestureDetector gestureDetector;
    public HomeWatcher homeWatcher;

    public BroadcastReceiver baseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored without a view, since the surface comes from it; a missing channel extra
            // means channel 0.
            if ("com.p2p.core.P2P_WINDOW_READY_TO_START".equals(intent.getAction()) && pView != null) {
                int channelId = intent.getIntExtra("channelId", 0);
                try {
                    MediaPlayer player = MediaPlayer.getInstance();
                    // Init, display and start run in order; an IOException in one step is only
                    // printed, and the later steps are skipped.
                    MediaPlayer.nativeInit(player);
                    player.setDisplay(channelId, pView.getHolder().getSurface());
                    player.start(channelId, mVideoFrameRate);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void addStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void initP2PView(int type, int screenState) {
        if (pView == null) {
            return;
        }
        pView.setLayoutType(screenState);
        pView.prepare();
        pView.setDeviceType(type);
        // A confirmed single tap waits out the double-tap window, so a double tap fires only
        // onP2PViewFilling; any fling calls turnCamera whatever its direction or speed.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onP2PViewSingleTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onP2PViewFilling();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                turnCamera();
                return true;
            }
        });
        pView.setGestureDetector(gestureDetector);
        // The detector gets the first look, and the view's own handling runs only if the detector
        // did not consume the event.
        pView.setOnTouchListener((v, e) -> gestureDetector.onTouchEvent(e) || v.onTouchEvent(e));
        if (!isBaseRegFilter) {
            IntentFilter filter = new IntentFilter("com.p2p.core.P2P_WINDOW_READY_TO_START");
            // Android 13 and later require an export flag for receivers registered at runtime;
            // NOT_EXPORTED limits this one to broadcasts from inside the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(baseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(baseReceiver, filter);
            }
            isBaseRegFilter = true;
        }
    }

    public void unregistBaseReceiver() {
        if (isBaseRegFilter) {
            unregisterReceiver(baseReceiver);
            isBaseRegFilter = false;
        }
    }

    public void initScaleView(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setHalfScreen(boolean isHalfScreen) {
        this.isHalfScreen = isHalfScreen;
    }

    public void setIsLand(boolean isLand) {
        this.isLand = isLand;
    }

    public void setMute(int channelId, boolean mute) {
        try {
            MediaPlayer.getInstance()._SetMute(channelId, mute);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPanorama(int channelId, int subType) {
        // Only subtypes 33 to 36 turn panorama on; any other value turns it off for that channel.
        boolean pano = subType == 33 || subType == 34 || subType == 35 || subType == 36;
        try {
            MediaPlayer.getInstance()._setPanorama(channelId, pano);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Mirrors the picture left-right and/or upside down. */
    public void gestureFlip(boolean horizontal, boolean vertical) {
        if (pView != null) {
            // A scale of -1 mirrors the view around its pivot, which defaults to the centre; false
            // restores scale 1.
            pView.setScaleX(horizontal ? -1 : 1);
            pView.setScaleY(vertical ? -1 : 1);
        }
    }

    /** Polls the byte rate of the channel once a second and hands it to onAvBytesPerSec. */
    public void StartGetBitRate(final int channelId) {
        // Cancels any earlier poll first, so only one runs, for example when the channel changes.
        stopGetBitRate();
        // interval emits on RxJava's computation scheduler, so getAvBytesPerSec runs off the main
        // thread and only its result is delivered on the main thread; the first value comes after
        // one second.
        disposable = Observable.interval(1L, TimeUnit.SECONDS)
                .map(t -> DeviceCommander.getInstance().getAvBytesPerSec(channelId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAvBytesPerSec);
    }

    public void stopGetBitRate() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void captureScreen(int point) {
        // Stored before the request so that the result, which comes back later, can report the
        // slot; onPreCapture always gets type 1.
        PrePoint = point;
        onPreCapture(1, point);
        try {
            MediaPlayer.getInstance()._CaptureScreen();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Maps a sensor rotation in degrees to the screen orientation of its 90-degree sector. */
    public int getOrientationByRotation(int rotation) {
        // Example: 90 gives reverse landscape and 270 gives landscape; 0, 30, 316 and 360 fall
        // through to portrait, as does any value outside 0 to 360.
        if (rotation > 45 && rotation <= 135) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (rotation > 135 && rotation <= 225) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (rotation > 225 && rotation <= 315) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void onAvBytesPerSec(int bytesPerSec) {
    }

    public void onVideoPTS(long pts) {
    }

    public void onCaptureScreenResult(boolean isSuccess, int prePoint, boolean isHeaderShot) {
    }

    public void onPreCapture(int type, int data) {
    }

    /**
     * The event is dropped here, so subclasses may override either form.
     */
    public void onP2PViewSingleTap(MotionEvent event) {
        onP2PViewSingleTap();
    }

    public void onP2PViewSingleTap() {
    }

    public void onP2PViewFilling() {
    }

    public void turnCamera() {
    }

    public void native_p2p_control(int control) {
    }

    @Override
    public void onHomePressed() {
        Log.d(TAG_BASE, "onHomePressed");
    }

    @Override
    public void onHomeLongPressed() {
    }

    @Override
    public void vSendRendNotify(int width, int height) {
        // Render size changes are ignored until the view reports ready.
        if (pView != null && pView.isReady()) {
            pView.updateRenderSize(width, height);
        }
    }

    @Override
    public void vVideoPTS(int channelId, long pts) {
        onVideoPTS(pts);
    }

    @Override
    public void vCaptureResult(final int type, final boolean result) {
        // Posted to the UI thread so the hook can touch views; type 1 is reported as a normal shot
        // and any other type as a header shot, and PrePoint is read when the runnable runs.
        runOnUiThread(() -> onCaptureScreenResult(result, PrePoint, type != 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, so this screen gets the player results even after another
        // screen took over as listener.
        MediaPlayer.getInstance().setCaptureListener(this);
        MediaPlayer.getInstance().setVideoPTSListener(this);
        // Created once per screen and reused; the registered flag prevents registering twice
        // across resume and pause.
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcher(this);
            homeWatcher.homeListener = this;
            homeWatcher.receiver = homeWatcher.new InnerRecevier();
        }
        if (!homeWatcher.registered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Unlike the ready receiver, this one is registered as exported on Android 13 and
                // later, so it can receive broadcasts from outside the app.
                registerReceiver(homeWatcher.receiver, homeWatcher.filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(homeWatcher.receiver, homeWatcher.filter);
            }
            homeWatcher.registered = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeWatcher != null && homeWatcher.registered) {
            // Dropped on every pause, so home key presses are reported only while the screen is in
            // front.
            unregisterReceiver(homeWatcher.receiver);
            homeWatcher.registered = false;
        }
    }

    @Override
    public void onDestroy() {
        // Done before the superclass teardown so that the poll cannot deliver to a destroyed
        // screen.
        stopGetBitRate();
        unregistBaseReceiver();
        super.onDestroy();
    }
}
