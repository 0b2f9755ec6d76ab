package com.landalia.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.landalia.activity.MainControlActivity;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.utils.RegisterGP2PManager;
import com.landalia.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A device setting changed in the P2P settings screen reads back changed from the camera stand-in (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class MainControlSettingTest {
    private Application app;
    private final Contact contact = new Contact();

    @Before
    public void logIn() {
        ShadowChoreographer.setPaused(true); // the screens run endless animations: frames only when the clock moves
        app = RuntimeEnvironment.getApplication();
        Account a = new Account();
        a.three_number = "1234567";
        a.sessionId = a.SessionId2 = a.rCode1 = a.rCode2 = "1";
        AccountPersist.getInstance().setActiveAccount(app, a);
        Utils.verifyLogin();
        RegisterGP2PManager.registerGP2P(app);
        contact.contactId = "3100003";
        contact.contactName = "Cam";
        contact.contactPassword = "123";
        contact.contactType = 7;
        contact.onLineState = 1;
    }

    private ActivityController<MainControlActivity> open() {
        Intent intent = new Intent(app, MainControlActivity.class).putExtra("contact", contact);
        ActivityController<MainControlActivity> c = Robolectric.buildActivity(MainControlActivity.class, intent).setup();
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return c;
    }

    @Test
    public void objectTrackingSwitchReadsBackChanged() {
        ActivityController<MainControlActivity> first = open();
        MainControlFrag frag = first.get().mainControlFrag;
        assertEquals(0, frag.objectTrackingState);
        assertEquals(2, frag.sw_object_track2.getModeStatde());

        frag.rl_object_track2.performClick();
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        assertEquals(1, frag.objectTrackingState);
        assertEquals(1, frag.sw_object_track2.getModeStatde());
        first.pause().stop().destroy();

        // a new settings screen reads the state from the device
        MainControlFrag reopened = open().get().mainControlFrag;
        assertEquals(1, reopened.objectTrackingState);
        assertEquals(1, reopened.sw_object_track2.getModeStatde());
    }
}
