/*
 * Exercises the login paths end to end against ServerStandIn, which setUp resets and seeds with
 * one email account for each test. Most tests drive a whole start through AppHost.logIn or launch,
 * then check what the app kept: the active Account from AccountPersist, NpcCommon.mThreeNum and
 * Utils.verifyLogin. The error cases check the toast text and that the login screen stays.
 * serverWithAccount, logIn and awaitStarted are static so other test classes can call them. The
 * host field is set only by tests whose activities close must finish.
 */
package com.landalia.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cydara.entity.HttpResult;
import com.cydara.entity.PhoneCodeResult;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.CountryCodeList;
import com.landalia.global.AccountPersist;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.utils.Utils;
import com.landalia.widget.PrivatePolicyDialog;
import com.quareza.R;
import com.quareza.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the start (LoginActivity's IoT login) against the server stand-in, by email, user ID and phone,
 * and being sent back to login when the session is lost. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String EMAIL = "login@example.com", PWD = "secret123";
    final Application app = RuntimeEnvironment.getApplication();
    ServerStandIn server;
    AppHost host;

    /** A fresh server stand-in that holds one email account (registered as the app registers it). */
    public static ServerStandIn serverWithAccount(String email, String pwd) {
        ServerStandIn server = ServerStandIn.start();
        // Reset runs before registering, so the only account the server holds is the one added on
        // the next line.
        server.reset();
        AppHost.register(email, pwd);
        return server;
    }

    @Before
    public void setUp() {
        server = serverWithAccount(EMAIL, PWD);
    }

    @After
    public void close() {
        // host stays null in tests that use a local AppHost; only a test that assigns this field
        // has its activities finished here.
        if (host != null) host.finishAll();
    }

    /** Types the account and password into a login screen and presses login (ColdStartAdTest and MeBannerAdTest use
     * it; this class's tests log in from the start through AppHost). */
    public static LoginActivity logIn(String account, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.et_account.setText(account);
        login.et_pwd.setText(pwd);
        // Returns right after the click, without waiting for the request, so callers must wait for
        // its outcome themselves.
        login.btn_login.performClick();
        return login;
    }

    public static Intent awaitStarted(Application app) {
        // A one-element array lets the lambda store the Intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the polled Intent is kept
        // rather than queried a second time.
        AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The session is kept and the P2P layer connects with it (MainService), without the test starting it. */
    @Test
    public void loginKeepsTheSessionAndStartsTheP2PLayer() throws Exception {
        Activity main = new AppHost().logIn(EMAIL, PWD);
        assertTrue(main instanceof MainActivity);
        Account account = AccountPersist.getInstance().getActiveAccountInfo(app);
        // three_number must equal the user ID the server gave the account, showing the login reply
        // was stored.
        assertEquals(server.userId(EMAIL), account.three_number);
        assertEquals(EMAIL, account.email);
        assertFalse(account.iotVideoAccessToken.isEmpty());
        assertTrue(Utils.verifyLogin());
        // A positive p2p_connect_time in preferences shows the P2P connection ran after login
        // without the test starting it.
        assertTrue(SharedPreferencesManager.getInstance().getLongData(app, "p2p_connect_time") > 0);
    }

    /** A user ID typed with a leading 0 ("01000002") logs in as that account. */
    @Test
    public void loginByUserId() throws Exception {
        String id = server.userId(EMAIL);
        // With an ID of "1000002", the typed "01000002" must still land on that account, and
        // mThreeNum is set to the ID without the leading 0.
        assertTrue(new AppHost().logIn("0" + id, PWD) instanceof MainActivity);
        assertEquals(id, NpcCommon.mThreeNum);
    }

    /** A phone number registered under +86 logs in from a phone set to China. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void loginByPhoneNumber() throws Exception {
        // The server keeps each code it sends in codes, keyed by country code and number joined
        // with a dash; the next line reads it back so registration can use it.
        AppHost.<PhoneCodeResult>call("code", l -> IoTVideoHttpSend.getInstance().getPhoneCodeNew(86, 13800000001L, 0, null, null, l));
        String code = server.codes.get("86-13800000001");
        AppHost.<HttpResult>call("register", l -> IoTVideoHttpSend.getInstance().mobileRegister("86", "13800000001", PWD, code, l));
        // The zh-rCN locale lets the bare number be looked up under +86 without choosing a country
        // on the login screen.
        assertTrue(new AppHost().logIn("13800000001", PWD) instanceof MainActivity);
        assertEquals(server.userId("13800000001"), NpcCommon.mThreeNum);
        assertEquals("13800000001", AccountPersist.getInstance().getActiveAccountInfo(app).phone);
    }

    /** A phone number registered under +86 logs in from a phone set to another country with China picked in the login
     * screen's country row; the next start's login screen shows that country again. */
    @Test
    @Config(qualifiers = "en-rGB")
    public void loginByPhoneNumberUnderThePickedCountry() throws Exception {
        AppHost.register("86", "13800000002", PWD);
        host = new AppHost();
        host.launch(1);
        ((PrivatePolicyDialog) ShadowDialog.getLatestDialog()).yesTv.performClick();
        LoginActivity login = (LoginActivity) host.follow(3);
        login.findViewById(R.id.choosee_country).performClick();
        SearchListActivity picker = (SearchListActivity) host.follow(1);
        picker.et_search.setText("+86");
        // Position 1 is clicked because, after the "+86" filter, position 0 holds the letter row
        // above China's entry.
        picker.lv_country.performItemClick(null, 1, 1); // under its letter
        // Following the picker's finish returns to the same login screen, whose fields are then
        // filled in.
        host.follow(1);
        login.et_account.setText("13800000002");
        login.et_pwd.setText(PWD);
        login.btn_login.performClick();
        assertTrue(host.follow(3) instanceof MainActivity);
        assertEquals(server.userId("13800000002"), NpcCommon.mThreeNum);

        // Expiring the session and starting again brings back the login screen; its country row
        // must still show China's name, so the pick outlived the first start.
        server.expireSession(server.userId("13800000002"));
        host.finishAll();
        host = new AppHost();
        Activity again = host.launch(5);
        assertTrue(String.valueOf(again), again instanceof LoginActivity);
        assertEquals(CountryCodeList.getInstance().getCountryCodeInfo("CN").getCountryName(),
                ((TextView) again.findViewById(R.id.tx_country)).getText().toString());
    }

    @Test
    public void wrongPasswordIsToldAndStaysOnLogin() throws Exception {
        // One extra character is enough for the server to refuse the password.
        Activity login = new AppHost().logIn(EMAIL, PWD + "x");
        assertTrue(login instanceof LoginActivity);
        assertEquals(app.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login leaves no active account persisted.
        assertNull(AccountPersist.getInstance().getActiveAccountInfo(app));
    }

    /** A local phone number typed with its leading 0 and too long for a user ID ("07700900123") is asked for as a
     * phone number: the app says there is no such account instead of crashing on the tap. */
    @Test
    public void longNumberWithLeadingZeroIsAskedForAsAPhoneNumber() throws Exception {
        // "07700900123" has eleven digits, too long to be a user ID, so it goes to the server as a
        // phone number and the no-such-account error is shown.
        Activity login = new AppHost().logIn("07700900123", PWD);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        assertEquals(app.getString(R.string.error_10902011), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAccountIsToldWithoutARequest() throws Exception {
        LoginActivity login = (LoginActivity) new AppHost().logIn("", PWD);
        // An empty account field gets the prompt toast alone.
        assertEquals(app.getString(R.string.tx_pls_enter_accountname), ShadowToast.getTextOfLatestToast());
        assertNull(login.loadingDialog); // the request starts with the loading dialog
    }

    /** The session runs out at the server (as when the account logs in elsewhere): the next start's device list sync
     * is refused and the app goes back to login. */
    @Test
    public void lostSessionLogsOutToLogin() throws Exception {
        new AppHost().logIn(EMAIL, PWD);
        server.expireSession(server.userId(EMAIL));
        AppHost host = new AppHost();
        // The restart syncs with the expired session; the app must land on LoginActivity with the
        // login_expire extra set, and with the login flag and active account cleared.
        Activity login = host.launch(5);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        assertTrue(login.getIntent().getBooleanExtra("login_expire", false));
        assertFalse(Utils.verifyLogin());
        assertNull(AccountPersist.getInstance().getActiveAccountInfo(app));
    }
}
