/*
 * Hosts a device's settings hub and swaps in one settings page for each page broadcast it
 * receives. onCreate reads the contact from the starting intent and closes at once when there is
 * none. On a first start only, it builds the hub fragment's arguments, then registers one receiver
 * for the close action, the password-error action and every PAGES action. The receiver routes each
 * action: close finishes, a password error shows the shared dialog, and anything else goes to
 * showPage. showPage maps the action to a fragment through page() and tags and back-stacks it by
 * that action. onDestroy unregisters the receiver only when onCreate got far enough to register
 * it.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.landalia.data.Contact;
import com.landalia.fragment.AlarmControlFrag;
import com.landalia.fragment.DefenceControlFrag;
import com.landalia.fragment.DeviceInfoControlFrag;
import com.landalia.fragment.FtpControlFrag;
import com.landalia.fragment.LanguageControlFrag;
import com.landalia.fragment.MainControlFrag;
import com.landalia.fragment.ModeControlFrag;
import com.landalia.fragment.NetControlFrag;
import com.landalia.fragment.PirLightFrag;
import com.landalia.fragment.RecordControlFrag;
import com.landalia.fragment.RemoteControlFrag;
import com.landalia.fragment.SdCardControlFrag;
import com.landalia.fragment.SecurityControlFrag;
import com.landalia.fragment.TimeControlFrag;
import com.landalia.fragment.VideoControlFrag;
import com.landalia.utils.PasswordErrorUtils;
import com.landalia.utils.ShowPasswordErrorUtil;
import com.landalia.widget.NormalDialog;

/**
 * Settings of a P2P device: hosts MainControlFrag with the starter's "contact", "type",
 * "connectType" and "isAutoCheckUpdate" ("isMonitor" marks a start from live view). Each row of
 * the fragment asks for its page with a broadcast (PAGES), which opens over the hub (back returns to
 * it); a page's wrong device password comes as CONTROL_SETTING_PWD_ERROR. It closes on
 * REPLACE_BACK_MAINACTIVITY (sent after a firmware update) and removes the device from the account
 * when the fragment's unbind row is confirmed.
 */
public class MainControlActivity extends BaseActivity {

    /**
     * Read once in onCreate from the "contact" extra; every page's arguments reuse this same
     * object, and a null value ends the activity before the receiver is registered.
     */
    public Contact contact;
    public boolean isMonitor;
    /**
     * Assigned only when savedInstanceState is null; on a restore the fragment manager brings the
     * hub back itself and this field is not reassigned.
     */
    public MainControlFrag mainControlFrag;

    /**
     * Each action here is added to the receiver's filter in onCreate and so can reach showPage; an
     * action handled in page() but not listed here is never received.
     */
    public static final String[] PAGES = {"com.quareza.REPLACE_SETTING_TIME", "com.quareza.REPLACE_REMOTE_CONTROL",
            "com.quareza.REPLACE_ALARM_CONTROL", "com.quareza.REPLACE_VIDEO_CONTROL", "com.quareza.REPLACE_RECORD_CONTROL",
            "com.quareza.REPLACE_SD_CARD_CONTROL", "com.quareza.REPLACE_SECURITY_CONTROL", "com.quareza.REPLACE_DEFENCE_CONTROL",
            "com.quareza.REPLACE_NET_CONTROL", "com.quareza.REPLACE_FTP_CONTROL", "com.quareza.REPLACE_DEVICE_INFO",
            "com.quareza.REPLACE_LANGUAGE_CONTROL", "com.quareza.REPLACE_MODE_CONTROL", "com.quareza.PIRLIGHT_FRAG"};

