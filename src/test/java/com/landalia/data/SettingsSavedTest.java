/*
 * Checks values that SharedPreferencesManager keeps in the Robolectric application. These are the
 * privacy-policy acceptance across two LogoActivity starts, per-device clarity and per-account
 * message ids with their defaults, and JSON lists read back through getDataList. The last test
 * carries the live-view sound switch of SettingSystemActivity into an IoT camera's live view.
 * Every read and write goes through the same singleton, so a value written in one step is seen by
 * the later steps of that test.
 */
package com.landalia.data;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;
import com.landalia.activity.LogoActivity;
import com.landalia.activity.SettingSystemActivity;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.monitor.IoTMonitorFragment;
import com.quareza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings saved by SharedPreferencesManager under the keys the app uses. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSavedTest {
    /**
     * The Robolectric application, passed as the context to every preference read and write.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Accepting the privacy policy on the first start is saved ("policy_scheme"); the next start doesn't ask. */
    @Test
    public void acceptedPrivacyPolicyIsSavedAndNotAskedAgain() {
        Robolectric.buildActivity(LogoActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy != null && policy.isShowing());
        // Accepting must write the key before the second start, which reads it.
        policy.findViewById(R.id.tv_yes).performClick();
        assertTrue(SharedPreferencesManager.getInstance().getBooleanData(app, "policy_scheme"));

        // Clears the recorded dialogs, so getLatestDialog cannot return the first start's policy
        // dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(LogoActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown, or when the one shown is already closed.
        assertTrue(again == null || !again.isShowing());
    }

    /** Values keyed per device/account stay apart, and unset ones read as the defaults callers expect. */
    @Test
    public void keyedValuesStayApartAndDefaultsHold() {
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        // An unset clarity reads as 7 even though 0 is passed as the second argument.
        assertEquals(7, sp.getCurrentDeviceClarity(app, 0, "3000001"));
        sp.putCurrentDeviceClarity(app, "3000001", 5);
        assertEquals(5, sp.getCurrentDeviceClarity(app, 0, "3000001"));
        // Another device id still reads the default, so the stored key includes the device id.
        assertEquals(7, sp.getCurrentDeviceClarity(app, 0, "3000002"));
        // An unset message id reads as the string "0", not null.
        assertEquals("0", sp.getMessageCenterMsgID(app, "1000001"));
        sp.putMessageCenterMsgID(app, "42", "1000001");
        assertEquals("42", sp.getMessageCenterMsgID(app, "1000001"));
        assertEquals("0", sp.getMessageCenterMsgID(app, "1000002"));
        // the multi-monitor choice: MultiMonitorActivity saves it as JSON, MultiMonitorDialog reads it back
        sp.putStringData(app, "multiList1000001", new Gson().toJson(List.of("3000001", "3000002")));
        // getDataList parses the stored JSON string back into a list of the given element class.
        assertEquals(List.of("3000001", "3000002"), sp.getDataList(app, "multiList1000001", String.class));
        // A key that was never written yields null, not an empty list.
        assertNull(sp.getDataList(app, "multiList1000002", String.class));
    }

    /** The app settings' "Sound on in live view" shows live view's sound (on at first); turned off there, a camera's
     * live view starts muted. */
    @Test
    public void soundTurnedOffInAppSettingsMutesLiveView() throws Exception {
        IotJourney journey = IotJourney.logIn("10000000000011");
        journey.main.findViewById(R.id.tab_setting).performClick();
        // Each follow(1) after a tap lets the tab or page it opens settle before the next
        // findViewById.
        journey.host.follow(1);
        journey.main.findViewById(R.id.rl_setting).performClick();
        SettingSystemActivity settings = (SettingSystemActivity) journey.host.follow(1);
        // The switch starts checked, matching live view's sound being on at first.
        assertTrue(settings.cb_monitor_voice.isChecked());
        // Unchecking it is the value the live view reads later.
        settings.cb_monitor_voice.performClick();
        settings.back_btn.performClick();
        journey.host.follow(1);
        journey.main.findViewById(R.id.tab_contact).performClick();
        journey.host.follow(1);
        // Opens this camera's live view after returning to the device tab.
        IoTMonitorFragment live = journey.liveView("10000000000011");
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.IoT_Btn_Mute_Off).getVisibility()); // tap to unmute
    }
}
