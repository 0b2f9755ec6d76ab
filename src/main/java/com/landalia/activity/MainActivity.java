/*
 * Hosts four tab fragments in one container and routes app-wide broadcasts to the right screens.
 * onCreate checks the login, binds the tab views, registers the receiver, starts the main service
 * unless on the hotspot, then shows tab 0 and handles the push extras. showFragment keeps exactly
 * one tab visible and keeps currFrag in step with the tab styling. getFrag reuses fragments by
 * tag, so a recreated activity does not add duplicates. logout runs at most once, whichever of the
 * two triggers comes first.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.fragment.ContactFrag;
import com.landalia.fragment.DiscoverFrag;
import com.landalia.fragment.KeyboardFrag;
import com.landalia.fragment.SettingFrag;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.global.WebApiConstants;
import com.landalia.iotvideo.monitor.IoTMonitorActivity;
import com.landalia.iotvideo.ui.setting.IotVideoControlActivity;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.LanguageTypeUtil;
import com.landalia.utils.ShowNoticeWindowUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.ConfirmDialog;
import com.cydara.entity.AppUpdateResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * 主界面: the bottom tabs devices (ContactFrag, 0), guard records (KeyboardFrag, 1), discover
 * (DiscoverFrag, 2) and me (SettingFrag, 3), shown and hidden in one container. Starts the main
 * service that keeps the P2P connection, opens what the device list's buttons ask for by
 * broadcast, and goes back to login when the session is lost or the account logs in elsewhere.
 * Extras from LogoActivity: isConnectApWifi, url (push page as a dialog), jpush_url (push page).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MainActivity";
    /**
     * Tags are indexed like the tabs array and currFrag. getFrag and showFragment look fragments
     * up by them, so their order must match the tab views built in initComponent.
     */
    public static final String[] FRAG_TAGS = {"ContactFrag", "KeyboardFrag", "DiscoverFrag", "SettingFrag"};
    public Context mContext;
    public ContactFrag contactFrag;
    public KeyboardFrag keyboardFrag;
    public DiscoverFrag discoverFrag;
    public SettingFrag settingFrag;
    public LinearLayout ll_tab;
    public TextView[] tabs;
    /**
     * currFrag starts at -1, so the first showFragment(0) call in onCreate is never skipped by the
     * same-tab check.
     */
    public int currFrag = -1;
    public boolean isConnectApWifi;
    /**
     * regFilter sets this flag so onDestroy unregisters the receiver only if it was registered.
     */
    public boolean isRegFilter = false;
    /**
     * The first logout call sets this flag, and later calls return at once. A session error and a
     * login-elsewhere notice arriving together therefore open the login screen once.
     */
    public boolean isLogout = false;
    /**
     * Holds the time of the last back press that showed the exit hint. It starts at 0, so the
     * first press always shows the hint.
     */
    public long exitTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        Utils.verifyLogin();
        isConnectApWifi = getIntent().getBooleanExtra("isConnectApWifi", false);
        initComponent();
        regFilter();
        // On the camera's hotspot there is no account to connect.
        if (!isConnectApWifi) {
            startMainService();
        }
        showFragment(0);
        // The add transaction runs now, so the devices fragment is attached before showWebDialog
        // is called on it below.
        getSupportFragmentManager().executePendingTransactions();
        String dialogUrl = getIntent().getStringExtra("url");
        String webUrl = getIntent().getStringExtra("jpush_url");
        // Both extras may be set. The dialog then goes over the devices tab, and the page opens on
        // top as its own activity.
        if (!TextUtils.isEmpty(dialogUrl)) {
            contactFrag.showWebDialog(dialogUrl, null);
        }
        if (!TextUtils.isEmpty(webUrl)) {
            startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", webUrl));
        }
        if (ShowNoticeWindowUtil.showNotice(mContext)) {
            ShowNoticeWindowUtil.showNoticeWindow(mContext);
        }
    }

    public void initComponent() {
        ll_tab = findViewById(R.id.ll_tab);
        // The order must match FRAG_TAGS. onClick turns a view's position in this array into the
        // tab index.
        tabs = new TextView[]{findViewById(R.id.tab_contact), findViewById(R.id.tab_keyboard),
                findViewById(R.id.tab_discover), findViewById(R.id.tab_setting)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    private void startMainService() {
        Intent intent = new Intent("com.quareza.service.MAINSERVICE");
        // setPackage makes the action intent explicit to this app, which startService requires for
        // service intents on Android 5 and later.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tapped view's position is the tab index; for example, tab_discover shows fragment 2.
        // Tapping the current tab does nothing, because showFragment returns early.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showFragment(i);
            }
        }
        // The click is reported to the analytics tracker after the tab switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** The tab now shown: 0 devices, 1 guard records, 2 discover, 3 me. */
    public int getCurrFrag() {
        return currFrag;
    }

    /** The tab's fragment: the one kept, the one the fragment manager restored, or a new one. */
    private Fragment getFrag(int index) {
        FragmentManager fm = getSupportFragmentManager();
        switch (index) {
            case 0:
                // The field is checked first, then the fragment manager by tag. After recreation,
                // the restored fragment is reused instead of a second one being added to the
                // container.
                if (contactFrag == null) contactFrag = (ContactFrag) fm.findFragmentByTag(FRAG_TAGS[0]);
                if (contactFrag == null) contactFrag = new ContactFrag();
                return contactFrag;
            case 1:
                if (keyboardFrag == null) keyboardFrag = (KeyboardFrag) fm.findFragmentByTag(FRAG_TAGS[1]);
                if (keyboardFrag == null) keyboardFrag = new KeyboardFrag();
                return keyboardFrag;
            case 2:
                if (discoverFrag == null) discoverFrag = (DiscoverFrag) fm.findFragmentByTag(FRAG_TAGS[2]);
                if (discoverFrag == null) discoverFrag = new DiscoverFrag();
                return discoverFrag;
            // Any index other than 0 to 2 gets the settings fragment.
            default:
                if (settingFrag == null) settingFrag = (SettingFrag) fm.findFragmentByTag(FRAG_TAGS[3]);
                if (settingFrag == null) settingFrag = new SettingFrag();
                return settingFrag;
        }
    }

    /**
     * Hides the other tabs (also those restored after the process was recreated) and shows the
     * chosen one, which hears it through onHiddenChanged.
     */
    public void showFragment(int index) {
        // Picking the same tab creates no transaction and leaves the tab styling as it is.
        if (index == currFrag) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < FRAG_TAGS.length; i++) {
            // The current tab's fragment comes through getFrag. The others are looked up by tag,
            // which also finds fragments restored after recreation while their fields are still
            // null.
            Fragment other = i == currFrag ? getFrag(i) : fm.findFragmentByTag(FRAG_TAGS[i]);
            if (i != index && other != null) {
                ft.hide(other);
            }
        }
        Fragment frag = getFrag(index);
        // A fragment added before is only shown again, keeping its state. A new one is added with
        // its tag so getFrag can find it later.
        if (frag.isAdded()) {
            ft.show(frag);
        } else {
            ft.add(R.id.fragContainer, frag, FRAG_TAGS[index]);
        }
        currFrag = index;
        // commitAllowingStateLoss lets the switch go ahead even after the state has been saved,
        // where commit would throw. Such a switch may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
        // The shown tab gets the selected state and the theme color; every other tab is unselected
        // and gray.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.theme_color : R.color.gray));
        }
    }

    /** The cloud-storage activation page of the device, as a dialog over the home screen. */
    public void showVasActivationPopup(Contact contact) {
        // Nothing is shown while the devices fragment has not been created.
        if (contactFrag != null) {
            contactFrag.showWebDialog(WebApiConstants.AddedServer.KEY_CLOUD_STORAGE_ACTIVATION, contact);
        }
    }

    private void callDevice(Contact contact) {
        Intent intent = new Intent();
        // IoT devices open IoTMonitorActivity. Other devices get the monitor screen IntentUtils
        // picks, with connectType 0. Both get the device as "contact".
        if (Utils.isIoTDevice(contact)) {
            intent.setClass(mContext, IoTMonitorActivity.class);
        } else {
            IntentUtils.getInstance().changeMoniterIntent(mContext, contact, intent);
            intent.putExtra("connectType", 0);
        }
        intent.putExtra("contact", contact);
        startActivity(intent);
    }

    private void enterDeviceSetting(Contact contact) {
        Intent intent = new Intent();
        // The IoT settings screen reads the device from "put_contact". The other settings screen
        // reads it from "contact", with its contactType as "type".
        if (Utils.isIoTDevice(contact)) {
            intent.setClass(mContext, IotVideoControlActivity.class);
            intent.putExtra("put_contact", contact);
        } else {
            intent.setClass(mContext, MainControlActivity.class);
            intent.putExtra("contact", contact);
            intent.putExtra("type", contact.contactType);
        }
        startActivity(intent);
    }

    /** The value-added web pages (cloud storage, AI lab) for the device. */
    private void toVasWeb(Contact contact, String url) {
        // The page also gets the account's device list, the current phone and this device's info
        // from VasGetInfoUtils, plus "deviceList" as the page it was opened from.
        startActivity(new Intent(mContext, WebViewActivity.class)
                .putExtra("url", url)
                .putExtra("deviceList", VasGetInfoUtils.getVasDeviceList(mContext))
                .putExtra("currentTel", VasGetInfoUtils.getCurUserPhone(mContext))
                .putExtra("currentDevice", VasGetInfoUtils.getCurDeviceInfo(contact))
                .putExtra("fromPage", "deviceList"));
    }

    private String getCloudUrl() {
        // When isViLang is true, the _VI home page is used; otherwise the default one.
        return LanguageTypeUtil.isViLang(mContext) ? WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI : WebApiConstants.AddedServer.KEY_VALUEADDED_HOME;
    }

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored, because switching on a null string would
            // throw.
            if (action == null) {
                return;
            }
            // This is read for every action and is null when the broadcast carries no "contact".
            // Only the device actions use it.
            Contact contact = (Contact) intent.getSerializableExtra("contact");
            switch (action) {
                case "com.quareza.SHOW_TAB_COMPONENT":
                    ll_tab.setVisibility(View.VISIBLE);
                    break;
                case "com.quareza.HIDE_TAB_COMPONENT":
                    ll_tab.setVisibility(View.GONE);
                    break;
                case "com.quareza.SESSION_ID_ERROR":
                    // A session error calls logout(false), so the login screen gets login_expire
                    // set to true.
                    logout(false);
                    break;
                case "com.quareza.CALL_DEVICE":
                    callDevice(contact);
                    break;
                case "com.quareza.ENTER_DEVICE_SETTING":
                    enterDeviceSetting(contact);
                    break;
                case "com.quareza.ENTER_CLOUD_STORAGE":
                    toVasWeb(contact, getCloudUrl());
                    break;
                case "com.quareza.ENTER_AI_CLAB_STORAGE":
                    toVasWeb(contact, WebApiConstants.AddedServer.KEY_CLOUD_AI);
                    break;
                case "go_2_smart_alert":
                    // The smart-alert screen gets the "put_contact" extra exactly as it arrived.
                    startActivity(new Intent(mContext, IotVideoControlActivity.class)
                            .putExtra("go_2_smart_alert", true)
                            .putExtra("put_contact", intent.getSerializableExtra("put_contact")));
                    break;
                case "action_jpush_data":
                    onJpushData(intent);
                    break;
                case "iot_show_delete_dialog_at_main":
                    showShareCanceledDialog();
                    break;
                case "com.quareza.ACTION_UPDATE":
                    AppUpdateUtil.getInstance().showUpdateDialog(MainActivity.this,
                            (AppUpdateResult) intent.getSerializableExtra("appUpdateResult"));
                    break;
            }
        }
    };

    /**
     * A push opened while the app runs: a page (jpush_web_url), a page as a dialog
     * (jpush_dialog_url), or a notice about one device (type 21: its cloud-storage page).
     */
    private void onJpushData(Intent intent) {
        String webUrl = intent.getStringExtra("jpush_web_url");
        String dialogUrl = intent.getStringExtra("jpush_dialog_url");
        if (!TextUtils.isEmpty(webUrl)) {
            startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", webUrl));
        }
        // The dialog needs the devices fragment. Without it the dialog URL is dropped, while a web
        // page still opens.
        if (!TextUtils.isEmpty(dialogUrl) && contactFrag != null) {
            contactFrag.showWebDialog(dialogUrl, null);
        }
        if ("21".equals(intent.getStringExtra("jpush_notice_type"))) {
            // The push names the device by ID. If that ID is no longer in FList, nothing opens.
            Contact contact = FList.getInstance().isContact(intent.getStringExtra("jpush_deviceId"));
            if (contact != null) {
                toVasWeb(contact, getCloudUrl());
            }
        }
    }

    /** The owner took a shared device back while its screen was open; that screen has closed. */
    private void showShareCanceledDialog() {
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle(getString(R.string.cancel_share_device_content));
        dialog.setGravity(Gravity.CENTER);
        dialog.setTxButton(getString(R.string.i_know));
        dialog.setOnComfirmClickListener(v -> dialog.dismiss());
        dialog.show();
        // The device list is refreshed right after the dialog is shown.
        if (contactFrag != null) {
            contactFrag.refreshDevices();
        }
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.SHOW_TAB_COMPONENT");
        filter.addAction("com.quareza.HIDE_TAB_COMPONENT");
        filter.addAction("com.quareza.SESSION_ID_ERROR");
        filter.addAction("com.quareza.CALL_DEVICE");
        filter.addAction("com.quareza.ENTER_DEVICE_SETTING");
        filter.addAction("com.quareza.ENTER_CLOUD_STORAGE");
        filter.addAction("com.quareza.ENTER_AI_CLAB_STORAGE");
        filter.addAction("go_2_smart_alert");
        filter.addAction("action_jpush_data");
        filter.addAction("iot_show_delete_dialog_at_main");
        filter.addAction("com.quareza.ACTION_UPDATE");
        // From Android 13 the receiver is registered as not exported, so other apps cannot send to
        // it. Older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        isRegFilter = true;
    }

    /**
     * Clears the session (the login type is kept for the login screen), stops the main service
     * and the IoT connection, and opens the login screen as the only screen.
     */
    public void logout(boolean loginAnother) {
        if (isLogout) {
            return;
        }
        isLogout = true;
        LogUtils.d(TAG, "logout loginAnother:" + loginAnother);
        Account current = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        Account account = new Account();
        // If no active account is stored, a completely empty Account is saved.
        if (current != null) {
            account.logintype = current.logintype;
        }
        AccountPersist.getInstance().setActiveAccount(MyApp.app, account);
        // NpcCommon.mThreeNum is emptied along with the saved account.
        NpcCommon.mThreeNum = "";
        Intent service = new Intent("com.quareza.service.MAINSERVICE");
        service.setPackage(getPackageName());
        stopService(service);
        IoTVideoSdk.unregister();
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("LoginAnother", loginAnother);
        // The two extras are always opposite: a login elsewhere gives LoginAnother true and
        // login_expire false, and a session error gives the reverse.
        intent.putExtra("login_expire", !loginAnother);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public int onPreFinshByLoginAnother() {
        // A login-elsewhere notice goes through the same guarded logout, and 0 is returned to the
        // base class.
        logout(true);
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms close the screen. For example, presses at 0 and 1500
            // ms exit. Presses at 0 and 2500 ms only show the hint again and restart the window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                T.showShort(mContext, R.string.press_again_exit);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is consumed in both cases, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (isRegFilter) {
            unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
        super.onDestroy();
    }

    @Override
    public int getActivityInfo_2() {
        return 1;
    }
}
