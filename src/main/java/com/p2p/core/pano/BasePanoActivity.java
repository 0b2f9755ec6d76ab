/*
 * Places a PanoView in the layout returned by initParent, replacing any earlier one, and drives a
 * two-step start. First, the renderer's onPanoReady calls panoReady(false), which asks the
 * subclass to place the call. Then the subclass calls panoReady(true) once the channel exists,
 * which picks the show mode from the subtype and binds the renderer to the channel's frame id.
 * Taps on the parent go to onParentClick. Several methods use panoView directly, so they need
 * initPano to have run first.
 */
package com.p2p.core.pano;

import android.view.View;
import android.view.ViewGroup;

import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.raltara.pano.PanoView;

import java.io.IOException;

import app.netconfig.NetUtils2;
import app.pano.callback.PanoListener;

/**
 * Live view of the panorama (fish-eye) cameras. initPano puts a PanoView into the screen's parent
 * layout; once the renderer is ready the screen places its call (callDevice), and when the call
 * has a channel (panoReady(true)) the renderer is bound to that channel's frames.
 */
public abstract class BasePanoActivity extends BaseMonitorActivity {
    /**
     * These deviations are subtracted from every cut request in setCutRatio.
     */
    public final float xDeviation = 0.005f;
    public final float yDeviation = 0.005f;
    public final float ratioDeviation = 0.015f;
    public PanoView panoView;
    public PanoParentRelativelayout Parent;
    /**
     * Stays 33 until panoReady(true) reads getSubType.
     */
    public int SubType = 33;

    public PanoParentRelativelayout.ParentTouchListener parentListener = new PanoParentRelativelayout.ParentTouchListener() {
        @Override
        public void onSingleTap(View v, android.view.MotionEvent e) {
            onParentClick(v);
        }

        @Override
        public void onLinkViewStateChange(boolean isLink) {
        }
    };

    public PanoListener panoListener = new PanoListener() {
        @Override
        public void onPanoReady() {
            panoReady(false);
        }

        @Override
        public void onFrameReady() {
        }

        @Override
        public void onImageLoaded(int state, String code) {
        }
    };

    public abstract int callDevice();

    public abstract int getSubType();

    public abstract int getChannelId();

    public abstract void onParentClick(View view);

    public abstract void captureHeader();

    public abstract PanoParentRelativelayout initParent();

    public abstract ViewGroup initRelativeLayout();

    public void initPano() {
        // The old view leaves its old parent before a new one is made, so repeated calls do not
        // stack views.
        if (panoView != null && Parent != null) {
            Parent.removeView(panoView);
        }
        panoView = new PanoView(this);
        Parent = initParent();
        if (Parent == null) {
            // Fails at once, because the panorama view has nowhere to go without a parent.
            throw new NullPointerException("initParent must not return null");
        }
        Parent.setPanoParentRelativeListner(parentListener);
        Parent.addView(panoView);
        panoView.setPanoListener(panoListener);
        // The channel starts muted; subclasses can unmute it through setMute.
        setMute(getChannelId(), true);
    }

    /** false: the renderer is ready, so the call is placed; true: the call has its channel. */
    public void panoReady(boolean called) {
        if (!called) {
            callDevice();
            return;
        }
        SubType = getSubType();
        // Mode 6 for subtypes that NetUtils2 reports as secondary, mode 1 otherwise.
        panoView.setShowMode(NetUtils2.isSecondaryType(SubType) ? 6 : 1);
        // The frame id is read from the player at this moment, so the channel must already be set
        // up.
        panoView.setVideoFrame(MediaPlayer.getInstance().GetVideoFrameId(getChannelId()));
    }

    public void startPlay(int channelId) {
        try {
            MediaPlayer.getInstance().start(channelId, mVideoFrameRate);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setShowMode(int mode) {
        if (panoView != null) {
            panoView.setShowMode(mode);
        }
    }

    public void captureScreenPano(int point, String picPath) {
        // Records the slot for the later capture result.
        PrePoint = point;
    }

    public void saveImage(int channelId, String path) {
        MediaPlayer.ScreenShot(channelId, path);
    }

    public void setCutRatio(float centreX, float centreY, float cutRatio) {
        // Example: (1.2, 0.3, 0.5) becomes (0.5, 0.3, 0.5), and the view then gets (0.495, 0.295,
        // 0.485).
        cutRatio = cutRatio > 1 || cutRatio < 0 ? 1 : cutRatio;
        centreX = centreX > 1 || centreX < 0 ? 0.5f : centreX;
        centreY = centreY > 1 || centreY < 0 ? 0.5f : centreY;
        panoView.setCutRatio(centreX - xDeviation, centreY - yDeviation, cutRatio - ratioDeviation);
    }

    public void changeUnityAuto(boolean isAuto) {
        panoView.setWideAngleAuto(isAuto);
    }

    public void reload() {
        if (panoView != null) {
            panoView.reload();
        }
    }

    public void pausePanoView() {
        if (panoView != null) {
            panoView.pauseRender();
        }
    }

    public void setScreenOritation(int orientation) {
        setRequestedOrientation(orientation);
    }

    /** Height of the black band above and below the square picture in a portrait parent. */
    public int getBlackHigh() {
        int blackHigh = 0;
        // Example: a 1080x1920 parent gives (1920-1080-120)/2 = 360; a landscape or missing parent
        // gives 0, and a parent less than 120 taller than wide gives a negative result.
        if (Parent != null && Parent.getMeasuredHeight() > Parent.getMeasuredWidth()) {
            blackHigh = (Parent.getMeasuredHeight() - Parent.getMeasuredWidth() - 120) / 2;
        }
        return blackHigh;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (panoView != null) {
            // Rendering resumes on every return to the screen.
            panoView.resumeRender();
        }
    }
}
