package com.landalia.iotvideo.ui.setting;

import android.app.Dialog;
import android.view.View;

import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.IotJourneyCase;
import com.landalia.widget.DeviceUpdataDialog;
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

/** The owner of an IoT camera checks its firmware on its device info page (the version row): the server answers
 * that the camera is up to date, until a newer firmware is published for it, which the update dialog then offers. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareCheckTest extends IotJourneyCase {
    static final String CAMERA = "10000000000091";

    @Test
    public void aPublishedFirmwareIsOfferedAndOtherwiseTheCameraIsUpToDate() throws Exception {
        journey = IotJourney.logIn(CAMERA);
        IotVideoControlActivity settings = journey.settings(journey.liveView(CAMERA));
        View page = settings.getWindow().getDecorView();
        IotJourney.tap(page, CAMERA.substring(0, 12) + "..."); // the camera's row (its name, cut to 12) opens its info
        journey.host.follow(1);
        ShadowToast.reset();
        IotJourney.tap(page, settings.getString(R.string.system_info));
        assertTrue(AppHost.await(() -> settings.getString(R.string.is_new_version).equals(ShadowToast.getTextOfLatestToast())));

        ServerStandIn.start().publishFirmware(CAMERA, "V9.9.9");
        IotJourney.tap(page, settings.getString(R.string.system_info));
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof DeviceUpdataDialog));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("V9.9.9", ((DeviceUpdataDialog) offer).getNewVersion());
    }
}
