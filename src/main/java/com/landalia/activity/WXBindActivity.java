/*
 * Runs a two-step account-binding screen for a third-party login. onCreate reads the login data
 * from the launching intent, shows the user's avatar and nickname, and puts WXBeforeBindFragment
 * in R.id.root. When that fragment calls back, towxbindfragment swaps in WXBindFragment with the
 * same arguments. A broadcast receiver is registered in onCreate and unregistered in onDestroy,
 * and it shows or closes one loading dialog shared across the screen. Activity results are passed
 * down the whole fragment tree, children included.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.landalia.fragment.WXBeforeBindFragment;
import com.landalia.fragment.WXBindFragment;
import com.landalia.global.MyApp;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.utils.T;
import com.landalia.widget.CircleImageView;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.LoginResult;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Implements ClickBindCallback so the first fragment can call towxbindfragment. It receives this
 * activity through setCallback in initComponent.
 */
public class WXBindActivity extends BaseActivity implements View.OnClickListener, WXBeforeBindFragment.ClickBindCallback {
    public static final String TAG = "WXBindActivity";
    public ImageView iv_back;
    public FragmentManager manager;
    /**
     * Holds only the latest transaction. Each fragment swap begins a new one because a transaction
     * can be committed only once.
     */
    public FragmentTransaction transaction;
    public TextView tv_title;
    public NormalDialog dialog;
    public Context mContext;
    public String wxUserInfo;

    public CircleImageView iv_headimg;
    public String headUrl;
    public TextView tx_name;
    public LoginResult loginResult; //当前用户信息

    public String fbLoginResult;
    public int loginType;
    /**
     * LINE登陆信息
     */
    public String lineProfile;

    public BroadcastReceiver br;

