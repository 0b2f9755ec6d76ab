/*
 * Second sound-wave guide step: the GIF waits on its first frame until the host calls
 * startAnimation, and setSendSoundWaveUI switches the text to a "connecting" state.
 */
package com.landalia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quareza.R;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 发送声波引导页面
 */
public class SendSoundWaveGuideFrag2 extends BaseFragment {

    private Context context;

    private TextView tx_send_sound_wave1, tx_send_sound_wave2;
    private GifImageView iv_send_sound_wave;
    GifDrawable gifDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_soundwave_guide2, container, false);
        context = getActivity();
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        tx_send_sound_wave1 = (TextView) view.findViewById(R.id.tx_send_sound_wave1);
        tx_send_sound_wave2 = (TextView) view.findViewById(R.id.tx_send_sound_wave2);
        iv_send_sound_wave = (GifImageView) view.findViewById(R.id.iv_send_sound_wave);
        // The cast assumes the layout sets a GifDrawable; seekTo(0) and then stop leave it paused
        // on the first frame.
        gifDrawable = (GifDrawable) iv_send_sound_wave.getDrawable();
        gifDrawable.seekTo(0);
        gifDrawable.stop();
    }

    public void setSendSoundWaveUI() {
        // Guarded by isAdded, so a call from the host while the fragment is detached does not
        // reach getResources.
        if (isAdded()) {
            tx_send_sound_wave1.setText(getResources().getString(R.string.device_is_connecting_please_waiting));
            // INVISIBLE, not GONE, keeps the line's space so the layout does not shift.
            tx_send_sound_wave2.setVisibility(View.INVISIBLE);
        }
    }

    public void startAnimation() {
        if (gifDrawable != null) {
            // A no-op before onCreateView, when gifDrawable is still null.
            gifDrawable.reset();
        }
    }

}
