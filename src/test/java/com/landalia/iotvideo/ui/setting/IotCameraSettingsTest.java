/*
 * Each test builds an IoT journey, sets up one camera in the simulator or on the server, logs in
 * as its owner and opens the camera's settings from its live view. The network test reads which
 * row carries the selection mark, then joins another network with a wrong and then the right
 * password. The plan test expects the cloud plan set on the server to show, with the record page's
 * quality row visible. The firmware test sees "up to date", publishes 1.1.0, accepts the offer and
 * reads the new version from the camera model and the info page. Each test sets journey so the
 * base class can close the app afterwards.
 */
package com.landalia.iotvideo.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.IotJourneyCase;
import com.landalia.iotvideo.ui.setting.deviceinfo.DeviceInfoFragment;
import com.landalia.iotvideo.ui.setting.network.NetworkSettingFragment;
import com.landalia.iotvideo.ui.setting.record.RecordSettingFragment;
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

/** An IoT camera's settings as its model holds them: its network, the account's cloud plan for it, its firmware. */
@RunWith(RobolectricTestRunner.class)
public class IotCameraSettingsTest extends IotJourneyCase {
    /**
     * One camera id per test, so no test's camera setup touches another's.
     */
    static final String NET_CAM = "10000000000021", PLAN_CAM = "10000000000022", FW_CAM = "10000000000023";

    /** The camera's settings, from the live view. */
    IotVideoControlActivity settings(String deviceId) throws ClassNotFoundException {
        // Goes through the camera's list row, its live view and then the settings button, in that
        // order.
        return journey.settings(journey.liveView(deviceId));
    }

    /** Taps the settings row showing the text; the page it opens. */
    <T> T open(IotVideoControlActivity settings, String row, Class<T> page) throws ClassNotFoundException {
        // Searches the whole settings window, scrolling lists, and taps the nearest listening
        // view; follow(1) runs before the fragment manager is searched for the page.
        IotJourney.tap(settings.getWindow().getDecorView(), row);
        journey.host.follow(1);
        return IotJourney.shown(settings, page);
    }

    /** The network the page marks as the camera's. */
    static String marked(NetworkSettingFragment page) {
        // Laid out first so the rows exist as children; only attached rows are checked, and null
        // is returned when none shows the mark.
        IotJourney.layout(page.recyclerView);
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            View row = page.recyclerView.getChildAt(i);
            // The first row whose select icon is VISIBLE names the marked network.
            if (row.findViewById(R.id.iv_select).getVisibility() == View.VISIBLE) return ((TextView) row.findViewById(R.id.tv_network_name)).getText().toString();
        }
        return null;
    }

    /** Chooses the network, confirms the change and enters the password; returns once the camera answered again. */
    static void join(NetworkSettingFragment page, String ssid, String password) {
        // The steps run in this order: choose the network, confirm in commonDialog, then type the
        // password into inputDialog and submit.
        IotJourney.tap(page.recyclerView, ssid);
        page.commonDialog.tvOk.performClick();
        page.inputDialog.et_input1.setText(password);
        page.inputDialog.btn1.performClick();
        // Returns once normalDialog is no longer showing; a timeout fails the test.
        assertTrue(AppHost.await(() -> !page.normalDialog.isShowing()));
    }

    @Test
    public void networkPageMarksTheCameraNetworkAndJoinsOnlyWithItsPassword() throws Exception {
        journey = new IotJourney();
        // Added to the simulator before logging in, with Office among the networks the camera
        // sees.
        IoTCameraSim.addCamera(NET_CAM, false).seeNetwork("Office", "office-pass", 70);
        journey.as(NET_CAM);
        NetworkSettingFragment page = open(settings(NET_CAM), app.getString(R.string.wifi_setting), NetworkSettingFragment.class);
        // Home-WiFi is awaited as the marked network before any join.
        assertTrue(AppHost.await(() -> "Home-WiFi".equals(marked(page))));
        join(page, "Office", "wrong-pass");
        // A wrong password leaves the mark on the former network.
        assertEquals("Home-WiFi", marked(page));
        join(page, "Office", "office-pass");
        assertEquals("Office", marked(page));
    }

    @Test
    public void aCloudPlanShowsInSettings() throws Exception {
        journey = new IotJourney();
        // Set before login, so the settings screen reads the plan when it opens.
        ServerStandIn.start().setCloudPlan(PLAN_CAM, true);
        journey.as(PLAN_CAM);
        IotVideoControlActivity settings = settings(PLAN_CAM);
        String bought = app.getString(R.string.cloud_storage_opened);
        // The shown texts of the settings screen must include the cloud-storage-opened string.
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(settings).contains(bought)));
        RecordSettingFragment record = open(settings, app.getString(R.string.record_settings), RecordSettingFragment.class);
        // With the plan active, the record quality row must be visible.
        assertEquals(View.VISIBLE, record.llRecordQuality.getVisibility());
    }

    @Test
    public void aPublishedFirmwareIsOfferedAndInstalled() throws Exception {
        // This camera needs no simulator setup, so the static logIn both resets and logs in.
        journey = IotJourney.logIn(FW_CAM);
        IotVideoControlActivity settings = settings(FW_CAM);
        DeviceInfoFragment info = open(settings, app.getString(R.string.head_hint), DeviceInfoFragment.class);
        IotJourney.tap(info.getView(), app.getString(R.string.system_info)); // none published: up to date
        assertTrue(AppHost.await(() -> app.getString(R.string.is_new_version).equals(ShadowToast.getTextOfLatestToast())));
        // Published only after the first check, so the same tap now brings the update dialog
        // instead of the toast.
        ServerStandIn.start().publishFirmware(FW_CAM, "1.1.0");
        IotJourney.tap(info.getView(), app.getString(R.string.system_info));
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof DeviceUpdataDialog && ShadowDialog.getLatestDialog().isShowing()));
        DeviceUpdataDialog offer = (DeviceUpdataDialog) ShadowDialog.getLatestDialog();
        // The dialog's shown texts, joined with spaces, must mention 1.1.0.
        assertTrue(String.join(" ", AppHost.visibleTexts(offer.getWindow().getDecorView())).contains("1.1.0"));
        offer.btnUpdateNow.performClick();
        // Installation is checked on the simulated camera's model by reading its software version
        // property.
        assertTrue(AppHost.await(() -> "1.1.0".equals(IoTCameraSim.get(IoTCameraSim.camera(FW_CAM).model, "ProConst._versionInfo.swVer").getAsString())));
        // Leaves the info page and reopens it, so the version checked comes from a new page.
        info.ivBack.performClick();
        journey.host.follow(1);
        DeviceInfoFragment again = open(settings, app.getString(R.string.head_hint), DeviceInfoFragment.class);
        // Read at once, without await: the reopened page must show the new version as soon as it
        // opens.
        assertTrue(AppHost.visibleTexts(again.getView()).contains("1.1.0"));
    }
}
