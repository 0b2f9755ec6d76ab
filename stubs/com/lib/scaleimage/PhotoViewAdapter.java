// Stand-in for the maker's scaleimage library (not served): PhotoViewAdapter, pages of zoomable pictures (pinch
// to zoom, double tap to reset) loaded with Glide from the app's LocalRec files or from path/URL strings. A tap
// reports onPhotoClicked; a video record shows a play button (hidden while playing) that reports play(rec).
package com.lib.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.landalia.entity.LocalRec;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewAdapter extends PagerAdapter {
    private final Context context;
    private final List<?> items;
    private final boolean showPlay;
    private PhotoClickedCallback photoClicked;
    private PhotoClickedCallback videoPlayCallBack;
    private boolean playing;

    public interface PhotoClickedCallback {
        void onPhotoClicked();

        void play(LocalRec localRec);
    }

    public interface Callback extends PhotoClickedCallback {
    }

    public PhotoViewAdapter(Context context, List<LocalRec> recs, boolean showPlay) {
        this.context = context;
        this.items = recs == null ? new ArrayList<LocalRec>() : recs;
        this.showPlay = showPlay;
    }

    public PhotoViewAdapter(Context context, List<String> paths) {
        this.context = context;
        this.items = paths == null ? new ArrayList<String>() : paths;
        this.showPlay = false;
    }

    public void setPhotoClicked(PhotoClickedCallback photoClicked) {
        this.photoClicked = photoClicked;
    }

    public void setVideoPlayCallBack(PhotoClickedCallback videoPlayCallBack) {
        this.videoPlayCallBack = videoPlayCallBack;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(context);
        ZoomImageView image = new ZoomImageView(context);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Object item = items.get(position);
        if (item instanceof LocalRec) {
            final LocalRec rec = (LocalRec) item;
            Glide.with(context).load(rec.getFile()).into(image);
            if (showPlay && rec.type == LocalRec.Type.TypeVideo && !playing) {
                ImageView play = new ImageView(context);
                play.setImageResource(android.R.drawable.ic_media_play);
                play.setOnClickListener(v -> {
                    if (videoPlayCallBack != null) {
                        videoPlayCallBack.play(rec);
                    }
                });
                page.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        } else {
            Glide.with(context).load(String.valueOf(item)).into(image);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** An ImageView that fits its picture and can be pinched between 1x and 4x. */
    private class ZoomImageView extends ImageView {
        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        private float scale = 1f;

        ZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                    scale *= factor;
                    if (getScaleType() != ScaleType.MATRIX) {
                        matrix.set(getImageMatrix());
                        setScaleType(ScaleType.MATRIX);
                    }
                    matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (photoClicked != null) {
                        photoClicked.onPhotoClicked();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    scale = 1f;
                    setScaleType(ScaleType.FIT_CENTER);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (scale > 1f) {
                        matrix.postTranslate(-dx, -dy);
                        setImageMatrix(matrix);
                    }
                    return scale > 1f;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
            return true;
        }
    }
}
