/*
 * Logs a P2P owner in through P2pJourney, opens the camera's settings hub with
 * MainControlSettingTest.openSettings, and taps the update row twice. The first tap finds nothing
 * newer and expects a toast. The second comes after DeviceCommander publishes a firmware and
 * expects the update dialog to report the restart. The hub is closed and reopened in between, so
 * the second check reads the published firmware.
 */
package com.landalia.fragment;

import android.app.Dialog;

import com.landalia.P2pJourney;
import com.landalia.activity.MainActivity;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.device.core.DeviceCommander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A P2P camera's firmware update from its settings hub says what happened: no newer firmware, and once
 * one is published and installed, that the camera is updated. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * P2P camera id used by both checks.
     */
    static final String CAM = "3100202";

    @Test
    public void upToDateThenAPublishedFirmwareIsInstalled() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = P2pJourney.logIn(host, "owner@example.com", CAM);
        MainControlFrag hub = MainControlSettingTest.openSettings(host, main);
        assertTrue(AppHost.await(() -> hub.updateResult != -1)); // the camera's answer to the check
        hub.getView().findViewById(R.id.chekc_device_update).performClick();
        assertEquals("The firmware is already the latest version", ShadowToast.getTextOfLatestToast());
        hub.getActivity().finish();
        host.follow(1);

        // Makes a newer firmware available for this camera only.
        DeviceCommander.getInstance().publishFirmware(CAM, "13.1.0.2");
        MainControlFrag again = MainControlSettingTest.openSettings(host, main);
        assertTrue(AppHost.await(() -> again.updateResult != -1));
        again.getView().findViewById(R.id.chekc_device_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_updatenow).performClick();
        // Polls the dialog's visible texts, since the install's reply arrives asynchronously.
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains("The device is updated and restarts now")));
    }
}
