/*
 * One shared client stores the app's parameters in init and setLanguage, then post adds them to
 * each JSON body and builds a POST to webUrl plus a path. The call runs through a lazily built
 * OkHttpClient on the IO scheduler. The answer is parsed as a JSON object and delivered on the
 * main thread to the ResultObserver. Requests read the fields when they are built, so init and
 * setLanguage must run first.
 */
package common.net.request;

import android.content.Context;

import com.cydara.http.HttpSender;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.net.request.api.ApiUrls;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the ad SDK. init() keeps the app's parameters, which go with every request as a
 * JSON body posted to the ad server (webUrl). Requests run on the IO thread and answer on the main
 * thread; they pass through the app's HTTP layer's server setting (HttpSender.serverInterceptor).
 * The boolean argument of the requests (true from the ad views, false from the SDK's own
 * requests) has no meaning that the callers show, so it is not used.
 */
public class RequestManager {
    /**
     * Media type of every request body.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public Context context;
    public String appName;
    public String appVersion;
    public String appId;
    public String uid;
    public String region;
    public String sdkVersion;
    public String language;
    /**
     * The base used until init receives a non-empty URL.
     */
    public String webUrl = ApiUrls.RELEASE_URL;
    public OkHttpClient client;

    public static class Holder {
        /**
         * The holder class is loaded on the first getInstance call, and class initialisation
         * creates exactly one instance even under concurrent calls.
         */
        public static final RequestManager INSTANCE = new RequestManager();
    }

    public static RequestManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context, String appName, String appVersion, String appId, String uid,
                     String region, String sdkVersion, String webUrl) {
        this.context = context;
        this.appName = appName;
        this.appVersion = appVersion;
        this.appId = appId;
        this.uid = uid;
        this.region = region;
        this.sdkVersion = sdkVersion;
        if (webUrl != null && !webUrl.isEmpty()) {
            // Ensures a single slash between base and path: a base ending in "api" becomes "api/"
            // before "adv/sdk/advInfo" is appended.
            this.webUrl = webUrl.endsWith("/") ? webUrl : webUrl + "/";
        }
    }

    public void setLanguage(String language, String appVersion) {
        this.language = language;
        this.appVersion = appVersion;
    }

    public void requestInitInfo(ResultObserver<JsonObject> observer, boolean flag) {
        // The body holds only the common parameters that post adds.
        post(ApiUrls.INIT_INFO, new JsonObject(), observer);
    }

    public void uploadAdShowData(List data, ResultObserver<JsonObject> observer, boolean flag) {
        JsonObject body = new JsonObject();
        // The list becomes a JSON array under advLoadTimesList; a null list becomes a JSON null.
        body.add("advLoadTimesList", new Gson().toJsonTree(data));
        post(ApiUrls.UPLOAD_SHOW_DATA, body, observer);
    }

    public void requestAdInfo(String appId, String positionId, ResultObserver<JsonObject> observer, boolean flag) {
        JsonObject body = new JsonObject();
        // The appId argument is sent as advAppId, separately from the appId stored by init, which
        // post adds under appId.
        body.addProperty("advAppId", appId);
        body.addProperty("advSpaceId", positionId);
        post(ApiUrls.AD_INFO, body, observer);
    }

    private synchronized OkHttpClient client() {
        // Synchronized so that concurrent first requests build a single client; the server
        // interceptor is read when the first request runs.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(HttpSender.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(HttpSender.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(HttpSender.getInstance().serverInterceptor)
                    .build();
        }
        return client;
    }

    private void post(String path, JsonObject body, ResultObserver<JsonObject> observer) {
        // The common keys are added last, so a same-named key already in the body would be
        // overwritten; the callers here use other key names.
        body.addProperty("appId", appId);
        body.addProperty("appName", appName);
        body.addProperty("appVersion", appVersion);
        body.addProperty("userId", uid);
        body.addProperty("region", region);
        body.addProperty("language", language);
        body.addProperty("sdkVersion", sdkVersion);
        body.addProperty("os", "android");
        Request request = new Request.Builder().url(webUrl + path)
                .post(RequestBody.create(body.toString(), JSON)).build();
        // fromCallable defers the network call until subscription. Subscribing passes the
        // Disposable to onStart, and disposing it stops delivery. Non-2xx answers, a missing body
        // or a non-object reply reach onError.
        Observable.fromCallable(() -> {
            // try-with-resources closes the response once the body has been read or the exception
            // thrown.
            try (Response response = client().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
