/*
 * Lets the user enter a nickname, checks it while they type and hands the trimmed result to an
 * OnNickNameListener. The constructor inflates dialog_input_nick_name, prefills the field and
 * installs a TextWatcher. The watcher greys out and disables the confirm button for empty text or
 * text with special characters, and cuts text longer than length. Confirm and cancel both hide the
 * keyboard and call the listener; the dialog does not dismiss itself.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.utils.SpecialCharactersUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class InputNickNameDialog extends BaseDialog {

    /**
     * Maximum number of characters kept. It is read on each text change, so setMaxInputLength
     * applies from the next edit on.
     */
    public int length = 15;
    public TextView titleTv ;
    public  OnNickNameListener mListener;
    public EditText nameEt;
    public String defaultText;
    /**
     * Used by the watcher for colors, strings and toasts, and for inflating the layout.
     */
    public Context context;

    /**
     * Works only after the constructor, because titleTv is looked up in initView.
     */
    public void setTitleTv(String msg){
        titleTv.setText(msg);
    }

    public void setOnNickNameListener(OnNickNameListener listener) {
        this.mListener = listener;
    }

    public InputNickNameDialog(Context context) {
        this(context, "");
    }

    public InputNickNameDialog(Context context, String nameText) {
        this(context, R.style.dialog, nameText);
    }

    public InputNickNameDialog(Context context, int themeResId, String nameText) {
        super(context, themeResId);
        this.context = context;
        this.defaultText = nameText;
        initView(nameText);
    }

    public void setMaxInputLength(int maxLength) {
        this.length = maxLength;
    }

    private void initView(String nameText) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_input_nick_name, null);
        setContentView(contentView);
        TextView yesTv = contentView.findViewById(R.id.tv_yes);
        TextView noTv = contentView.findViewById(R.id.tv_no);
        titleTv = contentView.findViewById(com.cydara.R.id.title);
        nameEt = contentView.findViewById(R.id.name_et);

        // The text is set before the watcher is added, so the prefilled name is not checked and
        // the confirm button keeps its layout state until the first edit.
        nameEt.setText(nameText);
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();

                // Empty text: confirm gets the dialog_yes_enabled color and stops being clickable.
                if (TextUtils.isEmpty(text)) {
                    yesTv.setTextColor(context.getResources().getColor(R.color.dialog_yes_enabled));
                    yesTv.setClickable(false);
                } else {
                    // Special characters show the invalid-name toast and disable confirm; the
                    // return skips the length check, so such text is not shortened.
                    if (SpecialCharactersUtil.containSpecialChar(text)) {
                        T.showLong(context,context.getString(R.string.nickname_invalid));
                        yesTv.setTextColor(context.getResources().getColor(R.color.dialog_yes_enabled));
                        yesTv.setClickable(false);
                        return;
                    }else {
                        yesTv.setTextColor(context.getResources().getColor(R.color.link_text_blue));
                        yesTv.setClickable(true);
                    }

                    // Example with length 15 and 17 characters: the toast shows 15, the text
                    // becomes the first 15 characters and the cursor moves to the end. setText
                    // fires afterTextChanged again, which now sees 15 characters and stops.
                    if (text.length() > length) {
                        try {
                            String notice = context.getResources().getString(R.string.nickname_notice);
                            T.showLong(context, String.format(notice, length + ""));
                            nameEt.setText(text.substring(0, length));
                            nameEt.setSelection(nameEt.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        yesTv.setOnClickListener(v -> {
            Utils.hindKeyBoard(v);

            if (mListener != null) {
                // Leading and trailing whitespace is removed before the listener sees the name.
                String name = nameEt.getText().toString().trim();
                mListener.onConfirmClick(name);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        noTv.setOnClickListener(v -> {
            Utils.hindKeyBoard(v);

            if (mListener != null) {
                mListener.onCancelClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    /**
     * Goes through the TextWatcher, so the new name is checked and shortened like typed input.
     */
    public void setNameEt(String name){
        nameEt.setText(name);
    }

    public void setHintColot(int color){
        nameEt.setHintTextColor(color);
    }

    public void setHintText(String text){
        nameEt.setHint(text);
    }
    /**
     * Unlike setNameEt, this also moves the cursor to the end of the new text.
     */
    public void setSelection(String name){
        if (nameEt!=null){
            nameEt.setText(name);
            nameEt.setSelection(name.length());
        }

    }

    public interface OnNickNameListener {
        public void onConfirmClick(String nickName);

        public void onCancelClick();
    }

}
