// Stand-in for the maker's scaleimage library (not served): PhotoViewPagerImpl, a ViewPager for zoomable photos
// that ignores the pointer errors a pinch can raise during paging.
package com.lib.scaleimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PhotoViewPagerImpl extends ViewPager {

    public PhotoViewPagerImpl(Context context) {
        super(context);
    }

    public PhotoViewPagerImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
