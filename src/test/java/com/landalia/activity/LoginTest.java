package com.landalia.activity;

import android.app.Application;
import android.content.Intent;

import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.utils.Utils;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in against the server stand-in, and being sent back to login when the session is lost. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String EMAIL = "login@example.com", PWD = "secret123";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ServerStandIn.start().reset();
        AppHost.register(EMAIL, PWD);
    }

    /** Types the account and password into the login screen and presses login. */
    public static LoginActivity logIn(String account, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.et_account.setText(account);
        login.et_pwd.setText(pwd);
        login.btn_login.performClick();
        return login;
    }

    public static Intent awaitStarted(Application app) {
        Intent[] next = new Intent[1];
        AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginKeepsTheAccountAndOpensTheHomeScreen() {
        LoginActivity login = logIn(EMAIL, PWD);
        Intent next = awaitStarted(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        Account account = AccountPersist.getInstance().getActiveAccountInfo(app);
        assertFalse(account.three_number.isEmpty());
        assertFalse(account.iotVideoAccessToken.isEmpty());
        assertTrue(Utils.verifyLogin());
    }

    @Test
    public void wrongPasswordIsToldAndStaysOnLogin() {
        LoginActivity login = logIn(EMAIL, PWD + "x");
        String wrong = app.getString(R.string.error_password);
        assertTrue(AppHost.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(AccountPersist.getInstance().getActiveAccountInfo(app));
    }

    @Test
    public void emptyFieldIsToldWithoutARequest() {
        LoginActivity login = logIn("", PWD);
        assertEquals(app.getString(R.string.tx_pls_enter_accountname), ShadowToast.getTextOfLatestToast());
        login.et_account.setText(EMAIL);
        login.et_pwd.setText("");
        login.btn_login.performClick();
        assertEquals(app.getString(R.string.tx_pls_enter_accountpwd), ShadowToast.getTextOfLatestToast());
        assertNull(login.loadingDialog); // the request starts with the loading dialog
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sessionErrorLogsOutToLogin() {
        logIn(EMAIL, PWD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStarted(app)).setup().get();
        app.sendBroadcast(new Intent("com.quareza.SESSION_ID_ERROR"));
        Intent next = awaitStarted(app);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login_expire", false));
        assertTrue(main.isFinishing());
        assertFalse(Utils.verifyLogin());
        assertEquals("", AccountPersist.getInstance().getActiveAccountInfo(app).three_number);
    }
}
