package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.os.Looper;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.messagemgr.MessageMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view's player as IoTMonitorPlayerOwner sets it up (device id, video view, status listener): it reaches playing. */
@RunWith(RobolectricTestRunner.class)
public class MonitorPlayerLiveTest {

    static void pump(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void liveViewReachesPlaying() throws InterruptedException {
        IoTVideoSdk.register(1, "token", 2);
        pump(() -> MessageMgr.getSdkStatus() == 1);
        List<Integer> states = new ArrayList<>();
        MonitorPlayer player = new MonitorPlayer();
        player.setDataResource("12345678913");
        player.setVideoView(new IoTVideoView(RuntimeEnvironment.getApplication()));
        player.setStatusListener(states::add);
        new Thread(player::play).start(); // the monitor page starts play() from a timer thread
        pump(() -> player.getPlayState() == 5);
        assertEquals(5, player.getPlayState());
        assertTrue(player.isPlaying());
        assertTrue(states.toString(), states.indexOf(5) > 0);
    }
}
