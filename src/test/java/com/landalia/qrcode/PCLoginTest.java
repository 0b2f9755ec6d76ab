package com.landalia.qrcode;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenrevo.iotvideo.accountmgr.AccountMgr;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;
import com.google.gson.JsonObject;
import com.landalia.global.NpcCommon;
import com.quareza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: PCLoginActivity confirms a desktop login (the token scanned by DefinedScanActivity) on the IoT cloud. */
@RunWith(RobolectricTestRunner.class)
public class PCLoginTest {
    Application app;

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static JsonObject cloud(java.util.function.Consumer<SubscriberListener> request) throws InterruptedException {
        JsonObject[] got = {null};
        request.accept(new SubscriberListener() {
            public void onSuccess(JsonObject response) { got[0] = response; }
            public void onFail(Throwable e) { fail(e.toString()); }
        });
        await(() -> got[0] != null);
        return got[0];
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ServerStandIn.start().reset();
    }

    PCLoginActivity confirm() throws InterruptedException {
        PCLoginActivity screen = Robolectric.buildActivity(PCLoginActivity.class,
                new Intent(app, PCLoginActivity.class).putExtra(PCLoginActivity.PC_LOGIN_TOKEN, "pc-token-42")).setup().get();
        screen.loginClick();
        await(() -> screen.getViewDataBinding().loginTv.getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void loggedInPhoneConfirmsTheDesktopLogin() throws Exception {
        // logged in on the IoT cloud as LoginActivity leaves it
        cloud(l -> AccountMgr.getHttpService().emailCheckCode("pc@example.com", "Secret123", 0, "", "", l));
        JsonObject data = cloud(l -> AccountMgr.getHttpService().emailLogin("pc@example.com", "Secret123", "", l)).getAsJsonObject("data");
        NpcCommon.mThreeNum = data.get("accessId").getAsString();
        AccountMgr.setAccessInfo(data.get("accessId").getAsString(), data.get("accessToken").getAsString());

        PCLoginActivity screen = confirm();
        assertEquals(View.GONE, screen.getViewDataBinding().cancelTv.getVisibility());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutACloudSessionTheLoginFails() throws Exception {
        NpcCommon.mThreeNum = "1000001";
        AccountMgr.setAccessInfo("1000001", new String(new char[128]).replace('\0', 'a'));
        PCLoginActivity screen = confirm();
        assertEquals(app.getString(R.string.pc_login_failed), screen.getViewDataBinding().statusTv.getText().toString());
        assertEquals(View.GONE, screen.getViewDataBinding().loginTv.getVisibility());
        assertFalse(screen.isFinishing());
    }
}
