/*
 * Shows an animated voice indicator. The (Context, int) constructor inflates a layout into this
 * LinearLayout, starts the frame animation of its image, and pins the view to the bottom-left of a
 * RelativeLayout parent. The margins depend on screen orientation and are recomputed whenever the
 * configuration changes.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landalia.utils.Utils;

public class SpeakVoiceState extends LinearLayout {


    public Context context;

    public ImageView voice_state;

    /**
     * Only this constructor stores context and inflates the layout; the two AttributeSet
     * constructors leave context and voice_state null.
     */
    public SpeakVoiceState(Context context, int orientation) {
        super(context);
        this.context = context;
        init(orientation);
    }


    public SpeakVoiceState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeakVoiceState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 根据屏幕方向调整UI
     */
    private void changeUIByOrientation(int orientation) {
        // New RelativeLayout params replace any the view had, so the parent is expected to be a
        // RelativeLayout. Portrait gives a 46dp bottom margin and no left margin; any other
        // orientation gives 55dp bottom and 20dp left.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.bottomMargin = Utils.dip2px(context, 46);
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.bottomMargin = Utils.dip2px(context, 55);
            layoutParams.leftMargin = Utils.dip2px(context, 20.0F);
        }
        this.setLayoutParams(layoutParams);
    }


    private void init(int orientation) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.speak_voice_state, this, true);
        voice_state = (ImageView) findViewById(R.id.iv_speak);
        // The cast holds only if the image's drawable in speak_voice_state is an
        // AnimationDrawable. The animation is started at once and is not stopped anywhere in this
        // class.
        AnimationDrawable drawable = (AnimationDrawable) voice_state.getDrawable();
        drawable.start();
        changeUIByOrientation(orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeUIByOrientation(newConfig.orientation);
    }
}
