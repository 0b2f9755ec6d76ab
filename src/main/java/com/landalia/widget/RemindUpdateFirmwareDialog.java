/*
 * A firmware-update reminder dialog that walks through wait, download, update and failure screens,
 * keyed on a single currentState value. The caller moves it between screens with show,
 * showDownloadingStateDialog, showUpdatingStateDialog and showUpdateFailureDialog, and feeds
 * progress through setDownloadProgress. The confirm button's meaning depends on currentState. Each
 * click is passed to the registered OnDialogClickListener and reported to analytics. Button clicks
 * change currentState but not the views, so the caller must call the matching show method to
 * redraw.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.netconfig.ActionTrackUtil;

/**
 * 更新固件提醒框
 */
public class RemindUpdateFirmwareDialog extends BaseDialog {


    /**
     * The download states come before the updating state; showUpdatingStateDialog and
     * setDownloadProgress only act while in DOWNLOADING or BACKGROUND_DOWNLOADING.
     */
    public enum DialogState {
        NO_START,
        WAIT_DOWNLOAD,//等待开始下载
        DOWNLOADING,//下载中
        BACKGROUND_DOWNLOADING,//后台下载，是下载状态的扩展状态
        UPDATING,//更新中
        SUCCEFUL,//成功
        CANCEL,//取消
        FAILURE//失败
    }

    public TextView contentMsgTV;
    public TextView confirmTV;
    public TextView progressTV;
    public ImageView closeDialogTV;
    public Context context;
    public OnDialogClickListener clickListener;
    /**
     * Holds the last progress accepted by setDownloadProgress; it is reset to 0 each time the wait
     * screen is shown.
     */
    public int downloadProgress = 0;
    public DialogState currentState = DialogState.NO_START;

    public DialogState getCurrentState() {
        return currentState;
    }



    public interface OnDialogClickListener {
        void onUpdateClick();//更新
        void onBackgroudDownloadClick();//后台下载
        void onConfirmClick();//确定
        void onCancelClick();
    }


    public RemindUpdateFirmwareDialog(Context context) {
        this(context,R.style.Dialog);
    }

    /**
     * The layout must be set before initUI, because findViewById there only finds views once the
     * layout is inflated; context is kept for string lookups and event tracking.
     */
    public RemindUpdateFirmwareDialog(Context context, int theme) {
        super(context,theme);
        setContentView(R.layout.widget_update_firmware_dialog_layout);
        this.context = context;
        initUI();
    }

    public void initUI(){
        contentMsgTV = (TextView) findViewById(R.id.tv_content_msg);
        confirmTV = (TextView) findViewById(R.id.tv_confirm);
        progressTV = (TextView) findViewById(R.id.tv_download_progress);
        closeDialogTV = (ImageView) findViewById(R.id.update_dialog_iv_close);
        // The progress text stays hidden until the downloading screen is shown.
        progressTV.setVisibility(View.GONE);

        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Click handling depends on currentState; FAILURE dismisses the dialog; NO_START,
                // BACKGROUND_DOWNLOADING, SUCCEFUL and CANCEL fall through with no listener call and
                // no state change, so a click in those states is only reported to analytics.
                switch (currentState){
                    case WAIT_DOWNLOAD://等待下载
                        if(clickListener!=null){
                            clickListener.onUpdateClick();
                        }

                        // Only the state moves here; the text still reads as the wait screen until
                        // the caller calls showDownloadingStateDialog.
                        currentState = DialogState.DOWNLOADING;

                        /**
                         * 用户点击了立即更新按钮
                         */
                        ActionTrackUtil.trackEvent(context,"click_device_update_view","click the update now button of update device dialog");
                        break;
                    case DOWNLOADING://下载中
                        if(clickListener!=null){
                            clickListener.onBackgroudDownloadClick();
                        }
                        currentState = DialogState.BACKGROUND_DOWNLOADING;

                        /**
                         * 用户点击了后台更新按钮
                         */
                        ActionTrackUtil.trackEvent(context,"click_device_update_bg_view","click the background update button of update device dialog");
                        break;
                    case UPDATING://更新中
                        if(clickListener!=null){
                            clickListener.onConfirmClick();
                        }
                        // UPDATING is kept, so repeated confirm clicks keep calling onConfirmClick
                        // without leaving this state.
                        currentState = DialogState.UPDATING;
                        break;
                    case FAILURE://失败
                        dismiss();
                        break;
                }
                // Runs after the switch for every state, including those that match no case.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The close button reports cancel and records CANCEL without dismissing here; from CANCEL,
        // showUpdatingStateDialog and setDownloadProgress do nothing.
        closeDialogTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onCancelClick();
                }
                currentState = DialogState.CANCEL;

