/*
 * Configures and owns the single OkHttpClient and Retrofit setup that every cloud request in the
 * app goes through. initContext stores the Context and builds a client whose application
 * interceptors run in the order they are added. urlInterceptor first swaps the host for tagged
 * calls, then httpInterceptor adds query parameters or signature headers, then serverInterceptor
 * can redirect everything to an override server, and loggingInterceptor finally sees the finished
 * request. cutoverService must then set a base URL before getRetrofit returns anything.
 * getHttpMode and the string setters keep the debug mode and hosts in SharedPreferences and push
 * the resulting host lists into ServicePath.
 */
package com.cydara.http;

import static com.cydara.http.HttpRegistrant.HTTP_APPID;
import static com.cydara.http.HttpRegistrant.HTTP_APPTOKEN;
import static com.cydara.http.HttpRegistrant.HTTP_SESSIONID;
import static com.cydara.http.HttpRegistrant.HTTP_USERID;
import static com.cydara.http.HttpRegistrant.IS_TO_LOGIN;
import static com.cydara.http.HttpRegistrant.VAS_TOKEN;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cydara.entity.HttpMode;
import com.cydara.subscribers.ProgressSubscriber;
import com.cydara.utils.ChargeSignUtil;
import com.cydara.utils.HttpUtils;
import app.netconfig.Md5;
import com.cydara.utils.SharedPrefreUtils;
import com.cydara.utils.SignUtil;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class HttpSender {
    /**
     * This mode is shared by both HttpMode setters, and loggingInterceptor reads it on every
     * message, so a change affects the next log line.
     */
    public HttpMode httpMode = HttpMode.RELEASE;
    public String hostApi;
    /**
     * These are signing credentials for phoneCode requests. addPhoneCodePublicPara reads index 0
     * as the access id and index 1 as the secret, so initSecurtKey must supply at least two
     * entries before such a request is sent.
     */
    public String[] keys;
    /**
     * This holds the MD5 digest stored by setHttpSerialNumber, never the raw value. While it is
     * empty, the comparison in addPublicParameter cannot match and no URL is logged.
     */
    public String httpSerialNumber = "";
    /**
     * addedServerApi 是增加的V1版本Http接口,添加公有参数
     */
    public String addedServerApi;
    /**
     * These preference keys are read by getHttpMode and written by the String overloads of setMode
     * and setAddedServerMode. Both setters write KEY_HTTPMODE, so whichever runs last decides the
     * stored mode.
     */
    public static final String KEY_HTTPMODE = "http_mode";
    public static final String KEY_HTTPDEBUG_HOST = "http_debug_host";
    public static final String TAG = "HttpSender";
    public static final String KEY_ADDED_SERVER_DEBUG_HOST = "added_server_debug_host";
    public static final String KEY_ADDED_SERVER_MODE = "added_server_mode";
    /**
     * The value is in seconds and is applied to the connect, read and write timeouts in initHttp.
     */
    public static final int DEFAULT_TIMEOUT = 10;

    /**
     * Both builders stay null until initContext has run initHttp.
     */
    public OkHttpClient.Builder httpBuilder;
    /**
     * The builder is kept without a base URL so that cutoverService can set one and build again.
     * Every Retrofit built from it shares the same OkHttpClient.
     */
    public Retrofit.Builder retrofitBuilder;
    public Retrofit retrofit;
    public Context context;

    public static HttpSender getInstance() {
        return HttpSenderHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, and class initialization is
     * thread-safe, so only one HttpSender is ever created this way.
     */
    public static class HttpSenderHolder {
        public static final HttpSender INSTANCE = new HttpSender();
    }

    /**
     * 在线debug模式
     *
     * @return
     */
    public HttpSender setMode(HttpMode httpMode, String host) {
        // This overload only changes the in-memory fields and writes nothing to preferences,
        // unlike setMode(String, String).
        this.httpMode = httpMode;
        this.hostApi = host;
        return this;
    }

    /**
     * 增加v1版本公有参数的Api接口
     *
     * @param httpMode
     * @param host
     * @return
     */
    public HttpSender setAddedServerMode(HttpMode httpMode, String host) {
        // This also overwrites the shared httpMode, so a later setMode call can undo the mode set
        // here.
        this.httpMode = httpMode;
        this.addedServerApi = host;
        return this;
    }

    /**
     * 关闭debug模式
     *
     * @return
     */
    public HttpSender closeDebugMode() {
        // hostApi and addedServerApi are left as they are; only the logging switch changes.
        httpMode = HttpMode.RELEASE;
        return this;
    }

    /**
     * 根据url_name请求头切换请求的域名
     */
    public Interceptor urlInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {

            // Only the scheme, host and port are replaced. The path, query and all headers,
            // including url_name, pass through, so httpInterceptor later sees the same tag. For
            // example, a "charge" call to /a?b=1 keeps /a?b=1 but takes the charge host's http
            // scheme and port 80.
            Request request = chain.request();
            HttpUrl originUrl = request.url();
            Request.Builder builder = request.newBuilder();
            HttpUrl baseUrl;

            List<String> headerValues = request.headers("url_name");
            if (headerValues.size() > 0) {
                String headValue = headerValues.get(0);
                switch (headValue) {
                    case "wx":
                        baseUrl = HttpUrl.parse("https://api.weixin.qq.com/");
                        break;
                    case "charge":
                        baseUrl = HttpUrl.parse("http://charge.example/");
                        break;
                    // An unknown tag value falls back to the original URL, which makes the rewrite
                    // a no-op.
                    default:
                        baseUrl = originUrl;
                        break;
                }
            } else {
                baseUrl = originUrl;
            }

            HttpUrl newHttpUrl = originUrl.newBuilder()
                    .scheme(baseUrl.scheme())
                    .host(baseUrl.host())
                    .port(baseUrl.port())
                    .build();
            Request newRequest = builder.url(newHttpUrl).build();
            return chain.proceed(newRequest);
        }
    };

    /**
     * When the system property "app.server" names a server (e.g. the tests' loopback stand-in),
     * every request goes there, keeping its path and query; the chosen addresses stay as they are.
     */
    public Interceptor serverInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // HttpUrl.parse returns null when the property is unset or is not an http or https
            // URL, and in that case the request passes through untouched.
            HttpUrl server = HttpUrl.parse(System.getProperty("app.server", ""));
            if (server == null) {
                return chain.proceed(request);
            }
            // This interceptor runs after httpInterceptor, so the added parameters and signature
            // headers are kept. The signed x-iotvideo-host still names the host chosen before this
            // override.
            return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
        }
    };

    /**
     * 日志拦截
     */
    public HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // initHttp sets the level to BODY, so full bodies are produced. They reach Logcat only
            // while httpMode is DEBUG.
            if (httpMode == HttpMode.DEBUG) {
                Log.i("RetrofitLog", "retrofitBack = " + message);
            }
        }
    });

    private Request addPublicParameter(Request originRequest) {
        // addQueryParameter appends, so a name already present in the interface URL ends up twice
        // instead of being replaced. Every value is read from preferences on each call, so changes
        // apply to the next request without rebuilding the client.
        HttpUrl.Builder urlBuilder = originRequest.url().newBuilder();
        urlBuilder.addQueryParameter("AppID", SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPID));
        urlBuilder.addQueryParameter("AppToken", SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPTOKEN));
        urlBuilder.addQueryParameter("Language", HttpUtils.getLanguage(context));
        urlBuilder.addQueryParameter("AppOS", "3");
        urlBuilder.addQueryParameter("AppName", context.getPackageName());
        urlBuilder.addQueryParameter("AppVersion", HttpUtils.getBitProcessingVersion(context));
        urlBuilder.addQueryParameter("PackageName", context.getPackageName());
        urlBuilder.addQueryParameter("ApiVersion", "1");
        // The user and session ids are added only while the stored login flag is true.
        if (SharedPrefreUtils.getInstance().getBooleanData(context, IS_TO_LOGIN)) {
            String UserId = SharedPrefreUtils.getInstance().getStringData(context, HTTP_USERID);
            urlBuilder.addQueryParameter("UserID", UserId);
            String SessionID = SharedPrefreUtils.getInstance().getStringData(context, HTTP_SESSIONID);
            urlBuilder.addQueryParameter("SessionID", SessionID);
        }
        String tmp = SharedPrefreUtils.getInstance().getHttpMode(context, KEY_ADDED_SERVER_DEBUG_HOST);
        // The emptiness check is needed because contains("") is true for every string. Without it,
        // an unset debug host would add the token to all requests.
        if (originRequest.toString().contains((ServicePath.VAS_BASEPATH)) ||
                (!TextUtils.isEmpty(tmp) && originRequest.toString().contains(tmp))) {
            urlBuilder.addQueryParameter("Token", SharedPrefreUtils.getInstance().getStringData(context, VAS_TOKEN));
            urlBuilder.addQueryParameter("JavaApiVersion", "V1");
        }
        // The comparison is against the digest produced by setHttpSerialNumber. On a match, the
        // full URL with every public parameter is logged at error level.
        if ("15AC56B9D04278CE86D888BE52667ABF".equals(httpSerialNumber)) {
            Log.e("httpsender", "\n\n------------------------------------\n\n" + urlBuilder.build() + "\n\n------------------------------------\n\n");
        }

        // The method and body are carried over unchanged; only the URL differs.
        return originRequest.newBuilder()
                .method(originRequest.method(), originRequest.body())
                .url(urlBuilder.build())
                .build();
    }

    /**
     * 添加新的公共参数
     * @param originRequest
     * @return
     */
    private Request addPhoneCodePublicPara(Request originRequest) {
        HttpUrl originUrl = originRequest.url();
        // getPayload yields a sorted map whose "payload" entry holds JSON text. countryCode,
        // phoneNumber and type are lifted out of it. On a JSONException they stay empty strings
        // and the request is still sent.
        TreeMap<String, Object> addPublicHeaders = SignUtil.getPayload(originRequest);
        String countryCode = "";
        String type = "";
        String phoneNumber = "";
        try {
            String payload = (String) addPublicHeaders.get("payload");
            JSONObject jsonObject = new JSONObject(payload);
            countryCode = jsonObject.optString("countryCode");
            phoneNumber = jsonObject.optString("phoneNumber");
            type = jsonObject.optString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw payload is removed so that it is not copied into the new body. Its three fields
        // come back as top-level keys below.
        addPublicHeaders.remove("payload");

        // The nonce falls in 0..9999999, and the timestamp is Unix seconds narrowed to int.
        int nonce = new Random().nextInt(10000000);
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String host = originUrl.host();
        String appVer = HttpUtils.getBitProcessingVersion(context);
        String appId = SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPID);

        String tmpPload = "";
        String akId = keys[0];
        String accessSecret = keys[1];

        addPublicHeaders.put("AppID", appId);
        addPublicHeaders.put("AppToken", SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPTOKEN));
        addPublicHeaders.put("Language", HttpUtils.getCountryLanguage(context));
        addPublicHeaders.put("AppOS", "3");
        addPublicHeaders.put("AppName", context.getPackageName());
        addPublicHeaders.put("AppVersion", appVer);
        addPublicHeaders.put("PackageName", context.getPackageName());
        addPublicHeaders.put("ApiVersion", "1");
        addPublicHeaders.put("countryCode", countryCode);
        addPublicHeaders.put("phoneNumber", phoneNumber);
        addPublicHeaders.put("type", type);
        if (SharedPrefreUtils.getInstance().getBooleanData(context, IS_TO_LOGIN)) {
            String UserId = SharedPrefreUtils.getInstance().getStringData(context, HTTP_USERID);
            addPublicHeaders.put("UserID", UserId);
            String SessionID = SharedPrefreUtils.getInstance().getStringData(context, HTTP_SESSIONID);
            addPublicHeaders.put("SessionID", SessionID);
        }
        // The JSON built here completely replaces the original request body.
        JSONObject jsonObjectAddPublic = new JSONObject(addPublicHeaders);
        tmpPload = jsonObjectAddPublic.toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), tmpPload);
        Log.d(TAG, "requestBody：" + requestBody.toString());
        Log.d(TAG, "payLoad:" + addPublicHeaders.toString());
        Log.d(TAG, "url:" + originRequest.url().toString());


        // The TreeMap sorts the signing input, giving payload, then x-iotvideo-accessid, appid,
        // appver, host, nonce and timestamp. The payload entry is the SHA-256 of the exact body
        // string, so tmpPload must not change after this hash.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("x-iotvideo-accessid", akId);
        map.put("x-iotvideo-nonce", String.valueOf(nonce));
        map.put("x-iotvideo-timestamp", String.valueOf(timestamp));
        map.put("x-iotvideo-appid", appId);
        map.put("x-iotvideo-appver", appVer);
        map.put("x-iotvideo-host", host);
        String shasignature = SignUtil.shaEnc256(tmpPload);
        map.put("payload", shasignature);


        String signatureCal = "";
        try {
            // If signing throws, signatureCal stays empty and the request still goes out with an
            // empty signature header.
            signatureCal = SignUtil.sign(map, accessSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "signatureCal:" + signatureCal);

        // builder.headers replaces every header of the original request, dropping url_name and any
        // header declared on the interface. The values set here must equal those fed to the
        // signature.
        Request.Builder builder = originRequest.newBuilder();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-iotvideo-accessid", akId);
        headers.put("x-iotvideo-nonce", String.valueOf(nonce));
        headers.put("x-iotvideo-timestamp", String.valueOf(timestamp));
        headers.put("x-iotvideo-signature", signatureCal);
        headers.put("x-iotvideo-appid", appId);
        headers.put("x-iotvideo-appver", appVer);
        headers.put("x-iotvideo-host", host);
        Headers headers1 = Headers.of(headers);
        builder.headers(headers1);


        return builder.method(originRequest.method(), requestBody)
                .url(originUrl)
                .build();
    }

    /**
     * 充值公共参数添加
     *
     * @param originRequest
     * @return
     */
    private Request addChargePublicPara(Request originRequest) {
        Request.Builder builder = originRequest.newBuilder();
        Map<String, String> signMap = ChargeSignUtil.signData();
        HttpUrl.Builder httpBuilder = originRequest.url().newBuilder();
        // This local variable named keys shadows the keys field within this method.
        Set<String> keys = signMap.keySet();

        for (String key : keys) {
            httpBuilder.addQueryParameter(key, signMap.get(key));
        }
        // The sign is computed from the same map whose entries were just added as query
        // parameters, so both come from one signData call. The original headers, url_name
        // included, are kept.
        String sign = ChargeSignUtil.getSignToken(signMap);
        httpBuilder.addQueryParameter("sign", sign);

        return builder.method(originRequest.method(), originRequest.body())
                .url(httpBuilder.build())
                .build();
    }


    /**
     * 每个网络请求都加上公共参数,
     * 有些请求不需要公共参数的话，请在接口开头加上@Headers("url_name:wx")
     */
    public Interceptor httpInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            // Only the first url_name value is considered; any further values are ignored.
            List<String> headerValues = request.headers("url_name");
            if (headerValues.size() > 0) {
                String headValue = headerValues.get(0);
                switch (headValue) {
                    case "charge":
                        Request chargeRequest = addChargePublicPara(chain.request());
                        return chain.proceed(chargeRequest);
                    case "phoneCode":    //增加公共参数
                        Request phoneCodeRequest = addPhoneCodePublicPara(chain.request());
                        return chain.proceed(phoneCodeRequest);
                    // "wx" and any other tag value go out without public parameters. The host has
                    // already been switched by urlInterceptor.
                    default:
                        return chain.proceed(request);
                }

            } else {
                Request oldRequest = addPublicParameter(chain.request());
                Response proceed = chain.proceed(oldRequest);

                // For 301, 302 or 307 with a non-empty Location, one extra hop is made. The
                // Location URL is used as given, so public query parameters carry over only if it
                // contains them, while the method, headers and body come from oldRequest. The
                // second response is returned without further checks, and other codes, such as 303
                // or 308, are returned as they are.
                int statuscode = proceed.code();
                String location = proceed.headers().get("Location");
                if ((statuscode == 302 || statuscode == 301 || statuscode == 307) && !TextUtils.isEmpty(location)) {
                    Request newRequest = oldRequest.newBuilder().url(location).build();
                    return chain.proceed(newRequest);
                }
                return proceed;
            }
        }

    };

    /**
     * 使用系统默认证书校验的SSLContext
     *
     * @return
     */
    public static SSLContext getSSLContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Passing null key and trust managers makes the context use the platform's default
            // ones. The method returns null if the protocol or the initialization fails.
            sslContext.init(null, null, new SecureRandom());
            return sslContext;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * This must run before any request, because the interceptors reach preferences through this
     * context while requests are in flight. HttpMethods receives the context before the client is
     * built.
     */
    public void initContext(Context context) {
        this.context = context;
        HttpMethods.getInstance().initContext(context);

        SSLContext sslContext = getSSLContext();
        initHttp(sslContext);
    }

    private void initHttp(SSLContext sslContext) {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        httpBuilder = new OkHttpClient.Builder()
                .followRedirects(true)
                //允许https 重定向到http
                .followSslRedirects(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(urlInterceptor)
                .addInterceptor(httpInterceptor)
                .addInterceptor(serverInterceptor)
                .addInterceptor(loggingInterceptor)
                //错误重连
                .retryOnConnectionFailure(true);

        // No base URL is set yet, so getRetrofit returns null until cutoverService has run.
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(httpBuilder.build());
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

    }

    /**
     * 切换云接口使用的网络路径
     *
     * @param baseUrl
     */
    public void cutoverService(final String baseUrl) {
        // Each call builds a new Retrofit. Services created from an earlier instance keep the old
        // base URL.
        retrofitBuilder.baseUrl(baseUrl);
        retrofit = retrofitBuilder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public HttpMode getHttpMode() {
        String opreMode = SharedPrefreUtils.getInstance().getHttpMode(context, KEY_HTTPMODE);
        String httpDebugUrl = SharedPrefreUtils.getInstance().getHttpMode(context, KEY_HTTPDEBUG_HOST);
        String vasServerDebugHost = SharedPrefreUtils.getInstance().getHttpMode(context, KEY_ADDED_SERVER_DEBUG_HOST);
        boolean messageNotice = SharedPrefreUtils.getInstance().getBooleanData(context, "MESSAGE_NOTICE");
        // The doorbell list is replaced on every call, whatever the mode, with one of two fixed
        // addresses chosen by the MESSAGE_NOTICE flag.
        List<String> list = new ArrayList<>();
        String rocketUrl = messageNotice ? "https://203.0.113.10:7777/" : "https://doorbell.example/";
        list.add(rocketUrl);
        setDoorbell_links_Services(list);

        // When no mode is stored, the in-memory field is returned unchanged.
        if (TextUtils.isEmpty(opreMode))
            return httpMode;
        if (opreMode.equals("0"))//设置的域名或国代测试
        {
            // The HttpMode overloads set httpMode to DEBUG and clear hostApi and addedServerApi.
            // The stored debug hosts then go to ServicePath.
            setMode(HttpMode.DEBUG, "");//设置的域名或国代测试
            setAddedServerMode(HttpMode.DEBUG, "");//VAS设置测试模式
            if (!TextUtils.isEmpty(httpDebugUrl)) {
                if (httpDebugUrl.contains("|")) {
                    // The pipe is escaped because split takes a regex. Trailing empty parts are
                    // dropped, so "hostA|hostB|" gives two entries, while "|hostA" gives an empty
                    // first entry.
                    String[] urlArray = httpDebugUrl.split("\\|");
                    ArrayList<String> domainNames = new ArrayList<>(Arrays.asList(urlArray));
                    setDomainNames(domainNames);
                } else {
                    ArrayList<String> domainNames = new ArrayList<>();
                    domainNames.add(httpDebugUrl);
                    setDomainNames(domainNames);
                }
            }

            if (!TextUtils.isEmpty(vasServerDebugHost)) {
                ArrayList<String> ServerDebugList = null;
                if (vasServerDebugHost.contains("|")) {
                    String[] urlArray = vasServerDebugHost.split("\\|");
                    ServerDebugList = new ArrayList<>(Arrays.asList(urlArray));
                } else {
                    ServerDebugList = new ArrayList<>();
                    ServerDebugList.add(vasServerDebugHost);

                }
                setAddedServerNames(ServerDebugList);
            }
            return HttpMode.DEBUG;
        }
        // Any other non-empty stored value returns RELEASE without resetting the httpMode field.
        return HttpMode.RELEASE;
    }

    /**
     * 设置云服务域名
     */
    public HttpSender setDomainNames(List<String> domains) {
        ServicePath.getInstance().setCloud_links_Service(domains);
        return this;
    }

    /**
     * 设置配置模式
     */
    public HttpSender setMode(String mode, @Nullable String host) {
        // This only persists the values, which take effect at the next getHttpMode call. It
        // requires initContext to have set the context first.
        SharedPrefreUtils.getInstance().putHttpMode(context, KEY_HTTPMODE, mode);
        SharedPrefreUtils.getInstance().putHttpMode(context, KEY_HTTPDEBUG_HOST, host);
        return this;
    }

    /**
     * 保存配置模式和增值服务的调试域名
     */
    public HttpSender setAddedServerMode(String mode, String host) {
        SharedPrefreUtils.getInstance().putHttpMode(context, KEY_HTTPMODE, mode);
        SharedPrefreUtils.getInstance().putHttpMode(context, KEY_ADDED_SERVER_DEBUG_HOST, host);
        return this;
    }

    /**
     * 设置增值服务域名
     */
    public HttpSender setAddedServerNames(List<String> Servers) {
        ServicePath.getInstance().setVasSrvice(Servers);
        return this;
    }
    public void initSecurtKey(String[] keys){
        this.keys=keys;
    }

    /**
     * 呼叫服务的域名配置
     */
    public HttpSender setDoorbell_links_Services(List<String> doorbells) {
        ServicePath.getInstance().setDoorbellService(doorbells);
        return this;
    }

    public void setHttpSerialNumber(String httpSerialNumber) {
        // Only the digest is stored, which is what addPublicParameter compares against.
        this.httpSerialNumber = new Md5().getMD5ofStr(httpSerialNumber);
    }


    public <T> void toSubscribe(Observable<T> ob, ProgressSubscriber<T> subscriber) {
        // Because doOnSubscribe sits above subscribeOn, onSubscriberStart is invoked on an io
        // thread. Emissions are then delivered to the subscriber on the Android main thread.
        ob.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                subscriber.onSubscriberStart();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