    {
        // The filter in regFilter admits only these two actions, so the switch covers every
        // broadcast this receiver gets.
        br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.quareza.SHOW_WXBIND_NETDIALOG":
                        showDialog();
                        break;
                    case "com.quareza.CLOSE_WXBIND_NETDIALOG":
                        closeDialog();
                        break;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_wxbind);
        manager = getSupportFragmentManager();
        // thirdType defaults to 1 when the intent omits it, and both fragments get it unchanged.
        loginType = getIntent().getIntExtra("thirdType", 1);
        loginResult = (LoginResult) getIntent().getSerializableExtra("loginResult");
        wxUserInfo = getIntent().getStringExtra("wxUserInfo");
        fbLoginResult = getIntent().getStringExtra("fbUserInfo");
        lineProfile = getIntent().getStringExtra("lineUserInfo");
        headUrl = getIntent().getStringExtra("headUrl");
        initComponent();
        regFilter();
    }

    private void initComponent() {
        iv_headimg = (CircleImageView) findViewById(R.id.iv_headimg);
        tx_name = (TextView) findViewById(R.id.tx_name);
        if (loginResult != null) {
            // Falls back to the avatar inside the login data, or to an empty string when that data
            // is missing. For example, an empty headUrl with data avatar X shows X.
            String resultHeadUrl = loginResult != null && loginResult.getData() != null
                    ? loginResult.getData().getHeadUrl() : "";
            // 优先使用传入的头像地址
            String shownHeadUrl = !TextUtils.isEmpty(headUrl) ? headUrl : resultHeadUrl;
            ImageLoaderUtils.getInstance(MyApp.app).loadWeixinHeader(shownHeadUrl, iv_headimg, R.drawable.default_header);

            // The nickname is only set when it is non-empty, so otherwise the layout's own text
            // stays.
            if (!TextUtils.isEmpty(loginResult.getNickName()))
                tx_name.setText(String.format(getResources().getString(R.string.login_name), loginResult.getNickName()));
        }

        transaction = manager.beginTransaction();

        Bundle bundle = new Bundle();
        // Only the first non-null payload is forwarded, checked in the order wxUserInfo,
        // fbUserInfo, LINE. The LINE value goes under the key lineProfile, not the intent's
        // lineUserInfo.
        if (wxUserInfo != null)
            bundle.putString("wxUserInfo", wxUserInfo);
        else if (fbLoginResult != null) {
            bundle.putString("fbUserInfo", fbLoginResult);
        } else if (lineProfile != null) {
            bundle.putString("lineProfile", lineProfile);
        }

        bundle.putString("headUrl", headUrl);
        bundle.putInt("thirdType", loginType);
        // The key here is LoginResult with a capital L, unlike the intent extra loginResult.
        bundle.putSerializable("LoginResult", loginResult);
        WXBeforeBindFragment wxbeforebindfragment = new WXBeforeBindFragment();//打开第一个fragment
        // The callback has to be attached here, since this fragment is the only one given a
        // callback.
        wxbeforebindfragment.setCallback(this);//设置监听
        wxbeforebindfragment.setArguments(bundle);
        transaction.replace(R.id.root, wxbeforebindfragment);
        transaction.commit();

        iv_back = (ImageView) findViewById(R.id.iv_back_wxbind);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText(String.format(getResources().getString(R.string.login_bottom_text),
                getResources().getString(R.string.app_name)));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {

        // Only the back arrow is handled, and it closes the whole screen.
        switch (view.getId()) {
            case R.id.iv_back_wxbind:
                finish();
                break;
        }
        // Tracking runs for every clicked view after the switch, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + "," + resultCode);
        // Each attached top-level fragment gets the result, followed by its descendants through
        // handleResult.
        if (manager.getFragments().size() > 0) {
            for (Fragment fragment : manager.getFragments()) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }



    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.SHOW_WXBIND_NETDIALOG");
        filter.addAction("com.quareza.CLOSE_WXBIND_NETDIALOG");
        registerReceiver(br, filter);
    }

    private void showDialog() {
        // Built lazily and reused, so repeated show broadcasts don't stack dialogs.
        if (dialog == null) {
            dialog = new NormalDialog(this);
            // 30 * 1000 gives 30000 as the timeout value. When it fires, the login_timeout string
            // is passed to T.showShort.
            dialog.setTimeOut(30 * 1000);
            dialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {

                @Override
                public void onTimeOut() {
                    T.showShort(mContext, R.string.login_timeout);
                }
            });
            dialog.setTitle(mContext.getResources().getString(R.string.login));
        }
        dialog.showLoadingDialog();
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes the next showDialog build a fresh dialog with its own
            // timeout and title.
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in regFilter. Without it, the registered receiver would
        // outlive the activity.
        unregisterReceiver(br);
        if (dialog != null) {
            // The timeout is cancelled before dismissing, so a dialog still pending at destruction
            // doesn't keep its timer.
            dialog.cancelTimeOut();
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * 将onActivityResult分发给fragment
     * 递归调用，对所有子Fragement生效
     *
     * @param parentFragment
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handleResult(Fragment parentFragment, int requestCode, int resultCode, Intent data) {
        // Depth first: the parent gets the result before its child fragments do.
        parentFragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragment = parentFragment.getChildFragmentManager().getFragments();
        // Null entries in the child list are skipped rather than recursed into.
        for (Fragment f : childFragment)
            if (f != null)
                handleResult(f, requestCode, resultCode, data);
    }

    @Override
    public int getActivityInfo_2() {
        return 95;
    }

    /**
     * 跳转到WXBIndfragment
     */
    @Override
    public void towxbindfragment() {
        // The title switches from the login prompt set in initComponent to wx_cb_login.
        tv_title.setText(R.string.wx_cb_login);
        transaction = manager.beginTransaction();
        // Builds the same bundle as initComponent from the same fields, with the same payload
        // priority.
        Bundle bundle = new Bundle();
        if (wxUserInfo != null)
            bundle.putString("wxUserInfo", wxUserInfo);
        else if (fbLoginResult != null) {
            bundle.putString("fbUserInfo", fbLoginResult);
        } else if (lineProfile != null) {
            bundle.putString("lineProfile", lineProfile);
        }

        bundle.putString("headUrl", headUrl);
        bundle.putInt("thirdType", loginType);
        bundle.putSerializable("LoginResult", loginResult);
        // No callback is set on this fragment. The replace is not added to the back stack, so back
        // navigation does not return to WXBeforeBindFragment.
        WXBindFragment wxBindFragment = new WXBindFragment();
        wxBindFragment.setArguments(bundle);
        transaction.replace(R.id.root, wxBindFragment);
        transaction.commit();
    }
}
