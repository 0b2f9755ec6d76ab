/*
 * Builds a dialog showing a privacy notice, two thirds as tall as the height DensityUtil reports,
 * with two tappable phrases inside the notice and yes/no buttons. The constructor runs initView,
 * which inflates the layout, links each phrase at its last occurrence in the full text, and wires
 * the buttons. Every tap goes to the one PolicyListener field. That field is checked for null only
 * when a tap happens, so setPolicyAndCheckListener may be called at any point after construction.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.utils.DensityUtil;
import com.jwsd.libzxing.R;

public class PrivatePolicyDialog extends BaseDialog {

    public TextView noTv;
    public TextView yesTv;
    public TextView content;
    public Context mContext;
    public PolicyListener listener;

    public PrivatePolicyDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public PrivatePolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.policy_dialog_layout, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only the height is changed, and the multiplication happens before the integer division,
        // so a reported height of 1920 gives 1280.
        layoutParams.height = DensityUtil.getScreenHeight(mContext) * 2 /3;
        view.setLayoutParams(layoutParams);
        yesTv = view.findViewById(R.id.tv_yes);
        noTv = view.findViewById(R.id.tv_no);
        content = view.findViewById(com.raltara.GWAdSDK.R.id.content);
        String allText = mContext.getString(R.string.privacy_tips);
        String privacyText = mContext.getString(R.string.privcy_policy_tips);
        String userRuleText = mContext.getString(R.string.User_agreemment);
        SpannableString spannableString = new SpannableString(allText);

        // lastIndexOf finds the final match, and a result of 0 (phrase at the very start) or -1
        // (absent) skips the link. The span runs from the start to start plus length, end
        // excluded, so a match at 12 of length 8 covers 12 to 20.
        int pP = allText.lastIndexOf(privacyText);
        if(pP > 0){
            spannableString.setSpan(new TextClick() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onPrivateClick();
                    }
                }
            }, allText.lastIndexOf(privacyText), allText.lastIndexOf(privacyText) + privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int pU = allText.lastIndexOf(userRuleText);
        if(pU > 0){
            spannableString.setSpan(new TextClick() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onUserClick();
                    }
                }
            }, allText.lastIndexOf(userRuleText), allText.lastIndexOf(userRuleText) + userRuleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The spanned text is used only when both phrases were linked. Otherwise the plain string
        // is appended and neither link appears.
        if(pP > 0 && pU > 0){
            content.append(spannableString);
        } else {
            content.append(allText);
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog before the listener runs.
                dismiss();
                if(listener != null){
                    listener.onPolicyConfirm();
                }
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onPolicyCancel();
                }
            }
        });
    }

    public void setPolicyAndCheckListener(PolicyListener listener){
        this.listener = listener;
    }

    public interface PolicyListener {

        void onPolicyConfirm();

        void onPolicyCancel();

        void onPrivateClick();

        void onUserClick();
    }

    /**
     * An inner, non-static class so updateDrawState can read mContext. The private constructor
     * limits subclasses to the anonymous spans created in this dialog.
     */
    public abstract class TextClick extends ClickableSpan {

        private TextClick() {}

        @Override
        public abstract void onClick(View widget);

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are drawn in tab_action_color with no underline, replacing ClickableSpan's
            // default style.
            ds.setColor(mContext.getResources().getColor(R.color.tab_action_color));
            ds.setUnderlineText(false);
        }
    }
}
