/*
 * Opens the More settings page of a logged-in camera and checks its rows by their visible English
 * texts. It then taps the NVR row and checks the title of the page that opens. The class does not
 * extend IotJourneyCase, so it keeps its journey in a local variable and reads strings through the
 * settings activity.
 */
package com.landalia.iotvideo.ui.setting;

import com.landalia.iotvideo.IotJourney;
import com.landalia.iotvideo.ui.setting.connectnvr.ConnectNVRFragment;
import com.landalia.iotvideo.ui.setting.moresetting.MoreSettingFragment;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An IoT camera's "More settings" rows say what they do: one opens the NVR connection page, the other
 * switches the cloud video of alerts. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingRowsTest {
    static final String CAM = "10000000000011";

    @Test
    public void rowsNameWhatTheyDo() throws Exception {
        IotJourney journey = IotJourney.logIn(CAM);
        IotVideoControlActivity settings = journey.settings(journey.liveView(CAM));
        IotJourney.tap(settings.getWindow().getDecorView(), settings.getString(R.string.more_setting));
        journey.host.follow(1);
        MoreSettingFragment more = IotJourney.shown(settings, MoreSettingFragment.class);
        // The page is laid out so that its rows have views whose texts can be read.
        IotJourney.layout(more.getView());
        assertTrue(AppHost.visibleTexts(more.getView()).containsAll(List.of("Connect to NVR", "Cloud video of alerts",
                "A clip of each alert is uploaded to the cloud storage")));
        // Tapping by text reaches the same row a person sees, whatever its id.
        IotJourney.tap(more.getView(), "Connect to NVR");
        journey.host.follow(1);
        assertEquals("Connect to NVR", IotJourney.shown(settings, ConnectNVRFragment.class).tvTitle.getText().toString());
    }
}
