/*
 * Checks changing a camera's device password through ModifyNpcPasswordActivity, with
 * DeviceCommander simulating the camera and ServerStandIn the account. Every test must call
 * addTheCamera first: it registers, logs in, adds the camera by scanned code with a weak password
 * and waits for the weak-password icon. row, defenceTurns and openFromTheSettings all work on list
 * row 0. A defence change that reaches the shown state tells which password the app and the camera
 * now share.
 */
package com.landalia.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.landalia.adapter.MainRecycleAdapter;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A camera added by its code and its weak password; the list's weak-password icon (or the device
 * password row of its settings) leads to ModifyNpcPasswordActivity, and the new password is the one the camera, the
 * list and the account keep. */
@RunWith(RobolectricTestRunner.class)
public class ModifyDevicePasswordTest {
    static final String EMAIL = "pwd@example.com", PWD = "Secret123";
    /**
     * JUnit builds a new instance for each test, so the first test's camera is 3100051 and the
     * next one's is 3100052.
     */
    static int nextDevice = 3100051;
    final String camera = String.valueOf(nextDevice++); // the simulated cameras outlive a test: a fresh one each
    AppHost host;
    MainActivity main;

    /** From the start: logs in and adds the camera by its code and its factory password ("123456", a weak one). */
    void addTheCamera() throws Exception {
        // The server is reset before the camera and account exist, so only this test's account
        // holds the camera.
        ServerStandIn.start().reset();
        DeviceCommander.getInstance().addCamera(camera, 7, 0, "123456");
        AppHost.register(EMAIL, PWD);
        host = new AppHost();
        main = (MainActivity) host.logIn(EMAIL, PWD);
        DeviceList.scan(host, main, "http://qr.example/add?deviceid=" + camera).findViewById(R.id.btn_next).performClick();
        Activity next = host.follow(1);
        ((EditText) next.findViewById(R.id.et_pwd)).setText("123456");
        next.findViewById(R.id.btn_save).performClick();
        DeviceList.leaveScanner(host);
        // await returns false if the icon never shows, so assertTrue fails instead of the test
        // going on with no row.
        assertTrue(AppHost.await(() -> row() != null && row().iv_weak_password.getVisibility() == View.VISIBLE));
    }

    /** The camera's settings, then its security page's device password row (a camera added with its password has it). */
    ModifyNpcPasswordActivity openFromTheSettings() throws Exception {
        Activity hub = DeviceList.settings(host, main, 0);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.security_control).getVisibility());
        hub.findViewById(R.id.security_control).performClick();
        // The security page is followed, but change_password is looked up and clicked through hub.
        host.follow(1);
        hub.findViewById(R.id.change_password).performClick();
        return (ModifyNpcPasswordActivity) host.follow(1);
    }

    MainRecycleAdapter.ViewHolder1 row() {
        Object holder = DeviceList.holder(main, 0);
        // Returns null rather than throwing while row 0 is not yet a ViewHolder1, so the await in
        // addTheCamera can keep polling.
        return holder instanceof MainRecycleAdapter.ViewHolder1 ? (MainRecycleAdapter.ViewHolder1) holder : null;
    }

    /** Taps the row's defence button; true once the row shows the camera's answer (armed, or disarmed). */
    boolean defenceTurns(int armed) {
        row().ll_defence_state.performClick();
        // Any armed value other than 1 expects the defence-off text.
        String shown = main.getString(armed == 1 ? R.string.defence_on : R.string.defence_off);
        return AppHost.await(() -> shown.equals(row().tx_defence_state.getText().toString()));
    }

    @Test
    public void newPasswordIsKeptByTheCameraTheListAndTheAccount() throws Exception {
        addTheCamera();
        row().iv_weak_password.performClick();
        ModifyNpcPasswordActivity modify = (ModifyNpcPasswordActivity) host.follow(1);
        assertTrue(modify.tx_weak_tip.isShown());
        modify.et_new_pwd.setText("Garden2024");
        modify.et_confirm_pwd.setText("Garden2024");
        modify.btn_save.performClick();
        host.follow(1);
        assertTrue(modify.isFinishing());
        assertEquals(main.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
        // Arming from the list right after the change is what shows the list stored the new
        // password.
        assertTrue(defenceTurns(1)); // the list's next command goes with the new password
        assertEquals(View.GONE, row().iv_weak_password.getVisibility());

        host.finishAll(); // the next start syncs the list with the account
        host = new AppHost();
        main = (MainActivity) host.launch(5);
        // Disarming after a fresh start shows the account's synced copy holds the new password;
        // the two calls alternate states so each needs a real change.
        assertTrue(defenceTurns(0));
        assertFalse(AppHost.visibleTexts(main).contains(main.getString(R.string.scr_device_pwd_wrong)));
        assertFalse(openFromTheSettings().tx_weak_tip.isShown()); // still the account's camera by its password
    }

    @Test
    public void refusedPasswordsLeaveTheScreenOpen() throws Exception {
        addTheCamera();
        ModifyNpcPasswordActivity modify = openFromTheSettings();
        // Each case pairs a new password, its confirmation and the expected toast: three
        // characters, letters only, and two entries that differ.
        Object[][] refused = {{"Ab1", "Ab1", R.string.scr_pwd_length}, {"abcdefghij", "abcdefghij", R.string.scr_pwd_weak},
                {"Garden2024", "Garden2025", R.string.scr_pwd_differ}};
        for (Object[] r : refused) {
            modify.et_new_pwd.setText((String) r[0]);
            modify.et_confirm_pwd.setText((String) r[1]);
            modify.btn_save.performClick();
            assertEquals(main.getString((Integer) r[2]), ShadowToast.getTextOfLatestToast());
            // After every refusal the screen must stay open, so the next case types into the same
            // fields.
            assertFalse(modify.isFinishing());
        }
        modify.back_btn.performClick();
        host.follow(1);
        // Leaving without saving must keep the factory password working for a command.
        assertTrue(defenceTurns(1)); // the camera still takes the password it had
    }
}