                /**
                 * 用户点击了关闭按钮
                 */
                ActionTrackUtil.trackEvent(context,"click_device_update_close_view","click the close button of update device dialog");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap outside the dialog cannot cancel it, so the state only changes through the buttons
        // or the caller.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The text is replaced by the next show method call, since each one sets the confirm button
     * text.
     */
    public void setButtonText(String string){
        confirmTV.setText(string);
    }

    public void setClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Every show() call goes back to the wait screen, resetting progress to 0 and the state to
     * WAIT_DOWNLOAD.
     */
    @Override
    public void show() {
        showWaitStateDialog();
    }

    /**
     * The content message is not reset here, so a message set with setContentMsg before show()
     * stays visible.
     */
    public void showWaitStateDialog(){
        downloadProgress = 0;
        closeDialogTV.setVisibility(View.VISIBLE);
        progressTV.setVisibility(View.GONE);
        confirmTV.setText(context.getString(R.string.update_now));
        currentState = DialogState.WAIT_DOWNLOAD;
        super.show();
    }

    public void showDownloadingStateDialog(){
        closeDialogTV.setVisibility(View.GONE);
        progressTV.setVisibility(View.VISIBLE);
        contentMsgTV.setText(context.getString(R.string.new_firmware_downloading));
        confirmTV.setText(context.getString(R.string.background_update));
        currentState = DialogState.DOWNLOADING;
        super.show();
    }

    public void showUpdatingStateDialog(){
        // Entry is gated: from WAIT_DOWNLOAD, FAILURE or CANCEL the call does nothing, and the
        // dialog is not shown.
        if(DialogState.DOWNLOADING == currentState  ||  DialogState.BACKGROUND_DOWNLOADING == currentState){
            closeDialogTV.setVisibility(View.GONE);
            progressTV.setVisibility(View.GONE);
            contentMsgTV.setText(context.getString(R.string.updating_please_wait));
            confirmTV.setText(context.getString(R.string.confirm));
            currentState = DialogState.UPDATING;
            super.show();
        }
    }

    public void showUpdateFailureDialog(){
        closeDialogTV.setVisibility(View.VISIBLE);
        progressTV.setVisibility(View.GONE);
        // This shows the failure message with the updating view's button text; the close button
        // is shown again and confirm dismisses the dialog.
        contentMsgTV.setText(context.getString(R.string.device_update_failed));
        confirmTV.setText(context.getString(R.string.confirm));
        currentState = DialogState.FAILURE;
        super.show();
    }

    /**
     * Progress applies only while downloading; for example, 42 in DOWNLOADING shows "42%", but the
     * same call in UPDATING is ignored. The value is not clamped.
     */
    public void setDownloadProgress(int progress){
        if((DialogState.DOWNLOADING == currentState) || (DialogState.BACKGROUND_DOWNLOADING == currentState)){
            this.downloadProgress = progress;
            progressTV.setText(progress + "%");
        }
    }

    public void setGravity(int gravity){
        contentMsgTV.setGravity(gravity);
    }

    /**
     * Downloading, updating and failure screens overwrite this text, so it only lasts on the wait
     * screen.
     */
    public void setContentMsg(String msg){
        contentMsgTV.setText(msg);
    }

    /**
     * Styled text keeps its spans, with the same overwrite rules as the plain-string version.
     */
    public void setContentMsg(SpannableStringBuilder msg){
        contentMsgTV.setText(msg);
    }

}
