/*
 * Returns a view's on-screen x, y, width and height as a four-element array, measuring the view
 * itself when it has not been laid out yet.
 */
package com.landalia.utils;

import android.view.View;
import android.view.View.MeasureSpec;

public class ViewLocationUtil {

    /**
     * 通过获取view的坐标，宽，高
     *
     * @param view
     * @return 顺序 x y w h
     */
    public static int[] getLocation(View view) {
        int[] location = new int[4];

        int[] loc = new int[2];
        // getLocationOnScreen gives absolute screen coordinates, not coordinates relative to the
        // parent.
        view.getLocationOnScreen(loc);

        location[0] = loc[0];
        location[1] = loc[1];
        /**
         * view已布局时直接获取view的宽和高，否则通过设置MeasureSpec.UNSPECIFIED去测量view的大小
         * 然后根据测量的大小获取view的宽和高
         */
        int measuredWidth = view.getWidth();
        int measuredHeight = view.getHeight();
        // Measurement is used only when both sizes are zero; a view with just one zero dimension
        // keeps its layout values.
        if (measuredWidth == 0 && measuredHeight == 0) {
            // UNSPECIFIED specs let the view report its desired size; this call overwrites the
            // view's measured dimensions.
            view.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            measuredWidth = view.getMeasuredWidth();
            measuredHeight = view.getMeasuredHeight();
        }
        location[2] = measuredWidth;
        location[3] = measuredHeight;
        return location;
    }
}
