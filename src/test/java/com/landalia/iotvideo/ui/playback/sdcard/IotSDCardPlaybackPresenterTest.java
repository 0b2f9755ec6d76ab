/*
 * Drives one camera from login to its record settings, formats the SD card there and then opens
 * SD-card playback to check the empty state. The format is checked twice: through the success
 * toast, and through the simulated camera, whose remaining space must equal its full capacity.
 * Playback must then show its tips view with the no-video title and load an empty recording list.
 * The journey and app fields it uses come from IotJourneyCase.
 */
package com.landalia.iotvideo.ui.playback.sdcard;

import android.view.View;

import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.IotJourneyCase;
import com.landalia.iotvideo.ui.setting.IotVideoControlActivity;
import com.landalia.iotvideo.ui.setting.record.RecordSettingFragment;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SD-card playback's empty branch: a card formatted from the camera's record settings holds no recordings. */
@RunWith(RobolectricTestRunner.class)
public class IotSDCardPlaybackPresenterTest extends IotJourneyCase {
    static final String CAM = "10000000000022";

    @Test
    public void aFormattedCardHoldsNoRecordings() throws Exception {
        journey = IotJourney.logIn(CAM);
        IotVideoControlActivity settings = journey.settings(journey.liveView(CAM));
        IotJourney.tap(settings.getWindow().getDecorView(), app.getString(R.string.settings_item_record));
        journey.host.follow(1);
        RecordSettingFragment record = IotJourney.shown(settings, RecordSettingFragment.class);
        record.rlFormatTFCard.performClick();
        record.formatTFCardDialog.tv_yes.performClick();
        // Formatting answers asynchronously, so await polls until the success text is the latest
        // toast rather than reading it once.
        assertTrue(AppHost.await(() -> app.getString(R.string.format_ok).equals(ShadowToast.getTextOfLatestToast())));
        // A delta of 0 demands an exact match: the card counts as formatted only when every
        // kilobyte is free again.
        assertEquals(IoTCameraSim.SD_TOTAL_KB, IoTCameraSim.get(IoTCameraSim.camera(CAM).model, "ProReadonly.tfInfo.stVal.remain").getAsDouble(), 0);

        IotSDCardPlaybackFragment sdCard = journey.sdCardPlayback(CAM);
        // The empty result arrives after the fragment opens, so the tips view is awaited before
        // its title is read.
        assertTrue(AppHost.await(() -> sdCard.tipsView.getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.no_video), sdCard.tipsView.tvTitle.getText().toString());
        // An empty list means playback found nothing at all, not just nothing for today.
        assertTrue(sdCard.playbackList.isEmpty());
    }
}
