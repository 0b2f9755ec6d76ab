package com.landalia.iotvideo.monitor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.IotJourneyCase;
import com.landalia.iotvideo.monitor.presetpoint.IoTPresetPointGridView;
import com.landalia.iotvideo.monitor.presetpoint.IoTPresetPointPopupWindow;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.web.WebViewActivity;
import com.quareza.R;
import com.quareza.host.Album;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IoT cameras from the device list: online, and the live view with its controls (what it saves shows in the album). */
@RunWith(RobolectricTestRunner.class)
public class IoTMonitorLiveViewTest extends IotJourneyCase {
    /**
     * Each test uses its own camera id, so a camera that one test removes, lights or gives a plan
     * is never the device another test relies on.
     */
    static final String CAM = "10000000000001", OTHER_CAM = "10000000000002", LIGHT_CAM = "10000000000003",
            GONE_CAM = "10000000000004", EXPIRING_CAM = "10000000000005";

    @Test
    public void camerasOnlineAndLiveViewSnapsAndRecords() throws Exception {
        journey = IotJourney.logIn(CAM, OTHER_CAM);
        // A hidden offline bar on each row means both cameras show as online.
        assertEquals(View.GONE, journey.row(CAM).offline_ll.getVisibility());
        assertEquals(View.GONE, journey.row(OTHER_CAM).offline_ll.getVisibility());

        IoTMonitorFragment live = journey.liveView(CAM);
        // The snapshot is saved asynchronously, and its toast text begins with the
        // screenshot_saved_to string.
        live.mBottomLayout.mSnapBtn.performClick();
        String saved = app.getString(R.string.screenshot_saved_to);
        assertTrue(AppHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved)));
        // Only files whose names start with the camera id followed by "_20" are counted, so other
        // files in the snap folder are ignored.
        File[] pictures = new File(live.mMonitorPlayerOwner.mSnapPath).listFiles((dir, name) -> name.startsWith(CAM + "_20"));
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);

        live.mBottomLayout.mRecordBtn.performClick();
        // Selected while a recording is running; the second click below stops it.
        assertTrue(live.mBottomLayout.mRecordBtn.isSelected());
        journey.host.follow(2);
        live.mBottomLayout.mRecordBtn.performClick();
        // Exactly one file is expected, so the record folder must hold only this recording.
        File[] videos = new File(live.mMonitorPlayerOwner.mRecordPath).listFiles();
        assertEquals(1, videos.length);
        byte[] mp4 = Files.readAllBytes(videos[0].toPath());
        // In an MP4 file, bytes 4 to 7 are the "ftyp" box type. ISO-8859-1 maps each byte to one
        // char, so this compares the raw bytes.
        assertEquals("ftyp", new String(mp4, 4, 4, StandardCharsets.ISO_8859_1));
        // More than 1000 bytes rules out a file that holds little beyond its header.
        assertTrue(mp4.length > 1000);

        live.getView().findViewById(R.id.iv_back).performClick(); // both are in the album
        // One picture and one video, so two album cells for this camera.
        assertEquals(2, Album.cells(Album.open(journey.host, journey.main), CAM).size());
    }

    @Test
    public void talkDefinitionAndWhiteLight() throws Exception {
        journey = new IotJourney();
        // The returned simulator handle exposes receivedBytes and lightOn, which the waits below
        // read.
        IoTCameraSim.Camera camera = IoTCameraSim.addCamera(LIGHT_CAM, true);
        journey.as(LIGHT_CAM);
        IoTMonitorFragment live = journey.liveView(LIGHT_CAM);

        View talk = live.mBottomLayout.mTalkBtn;
        long down = SystemClock.uptimeMillis();
        // Talk works while the button is held, so a raw press is sent here instead of a click.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The button state and the audio reaching the simulated camera are awaited together, since
        // the audio flows asynchronously.
        assertTrue(AppHost.await(() -> talk.isSelected() && camera.receivedBytes > 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        // Lifting the finger must clear the selected state.
        assertTrue(AppHost.await(() -> !talk.isSelected()));

        live.mIoTMonitorView.mDefinitionView.performClick();
        PopupWindow definitions = shadowOf(app).getLatestPopupWindow();
        IotJourney.tap(definitions.getContentView(), app.getString(R.string.IoT_HD));
        assertEquals(app.getString(R.string.IoT_HD), live.mIoTMonitorView.mDefinitionView.getText().toString());
        // Choosing HD changes the actual stream, so the player's video width becomes 1920.
        assertEquals(1920, live.mMonitorPlayerOwner.mPlayer.getVideoWidth());

        live.mBottomLayout.mMoreBtn.performClick();
        IotJourney.tap(live.mCenterGridCtlView, app.getString(R.string.menu_white_light));
        // The white-light menu item must reach the camera and set its light on.
        assertTrue(AppHost.await(() -> camera.lightOn == 1));

        IoTMonitorFragment again = reopen(live, LIGHT_CAM); // the definition chosen is kept for the camera
        assertEquals(app.getString(R.string.IoT_HD), again.mIoTMonitorView.mDefinitionView.getText().toString());
        assertEquals(1920, again.mMonitorPlayerOwner.mPlayer.getVideoWidth());
    }

    @Test
    public void presetAddedIsListedAgainAndDeleted() throws Exception {
        journey = IotJourney.logIn(CAM);
        IoTMonitorFragment live = journey.liveView(CAM);
        IoTPresetPointPopupWindow presets = presets(live);
        // A fresh camera has no presets.
        assertEquals(0, presets.mDataMgr.getRealSize());
        IotJourney.tap(presets.getContentView(), app.getString(R.string.io_desc_3));
        // Adding one must show in the app's list and also in the simulated camera's preset list.
        assertTrue(AppHost.await(() -> presets.mDataMgr.getRealSize() == 1));
        assertEquals(1, IoTCameraSim.camera(CAM).presets.size());

        live = reopen(live, CAM);
        IoTPresetPointPopupWindow again = presets(live); // listed again, with the picture the storage kept
        // The new preset is labelled with the menu_preset text followed by 1.
        assertTrue(AppHost.visibleTexts(again.getContentView()).contains(app.getString(R.string.menu_preset) + 1));
        ((IoTPresetPointGridView.ItemHolder) again.mGridView.findViewHolderForAdapterPosition(0)).imageView.performLongClick();
        again.getContentView().findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Deletion must empty both the app's list and the camera's list.
        assertTrue(AppHost.await(() -> again.mDataMgr.getRealSize() == 0 && IoTCameraSim.camera(CAM).presets.isEmpty()));
        // Still empty after one more reopen, so the deleted preset is not brought back from
        // storage.
        assertEquals(0, presets(reopen(live, CAM)).mDataMgr.getRealSize());
    }

    /** The live view's More, then its preset points: the popup once it shows the camera's list. */
    IoTPresetPointPopupWindow presets(IoTMonitorFragment live) {
        live.mBottomLayout.mMoreBtn.performClick();
        IotJourney.tap(live.mCenterGridCtlView, app.getString(R.string.menu_preset));
        IoTPresetPointPopupWindow popup = live.mPresetPointPopupWindow;
        assertTrue(popup.isShowing());
        IotJourney.layout(popup.getContentView());
        return popup;
    }

    /** Back to the device list (the live view's screen goes away) and the camera's live view again. */
    IoTMonitorFragment reopen(IoTMonitorFragment live, String deviceId) throws ClassNotFoundException {
        live.getView().findViewById(R.id.iv_back).performClick();
        AppHost.await(() -> live.getActivity().isFinishing());
        // The host's last started controller is removed and run through pause, stop and destroy,
        // so the old screen is gone before the new one opens.
        journey.host.started.remove(journey.host.started.size() - 1).pause().stop().destroy();
        return journey.liveView(deviceId);
    }

    /** A cloud plan ending within a week shows the live view's expiry tip; its Buy opens the cloud page. */
    @Test
    public void aPlanEndingWithinAWeekOffersToBuy() throws Exception {
        journey = new IotJourney();
        // This is the plan the doc comment above describes, one that ends within a week.
        ServerStandIn.start().setCloudPlan(EXPIRING_CAM, 3);
        journey.as(EXPIRING_CAM);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // the phone on Wi-Fi
        IoTMonitorFragment live = journey.liveView(EXPIRING_CAM);
        // The expiry tip appears asynchronously inside the live view.
        assertTrue(AppHost.await(() -> AppHost.visibleTexts(live.mIoTMonitorView).contains(app.getString(R.string.cloud_expired))));
        IotJourney.tap(live.mIoTMonitorView, app.getString(R.string.go_to_buy));
        WebViewActivity page = (WebViewActivity) journey.host.follow(2);
        // The cloud page is opened for this device, since the device id appears in the
        // currentDevice extra.
        assertTrue(page.getIntent().getStringExtra("currentDevice").contains(EXPIRING_CAM));
    }

    /** The live view's screen made again by the system from its saved state (e.g. the app's process ended in the background): one live view, no crash. */
    @Test
    public void liveViewIsKeptWhenItsScreenIsRecreated() throws Exception {
        journey = IotJourney.logIn(CAM);
        journey.liveView(CAM);
        // The last controller the host started is the live view's screen.
        ActivityController<? extends Activity> screen = journey.host.started.get(journey.host.started.size() - 1);
        Bundle saved = new Bundle();
        // The state is saved at pause, as the system does, and then the screen is destroyed.
        screen.pause().saveInstanceState(saved).stop().destroy();
        // The new screen is rebuilt from the same intent, the way the system recreates it.
        ActivityController<IoTMonitorActivity> made = Robolectric.buildActivity(IoTMonitorActivity.class, screen.get().getIntent());
        // Tracked by the host like any screen it starts, so later host calls reach the new screen.
        journey.host.started.add(made);
        // Created and restored with the saved bundle, so the fragment manager brings back the
        // fragment it saved.
        IoTMonitorActivity again = made.create(saved).start().restoreInstanceState(saved).postCreate(saved).resume().get();
        // A restored fragment plus a newly added one would count 2 here.
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof IoTMonitorFragment).count());
        assertTrue(again.fragment.isAdded());
    }

    @Test
    public void aCameraGoneFromTheNetworkShowsConnectFailed() throws Exception {
        journey = IotJourney.logIn(GONE_CAM);
        IoTCameraSim.removeDevice(GONE_CAM); // its id is now unknown to the SDK: 20001
        // Tapping the row's head opens the live view without the camera being reachable.
        journey.row(GONE_CAM).itemView.findViewById(R.id.head).performClick();
        IoTMonitorFragment live = ((IoTMonitorActivity) journey.host.follow(2)).fragment;
        String failed = app.getString(R.string.connect_failed);
        assertTrue(AppHost.await(() -> failed.contentEquals(live.mIoTMonitorView.mStateView.getText())));
        // The player must not be playing once the state text reads connect_failed.
        assertFalse(live.mMonitorPlayerOwner.isPlaying());
    }

    /** When the screen takes over a finger held on the direction pad (the gesture is cancelled), the pad lets go as
     * when the finger is lifted: its knob is back at rest. */
    @Test
    public void theDirectionPadLetsGoWhenItsGestureIsCancelled() throws Exception {
        journey = IotJourney.logIn(CAM);
        IoTMonitorFragment live = journey.liveView(CAM);
        DirectionControlView pad = live.mCenterDirectionCtlView;
        // Measured and laid out at 600 by 600 so that the touch coordinates fall on the pad; its
        // centre is at (300, 300).
        pad.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 600, 600);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 101, 0)); // held up
        // While the finger is held, the ccv view is showing.
        assertEquals(View.VISIBLE, pad.center_control_ccv.getVisibility());
        // The gesture ends with a cancel, not a lift.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 300, 101, 0));
        // After the cancel the iv is shown again and the ccv is hidden.
        assertEquals(View.VISIBLE, pad.center_control_iv.getVisibility());
        assertEquals(View.GONE, pad.center_control_ccv.getVisibility());
    }
}
