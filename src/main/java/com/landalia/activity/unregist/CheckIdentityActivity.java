/*
 * Asks the user to re-enter the login password before cancelling the account. The cancellation
 * reason type and description come in as extras from the previous page and are passed unchanged to
 * the server request. Edits to the password field set a clickable flag and swap the button
 * background. The next button opens a confirmation dialog only while that flag is set, and
 * confirming sends the trimmed password through IoTVideoHttpSend.unRegister. A loading dialog
 * covers the request, and a successful result opens the success screen. The eye checkbox switches
 * the field between plain and masked display.
 */
package com.landalia.activity.unregist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.landalia.activity.BaseActivity;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CheckIdentityActivity extends BaseActivity
{
	public Button next_btn;
	public EditText et_pwd;	
	public CheckBox cb_eye;
	public ImageView back_btn;
    public NormalDialog normalDialog;
    public int reasonType;
    public String reasonDesc;
    public NormalDialog loadingDialog;
    public Intent intent;
	/**
	 * Tracks whether the password field holds any text. It starts false, so the next button does
	 * nothing until the user types.
	 */
	public boolean clickable = false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_identity);
		initView();
		initData();
	}

	private void initData()
	{
        intent = getIntent();
        //获取上一个页面传递的注销原因和原因描述
        reasonType = intent.getIntExtra("ReasonType",0);
        reasonDesc = intent.getStringExtra("ReasonDesc");
		
		next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // When the flag is false the tap is only tracked and no dialog opens.
                if (clickable){
                    showImportentTipDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
		});
		
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		et_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The test is on the raw text, so an entry of only spaces enables the button here.
				// That input is caught later by the trimmed empty check in the dialog's OK
				// handler.
				if(TextUtils.isEmpty(s)){
					next_btn.setClickable(false);
					 clickable = false;
					next_btn.setBackground(getResources().getDrawable(R.drawable.after_text_changed_9db));
				}else{
                    clickable = true;
					next_btn.setClickable(true);
					next_btn.setBackground(getResources().getDrawable(R.drawable.after_text_changed));
				}
			}
		});
		
		cb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// After switching display mode the cursor is placed at the trimmed length. For
				// "abc  " it lands at 3, before the trailing spaces.
				if(isChecked){
	            	  et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	            	  String pswString = et_pwd.getText().toString().trim();
	            	  et_pwd.setSelection((pswString).length());
	                }else{
	            	  et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
	            	  String pswString = et_pwd.getText().toString().trim();
	            	  et_pwd.setSelection((pswString).length()); 
	                }
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});
		
	}

	private void initView()
	{
		next_btn = ((Button) findViewById(R.id.next_btn));
		et_pwd = ((EditText) findViewById(R.id.et_pwd));
		cb_eye = ((CheckBox) findViewById(R.id.cb_eye));
		back_btn = (ImageView) findViewById(R.id.track_event_button);
	}

    /**
     * 重要提示，弹框
     */
    private void showImportentTipDialog() {
        // A new dialog object is built on every confirmed tap of the next button. The OK listener
        // is attached after showDialog, and it fires only when the user presses OK.
        normalDialog = new NormalDialog(this);
        normalDialog.setTitle(getResources().getString(R.string.important_tip));
        normalDialog.setContentStr(R.string.unregister_content);
        normalDialog.setBtn1_color(getResources().getColor(R.color.dialog_btn1_text));
        normalDialog.setBtn2_color(getResources().getColor(R.color.dialog_btn2_text));
        normalDialog.setbtnStr1(R.string.confirm_2a9);
        normalDialog.setbtnStr2(R.string.cancel);
        normalDialog.showDialog();
        normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                String pwd = et_pwd.getText().toString().trim();
                // Trimmed again at confirm time: "   " yields an empty string, so a toast is shown
                // and no request is sent.
                if (TextUtils.isEmpty(pwd)){
                    Toast.makeText(CheckIdentityActivity.this,getResources().getString(R.string.password_empty_tip),Toast.LENGTH_LONG).show();
                }else {
                    unRegister(pwd);
                }
            }
        });
    }

    /**
     * 注销账号
     * @param pwd 登录密码
     */
    private void unRegister(String pwd) {
        // onStart shows the loading dialog, and both onError and onNext dismiss it if it is
        // showing. Only onNext moves on to the success screen.
        IoTVideoHttpSend.getInstance().unRegister(pwd, 0, reasonType, reasonDesc, new SubscriberListener<HttpResult>() {
            @Override
            public void onError(String msg, Throwable th) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                HttpErrorToastUtils.showErrorToast(msg,CheckIdentityActivity.this);
            }

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Intent intent = new Intent(CheckIdentityActivity.this, UnregistedSuccessActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A single loading dialog is created lazily and reused. The isShowing check keeps a repeated
     * onStart from showing it twice.
     */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoadingDialog2();
        }

    }
	@Override
	public int getActivityInfo_2() {
		return 155;
	}
}
