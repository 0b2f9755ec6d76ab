package com.landalia.iotvideo.ui.playback.sdcard;

import android.content.Intent;
import android.os.Looper;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.landalia.data.Contact;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.ui.playback.IotVideoPlaybackActivity;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SD-card playback of an IoT camera: opening it lists the recordings of yesterday and today from the card. */
@RunWith(RobolectricTestRunner.class)
public class IotSDCardPlaybackTest {

    static void pump(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void sdCardDayIsListed() throws InterruptedException {
        String id = "12345678905";
        IoTVideoSdk.register(1, "token", 2);
        IoTVideoMgr.getInstance().registerNotify(RuntimeEnvironment.getApplication());
        pump(() -> IoTVideoMgr.getInstance().getAppStatus() == 1);
        IotDeviceReadUtils.getInstance().readDevice(id); // the device list reads each device's model first
        pump(() -> DeviceInfoUtils.getInstance().isHaveSDcard(id));

        Contact contact = new Contact();
        contact.contactId = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IotVideoPlaybackActivity.class).putExtra("put_contact", contact);
        IotVideoPlaybackActivity activity = Robolectric.buildActivity(IotVideoPlaybackActivity.class, intent).setup().get();
        IotSDCardPlaybackFragment sdCard = activity.sdCardPlaybackFragment;
        pump(() -> !sdCard.playbackList.isEmpty());

        assertFalse(sdCard.playbackList.isEmpty());
        long from = DateUtils.getStartOfDay(System.currentTimeMillis() - 86400000);
        for (PlaybackMessage.PlaybackNode node : sdCard.playbackList) {
            assertTrue(node.startTime >= from && node.startTime <= System.currentTimeMillis());
        }
        assertTrue(sdCard.loadDateList.contains(DateUtils.formatDate(System.currentTimeMillis())));
    }
}
