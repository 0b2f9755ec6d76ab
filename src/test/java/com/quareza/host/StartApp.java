package com.quareza.host;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.landalia.activity.LoginActivity;
import com.landalia.widget.PrivatePolicyDialog;
import com.quareza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ServerStandIn;

/** The start command (README): runs the app under Robolectric from its launcher against the server stand-in, acts
 * as a person would where the app waits for one (agrees to the privacy policy, logs in with a demo account that owns
 * one demo camera), prints each screen it comes to and its visible texts, and saves a picture of the last one to
 * target/start-screen.png. Not a test: run it by name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final String ACCOUNT = "demo@example.com", PASSWORD = "demo1234", DEVICE = "10000000000001";

    @Test
    public void start() throws Exception {
        // The server starts first, since the account and its device binding are made on it before
        // the app launches.
        ServerStandIn.start();
        AppHost.register(ACCOUNT, PASSWORD);
        AppHost.bindDevice(ACCOUNT, DEVICE);
        System.out.println("Server stand-in: account " + ACCOUNT + " / " + PASSWORD + ", camera " + DEVICE);
        AppHost host = new AppHost();
        Activity screen = show(host.launch(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing privacy dialog is answered; with none, the screen from the launch is
        // kept.
        if (dialog instanceof PrivatePolicyDialog && dialog.isShowing()) {
            System.out.println("Dialog: " + AppHost.visibleTexts(dialog.getWindow().getDecorView()));
            ((PrivatePolicyDialog) dialog).yesTv.performClick();
            System.out.println("Agreed to the privacy policy");
            screen = show(host.follow(3));
        }
        // This step is skipped unless the screen reached is LoginActivity.
        if (screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.et_account)).setText(ACCOUNT);
            ((EditText) screen.findViewById(R.id.et_pwd)).setText(PASSWORD);
            screen.findViewById(R.id.btn_login).performClick();
            System.out.println("Logged in as " + ACCOUNT);
            // This reads the system property start.seconds, which gives 5 when it is unset or not
            // a number.
            screen = show(host.follow(Integer.getInteger("start.seconds", 5)));
        }
        System.out.println("Screens: " + host.started.stream().map(c -> c.get().getClass().getSimpleName()).toList());
        AppHost.savePng(screen, "target/start-screen.png");
        System.out.println("Picture: target/start-screen.png");
    }

    static Activity show(Activity screen) {
        // It returns its argument, so each step can print and assign in one line.
        System.out.println("Screen: " + screen.getClass().getName() + " " + AppHost.visibleTexts(screen));
        return screen;
    }
}
