/*
 * Drives the app's account and cloud features end to end under Robolectric. Each test starts from
 * a fresh server holding one account, then clicks through real screens or calls HttpMethods
 * directly. Results are checked through toasts, view visibility and the server's recorded codes
 * and mails. Screens are reached in a fixed order: launch, accept the privacy dialog, log in, open
 * the settings tab, then the account row. Asynchronous answers are awaited with AppHost.await,
 * never read at once. The shared helpers accountScreen, loginScreen and fetch let several tests
 * reuse these paths.
 */
package com.cydara.http;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasCloudAlarmResult;
import com.cydara.entity.VasPlayBackListResult;
import com.cydara.entity.VasPlaybackableResult;
import com.landalia.about.AboutActivity;
import com.landalia.activity.AccountInfoActivity;
import com.landalia.activity.CreateLoginPwdActivity;
import com.landalia.activity.account.ModifyBindAccountActivity;
import com.landalia.widget.PrivatePolicyDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import com.landalia.activity.LoginActivity;
import com.landalia.activity.MainActivity;
import com.landalia.activity.unregist.CheckIdentityActivity;
import com.landalia.activity.unregist.UnregistedAccountActivity;
import com.landalia.iotvideo.ui.resetemailpwd.ResetEmailPwdActivity;
import com.landalia.utils.DateUtils;
import com.landalia.widget.ChooseUnregistedDialog;
import com.quareza.R;
import com.landalia.activity.LoginTest;
import com.quareza.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import stubs.server.ServerStandIn;
import stubs.server.ThirdPartySignIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account server's and the value-added (cloud) server's jobs, from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
    static final String EMAIL = "account@example.com", PWD = "secret123";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced before every test; tests read its codes and mails maps to act as the person who
     * received a message.
     */
    ServerStandIn server;

    @Before
    public void setUp() {
        // Each test gets its own server, so bound devices, plans and registered accounts never
        // carry over between tests.
        server = LoginTest.serverWithAccount(EMAIL, PWD);
    }

    static byte[] fetch(String url) throws Exception {
        // Try-with-resources closes the stream even when reading fails. Any I/O error propagates
        // and fails the calling test.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The Me tab's account row opens the account screen. */
    static AccountInfoActivity accountScreen(AppHost host) throws Exception {
        return accountScreen(host, host.logIn(EMAIL, PWD));
    }

    /**
     * Takes an already shown main activity so a test can later click its account row again and get
     * a fresh account screen.
     */
    public static AccountInfoActivity accountScreen(AppHost host, Activity main) throws Exception {
        main.findViewById(R.id.tab_setting).performClick();
        host.follow(1);
        main.findViewById(R.id.ll_account).performClick();
        // The cast fails with ClassCastException if the click led anywhere other than the account
        // screen.
        return (AccountInfoActivity) host.follow(1);
    }

    @Test
    public void nicknameIsSavedOnTheServer() throws Exception {
        AccountInfoActivity screen = accountScreen(new AppHost());
        assertEquals(View.GONE, screen.tv_login_pwd.getVisibility()); // the account has a login password
        screen.et_nickname.setText("Ann");
        screen.findViewById(R.id.btn_save_nickname).performClick();
        // The save answer comes back asynchronously, so the toast is polled rather than checked
        // right after the click.
        assertTrue(AppHost.await(() -> app.getString(R.string.scr_saved).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** An account made by Facebook sign-in has no login password: its account screen offers to set one; once set,
     * the offer is gone. */
    @Test
    public void aFacebookAccountSetsItsLoginPassword() throws Exception {
        // Set up before the click so the Facebook button has a signed-in person, named here, to
        // return.
        ThirdPartySignIn.signIn("facebook", "Fay Fields");
        AppHost host = new AppHost();
        loginScreen(host).findViewById(R.id.ll_facebook).performClick();
        // The new-user choice makes a fresh account from the Facebook identity rather than linking
        // an existing one.
        host.follow(3).findViewById(R.id.tv_newuser).performClick();
        Activity main = host.follow(3);
        AccountInfoActivity screen = accountScreen(host, main);
        assertEquals(View.VISIBLE, screen.tv_login_pwd.getVisibility());
        screen.tv_login_pwd.performClick();
        CreateLoginPwdActivity create = (CreateLoginPwdActivity) host.follow(1);
        create.input_pwd.setText("Newpass2024");
        create.input_again_pwd.setText("Newpass2024");
        create.btn_create_pwd.performClick();
        assertTrue(AppHost.await(() -> app.getString(R.string.successfully_created).equals(ShadowToast.getTextOfLatestToast())));
        // After creating the password the create screen closes and the same account screen
        // instance is shown again.
        assertEquals(screen, host.follow(1));
        // The old instance keeps its stale visibility, so the test leaves it and reopens the
        // account row to read the state anew.
        screen.back_btn.performClick(); // the account screen anew
        host.follow(1);
        main.findViewById(R.id.ll_account).performClick();
        assertEquals(View.GONE, ((AccountInfoActivity) host.follow(1)).tv_login_pwd.getVisibility());
    }

    /** Changing the account's email to one another account holds is refused as already registered. */
    @Test
    public void anEmailOfAnotherAccountIsNotBound() throws Exception {
        String other = "other@example.com";
        // A second account holding the target email must exist before binding is tried.
        AppHost.register(other, PWD);
        AppHost host = new AppHost();
        accountScreen(host).tx_email.performClick();
        ModifyBindAccountActivity bind = (ModifyBindAccountActivity) host.follow(1);
        bind.et_phone.setText(other);
        bind.btn_register.performClick(); // sends the code to the address
        // The protocol row appearing is what signals the code was sent, so the second click on the
        // same button submits rather than resends.
        assertTrue(AppHost.await(() -> bind.protocol_ll.getVisibility() == View.VISIBLE));
        bind.et_vercode.setText(server.codes.get(other)); // read from the mail
        bind.img_protocol.setChecked(true);
        bind.btn_register.performClick();
        assertTrue(AppHost.await(() -> app.getString(R.string.register_existed).equals(ShadowToast.getTextOfLatestToast())));
        // The bind screen stays open after the refusal, letting the person try another address.
        assertFalse(bind.isFinishing());
    }

    /** Job: changing the account's email to a free one binds it: the screen says so, and the account screen shows it. */
    @Test
    public void aFreeEmailIsBound() throws Exception {
        AppHost host = new AppHost();
        Activity main = host.logIn(EMAIL, PWD);
        AccountInfoActivity account = accountScreen(host, main);
        account.tx_email.performClick();
        ModifyBindAccountActivity bind = (ModifyBindAccountActivity) host.follow(1);
        bind.et_phone.setText("new@example.com");
        bind.btn_register.performClick(); // sends the code to the address
        assertTrue(AppHost.await(() -> bind.protocol_ll.getVisibility() == View.VISIBLE));
        bind.et_vercode.setText(server.codes.get("new@example.com")); // read from the mail
        bind.img_protocol.setChecked(true);
        bind.btn_register.performClick();
        // The expected text is a literal rather than a resource, so changing the string breaks
        // this check.
        assertTrue(AppHost.await(() -> "Bound to your account".equals(ShadowToast.getTextOfLatestToast())));
        // On success the bind screen finishes, unlike the refused cases.
        assertTrue(bind.isFinishing());
        account.back_btn.performClick(); // the account screen anew
        host.follow(1);
        main.findViewById(R.id.ll_account).performClick();
        assertTrue(((AccountInfoActivity) host.follow(1)).tx_email.getText().toString().endsWith("new@example.com"));
    }

    /** Binding a phone number another account holds is told as a failed binding, not as a network error. */
    @Test
    public void aPhoneOfAnotherAccountIsNotBound() throws Exception {
        // Phone codes are later looked up under the key "1-2025550131", the first argument and the
        // number joined by a hyphen.
        AppHost.register("1", "2025550131", PWD);
        AppHost host = new AppHost();
        accountScreen(host).tx_phone.performClick();
        ModifyBindAccountActivity bind = (ModifyBindAccountActivity) host.follow(1);
        bind.et_phone.setText("2025550131");
        bind.get_vercode.performClick(); // the SMS code
        // This toast marks the SMS code as sent, so it is safe to read the code from the server
        // afterwards.
        assertTrue(AppHost.await(() -> app.getString(R.string.input_mobile_phone_regist_success).equals(ShadowToast.getTextOfLatestToast())));
        bind.et_vercode.setText(server.codes.get("1-2025550131"));
        bind.img_protocol.setChecked(true);
        bind.btn_register.performClick();
        // The check is on this specific toast, so a generic network-error message would fail the
        // test.
        assertTrue(AppHost.await(() -> app.getString(R.string.toast19).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bind.isFinishing());
    }

    /** Registering a phone number with a code other than the SMS's is told as a wrong code. */
    @Test
    public void aWrongSmsCodeIsToldAsWrong() throws Exception {
        AppHost host = new AppHost();
        loginScreen(host).findViewById(R.id.tv_register).performClick();
        Activity register = host.follow(1);
        register.findViewById(R.id.tx_user_phone).performClick();
        host.follow(1);
        ((EditText) register.findViewById(R.id.et_phone)).setText("2025550124");
        register.findViewById(R.id.get_vercode).performClick();
        // The code only exists on the server after the request lands, so the test waits for the
        // key before reading it.
        assertTrue(AppHost.await(() -> server.codes.containsKey("1-2025550124")));
        ((EditText) register.findViewById(R.id.et_vercode)).setText(server.codes.get("1-2025550124").equals("123456") ? "654321" : "123456");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("Secret1234");
        ((CheckBox) register.findViewById(R.id.img_protocol)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(AppHost.await(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** From the start: agrees to the privacy policy; returns the login screen. */
    static Activity loginScreen(AppHost host) throws Exception {
        // The privacy dialog appears first on launch; its accept button must be clicked before the
        // login screen can be followed to.
        host.launch(1);
        ((PrivatePolicyDialog) ShadowDialog.getLatestDialog()).yesTv.performClick();
        return host.follow(3);
    }

    /** Cancelling the account asks for the login password: a wrong one is refused and the account stays. */
    @Test
    public void unregisteringWithAWrongPasswordKeepsTheAccount() throws Exception {
        AppHost host = new AppHost();
        accountScreen(host).findViewById(R.id.tv_unregist).performClick();
        ChooseUnregistedDialog reasons = (ChooseUnregistedDialog) ShadowDialog.getLatestDialog();
        reasons.deviceCb.performClick();
        reasons.continueTv.performClick();
        UnregistedAccountActivity notice = (UnregistedAccountActivity) host.follow(1);
        notice.next_btn.performClick();
        CheckIdentityActivity check = (CheckIdentityActivity) host.follow(1);
        // Appending one character guarantees a wrong password while keeping its format plausible.
        check.et_pwd.setText(PWD + "x");
        check.next_btn.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // AppHost.click finds the button by its text inside the dialog's views and returns whether
        // it found one, so a missing confirm button fails here.
        assertTrue(AppHost.click(confirm.getWindow().getDecorView(), app.getString(R.string.confirm_2a9)));
        assertTrue(AppHost.await(() -> app.getString(R.string.error_password).equals(ShadowToast.getTextOfLatestToast())));
        // Still on the identity check after the refusal, so no success screen was reached.
        assertTrue(host.follow(1) instanceof CheckIdentityActivity);
        // A fresh host logging in with the original password proves the account was not removed.
        assertTrue(new AppHost().logIn(EMAIL, PWD) instanceof MainActivity);
    }

    /** A password with an accented letter cancels the account: the app's hash covers all of its bytes. */
    @Test
    public void unregisteringWithAnAccentedPasswordCancelsTheAccount() throws Exception {
        // Registered and entered with the same password, so reaching the success screen depends
        // only on both sides hashing it the same way.
        AppHost.register("rene@example.com", "Café2024");
        AppHost host = new AppHost();
        accountScreen(host, host.logIn("rene@example.com", "Café2024")).findViewById(R.id.tv_unregist).performClick();
        ChooseUnregistedDialog reasons = (ChooseUnregistedDialog) ShadowDialog.getLatestDialog();
        reasons.deviceCb.performClick();
        reasons.continueTv.performClick();
        ((UnregistedAccountActivity) host.follow(1)).next_btn.performClick();
        CheckIdentityActivity check = (CheckIdentityActivity) host.follow(1);
        check.et_pwd.setText("Café2024");
        check.next_btn.performClick();
        assertTrue(AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.confirm_2a9)));
        // Reaching this screen is the whole assertion, so no toast is awaited.
        assertTrue(host.follow(1) instanceof com.landalia.activity.unregist.UnregistedSuccessActivity);
    }

    /** "Forgot password?" mails a link; the new password counts only once the link is opened. */
    @Test
    public void passwordResetByEmailTakesEffectFromTheMailedLink() throws Exception {
        String newPwd = "Newpass2024";
        AppHost host = new AppHost();
        // Logging in with a wrong password leaves the app on the login screen, which the cast
        // relies on.
        LoginActivity login = (LoginActivity) host.logIn(EMAIL, "forgotten1");
        login.findViewById(R.id.tv_forgetpwd).performClick();
        ResetEmailPwdActivity reset = (ResetEmailPwdActivity) host.follow(1);
        reset.etPwd.setText(newPwd);
        reset.etVerifyPwd.setText(newPwd);
        reset.btnConfirm.performClick();
        assertTrue(AppHost.await(() -> reset.emailConfirmDialog.isShowing()));
        reset.emailConfirmDialog.tv_button.performClick(); // back on the login screen, which keeps the email
        host.follow(1);
        // Cleared so the earlier login's error toast cannot satisfy the next await before the new
        // attempt answers.
        ShadowToast.reset();
        login.et_pwd.setText(newPwd);
        login.btn_login.performClick();
        // Before the mailed link is opened the new password is still refused, shown by the same
        // error toast.
        assertTrue(AppHost.await(() -> app.getString(R.string.error_password).equals(ShadowToast.getTextOfLatestToast())));

        // Reading the link's URL stands in for the person opening it. Its response body is
        // ignored; only the request matters.
        fetch(server.mails.get(EMAIL)); // the person opens the mail's link
        login.btn_login.performClick();
        // The same login screen, with the new password still typed, now gets through to the main
        // screen.
        assertTrue(host.follow(3) instanceof MainActivity);
    }

    /** The About screen offers a newer version once one is published. */
    @Test
    public void aNewerPublishedVersionIsOffered() throws Exception {
        // The test needs the published value to be newer than the installed app's, since it
        // expects NEED_UPDATE.
        server.publishApp(9 << 24, server.url() + "app.apk", "Fixes");
        AppHost host = new AppHost();
        Activity main = host.logIn(EMAIL, PWD);
        main.findViewById(R.id.tab_setting).performClick();
        host.follow(1);
        main.findViewById(R.id.rl_help).performClick();
        AboutActivity about = (AboutActivity) host.follow(1);
        // The flag stays -1 until the version check answers, so the test waits for any other value
        // before comparing.
        assertTrue(AppHost.await(() -> about.getUpdateFlag() != -1));
        assertEquals(AboutActivity.NEED_UPDATE, about.getUpdateFlag());
        assertEquals(View.VISIBLE, about.getViewDataBinding().ivNewVersion.getVisibility());
    }

    /** A camera with a cloud plan lists its recording days and clips, and each clip's URL serves its bytes; without a
     * plan the cloud answers "not open". */
    @Test
    public void cloudRecordingsAreListedAndServedOnlyWithAPlan() throws Exception {
        // 86400000 ms is one day and 3600000 ms one hour, so each clip starts one hour after the
        // day value and lasts 60000 ms.
        long day = DateUtils.getTimesmorning() - 86400000L, start = day + 3600000L;
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        // Two cameras share one clip setup, so the only difference between them is the cloud plan
        // set on the first.
        server.bindDevice(EMAIL, "3002001", "pass1234");
        server.bindDevice(EMAIL, "3002002", "pass1234");
        server.setCloudPlan("3002001", true);
        server.addClip("3002001", start, start + 60000, video);
        server.addClip("3002002", start, start + 60000, video);
        // The login comes before the direct HttpMethods calls, which bypass every screen.
        new AppHost().logIn(EMAIL, PWD);
        // The same zone string goes to both queries, so day values compare against the day
        // computed above.
        String zone = DateUtils.getOffset();

        // AppHost.call passes in a listener, runs the request and returns its result under the
        // given label.
        VasBaseResult<List<VasPlaybackableResult>> days = AppHost.call("days", l -> HttpMethods.getInstance().queryPlaybackableList("3002001", zone, l));
        assertEquals(day, days.getData().get(0).getDateTime());
        VasBaseResult<List<VasPlayBackListResult>> clips = AppHost.call("clips",
                l -> HttpMethods.getInstance().getPlaybackList("3002001", String.valueOf(day), zone, l));
        assertEquals(start, clips.getData().get(0).getStarttime());
        // The clip URL must serve exactly the bytes stored with addClip.
        assertArrayEquals(video, fetch(clips.getData().get(0).getUrl()));

        VasBaseResult<List<VasPlaybackableResult>> none = AppHost.call("none", l -> HttpMethods.getInstance().queryPlaybackableList("3002002", zone, l));
        // The plan-less camera's query answers with this error code instead of a day list.
        assertEquals("10903001", none.getError_code());
    }

    /** An alarm a camera with a plan raised comes as a cloud message with its picture; one without a plan does not. */
    @Test
    public void alarmsOfACameraWithAPlanAreCloudMessagesWithTheirPicture() throws Exception {
        byte[] picture = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0};
        server.bindDevice(EMAIL, "3002003", "pass1234");
        server.bindDevice(EMAIL, "3002004", "pass1234");
        server.setCloudPlan("3002003", true);
        // Only this event's id is kept, since it is the one expected back.
        String alarm = server.addEvent("3002003", 1, System.currentTimeMillis() - 60000, picture);
        // Raised later than the first event, so a list ordered by time would put it first if it
        // leaked through.
        server.addEvent("3002004", 1, System.currentTimeMillis() - 30000, picture);
        new AppHost().logIn(EMAIL, PWD);

        VasBaseResult<List<VasCloudAlarmResult>> messages = AppHost.call("messages", l -> HttpMethods.getInstance().loadCloudMsgList("", "0", l));
        // Exactly one message proves the camera without a plan produced none.
        assertEquals(1, messages.getData().size());
        assertEquals(alarm, messages.getData().get(0).getFid());
        assertEquals("3002003", messages.getData().get(0).getFsourceid());
        // The first picture URL must serve the bytes stored with the event.
        assertArrayEquals(picture, fetch(messages.getData().get(0).getFpic().get(0)));
    }

    /** A second code asked for after the first countdown ran out counts down once a second, like the first. */
    @Test
    public void aSecondCodeCountsDownOnceASecond() throws Exception {
        AppHost host = new AppHost();
        accountScreen(host).tx_email.performClick();
        ModifyBindAccountActivity bind = (ModifyBindAccountActivity) host.follow(1);
        bind.et_phone.setText("second@example.com");
        bind.btn_register.performClick(); // sends the first code
        // The countdown text becoming visible shows the first code was sent.
        assertTrue(AppHost.await(() -> bind.backtime.getVisibility() == View.VISIBLE));
        // 121 one-second steps let the first countdown run out, after which the get-code button
        // shows again.
        for (int s = 0; s < 121; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bind.get_vercode.getVisibility());
        bind.get_vercode.performClick(); // asks for a new code
        assertTrue(AppHost.await(() -> bind.backtime.getVisibility() == View.VISIBLE));
        // Ten steps of one second each should leave 120 minus 10, which is "110s", so a countdown
        // ticking faster or from a different start fails.
        for (int s = 0; s < 10; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("110s", bind.backtime.getText().toString());
    }
}
