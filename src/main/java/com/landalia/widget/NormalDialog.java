/*
 * Labels, colours and listeners are stored by the setters, and the views are built only when a
 * show method runs, so labels and colours must be set before showing. setTitle and setContentStr
 * also update views that are already built. Each show method builds a fresh panel that replaces
 * the previous content. A main-thread handler runs the time-out task, and dismiss cancels it, so a
 * dialog closed in any way does not fire the time-out later.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landalia.data.Contact;

/**
 * The app's general dialog. showDialog() shows it in the form chosen by setStyle (2: waiting, with
 * a spinner and the title; otherwise title, message and the ok / cancel buttons);
 * showLoadingDialog() shows a spinner whose cancel reports the loading mark; showAlarmDialog()
 * shows an alarm with ok / cancel / delete and a close-voice control; showModeSelectDialog() lists
 * the work modes. A time-out set with setTimeOut dismisses the dialog and calls the time-out
 * listener.
 */
public class NormalDialog extends BaseDialog {
    public Context context;
    /**
     * Empty strings make label() fall back to the platform cancel, ok or no texts, and make
     * titleAndContent hide the title or message.
     */
    public String title = "", content = "", btnStr1 = "", btnStr2 = "", btnStr3 = "";
    /**
     * A button colour of 0 keeps the colour buttons() gives; loadingMark is handed back to the
     * custom cancel listener.
     */
    public int style, loadingMark, btn1Color, btn2Color;
    public long timeOut;
    public Contact mContact;
    public OnButtonOkListener onButtonOkListener;
    public OnButtonCancelListener onButtonCancelListener;
    public OnCustomCancelListner onCustomCancelListner;
    public OnNormalDialogTimeOutListner onNormalDialogTimeOutListner;
    public OnAlarmClickListner onAlarmClickListner;
    public onDialogItemClick onDialogItemClick;
    public TextView tvTitle, tvContent;
    /**
     * Bound to the main looper, so the time-out runs on the UI thread whichever thread calls
     * setTimeOut.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            // If the dialog is not showing when the delay ends, for example if it was never shown,
            // neither dismiss nor the listener runs.
            if (isShowing()) {
                dismiss();
                if (onNormalDialogTimeOutListner != null) {
                    onNormalDialogTimeOutListner.onTimeOut();
                }
            }
        }
    };

    public NormalDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NormalDialog(Context context, String title, String content, String btnStr1, String btnStr2) {
        this(context);
        this.title = title;
        this.content = content;
        this.btnStr1 = btnStr1;
        this.btnStr2 = btnStr2;
    }

    @Override
    public void setTitle(CharSequence title) {
        // null is stored as "", so the next built panel hides the title view.
        this.title = title == null ? "" : title.toString();
        // tvTitle exists only after a show method has built it; before that the text is only
        // stored for the next build.
        if (tvTitle != null) tvTitle.setText(this.title);
    }

    @Override
    public void setTitle(int id) {
        setTitle(context.getString(id));
    }

    public void setContentStr(String content) {
        this.content = content;
        if (tvContent != null) tvContent.setText(content);
    }

    public void setContentStr(int id) {
        setContentStr(context.getString(id));
    }

    public void setbtnStr1(String s) { btnStr1 = s; }

    public void setbtnStr1(int id) { btnStr1 = context.getString(id); }

    public void setbtnStr2(String s) { btnStr2 = s; }

    public void setbtnStr2(int id) { btnStr2 = context.getString(id); }

    public void setbtnStr3(int id) { btnStr3 = context.getString(id); }

    public void setBtn1_color(int color) { btn1Color = color; }

    public void setBtn2_color(int color) { btn2Color = color; }

    public void setStyle(int style) { this.style = style; }

    public void setLoadingMark(int mark) { loadingMark = mark; }

    public void setmContact(Contact contact) { mContact = contact; }

    public void setOnButtonOkListener(OnButtonOkListener l) { onButtonOkListener = l; }

    public void setOnButtonCancelListener(OnButtonCancelListener l) { onButtonCancelListener = l; }

    public void setOnCustomCancelListner(OnCustomCancelListner l) { onCustomCancelListner = l; }

    public void setOnNormalDialogTimeOutListner(OnNormalDialogTimeOutListner l) { onNormalDialogTimeOutListner = l; }

    public void setOnAlarmClickListner(OnAlarmClickListner l) { onAlarmClickListner = l; }

    public void setOnDialogItemClick(onDialogItemClick l) { onDialogItemClick = l; }

    /** Dismisses the dialog and calls the time-out listener after the given milliseconds. */
    public void setTimeOut(long ms) {
        timeOut = ms;
        // Removing first keeps only one pending time-out. setTimeOut(10000) followed by
        // setTimeOut(5000) fires once, 5 s after the second call.
        handler.removeCallbacks(timeOutTask);
        handler.postDelayed(timeOutTask, ms);
    }

