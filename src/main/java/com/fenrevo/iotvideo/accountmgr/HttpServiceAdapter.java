/*
 * Turns each HttpService call into a JSON request on the Retrofit HttpInterface and reports the
 * reply to a SubscriberListener. init must run first to build the OkHttp client and api.
 * setSecretInfo then supplies the account values used in signing, which sign reads from the fields
 * at request time. Most request methods build their body with body, passing passwords through md5,
 * and then hand the resulting Observable to send. send runs the request on the io scheduler and
 * turns the reply's code field into onSuccess or onFail. Every request on this client passes
 * through sign before it leaves.
 */
package com.fenrevo.iotvideo.accountmgr;

import com.cydara.utils.SignUtil;
import com.fenrevo.iotvideo.utils.Constants;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HttpService over the cloud's Retrofit HttpInterface. Requests carry the app's product, package and
 * version and, once the account is known, its access id and an HmacSHA1 signature made with the
 * secret key. The base URL is the release (or, for the Google version, the overseas) address, or
 * the server named by the system property "app.server" (the tests' loopback stand-in).
 */
public class HttpServiceAdapter implements HttpService {
    /**
     * Null until init runs, and every request method dereferences it, so calling one earlier
     * throws NullPointerException.
     */
    public HttpInterface api;
    /**
     * These start empty, so requests sent before setSecretInfo carry an empty access id and an
     * empty signature header.
     */
    public String productId = "", pkgName = "", appVersion = "", accessId = "", secretKey = "", secretId = "";
    public int version;

    /**
     * Stores the app identity that sign reads and builds the client. Call it before any request; a
     * second call replaces api with a new client.
     */
    public void init(String productId, String pkgName, String appVersion, int version, boolean isGoogleVersion) {
        this.productId = productId;
        this.pkgName = pkgName;
        this.appVersion = appVersion;
        this.version = version;
        // isGoogleVersion only chooses the base URL; signing and bodies are the same either way.
        String baseUrl = isGoogleVersion ? Constants.API_URL.THIRD_RELEASE_URL : Constants.API_URL.RELEASE_URL;
        // Application interceptors run in the order they are added, so sign goes first and the
        // next two interceptors already receive the signature headers. Connect and read each time
        // out after 10 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(sign(chain.request())))
                .addInterceptor(com.cydara.http.HttpSender.getInstance().serverInterceptor)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
        // Gson turns replies into the JsonObject that send expects, and the RxJava2 adapter lets
        // the HttpInterface methods return Observables.
        api = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(HttpInterface.class);
    }

    /**
     * sign reads these on the network thread when each request goes out, so new values apply from
     * the next request. replaceToken also puts accessId in its body.
     */
    public void setSecretInfo(String accessId, String secretKey, String secretId) {
        this.accessId = accessId;
        this.secretKey = secretKey;
        this.secretId = secretId;
    }

    /**
     * Returns a copy of the request with the x-iotvideo-* headers and a signature over those
     * values plus a hash of the body text. The request passed in is not changed.
     */
    private Request sign(Request request) throws java.io.IOException {
        String payload = "";
        // The body is copied into an okio Buffer so it can be read as UTF-8 text. A request
        // without a body signs an empty payload string.
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            payload = buffer.readUtf8();
        }
        // TreeMap keeps keys in ascending order, so the headers and the map given to SignUtil.sign
        // come out in the same sorted order on every request.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("x-iotvideo-accessid", accessId);
        // A fresh nonce from 0 to 9999999 is drawn for each request.
        map.put("x-iotvideo-nonce", String.valueOf(new Random().nextInt(10000000)));
        // The timestamp is in whole seconds, so 12345678 ms becomes 12345.
        map.put("x-iotvideo-timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("x-iotvideo-appid", productId);
        map.put("x-iotvideo-appver", appVersion);
        map.put("x-iotvideo-pkgname", pkgName);
        Request.Builder builder = request.newBuilder();
        // builder.header replaces any value the request already had under the same name.
        for (String key : map.keySet()) {
            builder.header(key, (String) map.get(key));
        }
        // This is added only after the header loop, so the body hash is part of the signed map but
        // is never sent as a header.
        map.put("payload", SignUtil.shaEnc256(payload));
        try {
            // Without a secret key the header is still sent, with an empty value. trim strips
            // surrounding whitespace from SignUtil's result.
            builder.header("x-iotvideo-signature", secretKey.isEmpty() ? "" : SignUtil.sign(map, secretKey).trim());
        } catch (Exception e) {
            // Interceptor.intercept declares only IOException, so checked signing errors are
            // wrapped. The call then fails, and send's onError passes the error to
            // listener.onFail.
            throw new java.io.IOException(e);
        }
        return builder.build();
    }

    /** A JSON body from name/value pairs; null values are left out. */
    private static RequestBody body(Object... kv) {
        JsonObject json = new JsonObject();
        // Arguments are read as key, value pairs, and a trailing key with no value is skipped
        // because i + 1 must stay in range. Keys must be Strings or the cast throws. For example,
        // body("type", 1, "code", null, "x") gives {"type":1}.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            // Numbers and Booleans keep their JSON type, and JsonElements such as the ids array
            // are nested as they are. Anything else is sent as its toString text.
            if (v instanceof Number) json.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) json.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof JsonElement) json.add((String) kv[i], (JsonElement) v);
            else if (v != null) json.addProperty((String) kv[i], v.toString());
        }
        // An empty argument list yields the body {}, which is what getCouponInfo sends.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    /**
     * Keeps the order of the ids, so {4, 7} becomes [4,7]. A null array throws before any request
     * is made.
     */
    private static JsonArray ids(int[] ids) {
        JsonArray array = new JsonArray();
        for (int id : ids) array.add(id);
        return array;
    }

    /**
     * Every password field passes through this before it goes into a body, including both the old
     * and new passwords in modifyPwd.
     */
    private static String md5(String password) {
        return new app.netconfig.Md5().getMD5ofStr(password);
    }

    /** Runs the request on the io thread and answers on the main thread. */
    private static void send(Observable<JsonObject> observable, SubscriberListener listener) {
        // onSubscribe runs on the subscribing thread during subscribe, before the io work starts.
        // Replies and errors arrive on the Android main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                listener.onStart();
            }

            @Override
            public void onNext(JsonObject json) {
                // Only a reply whose code field is 0 counts as success. A missing or nonzero code,
                // such as {"code":1001}, goes to onFail with the whole reply as the Throwable's
                // message.
                if (json.has("code") && json.get("code").getAsInt() == 0) listener.onSuccess(json);
                else listener.onFail(new Throwable(json.toString()));
            }

            @Override
            public void onError(Throwable e) {
                // Network failures, non-2xx HTTP replies and wrapped signing errors all arrive
                // here, because the Retrofit RxJava adapter emits them as errors.
                listener.onFail(e);
            }

            // Nothing to do here, since each request emits one reply and onNext has already called
            // the listener.
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void emailLogin(String email, String password, String verifyCode, SubscriberListener listener) {
        // Login type 1 is email, 3 is user id and 2 is mobile. A null verifyCode is left out of
        // the body.
        send(api.accountLogin(body("type", 1, "email", email, "password", md5(password), "verifyCode", verifyCode)), listener);
    }

    @Override
    public void userIdLogin(String userId, String password, String verifyCode, SubscriberListener listener) {
        send(api.accountLogin(body("type", 3, "userId", userId, "password", md5(password), "verifyCode", verifyCode)), listener);
    }

    @Override
    public void mobileLogin(String mobile, String mobileArea, String password, String verifyCode, SubscriberListener listener) {
        send(api.accountLogin(body("type", 2, "mobile", mobile, "mobileArea", mobileArea, "password", md5(password), "verifyCode", verifyCode)), listener);
    }

    @Override
    public void mobileRegister(String mobileArea, String mobile, String password, String verifyCode, SubscriberListener listener) {
        send(api.register(body("mobileArea", mobileArea, "mobile", mobile, "password", md5(password), "verifyCode", verifyCode)), listener);
    }

    @Override
    public void mobileCheckCode(String mobileArea, String mobile, int codeType, String ticket, String randstr, SubscriberListener listener) {
        // codeType is an int, so it is always in the body; a null ticket or randstr is left out.
        send(api.sendSmsCode(body("mobileArea", mobileArea, "mobile", mobile, "codeType", codeType, "ticket", ticket, "randstr", randstr)), listener);
    }

    @Override
    public void emailCheckCode(String email, String password, Integer codeType, String ticket, String randstr, SubscriberListener listener) {
        // Here codeType is an Integer, so a null value is dropped instead of sent.
        send(api.sendEmailCode(body("email", email, "password", md5(password), "codeType", codeType, "ticket", ticket, "randstr", randstr)), listener);
    }

    @Override
    public void modifyPwd(String oldPassword, String newPassword, SubscriberListener listener) {
        send(api.modifyPwd(body("oldPwd", md5(oldPassword), "newPwd", md5(newPassword))), listener);
    }

    @Override
    public void replaceToken(SubscriberListener listener) {
        // Sends the access id last given to setSecretInfo, which is the empty string before that
        // call.
        send(api.replaceToken(body("accessId", accessId)), listener);
    }

    @Override
    public void unRegister(String userId, String userName, int sessionId, int p2pVerifyCode, int serviceId, String code, SubscriberListener listener) {
        send(api.unRegister(body("userId", userId, "userName", userName, "sessionId", sessionId, "p2pVerifyCode", p2pVerifyCode,
                "serviceId", serviceId, "code", code)), listener);
    }

    @Override
    public void thirdLogin(Integer platform, String account, String accessToken, Integer timestamp, SubscriberListener listener) {
        send(api.thirdLogin(body("platform", platform, "account", account, "accessToken", accessToken, "timestamp", timestamp)), listener);
    }

    @Override
    public void overSeaThirdLogin(Integer area, String openId, String thirdToken, Integer loginType, SubscriberListener listener) {
        // loginType goes into the body and also, as text, into the first api argument.
        send(api.overSeaThirdLogin(String.valueOf(loginType), body("area", area, "openId", openId, "thirdToken", thirdToken, "loginType", loginType)), listener);
    }

    @Override
    public void thirdRegister(Integer platform, String account, String accessToken, SubscriberListener listener) {
        send(api.thirdRegister(body("platform", platform, "account", account, "accessToken", accessToken)), listener);
    }

    @Override
    public void thirdBindAccount(Integer platform, String account, String uid, String accessToken, String loginDate, String loginName,
                                 String appName, String appVersion, boolean visible, String tokenInfo, SubscriberListener listener) {
        send(api.thirdBindAccount(body("platform", platform, "account", account, "uid", uid, "accessToken", accessToken, "loginDate", loginDate,
                "loginName", loginName, "appName", appName, "appVersion", appVersion, "visible", visible, "tokenInfo", tokenInfo)), listener);
    }

    @Override
    public void scanQrCodeLogin(String scanInfo, String signedInfo, SubscriberListener listener) {
        send(api.scanQrCodeLogin(body("scanInfo", scanInfo, "signedInfo", signedInfo)), listener);
    }

    @Override
    public void deviceList(SubscriberListener listener) {
        // Passes an empty string to the api instead of a JSON body.
        send(api.deviceList(""), listener);
    }

    @Override
    public void listDeviceV2(String signInDate, long pageSize, SubscriberListener listener) {
        // pageSize is a long and is written as a JSON number.
        send(api.listDeviceV2(body("signInDate", signInDate, "pageSize", pageSize)), listener);
    }

    @Override
    public void deviceBind(String devId, String deviceType, String code, long serviceId, String randomCode, SubscriberListener listener) {
        send(api.deviceBind(body("devId", devId, "deviceType", deviceType, "code", code, "serviceId", serviceId, "randomCode", randomCode)), listener);
    }

    @Override
    public void deviceUnbind(String devId, SubscriberListener listener) {
        send(api.deviceUnbind(body("devId", devId)), listener);
    }

    @Override
    public void modifyDeviceName(String devId, String deviceName, SubscriberListener listener) {
        send(api.modifyRemarkName(body("devId", devId, "deviceName", deviceName)), listener);
    }

    @Override
    public void queryDevOwner(String devId, SubscriberListener listener) {
        // The device id goes straight to the api method instead of into a JSON body.
        // listSharedUsers, findUser, genShareQrcode, getCosCredential and prePositionList do the
        // same.
        send(api.queryDevOwner(devId), listener);
    }

    @Override
    public void accountShare(String devId, String guestAccount, long permission, SubscriberListener listener) {
        send(api.accountShare(body("devId", devId, "guestAccount", guestAccount, "permission", permission)), listener);
    }

    @Override
    public void cancelShare(String devId, String guestId, SubscriberListener listener) {
        send(api.cancelShare(body("devId", devId, "guestId", guestId)), listener);
    }

    @Override
    public void listSharedUsers(String devId, SubscriberListener listener) {
        send(api.listSharedUsers(devId), listener);
    }

    @Override
    public void findUser(String devId, String guestAccount, SubscriberListener listener) {
        send(api.findUser(devId, guestAccount), listener);
    }

    @Override
    public void modifyGuestName(String devId, String guestId, String remarkName, SubscriberListener listener) {
        send(api.modifyGuestName(body("devId", devId, "guestId", guestId, "remarkName", remarkName)), listener);
    }

    @Override
    public void genShareQrcode(String devId, long permission, SubscriberListener listener) {
        send(api.genShareQrcode(devId, permission), listener);
    }

    @Override
    public void scanShareQrcode(String token, SubscriberListener listener) {
        send(api.scanShareQrcode(body("token", token)), listener);
    }

    @Override
    public void getLinkType(String devId, SubscriberListener listener) {
        send(api.getLinkType(body("devId", devId)), listener);
    }

    @Override
    public void getCosCredential(String devId, int usage, SubscriberListener listener) {
        send(api.getCosCredential(devId, usage), listener);
    }

    @Override
    public void checkCloudDescribe(String devId, SubscriberListener listener) {
        send(api.checkCloudDescribe(body("devId", devId)), listener);
    }

    @Override
    public void getFourCardType(long serviceId, SubscriberListener listener) {
        send(api.getFourCardType(body("serviceId", serviceId)), listener);
    }

    @Override
    public void getCouponInfo(SubscriberListener listener) {
        send(api.getCouponInfo(body()), listener);
    }

    @Override
    public void getNotice(SubscriberListener listener) {
        // Takes no arguments, so this method builds no JSON body for the request.
        send(api.getNotice(), listener);
    }

    @Override
    public void prePositionList(String devId, SubscriberListener listener) {
        send(api.prePositionList(devId), listener);
    }

    @Override
    public void prePositionAdd(String devId, String positionName, String region, String bucketName, String imgName, SubscriberListener listener) {
        send(api.prePositionAdd(body("devId", devId, "positionName", positionName, "region", region, "bucketName", bucketName,
                "imgName", imgName)), listener);
    }

    @Override
    public void prePositionModify(int[] preIds, String positionName, String devId, String region, String bucketName, String imgName, SubscriberListener listener) {
        // preIds is nested as a JSON array through ids.
        send(api.prePositionModify(body("preIds", ids(preIds), "devId", devId, "positionName", positionName, "region", region,
                "bucketName", bucketName, "imgName", imgName)), listener);
    }

    @Override
    public void prePositionDelete(int[] preIds, String devId, SubscriberListener listener) {
        send(api.prePositionDelete(body("preIds", ids(preIds), "devId", devId)), listener);
    }
}
