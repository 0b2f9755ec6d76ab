/*
 * Each test starts the app through the host, accepts the privacy-policy dialog and taps Register
 * on the login screen. One switches to the phone form, asks for a code and reads the code the
 * server recorded under "1-" plus the number. It submits with a password and the protocol box
 * checked, then expects the success toast and a login screen with the number filled in. The other
 * registers an email that already has an account and expects the matching toast.
 */
package com.landalia.fragment;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.landalia.activity.LoginActivity;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registering from the login screen: the toasts say what happened, then login opens with the account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneToastTest {
    /**
     * Created for each test instance; each test still calls reset so it begins with empty server
     * data.
     */
    final ServerStandIn server = ServerStandIn.start();
    final AppHost host = new AppHost();

    /** From the start: agrees to the privacy policy and taps Register on the login screen (its email form). */
    Activity registerScreen() throws Exception {
        // After launch, the latest dialog is cast to the privacy-policy dialog; the cast fails the
        // test if another dialog is on top.
        host.launch(1);
        ((com.landalia.widget.PrivatePolicyDialog) ShadowDialog.getLatestDialog()).yesTv.performClick();
        // The screen the host follows after tapping Register is the registration screen, opening
        // on its email form.
        host.follow(3).findViewById(R.id.tv_register).performClick();
        return host.follow(1);
    }

    @Test
    public void codeSentThenRegistered() throws Exception {
        server.reset();
        Activity screen = registerScreen();
        screen.findViewById(R.id.tx_user_phone).performClick(); // from the email form to the phone form
        host.follow(1);

        ((EditText) screen.findViewById(R.id.et_phone)).setText("2025550123");
        screen.findViewById(R.id.get_vercode).performClick();
        // First waits for any toast, then compares its text, so a wrong message fails on the
        // assert rather than on a timeout.
        assertTrue(AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("The verification code was sent", ShadowToast.getTextOfLatestToast());

        // Cleared so the next await waits for the registration toast instead of seeing the earlier
        // code-sent one.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_vercode)).setText(server.codes.get("1-2025550123")); // read from the SMS
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("Secret1234");
        ((CheckBox) screen.findViewById(R.id.img_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_register).performClick();
        assertTrue(AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());

        // After the Registered toast, the host follows to the login screen; its account field must
        // hold the bare number, without the "1-" used in the codes key.
        Activity login = host.follow(2);
        assertTrue(login instanceof LoginActivity);
        assertEquals("2025550123", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
    }

    /** Registering with an email that already has an account is told so. */
    @Test
    public void takenEmailIsTold() throws Exception {
        server.reset();
        // Registered through the host before the app starts, so the email typed into the form is
        // already taken.
        AppHost.register("taken@example.com", "Secret123");
        Activity screen = registerScreen();
        ((EditText) screen.findViewById(R.id.et_email)).setText("taken@example.com");
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("Secret1234");
        ((CheckBox) screen.findViewById(R.id.img_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_register).performClick();
        assertTrue(AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("This account is already registered", ShadowToast.getTextOfLatestToast());
    }
}
