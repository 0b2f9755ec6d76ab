package com.landalia.iotvideo.monitor;

import android.content.Intent;
import android.os.Looper;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.iotvideo.IoTVideoMgr;
import com.quareza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Live view of an IoT camera, started as the device list starts it (IoTMonitorActivity with the contact). */
@RunWith(RobolectricTestRunner.class)
public class IoTMonitorLiveViewTest {

    static void pump(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Before
    public void appLinkOnline() throws InterruptedException {
        IoTVideoSdk.register(1, "token", 2);
        IoTVideoMgr.getInstance().registerNotify(RuntimeEnvironment.getApplication());
        pump(() -> IoTVideoMgr.getInstance().getAppStatus() == 1);
    }

    static IoTMonitorFragment startLiveView(String deviceId) {
        Contact contact = new Contact();
        contact.contactId = deviceId;
        contact.contactName = "cam";
        contact.contactType = 7;
        FList.getInstance().insert(contact);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IoTMonitorActivity.class).putExtra("contact", contact);
        return Robolectric.buildActivity(IoTMonitorActivity.class, intent).setup().get().fragment;
    }

    @Test
    public void liveViewReachesPlaying() throws InterruptedException {
        IoTMonitorFragment live = startLiveView("12345678903");
        pump(() -> live.mMonitorPlayerOwner.getPlayState() == 5);
        assertEquals(5, live.mMonitorPlayerOwner.getPlayState());
        assertEquals("", live.mIoTMonitorView.mStateView.getText().toString());
    }

    @Test
    public void unknownDeviceShowsConnectFailed() throws InterruptedException {
        IoTCameraSim.removeDevice("12345678904");
        IoTMonitorFragment live = startLiveView("12345678904");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.connect_failed);
        pump(() -> failed.contentEquals(live.mIoTMonitorView.mStateView.getText()));
        assertEquals(failed, live.mIoTMonitorView.mStateView.getText().toString());
        assertEquals(false, live.mMonitorPlayerOwner.isPlaying());
    }
}
