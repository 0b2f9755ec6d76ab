package com.landalia.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cydara.entity.DeviceSync;
import com.cydara.entity.HttpResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LoginResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;
import com.landalia.P2PListener;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import sdk.device.core.DeviceCommander;
import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: binding a device as its owner (SetDevicePwdActivity, then DeviceBindMasterAndAddVisitorActivity). */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceAsOwnerTest {
    static int nextDevice = 3005678;
    final String DEVICE = String.valueOf(nextDevice++); // the simulated cameras outlive a test: a fresh one each
    Application app;

    static class Answer<T> implements SubscriberListener<T> {
        volatile T got;
        public void onStart() { }
        public void onNext(T t) { got = t; }
        public void onError(String code, Throwable e) { fail("onError " + code); }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static <T> T call(java.util.function.Consumer<Answer<T>> request) throws InterruptedException {
        Answer<T> a = new Answer<>();
        request.accept(a);
        await(() -> a.got != null);
        return a.got;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServerStandIn.start().reset();
        // logged in: the account server's session and the P2P layer, as LoginActivity and RegisterGP2PManager leave them
        HttpResult reg = call(a -> HttpMethods.getInstance().register("1", "owner@example.com", "", "", "Secret123", "Secret123", "", "1", "0", "", "", a));
        assertEquals("0", reg.getError_code());
        LoginResult login = call(a -> HttpMethods.getInstance().login("owner@example.com", "Secret123", "", a));
        NpcCommon.mThreeNum = login.getUserID();
        DeviceCommander.getInstance().init(app, new P2PListener(), new SettingListener());
    }

    @Test
    public void ownerBindsDeviceWithItsSecurityPasswordAndNamesIt() throws Exception {
        DeviceCommander dc = DeviceCommander.getInstance();
        dc.addCamera(DEVICE, 7, 0, "Factory99"); // the camera and its current password
        shadowOf(Looper.getMainLooper()).idle();
        // what ConfigurationDeviceActivity passes: the device found on the LAN, with the new password it generated
        Contact contact = new Contact();
        contact.contactId = DEVICE;
        contact.setMac("00:11:22:33:44:55");
        contact.userPassword = "NewPwd123";
        contact.contactPassword = dc.encryptPassword("NewPwd123");
        SetDevicePwdActivity setPwd = Robolectric.buildActivity(SetDevicePwdActivity.class,
                new Intent(app, SetDevicePwdActivity.class).putExtra("contact", contact)).setup().get();
        setPwd.et_device_pwd.setText("Factory99");
        setPwd.btn_confirm.performClick();
        await(setPwd::isFinishing);

        Contact listed = FList.getInstance().isContact(DEVICE);
        assertNotNull(listed);
        assertEquals(271, listed.getPermission());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceBindMasterAndAddVisitorActivity.class.getName(), next.getComponent().getClassName());
        List<DeviceSync> bound = call((Answer<LoadDeviceResult> a) -> HttpMethods.getInstance().loadDeviceInfo("0", 100, 0, "", 0, a)).getDevices();
        assertEquals(1, bound.size());
        assertEquals(DEVICE, bound.get(0).getDeviceID());

        DeviceBindMasterAndAddVisitorActivity last = Robolectric.buildActivity(DeviceBindMasterAndAddVisitorActivity.class, next).setup().get();
        last.et_device_name.setText("Porch");
        last.btn_next.performClick();
        assertEquals(AddSuccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Porch", FList.getInstance().isContact(DEVICE).contactName);
        await(() -> {
            try {
                return "Porch".equals(call((Answer<LoadDeviceResult> a) -> HttpMethods.getInstance().loadDeviceInfo("0", 100, 0, "", 0, a))
                        .getDevices().get(0).getRemarkName());
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void wrongSecurityPasswordIsToldAndNothingIsBound() throws Exception {
        DeviceCommander dc = DeviceCommander.getInstance();
        dc.addCamera(DEVICE, 7, 0, "Factory99");
        shadowOf(Looper.getMainLooper()).idle();
        Contact contact = new Contact();
        contact.contactId = DEVICE;
        contact.setMac("00:11:22:33:44:55");
        contact.userPassword = "NewPwd123";
        contact.contactPassword = dc.encryptPassword("NewPwd123");
        SetDevicePwdActivity setPwd = Robolectric.buildActivity(SetDevicePwdActivity.class,
                new Intent(app, SetDevicePwdActivity.class).putExtra("contact", contact)).setup().get();
        setPwd.et_device_pwd.setText("Guess1234");
        setPwd.btn_confirm.performClick();
        await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(com.quareza.R.string.scr_device_pwd_wrong), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, FList.getInstance().isContact(DEVICE));
        assertEquals(0, call((Answer<LoadDeviceResult> a) -> HttpMethods.getInstance().loadDeviceInfo("0", 100, 0, "", 0, a)).getDevices().size());
    }
}
