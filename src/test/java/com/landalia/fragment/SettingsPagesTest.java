package com.landalia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.ApToSettingWifiActivity;
import com.landalia.activity.MainActivity;
import com.landalia.activity.MainControlActivity;
import com.landalia.adapter.MainRecycleAdapter;
import com.landalia.global.FList;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 25: each row of a P2P camera's settings hub opens its page, which shows the camera's values and keeps a change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    static int nextDevice = 3100301; // the simulated cameras outlive a test: a fresh one each
    final String device = String.valueOf(nextDevice++);
    final DeviceCommander camera = DeviceCommander.getInstance();
    AppHost host;
    MainControlActivity hub;

    /** Logs in with the account's P2P camera (password "Cam12345") and opens its settings from the device list's menu. */
    void openHub(String listPassword) throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("set@example.com", "pass1234");
        ServerStandIn.start().bindDevice("set@example.com", device, false);
        camera.setDeviceInitPassword(device, camera.encryptPassword("Cam12345"), "", "", 0);
        host = new AppHost();
        MainActivity main = (MainActivity) host.logIn("set@example.com", "pass1234");
        // The list's entry does not get the camera's password yet (issues 21 and 26): the person's password is put there.
        FList.getInstance().isContact(device).contactPassword = camera.encryptPassword(listPassword);
        RecyclerView list = main.contactFrag.rv_contact;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((MainRecycleAdapter.ViewHolder1) list.findViewHolderForAdapterPosition(0)).setting_more_iv.performClick();
        ((MainRecycleAdapter) list.getAdapter()).mPopupWindow.getContentView().findViewById(R.id.popup_setting).performClick();
        hub = (MainControlActivity) host.follow(1);
    }

    /** Back on the hub (a moment for its own reads, as a person looks at it), taps one of its rows. */
    void tapRow(int row) throws Exception {
        if (hub.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            hub.getOnBackPressedDispatcher().onBackPressed();
            host.follow(1);
        }
        hub.findViewById(row).performClick();
    }

    /** Opens a page from the hub and waits for it to show the camera's answer in view. */
    void open(int row, int view, String shown) throws Exception {
        tapRow(row);
        shows(view, shown);
    }

    String text(int view) {
        View v = hub.findViewById(view);
        return v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    void shows(int view, String text) {
        assertTrue(text + " in " + AppHost.visibleTexts(hub), AppHost.await(() -> {
            return text.equals(text(view));
        }));
    }

    void type(int view, String text) {
        ((EditText) hub.findViewById(view)).setText(text);
    }

    @Test
    public void switchesShowTheCameraValuesAndKeepChanges() throws Exception {
        openHub("Cam12345");
        Object[][] rows = { // hub row, page row, its value: the camera's first value, then the next one
                {R.id.remote_control, R.id.change_defence, R.id.defence_state, "Disarmed", "Armed"},
                {R.id.remote_control, R.id.change_remote_record, R.id.remote_record_text, "Off", "On"},
                {R.id.alarm_control, R.id.change_buzzer, R.id.buzzer_text, "Off", "On"},
                {R.id.alarm_control, R.id.change_motion, R.id.motion_text, "Off", "On"},
                {R.id.video_control, R.id.choose_video_format, R.id.video_format_text, "PAL", "NTSC"},
                {R.id.video_control, R.id.change_image_reverse, R.id.image_reverse_text, "Off", "On"},
                {R.id.record_control, R.id.change_record, R.id.record_type_text, "Manual", "On alarm"},
                {R.id.record_control, R.id.change_record_time, R.id.record_time_text, "1 minute", "2 minutes"}};
        for (Object[] row : rows) {
            open((int) row[0], (int) row[2], (String) row[3]);
            hub.findViewById((int) row[1]).performClick();
            shows((int) row[2], (String) row[4]);
            assertEquals(hub.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
            open((int) row[0], (int) row[2], (String) row[4]);
        }
    }

    String checkedLanguage() {
        ListView list = hub.findViewById(R.id.list_languege);
        int checked = list == null || !list.isShown() ? -1 : list.getCheckedItemPosition();
        return checked < 0 ? "" : String.valueOf(list.getAdapter().getItem(checked));
    }

    @Test
    public void timeAndLanguageAreKeptAndAnUnreadableTimeIsRefused() throws Exception {
        openHub("Cam12345");
        tapRow(R.id.time_contrl);
        assertTrue(AppHost.await(() -> text(R.id.date_tv).length() == 16));
        type(R.id.et_time, "tomorrow");
        hub.findViewById(R.id.bt_save).performClick();
        assertTrue(AppHost.await(() -> hub.getString(R.string.setting_fail).equals(ShadowToast.getTextOfLatestToast())));
        type(R.id.et_time, "2031-02-03 04:05");
        hub.findViewById(R.id.bt_save).performClick();
        shows(R.id.date_tv, "2031-02-03 04:05");
        open(R.id.time_contrl, R.id.date_tv, "2031-02-03 04:05");

        tapRow(R.id.language_control);
        assertTrue(AppHost.await(() -> checkedLanguage().equals("Chinese")));
        ListView list = hub.findViewById(R.id.list_languege);
        list.performItemClick(null, 1, 1);
        assertTrue(AppHost.await(() -> checkedLanguage().equals("English")));
        tapRow(R.id.language_control);
        assertTrue(AppHost.await(() -> checkedLanguage().equals("English")));
    }

    @Test
    public void sdCardNetworkAndFtpAreKept() throws Exception {
        openHub("Cam12345");
        open(R.id.sd_card_control, R.id.sd_free_text, "32288 MB"); // 48 recordings of 10 MB on 32 GB
        hub.findViewById(R.id.sd_format_btn).performClick();
        clickInDialog(hub.getString(android.R.string.ok));
        shows(R.id.sd_free_text, "32768 MB");
        open(R.id.sd_card_control, R.id.sd_free_text, "32768 MB");

        open(R.id.net_control, R.id.net_type_text, "Wired");
        hub.findViewById(R.id.net_type_row).performClick();
        shows(R.id.net_type_text, "Wi-Fi");
        type(R.id.edt_wifi, "HomeNet");
        type(R.id.et_wifi_pwd, "secret123");
        hub.findViewById(R.id.bt_set).performClick();
        shows(R.id.current_wifi_tv, "HomeNet");
        open(R.id.net_control, R.id.current_wifi_tv, "HomeNet");
        shows(R.id.net_type_text, "Wi-Fi");

        open(R.id.ftp_control, R.id.ftp_sv_btn, "Off");
        type(R.id.hostname, "ftp.example.com");
        hub.findViewById(R.id.ftp_tv_setting).performClick();
        shows(R.id.ftp_sv_btn, "On");
        open(R.id.ftp_control, R.id.ftp_sv_btn, "On");
        assertEquals("ftp.example.com", ((EditText) hub.findViewById(R.id.hostname)).getText().toString());
    }

    @Test
    public void securityKeepsTheVisitorPasswordAndInfoShowsTheFirmware() throws Exception {
        openHub("Cam12345");
        tapRow(R.id.security_control);
        assertTrue(AppHost.await(() -> hub.findViewById(R.id.et_visitor_pwd) != null));
        type(R.id.et_visitor_pwd, "4321");
        hub.findViewById(R.id.bt_save).performClick();
        assertTrue(AppHost.await(() -> hub.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast())));
        open(R.id.security_control, R.id.et_visitor_pwd, "4321");

        tapRow(R.id.device_info);
        assertTrue(AppHost.await(() -> text(R.id.firmware_text).length() > 0));
    }

    @Test
    public void aWrongDevicePasswordIsTold() throws Exception {
        openHub("Wrong999");
        tapRow(R.id.record_control);
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof PasswordErrorDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("", text(R.id.record_type_text));
    }

    @Test
    public void movingAnApCameraOntoWifiFinishes() throws Exception {
        openHub("Cam12345");
        // The camera stand-in does not say yet that it can change its network mode (issue 21): the hub's answer to
        // RET_GET_AP_IS_WIFI_SETTING (option 1) starts the Wi-Fi screen here.
        hub.mainControlFrag.startActivityForResult(new Intent(hub, ApToSettingWifiActivity.class)
                .putExtra("contact", hub.contact).putExtra("isSetting", 0), 1);
        Activity wifi = host.follow(1);
        ((EditText) wifi.findViewById(R.id.edt_wifi)).setText("HomeNet");
        ((TextView) wifi.findViewById(R.id.edt_wifi_pwd)).setText("secret123");
        wifi.findViewById(R.id.bt_setting).performClick();
        assertTrue(AppHost.await(wifi::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(wifi).getResultCode());
        // as Android hands the result back: the hub closes, its camera now on the Wi-Fi
        shadowOf(hub).receiveResult(wifi.getIntent(), Activity.RESULT_OK, null);
        assertTrue(hub.isFinishing());
    }

    void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NormalDialog);
        assertTrue(text, click(dialog.getWindow().getDecorView(), text));
    }

    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
