package com.landalia.iotvideo.ui.setting;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.sim.IoTCameraSim;
import com.landalia.data.Contact;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.ui.setting.soundandpicture.SoundAndPictureFragment;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A device setting (intercom volume) written from the IoT settings screen and read back from the device. */
@RunWith(RobolectricTestRunner.class)
public class IotSettingWriteReadTest {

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

    /** Opens the settings root for the device, as the device list does, then its sound and picture page. */
    static SoundAndPictureFragment openSoundAndPicture(String deviceId) throws InterruptedException {
        Contact contact = new Contact();
        contact.contactId = deviceId;
        contact.contactName = "cam";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IotVideoControlActivity.class).putExtra("put_contact", contact);
        IotVideoControlActivity activity = Robolectric.buildActivity(IotVideoControlActivity.class, intent).setup().get();
        pump(() -> DeviceInfoUtils.getInstance().getProWritable(deviceId) != null);
        find(activity, SettingMainFragment.class).go2SoundAndPicture();
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity, SoundAndPictureFragment.class);
    }

    static <T> T find(IotVideoControlActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void volumeWrittenIsReadBackFromDevice() throws InterruptedException {
        SoundAndPictureFragment page = openSoundAndPicture("12345678901");
        page.volumeSeekBar.onProgressChangedListener.onProgressChanged(2);
        pump(() -> "20%".contentEquals(page.tvVolume.getText()));
        assertEquals("20%", page.tvVolume.getText().toString());

        DeviceInfoUtils.getInstance().clear(); // forget the app's copy: the next page reads the device again
        SoundAndPictureFragment again = openSoundAndPicture("12345678901");
        assertEquals("20%", again.tvVolume.getText().toString());
        assertEquals(2f, again.volumeSeekBar.progress, 0f);
    }

    @Test
    public void writeToGoneDeviceShowsErrorAndKeepsValue() throws InterruptedException {
        SoundAndPictureFragment page = openSoundAndPicture("12345678902");
        String before = page.tvVolume.getText().toString();
        IoTCameraSim.removeDevice("12345678902"); // the device id is now unknown to the SDK: 20001
        page.volumeSeekBar.onProgressChangedListener.onProgressChanged(1);
        pump(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(2131822593), ShadowToast.getTextOfLatestToast());
        assertEquals(before, page.tvVolume.getText().toString());
    }
}
