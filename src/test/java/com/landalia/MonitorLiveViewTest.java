package com.landalia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.ChangeFocusZoomActivity;
import com.landalia.activity.AlbumActivity;
import com.landalia.activity.ChangeFocusZoomLandActivity;
import com.landalia.activity.ImageSeeActivity;
import com.landalia.activity.MainActivity;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.utils.ShareUtils;
import com.landalia.utils.Utils;
import com.landalia.widget.NotitleDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.quareza.R;
import com.quareza.host.Album;
import com.quareza.host.AppHost;
import com.quareza.host.DeviceList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view of a P2P camera opened from the device list after a login, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonitorLiveViewTest {
    static int nextDevice = 3100100;
    final String camera = String.valueOf(nextDevice++); // the simulated cameras outlive a test: a fresh one each
    final DeviceCommander cameras = DeviceCommander.getInstance();
    AppHost host;
    MainActivity main;

    @After
    public void closeApp() {
        host.finishAll();
    }

    @Before
    public void account() throws Exception {
        ServerStandIn.start().reset();
        AppHost.register("viewer@example.com", "Secret123");
        cameras.addCamera(camera, 7, 0, "Cam12345");
        host = new AppHost();
    }

    /** Logs in with the camera bound under the device password the account keeps, and opens its live view. */
    MonitorActivity watch(String keptPassword) throws Exception {
        ServerStandIn.start().bindDevice("viewer@example.com", camera, keptPassword);
        main = (MainActivity) host.logIn("viewer@example.com", "Secret123");
        return open();
    }

    /** Logs in with the camera bound, and opens the screen its row leads to. */
    Activity watchAny(String keptPassword) throws Exception {
        ServerStandIn.start().bindDevice("viewer@example.com", camera, keptPassword);
        main = (MainActivity) host.logIn("viewer@example.com", "Secret123");
        return DeviceList.tapOnline(host, main, camera);
    }

    /** Opens the camera's live view from the list. */
    MonitorActivity open() throws Exception {
        MonitorActivity live = (MonitorActivity) DeviceList.tapOnline(host, main, camera);
        AppHost.await(() -> live.isMonitoring);
        return live;
    }

    @Test
    public void listOpensLiveView() throws Exception {
        MonitorActivity live = watch("Cam12345");
        assertTrue("first frame shown", live.isMonitoring);
        assertEquals(View.GONE, live.loadErrorView.getVisibility());
        assertTrue(AppHost.visibleTexts(live).contains(camera));
    }

    @Test
    public void wrongDevicePasswordShowsPasswordError() throws Exception {
        MonitorActivity live = watch("Wrong0000");
        assertFalse(live.isMonitoring);
        assertTrue(live.passwordErrorDialog.isShowing());
        assertTrue(AppHost.visibleTexts(live.passwordErrorDialog.getWindow().getDecorView())
                .contains(live.getString(R.string.password_error_please_try_again)));
    }

    @Test
    public void panTiltAndPresetAreKeptByTheCamera() throws Exception {
        MonitorActivity live = watch("Cam12345");
        press(live.mCenterDirectionCtlView, 1, 0); // hold right
        assertNotEquals(0, cameras.position(camera)[0]);
        int[] saved = cameras.position(camera);

        GridPopupMenu.MenuItem presets = live.presetPointItem;
        assertTrue("preset menu offered", AppHost.await(() -> live.menuItemList.contains(presets)));
        clickMenu(live, presets);
        live.prepointPop.slots[0].performClick(); // a free slot saves the current view there
        AppHost.await(() -> (live.prepointPop.prePointInfo & 1) == 1);
        press(live.mCenterDirectionCtlView, -1, 0); // turn away
        assertNotEquals(saved[0], cameras.position(camera)[0]);
        live.prepointPop.disMiss();
        live.finish();

        MonitorActivity again = open(); // the camera still has the preset
        AppHost.await(() -> again.menuItemList.contains(again.presetPointItem));
        clickMenu(again, again.presetPointItem);
        assertEquals(1, again.prepointPop.prePointInfo & 1);
    }

    /** Job: deleting the chosen preset point (the app sends their mask) removes that point only. */
    @Test
    public void deletingAPresetRemovesThatPointOnly() throws Exception {
        MonitorActivity live = watch("Cam12345");
        AppHost.await(() -> live.menuItemList.contains(live.presetPointItem));
        clickMenu(live, live.presetPointItem);
        for (int slot = 0; slot < 2; slot++) {
            int saved = 1 << slot;
            live.prepointPop.slots[slot].performClick();
            assertTrue(AppHost.await(() -> (live.prepointPop.prePointInfo & saved) != 0));
        }
        live.prepointPop.slots[1].performLongClick(); // chooses the second point
        ViewGroup row = (ViewGroup) live.prepointPop.getContentView();
        row.getChildAt(row.getChildCount() - 1).performClick(); // the delete button
        ((NotitleDialog) ShadowDialog.getLatestDialog()).tv_yes.performClick();
        assertTrue(AppHost.await(() -> live.prepointPop.prePointInfo == 1));
        live.prepointPop.disMiss();
        live.finish();

        MonitorActivity again = open();
        AppHost.await(() -> again.menuItemList.contains(again.presetPointItem));
        clickMenu(again, again.presetPointItem);
        assertEquals(1, again.prepointPop.prePointInfo);
    }

    /** Job: the camera keeps the definition chosen in live view: its stream's rate follows it, on the next visit too. */
    @Test
    public void theCameraKeepsTheChosenDefinition() throws Exception {
        ServerStandIn.start().bindDevice("viewer@example.com", camera, "Cam12345");
        main = (MainActivity) host.logIn("viewer@example.com", "Secret123");
        RuntimeEnvironment.setQualifiers("+land");
        MonitorLandActivity land = (MonitorLandActivity) DeviceList.tapOnline(host, main, camera);
        assertTrue(AppHost.await(() -> rate(land).equals("64KB/S")));
        assertTrue(land.mTvDefinition.isShown());
        fingerTap(land, land.mTvDefinition);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppHost.click(menu, land.getString(R.string.high_definition)));
        assertTrue(AppHost.await(() -> rate(land).equals("128KB/S")));
        land.finish();

        MonitorLandActivity again = (MonitorLandActivity) DeviceList.tapOnline(host, main, camera);
        assertTrue(AppHost.await(() -> rate(again).equals("128KB/S")));
    }

    /** Job: a snapshot from the landscape live view is saved, and the screen says where. */
    @Test
    public void aLandscapeSnapshotTellsWhereItIsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ServerStandIn.start().bindDevice("viewer@example.com", camera, "Cam12345");
        main = (MainActivity) host.logIn("viewer@example.com", "Secret123");
        RuntimeEnvironment.setQualifiers("+land");
        MonitorLandActivity land = (MonitorLandActivity) DeviceList.tapOnline(host, main, camera);
        assertTrue(AppHost.await(() -> land.isMonitoring));
        land.findViewById(R.id.iv_full_monitor_size).performClick(); // the snapshot button's label, over its icon
        assertTrue(AppHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Picture saved to /.*/screenshot")));
        assertTrue(new File(Utils.getScreenShotImagePath(camera, 1).get(0)).length() > 1000);
    }

    static String rate(MonitorLandActivity land) {
        return ((TextView) land.titleViewLand.findViewById(R.id.tx_bit_rate)).getText().toString();
    }

    /** Job: a zoom camera keeps the lens and zoom position set from the portrait screen; the landscape screen starts
     * from them, and its wheel turns the camera the way it is held. */
    @Test
    public void aZoomCameraKeepsItsLensAndZoom() throws Exception {
        cameras.addCamera(camera, 7, 0x2a, "Cam12345");
        ChangeFocusZoomActivity zoom = (ChangeFocusZoomActivity) watchAny("Cam12345");
        assertTrue(AppHost.await(() -> zoom.isMonitoring && zoom.zoom_control_iv.isShown()));
        zoom.zoom_control_iv.performClick(); // the tele lens
        assertTrue(AppHost.await(() -> zoom.zoom_control_iv.isSelected()));
        View zoomIn = zoom.portraitWheelView.zoomBigView;
        long t = SystemClock.uptimeMillis();
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(AppHost.await(() -> zoom.currentPosition == 1));
        zoom.finish();

        RuntimeEnvironment.setQualifiers("+land");
        ChangeFocusZoomLandActivity land = (ChangeFocusZoomLandActivity) DeviceList.tapOnline(host, main, camera);
        assertTrue(AppHost.await(() -> land.currentPosition == 1 && land.zoom_control_iv.isSelected()));
        press(land.landScapeWheelView.directionControlView, 1, 0); // hold the wheel's right
        assertTrue(cameras.position(camera)[0] > 0); // the camera turned right
    }

    /** Job: on a zoom camera's landscape screen the direction switch shows and hides the wheel, the clarity label
     * opens the clarity list, and the lens button switches the camera's lens. */
    @Test
    public void theZoomCamerasLandscapeSwitchesAnswer() throws Exception {
        cameras.addCamera(camera, 7, 0x2a, "Cam12345");
        ServerStandIn.start().bindDevice("viewer@example.com", camera, "Cam12345");
        main = (MainActivity) host.logIn("viewer@example.com", "Secret123");
        RuntimeEnvironment.setQualifiers("+land");
        ChangeFocusZoomLandActivity land = (ChangeFocusZoomLandActivity) DeviceList.tapOnline(host, main, camera);
        assertTrue(AppHost.await(() -> land.isMonitoring && land.zoom_control_iv.isShown()));
        fingerTap(land, land.mIvDirectSwitch);
        assertEquals(View.VISIBLE, land.landScapeWheelView.getVisibility());
        fingerTap(land, land.mIvDirectSwitch);
        assertEquals(View.GONE, land.landScapeWheelView.getVisibility());
        fingerTap(land, land.mTvDefinition);
        assertTrue(land.mDefinitionPopupWindow != null && land.mDefinitionPopupWindow.isShowing());
        land.mDefinitionPopupWindow.dismiss();
        fingerTap(land, land.zoom_control_iv); // from the wide lens to the tele one
        assertTrue(AppHost.await(() -> land.zoom_control_iv.isSelected())); // the camera kept it and said so
    }

    /** A finger's tap on the middle of the view, given to the screen (so whatever lies on top takes it). */
    static void fingerTap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.await(() -> !view.isPressed()); // the click runs before the press is shown released
    }

    /** Job: a panorama camera's screenshot is written, and only then the screen says it was saved. */
    @Test
    public void aPanoramaScreenshotIsWrittenBeforeItIsToldSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        cameras.addCamera(camera, 7, 33, "Cam12345");
        PanoramaActivity pano = (PanoramaActivity) watchAny("Cam12345");
        assertTrue(AppHost.await(() -> pano.isMonitoring));
        pano.findViewById(R.id.iv_p_screenshot).performClick();
        assertTrue(AppHost.await(() -> pano.getString(R.string.liveview_screenshot_saved).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(new File(Utils.getScreenShotImagePath(camera, 1).get(0)).length() > 1000);
    }

    /** The live view's record button, and again after a recording of a second at least. */
    void recordASecond(MonitorActivity live) throws Exception {
        live.p_control.findViewById(R.id.imgBtn_photo).performClick();
        assertTrue(AppHost.await(() -> live.isRecording));
        long start = System.currentTimeMillis();
        host.follow(2);
        AppHost.await(() -> System.currentTimeMillis() - start > 1100); // a recording of a second at least
        live.p_control.findViewById(R.id.imgBtn_photo).performClick();
        assertTrue(AppHost.await(() -> !live.isRecording));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Recording saved to /.*/" + camera));
    }

    /** Job: a panorama (fish-eye) camera's recording from its live view opens from the album on the fish-eye player. */
    @Test
    public void aPanoramaRecordingOpensFromTheAlbumOnTheFishEyePlayer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        cameras.addCamera(camera, 7, 0x3a, "Cam12345"); // a sub-type the album plays as a panorama
        MonitorActivity live = watch("Cam12345");
        recordASecond(live);
        live.finish();

        AlbumActivity album = Album.open(host, main);
        Album.cells(album, camera).get(0).performClick();
        ImageSeeActivity seen = (ImageSeeActivity) host.follow(1);
        ((ViewGroup) seen.mViewPager.getChildAt(0)).getChildAt(1).performClick(); // the recording's play button
        assertTrue(host.follow(2) instanceof com.landalia.activity.LocalPanoActivity);
    }

    /** Job: a snapshot from the live view of a panorama camera (a sub-type the album knows as one) is listed in the
     * album as that camera's panorama picture: its viewer offers the panorama view. */
    @Test
    public void aPanoramaSnapshotIsAPanoramaPictureInTheAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        cameras.addCamera(camera, 7, 0x3a, "Cam12345");
        MonitorActivity live = watch("Cam12345");
        live.p_control.findViewById(R.id.snap_btn).performClick();
        String saved = live.getString(R.string.screen_save_at);
        assertTrue(AppHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved)));
        live.finish();

        AlbumActivity album = Album.open(host, main);
        assertEquals(1, Album.cells(album, camera).size());
        Album.cells(album, camera).get(0).performClick();
        ImageSeeActivity seen = (ImageSeeActivity) host.follow(1);
        assertEquals(View.VISIBLE, seen.findViewById(R.id.pano_icon).getVisibility()); // the panorama button
    }

    /** Job: a snapshot and a recording from the live view are in the album, where each is viewed, shared and deleted. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the shared picture is decoded into the phone's media store
    public void snapshotAndRecordingAreViewedSharedAndDeletedInTheAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MonitorActivity live = watch("Cam12345");
        live.p_control.findViewById(R.id.snap_btn).performClick();
        String saved = live.getString(R.string.screen_save_at);
        assertTrue(AppHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved)));
        host.follow(1);
        recordASecond(live);
        live.finish();

        AlbumActivity album = Album.open(host, main);
        assertEquals(2, Album.cells(album, camera).size());
        Album.cells(album, camera).get(0).performClick(); // the recording, then the snapshot beside it
        ImageSeeActivity seen = (ImageSeeActivity) host.follow(1);
        for (String type : new String[]{"video/*", "image/*"}) {
            assertTrue(AppHost.visibleTexts(seen).contains("ID: " + camera));
            File file = seen.currentLocalRec.file;
            seen.iv_share.performClick();
            Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(type, shared.getType());
            assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
            if (type.equals("video/*")) { // ShareUtils, which shares the album's pictures, attaches a video too
                ShareUtils.sharePicToAppInstalled(seen, file.getAbsolutePath(), seen.currentLocalRec.localName, false);
                shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
            }
            seen.iv_delete.performClick();
            ((ConfirmOrCancelDialog) ShadowDialog.getLatestDialog()).tv_yes.performClick();
            assertFalse(file.exists());
        }
        seen.finish();
        host.follow(1);
        assertEquals(0, Album.cells(album, camera).size());
    }

    /** Job: the live views' talk (held), mute and 3D-gesture controls reach their handlers, in portrait and, with the
     * phone turned sideways, on the landscape screens of a plain and of a zoom camera. */
    @Test
    public void talkIsHeldMuteAndTheGestureSwitchAnswer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String zoom = String.valueOf(nextDevice++);
        cameras.addCamera(zoom, 7, 0x2a, "Cam12345");
        ServerStandIn.start().bindDevice("viewer@example.com", zoom, "Cam12345");
        MonitorActivity live = watch("Cam12345");
        assertTrue(holdsTalk(live.iv_p_speak, () -> live.isSpeak));
        live.finish();

        RuntimeEnvironment.setQualifiers("+land");
        MonitorLandActivity land = (MonitorLandActivity) DeviceList.tapOnline(host, main, camera);
        assertTrue(AppHost.await(() -> land.isMonitoring));
        assertTrue(holdsTalk(land.iv_l_speak, () -> land.isSpeak));
        boolean muted = land.isCloseVoice;
        land.iv_l_voice.performClick();
        assertEquals(!muted, land.isCloseVoice);
        land.finish();

        ChangeFocusZoomLandActivity zoomed = (ChangeFocusZoomLandActivity) DeviceList.tapOnline(host, main, zoom);
        assertTrue(AppHost.await(() -> zoomed.isMonitoring));
        assertTrue(holdsTalk(zoomed.iv_l_speak, () -> zoomed.isSpeak));
        zoomed.cbSwitchGesture.performClick();
        assertEquals(zoomed.getString(R.string.three_gesture_be_opened), ShadowToast.getTextOfLatestToast());
    }

    /** Job: the bottom bar's Sound and Talk act as the live view's own mute and talk buttons. */
    @Test
    public void theBottomBarsSoundAndTalkMuteAndTalk() throws Exception {
        MonitorActivity live = watch("Cam12345");
        boolean muted = live.isCloseVoice;
        live.p_control.findViewById(R.id.imgBtn_mute).performClick();
        assertEquals(!muted, live.isCloseVoice);
        live.findViewById(R.id.monitor_record_imgbtn).performClick(); // the live view's own mute button
        assertEquals(muted, live.isCloseVoice);
        live.p_control.findViewById(R.id.imgBtn_talk).performClick();
        assertTrue(live.isSpeak && live.iv_p_speak.isSelected());
        live.p_control.findViewById(R.id.imgBtn_talk).performClick();
        assertFalse(live.isSpeak || live.iv_p_speak.isSelected());
    }

    /** Job: full screen turns the same live view to its landscape controls once the phone has turned. */
    @Test
    public void fullScreenKeepsTheLiveViewAndShowsItsLandscapeControls() throws Exception {
        MonitorActivity live = watch("Cam12345");
        live.findViewById(R.id.iv_port_to_start).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        ActivityController<? extends Activity> screen = host.started.stream().filter(c -> c.get() == live).findFirst().get();
        RuntimeEnvironment.setQualifiers("+land"); // the phone turns as the app asked
        screen.configurationChange();
        assertSame(live, screen.get());
        assertTrue(live.l_control.isShown());
        assertFalse(live.p_control.isShown());
    }

    /** Job: in a zoom camera's portrait live view, once video plays, the wheel's direction pad turns it. */
    @Test
    public void theZoomCamerasWheelTurnsItOnceVideoPlays() throws Exception {
        cameras.addCamera(camera, 7, 0x2a, "Cam12345");
        ChangeFocusZoomActivity zoom = (ChangeFocusZoomActivity) watchAny("Cam12345");
        assertTrue(AppHost.await(() -> zoom.isMonitoring));
        int[] before = cameras.position(camera);
        press(zoom.portraitWheelView.directionControlView, 0, -1); // hold up
        assertFalse(Arrays.equals(before, cameras.position(camera)));
    }

    /** Presses the talk button: talk is on while the finger is down and off once it is lifted. */
    static boolean holdsTalk(View button, java.util.function.BooleanSupplier talking) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        boolean held = AppHost.await(talking);
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        return held && AppHost.await(() -> !talking.getAsBoolean());
    }

    /** Job: a camera the person added over the wire (no relation to the account yet) opens its live view straight
     * away: the account server tells that its password was kept at adding, so nothing asks to change it. */
    @Test
    public void aCameraAddedOverTheWireOpensWithoutAPasswordChange() throws Exception {
        String npc = String.valueOf(nextDevice++); // a camera of type 2, which wired adding adds with its password
        cameras.addCamera(npc, 2, 0, "Cam12345");
        main = (MainActivity) host.logIn("viewer@example.com", "Secret123");
        com.landalia.fragment.SettingsPagesTest.addOverTheWire(host, main, npc, "Cam12345");
        MonitorActivity live = (MonitorActivity) DeviceList.tapOnline(host, main, npc);
        assertTrue(AppHost.await(() -> live.isMonitoring));
        assertFalse(live.updatePwdManger.dialogShowing());
    }

    /** Holds a finger on the direction pad dx, dy away from its centre for a second. */
    static void press(View pad, int dx, int dy) {
        pad.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 600, 600);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300 + dx * 200, 300 + dy * 200 + 1, 0));
        AppHost.await(() -> SystemClock.uptimeMillis() - t > 1000);
        pad.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300 + dx * 200, 300 + dy * 200 + 1, 0));
    }

    static void clickMenu(MonitorActivity live, GridPopupMenu.MenuItem item) {
        RecyclerView grid = live.mCenterGridCtlView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1200);
        int at = live.menuItemList.indexOf(item);
        ((GridPopupMenu.MenuItemHolder) grid.findViewHolderForAdapterPosition(at)).textView.performClick();
    }
}
