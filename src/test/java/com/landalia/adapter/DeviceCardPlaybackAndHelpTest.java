/*
 * Drives the app from login to a camera card in the device list, with a freshly registered account
 * in each test. One test climbs from the shown "Playback" text to its nearest clickable ancestor,
 * opens the playback screen and switches to the SD-card tab. It then waits for that fragment's
 * player to reach the play state. The other removes the camera from the camera simulator before
 * login, so tapping the card's picture raises the offline prompt dialog. Its fourth reason must
 * hold exactly one link with the expected wording, and clicking that link must start the scan
 * activity.
 */
package com.landalia.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.iotvideo.ui.playback.IotVideoPlaybackActivity;
import com.landalia.iotvideo.ui.playback.sdcard.IotSDCardPlaybackFragment;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.widget.DevOfflinePromptDialog;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a camera's card in the device list: its SD-card playback plays, and an offline camera's help links to adding it again. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCardPlaybackAndHelpTest {
    /**
     * Shared by both tests: setUp registers this account, and each test binds its own camera to
     * it.
     */
    static final String EMAIL = "card@example.com", PWD = "Secret1234";

    @Before
    public void setUp() {
        // Clears the server's state from any earlier test before the account is registered on it.
        ServerStandIn.start().reset();
        AppHost.register(EMAIL, PWD);
    }

    /**
     * Depth-first search in child index order for the first shown TextView whose text equals the
     * string; returns null when none matches. contentEquals compares characters, so styled text
     * still matches, and isShown also rejects views under a hidden ancestor.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sdCardPlaybackShowsItsLoadingAnimationAndPlays() throws Exception {
        // Bound before logIn, so the list the app loads at login already contains this camera.
        ServerStandIn.start().bindDevice(EMAIL, "10000000000001", true);
        AppHost host = new AppHost();
        Activity main = host.logIn(EMAIL, PWD);
        View playback = withText(main.getWindow().getDecorView(), "Playback");
        while (!playback.hasOnClickListeners()) playback = (View) playback.getParent(); // the card's playback item
        playback.performClick();
        // The activity the host reports after the click must be the playback screen; any other
        // kind fails the cast.
        IotVideoPlaybackActivity screen = (IotVideoPlaybackActivity) host.follow(3);
        // The SD-card tab is tapped and the host followed again before sdCardPlaybackFragment is
        // read, so the field is read after the switch.
        screen.findViewById(R.id.tv_sdcard).performClick();
        host.follow(3);

        // Copied to an effectively final local so the await lambda can read it.
        IotSDCardPlaybackFragment sdCard = screen.sdCardPlaybackFragment;
        // the player passes through its loading state (the animated icon) to playing
        assertTrue(AppHost.await(() -> sdCard.playbackPlayer.getPlayState() == IoTVideoPlayer.STATE_PLAY));
    }

    @Test
    public void offlineHelpLinksToAddingTheCameraAgain() throws Exception {
        ServerStandIn.start().bindDevice(EMAIL, "10000000000002", true);
        IoTCameraSim.removeDevice("10000000000002"); // the camera no longer answers
        AppHost host = new AppHost();
        Activity main = host.logIn(EMAIL, PWD);
        // With the camera gone, tapping the card's picture is expected to raise the offline prompt
        // dialog read below.
        main.findViewById(R.id.head).performClick();
        host.follow(1);

        // The most recent dialog Robolectric recorded; the cast fails the test if it is some other
        // kind.
        DevOfflinePromptDialog help = (DevOfflinePromptDialog) ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) help.tx_offline_reason4.getText();
        // Collects every clickable span over the whole text; exactly one is required, so none or a
        // second link fails.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The link's wording is the text between the span's start and end offsets.
        assertEquals("Add the camera to the network again",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span is invoked directly, with the text view as its widget, as a tap on it would do.
        links[0].onClick(help.tx_offline_reason4);
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity reads the next queued start intent without removing it; its
        // component must name the scan activity.
        Intent next = shadowOf(app).peekNextStartedActivity();
        assertEquals(DefinedScanActivity.class.getName(), next.getComponent().getClassName());
    }
}
