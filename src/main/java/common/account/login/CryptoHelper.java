package common.account.login;

import android.app.Activity;
import android.content.Intent;

import com.cydara.entity.LoginResult;
import com.cydara.http.HttpRegistrant;
import com.fenrevo.iotvideo.accountmgr.AccountMgr;
import com.landalia.activity.MainActivity;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageUtils;

/**
 * Finishes a third-party (WeChat, Facebook, LINE) sign-in: keeps the session the way LoginActivity
 * does for an account login, with accountType as the login type, then opens the home screen.
 * flow is 0 after registering a new account (WXBeforeBindFragment), 1 after binding one (WXBindFragment).
 */
public class CryptoHelper {

    /**
     * Does nothing, and stays on this screen, when the activity, the result or its data is
     * missing. flow is not read here.
     */
    public static void handleLoginResult(Activity activity, LoginResult r, String accountType, int flow) {
        if (activity == null || r == null || r.getData() == null) {
            return;
        }
        // The session is kept before the home screen is started, so it is in place by then.
        keepSession(r, accountType);
        // The login screen under the bind screens goes too, as the home screen's back would reach it.
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /** Keeps the session of a login: the account, the IoT access and the ids the account server checks. */
    public static void keepSession(LoginResult r, String accountType) {
        // r and r.getData() must be non-null. handleLoginResult checks both, but a direct caller
        // must check them itself.
        LoginResult.DataBean data = r.getData();
        Account account = new Account();
        account.three_number = r.getUserID();
        account.sessionId = r.getSessionID();
        account.SessionId2 = r.getSessionID2();
        account.rCode1 = r.getP2PVerifyCode1();
        account.rCode2 = r.getP2PVerifyCode2();
        account.email = r.getEmail();
        account.phone = r.getPhoneNO();
        account.countryCode = r.getCountryCode();
        account.nickName = r.getNickName();
        account.logintype = accountType;
        account.expireTime = (int) data.getExpireTime();
        account.reserve = data.reserve;
        account.iotVideoAccessId = data.getAccessId();
        account.iotVideoAccessToken = data.getAccessToken();
        AccountPersist.getInstance().setActiveAccount(MyApp.app, account);
        NpcCommon.mThreeNum = account.three_number;
        // The IoT SDK gets the same access id and token that were just stored on the account.
        AccountMgr.setAccessInfo(data.getAccessId(), data.getAccessToken());
        HttpRegistrant.getInstance().saveUserIdAndSessionId(r.getUserID(), r.getSessionID());
        HttpRegistrant.getInstance().saveIsToLogin(true);
        SystemMessageUtils.getInstance().getSystemMsg(); // the account's notices, as LogoActivity fetches them for a kept login
    }
}
