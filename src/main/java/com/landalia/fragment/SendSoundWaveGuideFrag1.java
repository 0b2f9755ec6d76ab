/*
 * Shows the first sound-wave guide step as a GIF taken from the layout and lets the host restart
 * that animation.
 */
package com.landalia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quareza.R;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 发送声波引导页面
 */
public class SendSoundWaveGuideFrag1 extends BaseFragment {

    private GifImageView iv_sound;
    /**
     * Taken from the view's drawable in initUI; it stays null until the view has been created.
     */
    GifDrawable gifDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_soundwave_guide1, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        iv_sound = (GifImageView) view.findViewById(R.id.iv_sound);
        gifDrawable = (GifDrawable) iv_sound.getDrawable();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * reset restarts the GIF from its first frame; before onCreateView this does nothing.
     */
    public void startAnimation() {
        if (gifDrawable!=null){
            gifDrawable.reset();
        }
    }
}
