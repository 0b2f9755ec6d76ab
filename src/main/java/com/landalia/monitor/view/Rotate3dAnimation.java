/*
 * On each frame the angle is interpolated, a Camera is moved along Z and rotated about the chosen
 * axis, and its matrix is copied into the transformation. The camera is created in initialize,
 * which the animation framework calls before it applies frames.
 */
package com.landalia.monitor.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D from one angle to another around the X, Y or Z axis through the given
 * centre, pushed back by depthZ (towards the end when reverse is set, else towards the start).
 */
public class Rotate3dAnimation extends Animation {
    public static final int ROTATE_X_AXIS = 0;
    public static final int ROTATE_Y_AXIS = 1;
    public static final int ROTATE_Z_AXIS = 2;
    private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
    private final int axis;
    private final boolean reverse;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, int axis, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.axis = axis;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is linear in the interpolated time: from 0 to 90 degrees, time 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        // With depthZ 300, time 0.5 gives Z 150 either way; at the end Z is 300 with reverse and 0
        // without.
        camera.translate(0f, 0f, reverse ? depthZ * interpolatedTime : depthZ * (1f - interpolatedTime));
        if (axis == ROTATE_X_AXIS) {
            camera.rotateX(degrees);
        } else if (axis == ROTATE_Y_AXIS) {
            camera.rotateY(degrees);
        } else {
            // Any axis value other than the X and Y constants rotates about Z.
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        // save and restore leave the camera untransformed for the next frame.
        camera.restore();
        // Moving the centre to the origin before the rotation and back after it makes the view
        // turn about (centerX, centerY) instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
