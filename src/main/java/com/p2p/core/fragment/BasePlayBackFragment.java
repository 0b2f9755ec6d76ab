/*
 * Extends the base video fragment with recorded-file playback control and a panoramic renderer.
 * Each playback command sends an opcode with channelId to MediaPlayer.iRecFilePlayingControl, and
 * a return of -1 is treated as failure. initPano creates the PanoView inside the parent layout a
 * subclass supplies. Once that view reports ready, panoReady has the subclass contact the device,
 * picks a display mode from its subtype, binds the current video frame and starts the stream.
 * PanoGestureListener forwards gestures on the video view to the player and to subclass hooks.
 */
package com.p2p.core.fragment;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raltara.pano.PanoView;
import com.p2p.core.MediaPlayer;
import com.p2p.core.pano.PanoParentRelativelayout;

import lib.p2p.core.P2PGestureDetector;
import app.netconfig.NetUtils2;
import app.pano.callback.PanoListener;

import java.io.IOException;

public abstract class BasePlayBackFragment extends BaseP2PViewFragment {


    /**
     * Default parent listener that routes single taps and link state changes to the subclass
     * hooks; initPano installs whatever this field holds at that moment, so a listener set earlier
     * through setParentTouchListner is the one used.
     */
    public PanoParentRelativelayout.ParentTouchListener parentOnclickListner = new PanoParentRelativelayout.ParentTouchListener() {
        @Override
        public void onSingleTap(View v, MotionEvent e) {
            onParentClick(v);
        }

        @Override
        public void onLinkViewStateChange(boolean isLink) {
            LinkViewStateChange(isLink);
        }
    };
    /**
     * Opcodes for iRecFilePlayingControl; the byte payload sent with them is a fixed string except
     * for next and previous, which send the given file name.
     */
    public static final int NONE = 0;
    public static final int PAUSE = 2;
    public static final int START = 3;
    public static final int JUMP = 4;
    public static final int NEXT = 5;
    public static final int PREVIOUS = 6;
    public static final int NAMEPLAY = 7;
    public static final int FASTPLAY = 8;
    public static final int FASTPLAY_CANCEL = 9;

    public PanoView panoView;

    /**
     * Subtracted from the centre coordinates and the ratio in setCutRatio after they have been
     * range-checked.
     */
    public final float xDeviation = 0.005f;
    public final float yDeviation = 0.005f;
    public final float ratioDeviation = 0.015f;


    public boolean isFullScreen = true;
    public PanoParentRelativelayout Parent;

    /**
     * Default subtype until panoReady replaces it with the value from getSubType.
     */
    public int SubType = 33;


    public int SetNoneState() {
        // Returns the raw native result, unlike the other controls, which reduce it to a success
        // flag.
        return MediaPlayer.iRecFilePlayingControl(channelId, NONE, 0, "none".getBytes());
    }

    public boolean startPlayBack() {
        return MediaPlayer.iRecFilePlayingControl(channelId, START, 0, "test".getBytes()) != -1;
    }


    public boolean jump(int sTime) {
        return MediaPlayer.iRecFilePlayingControl(channelId, JUMP, sTime, "test".getBytes()) != -1;
    }

    // 快进（倍速）
    public boolean fastPlay(int multiple) {
        return MediaPlayer.iRecFilePlayingControl(channelId, FASTPLAY, multiple, "fast".getBytes()) != -1;
    }

    // 取消快进（倍速）
    public boolean fastPlayCancel(int multiple) {
        return MediaPlayer.iRecFilePlayingControl(channelId, FASTPLAY_CANCEL, multiple, "fast".getBytes()) != -1;
    }

    public boolean previous(String name, int eventTime) {
        return MediaPlayer.iRecFilePlayingControl(channelId, PREVIOUS, eventTime, name.getBytes()) != -1;
    }

    public boolean next(String name, int eventTime) {
        return MediaPlayer.iRecFilePlayingControl(channelId, NEXT, eventTime, name.getBytes()) != -1;
    }

    public boolean pausePlayBack() {
        return MediaPlayer.iRecFilePlayingControl(channelId, PAUSE, 0, "test".getBytes()) != -1;
    }

    public void saveImage(String path) {
        MediaPlayer.ScreenShot(channelId, path);
    }

    /**
     * Crops around the centre of the picture; range handling is done by the three-argument form.
     */
    public void setCutRatio(float cutRatio) {//1 to 0
        setCutRatio(0.5f, 0.5f, cutRatio);
    }

    /**
     * 设置比例
     * @param centreX x轴上的中点
     * @param centreY y轴上的中点
     * @param cutRatio 比例
     */
    public void setCutRatio(float centreX, float centreY, float cutRatio) {
        // Out-of-range values are replaced, not clipped: a ratio outside 0 to 1 becomes 1 and a
        // centre coordinate outside 0 to 1 becomes 0.5. For example setCutRatio(0.8f) sends centre
        // 0.495, 0.495 and ratio 0.785, while setCutRatio(1.4f) sends ratio 0.985.
        cutRatio = cutRatio > 1 || cutRatio < 0 ? 1 : cutRatio;

        centreX = centreX > 1 || centreX < 0 ? 0.5f : centreX;
        centreY = centreY > 1 || centreY < 0 ? 0.5f : centreY;

        // panoView must already exist, so initPano has to run before any crop call.
        panoView.setCutRatio(centreX - xDeviation, centreY - yDeviation, cutRatio - ratioDeviation);
    }

