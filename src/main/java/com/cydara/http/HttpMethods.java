/*
 * Turns each app-level call into one HTTP request through a shared HttpService and reports the
 * outcome to a SubscriberListener. Every request method follows the same order. It reads the
 * language from the stored context, lets changeServiceHub keep or rebuild the ServiceHub for the
 * chosen mark, asks the hub for a path and rebinds httpService to it. It then wraps the listener
 * in a ProgressSubscriber and hands the Observable to HttpSender. If the hub has no path, the
 * listener gets an error at once and nothing is sent. Each call overwrites the singleton's
 * serviceHub and httpService fields, so the most recent call decides the routing.
 */
package com.cydara.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.cydara.entity.AppNoticeResult;
import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.BannerListResult;
import com.cydara.entity.ChargeHttpResult;
import com.cydara.entity.CloudEventListResult;
import com.cydara.entity.CouponList;
import com.cydara.entity.DevOfflinePushSetResult;
import com.cydara.entity.DeviceBindMasterResult;
import com.cydara.entity.DeviceBindedStatusResult;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.DeviceVersionUpdateInfoResult;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.FeedbackInfoResult;
import com.cydara.entity.GetAdvertiseInfoResult;
import com.cydara.entity.GetCountryCodeListResult;
import com.cydara.entity.GetDevicePwdResult;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.entity.GetSharedDeviceInfoResult;
import com.cydara.entity.GetVisitorInformationResult;
import com.cydara.entity.RaltaraDevice;
import com.cydara.entity.HttpMode;
import com.cydara.entity.HttpResult;
import com.cydara.entity.HttpWXResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LockDeviceBindMasterResult;
import com.cydara.entity.ModifyPermissionResult;
import com.cydara.entity.OptionDeviceResult;
import com.cydara.entity.OptionType;
import com.cydara.entity.PhoneCodeResult;
import com.cydara.entity.SmartDefencePlayableResult;
import com.cydara.entity.SupportAIResult;
import com.cydara.entity.SupportVasResult;
import com.cydara.entity.UpdateDevicePwdResult;
import com.cydara.entity.UploadPictureResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasCloudAlarmResult;
import com.cydara.entity.VasDevicePermissionListResult;
import com.cydara.entity.VasPermissionResult;
import com.cydara.entity.VasPlayBackListResult;
import com.cydara.entity.VasPlaybackableResult;
import com.cydara.entity.WXAccessAndRefreshToken;
import com.cydara.entity.WXSubscribeAccessToken;
import com.cydara.entity.WXSubscribePostReq;
import com.cydara.entity.WeChatInfo;
import com.cydara.request.MasterDeviceSync;
import com.cydara.subscribers.HttpResultFunc;
import com.cydara.subscribers.ProgressSubscriber;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.utils.DeviceInfoCastUtils;
import com.cydara.utils.HttpUtils;
import app.netconfig.Md5;
import com.cydara.utils.SHA;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpMethods {

    /**
     * Log tag. In this class only the missing-file branch of uploadImage logs with it.
     */
    public static final String TAG = "HttpMethods";
    /**
     * Set by initContext and read by every request method to look up the language through
     * HttpUtils.getLanguage. It must be set before the first request. Only downloadScenariosFile
     * checks it for null before use.
     */
    public Context context;
    /**
     * Retrofit proxy that cutoverService rebuilds each time changePath succeeds. It stays null
     * until the first successful changePath. Every request method reads it only after that call
     * has returned true, so each request uses a proxy bound to the path picked for it.
     */
    public HttpService httpService;

    /**
     * Current hub, replaced by changeServiceHub whenever the mark or language differs from the
     * stored one. It is shared by all calls, so two requests with different marks issued back to
     * back each rebuild it. getServiceHub returns it, and it is null before any request has run.
     */
    public ServiceHub serviceHub;
    /**
     * One shared Md5 helper used by every method that hashes a password or similar value. The
     * plain text stays captured in the retry closures and is hashed afresh on each retry, so a
     * retried request never sends a hash of a hash.
     */
    public Md5 md5 = new Md5();

    /**
     * 获取单例
     */
    public static HttpMethods getInstance() {
        // Returns the instance held by HttpMethodsHolder. The holder class is initialized the
        // first time this runs, so the first call builds the object and every later call returns
        // that same object.
        return HttpMethodsHolder.INSTANCE;
    }

    /**
     * Stores the context used for every later language lookup. Calling it again replaces the
     * context for all requests issued afterwards, including retries of requests already sent.
     */
    public void initContext(Context context) {
        this.context = context;
    }

    /**
     * Holder for the lazy singleton. Class initialization runs only once, so INSTANCE is built
     * exactly once even when several threads call getInstance at the same moment.
     */
    public static class HttpMethodsHolder {
        public static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * @param mark     哪个域名的标志
     * @param language 期望sdk返回的语言
     * @param network  为0或1时选择不同的ServiceHub构造方式
     * @param source   network为1时传给ServiceHub
     * @description 当前serviceHub为空、语言变化或域名标志变化时，就新建一个serviceHub
     */
    private void changeServiceHub(int mark, String language, int network, int source) {
        // A new hub is built when there is none, when its language is null or empty, when the
        // language differs, or when the mark differs. A change of network or source alone keeps
        // the old hub. For example, a mark 0, network 1 call after a mark 0, network 0 call in the
        // same language reuses the network-0 hub. A null language argument never equals the stored
        // one, so it forces a rebuild every time.
        if (serviceHub == null || serviceHub.getLanguage() == null
                || serviceHub.getLanguage().equals("")
                || !serviceHub.getLanguage().equals(language)
                || serviceHub.getMark() != mark) {
            // Network 0 picks the two-argument constructor, so source is not passed on and a call
            // such as modifyPermission's source of 8 has no effect. Any network value other than 0
            // or 1 leaves the previous hub in place, or null if none was built yet.
            if (network == 0) {
                serviceHub = new ServiceHub(mark, language);
            } else if (network == 1) {
                serviceHub = new ServiceHub(mark, language, network, source);
            }
        }
    }

    /**
     * 重定位service
     * url = null 返回false，重定位HttpService返回true
     */
    private boolean changePath() {
        // Each successful request asks the hub for a path again. A null path means the hub has
        // nothing to offer, and the caller then reports the no-service error instead of sending.
        String url = serviceHub.getNextPath();
        if (url == null)
            return false;
        // Only a non-null path reaches cutoverService, so httpService is rebuilt on every
        // successful request, even when the path equals the previous one.
        cutoverService(url);
        return true;
    }

    /**
     * 重定位service
     *
     * @param url 新的服务地址
     */
    private void cutoverService(String url) {
        // HttpSender switches first, and the proxy is then created from whatever getRetrofit
        // returns after that switch. Swapping the two lines would build the proxy before the new
        // url is applied.
        HttpSender.getInstance().cutoverService(url);
        httpService = HttpSender.getInstance().getRetrofit().create(HttpService.class);
    }

    /**
     * 用户注册
     *
     * @param VersionFlag       版本标识
     * @param Email             邮箱地址
     * @param CountryCode       国家/地区区号
     * @param PhoneNO           手机号码
     * @param password          用户登录密码
     * @param rePassword        确认密码
     * @param IgnoreSafeWarning 不处理提示后的操作
     * @param IsValidMail       邮箱是否已验证
     * @param MailCode          邮箱验证码
     * @description 注册用户
     */
    public void register(String VersionFlag, String Email, String CountryCode, String PhoneNO,
                         String password, String rePassword, String VerifyCode, String IgnoreSafeWarning,
                         String IsValidMail, String MailCode, String AnonymousId,
                         SubscriberListener subscriberListener) {
        /**1.读取本地化的语言分类*/
        String language = HttpUtils.getLanguage(context);
        // Mark 0 with network 0 is the routing shared by the account methods. The hub is only
        // rebuilt here when the language or the previous call's mark differs.
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            // The error goes to the plain listener on the calling thread before any
            // ProgressSubscriber exists, so no progress display or retry handling is involved, and
            // nothing reaches HttpSender.
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        /**2.加入重连监听事件*/
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                // The retry re-enters register with the original plain passwords, so hub
                // selection, path choice and hashing all run again and the retried request may go
                // to the next path.
                register(VersionFlag, Email, CountryCode, PhoneNO, password, rePassword, VerifyCode, IgnoreSafeWarning, IsValidMail, MailCode, AnonymousId, subscriberListener);
            }
        });
        /**3.开始请求*/
        Observable observable = httpService.register(VersionFlag, Email, CountryCode, PhoneNO, md5.getMD5ofStr(password),
                md5.getMD5ofStr(rePassword), VerifyCode, IgnoreSafeWarning, IsValidMail, MailCode, AnonymousId)
                .map(new HttpResultFunc(0));
        /**4.发送请求，失败时走重试流程*/
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 登陆
     *
     * @param Account
     * @param password
     */
    public void login(String Account, String password, String AnonymousId,
                      SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                // The retry re-enters from the raw Account, so the leading-zero conversion below
                // is redone on each attempt rather than applied twice.
                login(Account, password, AnonymousId, subscriberListener);
            }
        });
        // Example: Account "0123" starts with '0' and passes the numeric check. parseInt gives
        // 123, and 123 | 0x80000000 is -2147483525 as an int, so "-2147483525" is sent. "0" alone
        // becomes "-2147483648". An empty Account skips the charAt test, and an account not
        // starting with '0' is sent unchanged. Account must be non-null, since only
        // NumberFormatException is caught.
        String userName;
        try {
            // 以0开头的纯数字账号按整数发送，并置最高位
            userName = !Account.isEmpty()
                    && Account.charAt(0) == '0'
                    && HttpUtils.isNumeric(Account)
                    ? String.valueOf(Integer.parseInt(Account) | 0x80000000) : Account;
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            userName = Account;
        }
        // The password is MD5-hashed and the two "1" literals are fixed fields. The result goes
        // through HttpResultFunc(1), the variant this class uses for the login calls, while most
        // other requests use 0.
        Observable observable = httpService.login(userName, md5.getMD5ofStr(password), "1", "1", AnonymousId)
                .map(new HttpResultFunc(1));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @param option     为"2"时才发送user、userPwd、storeID
     * @param unionID    第三方账号标识，SHA256后发送
     * @param ThirdType  第三方类型
     * @param NickName   用户昵称
     * @description 第三方登陆
     */
    public void ThirdLogin(String option, String unionID, String user, String userPwd, String storeID,
                           String ThirdType, String NickName, String AnonymousId,
                           SubscriberListener subscriberListener) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException {
                // The retry listener declares the same checked exceptions because re-entering
                // ThirdLogin can throw them again from the hashing step.
                ThirdLogin(option, unionID, user, userPwd, storeID, ThirdType, NickName, AnonymousId, subscriberListener);
            }
        });
        String encrypt_UserNum;
        // unionID itself is never sent. Its SHA-256 result is sent in its place and also used as
        // both ends of the signature input.
        encrypt_UserNum = SHA.SHA256(unionID);
        // The type is wrapped between two copies of the hash. With hash H and ThirdType "3", ss is
        // H + "3" + H, and its MD5 becomes sign. Changing either the hash or the type therefore
        // changes the signature.
        String ss = encrypt_UserNum + ThirdType + encrypt_UserNum;
        String sign = md5.getMD5ofStr(ss);
        String sendUser = user;
        String sendUserPwd = userPwd;
        String sendStoreID = storeID;
        // For any option other than "2", a non-empty user, password or store ID is replaced by "".
        // Empty ones pass through as they are, so null stays null and "" stays "". With option "2"
        // all three are sent as given, and userPwd is not hashed here.
        if (!"2".equals(option)) {
            if (!TextUtils.isEmpty(user)) {
                sendUser = "";
            }
            if (!TextUtils.isEmpty(userPwd)) {
                sendUserPwd = "";
            }
            if (!TextUtils.isEmpty(storeID)) {
                sendStoreID = "";
            }
        }
        // The literal "1" is a fixed field. The result is mapped with HttpResultFunc(1), like
        // login and the other third-party logins.
        Observable observable = httpService.ThirdLogin(option, ThirdType, encrypt_UserNum, sign,
                sendUser, sendUserPwd, sendStoreID, "1", NickName, AnonymousId).map(new HttpResultFunc(1));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @param pwd 密码，为空时不带密码注销
     * @description 注销账号
     */
    public void accountCancel(String pwd, int reasonType, String reasonDesc, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException {
                // Like ThirdLogin's, this retry listener declares the checked exceptions, although
                // the cancel path itself only hashes through md5.
                accountCancel(pwd, reasonType, reasonDesc, subscriberListener);
            }
        });

        Observable observable = null;
        // TextUtils.isEmpty treats null and "" alike, so either one selects the endpoint without a
        // password. Otherwise the password is MD5-hashed first. Both branches send reasonType and
        // reasonDesc unchanged and map with HttpResultFunc(0).
        if (TextUtils.isEmpty(pwd)) {
            observable = httpService.accountCancelWithNoPwd(reasonType, reasonDesc).map(new HttpResultFunc(0));
        } else {
            observable = httpService.accountCancel(md5.getMD5ofStr(pwd), reasonType, reasonDesc).map(new HttpResultFunc(0));
        }
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @description 退出账号
     */
    public void exit_application(SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                exit_application(subscriberListener);
            }
        });

        // This is the only request in this class mapped with HttpResultFunc(2). It takes no
        // arguments, so everything it needs must come from HttpSender's own state.
        Observable observable = httpService.exit_application().map(new HttpResultFunc(2));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 查询账号是否存在
     */
    public void getAccountExist(String account, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getAccountExist(account, subscriberListener);
            }
        });

        // The account is sent exactly as given. Unlike login, no leading-zero conversion is
        // applied, so the same string can produce different account values in the two calls.
        Observable observable = httpService.getAccountExist(account).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @description 获取账号信息
     */
    public void getAccountInfo(SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getAccountInfo(subscriberListener);
            }
        });

        // The fixed "GetParam" option selects reading. setAccountInfo sends "SetParam" through a
        // map for writing.
        Observable observable = httpService.getAccountInfo("GetParam").map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @description 下载设备信息
     */
    public void loadDeviceInfo(String preDeviceID, int requestCount, int myUpgradeFlag, String upgDeviceList,
                               int notReturn, SubscriberListener<LoadDeviceResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        // Device sync uses mark 0 with network 1 and source 8. Because the mark equals the account
        // calls', a network-0 hub built by an earlier account call is kept, as changeServiceHub
        // only compares mark and language.
        changeServiceHub(0, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        // A map keeps the value types as given: PreDeviceID and UpgCheckList go as strings, and
        // the count and flag values go as boxed ints.
        Map<String, Object> map = new HashMap<>();
        map.put("PreDeviceID", preDeviceID);
        map.put("RequestCount", requestCount);
        map.put("MyUpgradeFlag", myUpgradeFlag);
        map.put("UpgCheckList", upgDeviceList);
        map.put("NotReturnDeleted", notReturn);
        // No HttpResultFunc mapping is applied, so the subscriber receives the raw
        // LoadDeviceResult. The same holds for the other device-sync requests below.
        Observable observable = httpService.loadDeviceInfo(map);
        // The Observable is built before the subscriber here, the reverse of the account methods.
        // Nothing is sent until toSubscribe, so the order has no effect.
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                loadDeviceInfo(preDeviceID, requestCount, myUpgradeFlag, upgDeviceList, notReturn, subscriberListener);
            }
        });
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Uploads devices that are new to the server list (the add option).
     */
    public void upgradeDeviceInfo(List<DeviceSync> devices, SubscriberListener<OptionDeviceResult> subscriberListener) {
        // Delegates with the add option, so both overloads share the routing, retry and unmapped
        // result of the three-argument form.
        upgradeDeviceInfo(devices, OptionType.Add, subscriberListener);
    }

    /**
     * @description 上传同步信息
     */
    public void upgradeDeviceInfo(List<DeviceSync> devices, OptionType type, SubscriberListener<OptionDeviceResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        // DeviceInfoCastUtils builds the whole body from the option type and the list. The retry
        // passes the same list object, so changes made to it before a retry are included in the
        // retried body.
        Observable observable = httpService.upgradeDeviceInfo(DeviceInfoCastUtils.getDeviceInfo(type, devices));
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                upgradeDeviceInfo(devices, type, subscriberListener);
            }
        });
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @description 增加设备
     */
    public void addDevice(DeviceSync device, SubscriberListener<OptionDeviceResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        // getRaltaraDevice must return non-null, since its permission and secretKey fields are
        // read directly below.
        RaltaraDevice raltaraDevice = device.getRaltaraDevice();
        Map<String, Object> map = new HashMap<>();
        // ModifyTime comes from the DeviceSync getter here, whereas deviceBindMaster reads it from
        // the RaltaraDevice field.
        map.put("ModifyTime", device.getModifyTime());
        map.put("DeviceInfoVersion", device.getDeviceInfoVersion());
        map.put("GroupID", device.getGroupID());
        map.put("DeviceID", device.getDeviceID());
        map.put("Permission", raltaraDevice.permission);
        map.put("SecretKey", raltaraDevice.secretKey);
        map.put("RemarkName", device.getRemarkName());
        // Unlike modifyDevice, this body includes SecretKey. The result stays unmapped like the
        // other sync calls.
        Observable observable = httpService.addDevice(map);
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                addDevice(device, subscriberListener);
            }
        });
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Removes one device from the synced list by sending only its ID and modify time through the
     * same mark-0, network-1 routing. The listener gets the raw OptionDeviceResult.
     */
    public void deleteDevice(String deviceId, String modifyTime, SubscriberListener<OptionDeviceResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ModifyTime", modifyTime);
        map.put("DeviceID", deviceId);
        Observable observable = httpService.deleteDevice(map);
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                deleteDevice(deviceId, modifyTime, subscriberListener);
            }
        });
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @description 修改设备
     */
    public void modifyDevice(DeviceSync device, SubscriberListener<OptionDeviceResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        RaltaraDevice raltaraDevice = device.getRaltaraDevice();
        Map<String, Object> map = new HashMap<>();
        map.put("ModifyTime", device.getModifyTime());
        map.put("DeviceInfoVersion", device.getDeviceInfoVersion());
        map.put("GroupID", device.getGroupID());
        map.put("DeviceID", device.getDeviceID());
        map.put("Permission", raltaraDevice.permission);
        map.put("RemarkName", device.getRemarkName());
        // The same fields as addDevice except SecretKey, which is left out, so a modify never
        // carries the key.
        Observable observable = httpService.modifyDevice(map);
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                modifyDevice(device, subscriberListener);
            }
        });
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Queries devices for the given phone through the account routing. The result goes through
     * HttpResultFunc(0), as most requests here do.
     */
    public void getDeviceList(String phone, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getDeviceList(phone, subscriberListener);
            }
        });
        Observable observable = httpService.getDeviceList(phone).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取设备口令
     *
     * @param deviceId
     */
    public void getDevicePwd(String deviceId, SubscriberListener<GetDevicePwdResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getDevicePwd(deviceId, subscriberListener);
            }
        });
        // deviceId is passed through unchanged, and the mapped result reaches the listener as
        // GetDevicePwdResult.
        Observable observable = httpService.getDevicePwd(deviceId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取访客列表
     *
     * @param deviceId
     */
    public void getGuestList(String deviceId, SubscriberListener<GetGuestListResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getGuestList(deviceId, subscriberListener);
            }
        });
        // One device ID in, and the guest list comes back through HttpResultFunc(0). A retry
        // re-enters with the same ID.
        Observable observable = httpService.getGuestList(deviceId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * Requests an invite code for a device at the given permission. getInviteCodeByMode adds a
     * mode, and shareByPhoneOrEmail uses a longer overload of the same service call.
     */
    public void getInviteCode(String deviceId, String permission, SubscriberListener<GetInviteCodeResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getInviteCode(deviceId, permission, subscriberListener);
            }
        });
        Observable observable = httpService.getInviteCode(deviceId, permission).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getInviteCodeByMode(String deviceId, String permission, String mode
            , SubscriberListener<GetInviteCodeResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getInviteCodeByMode(deviceId, permission, mode, subscriberListener);
            }
        });
        // The mode is passed through unchanged after deviceId and permission. Otherwise this
        // behaves exactly like getInviteCode.
        Observable observable = httpService.getInviteCodeByMode(deviceId, permission, mode).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 通过手机号或邮箱分享设备
     */
    public void shareByPhoneOrEmail(String deviceId, String permission, String GuestID, String GuestRemark,
                                    String AppendMsg, String extension, String mode,
                                    SubscriberListener<GetInviteCodeResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                shareByPhoneOrEmail(deviceId, permission, GuestID, GuestRemark, AppendMsg, extension, mode,
                        subscriberListener);
            }
        });
        // Reuses the seven-argument getInviteCode service call, so the result type is the same
        // GetInviteCodeResult as a plain invite. GuestID, remark, message, extension and mode pass
        // through unchanged.
        Observable observable = httpService.getInviteCode(deviceId, permission, GuestID, GuestRemark, AppendMsg,
                extension, mode).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void modifyUserNickname(String nickName, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                modifyUserNickname(nickName, subscriberListener);
            }
        });
        // The nickname is sent as given with no trimming or length check here. A retry sends the
        // same value again.
        Observable observable = httpService.modifyUserNickname(nickName).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 修改访客权限
     */
    public void modifyPermission(String DeviceID, String userID, String Permission,
                                 SubscriberListener<ModifyPermissionResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        // With network 0 this takes the same hub as the other account calls, and the trailing 8 is
        // dropped by changeServiceHub.
        changeServiceHub(0, language, 0, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                modifyPermission(DeviceID, userID, Permission, subscriberListener);
            }
        });
        // DeviceID, userID and Permission are strings passed through unchanged. The listener
        // receives ModifyPermissionResult after HttpResultFunc(0).
        Observable observable = httpService.ModifyPermission(DeviceID, userID, Permission).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Renames a guest of a device. All three strings go out unchanged and the result is a plain
     * HttpResult.
     */
    public void modifyVisitorRemarkName(String DeviceID, String GuestID, String RemarkName,
                                        SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                modifyVisitorRemarkName(DeviceID, GuestID, RemarkName, subscriberListener);
            }
        });
        Observable observable = httpService.modifyVisitorRemarkName(DeviceID,
                GuestID, RemarkName).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @description 获取访问者信息
     */
    public void getVisitorInformation(String DeviceID, String GuestAccount, SubscriberListener<GetVisitorInformationResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getVisitorInformation(DeviceID, GuestAccount, subscriberListener);
            }
        });
        // Looks up a guest by account for one device. Both values pass through unchanged.
        Observable observable = httpService.getVisitorInformation(DeviceID, GuestAccount).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 获取分享设备信息
     *
     * @param inviteCode 邀请码
     */
    public void getSharedDeviceInfo(String inviteCode, String ModifyTime, SubscriberListener<GetSharedDeviceInfoResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getSharedDeviceInfo(inviteCode, ModifyTime, subscriberListener);
            }
        });
        // ModifyTime is sent alongside the invite code. A retry re-sends the same pair.
        Observable observable = httpService.getSharedDeviceInfo(inviteCode, ModifyTime).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 取消分享
     *
     * @param deviceId 设备ID
     * @param guestID  访客ID
     */
    public void cancelShare(String deviceId, String guestID,
                            SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                cancelShare(deviceId, guestID, subscriberListener);
            }
        });
        // Removes one guest's share on one device. The mapped HttpResult reports the outcome.
        Observable observable = httpService.cancelShare(deviceId, guestID).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 取消接收推送
     *
     * @param DeviceID 设备ID
     */
    public void cancelReceivePush(String DeviceID, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                cancelReceivePush(DeviceID, subscriberListener);
            }
        });
        // Only the device ID is sent. The result is a plain HttpResult through HttpResultFunc(0).
        Observable observable = httpService.cancelReceivePush(DeviceID).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 上传图片
     *
     * @param fileUrl 本地图片路径，文件不存在时不上传
     */
    public void uploadImage(String fileUrl, SubscriberListener<UploadPictureResult> subscriberListener) {
        // The existence check runs before any routing. A missing file logs and returns without
        // calling the listener, so the caller then gets neither success nor error. A null fileUrl
        // makes the File constructor throw before the check.
        File file = new File(fileUrl);
        if (!file.exists()) {
            Log.e(TAG, "file not exists");
            return;
        }
        String language = HttpUtils.getLanguage(context);
        // Uploads use mark 2 with network 1 and source 8. Since the mark differs from the account
        // calls, the hub is rebuilt whenever the previous request used another mark.
        changeServiceHub(2, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                uploadImage(fileUrl, subscriberListener);
            }
        });
        // The file is sent as an octet-stream multipart part named "aImage" with the fixed file
        // name "imageFile", whatever its local name. RequestBody.create reads the file contents
        // when the body is written, not at this line.
        MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
        MultipartBody.Part body = MultipartBody.Part.createFormData("aImage", "imageFile",
                RequestBody.create(MEDIA_TYPE_OCTET_STREAM, file));
        // The first argument is null and the result is not mapped, so the listener receives the
        // raw UploadPictureResult.
        Observable observable = httpService.uploadImage(null, body);
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @description 获取启动页信息
     */
    public void getLogoStartInfo(String SellerID, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getLogoStartInfo(SellerID, subscriberListener);
            }
        });

        // The seller ID is the only input, and the result goes through HttpResultFunc(0). A retry
        // repeats it unchanged.
        Observable observable = httpService.getLogoStartInfo(SellerID).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取广告信息
     */
    public void getAdvertiseInfo(SubscriberListener<GetAdvertiseInfoResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getAdvertiseInfo(subscriberListener);
            }
        });
        // Takes no arguments. The mapped GetAdvertiseInfoResult is delivered to the listener.
        Observable observable = httpService.getAdvertiseInfo().map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 建议反馈
     */
    public void addFeedback(String ftel, String fmsg, String furl, String ftype,
                            String fappversion, String fappuserid, String fteltype,
                            SubscriberListener<FeedbackInfoResult> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        // Feedback uses mark 1 with network 1 and source 8, the same routing as getAppNotice.
        // Calls between the two keep the hub unless the language changed.
        changeServiceHub(1, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                addFeedback(ftel, fmsg, furl, ftype, fappversion, fappuserid, fteltype, subscriberListener);
            }
        });
        // The first argument is null and every f-field is sent unchanged as a string. The result
        // is not mapped, so the listener gets FeedbackInfoResult as parsed.
        Observable observable = httpService.addFeedback(null, ftel, fmsg, furl, ftype,
                fappversion, fappuserid, fteltype);
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取设备版本变更
     */
    public void getDeviceVersionUpdateInfo(String versionInfo, SubscriberListener<DeviceVersionUpdateInfoResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        // Version queries use mark 4 with network 1 and source 8, a routing no other method here
        // shares, so the hub is rebuilt on each call after any other request.
        changeServiceHub(4, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getDeviceVersionUpdateInfo(versionInfo, subscriberListener);
            }
        });
        // versionInfo is passed as one string, and the raw DeviceVersionUpdateInfoResult is
        // delivered unmapped.
        Observable observable = httpService.getDeviceVersionUpdateInfo(versionInfo);
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 用户修改密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param rePwd  确认新密码
     */
    public void modifyLoginPassword(String oldPwd, String newPwd, String rePwd,
                                    SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                modifyLoginPassword(oldPwd, newPwd, rePwd, subscriberListener);
            }
        });
        // All three passwords are hashed independently. An empty string is hashed too rather than
        // left out, unlike setAccountInfo, which skips empty values.
        Observable observable = httpService.modifyLoginPassword(md5.getMD5ofStr(oldPwd)
                , md5.getMD5ofStr(newPwd)
                , md5.getMD5ofStr(rePwd)).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 发送邮件
     *
     * @param email 邮箱
     */
    public void sendEmail(String email, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                sendEmail(email, subscriberListener);
            }
        });
        // The address is sent as given. The result is mapped through HttpResultFunc(0).
        Observable observable = httpService.sendEmail(email).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Sends an email verification code. sendType is passed through unchanged next to the address,
     * and the listener gets a plain HttpResult.
     */
    public void sendEmailVercode(String email, String sendType, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                sendEmailVercode(email, sendType, subscriberListener);
            }
        });
        Observable observable = httpService.sendEmailVercode(email, sendType).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void checkEmailVerCode(String userPwd, String email, String vercode,
                                  SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                checkEmailVerCode(userPwd, email, vercode, subscriberListener);
            }
        });
        // Only userPwd is hashed. The email and the code go exactly as typed.
        Observable observable = httpService.checkEmailVerCode(md5.getMD5ofStr(userPwd), email, vercode)
                .map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 获取手机验证码
     *
     * @param CountryCode 国家/地区区号
     * @param PhoneNO     手机号码
     */
    public void getPhoneCode(String CountryCode, String PhoneNO, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getPhoneCode(CountryCode, PhoneNO, subscriberListener);
            }
        });
        // The older form with the code and number as strings. getPhoneCodeNew sends typed values
        // in a JSON body instead.
        Observable observable = httpService.getPhoneCode(CountryCode, PhoneNO).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * The key signs the request (HttpSender's phoneCode parameters need it).
     */
    public void getPhoneCodeNew(String key, int countryCode, long phoneNumber, int type, final SubscriberListener<PhoneCodeResult> subscriberListener) {
        // The same key fills both array slots and stays set in HttpSender after this call. The
        // inner overload's retry re-enters without the key, so a retry relies on the key already
        // stored.
        HttpSender.getInstance().initSecurtKey(new String[]{key, key});
        getPhoneCodeNew(countryCode, phoneNumber, type, subscriberListener);
    }

    public void getPhoneCodeNew(int countryCode,
                                long phoneNumber,
                                int type,
                                final SubscriberListener<PhoneCodeResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        //定义加入重连监听事件的回调接口
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getPhoneCodeNew(countryCode, phoneNumber, type, subscriberListener);
            }
        });

        // The body is a Gson JsonObject with countryCode and type as ints and phoneNumber as a
        // long. A number typed with leading zeros therefore arrives here without them, for example
        // 0123 is sent as 123.
        JsonObject json = new JsonObject();
        json.addProperty("countryCode", countryCode);
        json.addProperty("phoneNumber", phoneNumber);
        json.addProperty("type", type);
        Observable observable = httpService.getPhoneCodeNew(json).map(new HttpResultFunc(0));

        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 验证手机号验证码正确性
     *
     * @param CountryCode 国家/地区区号
     * @param PhoneNO     手机号码
     * @param VerifyCode  手机验证码
     */
    public void verifyPhoneCode(String CountryCode, String PhoneNO, String VerifyCode,
                                SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                verifyPhoneCode(CountryCode, PhoneNO, VerifyCode, subscriberListener);
            }
        });
        // Code, number and verify code all go as strings, unchanged. The result is mapped with
        // HttpResultFunc(0).
        Observable observable = httpService.verifyPhoneCode(CountryCode, PhoneNO, VerifyCode).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Sends ID and VKey together with the phone details and code, all unchanged. resetPwd takes
     * the same pair of arguments.
     */
    public void getCheckPhoneVKey(String ID, String VKey, String CountryCode, String PhoneNO, String PhoneVerifyCode,
                                  SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getCheckPhoneVKey(ID, VKey, CountryCode, PhoneNO, PhoneVerifyCode, subscriberListener);
            }
        });
        Observable observable = httpService.getCheckPhoneVKey(ID, VKey, CountryCode, PhoneNO, PhoneVerifyCode)
                .map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取设备绑定状态
     *
     * @param deviceId 设备ID
     */
    public void getDeviceBindedStatus(String deviceId, SubscriberListener<DeviceBindedStatusResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getDeviceBindedStatus(deviceId, subscriberListener);
            }
        });
        // The device ID is the only input. The mapped DeviceBindedStatusResult reaches the
        // listener.
        Observable observable = httpService.getDeviceBindedStatus(deviceId)
                .map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 修改绑定设备帐号昵称
     *
     * @param deviceId 设备ID
     * @param name     昵称
     */
    public void modifyNikeName(String phone, String deviceId, String name,
                               SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                modifyNikeName(phone, deviceId, name, subscriberListener);
            }
        });
        // phone, deviceId and name go out unchanged in that order. A retry sends the same three
        // values.
        Observable observable = httpService.modifyNikeName(phone, deviceId, name)
                .map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 设置绑定设备帐号
     *
     * @param deviceId 设备ID
     */
    public void setBindDeviceAccount(String phone, String deviceId, String account, String flag, String name,
                                     SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                setBindDeviceAccount(phone, deviceId, account, flag, name, subscriberListener);
            }
        });
        // Five strings are passed through in order: phone, device, account, flag and name. None is
        // hashed or filtered.
        Observable observable = httpService.setBindDeviceAccount(phone, deviceId, account, flag, name)
                .map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getBindDeviceAccountList(String phone, String deviceId,
                                         SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getBindDeviceAccountList(phone, deviceId, subscriberListener);
            }
        });
        // Lists the accounts bound on a device for the given phone. The result is mapped with
        // HttpResultFunc(0).
        Observable observable = httpService.getBindDeviceAccountList(phone, deviceId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void deleteBindDeviceAccount(String phone, String deviceId, String account, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                deleteBindDeviceAccount(phone, deviceId, account, subscriberListener);
            }
        });
        // Removes one bound account. The phone and device ID identify where, and account names
        // which.
        Observable observable = httpService.deleteBindDeviceAccount(phone, deviceId, account).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getAlarmMessage(int pageSize, int option, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getAlarmMessage(pageSize, option, subscriberListener);
            }
        });
        // pageSize and option are converted with String.valueOf, so 20 and 1 become "20" and "1".
        // The service call takes strings.
        Observable observable = httpService.getAlarmMessage(String.valueOf(pageSize), String.valueOf(option)).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 上传定位信息
     *
     * @param PositionInfo
     */
    public void uploadLocation(String PositionInfo, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        // Location uploads use mark 3 with network 1 and source 8. Like the other non-zero marks,
        // this rebuilds the hub when the previous request used a different mark.
        changeServiceHub(3, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                uploadLocation(PositionInfo, subscriberListener);
            }
        });
        // PositionInfo is one preformatted string, and the raw HttpResult is delivered without
        // HttpResultFunc mapping.
        Observable observable = httpService.uploadLocation(PositionInfo);
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 缓存设备网络信息
     *
     * @param DeviceID
     * @param WifiInfo MD5后发送
     */
    public void cacheNetwork(String DeviceID, String WifiInfo, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                cacheNetwork(DeviceID, WifiInfo, subscriberListener);
            }
        });
        // deviceId goes unchanged. The result is mapped with HttpResultFunc(0).
        Observable observable = httpService.cacheNetwork(DeviceID, md5.getMD5ofStr(WifiInfo)).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getAlarmRecordList(String index, int pageSize, int option, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getAlarmRecordList(index, pageSize, option, subscriberListener);
            }
        });
        // index stays a string, while pageSize and option are converted with String.valueOf, in
        // parameter order.
        Observable observable = httpService.getAlarmRecordList(index, String.valueOf(pageSize),
                String.valueOf(option)).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }


    public void setAccountInfo(String phone, String email, String countryCode, String password, String flag, String phoneCheckCode, String IsValidMail, String MailCode,
                               SubscriberListener subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                setAccountInfo(phone, email, countryCode, password, flag, phoneCheckCode, IsValidMail, MailCode, subscriberListener);
            }
        });
        // 只发送非空的参数
        Map<String, String> map = new HashMap<>();
        // "Opion" is the literal key spelling the request uses, always set to "SetParam". Example:
        // phone "123", countryCode "86" and all others empty gives the map {Opion=SetParam,
        // CountryCode=86, PhoneNO=123}.
        map.put("Opion", "SetParam");
        if (!TextUtils.isEmpty(email))
            map.put("Email", email);
        if (!TextUtils.isEmpty(countryCode))
            map.put("CountryCode", countryCode);
        if (!TextUtils.isEmpty(phone))
            map.put("PhoneNO", phone);
        // The password is hashed only when present, so an empty password sends no UserPwd key at
        // all instead of a hash of "".
        if (!TextUtils.isEmpty(password))
            map.put("UserPwd", md5.getMD5ofStr(password));
        if (!TextUtils.isEmpty(flag))
            map.put("BindFlag", flag);
        if (!TextUtils.isEmpty(phoneCheckCode))
            map.put("PhoneCheckCode", phoneCheckCode);

        if (!TextUtils.isEmpty(IsValidMail))
            map.put("IsValidMail", IsValidMail);
        if (!TextUtils.isEmpty(MailCode))
            map.put("MailCode", MailCode);

        Observable observable = httpService.setAccountInfo(map).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getAccountByPhoneNO(String CountryCode, String PhoneNO, SubscriberListener subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getAccountByPhoneNO(CountryCode, PhoneNO, subscriberListener);
            }
        });

        // Code and number are sent unchanged as strings. The mapped result is delivered through
        // HttpResultFunc(0).
        Observable observable = httpService.getAccountByPhoneNO(CountryCode, PhoneNO).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void resetPwd(String ID, String VKey, String NewPwd, String ReNewPwd,
                         SubscriberListener subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                resetPwd(ID, VKey, NewPwd, ReNewPwd, subscriberListener);
            }
        });

        // Both new passwords are MD5-hashed separately, while ID and VKey are sent as given.
        Observable observable = httpService.resetPwd(ID, VKey, md5.getMD5ofStr(NewPwd), md5.getMD5ofStr(ReNewPwd)).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void initPassword(String password, SubscriberListener<HttpResult> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                initPassword(password, subscriberListener);
            }
        });


        // Only one password is sent, hashed with MD5. There is no confirmation value here, unlike
        // resetPwd.
        Observable observable = httpService.initPassword(md5.getMD5ofStr(password)).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void bindALiPush(String deviceType, String appKey, String deviceToken, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        // Uses mark 6 like the cloud-service calls. No retry listener is set, so a failure reaches
        // the listener without the re-entry the account methods have.
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        Observable observable = httpService.bindALiPush(deviceType, appKey, deviceToken).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void unBindALiPush(SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // Takes no arguments and, like bindALiPush, sets no retry listener, so a failure is
        // reported once.
        Observable observable = httpService.unBindALiPush().map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取国家/地区区号列表
     */
    public void getCountryCodeList(SubscriberListener<GetCountryCodeListResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getCountryCodeList(subscriberListener);
            }
        });
        // No arguments. The mapped GetCountryCodeListResult reaches the listener.
        Observable observable = httpService.getCountryCodeList()
                .map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getSystemMessage(String SellerID, int PageSize, int Option, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getSystemMessage(SellerID, PageSize, Option, subscriberListener);
            }
        });
        // Option is passed before PageSize here, the reverse of this method's parameter order.
        // Both are converted with String.valueOf.
        Observable observable = httpService.getSystemMessage(SellerID, String.valueOf(Option), String.valueOf(PageSize))
                .map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getSystemMessageByMsgId(String SellerID, String MsgIndex, int PageSize, int Option, SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getSystemMessageByMsgId(SellerID, MsgIndex, PageSize, Option, subscriberListener);
            }
        });
        // Keeps the same reversed Option, PageSize order after MsgIndex, matching
        // getSystemMessage.
        Observable observable = httpService.getSystemMessageByMsgId(SellerID, MsgIndex, String.valueOf(Option), String.valueOf(PageSize))
                .map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 关闭调试模式
     */
    public void closeDebugMode() {
        // Both the main mode and the added-server mode are set to "1" with an empty address.
        // openDebugMode and openAddedServerDebugMode each set only one of them, with "0". None of
        // these touches the hub.
        HttpSender.getInstance().setMode("1", "");
        HttpSender.getInstance().setAddedServerMode("1", "");
    }

    /**
     * 开启调试模式
     */
    public void openDebugMode(String address) {
        // Only the main mode changes. The added-server mode keeps whatever
        // openAddedServerDebugMode last set, until closeDebugMode resets both.
        HttpSender.getInstance().setMode("0", address);
    }

    /**
     * 打开自定义服务调试模式
     *
     * @param selected
     */
    public void openAddedServerDebugMode(String selected) {
        // The selected value is passed as the second argument with mode "0". Only the added-server
        // mode changes.
        HttpSender.getInstance().setAddedServerMode("0", selected);
    }

    /**
     * 开启设备权限管理
     *
     * @param DeviceID 设备ID
     */
    public void openDeviceAuthorityManagement(int DeviceID, final SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                openDeviceAuthorityManagement(DeviceID, subscriberListener);
            }
        });

        // DeviceID is an int here, unlike most methods that take it as a string. The result is
        // mapped with HttpResultFunc(0).
        Observable observable = httpService.openDeviceAuthorityManagement(DeviceID).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @param deviceId 设备ID
     */
    public void lockDeviceBindMaster(String deviceId, final SubscriberListener<LockDeviceBindMasterResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                lockDeviceBindMaster(deviceId, subscriberListener);
            }
        });
        // The device ID is passed unchanged. The mapped LockDeviceBindMasterResult goes to the
        // listener.
        Observable observable = httpService.lockDeviceBindMaster(deviceId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * The keys in masterDevice are encoded with key 128, as every caller encodes them.
     */
    public void deviceBindMaster(MasterDeviceSync masterDevice, int IsSupport, boolean fourG, final SubscriberListener<DeviceBindMasterResult> subscriberListener) {
        // KeyID 128 is widened to long and forwarded, so both overloads share routing, body
        // building and retry.
        deviceBindMaster(masterDevice, 128, IsSupport, fourG, subscriberListener);
    }

    /**
     * 设备绑定到我的列表
     */
    public void deviceBindMaster(MasterDeviceSync masterDevice, long KeyID, int IsSupport, boolean fourG, final SubscriberListener<DeviceBindMasterResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        // The body is rebuilt on each call from masterDevice, so a retry reflects any change made
        // to that object in the meantime.
        Map<String, Object> map = new HashMap<>();
        DeviceSync deviceSync = masterDevice.getDeviceSync();
        RaltaraDevice raltaraDevice = deviceSync.getRaltaraDevice();
        map.put("DeviceID", deviceSync.getDeviceID());
        // ModifyTime is read from RaltaraDevice.modifyTime rather than DeviceSync.getModifyTime,
        // which addDevice and updateDevicePwd use.
        map.put("ModifyTime", raltaraDevice.modifyTime);
        map.put("DeviceInfoVersion", deviceSync.getDeviceInfoVersion());
        map.put("GroupID", deviceSync.getGroupID());
        map.put("Permission", raltaraDevice.permission);
        map.put("SecretKey", raltaraDevice.secretKey);
        map.put("GuestKey", masterDevice.getGuestKey());
        map.put("RemarkName", deviceSync.getRemarkName());
        // KeyID is stored as a boxed Long and IsSupport as a boxed Integer, so they go out as
        // numbers.
        map.put("KeyID", KeyID);
        map.put("CustomID", masterDevice.getCustomID());
        map.put("MacAddr", masterDevice.getMacAddr());
        map.put("IsSupport", IsSupport);
        // BindWay is added only for 4G binding. When fourG is false the key is absent, not set to
        // another value.
        if (fourG) {
            map.put("BindWay", "4G");
        }

        // The two enable-password values are optional. Each is added under its configBit key only
        // when non-empty, so null and "" both leave the key out.
        String masterEnablePwd = masterDevice.getMasterEnablePwd();
        if (!TextUtils.isEmpty(masterEnablePwd)) {
            map.put("configBit0Ret", masterEnablePwd);
        }
        String guestEnablePwd = masterDevice.getGuestEnablePwd();
        if (!TextUtils.isEmpty(guestEnablePwd)) {
            map.put("configBit1Ret", guestEnablePwd);
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                // The retry captures the KeyID in use, so a call that came through the 128
                // overload retries with 128 as well.
                deviceBindMaster(masterDevice, KeyID, IsSupport, fourG, subscriberListener);
            }
        });
        Observable observable = httpService.deviceBindMaster(map).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void updateDevicePwd(MasterDeviceSync masterDevice, int IsSupport, final SubscriberListener<UpdateDevicePwdResult> subscriberListener) {
        // Forwards with KeyID 128 widened to long, the same default deviceBindMaster uses.
        updateDevicePwd(masterDevice, 128, IsSupport, subscriberListener);
    }

    /**
     * 更新设备口令
     */
    public void updateDevicePwd(MasterDeviceSync masterDevice, long KeyID, int IsSupport, final SubscriberListener<UpdateDevicePwdResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        // Carries the same core fields as deviceBindMaster, without CustomID, MacAddr, BindWay or
        // the configBit entries. ModifyTime comes from the DeviceSync getter instead of the
        // RaltaraDevice field.
        Map<String, Object> map = new HashMap<>();
        DeviceSync deviceSync = masterDevice.getDeviceSync();
        RaltaraDevice raltaraDevice = deviceSync.getRaltaraDevice();
        map.put("DeviceID", deviceSync.getDeviceID());
        map.put("ModifyTime", deviceSync.getModifyTime());
        map.put("DeviceInfoVersion", deviceSync.getDeviceInfoVersion());
        map.put("GroupID", deviceSync.getGroupID());
        map.put("Permission", raltaraDevice.permission);
        map.put("SecretKey", raltaraDevice.secretKey);
        map.put("GuestKey", masterDevice.getGuestKey());
        map.put("RemarkName", deviceSync.getRemarkName());
        map.put("KeyID", KeyID);
        map.put("IsSupport", IsSupport);
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                updateDevicePwd(masterDevice, KeyID, IsSupport, subscriberListener);
            }
        });
        Observable observable = httpService.updateDevicePwd(map).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getMallUrl(String SellerID, SubscriberListener subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                getMallUrl(SellerID, subscriberListener);
            }
        });

        // SellerID is the only input. The mapped result reaches the listener.
        Observable observable = httpService.getMallUrl(SellerID).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void bindPhoneAndInitPwd(String countryCode, String phoneNO, String pwd,
                                    String validCode, SubscriberListener<HttpResult> resultListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            resultListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(resultListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                bindPhoneAndInitPwd(countryCode, phoneNO, pwd, validCode, resultListener);
            }
        });

        // Only pwd is hashed. The country code, number and validation code go as typed, and the
        // listener is named resultListener here for both the error and the subscriber.
        Observable observable = httpService.bindPhoneAndInitPwd(countryCode, phoneNO,
                md5.getMD5ofStr(pwd), validCode).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void bindEmailAndInitPwd(String email, String pwd, String validCode,
                                    SubscriberListener<HttpResult> resultListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            resultListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(resultListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {

                bindEmailAndInitPwd(email, pwd, validCode, resultListener);
            }
        });

        // The email and code go unchanged, and pwd is MD5-hashed as in bindPhoneAndInitPwd.
        Observable observable = httpService.bindEmailAndInitPwd(email,
                md5.getMD5ofStr(pwd), validCode).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void thirdLoginAbroad(String Option, String PlatformType, String AccessToken, String User,
                                 String UserPwd, String SessionID2, String TimeZone, String AnonymousId,
                                 SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        // Mark 9 is used only by this method, so it always rebuilds the hub unless the previous
        // request was also thirdLoginAbroad in the same language.
        changeServiceHub(9, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                thirdLoginAbroad(Option, PlatformType, AccessToken, User, UserPwd, SessionID2, TimeZone, AnonymousId, subscriberListener);
            }
        });
        // AccessToken, User and UserPwd go unchanged, and UserPwd is not hashed, unlike the
        // unionID hashing in ThirdLogin. The result is mapped with HttpResultFunc(1), like the
        // other logins.
        Observable observable = httpService.thirdLoginAbroad(Option, PlatformType, AccessToken, User,
                UserPwd, SessionID2, TimeZone, AnonymousId).map(new HttpResultFunc(1));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void thirdLoginHome(String Option, String PlatformType, String ThirdCode, String User,
                               String UserPwd, String SessionID2, String TimeZone, String AnonymousId,
                               SubscriberListener subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {

                // The retry re-enters with all eight values, including SessionID2 and TimeZone as
                // first given.
                thirdLoginHome(Option, PlatformType, ThirdCode, User, UserPwd, SessionID2, TimeZone, AnonymousId, subscriberListener);
            }
        });
        // Sends the same fields as thirdLoginAbroad except that ThirdCode takes AccessToken's
        // place, and it is routed with mark 0.
        Observable observable = httpService.thirdLoginHome(Option, PlatformType, ThirdCode, User,
                UserPwd, SessionID2, TimeZone, AnonymousId).map(new HttpResultFunc(1));

        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void setDevOfflinePush(int DeviceID, int Type, SubscriberListener<DevOfflinePushSetResult> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                setDevOfflinePush(DeviceID, Type, subscriberListener);
            }
        });

        // DeviceID and Type are ints passed through as numbers. The mapped DevOfflinePushSetResult
        // reaches the listener.
        Observable observable = httpService.setDevOfflinePush(DeviceID, Type).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void serverNotifySetPwd(String deviceId, String masterKey, String guestKey, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException {
                serverNotifySetPwd(deviceId, masterKey, guestKey, subscriberListener);
            }
        });

        // masterKey and guestKey are put in the map as received, without MD5, unlike the account
        // passwords elsewhere.
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceId);
        map.put("MasterKey", masterKey);
        map.put("GuestKey", guestKey);
        Observable observable = httpService.serverNotifySetPwd(map).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void queryPlaybackableList(String deviceId, String date, SubscriberListener<VasBaseResult<List<VasPlaybackableResult>>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        // This and the following cloud-service calls use mark 6 and set no retry listener, so
        // their failures reach the listener once, with no re-entry.
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);

        // The date string is passed unchanged. The result is a VasBaseResult wrapping a list,
        // mapped with HttpResultFunc(0).
        Observable observable = httpService.queryPlaybackableList(deviceId, date).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void loadCloudMsgList(String deviceId, String lastId, SubscriberListener<VasBaseResult<List<VasCloudAlarmResult>>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);

        // deviceId and lastId go as strings. There is no special case for an empty lastId, unlike
        // getCloudEventList's zero check.
        Observable observable = httpService.loadCloudMsgList(deviceId, lastId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }


    public void getPermission(String deviceId, String userId, SubscriberListener<VasBaseResult<VasPermissionResult>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);

        // Both IDs are passed through. The typed VasBaseResult of VasPermissionResult is delivered
        // after mapping.
        Observable observable = httpService.getPermission(deviceId, userId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getCloudEventList(String deviceId, long startTime, long endTime, long lastId, int size, SubscriberListener<VasBaseResult<CloudEventListResult>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SREVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);


        // device_id uses snake case while the other keys are camel case. The keys must stay
        // exactly as written for the body to match.
        Map<String, Object> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // A lastId of 0 leaves the key out entirely. For example, lastId 0 sends device_id,
        // startTime, endTime and size, while lastId 57 adds lastId=57. Any other value, negative
        // included, is sent.
        if (lastId != 0) {
            map.put("lastId", lastId);
        }
        map.put("size", size);

        Observable observable = httpService.getCloudEventList(map).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getCloudMsgDetail(String msgId, SubscriberListener<VasBaseResult<VasCloudAlarmResult>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // One message ID in, and a single VasCloudAlarmResult wrapped in VasBaseResult out.
        Observable observable = httpService.getCloudMsgDetail(msgId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void removeCloudMsgById(String msgId, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // Deletes one cloud message by ID. The outcome is a plain HttpResult.
        Observable observable = httpService.removeCloudMsgById(msgId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void deleteCloudEvent(String deviceId, String eventId, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // Both the device and event IDs are required to identify the event. Neither is checked
        // here.
        Observable observable = httpService.deleteCloudEvent(deviceId, eventId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }


    public void clearCloudMsgList(SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // Takes no arguments. Like the other mark-6 calls, it has no retry.
        Observable observable = httpService.clearCloudMsgList().map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void queryCardConfig(String deviceId, SubscriberListener<VasBaseResult<Map<String, String>>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SREVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // The result is a VasBaseResult holding a string map, delivered after HttpResultFunc(0).
        Observable observable = httpService.queryCardConfig(deviceId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void queryAllDeviceVasPermission(String deviceId, SubscriberListener<VasBaseResult<VasDevicePermissionListResult>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // The device ID is the only parameter. The permission list comes back wrapped in
        // VasBaseResult.
        Observable observable = httpService.queryAllDeviceVasPermission(deviceId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getCloudSkin(SubscriberListener<VasBaseResult<Map<String, String>>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // No arguments. The result is a string map inside VasBaseResult.
        Observable observable = httpService.getCloudSkin().map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getBannerList(SubscriberListener<BannerListResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // No arguments. The listener receives the mapped BannerListResult.
        Observable observable = httpService.getBannerList().map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getEventPlayUrl(String deviceId, String alarmId, String timezone, SubscriberListener<VasBaseResult<String>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // The map uses the snake-case device_id key like getCloudEventList, with alarmId and
        // timezone as given.
        Map<String, String> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("alarmId", alarmId);
        map.put("timezone", timezone);
        Observable observable = httpService.getEventPlayUrl(map).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void noteMonitorEvent(String deviceId, String alarmId, String isExplain, String note, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // isExplain and note are strings passed unchanged along with the device and alarm IDs.
        Observable observable = httpService.noteMonitorEvent(deviceId, alarmId, isExplain, note).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getPlaybackDownloadUrl(String deviceId, String startTime, String endTime, SubscriberListener<VasBaseResult<String>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // The start and end times are strings passed as given. The URL comes back as a string
        // inside VasBaseResult.
        Observable observable = httpService.getPlaybackDownloadUrl(deviceId, startTime, endTime).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getPlaybackList(String deviceId, String startTime, String endTime, SubscriberListener<VasBaseResult<List<VasPlayBackListResult>>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // Same inputs as getPlaybackDownloadUrl, but the result is a list of
        // VasPlayBackListResult.
        Observable observable = httpService.getPlaybackList(deviceId, startTime, endTime).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getSmartDefencePlayableDate(String timezone, String deviceId, SubscriberListener<VasBaseResult<List<SmartDefencePlayableResult>>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // Sent as a map with the timezone and the snake-case device_id key. Both values are taken
        // as given.
        Map<String, String> map = new HashMap<>();
        map.put("timezone", timezone);
        map.put("device_id", deviceId);
        Observable observable = httpService.getSmartDefencePlayableDate(map).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getAppNotice(String userId, SubscriberListener<AppNoticeResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        // Uses mark 1 with network 1 and source 8, the routing shared with addFeedback.
        changeServiceHub(1, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            // The retry re-enters with only userId, so lang is looked up again and follows any
            // language change made since the first attempt.
            @Override
            public void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException {
                getAppNotice(userId, subscriberListener);
            }
        });
        // lang is read from HttpUtils again rather than reusing language, and osType is the fixed
        // int 2. The result is not mapped.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lang", HttpUtils.getLanguage(context));
        map.put("osType", 2);

        Observable observable = httpService.getAppNotice(map);
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void bindThirdPush(String isInland, String geTuiID, String meiZuID, String aliID, String brand, String xgToken, String XingeVip, String jgId, String googleId, SubscriberListener<HttpResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                bindThirdPush(isInland, geTuiID, meiZuID, aliID, brand, xgToken, XingeVip, jgId, googleId, subscriberListener);
            }
        });
        // A fixed "1" is inserted between aliID and brand. Every push ID is passed as given, empty
        // or not.
        Observable observable = httpService.bindThirdPush(isInland, geTuiID, meiZuID, aliID, "1", brand, xgToken, XingeVip, jgId, googleId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getWeChatUserInfo(String access_token, String openid, SubscriberListener<WeChatInfo> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        //定义加入重连监听事件的回调接口
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException {
                getWeChatUserInfo(access_token, openid, subscriberListener);
            }
        });

        Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("openid", openid);
        // The map carries access_token and openid. The response is not mapped through
        // HttpResultFunc, so the listener receives WeChatInfo as parsed.
        Observable observable = httpService.getWXUserInfo(map);
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getWXSubscribeAccessToken(String grant_type, String appid, String secret, SubscriberListener<WXSubscribeAccessToken> subscriber) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriber.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        //定义加入重连监听事件的回调接口
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(subscriber);
        progressSubscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException {
                getWXSubscribeAccessToken(grant_type, appid, secret, subscriber);
            }
        });

        //组合请求参数
        Map<String, String> map = new HashMap<>();
        // All three values are sent as given under their lowercase keys. The result is unmapped
        // WXSubscribeAccessToken.
        map.put("grant_type", grant_type);
        map.put("appid", appid);
        map.put("secret", secret);

        Observable observable = httpService.getWXSubscribeAccessToken(map);
        HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
    }

    public void getWXAccessToken(String code, String appid, String secret, String grant_type, SubscriberListener<WXAccessAndRefreshToken> subscriber) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriber.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        //定义加入重连监听事件的回调接口
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(subscriber);
        progressSubscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException {
                getWXAccessToken(code, appid, secret, grant_type, subscriber);
            }
        });

        //组合请求参数
        Map<String, String> map = new HashMap<>();
        // Sends appid, secret, code and grant_type unchanged. The unmapped result is
        // WXAccessAndRefreshToken.
        map.put("appid", appid);
        map.put("secret", secret);
        map.put("code", code);
        map.put("grant_type", grant_type);

        Observable observable = httpService.getWXAccessToken(map);
        HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
    }

    public void refreshWXToken(String appid, String refresh_token, String grant_type, SubscriberListener<WXAccessAndRefreshToken> subscriber) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriber.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        //定义加入重连监听事件的回调接口
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(subscriber);
        progressSubscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException {
                refreshWXToken(appid, refresh_token, grant_type, subscriber);
            }
        });

        //组合请求参数
        Map<String, String> map = new HashMap<>();
        // Unlike getWXAccessToken, no secret is sent, only appid, grant_type and refresh_token.
        // The result type is the same.
        map.put("appid", appid);
        map.put("grant_type", grant_type);
        map.put("refresh_token", refresh_token);

        Observable observable = httpService.refreshWXToken(map);
        HttpSender.getInstance().toSubscribe(observable, progressSubscriber);
    }

    public void postSubscribeToUser(String access_token, WXSubscribePostReq wxSubscribePostReq, SubscriberListener<HttpWXResult> listener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            listener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        //定义加入重连监听事件的回调接口
        ProgressSubscriber subscriber = new ProgressSubscriber(listener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                postSubscribeToUser(access_token, wxSubscribePostReq, listener);
            }
        });

        // Unlike the other WeChat calls, this one is mapped through HttpResultFunc(0).
        // access_token is a separate argument and the request object goes as built by the caller.
        Observable observable = httpService.postSubscribeToUser(access_token, wxSubscribePostReq).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void appUpdate(SubscriberListener<AppUpdateResult> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        // Uses mark 5 with network 1 and source 8, a routing used only here.
        changeServiceHub(5, language, 1, 8);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        //定义加入重连监听事件的回调接口
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                appUpdate(subscriberListener);
            }
        });

        // Takes no arguments, and the mapped AppUpdateResult is delivered to the listener.
        Observable observable = httpService.appUpdate().map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void chargeMobileLogin(String username, String password, SubscriberListener<ChargeHttpResult> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        // This and the following charge calls use mark 8 and set no retry listener. Their results
        // are unmapped ChargeHttpResult.
        changeServiceHub(8, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // The password goes unhashed, unlike login's MD5 step.
        Observable observable = httpService.chargeMobileLogin(username, password);
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void chargeRefresh(String userToken, SubscriberListener<ChargeHttpResult> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(8, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // The user token is the only input, sent unchanged.
        Observable observable = httpService.chargeRefresh(userToken);
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void chargeVerifySend(String userToken, SubscriberListener<ChargeHttpResult> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(8, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // Same shape as chargeRefresh. Only the token is sent, and there is no retry.
        Observable observable = httpService.chargeVerifySend(userToken);
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 设置商户ID
     *
     * @param subscriberListener
     */
    public void setStoreId(String SellerID, SubscriberListener subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                setStoreId(SellerID, subscriberListener);
            }
        });

        // SellerID is passed unchanged. The result is mapped with HttpResultFunc(0).
        Observable observable = httpService.setStoreId(SellerID).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void deleteGuestInfo(String deviceId, String guestID, SubscriberListener<HttpResult> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                deleteGuestInfo(deviceId, guestID, subscriberListener);
            }
        });

        // Removes one guest from a device. Both IDs are sent as given.
        Observable observable = httpService.deleteGuestInfo(deviceId, guestID).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void deleteMasterInfo(String deviceId, String packageOption, SubscriberListener<HttpResult> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        subscriber.setOnRetryListener(new ProgressSubscriber.OnRetryListener() {
            @Override
            public void onRetry() {
                deleteMasterInfo(deviceId, packageOption, subscriberListener);
            }
        });

        // packageOption goes unchanged next to the device ID, and the result is a plain
        // HttpResult.
        Observable observable = httpService.deleteMasterInfo(deviceId, packageOption).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * The listener comes first and deviceType second, the reverse of most methods here. Routing is
     * mark 6 with no retry.
     */
    public void getSupportAI( SubscriberListener<SupportAIResult> subscriberListener,String deviceType) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        Observable observable = httpService.getSupportAI(deviceType).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Same argument order and routing as getSupportAI. The result is SupportVasResult.
     */
    public void getSupportVas( SubscriberListener<SupportVasResult> subscriberListener,String deviceType) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        Observable observable = httpService.getSupportVas(deviceType).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getCoupon(SubscriberListener<CouponList> subscriberListener) {

        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // No arguments. The mapped CouponList reaches the listener.
        Observable observable = httpService.getCoupon().map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void receiveFreeEventPackage(String orderId, String deviceId, int packageId, String commodityId, String productCode, SubscriberListener<VasBaseResult> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        // language and version are read before routing and sent in the request. The language is
        // also looked up a second time for changeServiceHub, from the same context.
        String version = HttpUtils.getVersion(context);
        changeServiceHub(6, HttpUtils.getLanguage(context), 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);

        // packageId is an int, and the other IDs are strings. language and version are appended
        // last.
        Observable observable = httpService.receiveFreeEventPackage(orderId, deviceId, packageId, commodityId, productCode, language, version).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void getExpiringServiceDetail(String eventPkgId, SubscriberListener<VasBaseResult<ExpiringServiceDetail>> subscriberListener) {
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(6, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);

        // One package ID in, and ExpiringServiceDetail wrapped in VasBaseResult out.
        Observable observable = httpService.getExpiringServiceDetail(eventPkgId).map(new HttpResultFunc(0));
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    public void downloadScenariosFile(SubscriberListener<ResponseBody> subscriberListener)
    {
        // The only method that checks context. With null it returns without calling the listener,
        // so the caller gets no callback.
        if (context == null) {
            return;
        }
        String language = HttpUtils.getLanguage(context);
        changeServiceHub(0, language, 0, 0);
        if (!changePath()) {
            subscriberListener.onError("30401002", new Throwable("HTTP_NO_SERVICE"));
            return;
        }

        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberListener);
        // Unmapped, so the listener receives the raw ResponseBody with nothing read from it here.
        Observable observable = httpService.downloadScenariosFile();
        HttpSender.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Returns the hub the last request chose. It may be null before any request, and it changes
     * with the next one.
     */
    public ServiceHub getServiceHub() {
        return serviceHub;
    }

    /**
     * Reads the mode directly from HttpSender. Nothing in this class caches it, so it reflects the
     * latest setMode call made through the debug methods.
     */
    public HttpMode getHttpMode() {
        return HttpSender.getInstance().getHttpMode();
    }
}
