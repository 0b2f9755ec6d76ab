/*
 * Shows a bottom-anchored, full-width rating dialog with two choices. Clicking a choice shows it
 * in white and the other in blue, reports the choice to the OnScoreListener and closes the dialog.
 * show resets the highlight to the praise option each time the dialog opens.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ScoreDialog extends BaseDialog {
    public Context context ;
    public TextView tvPraise;
    public TextView tvBad;
    public ScoreDialog(Context context) {
        super(context, R.style.bottomDialog);
        this.context = context ;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_scroe);
        tvPraise = findViewById(R.id.tv_praise);
        tvBad = findViewById(R.id.tv_bad);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        // The listener is called and the dialog dismissed only when onScoreListener is set.
        // Without a listener, a tap only swaps the two colors and the dialog stays open.
        tvPraise.setOnClickListener(v -> {
            tvPraise.setTextColor(getContext().getResources().getColor(com.raltara.GWAdSDK.R.color.white));
            tvBad.setTextColor(getContext().getResources().getColor(R.color.blue));
            if(onScoreListener != null){
                onScoreListener.onPraise();
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvBad.setOnClickListener(v -> {
            tvPraise.setTextColor(getContext().getResources().getColor(R.color.blue));
            tvBad.setTextColor(getContext().getResources().getColor(com.raltara.GWAdSDK.R.color.white));
            if(onScoreListener != null){
                onScoreListener.onBad();
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The width is applied after setContentView so the window spans the full screen width
        // instead of wrapping its layout.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    public OnScoreListener onScoreListener ;
    public void setOnScoreListener(OnScoreListener onScoreListener){
        this.onScoreListener = onScoreListener ;
    }

    @Override
    public void show() {
        super.show();
        tvPraise.setTextColor(getContext().getResources().getColor(com.raltara.GWAdSDK.R.color.white));
        tvBad.setTextColor(getContext().getResources().getColor(R.color.blue));
        // Marks the praise option as pressed, in addition to the colors above, so it starts out
        // looking selected.
        tvPraise.setPressed(true);
    }
    /**
     * Receives the user's choice. Each click on either option calls exactly one of these methods,
     * and only while a listener is set.
     */
    public interface OnScoreListener{
        void onPraise() ;
        void onBad();
    }
}
