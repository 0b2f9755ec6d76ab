/*
 * Raises alarms from P2P cameras through DeviceCommander and from IoT cameras through
 * IoTCameraSim, and checks the pop-up, its description and picture, and what its stop and ignore
 * buttons and the push settings' switch change for later alarms. A pop-up is recognised by follow
 * returning an AlarmWithPictrueActivity; no pop-up by assertSame on the screen that was in front
 * before the alarm. The host is set in each test, from a new AppHost or from IotJourney, and
 * finished after it.
 */
package com.landalia.activity;

import android.app.Activity;
import android.view.View;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.P2pJourney;
import com.landalia.iotvideo.IotJourney;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A camera's alarm pops up over the home screen with the alarm's description and its picture; an account
 * that stops a camera's alarms (the pop-up's stop, the push settings' switch) gets none of them after. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPopUpTest {
    /**
     * Not final: the IoT tests take the host IotJourney made, and
     * ownerStopsReceivingAlarmsInPushSettings replaces it when restarting.
     */
    AppHost host;

    @After
    public void closeApp() {
        // host stays null if a test fails before setting it, and then there is nothing to finish.
        if (host != null) host.finishAll();
    }

    @Test
    public void p2pCameraAlarmShowsItsDescriptionAndPicture() throws Exception {
        String camera = "3100970";
        host = new AppHost();
        P2pJourney.logIn(host, "alarm@example.com", camera);

        DeviceCommander.getInstance().raiseAlarm(camera, 2);
        AlarmWithPictrueActivity popUp = (AlarmWithPictrueActivity) host.follow(1);
        assertShown(popUp, "Motion detection");
        assertTrue(AppHost.await(() -> popUp.iv_picture.getDrawable() != null)); // the camera's picture file

        popUp.btn_stop_push.performClick();
        // The stop reports operation_succeeded by toast; the wait keeps the next alarm from being
        // raised before it.
        assertTrue(AppHost.await(() -> popUp.getString(R.string.operation_succeeded).equals(ShadowToast.getTextOfLatestToast())));
        Activity home = host.follow(1); // the pop-up closes
        DeviceCommander.getInstance().raiseAlarm(camera, 2); // the account no longer receives the camera's alarms
        // assertSame proves no new screen came up: the home screen is still in front.
        assertSame(home, host.follow(2));
    }

    /** After the pop-up's ignore, no alarm pops up within the app settings' interval (10 s unless set), after it again. */
    @Test
    public void alarmsWithinTheIntervalAfterIgnoreDoNotPopUp() throws Exception {
        String camera = "3100972";
        host = new AppHost();
        P2pJourney.logIn(host, "alarm@example.com", camera);
        DeviceCommander.getInstance().raiseAlarm(camera, 2);
        AlarmWithPictrueActivity popUp = (AlarmWithPictrueActivity) host.follow(1);
        popUp.findViewById(R.id.btn_ignore).performClick();
        Activity home = host.follow(1);
        DeviceCommander.getInstance().raiseAlarm(camera, 2);
        // Raised right after the ignore, so inside the interval.
        assertSame(home, host.follow(2));
        Thread.sleep(10_000); // the app's clock is the phone's real one
        DeviceCommander.getInstance().raiseAlarm(camera, 2);
        // The sleep above outlasts the 10 s interval, so this alarm pops up again.
        assertTrue(host.follow(1) instanceof AlarmWithPictrueActivity);
    }

    /** The owner's push settings: "receive alarms" off is kept by the account (the next start shows it off), and the
     * camera's alarms no longer pop up. */
    @Test
    public void ownerStopsReceivingAlarmsInPushSettings() throws Exception {
        String camera = "3100971";
        host = new AppHost();
        PushSetActivity push = pushSettings(P2pJourney.logIn(host, "alarm@example.com", camera));
        push.layout_alarm_switch.performClick();
        // The confirm button of the dialog is found by its confirm_2a9 text.
        assertTrue(AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), push.getString(R.string.confirm_2a9)));
        // The switch must reach state 2, the state the restarted app below has to show again.
        assertTrue(AppHost.await(() -> push.img_receive_alarm.getModeStatde() == 2));

        host.finishAll();
        host = new AppHost();
        // The app is started again without a login: the account stays logged in across the
        // restart.
        PushSetActivity again = pushSettings((MainActivity) host.launch(5));
        assertEquals(2, again.img_receive_alarm.getModeStatde());
        DeviceCommander.getInstance().raiseAlarm(camera, 2);
        // The turned-off switch holds: no pop-up, the push settings stay in front.
        assertSame(again, host.follow(2));
    }

    /** The camera's push settings, opened from its settings, once its "receive alarms" switch shows the account's choice. */
    PushSetActivity pushSettings(MainActivity main) throws Exception {
        DeviceList.settings(host, main, 0).findViewById(R.id.push_set_control).performClick();
        PushSetActivity push = (PushSetActivity) host.follow(2);
        // Waits both for the switch to take taps and for a state other than 0, so nothing is read
        // or tapped before the account's choice is shown.
        assertTrue(AppHost.await(() -> push.layout_alarm_switch.isClickable() && push.img_receive_alarm.getModeStatde() != 0));
        return push;
    }

    @Test
    public void iotCameraAlarmShowsItsDescriptionAndPicture() throws Exception {
        String camera = "10000000000081";
        IotJourney journey = IotJourney.logIn(camera);
        host = journey.host;
        IoTCameraSim.raiseAlarm(camera, 2); // a person (bit 1)
        // The IoT alarm takes follow(2), not follow(1) as the P2P ones do.
        Activity popUp = host.follow(2);
        assertShown((AlarmWithPictrueActivity) popUp, "Human body detected");
        assertTrue(AppHost.await(() -> ((AlarmWithPictrueActivity) popUp).iv_picture.getDrawable() != null)); // from the cloud
    }

    /** The pop-up's stop on an IoT camera's alarm: the camera keeps the account's choice and sends no alarm after. */
    @Test
    public void iotCameraAlarmsStoppedFromThePopUpNoLongerPopUp() throws Exception {
        String camera = "10000000000083";
        IotJourney journey = IotJourney.logIn(camera);
        host = journey.host;
        IoTCameraSim.raiseAlarm(camera, 2);
        AlarmWithPictrueActivity popUp = (AlarmWithPictrueActivity) host.follow(2);
        // The stop button is shown on an IoT camera's alarm as well.
        assertTrue(popUp.btn_stop_push.isShown());
        popUp.btn_stop_push.performClick();
        Activity home = host.follow(2); // the pop-up closes
        IoTCameraSim.raiseAlarm(camera, 2);
        assertSame(home, host.follow(2));
    }

    /**
     * Shared by both description tests: the text must be among the visible texts and the picture
     * view must be visible, whether or not its picture has loaded yet.
     */
    static void assertShown(AlarmWithPictrueActivity popUp, String description) {
        assertTrue(AppHost.visibleTexts(popUp).contains(description));
        assertEquals(View.VISIBLE, popUp.iv_picture.getVisibility());
    }
}
