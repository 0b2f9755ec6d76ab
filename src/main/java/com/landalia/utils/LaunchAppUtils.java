package com.landalia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.landalia.global.MyApp;
import com.landalia.web.WebViewActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.List;

public class LaunchAppUtils {
    public static final String TAG = "LaunchAppUtils";
    public static final String XIAOMI_MARKET = "com.xiaomi.market";//小米应用商店
    /**
     * Web page shown inside WebViewActivity when openMarketWithYoosee cannot start any store
     * activity.
     */
    public static final String WANDOUJIA_MARKET_URL = "https://webcdn.m.qq.com/webapp/homepage/index.html#/appDetail?apkName=com.quareza&info=6354A5DC415FA981722F531F8B4C71AE";
    public static final String TENCENT_MARKET = "com.tencent.android.qqdownloader";//应用宝
    public static final String QIHOO_MARKET = "com.qihoo.appstore";//360手机助手
    public static final String HUAWEI_MARKET = "com.huawei.appmarket";//华为应用商店
    public static final String OPPO_MARKET = "com.oppo.market";//oppo应用商店
    public static final String VIVO_MARKET = "com.bbk.appstore";//vivo应用商店
    public static final String GOOGLE_MARKET = "com.android.vending";
    public static final String URL_PLAY_STORE = "https://play.google.com/store/apps/details?id=";

    public static String findMarket() {

        // Store packages recognised when the locale check for "cn" passes; when it fails, the list
        // is replaced below with one that also includes the Google Play package.
        String[] systemMarket = new String[]{
                HUAWEI_MARKET,
                OPPO_MARKET,
                VIVO_MARKET,
                XIAOMI_MARKET,
                TENCENT_MARKET,
                QIHOO_MARKET,
        };
        if (!LocalUtils.isLocalSupport("cn")) {
            systemMarket = new String[]{
                    HUAWEI_MARKET,
                    OPPO_MARKET,
                    VIVO_MARKET,
                    XIAOMI_MARKET,
                    GOOGLE_MARKET,
                    TENCENT_MARKET,
                    QIHOO_MARKET,
            };
        }
        PackageManager packageManager = MyApp.app.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            // The outer loop runs over installed packages, so when several listed stores are
            // installed, the one that comes first in the package manager's list wins, not the one
            // first in systemMarket; with none installed the method returns null.
            for (PackageInfo packageInfo : packages) {
                String pkg = packageInfo.packageName;
                int len = systemMarket.length;
                for (int i = 0; i < len; i++) {
                    String market = systemMarket[i];
                    if (market.equals(pkg)) {
                        return market;
                    }
                }
            }
        }
        return null;
    }
    public static void lunchGoogleMarket(){
        String myPackageName = MyApp.app.getPackageName();

        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because MyApp.app is an application context, not an
            // Activity; if no Play Store activity resolves, startActivity throws and the catch
            // opens the same details page over https in the browser activity named below.
            Uri uri = Uri.parse("market://details?id=" + myPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.setPackage(GOOGLE_MARKET);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtils.d("LaunchAppUtils","market App:"+GOOGLE_MARKET+",yooSee App:"+myPackageName);
            MyApp.app.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("LaunchAppUtils","lunch google play error:"+e.getMessage()+",open with browser");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(URL_PLAY_STORE+myPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            MyApp.app.startActivity(intent);
        }
    }
    public static void openMarketWithYoosee(Context context,String market) {

        String myPackageName = MyApp.app.getPackageName();

        try {
            Uri uri = Uri.parse("market://details?id=" + myPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            if(!TextUtils.isEmpty(market)) {
                intent.setPackage(market);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            MyApp.app.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("LaunchAppUtils","start market failed:"+e.getMessage());
            WebViewActivity.Companion.startWebViewActivity(context, WANDOUJIA_MARKET_URL);
        }
    }
}
