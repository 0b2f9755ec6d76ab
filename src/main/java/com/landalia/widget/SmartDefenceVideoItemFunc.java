/*
 * A playback control bar that inflates smartdefence_video_item_func into itself and keeps two seek
 * bars, one shown in portrait and one in landscape. setSeekbarMax and setSeekbarProgress write
 * both bars and cache the values in mMax and mProgress. onConfigurationChanged uses those cached
 * values when it swaps which bar is visible, and it also changes the bar height and the icon
 * margins. Both bars report to this view, which forwards start, stop and progress events to the
 * one OnVideoItemChangedListener without passing the bar or the value. Listeners therefore read
 * the value through getProgress, which reads whichever bar is visible.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalia.utils.DensityUtil;

public class SmartDefenceVideoItemFunc extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public ImageView previous_iv;
    public ImageView pause_iv;
    public ImageView next_iv;
    public ImageView voice_iv;
    public ImageView scale_iv;
    public SeekBar seebar;
    public TextView playing_tv;
    public TextView end_tv;
    public SeekBar seebar_land;
    public View blank_view;
    public OnVideoItemChangedListener mListener;
    /**
     * Updated only by setSeekbarMax and setSeekbarProgress, not by user drags. After a drag and a
     * rotation, the newly shown bar is restored to the last value set through code.
     */
    public int mMax;
    public int mProgress;

    public SmartDefenceVideoItemFunc(Context context) {
        this(context, null);
    }

    public SmartDefenceVideoItemFunc(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation must come before initView, because the findViewById lookups there search the
        // children added here.
        inflater.inflate(R.layout.smartdefence_video_item_func, this);
        initView();
        initData();
    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 before truncating so the result rounds.
     * For example, 17 dp at density 1.5 gives 25.5 + 0.5 = 26 px.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initData() {
        seebar.setOnSeekBarChangeListener(this);
        seebar_land.setOnSeekBarChangeListener(this);
    }

    private void initView() {
        previous_iv = (ImageView) findViewById(R.id.previous_iv);
        pause_iv = (ImageView) findViewById(R.id.pause_iv);
        next_iv = (ImageView) findViewById(R.id.next_iv);
        voice_iv = (ImageView) findViewById(R.id.voice_iv);
        scale_iv = (ImageView) findViewById(R.id.scale_iv);
        seebar = (SeekBar) findViewById(R.id.seebar);
        playing_tv = (TextView) findViewById(R.id.playing_tv);
        end_tv = (TextView) findViewById(R.id.end_tv);
        seebar_land = (SeekBar) findViewById(R.id.seebar_land);
        blank_view = findViewById(R.id.blank_view);

    }


    public TextView getEnd_tv() {
        return end_tv;
    }

    public ImageView getNext_iv() {
        return next_iv;
    }

    public ImageView getPause_iv() {
        return pause_iv;
    }

    public TextView getPlaying_tv() {
        return playing_tv;
    }

    public ImageView getPrevious_iv() {
        return previous_iv;
    }

    public ImageView getScale_iv() {
        return scale_iv;
    }

    public ImageView getVoice_iv() {
        return voice_iv;
    }

    /**
     * Anything other than VISIBLE on the portrait bar, including INVISIBLE, makes this read the
     * landscape bar.
     */
    public int getProgress() {
        int progress;
        if (seebar.getVisibility() == View.VISIBLE) {
            progress = seebar.getProgress();
        } else {
            progress = seebar_land.getProgress();
        }
        return progress;

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //如果竖屏
            // The new height applies to this whole bar, and it needs layout params already
            // assigned by the parent.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = DensityUtil.dip2px(getContext(), 50);
            setLayoutParams(params);

            seebar_land.setVisibility(GONE);
            seebar.setVisibility(VISIBLE);
            blank_view.setVisibility(GONE);
            // Max is restored before progress because SeekBar clamps progress to its current max.
            // Restoring progress 80 onto a bar whose max is still 50 would keep only 50.
            seebar.setMax(mMax);
            seebar.setProgress(mProgress);
            // The cast assumes voice_iv and scale_iv sit directly in a LinearLayout.
            LinearLayout.LayoutParams voiceParams = (LayoutParams) voice_iv.getLayoutParams();
            voiceParams.rightMargin = dip2px(getContext(), 14);
            voice_iv.setLayoutParams(voiceParams);
            LinearLayout.LayoutParams scaleParams = (LayoutParams) scale_iv.getLayoutParams();
            scaleParams.rightMargin = dip2px(getContext(), 17);
            scale_iv.setLayoutParams(scaleParams);

        } else {

            // Every orientation other than portrait, including undefined, gets the taller 75 dp
            // landscape layout and shows blank_view.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = DensityUtil.dip2px(getContext(), 75);
            setLayoutParams(params);

            seebar_land.setVisibility(VISIBLE);
            seebar.setVisibility(GONE);
            blank_view.setVisibility(VISIBLE);
            seebar_land.setMax(mMax);
            seebar_land.setProgress(mProgress);
            LinearLayout.LayoutParams voiceParams = (LayoutParams) voice_iv.getLayoutParams();
            voiceParams.rightMargin = dip2px(getContext(), 25);
            voice_iv.setLayoutParams(voiceParams);
            LinearLayout.LayoutParams scaleParams = (LayoutParams) scale_iv.getLayoutParams();
            scaleParams.rightMargin = dip2px(getContext(), 26);
            scale_iv.setLayoutParams(scaleParams);
        }
    }

    public void setOnVideoItemChangedListener(OnVideoItemChangedListener listener) {
        mListener = listener;
    }

    public interface OnVideoItemChangedListener {
        void onSeekbarStartTrackingTouch();

        void onSeekbarStopTrackingTouch();

        void onSeekbarProgressChanged();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mListener != null) {
            mListener.onSeekbarProgressChanged();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mListener != null)
            mListener.onSeekbarStartTrackingTouch();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null)
            mListener.onSeekbarStopTrackingTouch();
    }

    /**
     * Both bars get the value so the hidden one is ready when the orientation flips.
     */
    public void setSeekbarMax(int max) {
        seebar_land.setMax(max);
        seebar.setMax(max);
        mMax = max;
    }

    public void setSeekbarProgress(int progress) {
        seebar_land.setProgress(progress);
        seebar.setProgress(progress);
        mProgress = progress;
    }

    /**
     * Only a visible bar gets the new thumb. The hidden bar keeps its old thumb after a rotation
     * unless this is called again.
     */
    public void setThumb(Drawable thumb) {
        if (seebar_land.getVisibility() == VISIBLE) {
            seebar_land.setThumb(thumb);
        }
        if (seebar.getVisibility() == VISIBLE) {
            seebar.setThumb(thumb);
        }
    }
}
