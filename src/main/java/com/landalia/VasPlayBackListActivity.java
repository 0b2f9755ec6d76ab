/*
 * Hosts two playback fragments for one device contact, a cloud playback fragment and a local
 * time-based one, and switches between them from a tab title. onCreate reads the contact and flags
 * from the launching intent and closes at once if no contact was passed. Otherwise it decides
 * through isShowCloud whether cloud playback is offered, starting the download service and
 * creating the cloud fragment only in that case, and then adds the first fragment chosen from the
 * type saved for this contact. Later tab taps go through changeFragment, which saves the new
 * choice again. Every exit path goes through backAction, which unregisters both fragments'
 * receivers before finishing; the activity's own receiver is registered in onCreate and released
 * in onDestroy.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.landalia.activity.BaseActivity;
import com.landalia.activity.vas.cloudplayback.PlayBackDownloadListActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.playback.cloud.CloudPlayBackFragment;
import com.landalia.fragment.playback.local.LocalPlayBackTimeBaseFragment;
import com.landalia.global.PlaybackDownloadService;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.SelectPlaybackTitle;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.fenrevo.iotvideo.utils.LogUtils;
public class VasPlayBackListActivity extends BaseActivity {
    public static final String TAG = "VasPlayBackListActivity";

    public CloudPlayBackFragment cloudPlayBackFragment;
    public LocalPlayBackTimeBaseFragment timeBaseFragment;
    public Context context;
    public ConfirmDialog deleteDialog;

    public Contact contact;
    public boolean isRegFilter = false;

    /**
     * Loaded in onCreate from the type last saved for this contact, then forced to 0 when the
     * device is offline or directShowCloud is set; after that it only picks the first fragment.
     */
    public int scanPlaybackType = 0;//回放类型 0云回放 1本地回放
    public boolean isShowCloudPlayback;//是否显示云回放

    public RelativeLayout playback_tab_rl;
    public SelectPlaybackTitle playbackTitle;
    public int connectType;
    public boolean directShowCloud;
    public ImageView ivRedPoint;
    public ImageView tvDownloadList;

    /**
     * Listens for the two actions added in regFilter. The finish action closes the screen unless
     * it is already finishing. The delete action shows the dialog only when the broadcast's
     * deviceID equals this contact's real ID, so an empty, missing or different ID is ignored.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.FINISH_PLAYBACKLIST")) {
                if (!VasPlayBackListActivity.this.isFinishing()) {
                    backAction();
                }
            } else if (intent.getAction().equals("com.quareza.RET_DELETE_VISITOR")) {
                String _id = intent.getStringExtra("deviceID");
                if (!TextUtils.isEmpty(_id) && _id.equals(contact.getRealContactID())) {
                    showDeleteDialog();
                }

            }
        }

    };

    /**
     * The one shared exit path, used by the back button, back key, broadcasts, dialogs and denied
     * permissions. Either fragment may still be null here, for example when onCreate returned
     * early.
     */
    private void backAction() {
        LogUtils.d(TAG, "backAction");
        if (cloudPlayBackFragment != null) {
            cloudPlayBackFragment.unRegisterReceiver();
        }
        if (timeBaseFragment != null) {
            timeBaseFragment.unRegisterReceiver();
        }
        finish();

    }

    private void initView() {
        tvDownloadList = findViewById(R.id.tv_download_list);
        ivRedPoint = findViewById(R.id.iv_red_point);
        playbackTitle = findViewById(R.id.playback_title);
        playback_tab_rl = findViewById(R.id.playback_tab_rl);
        tvDownloadList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cloudPlayBackFragment != null) {
                    cloudPlayBackFragment.pausePlay();
                }
                startActivity(new Intent(VasPlayBackListActivity.this, PlayBackDownloadListActivity.class));
                ivRedPoint.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction();
            }
        });

        // Runs after the null check in onCreate, so contact is set; the title is told whether to
        // offer the cloud tab before any fragment exists.
        playbackTitle.isSupportCloud(isShowCloud());
        playbackTitle.setOnSelectListener(new SelectPlaybackTitle.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                changeFragment(index == 0);
            }
        });

    }

    /**
     * Cloud playback needs all six conditions. For example, a contact whose add type is 2 never
     * gets the cloud tab even when the intent flag is true. Callers must ensure contact is
     * non-null.
     */
    private boolean isShowCloud() {
        return isShowCloudPlayback
                && contact.isSupportVas
                && VasGetInfoUtils.isSupportVas()
                && contact.getAddType() != 2
                && contact.contactType != 2
                && !contact.isSupport4G();
    }

    /**
     * Pauses cloud playback before leaving it. Any fragment not yet attached is added to the same
     * container, then one is hidden and the other shown. The choice is stored per contactId as 0
     * for cloud and 1 for local, the same values onCreate reads back.
     */
    public void changeFragment(boolean isCloudFragment) {
        if (!isCloudFragment) {
            if (cloudPlayBackFragment != null) {
                cloudPlayBackFragment.pausePlay();
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != cloudPlayBackFragment && !cloudPlayBackFragment.isAdded()) {
            transaction.add(R.id.realtabcontent, cloudPlayBackFragment);
        }
        if (null != timeBaseFragment && !timeBaseFragment.isAdded()) {
            transaction.add(R.id.realtabcontent, timeBaseFragment);
        }
        if (isCloudFragment) {
            tvDownloadList.setVisibility(View.VISIBLE);
            transaction.hide(timeBaseFragment).show(cloudPlayBackFragment);
            if (contact != null) {
                SharedPreferencesManager.getInstance().putLastPlayBackType(this, contact.contactId, 0);
            }
        } else {
            LogUtils.print("changeFragment");

            tvDownloadList.setVisibility(View.INVISIBLE);
            transaction.hide(cloudPlayBackFragment).show(timeBaseFragment);
            if (contact != null) {
                SharedPreferencesManager.getInstance().putLastPlayBackType(this, contact.contactId, 1);
            }
        }

        transaction.commit();
    }

    /**
     * While a listener is set, every key event goes to it, its result is ignored, and super is not
     * called, so onKeyDown's back handling does not run during that time.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (listener != null) {
            listener.onFragmentKeyEvent(event);
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setFragmentKeyEventListener(FragmentKeyEventListener listener) {
        this.listener = listener;
    }

    public interface FragmentKeyEventListener {
        boolean onFragmentKeyEvent(KeyEvent keyEvent);
    }

    /**
     * Set by a fragment through setFragmentKeyEventListener; null means keys follow normal
     * dispatch.
     */
    public FragmentKeyEventListener listener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 14: if the two storage permissions are not both granted after returning, the
        // screen closes.
        if (14 == requestCode) {
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"};
            if (!PermissionUtils.hasPermissions(this, permissions)) {
                backAction();
            }
        } else if (20 == requestCode) {
            // Request 20 is handed to the update helper.
            AppUpdateUtil.getInstance().onSettingPermissionResult(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The tab bar is shown only in portrait; landscape hides it and applies the light status
        // bar flag again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            playback_tab_rl.setVisibility(View.VISIBLE);
        } else {
            playback_tab_rl.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Makes the status bar transparent with dark icons on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color._00000000));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.cloud_playback_activity);
        isShowCloudPlayback = getIntent().getBooleanExtra("isShowCloudPlayback", false);
        directShowCloud = getIntent().getBooleanExtra("directShowCloud", false);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        connectType = getIntent().getIntExtra("connectType", 0);
        LogUtils.print("isShowCloud = " + isShowCloudPlayback + ","
                + VasGetInfoUtils.isSupportVas() + ","
                + (contact == null ? "null" : String.valueOf(contact.getAddType())));
        // Without a contact nothing below runs, so the fragments, views and receiver stay unset;
        // isRegFilter stays false, so onDestroy skips unregistering.
        if (contact == null) {
            backAction();
            return;
        }
        initView();
        // An added contact with add type 2 and password "0" gets the unusable dialog, but setup
        // continues.
        if (contact.getAddType() == 2 && "0".equals(contact.getPassword())) {
            showUnUseDialog();
        }

        // The download service starts only when cloud playback is offered, matching the download
        // list button that shows only with the cloud fragment.
        if (isShowCloud()) {
            // 开启下载后台任务
            Intent intent = new Intent(this, PlaybackDownloadService.class);
            startService(intent);
        }
        regFilter();
        // The local fragment is always created, whether or not cloud is offered, because it is the
        // fallback view.
        if (timeBaseFragment == null) {
            //时间回放列表
            timeBaseFragment = new LocalPlayBackTimeBaseFragment();
            timeBaseFragment.setContact(contact);
            timeBaseFragment.setConnectType(connectType);

        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (contact != null) {
            scanPlaybackType = SharedPreferencesManager.getInstance().getLastPlayBackType(this, contact.contactId);
        }
        /*如果不在线或指定直接显示云回放 强制进入云回放*/
        if (contact.onLineState == 0 || directShowCloud) {
            scanPlaybackType = 0;
        }
        if (isShowCloud()) {
            //云存储回放列表
            if (cloudPlayBackFragment == null) {
                cloudPlayBackFragment = new CloudPlayBackFragment();
                cloudPlayBackFragment.setOnCloudPlaybackListener(new CloudPlayBackFragment.OnCloudPlaybackListener() {
                    @Override
                    public void onDownload() {
                        ivRedPoint.setVisibility(View.VISIBLE);
                    }
                });
                cloudPlayBackFragment.setContact(contact);

            }
            // Only the selected fragment is added now; the other is attached later by
            // changeFragment. Select mode 0 marks the cloud tab and 1 the local tab.
            if (scanPlaybackType == 0) {
                playbackTitle.setSelectMode(0);
                tvDownloadList.setVisibility(View.VISIBLE);
                transaction.add(R.id.realtabcontent, cloudPlayBackFragment).show(cloudPlayBackFragment).commit();
            } else {
                tvDownloadList.setVisibility(View.INVISIBLE);
                playbackTitle.setSelectMode(1);
                transaction.add(R.id.realtabcontent, timeBaseFragment).show(timeBaseFragment).commit();
            }
        } else {
            tvDownloadList.setVisibility(View.INVISIBLE);
            playbackTitle.setSelectMode(1);

            transaction.add(R.id.realtabcontent, timeBaseFragment).show(timeBaseFragment).commit();
        }

        // Of the three password callbacks, only knowClick acts, and it closes the screen.
        setClickListener(new pwdErrorClickListener() {

            @Override
            public void inputPwdClick(InputPasswordDialog inputPwdDialog, String pwd, String deviceId) {
            }

            @Override
            public void cancleClick() {
            }

            @Override
            public void knowClick() {
                backAction();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only after regFilter ran avoids the exception that unregisterReceiver
        // throws for a receiver that was never registered.
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press is consumed here, so it never reaches onBackPressed through this
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backAction();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes again if resumed without a contact, since onCreate's early finish does not stop
        // onResume.
        if (contact == null) {
            backAction();
        }
    }

    /**
     * The flag is set before registering so onDestroy knows to release the receiver.
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.FINISH_PLAYBACKLIST");
        intentFilter.addAction("com.quareza.RET_DELETE_VISITOR");
        registerReceiver(br, intentFilter);
    }

    public void showDeleteDialog() {
        LogUtils.print("showDeleteDialog");
        // Repeated delete broadcasts while the dialog is open do not stack extra dialogs.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        deleteDialog = new ConfirmDialog(context);
        deleteDialog.setTitle(context.getResources().getString(R.string.visitor_deleted));
        deleteDialog.setGravity(Gravity.CENTER);
        deleteDialog.setTxButton(context.getResources().getString(R.string.sure));
        // Confirming dismisses the dialog and then leaves through backAction.
        deleteDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                VasPlayBackListActivity.this.backAction();
            }
        });
        deleteDialog.show();
    }

    @Override
    public int getActivityInfo_2() {
        return 32;
    }
}
