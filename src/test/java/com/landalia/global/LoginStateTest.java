package com.landalia.global;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.cydara.http.HttpRegistrant;
import com.cydara.utils.SharedPrefreUtils;
import com.landalia.activity.LoginActivity;
import com.landalia.activity.LogoActivity;
import com.landalia.activity.MainActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the login is kept across a restart (AccountPersist, read by LogoActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NpcCommon.mThreeNum = "";
        // what a completed login and the accepted privacy policy leave behind
        SharedPreferencesManager.getInstance().putBooleanData(app, "policy_scheme", true);
        SharedPreferencesManager.getInstance().putBooleanData(app, "upgradeLoginAgain", true);
        SharedPrefreUtils.getInstance().putStringData(app, HttpRegistrant.VAS_TOKEN, "000f424100002711000004d20000162e");
    }

    static Account account(long expireSeconds) {
        Account a = new Account();
        a.three_number = "1000001";
        a.sessionId = "10001";
        a.email = "ann@example.com";
        a.logintype = Account.LoginType.JWLOGIN_TYPE;
        a.iotVideoAccessId = "1000001";
        a.iotVideoAccessToken = "token-1";
        a.expireTime = (int) expireSeconds;
        return a;
    }

    /** Starts the launcher screen as after a restart and returns the screen it moves on to. */
    Intent restart() {
        Robolectric.buildActivity(LogoActivity.class).setup();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        return null;
    }

    @Test
    public void loginIsKeptAcrossARestart() {
        AccountPersist.getInstance().setActiveAccount(app, account(System.currentTimeMillis() / 1000 + 86400));
        Account read = AccountPersist.getInstance().getActiveAccountInfo(app);
        assertEquals("1000001", read.three_number);
        assertEquals("10001", read.sessionId);
        assertEquals("token-1", read.iotVideoAccessToken);
        Intent next = restart();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000001", NpcCommon.mThreeNum);
    }

    @Test
    public void expiredLoginIsDroppedAndLeadsToLogin() {
        AccountPersist.getInstance().setActiveAccount(app, account(System.currentTimeMillis() / 1000 - 60));
        Intent next = restart();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login_expire", false));
        Account left = AccountPersist.getInstance().getActiveAccountInfo(app);
        assertTrue(TextUtils.isEmpty(left.three_number));
        assertEquals(Account.LoginType.JWLOGIN_TYPE, left.logintype);
    }

    @Test
    public void withoutASavedLoginTheAppAsksToLogIn() {
        assertNull(AccountPersist.getInstance().getActiveAccountInfo(app));
        Intent next = restart();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refreshedTokenReplacesOnlyTokenAndExpiry() {
        AccountPersist.getInstance().refreshToken("token-2", 2000000000);
        assertNull(AccountPersist.getInstance().getActiveAccountInfo(app));
        AccountPersist.getInstance().setActiveAccount(app, account(1000));
        AccountPersist.getInstance().refreshToken("token-2", 2000000000);
        Account a = AccountPersist.getInstance().getActiveAccountInfo(app);
        assertEquals("token-2", a.iotVideoAccessToken);
        assertEquals(2000000000, a.expireTime);
        assertEquals("1000001", a.three_number);
        assertEquals("10001", a.sessionId);
    }
}
