package com.landalia.activity;

import android.app.Activity;
import android.view.View;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.P2pJourney;
import com.landalia.iotvideo.IotJourney;
import com.quareza.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdk.device.core.DeviceCommander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A camera's alarm pops up over the home screen with the alarm's description and its picture (issue 28). */
@RunWith(RobolectricTestRunner.class)
public class AlarmPopUpTest {
    AppHost host;

    @After
    public void closeApp() {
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
        assertTrue(AppHost.await(() -> popUp.getString(2131822454).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void iotCameraAlarmShowsItsDescriptionAndPicture() throws Exception {
        String camera = "10000000000081";
        IotJourney journey = IotJourney.logIn(camera);
        host = journey.host;
        IoTCameraSim.raiseAlarm(camera, 2); // a person (bit 1)
        Activity popUp = host.follow(2);
        assertShown((AlarmWithPictrueActivity) popUp, "Human body detected");
        assertTrue(AppHost.await(() -> ((AlarmWithPictrueActivity) popUp).iv_picture.getDrawable() != null)); // from the cloud
    }

    static void assertShown(AlarmWithPictrueActivity popUp, String description) {
        assertTrue(AppHost.visibleTexts(popUp).contains(description));
        assertEquals(View.VISIBLE, popUp.iv_picture.getVisibility());
    }
}
