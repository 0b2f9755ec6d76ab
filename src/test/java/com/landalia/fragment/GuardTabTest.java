/*
 * Drives the Guard tab, the keyboardFrag of MainActivity, for two kinds of camera. For an IoT
 * camera, ServerStandIn supplies a cloud plan and a supported type, and IoTCameraSim raises two
 * alarms before login; the test then opens, saves, shares and deletes records. For a P2P camera,
 * DeviceCommander raises an alarm, the list is switched from the cloud to the phone's records, and
 * the saved picture is counted in the album. The helpers row and rows lay out the record list
 * first, because its children exist only after layout.
 */
package com.landalia.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.P2pJourney;
import com.landalia.activity.MainActivity;
import com.landalia.iotvideo.IotJourney;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.GuardPlanDialog;
import com.quareza.R;
import com.quareza.host.Album;
import com.quareza.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Guard tab (KeyboardFrag): an IoT camera's cloud events and the P2P alarms kept on the phone; the
 * pictures it saves are in the album. */
@RunWith(RobolectricTestRunner.class)
public class GuardTabTest {
    /**
     * Used for permissions, strings and the package manager.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test so closeApp can finish every activity it started, even after an assertion
     * failure.
     */
    AppHost host;

    @After
    public void closeApp() {
        if (host != null) host.finishAll();
    }

    @Test
    public void iotEventsAreListedShownDownloadedSharedAndDeleted() throws Exception {
        String camera = "10000000000091";
        IotJourney journey = new IotJourney();
        host = journey.host;
        ServerStandIn.start().setCloudPlan(camera, true);
        ServerStandIn.start().setTypeSupport("SIM-CAM", true, false); // its type (product model) has cloud storage
        IoTCameraSim.raiseAlarm(camera, 1); // motion, then a person, while the app is closed
        IoTCameraSim.raiseAlarm(camera, 2);
        journey.as(camera);
        KeyboardFrag guard = openGuard(host, journey.main);
        // The cloud events load asynchronously, so the test waits until both alarm labels are
        // listed.
        assertTrue(AppHost.await(() -> rows(guard).contains("Motion detection") && rows(guard).contains("Human body detected")));

        IotJourney.tap(guard.list_record, "Human body detected");
        // A cloud record's picture path points under the server's cloud/pic/ URL, not to a local
        // file.
        assertTrue(guard.currentRecord.alarmPictruePath.startsWith(ServerStandIn.start().url() + "cloud/pic/"));
        assertTrue(AppHost.await(() -> guard.iv_img.getDrawable() != null));

        // Both storage permissions are granted first, so the save runs without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        guard.downloadIv.performClick();
        assertTrue(AppHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(app.getString(R.string.screenshot_saved))));

        ResolveInfo shareSheet = new ResolveInfo(); // the phone's share sheet
        shareSheet.activityInfo = new ActivityInfo();
        shareSheet.activityInfo.packageName = "android";
        shareSheet.activityInfo.name = "com.android.internal.app.ChooserActivity";
        // Registers a target for the chooser intent, so the share tap's activity start resolves
        // under Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), shareSheet);
        guard.showll.findViewById(R.id.share_iv).performClick();
        assertTrue(AppHost.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        // The started chooser wraps the real share intent in EXTRA_INTENT; its image type shows
        // that a picture was shared.
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", shared.getType());

        // The long click enters selection, and the following click marks this row for deletion.
        row(guard, "Motion detection").performLongClick();
        row(guard, "Motion detection").performClick();
        guard.ll_delete.performClick();
        ((ConfirmOrCancelDialog) ShadowDialog.getLatestDialog()).tv_yes.performClick();
        // Only the deleted record disappears; the other stays listed.
        assertTrue(AppHost.await(() -> !rows(guard).contains("Motion detection") && rows(guard).contains("Human body detected")));
        assertFalse(Album.cells(Album.open(host, journey.main), camera).isEmpty()); // the picture saved above (and to share)
    }

    @Test
    public void p2pAlarmsKeptOnThePhoneAreListed() throws Exception {
        String camera = "3100990";
        host = new AppHost();
        MainActivity main = P2pJourney.logIn(host, "guardtab@example.com", camera);
        // Raised after login, so the app shows an alarm pop-up first.
        DeviceCommander.getInstance().raiseAlarm(camera, 2);
        host.follow(1).findViewById(R.id.btn_close).performClick(); // the alarm pop-up
        KeyboardFrag guard = openGuard(host, main);

        guard.images_ib.performClick(); // to the records on the phone
        ((GuardPlanDialog) ShadowDialog.getLatestDialog()).right_btn.performClick();
        // The records now come from the phone, not the cloud.
        assertFalse(guard.images_ib.cloudSelected());
        assertTrue(AppHost.await(() -> rows(guard).contains("Motion detection")));
        // A phone record's picture path is a local file that has content.
        assertTrue(new File(guard.currentRecord.alarmPictruePath).length() > 0);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        guard.downloadIv.performClick(); // the picture is saved to the album
        assertTrue(AppHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(app.getString(R.string.screenshot_saved))));
        // Exactly one picture for this camera, the one just saved.
        assertEquals(1, Album.cells(Album.open(host, main), camera).size());
    }

    /**
     * Makes main the host's current activity, taps the Guard tab, follows two steps and returns
     * the fragment that MainActivity holds.
     */
    static KeyboardFrag openGuard(AppHost host, Activity main) throws ClassNotFoundException {
        host.current = main;
        main.findViewById(R.id.tab_keyboard).performClick();
        host.follow(2);
        return ((MainActivity) main).keyboardFrag;
    }

    /**
     * Returns the first laid-out row whose visible texts include text; otherwise it fails and
     * shows the full listing.
     */
    static View row(KeyboardFrag guard, String text) {
        IotJourney.layout(guard.list_record);
        for (int i = 0; i < guard.list_record.getChildCount(); i++) {
            View row = guard.list_record.getChildAt(i);
            if (AppHost.visibleTexts(row).contains(text)) return row;
        }
        throw new AssertionError(text + " is not listed: " + rows(guard));
    }

    /**
     * Visible texts of all laid-out rows. Await conditions poll this until the list changes.
     */
    static List<String> rows(KeyboardFrag guard) {
        IotJourney.layout(guard.list_record);
        return AppHost.visibleTexts(guard.list_record);
    }
}
