package com.landalia.activity;

import android.app.Application;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.utils.Utils;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cold-start splash ad: with no ad to show, the launcher goes on to the next screen by itself. */
@RunWith(RobolectricTestRunner.class)
public class ColdStartAdTest {
    @Test
    public void splashWithoutAnAdGoesOnToTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerStandIn.start().reset();
        AppHost.register("splash@example.com", "secret123");
        LoginTest.logIn("splash@example.com", "secret123");
        // Waits until the login has started its next screen, so the session is kept before the
        // checks below.
        LoginTest.awaitStarted(app);
        assertTrue(Utils.verifyLogin()); // the splash ad is asked for only when logged in
        SharedPreferencesManager.getInstance().putBooleanData(app, "policy_scheme", true); // as the policy dialog's agree
        AppHost host = new AppHost();
        host.launch(6); // within the ad's 5 s time-out
        LogoActivity logo = (LogoActivity) host.started.get(0).get();
        // No ad view was added, yet the logo screen finished by itself and the main screen is the
        // current one.
        assertEquals(0, logo.container.getChildCount());
        assertTrue(logo.isFinishing());
        assertEquals(MainActivity.class, host.current.getClass());
    }
}
