/*
 * Drives the account screens end to end through AppHost: the privacy-policy start, Facebook
 * sign-in and binding in WXBindActivity, email and phone password resets, the Me tab's profile,
 * help, feedback and logout, and phone registration. setUp resets ServerStandIn, registers one
 * email account and sets a Facebook user in ThirdPartySignIn before every test, so each test
 * starts from the same server state. The helpers build on one another: loginScreen reaches the
 * login screen from a cold launch, signInWithFacebook goes on from it to the bind screen, and
 * meTab logs in directly. Verification codes and mail links are read back from ServerStandIn's
 * codes and mails maps.
 */
package com.landalia.activity;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.landalia.entity.Account;
import com.landalia.fragment.WXBindFragment;
import com.landalia.global.AccountPersist;
import com.landalia.global.WebApiConstants;
import com.landalia.iotvideo.ui.resetemailpwd.ResetEmailPwdActivity;
import com.landalia.web.WebViewActivity;
import com.landalia.iotvideo.util.utils.systemmsg.SystemWebJSInterface;
import com.landalia.widget.PrivatePolicyDialog;
import com.quareza.R;
import com.quareza.host.AppHost;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServerStandIn;
import stubs.server.ThirdPartySignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the login screen and the Me tab: Facebook sign-in (a new Facebook user registers or binds
 * an account in WXBindActivity), the forgotten password, the profile and help. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The account registered in setUp; PWD is also the old password that the reset tests expect
     * refused once replaced.
     */
    static final String EMAIL = "me@example.com", PWD = "secret123";
    /**
     * Used to resolve string resources and to read the persisted active account.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Not final: newNicknameIsKept replaces it with a fresh host after logging out, to start the
     * app again.
     */
    AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Reset comes before register, so this test's account is added to an emptied server.
        ServerStandIn.start().reset();
        AppHost.register(EMAIL, PWD);
        // This is the user whose name signInWithFacebook expects on the bind screen, through the
        // login_name format string.
        ThirdPartySignIn.signIn("facebook", "Fay Fields");
    }

    /** From the start: agrees to the privacy policy and lands on the login screen. */
    LoginActivity loginScreen() throws Exception {
        // The policy dialog is the latest one shown after launch; its yes button must be clicked
        // before the login screen can be reached.
        host.launch(1);
        ((PrivatePolicyDialog) ShadowDialog.getLatestDialog()).yesTv.performClick();
        return (LoginActivity) host.follow(3);
    }

    /**
     * Taps the Facebook entry on a fresh login screen and returns the bind screen once it greets
     * the signed-in user by name.
     */
    WXBindActivity signInWithFacebook() throws Exception {
        loginScreen().findViewById(R.id.ll_facebook).performClick();
        WXBindActivity bind = (WXBindActivity) host.follow(3);
        assertTrue(AppHost.visibleTexts(bind).contains(app.getString(R.string.login_name, "Fay Fields")));
        return bind;
    }

    @Test
    public void newFacebookUserRegistersAnAccount() throws Exception {
        // tv_newuser registers a new account for the Facebook user instead of binding the email
        // account from setUp.
        signInWithFacebook().findViewById(R.id.tv_newuser).performClick();
        assertTrue(host.follow(3) instanceof MainActivity);
        Account account = AccountPersist.getInstance().getActiveAccountInfo(app);
        // The active account must carry the Facebook login type, not the email one.
        assertEquals(Account.LoginType.FBLOGIN_TYPE, account.logintype);
        // Only the token's length is checked: 128 characters.
        assertEquals(128, account.iotVideoAccessToken.length());
    }

    @Test
    public void facebookUserBindsAnAccountWithItsPassword() throws Exception {
        WXBindActivity bind = signInWithFacebook();
        bind.findViewById(R.id.btn_bind).performClick();
        // The bind form is a fragment put into R.id.root after the tap, so the test waits for it
        // instead of reading it at once.
        AppHost.await(() -> bind.getSupportFragmentManager().findFragmentById(R.id.root) instanceof WXBindFragment);
        WXBindFragment form = (WXBindFragment) bind.getSupportFragmentManager().findFragmentById(R.id.root);
        form.et_account.setText(EMAIL);
        form.et_pwd.setText("wrong-password");
        form.btn_bind.performClick();
        // A wrong password is answered with the error_password toast, and the form stays filled
        // for a second try.
        assertTrue(AppHost.await(() -> app.getString(R.string.error_password).equals(ShadowToast.getTextOfLatestToast())));
        // The refusal keeps the person on the bind screen.
        assertTrue(host.follow(1) instanceof WXBindActivity);
        form.et_pwd.setText(PWD);
        form.btn_bind.performClick();
        assertTrue(host.follow(3) instanceof MainActivity);
        // The bind attaches the Facebook sign-in to the registered email account, which becomes
        // the active one.
        assertEquals(EMAIL, AccountPersist.getInstance().getActiveAccountInfo(app).email);
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        LoginActivity login = loginScreen();
        // The email typed before forget-password is the one the reset works on and the one the
        // login screen shows again afterwards.
        login.et_account.setText(EMAIL);
        login.tv_forgetpwd.performClick();
        ResetEmailPwdActivity reset = (ResetEmailPwdActivity) host.follow(1);
        reset.etPwd.setText("newSecret456");
        reset.etVerifyPwd.setText("newSecret456");
        reset.btnConfirm.performClick();
        // The confirm dialog appears only after the reset is answered, hence the wait.
        assertTrue(AppHost.await(() -> reset.emailConfirmDialog.isShowing()));
        reset.emailConfirmDialog.tv_button.performClick();
        host.follow(1);
        assertTrue(reset.isFinishing()); // back on the login screen, with the email filled in
        assertEquals(EMAIL, login.et_account.getText().toString());
        login.et_pwd.setText("newSecret456");
        login.btn_login.performClick();
        String wrong = app.getString(R.string.error_password);
        assertTrue(AppHost.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()))); // not before the mail's link
        // The link is taken from ServerStandIn's mails map under this email and opened as a plain
        // URL stream; reading it through stands for clicking it.
        try (java.io.InputStream mail = new java.net.URL(ServerStandIn.start().mails.get(EMAIL)).openStream()) {
            mail.readAllBytes(); // the person opens the link of the mail
        }
        // Once the link has been opened, the old password must be refused.
        login.et_pwd.setText(PWD);
        login.btn_login.performClick();
        // Clears the earlier error_password toast; otherwise the wait below would pass on that one
        // at once.
        ShadowToast.reset();
        assertTrue(AppHost.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        login.et_pwd.setText("newSecret456");
        login.btn_login.performClick();
        assertTrue(host.follow(3) instanceof MainActivity);
    }

    /** Logs in and opens the Me tab. */
    Activity meTab() throws Exception {
        // Logs straight in, skipping the policy and login screens, and returns the home activity,
        // which holds the tab bar.
        Activity main = host.logIn(EMAIL, PWD);
        main.findViewById(R.id.tab_setting).performClick();
        host.follow(1);
        return main;
    }

    @Test
    public void profileShowsTheEmail() throws Exception {
        meTab().findViewById(R.id.ll_account).performClick();
        AccountInfoActivity profile = (AccountInfoActivity) host.follow(1);
        // The profile line joins the bind_email_way label and the email with two spaces, and the
        // match is exact.
        assertTrue(AppHost.visibleTexts(profile).contains(profile.getString(R.string.bind_email_way) + "  " + EMAIL));
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        meTab().findViewById(R.id.rl_online_service).performClick();
        WebViewActivity help = (WebViewActivity) host.follow(1);
        // The WebView sits inside the activity's data binding; its Robolectric shadow records the
        // last loaded URL.
        WebView web = help.getViewDataBinding().cwvWebview.getWebview();
        // The expected address comes from WebApiConstants, so a change there does not break the
        // test.
        assertEquals(WebApiConstants.getHelpServerUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(AppHost.visibleTexts(help).contains(help.getString(R.string.help_center)));
        // the page's feedback link posts openFeedback to the app: the feedback screen opens
        ((SystemWebJSInterface) shadowOf(web).getJavascriptInterface("nativeObj"))
                .postMsg("{\"mesgType\":\"notificationOperation\",\"mesgContent\":{\"option\":\"openFeedback\"}}");
        assertTrue(host.follow(1) instanceof FeedBackActivity);
    }

    @Test
    public void newNicknameIsKept() throws Exception {
        meTab().findViewById(R.id.ll_account).performClick();
        AccountInfoActivity profile = (AccountInfoActivity) host.follow(1);
        profile.et_nickname.setText("Robin");
        profile.btn_save_nickname.performClick();
        // The wait ends on the scr_saved toast, so the logout below follows a finished save.
        assertTrue(AppHost.await(() -> profile.getString(R.string.scr_saved).equals(ShadowToast.getTextOfLatestToast())));
        profile.btn_logout.performClick();
        // click finds the button by its text in the logout dialog and returns whether it found
        // one.
        assertTrue(AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(android.R.string.ok)));
        assertTrue(host.follow(1) instanceof LoginActivity);
        // A new AppHost starts the app anew, so the nickname shown next cannot come from the
        // profile screen closed above.
        host = new AppHost();
        meTab().findViewById(R.id.ll_account).performClick();
        assertEquals("Robin", ((AccountInfoActivity) host.follow(1)).et_nickname.getText().toString());
    }

    /** After a logout (no active account: leaving the registration screen once crashed on it) a person registers
     * a phone account under +86, picked in the country picker, and logs in with the number (the picker's country
     * is the recent one the login sends it with). */
    @Test
    public void phoneAccountRegisteredUnderAPickedCountryLogsInAfterALogout() throws Exception {
        // Logging out first leaves no active account while the registration screen is used.
        meTab().findViewById(R.id.ll_account).performClick();
        AccountInfoActivity profile = (AccountInfoActivity) host.follow(1);
        profile.btn_logout.performClick();
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(android.R.string.ok));
        ((LoginActivity) host.follow(1)).tv_register.performClick();
        Activity register = host.follow(1);
        // Switches the registration screen to phone registration before the country is picked.
        register.findViewById(R.id.tx_user_phone).performClick();
        host.follow(1);
        register.findViewById(R.id.choosee_country).performClick();
        SearchListActivity picker = (SearchListActivity) host.follow(1);
        picker.et_search.setText("+86");
        picker.lv_country.performItemClick(null, 1, 1); // under its letter
        host.follow(1);
        ((EditText) register.findViewById(R.id.et_phone)).setText("13812345678");
        register.findViewById(R.id.get_vercode).performClick();
        // The code is sent for the picked country and the number; the code_sent toast marks that
        // it went out.
        assertTrue(AppHost.await(() -> app.getString(R.string.code_sent).equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) register.findViewById(R.id.et_vercode)).setText(ServerStandIn.start().codes.get("86-13812345678"));
        ((EditText) register.findViewById(R.id.et_pwd)).setText("Secret1234");
        ((CheckBox) register.findViewById(R.id.img_protocol)).setChecked(true);
        // Registration needs the protocol box checked along with the code and the password; the
        // code was read from ServerStandIn's codes under the country code, a dash and the number.
        register.findViewById(R.id.btn_register).performClick();
        LoginActivity login = (LoginActivity) host.follow(3);
        // The registration screen is destroyed, not just left under the login screen.
        assertTrue(register.isDestroyed());
        // The number comes back in the login form; the login below types no password, so the one
        // just registered must be filled in too.
        assertEquals("13812345678", login.et_account.getText().toString());
        login.btn_login.performClick();
        assertTrue(host.follow(3) instanceof MainActivity);
    }

    @Test
    public void feedbackFromTheHelpPageIsSent() throws Exception {
        meTab().findViewById(R.id.rl_online_service).performClick();
        // The feedback icon is on the help page opened from the Me tab.
        host.follow(1).findViewById(R.id.iv_feed_back).performClick();
        FeedBackActivity form = (FeedBackActivity) host.follow(1);
        form.et_content.setText("The night picture is dark");
        form.et_contact.setText(EMAIL);
        form.btn_submit.performClick();
        assertTrue(AppHost.await(() -> form.getString(R.string.scr_feedback_sent).equals(ShadowToast.getTextOfLatestToast())));
        // Sending closes the form.
        assertTrue(form.isFinishing());
        // The first feedback kept by ServerStandIn must hold the text, the contact email and the
        // account's user id.
        Map<String, String> sent = ServerStandIn.start().feedback.get(0);
        assertEquals(List.of("The night picture is dark", EMAIL, ServerStandIn.start().userId(EMAIL)),
                List.of(sent.get("content"), sent.get("email"), sent.get("userId")));
    }

    /** A phone account's forgotten password, from the bind screen of a Facebook sign-in: the SMS code and a new
     * password; the bind form then refuses the old password and takes the new one. */
    @Test
    public void forgottenPhonePasswordIsReplaced() throws Exception {
        // Adds a phone account, country code 1 and its number, next to setUp's email account.
        AppHost.register("1", "2025550123", PWD);
        WXBindActivity bind = signInWithFacebook();
        bind.findViewById(R.id.btn_bind).performClick();
        AppHost.await(() -> bind.getSupportFragmentManager().findFragmentById(R.id.root) instanceof WXBindFragment);
        WXBindFragment form = (WXBindFragment) bind.getSupportFragmentManager().findFragmentById(R.id.root);
        form.tv_forgetpwd.performClick();
        RetPwdActivity reset = (RetPwdActivity) host.follow(1);
        // The number is typed without its country code.
        reset.et_account.setText("2025550123");
        reset.btn_get_code.performClick();
        assertTrue(AppHost.await(() -> reset.getString(R.string.scr_code_sent).equals(ShadowToast.getTextOfLatestToast())));
        reset.et_code.setText(ServerStandIn.start().codes.get("1-2025550123")); // read from the SMS
        reset.et_new_pwd.setText("newSecret456");
        reset.btn_confirm.performClick();
        // The reset screen closes itself once the new password is accepted.
        assertTrue(AppHost.await(reset::isFinishing));
        assertEquals("newSecret456", form.et_pwd.getText().toString()); // the form has the new password
        // The old password is typed back to check that it is now refused.
        form.et_pwd.setText(PWD);
        form.btn_bind.performClick();
        String wrong = app.getString(R.string.error_password);
        assertTrue(AppHost.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        form.et_pwd.setText("newSecret456");
        form.btn_bind.performClick();
        assertTrue(host.follow(3) instanceof MainActivity);
    }

    /** A phone number with its country code, which the bind form takes ("+1-2025550123"), binds that phone's
     * account. */
    @Test
    public void phoneWithCountryCodeBindsItsAccount() throws Exception {
        AppHost.register("1", "2025550123", PWD);
        WXBindActivity bind = signInWithFacebook();
        bind.findViewById(R.id.btn_bind).performClick();
        AppHost.await(() -> bind.getSupportFragmentManager().findFragmentById(R.id.root) instanceof WXBindFragment);
        WXBindFragment form = (WXBindFragment) bind.getSupportFragmentManager().findFragmentById(R.id.root);
        // Country code and number joined as the form takes them, with a plus and a dash.
        form.et_account.setText("+1-2025550123");
        form.et_pwd.setText(PWD);
        form.btn_bind.performClick();
        assertTrue(host.follow(3) instanceof MainActivity);
        // The active account keeps the number without its country code.
        assertEquals("2025550123", AccountPersist.getInstance().getActiveAccountInfo(app).phone);
    }
}
