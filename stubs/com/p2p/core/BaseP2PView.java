// Stand-in for the P2P SDK's video surface base class (com.p2p.core.BaseP2PView of the device SDK,
// which is not available). Holds the view's layout state; P2PView draws a test picture into it.
package com.p2p.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public abstract class BaseP2PView extends SurfaceView {
    public interface SurfaceListener {
        void onAngleChangeListner();
    }

    public SurfaceListener surfaceListener;
    public int type, scale, layoutType, deviceType, shapeType, functionMode, orientation;
    public boolean fullScreen, ready, shakeHeadPermission;

    public BaseP2PView(Context context) {
        super(context);
    }

    public BaseP2PView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceListner(SurfaceListener listener) {
        surfaceListener = listener;
    }

    public void setType(int type) { this.type = type; }
    public int getType() { return type; }
    public void setScale(int scale) { this.scale = scale; }
    public int getScale() { return scale; }
    public void setLayoutType(int layoutType) { this.layoutType = layoutType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public void setShapeType(int shapeType) { this.shapeType = shapeType; }
    public void setFunctionMode(int mode) { functionMode = mode; }
    public void setShakeHeadPermission(boolean permission) { shakeHeadPermission = permission; }
    public boolean isReady() { return ready; }
}
