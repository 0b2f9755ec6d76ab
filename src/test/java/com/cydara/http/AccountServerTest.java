package com.cydara.http;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cydara.entity.DeviceBindMasterResult;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.HttpResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LoginResult;
import com.cydara.entity.RaltaraDevice;
import com.cydara.request.MasterDeviceSync;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.utils.SharedPrefreUtils;
import com.landalia.data.Contact;
import com.landalia.utils.ShowPasswordErrorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: the account server through com.cydara.http.HttpMethods, against the loopback stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
    static final String SESSION_ERROR = "com.quareza.SESSION_ID_ERROR";
    ServerStandIn server;
    Application app;

    /** Collects the one answer of a request (onNext's result or onError's code). */
    static class Answer<T> implements SubscriberListener<T> {
        volatile Object got;
        public void onStart() { }
        public void onNext(T t) { got = t; }
        public void onError(String code, Throwable e) { got = "onError " + code + " " + e; }

        @SuppressWarnings("unchecked")
        T await() throws InterruptedException {
            for (int i = 0; i < 250 && got == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            if (got == null) fail("no answer");
            if (got instanceof String) fail((String) got);
            return (T) got;
        }
    }

    @Before
    public void setUp() {
        server = ServerStandIn.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    String saved(String key) {
        return SharedPrefreUtils.getInstance().getStringData(app, key);
    }

    HttpResult register(String email, String pwd) throws Exception {
        Answer<HttpResult> a = new Answer<>();
        HttpMethods.getInstance().register("1", email, "", "", pwd, pwd, "", "1", "0", "", "", a);
        return a.await();
    }

    LoginResult login(String account, String pwd) throws Exception {
        Answer<LoginResult> a = new Answer<>();
        HttpMethods.getInstance().login(account, pwd, "", a);
        return a.await();
    }

    @Test
    public void registerThenLoginKeepsTheSession() throws Exception {
        assertEquals("0", register("ann@example.com", "Secret123").getError_code());
        LoginResult r = login("ann@example.com", "Secret123");
        assertEquals("0", r.getError_code());
        assertFalse(r.getUserID().isEmpty());
        // later requests carry these (HttpSender adds them while IS_TO_LOGIN is set)
        assertEquals(r.getUserID(), saved(HttpRegistrant.HTTP_USERID));
        assertEquals(r.getSessionID(), saved(HttpRegistrant.HTTP_SESSIONID));
        assertTrue(SharedPrefreUtils.getInstance().getBooleanData(app, HttpRegistrant.IS_TO_LOGIN));
        assertEquals(String.format("%08x%08x%08x%08x", Integer.parseInt(r.getUserID()), Integer.parseInt(r.getSessionID()),
                Integer.parseInt(r.getP2PVerifyCode1()), Integer.parseInt(r.getP2PVerifyCode2())), saved(HttpRegistrant.VAS_TOKEN));
    }

    @Test
    public void wrongPasswordGivesTheErrorCodeAndNoSession() throws Exception {
        register("bob@example.com", "Secret123");
        LoginResult r = login("bob@example.com", "Wrong999");
        assertEquals("10902003", r.getError_code());
        assertEquals("", saved(HttpRegistrant.HTTP_SESSIONID));
        assertFalse(SharedPrefreUtils.getInstance().getBooleanData(app, HttpRegistrant.IS_TO_LOGIN));
        assertEquals("10902011", login("nobody@example.com", "Secret123").getError_code());
    }

    @Test
    public void deviceListOfTheAccountHoldsTheBoundDevice() throws Exception {
        register("cat@example.com", "Secret123");
        login("cat@example.com", "Secret123");
        DeviceSync sync = new DeviceSync("3001234", "", "1700000000", "Front door");
        RaltaraDevice raltara = new RaltaraDevice();
        raltara.secretKey = "key1";
        raltara.permission = "271";
        sync.setRaltaraDevice(raltara);
        MasterDeviceSync master = new MasterDeviceSync();
        master.setDeviceSync(sync);
        master.setGuestKey("guestkey1"); // what the binding screens pass: the encrypted visitor password and the MAC
        master.setMacAddr("00:11:22:33:44:55");
        Answer<DeviceBindMasterResult> bound = new Answer<>();
        HttpMethods.getInstance().deviceBindMaster(master, 0, false, bound);
        assertEquals("0", bound.await().getError_code());

        Answer<LoadDeviceResult> loaded = new Answer<>();
        HttpMethods.getInstance().loadDeviceInfo("0", 100, 0, "", 0, loaded);
        LoadDeviceResult result = loaded.await();
        assertEquals("0", result.getError_code());
        List<DeviceSync> devices = result.getDevices();
        assertEquals(1, devices.size());
        assertEquals("3001234", devices.get(0).getDeviceID());
        assertEquals("Front door", devices.get(0).getRemarkName());
        assertEquals("key1", devices.get(0).getRaltaraDevice().secretKey);
    }

    /** Unbinding a device (ShowPasswordErrorUtil.synUnbindDevice) after the session ran out sends SESSION_ID_ERROR. */
    @Test
    public void expiredSessionSendsSessionIdError() throws Exception {
        register("dan@example.com", "Secret123");
        String userId = login("dan@example.com", "Secret123").getUserID();
        server.expireSession(userId);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Contact contact = new Contact();
        contact.contactId = "3001234";
        contact.addType = 1;
        shadowOf(app).clearBroadcastIntents();
        ShowPasswordErrorUtil.synUnbindDevice(screen, contact);
        boolean sent = false;
        for (int i = 0; i < 250 && !sent; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Intent intent : shadowOf(app).getBroadcastIntents()) sent |= SESSION_ERROR.equals(intent.getAction());
        }
        assertTrue(sent);
        assertFalse(screen.isFinishing());
    }
}