    public void changeUnityAuto(boolean isAuto) { // 平角适配(自动)
        panoView.setWideAngleAuto(isAuto);
    }

    public void DoubleTap() {
    }

    public abstract void callDevice();

    public abstract int getSubType();

    public abstract void onParentClick(View view);


    public void LinkViewStateChange(boolean isLink) {

    }

    public abstract void captureHeader();

    public void initPano() {
        panoView = new PanoView(getContext());
        PanoParentRelativelayout temp = initParent();
        // A null parent is rejected at once, so the panorama view is never left without a
        // container.
        if(null == temp){
            throw new NullPointerException("initParent must not return null");
        }else {
            Parent = temp;
        }
        Parent.setPanoParentRelativeListner(parentOnclickListner);
        Parent.addView(panoView);
        panoView.setPanoListener(panoListener);
        // Playback starts muted; callers unmute through setMute.
        setMute(true);
    }

    public abstract <T extends PanoParentRelativelayout> T initParent();

    public abstract ViewGroup initRelativeLayout();


    public abstract void onP2PViewSingleTap();

    @Override
    public void onAvBytesPerSec(int bytesPerSec) {
    }


    public PanoListener panoListener = new PanoListener() {
        @Override
        public void onImageLoaded(int state, String code) {

        }

        @Override
        public void onFrameReady() {
        }

        @Override
        public void onPanoReady() {
            panoReady();
        }
    };

    public void setDefaultPanoMode(int SubType) {
        // Secondary subtypes get show mode 6 and all others mode 1.
        if (NetUtils2.isSecondaryType(SubType)) {
            panoView.setShowMode(6);
        } else {
            panoView.setShowMode(1);
        }
    }

    public void panoReady() {
        // Order matters: the subclass contacts the device and reports its subtype before the
        // display mode is chosen, and the current frame id is given to the pano view before the
        // stream starts.
        callDevice();
        SubType = getSubType();
        setDefaultPanoMode(SubType);
        long frameID = MediaPlayer.getInstance().GetVideoFrameId(channelId);
        panoView.setVideoFrame(frameID);
        startPlay();
        setScreenOritation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    public void setScreenOritation(int screen) {
        getActivity().setRequestedOrientation(screen);
    }


    public void setShowMode(int pattern) {
        panoView.setShowMode(pattern);
    }

    public void setMute(boolean mute) {
        try {
            MediaPlayer.getInstance()._SetMute(channelId, mute);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public <E extends PanoParentRelativelayout.ParentTouchListener> void setParentTouchListner(E parentOnclickListner) {
        // If the parent already exists the new listener is applied immediately; otherwise initPano
        // applies it when it runs.
        this.parentOnclickListner = parentOnclickListner;
        if (Parent != null) {
            Parent.setPanoParentRelativeListner(this.parentOnclickListner);
        }
    }

    /**
     * Height of the blank band when the parent is taller than wide, computed as half of height
     * minus width minus 120. For 1080 by 1920 this is (1920 - 1080 - 120) / 2 = 360; it is 0 when
     * height does not exceed width or no parent is set, and negative when height exceeds width by
     * less than 120.
     */
    public int getBlackHigh() {
        int blackHigh = 0;
        if (Parent != null) {
            int w = Parent.getMeasuredWidth();
            int h = Parent.getMeasuredHeight();
            if (h > w) {
                blackHigh = (h - w - 120) / 2;
            }
        }
        return blackHigh;
    }

    /**
     * Scale is reset only when the view is already ready; before that only the layout, gesture and
     * device settings are applied.
     */
    public void initP2PView(int type, int SCREEN_STATE) {
        initP2PView(type, SCREEN_STATE, new PanoGestureListener());
        if (pView != null && pView.isReady()) {
            pView.resetScale(channelId);
        }
    }

    @Override
    public void onPause() {
        // Rendering pauses and resumes together with the fragment, after the base class has
        // handled its receiver.
        super.onPause();
        if (panoView != null) {
            panoView.pauseRender();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (panoView != null) {
            panoView.resumeRender();
        }
    }

    public class PanoGestureListener extends P2PGestureDetector.SimpleGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击重置
            if (!isFullScreen) {
                isFullScreen = true;
                pView.resetScale(channelId);
            }
            DoubleTap();
            return super.onDoubleTap(e);
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Fling passes its velocities, and long press its touch position, to the native
                // gesture handler.
                MediaPlayer.getInstance()._OnGesture(2, 1, velocityX, velocityY);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }


        @Override
        public void onLongPress(MotionEvent e) {
            try {
                MediaPlayer.getInstance()._OnGesture(3, 1, e.getX(), e.getY());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }


        /**
         * 单击确认事件 实际上就是onSingleTapUp()事件的回调。如果手指在按下和抬起之间产生了移动，则本事件不会被回调
         * 具体应用：这里是手指按下之后，立即抬起之后产生本事件的回调,如果这之后短时间内(一般为200ms)，没有手指的第二次点击事件产生（双击 或者 手指按下抬起（onSingleTapUp））
         * 则表明从手指按下到现在，是单击的过程
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Lets the subclass react to a confirmed single tap on the video view.
            onP2PViewSingleTap();
            return super.onSingleTapConfirmed(e);
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) { // 监听screen点击事件
            return super.onSingleTapUp(e);
        }
    }

}
