/*
 * Tests a P2P camera's settings hub, MainControlFrag in MainControlActivity. Each test resets
 * ServerStandIn, registers an account, adds the camera to DeviceCommander with its status or
 * features, binds it, logs in and opens the hub through openSettings. Changes made in the hub go
 * to the simulated camera. Closing the activity and reopening the hub shows whether the value is
 * read back from it. openSettings and row are static and are reused by FirmwareUpdateTest and
 * SettingsPagesTest.
 */
package com.landalia.fragment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.MainActivity;
import com.landalia.activity.MainControlActivity;
import com.landalia.adapter.MainRecycleAdapter;
import com.quareza.R;
import com.landalia.widget.OpenCloudDefenceDialog;
import com.quareza.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertTrue;

/** A setting changed in a P2P camera's settings hub is kept by the camera and shown again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class MainControlSettingTest {
    /**
     * Kept so close can finish every activity after each test.
     */
    AppHost host;

    @After
    public void close() {
        if (host != null) host.finishAll();
    }

    /** From the device list: the row's "more" button, then Settings. */
    static MainControlFrag openSettings(AppHost host, MainActivity main) throws Exception {
        // The contact fragment's device list. Only its first row is used, so the account should
        // have a single camera.
        RecyclerView list = main.contactFrag.rv_contact;
        // Waits until the first row exists and its offline layer is not visible, so the camera is
        // online before its menu is used.
        assertTrue(AppHost.await(() -> row(list) != null && row(list).offline_ll.getVisibility() != View.VISIBLE));
        row(list).setting_more_iv.performClick();
        // The more button opens the adapter's popup, and its setting entry starts the hub.
        main.contactFrag.mAdapter.mPopupWindow.getContentView().findViewById(R.id.popup_setting).performClick();
        // follow(2) returns the hub activity reached from that tap.
        Activity hub = host.follow(2);
        return ((MainControlActivity) hub).mainControlFrag;
    }

    /**
     * Measures and lays out the list at 1080x1920 so its first view holder exists, then returns
     * it; the result is null while the adapter has no rows.
     */
    static MainRecycleAdapter.ViewHolder1 row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (MainRecycleAdapter.ViewHolder1) list.findViewHolderForAdapterPosition(0);
    }

    /** A camera with guard plans (its status's functionSupport2 bit 1) shows the out-plan settings under "Alert settings". */
    @Test
    public void motionDetectionIsKeptAfterReopening() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("owner@example.com", "Secret123");
        DeviceCommander.getInstance().addCamera("3100201", 7, 0, "Cam12345");
        // The last array holds 1 << 1, which is 2, the guard-plan bit named above; the other
        // status values stay 0.
        DeviceCommander.getInstance().setIndexStatus("3100201", 0, 0, new int[]{2}, new int[]{1 << 1});
        ServerStandIn.start().bindDevice("owner@example.com", "3100201", "Cam12345");
        host = new AppHost();
        MainActivity main = (MainActivity) host.logIn("owner@example.com", "Secret123");

        MainControlFrag hub = openSettings(host, main);
        assertTrue(hub.guard_set_control.isShown());
        hub.guard_set_control.performClick();
        assertTrue(AppHost.await(() -> hub.sw_motion_detection.getModeStatde() == 2)); // read from the camera: off
        assertTrue(hub.rl_motion_detection.isShown());
        // Tapping the row switches motion detection on; the page it opens is then left with
        // follow(1).
        hub.rl_motion_detection.performClick();
        host.follow(1);
        // Finishing the hub makes the next openSettings build a fresh fragment that reads the
        // camera again.
        hub.getActivity().finish();
        host.follow(1);

        MainControlFrag reopened = openSettings(host, main);
        reopened.guard_set_control.performClick();
        // 1 means on, so the change reached the camera and came back.
        assertTrue(AppHost.await(() -> reopened.sw_motion_detection.getModeStatde() == 1));
    }

    /** Job: a camera whose cloud plan is paid shows its cloud storage as opened in the hub. */
    @Test
    public void paidCloudPlanShowsAsOpened() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("plan@example.com", "Secret123");
        DeviceCommander.getInstance().addCamera("3100411", 7, 0, "Cam12345");
        // Gives cloud support to type "7.0", the type this test's camera is expected to report.
        ServerStandIn.start().setTypeSupport("7.0", true, false);
        ServerStandIn.start().bindDevice("plan@example.com", "3100411", "Cam12345");
        // A paid plan for this camera, which the hub should report as opened.
        ServerStandIn.start().setCloudPlan("3100411", true);
        host = new AppHost();
        MainControlFrag hub = openSettings(host, (MainActivity) host.logIn("plan@example.com", "Secret123"));
        assertTrue(hub.vas_control.isShown());
        // The value-added text arrives later, so it is polled against the opened string.
        assertTrue(AppHost.await(() -> hub.getString(R.string.cloud_storage_opened).equals(hub.tx_vas.getText().toString())));
    }

    /** Job: the guard plan saved in the hub and the cloud-upload switch (on a camera of a cloud-capable type that uploads
     * its pictures) are read from the camera when the hub opens again. */
    @Test
    public void guardPlanAndCloudUploadAreShownOnReopening() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("planner@example.com", "Secret123");
        DeviceCommander.getInstance().addCamera("3100221", 7, 0, "Cam12345");
        DeviceCommander.getInstance().setIndexStatus("3100221", 0, 0, new int[]{2}, new int[]{1 << 1});
        // Turns the camera's cloud-upload feature on, which lets the hub offer the upload switch.
        DeviceCommander.getInstance().setFeature("3100221", DeviceCommander.CLOUD_UPLOAD, 1);
        ServerStandIn.start().setTypeSupport("7.0", true, false);
        ServerStandIn.start().bindDevice("planner@example.com", "3100221", "Cam12345");
        host = new AppHost();
        MainActivity main = (MainActivity) host.logIn("planner@example.com", "Secret123");

        MainControlFrag hub = openSettings(host, main);
        hub.guard_plan_control.performClick();
        hub.guardDialog.right_btn.performClick(); // the plan offered: 08:00-18:00
        assertTrue(AppHost.await(() -> "08:00-18:00".equals(hub.tx_mode.getText().toString())));
        assertTrue(AppHost.await(() -> hub.cloud_defence_rl.isShown() && hub.sw_cloud_defence.getModeStatde() == 2)); // off
        hub.cloud_defence_rl.performClick();
        ((OpenCloudDefenceDialog) ShadowDialog.getLatestDialog()).confirmTv.performClick();
        // After confirming the dialog, the switch reads 1, on.
        assertTrue(AppHost.await(() -> hub.sw_cloud_defence.getModeStatde() == 1));
        hub.getActivity().finish();
        host.follow(1);

        MainControlFrag reopened = openSettings(host, main);
        // Both values come from the camera on reopening, not from the finished fragment.
        assertTrue(AppHost.await(() -> "08:00-18:00".equals(reopened.tx_mode.getText().toString())));
        assertTrue(AppHost.await(() -> reopened.cloud_defence_rl.isShown() && reopened.sw_cloud_defence.getModeStatde() == 1));
    }
}
