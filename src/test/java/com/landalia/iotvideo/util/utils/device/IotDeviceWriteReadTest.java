package com.landalia.iotvideo.util.utils.device;

import android.os.Looper;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.messagemgr.ModelMessage;
import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A device setting (intercom volume) written the way the sound-and-picture settings page writes it, and read back. */
@RunWith(RobolectricTestRunner.class)
public class IotDeviceWriteReadTest {
    final Object[] result = new Object[2];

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

    void writeVolume(String deviceId, String value) throws InterruptedException {
        IotDeviceWriteUtils.getInstance().writeIntercomVolume(deviceId, value, false, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            public void onWriteSuccess() { result[0] = 0; }
            public void onWriteFailed(int errorCode, String msg) { result[0] = errorCode; }
        });
        pump(() -> result[0] != null);
    }

    @Test
    public void volumeWrittenIsReadBack() throws InterruptedException {
        writeVolume("12345678911", "2");
        assertEquals(0, result[0]);
        IoTVideoSdk.getMessageMgr().readProperty("12345678911", "ProWritable.volume", new IResultListener<ModelMessage>() {
            public void onStart() { }
            public void onSuccess(ModelMessage m) { result[1] = m; }
            public void onError(int code, String msg) { result[1] = code; }
        });
        pump(() -> result[1] != null);
        ModelMessage read = (ModelMessage) result[1];
        assertEquals(2, JSONUtils.JsonToEntity(read.data, ProWritable.WriteIntValue.class).setVal);
    }

    @Test
    public void writeToUnknownDeviceTakesErrorToast() throws InterruptedException {
        IoTCameraSim.removeDevice("12345678912");
        writeVolume("12345678912", "1");
        assertEquals(20001, result[0]);
        // the settings pages hand a failed write's code to HttpErrorToastUtils
        HttpErrorToastUtils.showErrorToast(String.valueOf(result[0]), RuntimeEnvironment.getApplication());
        assertEquals(RuntimeEnvironment.getApplication().getString(2131822593), ShadowToast.getTextOfLatestToast());
    }
}
