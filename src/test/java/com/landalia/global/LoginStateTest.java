package com.landalia.global;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.landalia.activity.LoginActivity;
import com.landalia.activity.LogoActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the login is kept across a restart (AccountPersist in SharedPreferences, read back by Utils.verifyLogin). */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {
    final Application app = RuntimeEnvironment.getApplication();

    static Account account() {
        Account a = new Account();
        a.three_number = "1000001";
        a.sessionId = "10001";
        a.email = "ann@example.com";
        a.logintype = Account.LoginType.JWLOGIN_TYPE;
        a.iotVideoAccessId = "1000001";
        a.iotVideoAccessToken = "token-1";
        a.expireTime = 2000000000;
        return a;
    }

    @Test
    public void loginIsKeptAcrossARestart() {
        assertFalse(Utils.verifyLogin());
        AccountPersist.getInstance().setActiveAccount(app, account());
        NpcCommon.mThreeNum = ""; // a restart loses what was in memory
        assertTrue(Utils.verifyLogin()); // LogoActivity.loadAd's check of the saved login
        assertEquals("1000001", NpcCommon.mThreeNum);
        Account read = AccountPersist.getInstance().getActiveAccountInfo(app);
        assertEquals("10001", read.sessionId);
        assertEquals("ann@example.com", read.email);
        assertEquals("token-1", read.iotVideoAccessToken);
        assertEquals(2000000000, read.expireTime);
    }

    /** Starts the launcher screen as after a restart (policy already accepted) and returns the screen it moves on to. */
    Intent restart() {
        SharedPreferencesManager.getInstance().putBooleanData(app, "policy_scheme", true);
        Robolectric.buildActivity(LogoActivity.class).setup();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        return null;
    }

    /** An expired saved login is dropped at start (keeping the login type) and the login screen says so. */
    @Test
    public void expiredLoginIsDroppedAndLeadsToLogin() {
        Account a = account();
        a.expireTime = (int) (System.currentTimeMillis() / 1000 - 60);
        AccountPersist.getInstance().setActiveAccount(app, a);
        Intent next = restart();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login_expire", false));
        assertFalse(Utils.verifyLogin());
        assertEquals(Account.LoginType.JWLOGIN_TYPE, AccountPersist.getInstance().getActiveAccountInfo(app).logintype);
    }

    @Test
    public void withoutASavedLoginTheAppAsksToLogIn() {
        Intent next = restart();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("login_expire", false));
    }

    @Test
    public void refreshedTokenReplacesOnlyTokenAndExpiry() {
        AccountPersist.getInstance().refreshToken("token-2", 2100000000);
        assertNull(AccountPersist.getInstance().getActiveAccountInfo(app));
        AccountPersist.getInstance().setActiveAccount(app, account());
        AccountPersist.getInstance().refreshToken("token-2", 2100000000);
        Account a = AccountPersist.getInstance().getActiveAccountInfo(app);
        assertEquals("token-2", a.iotVideoAccessToken);
        assertEquals(2100000000, a.expireTime);
        assertEquals("1000001", a.three_number);
        assertEquals("10001", a.sessionId);
    }
}
