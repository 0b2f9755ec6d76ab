// Stand-in for Huawei Scan Kit (native camera scanner, not served): RemoteView, the camera preview view. No
// camera scanning runs: a code comes only through the test hook showCode (the camera sees a code), which reports it
// as the scanner reports a decoded code; the torch switch drives the camera flash when it can.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private boolean lightOn;
    private OnResultCallback callback;

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /** Test hook: the camera sees a QR code holding {@code text}; the scanner reports it decoded. */
    public void showCode(String text) {
        if (callback != null) callback.onResult(new HmsScan[]{new HmsScan(text)});
    }

    /**
     * Empty here, unlike Scan Kit, which drives the camera through these lifecycle calls.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        try {
            CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager.getCameraIdList();
            if (ids.length > 0) {
                manager.setTorchMode(ids[0], !lightOn);
                lightOn = !lightOn;
            }
        } catch (Exception e) {
            // no camera or flash: the light stays as it is
        }
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /**
         * Ignored, as is setFormat; Scan Kit limits scanning to both.
         */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
