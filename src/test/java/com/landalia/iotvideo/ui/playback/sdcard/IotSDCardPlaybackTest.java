package com.landalia.iotvideo.ui.playback.sdcard;

import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.IotJourneyCase;
import com.landalia.utils.DateUtils;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SD-card playback of an IoT camera, opened from the device list: the recordings of yesterday and today. */
@RunWith(RobolectricTestRunner.class)
public class IotSDCardPlaybackTest extends IotJourneyCase {
    static final String CAM = "10000000000021";

    @Test
    public void recordingsOfYesterdayAndTodayAreListed() throws Exception {
        journey = IotJourney.logIn(CAM);
        IotSDCardPlaybackFragment sdCard = journey.sdCardPlayback(CAM);
        assertTrue(AppHost.await(() -> !sdCard.playbackList.isEmpty()));

        long now = System.currentTimeMillis(), from = DateUtils.getStartOfDay(now - 86400000);
        assertEquals(IoTCameraSim.recordings(IoTCameraSim.camera(CAM), from, now).size(), sdCard.playbackList.size());
        for (PlaybackMessage.PlaybackNode node : sdCard.playbackList) {
            assertTrue(node.startTime >= from && node.startTime <= now);
        }
        assertTrue(sdCard.loadDateList.contains(DateUtils.formatDate(now)));
    }
}
