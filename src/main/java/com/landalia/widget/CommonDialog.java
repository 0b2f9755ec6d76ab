/*
 * A confirm/cancel dialog built through its nested Builder, which gathers the title, message,
 * button texts, width and flags, with defaults for each. The private constructor copies the
 * Builder's values and calls initView, which inflates the layout, fills in the texts, sets title
 * and no-remind visibility, wires the listeners and applies the window width. Both buttons dismiss
 * the dialog before calling OnCommonDialogClickListener, and the checkbox reports to
 * OnNoRemindListener. The setters after the constructor change views that already exist, since
 * construction inflates them.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonDialog extends BaseDialog {
    public String title, msg, cancel, ok;
    public TextView tvTitle, tvMsg, tvCancel, tvOk;

    public Context context;

    public int width, height;
    public WindowManager.LayoutParams layoutParams;

    public boolean isNoTitle;
    public RelativeLayout rlTitle;

    public boolean noRemind;
    public RelativeLayout rlNoRemind;
    public CheckBox cbNoRemind;

    public OnCommonDialogClickListener commonDialogClickListener;
    public OnNoRemindListener remindListener;

    /**
     * setContentView must run before the findViewById calls, because the views come from this
     * layout.
     */
    private void initView() {
        setContentView(R.layout.view_common_dialog);

        rlTitle = findViewById(R.id.title_rl);
        tvTitle = findViewById(R.id.tv_title);
        tvMsg = findViewById(com.raltara.GWAdSDK.R.id.content_text);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        rlNoRemind = findViewById(R.id.rl_snooze);
        cbNoRemind = findViewById(R.id.cb_snooze);

        tvTitle.setText(title);
        tvMsg.setText(msg);
        tvOk.setText(ok);
        tvCancel.setText(cancel);

        // The message sits 20dp from the top when there is no title and 8dp below the title
        // otherwise.
        rlTitle.setVisibility(isNoTitle ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams tvMsgParam = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
        if (isNoTitle) {
            tvMsgParam.topMargin = Utils.dip2px(MyApp.app, 20);
        } else {
            tvMsgParam.topMargin = Utils.dip2px(MyApp.app, 8);
        }

        if (rlNoRemind != null) {
            // The "don't remind" row appears only when noRemind was requested.
            rlNoRemind.setVisibility(noRemind ? View.VISIBLE : View.GONE);
        }

        initListener();

        // Only the width is written to the window attributes here; the height is applied only
        // through setHeight.
        layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.Common_Dialog_Anim);
        // Touching outside does not close the dialog, so the user has to pick a button.
        setCanceledOnTouchOutside(false);
    }

    private void initListener() {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        tvOk.setOnClickListener(v -> {
            dismiss();
            if (commonDialogClickListener != null) {
                commonDialogClickListener.onOkClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (commonDialogClickListener != null) {
                commonDialogClickListener.onCancelClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The check change is recorded for tracking whether or not a listener is registered.
        cbNoRemind.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (remindListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }
            remindListener.onNoRemind(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }

    public void setCommonDialogClickListener(OnCommonDialogClickListener commonDialogClickListener) {
        this.commonDialogClickListener = commonDialogClickListener;
    }

    public void setOnNoRemindListener(OnNoRemindListener remindListener) {
        this.remindListener = remindListener;
    }

    public static final class Builder {
        public Context context;
        public String title;
        public String msg;
        public String cancel;
        public String ok;
        public int width;
        public int height;
        public boolean isNoTitle;
        public boolean noRemind;

        /**
         * The defaults are the localized cancel and confirm strings, the x420 dimension for width,
         * WRAP_CONTENT for height, a visible title and a hidden no-remind row. title and msg stay
         * null unless they are set.
         */
        public Builder(Context context) {
            this.context = context;
            this.cancel = context.getString(com.jwsd.libzxing.R.string.cancel);
            this.ok = context.getString(R.string.confirm);
            this.width = (int) context.getResources().getDimension(R.dimen.x420);
            this.isNoTitle = false;
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.noRemind = false;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder msg(String content) {
            msg = content;
            return this;
        }

        public Builder cancel(String val) {
            cancel = val;
            return this;
        }

        public Builder ok(String val) {
            ok = val;
            return this;
        }

        public Builder width(int widthVal) {
            width = widthVal;
            return this;
        }

        public Builder height(int heightVal) {
            height = heightVal;
            return this;
        }

        public Builder isNoTitle(boolean val) {
            isNoTitle = val;
            return this;
        }

        public Builder noMindTip(boolean noRemind) {
            this.noRemind = noRemind;
            return this;
        }

        /**
         * Each call creates a new dialog with the Builder's current values.
         */
        public CommonDialog build() {
            return new CommonDialog(context, this);
        }
    }

    /**
     * Only Builder.build calls this. Because initView runs here, every view field is set by the
     * time build returns.
     */
    private CommonDialog(Context context, Builder builder) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.title = builder.title;
        this.msg = builder.msg;
        this.width = builder.width;
        this.height = builder.height;
        this.cancel = builder.cancel;
        this.ok = builder.ok;
        this.isNoTitle = builder.isNoTitle;
        this.noRemind = builder.noRemind;
        initView();
    }

    public void setOkColor(@ColorInt int color) {
        if (tvOk != null) {
            tvOk.setTextColor(color);
        }
    }

    public void setCancelColor(@ColorInt int color) {
        if (tvCancel != null) {
            tvCancel.setTextColor(color);
        }
    }

    /**
     * Repeats initView's visibility and margin rule, so that toggling the title after building
     * gives the same layout: 20dp without a title and 8dp with one.
     */
    public void setNoTitle(boolean noTitle) {
        isNoTitle = noTitle;
        if (rlTitle != null) {
            rlTitle.setVisibility(isNoTitle ? View.GONE : View.VISIBLE);
        }
        RelativeLayout.LayoutParams tvMsgParam = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
        if (isNoTitle) {
            tvMsgParam.topMargin = Utils.dip2px(MyApp.app, 20);
        } else {
            tvMsgParam.topMargin = Utils.dip2px(MyApp.app, 8);
        }
    }

    public void setNoRemind(boolean noRemind) {
        this.noRemind = noRemind;
        if (rlNoRemind != null) {
            rlNoRemind.setVisibility(noRemind ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleSize(int size) {
        if (tvTitle != null) {
            tvTitle.setTextSize(size);
        }
    }

    public void setTitle(String content) {
        if (tvTitle != null) {
            tvTitle.setText(content);
        }
    }

    public void setMsg(String content) {
        if (tvMsg != null) {
            tvMsg.setText(content);
        }
    }

    public void setCancel(String content) {
        if (tvCancel != null) {
            tvCancel.setText(content);
        }
    }

    public void setOk(String content) {
        if (tvOk != null) {
            tvOk.setText(content);
        }
    }

    /**
     * Reuses the layoutParams captured in initView and applies them to the window again.
     */
    public void setWidth(int width) {
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    public void setHeight(int height) {
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Called after the dialog has already been dismissed by the matching button.
     */
    public interface OnCommonDialogClickListener {
        void onOkClick();

        void onCancelClick();
    }

    public interface OnNoRemindListener {
        void onNoRemind(boolean ifNoRemind);
    }
}
