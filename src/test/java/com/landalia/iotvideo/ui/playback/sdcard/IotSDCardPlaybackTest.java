/*
 * Opens SD-card playback for simulated cameras and compares what the fragment loads and plays
 * against the simulator's own list of recording start times. The first test checks the first load:
 * every listed node starts between the start of yesterday and now, the count equals the
 * simulator's count for that span, and today's date is among the loaded dates. The second test
 * picks an earlier day from the date strip and then drags the time ruler, checking which file the
 * player opens and where it starts. Loading and playing are asynchronous, so each state is awaited
 * with AppHost.await.
 */
package com.landalia.iotvideo.ui.playback.sdcard;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.IotJourneyCase;
import com.landalia.iotvideo.widget.TimeRuleView;
import com.landalia.utils.DateUtils;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SD-card playback of an IoT camera, opened from the device list: the recordings of yesterday and today, and the
 * recording a person chooses (a day from the date strip, then a time on the ruler) plays. */
@RunWith(RobolectricTestRunner.class)
public class IotSDCardPlaybackTest extends IotJourneyCase {
    static final String CAM = "10000000000021", OTHER_CAM = "10000000000023";

    @Test
    public void recordingsOfYesterdayAndTodayAreListed() throws Exception {
        journey = IotJourney.logIn(CAM);
        IotSDCardPlaybackFragment sdCard = journey.sdCardPlayback(CAM);
        assertTrue(AppHost.await(() -> !sdCard.playbackList.isEmpty()));

        // 86400000 ms is one day, so from is the start of yesterday; at 10:00 today the window
        // spans 34 hours.
        long now = System.currentTimeMillis(), from = DateUtils.getStartOfDay(now - 86400000);
        assertEquals(IoTCameraSim.recordings(IoTCameraSim.camera(CAM), from, now).size(), sdCard.playbackList.size());
        for (PlaybackMessage.PlaybackNode node : sdCard.playbackList) {
            assertTrue(node.startTime >= from && node.startTime <= now);
        }
        assertTrue(sdCard.loadDateList.contains(DateUtils.formatDate(now)));
    }

    @Test
    public void chosenDayAndTimePlayTheirRecording() throws Exception {
        journey = IotJourney.logIn(OTHER_CAM);
        IotSDCardPlaybackFragment sdCard = journey.sdCardPlayback(OTHER_CAM);
        assertTrue(AppHost.await(() -> sdCard.playbackPlayer.isPlaying()));

        long day = DateUtils.getStartOfDay(System.currentTimeMillis() - 2 * 86400000); // not among the first load's days
        // The end bound is one millisecond short of the next day's start, so the list holds only
        // that day's recordings, in the simulator's order.
        List<Long> recordings = IoTCameraSim.recordings(IoTCameraSim.camera(OTHER_CAM), day, day + 86399999);
        IotJourney.tap(sdCard.dateRv, sdCard.daysList.get(sdCard.daysList.size() - 5)); // two days before today
        // Playing alone is not enough, since the first load already plays; the file start must
        // match the first recording listed for the chosen day.
        assertTrue(AppHost.await(() -> sdCard.playbackPlayer.isPlaying() && sdCard.playbackPlayer.mUserData.fileStartTime == recordings.get(0)));

        TimeRuleView ruler = sdCard.timeBarView; // an hour on: two recordings later
        // The ruler needs a width before pixels can be converted to time.
        IotJourney.layout(ruler);
        // Pixels per hour are the width divided by the hours the ruler shows at its scale level;
        // for example, a 1080-pixel ruler showing 21600 seconds (6 hours) gives 180 pixels per
        // hour.
        float perHour = ruler.getWidth() / (TimeRuleView.SCREEN_SECONDS[ruler.scaleLevel] / 3600f);
        long t = SystemClock.uptimeMillis();
        // Pressing one hour's width in and dragging to x 0 pulls the ruler left by exactly one
        // hour.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, perHour, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 10, 0));
        assertTrue(AppHost.await(() -> sdCard.playbackPlayer.mUserData.fileStartTime == recordings.get(2)));
        // The play time may differ from the recording's start by up to one minute.
        assertEquals(recordings.get(2), sdCard.playbackPlayer.mUserData.playTime, 60000);
    }
}
