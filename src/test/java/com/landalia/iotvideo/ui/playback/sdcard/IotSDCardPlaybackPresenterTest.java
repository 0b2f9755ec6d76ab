package com.landalia.iotvideo.ui.playback.sdcard;

import android.os.Looper;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.messagemgr.PlaybackExistDateMessage;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SD-card playback as its fragment asks for it: the days holding recordings, and a failed list. */
@RunWith(RobolectricTestRunner.class)
public class IotSDCardPlaybackPresenterTest {
    final List<PlaybackMessage.PlaybackNode> nodes = new ArrayList<>();
    final List<Long> days = new ArrayList<>();
    final int[] failed = {0};
    final IotSDCardPlaybackPresenter presenter = new IotSDCardPlaybackPresenter(new IotSDCardPlaybackPresenter.SDCardPlaybackView() {
        public void getPlaybackSuccess(ArrayList<PlaybackMessage.PlaybackNode> list, String firstDate, String secondDate) { nodes.addAll(list); }
        public void getPlaybackFailed(int errorCode, String msg, long start, long end, String first, String second) { failed[0] = errorCode; }
        public void getPlaybackDateList(ArrayList<PlaybackExistDateMessage.DateListNode> list) {
            for (PlaybackExistDateMessage.DateListNode n : list) days.add(n.dateTime);
        }
    });

    static void pump(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Before
    public void appLinkOnline() throws InterruptedException {
        IoTVideoSdk.register(1, "token", 2);
        pump(() -> MessageMgr.getSdkStatus() == 1);
    }

    /** The days holding recordings, which the fragment marks in its calendar (the recordings themselves: IotSDCardPlaybackTest). */
    @Test
    public void recordedDaysAreListed() throws InterruptedException {
        long now = System.currentTimeMillis();
        presenter.getPlaybackDateList("12345678914", now - 365L * 86400000, now, 0, 50);
        pump(() -> !days.isEmpty());
        assertTrue(days.toString(), days.contains(DateUtils.getStartOfDay(now - 86400000)));
    }

    @Test
    public void unknownDeviceTakesFailedBranch() throws InterruptedException {
        IoTCameraSim.removeDevice("12345678915");
        long now = System.currentTimeMillis();
        presenter.getPlaybackList("12345678915", now - 86400000, now, 0, "today", null);
        pump(() -> failed[0] != 0);
        assertEquals(20001, failed[0]);
        assertTrue(nodes.isEmpty());
    }
}
