/*
 * Keeps the app's HTTP credentials and session flags in shared preferences through one lazily
 * created shared instance. init must run first: it stores the context that every later read and
 * write passes to SharedPrefreUtils, records the app id, token and version, and hands the context
 * to HttpSender. Later calls save or read the user and session ids, the login-redirect flag and a
 * separate token. setDomainNames forwards a server list to ServicePath.
 */
package com.cydara.http;

import android.content.Context;
import android.text.TextUtils;

import com.cydara.utils.SharedPrefreUtils;

import java.util.List;

public class HttpRegistrant {

    /**
     * Null until init runs, so any preference call made before init passes a null context.
     */
    public Context context;
    public static final HttpRegistrant getInstance() {
        return HttpRegistrantHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and once, by class loading.
     */
    public static class HttpRegistrantHolder {
        public static final HttpRegistrant INSTANCE = new HttpRegistrant();
    }
    /**
     * 初始化
     *
     * @param context
     * @param httpAppId
     * @param httpAppToken
     * @param appVersion
     */
    public void init(Context context, String httpAppId, String httpAppToken, String appVersion) {
        // Assigned before saveAPPIDAndToken because that method reads and writes preferences with
        // this field.
        this.context = context;
        saveAPPIDAndToken(httpAppId, httpAppToken, appVersion);
        HttpSender.getInstance().initContext(context);
    }

    /**
     * 保存登录成功是的userId和sessionId
     *
     * @param userId
     * @param sessionId
     */
    public void saveUserIdAndSessionId(String userId, String sessionId) {
        SharedPrefreUtils.getInstance().putStringData(context, HTTP_USERID, userId);
        SharedPrefreUtils.getInstance().putStringData(context, HTTP_SESSIONID, sessionId);
    }

    /**
     * 保存是否跳转登录页面
     */
    public void saveIsToLogin(boolean isLogin) {
        SharedPrefreUtils.getInstance().putBooleanData(context, IS_TO_LOGIN, isLogin);
    }


    /**
     * 保存VasToken
     *
     * @param token
     */
    public void saveVasToken(String token) {
        SharedPrefreUtils.getInstance().putStringData(context,VAS_TOKEN,token);
    }

    public String getVasToken() {
        return SharedPrefreUtils.getInstance().getStringData(context,VAS_TOKEN);
    }


    /**
     * 保存appid和token
     */
    private void saveAPPIDAndToken(String httpAppId, String httpAppToken, String appVersion) {
        String localAppID = SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPID);
        String localAppToken = SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPTOKEN);
        // The version is written on every init, unlike the id and token below.
        SharedPrefreUtils.getInstance().putStringData(context,APP_VERSION,appVersion);
        // Writes only when the stored id is empty or differs: stored "a" with new "a" skips the
        // write, while stored "a" with new "b" overwrites it.
        if (TextUtils.isEmpty(localAppID) || !localAppID.equals(httpAppId)) {
            SharedPrefreUtils.getInstance().putStringData(context, HTTP_APPID, httpAppId);
        }
        if (TextUtils.isEmpty(localAppToken) || !localAppToken.equals(httpAppToken)) {
            SharedPrefreUtils.getInstance().putStringData(context, HTTP_APPTOKEN, httpAppToken);
        }
    }



    /**
     * 获取HTTP_APPID
     *
     * @return
     */
    public String getAPPID() {
        String appID = SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPID);
        return appID;
    }


    /**
     * 获取HTTP_APPTOKEN
     *
     * @return
     */
    public String getAPPTOKEN() {
        return SharedPrefreUtils.getInstance().getStringData(context, HTTP_APPTOKEN);
    }

    public  static final String HTTP_APPID="HTTP_APPID";
    public  static final String HTTP_APPTOKEN="HTTP_APPTOKEN";
    public  static final String HTTP_USERID="HTTP_USERID";
    public  static final String HTTP_SESSIONID="HTTP_SESSIONID";
    /**
     * The stored key is "TOKEN", unlike the other keys, which match their constant names.
     */
    public  static final String VAS_TOKEN="TOKEN";
    public  static final String APP_VERSION="APP_VERSION";
    public  static final String IS_TO_LOGIN="IS_TO_LOGIN";

    /**
     * 切换服务器的方法
     */
    public HttpRegistrant  setDomainNames(List<String> domains){
        // Returns this so the call can be chained after getInstance().
        ServicePath.getInstance().setCloud_links_Service(domains);
        return  this;
    }
}