    /**
     * Anything it does not recognise as the close or password-error action is treated as a page
     * request, so only the filter decides which pages can open.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quareza.REPLACE_BACK_MAINACTIVITY".equals(intent.getAction())) {
                finish();
            } else if ("com.quareza.CONTROL_SETTING_PWD_ERROR".equals(intent.getAction())) {
                PasswordErrorUtils.getInstance().showPasswordError(MainControlActivity.this, contact);
            } else {
                // Only PAGES actions reach this branch, because the filter holds just those plus
                // the two actions tested above.
                showPage(intent);
            }
        }
    };

    /**
     * Builds a new page without arguments for an action; the string switch needs a non-null
     * action. Every unmatched action, PIRLIGHT_FRAG included, falls to the default and gives a
     * PirLightFrag.
     */
    private static Fragment page(String action) {
        switch (action) {
            case "com.quareza.REPLACE_SETTING_TIME":
                return new TimeControlFrag();
            case "com.quareza.REPLACE_REMOTE_CONTROL":
                return new RemoteControlFrag();
            case "com.quareza.REPLACE_ALARM_CONTROL":
                return new AlarmControlFrag();
            case "com.quareza.REPLACE_VIDEO_CONTROL":
                return new VideoControlFrag();
            case "com.quareza.REPLACE_RECORD_CONTROL":
                return new RecordControlFrag();
            case "com.quareza.REPLACE_SD_CARD_CONTROL":
                return new SdCardControlFrag();
            case "com.quareza.REPLACE_SECURITY_CONTROL":
                return new SecurityControlFrag();
            case "com.quareza.REPLACE_DEFENCE_CONTROL":
                return new DefenceControlFrag();
            case "com.quareza.REPLACE_NET_CONTROL":
                return new NetControlFrag();
            case "com.quareza.REPLACE_FTP_CONTROL":
                return new FtpControlFrag();
            case "com.quareza.REPLACE_DEVICE_INFO":
                return new DeviceInfoControlFrag();
            case "com.quareza.REPLACE_LANGUAGE_CONTROL":
                return new LanguageControlFrag();
            case "com.quareza.REPLACE_MODE_CONTROL":
                return new ModeControlFrag();
            default:
                return new PirLightFrag();
        }
    }

    /**
     * Swaps the container to the page of the broadcast's action, over the hub. With "isEnforce"
     * (MainControlFrag's REPLACE_* rows) the page opens afresh; without it (PIRLIGHT_FRAG) a page
     * already open stays as it is.
     */
    public void showPage(Intent intent) {
        String action = intent.getAction();
        // The page on top is found by container and compared by its tag, which is the action it
        // was added with as replace's third argument.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Example: PIRLIGHT_FRAG arriving while a PirLightFrag tagged PIRLIGHT_FRAG is shown
        // returns here; a REPLACE_* broadcast with isEnforce true pushes a second copy instead.
        if (!intent.getBooleanExtra("isEnforce", false) && shown != null && action.equals(shown.getTag())) {
            return;
        }
        // The broadcast's own extras go through to the page, with contact and connectType laid
        // over them; a broadcast without extras gets an empty bundle.
        Bundle args = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        args.putSerializable("contact", contact);
        // connectType comes from the activity's starting intent, not the broadcast, so a value
        // carried in the broadcast is overwritten; it is 0 when the starter gave none.
        args.putInt("connectType", getIntent().getIntExtra("connectType", 0));
        Fragment page = page(action);
        page.setArguments(args);
        // Back pops this entry and uncovers the hub, which was added without a back-stack entry,
        // so back from the hub leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page, action)
                .addToBackStack(action).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_control);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        isMonitor = getIntent().getBooleanExtra("isMonitor", false);
        // Finishing here skips registerReceiver, which is why onDestroy checks contact before
        // unregistering.
        if (contact == null) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the hub with its arguments, so adding
        // another here would put a second hub over it.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("contact", contact);
            // Falls back to the contact's own contactType when the starter sent no "type".
            args.putInt("type", getIntent().getIntExtra("type", contact.contactType));
            args.putInt("connectType", getIntent().getIntExtra("connectType", 0));
            args.putBoolean("isAutoCheckUpdate", getIntent().getBooleanExtra("isAutoCheckUpdate", false));
            mainControlFrag = new MainControlFrag();
            mainControlFrag.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mainControlFrag).commit();
        }
        IntentFilter filter = new IntentFilter("com.quareza.REPLACE_BACK_MAINACTIVITY");
        filter.addAction("com.quareza.CONTROL_SETTING_PWD_ERROR");
        for (String action : PAGES) {
            filter.addAction(action);
        }
        registerReceiver(receiver, filter);
    }

    /** Asks before removing the device from the account (ShowPasswordErrorUtil.deleteDevice). */
    public void showUnbindDialog() {
        NormalDialog dialog = new NormalDialog(this, getString(R.string.unbind_device_title), getString(R.string.unbind_device_msg), "", "");
        // Deletion runs from the OK listener, so nothing is removed until the user confirms.
        dialog.setOnButtonOkListener(() -> ShowPasswordErrorUtil.deleteDevice(this, contact));
        dialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (contact != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 190;
    }
}
