package com.landalia.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.landalia.P2PListener;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.quareza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdk.device.core.DeviceCommander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: changing a P2P device's password in ModifyNpcPasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class ModifyDevicePasswordTest {
    static int nextDevice = 3007001;
    final String DEVICE = String.valueOf(nextDevice++); // the simulated cameras outlive a test: a fresh one each
    Application app;
    DeviceCommander dc = DeviceCommander.getInstance();
    Contact contact;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NpcCommon.mThreeNum = "1000777";
        dc.init(app, new P2PListener(), new SettingListener());
        contact = new Contact();
        contact.contactId = DEVICE;
        contact.contactName = "Garden";
        contact.userPassword = "OldPwd123";
        contact.contactPassword = dc.encryptPassword("OldPwd123");
        FList.getInstance().insert(contact);
        dc.addCamera(DEVICE, 7, 0, "OldPwd123"); // the camera and its password
    }

    /** The camera's password check, answered through SettingListener's broadcast. */
    int check(String pwd) {
        shadowOf(app).clearBroadcastIntents();
        dc.checkDevicePassword(DEVICE, dc.encryptPassword(pwd), 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.quareza.ACK_RET_CHECK_PASSWORD".equals(i.getAction())) return i.getIntExtra("result", -1);
        }
        return -1;
    }

    ModifyNpcPasswordActivity save(Contact device, String pwd, String again) {
        ModifyNpcPasswordActivity screen = Robolectric.buildActivity(ModifyNpcPasswordActivity.class,
                new Intent(app, ModifyNpcPasswordActivity.class).putExtra("contact", device)).setup().get();
        screen.et_new_pwd.setText(pwd);
        screen.et_confirm_pwd.setText(again);
        screen.btn_save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void newPasswordIsKeptByTheCameraAndTheList() {
        assertEquals(DeviceCommander.OK, check("OldPwd123")); // the camera knows the old one
        ModifyNpcPasswordActivity screen = save(contact, "Garden2024", "Garden2024");
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
        Contact kept = FList.getInstance().isContact(DEVICE);
        assertEquals("Garden2024", kept.userPassword);
        assertEquals(dc.encryptPassword("Garden2024"), kept.contactPassword);
        assertEquals(DeviceCommander.OK, check("Garden2024"));
        assertEquals(DeviceCommander.PASSWORD_ERROR, check("OldPwd123"));
    }

    @Test
    public void refusedPasswordsLeaveCameraAndListUnchanged() {
        check("OldPwd123");
        Object[][] refused = {{"Ab1", "Ab1", R.string.scr_pwd_length}, {"abcdefghij", "abcdefghij", R.string.scr_pwd_weak},
                {"Garden2024", "Garden2025", R.string.scr_pwd_differ}};
        for (Object[] r : refused) {
            ModifyNpcPasswordActivity screen = save(contact, (String) r[0], (String) r[1]);
            assertEquals(app.getString((Integer) r[2]), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
        // opened with a stale password: the camera refuses the change
        Contact stale = new Contact();
        stale.contactId = DEVICE;
        stale.userPassword = "Stale0001";
        stale.contactPassword = dc.encryptPassword("Stale0001");
        ModifyNpcPasswordActivity screen = save(stale, "Garden2024", "Garden2024");
        assertEquals(app.getString(R.string.scr_device_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(DeviceCommander.OK, check("OldPwd123"));
        assertEquals("OldPwd123", FList.getInstance().isContact(DEVICE).userPassword);
    }
}
