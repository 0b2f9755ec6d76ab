/*
 * Exercises each page of a P2P camera's settings hub against DeviceCommander's simulated camera.
 * openHub adds a fresh camera, resets ServerStandIn, registers and binds the account, logs in and
 * keeps the hub activity in hub. tapRow first returns to the hub if a page fragment is on its back
 * stack, then waits for the row and taps it. open and shows poll until a view's text equals the
 * expected value. Most tests change a value on a page, check the view or toast, then reopen the
 * page to see the value the camera kept; openHub or logIn must run before any helper that uses hub
 * or host.
 */
package com.landalia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.AddWhiteLightScheduleActivity;
import com.landalia.activity.ApToSettingWifiActivity;
import com.landalia.activity.ModifyRTSPPasswordActivity;
import com.landalia.activity.WhiteLightActivity;
import com.landalia.activity.whitelight.WhiteLightModeActivity;
import com.landalia.widget.ChoosePeriodDialog;
import com.landalia.widget.PickView;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.activity.ChooseEmailTypeActivity;
import com.landalia.activity.ModifyBoundEmailActivity;
import com.landalia.activity.PushSetActivity;
import com.landalia.activity.MainActivity;
import com.landalia.activity.MainControlActivity;
import com.landalia.widget.NormalDialog;
import com.landalia.utils.PasswordErrorUtils;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each row of a P2P camera's settings hub opens its page, which shows the camera's values and keeps a change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    static int nextDevice = 3100301; // the simulated cameras outlive a test: a fresh one each
    /**
     * JUnit makes a new instance for each test method, so this initializer takes the next id, for
     * example 3100301 then 3100302.
     */
    final String device = String.valueOf(nextDevice++);
    /**
     * The singleton that holds the simulated cameras.
     */
    final DeviceCommander camera = DeviceCommander.getInstance();
    AppHost host;
    MainActivity main;
    MainControlActivity hub;

    @After
    public void closeApp() {
        if (host != null) host.finishAll();
    }

    /** Logs in with the account's P2P camera (password "Cam12345"), bound with the device password the account keeps,
     * and opens its settings from the device list's menu; the camera has the features given (their first state 1). */
    void openHub(String keptPassword, String... features) throws Exception {
        camera.addCamera(device, 7, 0, "Cam12345");
        for (String feature : features) camera.setFeature(device, feature, 1);
        // Resets the server before registering, so no account or binding of an earlier test is
        // found.
        ServerStandIn.start().reset();
        AppHost.register("set@example.com", "pass1234");
        // keptPassword may differ from the camera's Cam12345, as aWrongDevicePasswordIsTold uses.
        ServerStandIn.start().bindDevice("set@example.com", device, keptPassword);
        logIn();
        // Keeps the hub activity rather than the fragment, since the helpers search its views and
        // back stack.
        hub = (MainControlActivity) MainControlSettingTest.openSettings(host, main).getActivity();
    }

    void logIn() throws Exception {
        host = new AppHost();
        main = (MainActivity) host.logIn("set@example.com", "pass1234");
    }

    /** Adds a camera found on the phone's network (wired adding) with its password: the older way, which keeps the
     * camera on this phone without the account's relation to it (add type 0). */
    public static void addOverTheWire(AppHost host, MainActivity main, String id, String password) throws Exception {
        // Runs a wired search from main and taps the found device with this id.
        DeviceList.tapFound(DeviceList.wiredSearch(host, main), id);
        // The page that asks for the device password.
        Activity next = host.follow(1);
        ((EditText) next.findViewById(R.id.et_pwd)).setText(password);
        next.findViewById(R.id.btn_save).performClick();
        host.follow(2);
    }

    /** Back on the hub (a moment for its own reads, as a person looks at it), taps one of its rows. */
    void tapRow(int row) throws Exception {
        // A page opened from a row is a fragment on the hub's back stack; pressing back first
        // returns to the rows, so rows can be tapped one after another.
        if (hub.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            hub.getOnBackPressedDispatcher().onBackPressed();
            host.follow(1);
        }
        // Polls, because right after back or on first opening the row may not be shown yet.
        assertTrue("row shown", AppHost.await(() -> hub.findViewById(row).isShown()));
        hub.findViewById(row).performClick();
    }

    /** Opens a page from the hub and waits for it to show the camera's answer in view. */
    void open(int row, int view, String shown) throws Exception {
        tapRow(row);
        shows(view, shown);
    }

    String text(int view) {
        View v = hub.findViewById(view);
        // Missing, hidden or non-text views give "", so polls keep waiting instead of failing on
        // null.
        return v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    void shows(int view, String text) {
        // On timeout the message lists the hub's visible texts, to show what was there instead.
        assertTrue(text + " in " + AppHost.visibleTexts(hub), AppHost.await(() -> {
            return text.equals(text(view));
        }));
    }

    /**
     * Sets the text directly, without key events.
     */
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
        // For each entry, the page is opened showing the first value and the row is tapped once.
        // The test then expects the next value and the success toast, and reopens the page to see
        // the camera kept it.
        for (Object[] row : rows) {
            // row[0] is the hub row, row[2] the value view and row[3] the first value.
            open((int) row[0], (int) row[2], (String) row[3]);
            hub.findViewById((int) row[1]).performClick();
            shows((int) row[2], (String) row[4]);
            assertEquals(hub.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
            open((int) row[0], (int) row[2], (String) row[4]);
        }
    }

    String checkedLanguage() {
        ListView list = hub.findViewById(R.id.list_languege);
        // An absent or hidden list counts as nothing checked, -1, which gives "".
        int checked = list == null || !list.isShown() ? -1 : list.getCheckedItemPosition();
        return checked < 0 ? "" : String.valueOf(list.getAdapter().getItem(checked));
    }

    @Test
    public void timeAndLanguageAreKeptAndAnUnreadableTimeIsRefused() throws Exception {
        openHub("Cam12345");
        tapRow(R.id.time_contrl);
        // A time such as "2031-02-03 04:05" is 16 characters, so that length means the camera's
        // time has arrived.
        assertTrue(AppHost.await(() -> text(R.id.date_tv).length() == 16));
        // A text that is not a date makes the save report failure.
        type(R.id.et_time, "tomorrow");
        hub.findViewById(R.id.bt_save).performClick();
        assertTrue(AppHost.await(() -> hub.getString(R.string.setting_fail).equals(ShadowToast.getTextOfLatestToast())));
        type(R.id.et_time, "2031-02-03 04:05");
        hub.findViewById(R.id.bt_save).performClick();
        shows(R.id.date_tv, "2031-02-03 04:05");
        // Reopening shows the time the camera kept.
        open(R.id.time_contrl, R.id.date_tv, "2031-02-03 04:05");

        tapRow(R.id.language_control);
        // The camera starts with Chinese checked.
        assertTrue(AppHost.await(() -> checkedLanguage().equals("Chinese")));
        ListView list = hub.findViewById(R.id.list_languege);
        // Item 1 is English in this list.
        list.performItemClick(null, 1, 1);
        assertTrue(AppHost.await(() -> checkedLanguage().equals("English")));
        // Reopening reads the language back from the camera.
        tapRow(R.id.language_control);
        assertTrue(AppHost.await(() -> checkedLanguage().equals("English")));
    }

    @Test
    public void sdCardNetworkAndFtpAreKept() throws Exception {
        openHub("Cam12345");
        // 32768 - 48 x 10 = 32288 MB free before formatting.
        open(R.id.sd_card_control, R.id.sd_free_text, "32288 MB"); // 48 recordings of 10 MB on 32 GB
        // Formatting, after OK in the dialog, frees the whole card: 32768 MB.
        hub.findViewById(R.id.sd_format_btn).performClick();
        clickInDialog(hub.getString(android.R.string.ok));
        shows(R.id.sd_free_text, "32768 MB");
        open(R.id.sd_card_control, R.id.sd_free_text, "32768 MB");

        // The camera starts wired; tapping the type row switches it to Wi-Fi and shows the Wi-Fi
        // fields.
        open(R.id.net_control, R.id.net_type_text, "Wired");
        hub.findViewById(R.id.net_type_row).performClick();
        shows(R.id.net_type_text, "Wi-Fi");
        type(R.id.edt_wifi, "HomeNet");
        type(R.id.et_wifi_pwd, "secret123");
        hub.findViewById(R.id.bt_set).performClick();
        // After bt_set, the network joined is shown by name.
        shows(R.id.current_wifi_tv, "HomeNet");
        open(R.id.net_control, R.id.current_wifi_tv, "HomeNet");
        shows(R.id.net_type_text, "Wi-Fi");

        // FTP starts off; saving a hostname turns it on.
        open(R.id.ftp_control, R.id.ftp_sv_btn, "Off");
        type(R.id.hostname, "ftp.example.com");
        hub.findViewById(R.id.ftp_tv_setting).performClick();
        shows(R.id.ftp_sv_btn, "On");
        open(R.id.ftp_control, R.id.ftp_sv_btn, "On");
        // The hostname is read back from the camera on reopening.
        assertEquals("ftp.example.com", ((EditText) hub.findViewById(R.id.hostname)).getText().toString());
    }

    @Test
    public void securityKeepsTheVisitorPasswordAndInfoShowsTheFirmware() throws Exception {
        // Added with 2 instead of 7, and not bound on the server; it is added over the wire below.
        camera.addCamera(device, 2, 0, "Cam12345");
        ServerStandIn.start().reset();
        AppHost.register("set@example.com", "pass1234");
        logIn();
        addOverTheWire(host, main, device, "Cam12345"); // the hub shows its passwords row only for such a camera
        hub = (MainControlActivity) MainControlSettingTest.openSettings(host, main).getActivity();
        tapRow(R.id.security_control);
        // The page is awaited by its field, since the camera has no visitor password to compare
        // yet.
        assertTrue(AppHost.await(() -> hub.findViewById(R.id.et_visitor_pwd) != null));
        type(R.id.et_visitor_pwd, "4321");
        hub.findViewById(R.id.bt_save).performClick();
        assertTrue(AppHost.await(() -> hub.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast())));
        open(R.id.security_control, R.id.et_visitor_pwd, "4321");

        tapRow(R.id.device_info);
        // Waits for the firmware text before reading the three other version texts.
        assertTrue(AppHost.await(() -> text(R.id.firmware_text).length() > 0));
        assertEquals(List.of("13", "23", "33"), List.of(text(R.id.uboot_text), text(R.id.kernel_text), text(R.id.rootfs_text)));
    }

    /** Job: the alarm interval chosen in the push settings by its label is the one the camera keeps, and is read back. */
    @Test
    public void theAlarmIntervalIsKeptAndReadBack() throws Exception {
        openHub("Cam12345");
        tapRow(R.id.push_set_control);
        // Push settings is its own activity, reached with follow(2).
        PushSetActivity push = (PushSetActivity) host.follow(2);
        push.rl_alarm_period.performClick();
        String chosen = "10 minutes";
        ChoosePeriodDialog dialog = (ChoosePeriodDialog) ShadowDialog.getLatestDialog();
        // Drags the picker to the label instead of selecting by index, as a person would.
        pick(dialog.pickview_period, chosen);
        dialog.tv_save.performClick();
        assertTrue(AppHost.await(() -> push.getString(R.string.operation_succeeded).equals(ShadowToast.getTextOfLatestToast())));
        // 10 minutes is kept by the camera as 600 seconds.
        assertEquals(600, camera.alarmInterval(device));
        // Finishing the push page returns to the hub, which tapRow uses next.
        push.finish();
        tapRow(R.id.push_set_control);
        PushSetActivity again = (PushSetActivity) host.follow(2);
        // The reopened page shows the label for the interval read from the camera.
        assertTrue(AppHost.await(() -> chosen.contentEquals(again.tx_alarm_period.getText())));
    }

    /** Job: saving the alarm interval without scrolling keeps the interval the picker shows. */
    @Test
    public void theShownAlarmIntervalIsSavedWithoutScrolling() throws Exception {
        openHub("Cam12345");
        tapRow(R.id.push_set_control);
        PushSetActivity push = (PushSetActivity) host.follow(2);
        push.rl_alarm_period.performClick();
        ChoosePeriodDialog dialog = (ChoosePeriodDialog) ShadowDialog.getLatestDialog();
        // The label in the picker's middle before any drag.
        String shown = dialog.pickview_period.data.get(dialog.pickview_period.selected);
        dialog.tv_save.performClick();
        assertTrue(AppHost.await(() -> push.getString(R.string.operation_succeeded).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(shown, push.tx_alarm_period.getText().toString());
        // periods and periodSeconds are parallel lists, so the shown label's index gives the
        // seconds the camera must hold.
        assertEquals(push.periodSeconds.get(push.periods.indexOf(shown)).intValue(), camera.alarmInterval(device));
    }

    /** Drags the picker up one row at a time until it shows text in its middle. */
    static void pick(PickView picker, String text) {
        // Waits for a measured height, since the drag distances come from it.
        assertTrue("picker shown", AppHost.await(() -> picker.getHeight() > 0));
        // y is the middle and row a fifth of the height; a 500-pixel picker gives y 250 and row
        // 100, so each drag moves up by one row.
        float y = picker.getHeight() / 2f, row = picker.getHeight() / 5f;
        // Bounded by the item count, so a label that is not there ends the loop and fails the
        // assertion below instead of dragging forever.
        for (int i = 0; i < picker.data.size() && !text.equals(picker.data.get(picker.selected)); i++) {
            // Each step is a down, a move up by row and an up, all at x 0.
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y - row, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y - row, 0));
        }
        assertEquals(text, picker.data.get(picker.selected));
    }

    /** Job: a camera with a white light shows its row; the schedule mode and the schedule are kept by the camera and read
     * back when the pages open again. */
    @Test
    public void theWhiteLightKeepsItsScheduleModeAndSchedule() throws Exception {
        openHub("Cam12345", DeviceCommander.WHITE_LIGHT);
        WhiteLightModeActivity mode = openWhiteLight();
        assertTrue(AppHost.await(() -> mode.scheduledMode.getModeStatde() == 2)); // off
        // Switching scheduled mode on shows the set link.
        mode.scheduledMode.performClick();
        assertTrue(AppHost.await(() -> mode.setTv.isShown()));
        mode.setTv.performClick();
        WhiteLightActivity list = (WhiteLightActivity) host.follow(1);
        list.btn_add.performClick();
        ((AddWhiteLightScheduleActivity) host.follow(1)).save.performClick(); // on at 00:00
        // The schedule row's text is the time, two spaces, then the light-on label.
        String schedule = "00:00  " + list.getString(R.string.scr_light_on);
        host.follow(1);
        assertTrue(AppHost.visibleTexts(list).contains(schedule));
        list.back_btn.performClick();
        host.follow(1);
        mode.ivBack.performClick();
        host.follow(1);

        WhiteLightModeActivity again = openWhiteLight();
        // On reopening, both the mode and the link come from the camera.
        assertTrue(AppHost.await(() -> again.scheduledMode.getModeStatde() == 1 && again.setTv.isShown()));
        again.setTv.performClick();
        WhiteLightActivity list2 = (WhiteLightActivity) host.follow(1);
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(list2).contains(schedule)));
    }

    /**
     * Taps the white-light row and returns the mode activity it starts.
     */
    WhiteLightModeActivity openWhiteLight() throws Exception {
        tapRow(R.id.whitelight_control);
        return (WhiteLightModeActivity) host.follow(1);
    }

    /** Job: a camera with RTSP tells its RTSP type in its settings, so the hub shows the RTSP row, which opens its page. */
    @Test
    public void aCameraWithRtspShowsItsRow() throws Exception {
        openHub("Cam12345", DeviceCommander.RTSP);
        hub.finish(); // the settings read on the first visit told the RTSP type
        host.follow(1);
        // The second hub knows the RTSP type from the first visit's read, so the RTSP row is
        // there.
        hub = (MainControlActivity) MainControlSettingTest.openSettings(host, main).getActivity();
        tapRow(R.id.rtsp_set);
        // For this type the row leads straight to the RTSP password page, with no dialog.
        assertTrue(host.follow(1) instanceof ModifyRTSPPasswordActivity);
    }

    /** Job: a camera of RTSP type 3 is switched to M3 from the hub's RTSP row, then its RTSP page opens. */
    @Test
    public void anRtspType3CameraIsSwitchedToM3() throws Exception {
        openHub("Cam12345");
        // Set after openHub, so two more visits are needed: the first reads type 3 and the second
        // uses it.
        camera.setFeature(device, DeviceCommander.RTSP, 3);
        for (int visit = 0; visit < 2; visit++) { // a visit's settings read tells the RTSP type to the next visit
            hub.finish();
            host.follow(1);
            hub = (MainControlActivity) MainControlSettingTest.openSettings(host, main).getActivity();
        }
        tapRow(R.id.rtsp_set);
        ((ConfirmOrCancelDialog) ShadowDialog.getLatestDialog()).tv_yes.performClick();
        // After the switch is confirmed, the RTSP password page opens.
        assertTrue(host.follow(1) instanceof ModifyRTSPPasswordActivity);
    }

    /** Job: a camera with visitor unlock shows its switch; the camera keeps what the owner switches. */
    @Test
    public void visitorUnlockIsShownAndKept() throws Exception {
        openHub("Cam12345", DeviceCommander.VISITOR_UNLOCK);
        MainControlFrag frag = hub.mainControlFrag;
        assertTrue(AppHost.await(() -> frag.sv_unlock.getModeStatde() == 1)); // guests may unlock
        tapRow(R.id.unlock_permission);
        // Tapping the row asks for confirmation; click finds the button by its text.
        assertTrue(AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), hub.getString(R.string.confirm_2a9)));
        // 2 means off once the camera has accepted.
        assertTrue(AppHost.await(() -> frag.sv_unlock.getModeStatde() == 2));
        hub.finish();
        host.follow(1);
        hub = (MainControlActivity) MainControlSettingTest.openSettings(host, main).getActivity();
        MainControlFrag again = hub.mainControlFrag;
        // The reopened hub reads the off state back from the camera.
        assertTrue(AppHost.await(() -> again.sv_unlock.getModeStatde() == 2));
    }

    /** Job: the alarm email set from the push settings is taken by the camera and shown. */
    @Test
    public void theAlarmEmailIsSet() throws Exception {
        openHub("Cam12345");
        tapRow(R.id.push_set_control);
        PushSetActivity push = (PushSetActivity) host.follow(2);
        assertTrue(AppHost.await(() -> push.change_email.isEnabled())); // the camera told its email (none)
        push.change_email.performClick();
        ChooseEmailTypeActivity type = (ChooseEmailTypeActivity) host.follow(1);
        RecyclerView kinds = type.list_email;
        // Lays out the provider list so its children exist.
        kinds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        kinds.layout(0, 0, 1080, 1920);
        kinds.getChildAt(kinds.getChildCount() - 1).performClick(); // a mail provider's icon
        ModifyBoundEmailActivity edit = (ModifyBoundEmailActivity) host.follow(1);
        String domain = edit.tx_email_end.getText().toString(); // the provider's "@domain" after the name typed
        edit.et_email.setText("alarm");
        edit.et_email_pwd.setText("mailpass1");
        edit.btn_save.performClick();
        // Saving finishes the edit page once the camera has taken the address.
        assertTrue(AppHost.await(edit::isFinishing));
        assertEquals(push, host.follow(1)); // the edit and the choice close, with the address kept
        // The shown address is the typed name plus the provider's domain.
        assertEquals("alarm" + domain, push.email_text.getText().toString());
    }

    /** The alarm email set above is cleared: tapping its row then offers to choose a new one, not to edit the old. */
    @Test
    public void aClearedAlarmEmailIsChosenAnew() throws Exception {
        // Runs the previous test's steps on this instance, leaving the push page current with an
        // email set.
        theAlarmEmailIsSet();
        PushSetActivity push = (PushSetActivity) host.current;
        push.tx_unbund.performClick();
        // Confirms the unbinding in its NormalDialog.
        clickInDialog(push.getString(R.string.confirm_2a9));
        // Waits for both the no-email text and an enabled change button.
        assertTrue(AppHost.await(() -> push.getString(R.string.no_email_bound).contentEquals(push.email_text.getText()) && push.change_email.isEnabled()));
        push.change_email.performClick();
        // The choice page opens, not the edit page.
        assertTrue(host.follow(1) instanceof ChooseEmailTypeActivity);
    }

    @Test
    public void aWrongDevicePasswordIsTold() throws Exception {
        openHub("Wrong999"); // the account keeps another password than the camera's
        tapRow(R.id.net_control); // the hub hides the rows it could not read
        // the owner's camera no longer takes the kept password: it was reset (PasswordErrorUtils, add type 1)
        assertTrue(AppHost.await(() -> PasswordErrorUtils.getInstance().isShowResetDialog()));
        // The network type view stays empty, since the page shows no value read.
        assertEquals("", text(R.id.net_type_text));
    }

    @Test
    public void movingTheCameraToItsHotspotAsksForTheWifiItRejoins() throws Exception {
        openHub("Cam12345");
        tapRow(R.id.ap_statechange); // shown once the camera told it can switch (RET_AP_MODESURPPORT 2)
        // Confirms the switch; follow(2) then reaches the Wi-Fi page.
        clickInDialog(hub.getString(R.string.confirm_2a9));
        Activity wifi = host.follow(2);
        assertTrue(wifi instanceof ApToSettingWifiActivity);
        ((EditText) wifi.findViewById(R.id.edt_wifi)).setText("HomeNet");
        ((TextView) wifi.findViewById(R.id.edt_wifi_pwd)).setText("secret123");
        wifi.findViewById(R.id.bt_setting).performClick();
        // The Wi-Fi page finishes once the camera takes the network.
        assertTrue(AppHost.await(wifi::isFinishing));
        host.follow(1); // the camera took the Wi-Fi: the hub closes
        assertTrue(hub.isFinishing());
    }

    /**
     * Asserts that the latest dialog is a NormalDialog and clicks its view with the given text,
     * failing with that text if none is found.
     */
    void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NormalDialog);
        assertTrue(text, AppHost.click(dialog.getWindow().getDecorView(), text));
    }
}
