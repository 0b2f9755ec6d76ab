package com.landalia;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import sdk.device.core.DeviceCommander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view of a P2P camera (issue 12) through the screen the device list opens, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonitorLiveViewTest {
    private Application app;

    @Before
    public void logIn() {
        ShadowChoreographer.setPaused(true); // the screens run endless animations: frames only when the clock moves
        app = RuntimeEnvironment.getApplication();
        Account a = new Account();
        a.three_number = "1234567";
        a.sessionId = a.SessionId2 = a.rCode1 = a.rCode2 = "1";
        AccountPersist.getInstance().setActiveAccount(app, a);
        Utils.verifyLogin();
    }

    static Contact camera(String id, String password) {
        Contact c = new Contact();
        c.contactId = id;
        c.contactName = "Cam " + id;
        c.contactPassword = password;
        c.contactType = 7;
        c.onLineState = 1;
        return c;
    }

    /** Opens the live view the way the device list does (MainRecycleAdapter.toMonitor) and lets the main looper run. */
    private MonitorActivity open(Contact contact) {
        Intent intent = new Intent();
        IntentUtils.getInstance().changeMoniterIntent(app, contact, intent);
        assertEquals(MonitorActivity.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("contact", contact);
        intent.putExtra("connectType", 0);
        intent.putExtra("needUpdatePwd", false);
        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return activity;
    }

    @Test
    public void liveViewReachesPlaying() {
        MonitorActivity activity = open(camera("3100001", "123"));
        assertTrue("first frame shown", activity.isMonitoring);
        assertEquals(View.GONE, activity.loadErrorView.getVisibility());
    }

    @Test
    public void wrongPasswordTakesPasswordErrorPath() {
        DeviceCommander.getInstance().setDeviceInitPassword("3100002", "123", null, null, 0);
        MonitorActivity activity = open(camera("3100002", "999"));
        assertFalse(activity.isMonitoring);
        assertNotNull(activity.passwordErrorDialog);
        assertTrue(activity.passwordErrorDialog.isShowing());
        assertEquals(View.VISIBLE, activity.loadErrorView.getVisibility());
    }
}