    public void cancelTimeOut() {
        handler.removeCallbacks(timeOutTask);
    }

    public void cancelTimer() {
        cancelTimeOut();
    }

    @Override
    public void dismiss() {
        // Cancelling here also covers dismisses from the button handlers, so the time-out listener
        // never runs after such a close.
        cancelTimeOut();
        super.dismiss();
    }

    public void showDialog() {
        // Style 2 shows a spinner that cannot be cancelled, with the title; any other value,
        // including the default 0, shows the button form.
        if (style == 2) {
            showLoading(title, false);
        } else {
            showNormalDialog();
        }
    }

    /** Title, message and the two buttons: ok calls the ok listener, cancel the cancel listener. */
    public void showNormalDialog() {
        LinearLayout p = titleAndContent();
        // buttons() returns the left button first: b[0] is cancel (btnStr2) and b[1] is ok
        // (btnStr1).
        TextView[] b = buttons(p, label(btnStr2, android.R.string.cancel), label(btnStr1, android.R.string.ok));
        if (btn2Color != 0) b[0].setTextColor(btn2Color);
        if (btn1Color != 0) b[1].setTextColor(btn1Color);
        b[0].setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, and dismiss also stops a pending
            // time-out.
            dismiss();
            if (onButtonCancelListener != null) onButtonCancelListener.onClick();
        });
        b[1].setOnClickListener(v -> {
            dismiss();
            if (onButtonOkListener != null) onButtonOkListener.onClick();
        });
        setPanel(p);
        show();
    }

    /**
     * The mobile-network tip: title, message, ok (btnStr1) calls the ok listener, cancel
     * (btnStr2) cancels the dialog, so the owner's cancel listener hears it.
     */
    public void showNetTipDialog() {
        LinearLayout p = titleAndContent();
        TextView[] b = buttons(p, label(btnStr2, android.R.string.cancel), label(btnStr1, android.R.string.ok));
        // cancel() rather than dismiss: Dialog.cancel runs any OnCancelListener set on the dialog
        // and then dismisses it.
        b[0].setOnClickListener(v -> cancel());
        b[1].setOnClickListener(v -> {
            dismiss();
            if (onButtonOkListener != null) onButtonOkListener.onClick();
        });
        setPanel(p);
        show();
    }

    /** A spinner; cancelling it reports the loading mark to the custom cancel listener. */
    public void showLoadingDialog() {
        showLoading(title, true);
    }

    /** A spinner that cannot be cancelled. */
    public void showLoadingDialog2() {
        showLoading(title, false);
    }

    private void showLoading(String text, boolean cancelable) {
        LinearLayout p = panel(context);
        p.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 20));
        p.addView(new ProgressBar(context));
        // Without a title, tvTitle is not reassigned and still refers to a view from an earlier
        // build, if there was one.
        if (!TextUtils.isEmpty(text)) {
            tvTitle = text(context, 15, 0xff333333);
            tvTitle.setText(text);
            p.addView(tvTitle);
        }
        // Touching outside never cancels; when cancelable, only the back key can, and that reports
        // loadingMark.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        if (cancelable) {
            // The cancel listener is registered only on the cancelable path.
            setOnCancelListener(d -> {
                if (onCustomCancelListner != null) onCustomCancelListner.onCancle(loadingMark);
            });
        }
        // The panel is sized to wrap its content around the spinner.
        setContentView(p, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background leaves only the panel visible.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        show();
    }

    /**
     * An alarm of the device contactId: ok (btnStr1), cancel (btnStr2) and, for a bound device,
     * delete (btnStr3); the close-voice control asks the listener to silence the device.
     */
    public void showAlarmDialog(boolean isBounded, String contactId) {
        LinearLayout p = titleAndContent();
        AlarmCloseVoice closeVoice = new AlarmCloseVoice(context, contactId);
        closeVoice.setcloseClickListener((id, st) -> {
            // Passes the control itself so the listener can update it; the values from the
            // control's own callback are not used, and contactId is passed instead.
            if (onAlarmClickListner != null) onAlarmClickListner.onCloceVoice(contactId, closeVoice);
        });
        p.addView(closeVoice);
        // For a bound device the three buttons are cancel, delete (btnStr3, defaulting to the
        // platform "no" text) and ok; otherwise they are cancel and ok. b[0] is cancel in both
        // cases.
        TextView[] b = isBounded ? buttons(p, label(btnStr2, android.R.string.cancel), label(btnStr3, android.R.string.no), label(btnStr1, android.R.string.ok))
                : buttons(p, label(btnStr2, android.R.string.cancel), label(btnStr1, android.R.string.ok));
        Dialog self = this;
        b[0].setOnClickListener(v -> {
            // With a listener set, the dialog stays open until the listener dismisses it; without
            // one, each button just closes it.
            if (onAlarmClickListner != null) onAlarmClickListner.onCancelClick(contactId, isBounded, self);
            else dismiss();
        });
        // The last button is ok in both layouts, so one index serves both.
        b[b.length - 1].setOnClickListener(v -> {
            if (onAlarmClickListner != null) onAlarmClickListner.onOkClick(contactId, isBounded, self);
            else dismiss();
        });
        if (isBounded) {
            b[1].setOnClickListener(v -> {
                if (onAlarmClickListner != null) onAlarmClickListner.onDeleteClick(contactId, isBounded, self);
                else dismiss();
            });
        }
        setPanel(p);
        show();
    }

    /** Lists the work modes; a click reports the chosen mode (type) and the current one. */
    public void showModeSelectDialog(int mode) {
        LinearLayout p = panel(context);
        // Always three items labelled 1 to 3, and item i stands for mode i, so a mode outside 0 to
        // 2 highlights none.
        for (int i = 0; i < 3; i++) {
            final int type = i;
            TextView item = text(context, 16, i == mode ? 0xff2b8cf6 : 0xff333333);
            item.setText(String.valueOf(i + 1));
            item.setPadding(0, dp(context, 12), 0, dp(context, 12));
            item.setOnClickListener(v -> {
                dismiss();
                // Reports the picked index as type and the mode passed in as mode: choosing the
                // second item while mode is 0 gives type 1 and mode 0.
                if (onDialogItemClick != null) onDialogItemClick.onItemClick(v, mContact, type, mode);
            });
            p.addView(item);
        }
        setPanel(p);
        show();
    }

    private LinearLayout titleAndContent() {
        LinearLayout p = panel(context);
        // Rebuilt on each call, so later setTitle and setContentStr calls change the views of the
        // latest panel.
        tvTitle = text(context, 17, 0xff333333);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent = text(context, 15, 0xff666666);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        p.addView(tvTitle);
        p.addView(tvContent);
        return p;
    }

    private CharSequence label(String s, int def) {
        // null or "" falls back to the platform string def.
        return TextUtils.isEmpty(s) ? context.getString(def) : s;
    }

    public interface OnButtonOkListener {
        void onClick();
    }

    public interface OnButtonCancelListener {
        void onClick();
    }

    public interface OnCustomCancelListner {
        void onCancle(int mark);
    }

    public interface OnNormalDialogTimeOutListner {
        void onTimeOut();
    }

    public interface OnAlarmClickListner {
        void onOkClick(String contactId, boolean isBounded, Dialog dialog);

        void onCancelClick(String contactId, boolean isBounded, Dialog dialog);

        void onDeleteClick(String contactId, boolean isBounded, Dialog dialog);

        void onCloceVoice(String contactId, AlarmCloseVoice closeVoice);
    }

    public interface onDialogItemClick {
        void onItemClick(View v, Contact contact, int type, int mode);
    }
}
