/*
 * Logs in an account with a P2P camera, opens Playback from the device list, switches to the
 * memory-card side and checks that the day's oldest row, the recording that starts at midnight, is
 * listed.
 */
package com.landalia.fragment.playback.local;

import android.app.Activity;
import android.widget.ListView;

import com.landalia.P2pJourney;
import com.landalia.VasPlayBackListActivity;
import com.landalia.iotvideo.IotJourney;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A P2P camera's memory-card recordings of the day, from the device list's Playback. */
@RunWith(RobolectricTestRunner.class)
public class SdCardPlaybackTest {
    @Test
    public void theRecordingFromMidnightIsListed() throws Exception {
        AppHost host = new AppHost();
        Activity main = P2pJourney.logIn(host, "sdcard@example.com", "3101010"); // records every half hour
        IotJourney.tap(main.findViewById(R.id.rv_contact), main.getString(R.string.playback));
        VasPlayBackListActivity playback = (VasPlayBackListActivity) host.follow(3);
        playback.playbackTitle.tvSDCard.performClick(); // the memory card side
        host.follow(1);
        ListView day = playback.timeBaseFragment.list_record;
        // Records load asynchronously, so the list must fill before the test can scroll to its
        // end.
        assertTrue(AppHost.await(() -> day.getCount() > 0));
        day.setSelection(day.getCount() - 1); // the oldest, at the end
        // Laid out after setSelection so the rows scrolled to are built and their texts are
        // visible.
        IotJourney.layout(day);
        // The visible texts serve as the failure message, so a miss shows what was listed instead.
        assertTrue(AppHost.visibleTexts(day).toString(), AppHost.visibleTexts(day).contains("00:00:00-00:10:00"));
        host.finishAll();
    }
}
