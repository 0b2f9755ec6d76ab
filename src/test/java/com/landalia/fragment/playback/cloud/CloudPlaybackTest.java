package com.landalia.fragment.playback.cloud;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.P2pJourney;
import com.landalia.VasPlayBackListActivity;
import com.landalia.activity.ImageSeeActivity;
import com.landalia.activity.vas.cloudplayback.PlayBackDownloadListActivity;
import com.landalia.entity.LocalRec;
import com.landalia.iotvideo.bean.local.PlaybackVideoData;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.ui.playback.IotVideoPlaybackActivity;
import com.landalia.iotvideo.ui.playback.cloud.IotCloudPlaybackFragment;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud playback from the device list with a plan: the device's clips are listed, played and downloaded to the
 * download list; without a plan the IoT side says cloud storage is not open. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackTest {
    /**
     * Started as the test object is built, before any test runs. The P2P test resets it, while the
     * IoT tests add plans and clips to it as it stands.
     */
    final ServerStandIn server = ServerStandIn.start();
    /**
     * Read once per test object, so every clip and event time in a test is an offset from the same
     * instant; for example, now - 3_600_000 is one hour back.
     */
    final long now = System.currentTimeMillis();
    /**
     * Each test sets this as soon as it has a host; it stays null if the test fails before that
     * point.
     */
    AppHost host;

    @After
    public void closeApp() {
        // The null check covers a test that failed before it assigned its host.
        if (host != null) host.finishAll();
    }

    @Test
    public void p2pClipIsListedPlayedAndDownloaded() throws Exception {
        String camera = "3101000";
        host = new AppHost();
        server.reset(); // P2pJourney.logIn's steps, with the camera's type listed as having cloud storage
        AppHost.register("cloud@example.com", P2pJourney.PWD);
        // The simulated camera is added on the device side with the same password that the server
        // binding below uses.
        DeviceCommander.getInstance().addCamera(camera, 7, 0, P2pJourney.CAMERA_PWD);
        server.setTypeSupport("7.0", true, false);
        server.bindDevice("cloud@example.com", camera, P2pJourney.CAMERA_PWD);
        Activity main = host.logIn("cloud@example.com", P2pJourney.PWD);
        // The plan and the clip are set after login but before Playback is tapped, so the list the
        // playback screen fetches holds exactly this one clip.
        server.setCloudPlan(camera, true);
        // A one-minute clip, from an hour ago to 59 minutes ago: 3_600_000 - 3_540_000 = 60_000
        // ms.
        server.addClip(camera, now - 3_600_000, now - 3_540_000, new byte[]{1, 2, 3});
        IotJourney.tap(main.findViewById(R.id.rv_contact), main.getString(R.string.playback));
        VasPlayBackListActivity playback = (VasPlayBackListActivity) host.follow(3);
        CloudPlayBackFragment cloud = playback.cloudPlayBackFragment;
        assertEquals(1, cloud.curPlayBackListResult.size());
        assertTrue(cloud.videoPlay.getVideoPath().startsWith(server.url() + "cloud/clip/"));

        // Storage permissions are granted up front, so the download step is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        cloud.ivToDownload.performClick();
        drag(cloud.timebarView, -8); // the range's start handle, a little back
        cloud.ivDownloadOK.performClick();
        IotJourney.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.mobile_download_continue)); // on mobile data
        // The playback screen's download-list button is the way into the list where the fetched
        // clip is checked.
        assertDownloaded(host, playback.tvDownloadList, camera);
    }

    @Test
    public void iotEventClipIsListedPlayedAndDownloaded() throws Exception {
        String camera = "10000000000101";
        IotJourney journey = new IotJourney();
        host = journey.host;
        server.setCloudPlan(camera, true);
        // The clip spans one minute centred on now (now - 30 s to now + 30 s), so the alarm raised
        // next falls inside it.
        server.addClip(camera, now - 30_000, now + 30_000, new byte[]{1, 2, 3});
        IoTCameraSim.raiseAlarm(camera, 1 | 0x8000); // motion, recorded to the cloud
        // The plan, the clip and the alarm all exist before the journey turns to this camera.
        journey.as(camera);
        IotCloudPlaybackFragment cloud = cloudPlayback(journey, camera);
        // Tapping the motion entry is what starts playback, so the URL below is awaited rather
        // than read at once.
        IotJourney.tap(cloud.detectionRv, journey.main.getString(R.string.alarm_type_motion));
        // String.valueOf turns a not-yet-set null URL into "null", so the wait keeps polling
        // instead of throwing.
        assertTrue(AppHost.await(() -> String.valueOf(cloud.videoPlayer.getUrl()).startsWith(server.url() + "cloud/clip/")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        cloud.ivRecord.performClick();
        drag(cloud.timebarView, -12); // the clip's end, a little on
        cloud.confirm.performClick();
        // On the IoT side, the download-list entry is the playback activity's imgDownload, reached
        // through the fragment's activity.
        assertDownloaded(host, ((IotVideoPlaybackActivity) cloud.getActivity()).imgDownload, camera);
    }

    /** An alarm after the clip is not marked on the ruler; the one inside it is, from its time to the clip's end. */
    @Test
    public void iotRulerMarksOnlyAlarmsWithinTheClip() throws Exception {
        String camera = "10000000000103";
        IotJourney journey = new IotJourney();
        host = journey.host;
        server.setCloudPlan(camera, true);
        // The clip runs from 120 s back to 60 s back.
        server.addClip(camera, now - 120_000, now - 60_000, new byte[]{1, 2, 3});
        // At 90 s back this event is inside the clip, so it is marked up to the clip's end at 60 s
        // back.
        IoTCameraSim.cloudEvent(camera, 1 | 0x8000, now - 90_000, new byte[]{1});
        // At 10 s back this event comes 50 s after the clip ended, so it must not be marked.
        IoTCameraSim.cloudEvent(camera, 1 | 0x8000, now - 10_000, new byte[]{1});
        journey.as(camera);
        IotCloudPlaybackFragment cloud = cloudPlayback(journey, camera);
        // Marks arrive after the fragment opens, so the test waits for the first one before
        // counting.
        assertTrue(AppHost.await(() -> !cloud.timebarView.alarmPartList.isEmpty()));
        assertEquals(1, cloud.timebarView.alarmPartList.size());
        PlaybackVideoData marked = cloud.timebarView.alarmPartList.get(0);
        // 90 s back to 60 s back gives 30, so the mark is cut off at the clip's end and the clocks
        // count seconds.
        assertEquals(30, marked.endClock - marked.startClock);
    }

    @Test
    public void iotCloudWithoutPlanIsNotOpen() throws Exception {
        String camera = "10000000000102";
        // No plan is set for this camera, so the server has none to report.
        IotJourney journey = IotJourney.logIn(camera);
        host = journey.host;
        IotCloudPlaybackFragment cloud = cloudPlayback(journey, camera);
        assertEquals(View.VISIBLE, cloud.tipsView.getVisibility());
        assertEquals(journey.main.getString(R.string.cloud_not_open), cloud.tipsView.tvTitle.getText().toString());
    }

    /**
     * Taps Playback on the camera's row, follows the screen that opens and returns the cloud
     * fragment it shows; the journey must already list the camera.
     */
    static IotCloudPlaybackFragment cloudPlayback(IotJourney journey, String camera) throws ClassNotFoundException {
        IotJourney.tap(journey.row(camera).itemView, journey.main.getString(R.string.playback));
        return IotJourney.shown((IotVideoPlaybackActivity) journey.host.follow(3), IotCloudPlaybackFragment.class);
    }

    /** A finger on the middle of the time ruler, moved by dx. */
    static void drag(View ruler, float dx) {
        // Laid out first so that getWidth is the real width; unlaid out, the width is 0 and the
        // press would land at x = 0.
        IotJourney.layout(ruler);
        long t = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Two moves of half dx each, 50 ms apart; for example, dx = -8 moves the finger to x - 4
        // and then to x - 8.
        for (int i = 1; i <= 2; i++) ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE, x + dx * i / 2, 10, 0));
        // The lift ends the gesture at the full offset, 150 ms after the press.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, 10, 0));
    }

    /** The download list's Downloaded side lists the device's clip once the download service fetched it; the clip
     * opens from its row, and deleting the row removes its file. */
    static void assertDownloaded(AppHost host, View downloadList, String camera) throws ClassNotFoundException {
        host.follow(2);
        downloadList.performClick();
        PlayBackDownloadListActivity list = (PlayBackDownloadListActivity) host.follow(1);
        // The right-hand side of the switch, the Downloaded side named in the method's doc
        // comment.
        list.sbtnLocalAndCloud.rb_right.performClick();
        // The fetch runs in the background, so the test polls, laying the window out each time so
        // that newly added rows count as visible text.
        assertTrue(AppHost.await(() -> {
            IotJourney.layout(list.getWindow().getDecorView());
            return AppHost.visibleTexts(list).contains(camera);
        }));
        // The first row is the one clip this test downloaded.
        View row = list.downLoadedFragment.rvDownloadingList.getChildAt(0);
        row.performClick();
        ImageSeeActivity clip = (ImageSeeActivity) host.follow(1);
        // The file is kept before the row is deleted, so the test can check that the file on disk
        // goes away.
        File file = clip.currentLocalRec.file;
        assertEquals(LocalRec.Type.TypeVideo, clip.currentLocalRec.type);
        assertTrue(file.length() > 0);
        clip.finish();
        // The clip screen was finished directly, so the host is pointed back at the list before
        // the next steps act on it.
        host.current = list;
        row.performLongClick();
        // AppHost.click returning true shows that a Yes button was found in the confirm dialog.
        assertTrue(AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.str_yes)));
        assertFalse(file.exists());
    }
}
