/*
 * Checks that a stored login survives a restart only while its token is valid. Each test gets a
 * server with one account from setUp, logs in, then calls restart, which clears the in-memory user
 * id and launches the app again. The first test expects the main screen, with the user id and the
 * active account read back. The second issues an already expired token, so the restart lands on
 * the login screen with the account cleared.
 */
package com.landalia.global;

import android.app.Activity;
import android.app.Application;

import com.landalia.activity.LoginActivity;
import com.landalia.activity.MainActivity;
import com.landalia.utils.Utils;
import com.landalia.activity.LoginTest;
import com.quareza.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A login is kept across a restart (AccountPersist in SharedPreferences, read back by LogoActivity) until
 * its access token runs out. */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {
    static final String EMAIL = "kept@example.com", PWD = "secret123";
    final Application app = RuntimeEnvironment.getApplication();
    ServerStandIn server;

    @Before
    public void setUp() {
        // Built before each test, so each one starts with the account registered.
        server = LoginTest.serverWithAccount(EMAIL, PWD);
    }

    /** Starts the app again after a login, as after the process was killed: what was in memory is gone. */
    Activity restart() throws ClassNotFoundException {
        // Clearing the in-memory user id stands in for process death; loginIsKeptAcrossARestart
        // then checks that the start-up code puts it back.
        NpcCommon.mThreeNum = "";
        return new AppHost().launch(3);
    }

    @Test
    public void loginIsKeptAcrossARestart() throws Exception {
        assertTrue(new AppHost().logIn(EMAIL, PWD) instanceof MainActivity);
        assertTrue(restart() instanceof MainActivity);
        // The restored id must equal the one the server holds for the account.
        assertEquals(server.userId(EMAIL), NpcCommon.mThreeNum);
        assertEquals(EMAIL, AccountPersist.getInstance().getActiveAccountInfo(app).email);
    }

    /** An expired login is dropped at start and the login screen says so. */
    @Test
    public void expiredLoginIsDroppedAndLeadsToLogin() throws Exception {
        // A negative lifetime means the token handed out at login is already past its end when the
        // restart checks it.
        server.setTokenLifetime(-60);
        // Login itself still reaches the main screen; only the next start sees the expiry.
        assertTrue(new AppHost().logIn(EMAIL, PWD) instanceof MainActivity);
        Activity screen = restart();
        assertTrue(screen instanceof LoginActivity);
        // The extra tells the login screen to say the login expired.
        assertTrue(screen.getIntent().getBooleanExtra("login_expire", false));
        assertFalse(Utils.verifyLogin());
        assertNull(AccountPersist.getInstance().getActiveAccountInfo(app)); // no active account
    }
}
