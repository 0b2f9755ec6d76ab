/*
 * A non-cancelable loading dialog that plays a frame animation and cycles one to three dots in a
 * text view until it is dismissed or ten seconds pass. showDialg shows the window, starts the
 * animation and schedules two runnables on handlers bound to the thread that built the dialog. One
 * runnable updates the dots every 500 ms and reposts itself; the other dismisses the dialog after
 * 10 000 ms. The dismiss override cancels both runnables and stops the animation, so every way of
 * closing, including the timeout, tears down the same state.
 */
package com.landalia.widget;

import com.quareza.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class P2PUnlickLoaddialog extends Dialog{

    public TextView tx_point;
    public ImageView iv_load;
    public AnimationDrawable animationDrawable;
    public Context context;
    /**
     * Every constructor calls init and sets context.
     */
    public P2PUnlickLoaddialog(@NonNull Context context) {
        super(context, R.style.dialog_p2punlick);
        this.context = context;
        init();
    }

    public P2PUnlickLoaddialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    public P2PUnlickLoaddialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
        // Runs after init, because init's setCancelable(false) would otherwise override the
        // caller's cancelable flag.
        setCancelable(cancelable);
    }

    private void init() {
        setContentView(R.layout.dialog_p2p_unlick_load);
        iv_load = (ImageView) findViewById(R.id.iv_load);
        tx_point = (TextView) this.findViewById(R.id.tx_point);
        // The animation comes from the p2p_unlock_loading resource and is set as the image view's
        // background, which is where start() plays it.
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.p2p_unlock_loading);
        iv_load.setBackgroundDrawable(animationDrawable);
        setCancelable(false);
    }

    public void showDialg(int type){
        show();
        if (animationDrawable != null){
            if (!animationDrawable.isRunning()){
                animationDrawable.start();
            }
        }
        // The first dot update comes after 500 ms, and the timeout fires after 1000*10 = 10 000
        // ms.
        mHandler.postDelayed(mrunnable,500);
        timeoutHandler.postDelayed(runnable,1000*10);
    }

    @Override
    public void dismiss() {
        if (timeoutHandler != null){
            timeoutHandler.removeCallbacks(runnable);
        }
        if (animationDrawable != null&&animationDrawable.isRunning()){
            animationDrawable.stop();
        }

        // Removing the reposting runnable ends the dot loop; otherwise it would keep writing to
        // the hidden text view every 500 ms.
        mHandler.removeCallbacks(mrunnable);
        super.dismiss();
    }

    public Handler timeoutHandler = new Handler();
    public Handler mHandler = new Handler();

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Dismisses only if the dialog is still showing.
            if (isShowing()){
                dismiss();
            }
        }
    };
    /**
     * Not reset on dismiss, so a dialog that is shown again continues the cycle from where it
     * stopped.
     */
    public int count = 0;
    public Runnable mrunnable = new Runnable() {
        @Override
        public void run() {
            count++;
            // Wraps 3 back to 1: starting from 0, the text goes ".", "..", "...", "." and so on,
            // one step every 500 ms.
            if (count>3){
                count = 1;
            }
            String text = "";
            switch (count){
                case 1:
                    text = ".";
                    break;
                case 2:
                    text = "..";
                    break;
                case 3:
                    text = "...";
                    break;
            }
            tx_point.setText(text);
            // Reposts itself, so the loop runs until dismiss removes it.
            mHandler.postDelayed(mrunnable,500);
        }
    };
}
