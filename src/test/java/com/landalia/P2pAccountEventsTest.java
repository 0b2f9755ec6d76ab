/*
 * Drives the app through AppHost against ServerStandIn and the DeviceCommander cameras to check
 * two events that reach a logged-in account. Each test sets up its own account and camera, acts
 * through the real screens, and judges the outcome by which activity host.follow returns. The one
 * host is finished after every test, so no screen of one test stays open into the next.
 */
package com.landalia;

import com.landalia.activity.AlarmWithPictrueActivity;
import com.landalia.activity.LoginActivity;
import com.landalia.activity.MainActivity;
import com.landalia.fragment.SettingsPagesTest;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the P2P layer tells an account: a camera's alarms until the account stops them, and a login on another phone. */
@RunWith(RobolectricTestRunner.class)
public class P2pAccountEventsTest {
    final AppHost host = new AppHost();

    /**
     * Runs after each test, pass or fail, so the activities one test opened are finished before
     * the next one starts.
     */
    @After
    public void closeApp() {
        host.finishAll();
    }

    /** Job: stopping a camera's alarms from its alarm pop-up: the camera sends this account no more alarms. */
    @Test
    public void anAccountThatStoppedACamerasAlarmsGetsNoMore() throws Exception {
        String camera = "3100981";
        // Reset comes before register, so the registration below is not cleared by it.
        ServerStandIn.start().reset();
        AppHost.register("stop@example.com", P2pJourney.PWD);
        DeviceCommander.getInstance().addCamera(camera, 2, 0, P2pJourney.CAMERA_PWD);
        // The cast holds only if the login lands on the home screen; a failed login fails the test
        // here with a ClassCastException.
        MainActivity main = (MainActivity) host.logIn("stop@example.com", P2pJourney.PWD);
        SettingsPagesTest.addOverTheWire(host, main, camera, P2pJourney.CAMERA_PWD); // its alarms stop at the camera itself

        DeviceCommander.getInstance().raiseAlarm(camera, 1);
        // The alarm's pop-up must be the screen follow returns; the cast fails the test otherwise.
        AlarmWithPictrueActivity popUp = (AlarmWithPictrueActivity) host.follow(1);
        popUp.btn_stop_push.performClick();
        // Steps past the stop's result before the second alarm; the screen returned here is not
        // checked.
        host.follow(1);
        DeviceCommander.getInstance().raiseAlarm(camera, 1);
        // Same camera and same alarm argument as the first raise, so only the stop in between
        // differs; a pop-up here means the stop did not hold.
        assertFalse(host.follow(1) instanceof AlarmWithPictrueActivity);
    }

    /** Job: the account logs in on another phone: this phone is logged out and the login screen says why. */
    @Test
    public void aLoginOnAnotherPhoneLogsThisOneOut() throws Exception {
        // P2pJourney.logIn sets up the account and the camera in one call, unlike the step-by-step
        // setup of the test above.
        P2pJourney.logIn(host, "twice@example.com", "3100982");
        ServerStandIn.start().logInElsewhere("twice@example.com");
        assertTrue(host.follow(2) instanceof LoginActivity);
        // The reason is read from the latest dialog's visible texts and compared with
        // R.string.login_another as the current activity resolves it.
        assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(host.current.getString(R.string.login_another)));
    }
}
