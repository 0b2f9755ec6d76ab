/*
 * Animation that only hands each frame's interpolated time to a registered listener, which
 * performs the actual visual change.
 */
package com.landalia.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ArcAnimal extends Animation {
    public ArcAnimalListener arcAnimalListener;

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Called unconditionally each frame, so the listener must be set before the animation
        // starts.
        arcAnimalListener.transformation(interpolatedTime);
    }


    public void setArcAnimalListener(ArcAnimalListener arcAnimalListener) {
        this.arcAnimalListener = arcAnimalListener;
    }

    public interface ArcAnimalListener {
        public void transformation(float f);
    }
}
