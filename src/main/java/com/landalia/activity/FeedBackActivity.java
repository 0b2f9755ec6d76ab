/*
 * Collects feedback text and an optional contact, then submits them in one request. submit checks
 * the text, reads the app's version name and disables the button while the request runs. onNext
 * and onError both re-enable the button, and the screen closes only when the server reports
 * success.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.T;
import com.cydara.entity.FeedbackInfoResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;

/**
 * Feedback form (opened from the help page): the text and a phone number or email to answer to
 * go to the server (HttpMethods.addFeedback) with the app version, the user ID and the phone
 * model.
 */
public class FeedBackActivity extends BaseActivity {

    public ImageView back_btn;
    public EditText et_content, et_contact;
    public Button btn_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        back_btn = findViewById(R.id.back_btn);
        et_content = findViewById(R.id.et_content);
        et_contact = findViewById(R.id.et_contact);
        btn_submit = findViewById(R.id.btn_submit);
        back_btn.setOnClickListener(v -> finish());
        btn_submit.setOnClickListener(v -> submit());
    }

    public void submit() {
        String content = et_content.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input counts as empty and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            T.showShort(this, R.string.scr_feedback_empty);
            return;
        }
        // The version stays empty if the package lookup fails, and the request still goes out.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        btn_submit.setEnabled(false);
        // Arguments in order: the trimmed contact (may be empty), the content, an empty string,
        // "0", the version, NpcCommon.mThreeNum and Build.MODEL.
        HttpMethods.getInstance().addFeedback(et_contact.getText().toString().trim(), content, "", "0", version,
                NpcCommon.mThreeNum, Build.MODEL, new SubscriberListener<FeedbackInfoResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(FeedbackInfoResult result) {
                        btn_submit.setEnabled(true);
                        // Either code 0 or error_code "0" counts as success. A null result or
                        // anything else shows the generic failure toast and keeps the form open
                        // for another try.
                        if (result != null && (result.getCode() == 0 || "0".equals(result.getError_code()))) {
                            T.showShort(FeedBackActivity.this, R.string.scr_feedback_sent);
                            finish();
                        } else {
                            T.showShort(FeedBackActivity.this, R.string.scr_failed);
                        }
                    }

                    @Override
                    public void onError(String error_code, Throwable throwable) {
                        btn_submit.setEnabled(true);
                        HttpErrorToastUtils.showErrorToast(error_code, FeedBackActivity.this);
                    }
                });
    }

    @Override
    public int getActivityInfo_2() {
        return 180;
    }
}
