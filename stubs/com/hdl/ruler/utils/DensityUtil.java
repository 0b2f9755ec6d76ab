// Stand-in for the com.hdl time-ruler library (not served): DensityUtil, dp to px with the system density.
package com.hdl.ruler.utils;

import android.content.res.Resources;

public class DensityUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
