package com.landalia.qrcode;

import android.app.Activity;
import android.view.View;

import com.landalia.activity.LoginTest;
import com.quareza.R;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A desktop login: the logged-in phone scans the code the computer shows (DefinedScanActivity) and confirms it on
 * PCLoginActivity; the computer is logged in once, as that account; the used code is refused. */
@RunWith(RobolectricTestRunner.class)
public class PCLoginTest {
    static final String EMAIL = "pc@example.com", PWD = "Secret123";

    /** Scans the code from the home screen and taps the confirm screen's login button; returns the screen. */
    static PCLoginActivity confirm(AppHost host, Activity main, String code) throws Exception {
        // The screen the scanned text led to; its string is the failure message when it is some
        // other screen.
        Activity screen = DeviceList.scan(host, main, code);
        assertTrue(String.valueOf(screen), screen instanceof PCLoginActivity);
        PCLoginActivity confirm = (PCLoginActivity) screen;
        confirm.getViewDataBinding().loginTv.performClick();
        assertTrue(AppHost.await(() -> confirm.getViewDataBinding().loginTv.getVisibility() == View.GONE));
        host.follow(1);
        return confirm;
    }

    @Test
    public void theDesktopIsLoggedInOnceByTheScan() throws Exception {
        ServerStandIn server = LoginTest.serverWithAccount(EMAIL, PWD);
        String code = server.openDesktopLogin();
        AppHost host = new AppHost();
        Activity main = host.logIn(EMAIL, PWD);
        // The code is open, but no account is logged in with it before the scan.
        assertNull(server.desktopLogin(code));

        PCLoginActivity confirmed = confirm(host, main, code);
        assertTrue(confirmed.isFinishing());
        // The code now logs the desktop in as the scanning account.
        assertEquals(server.userId(EMAIL), server.desktopLogin(code));

        // Leaving the scanner puts the home screen in front again, so the second scan starts where
        // the first did.
        DeviceList.leaveScanner(host);
        host.follow(1);
        PCLoginActivity again = confirm(host, main, code); // the same code a second time
        // A used code keeps the confirm screen open and shows the failure status instead of
        // finishing it.
        assertFalse(again.isFinishing());
        assertEquals(main.getString(R.string.pc_login_failed), again.getViewDataBinding().statusTv.getText().toString());
    }
}
