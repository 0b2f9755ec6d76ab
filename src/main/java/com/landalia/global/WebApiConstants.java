/*
 * Resolves the web page addresses the app opens, swapping a default path segment for a gray-level
 * path from SystemMessageUtils when one is set. Each getter starts from a fixed base address and
 * replaces the matching KEY_*_DEFAULT segment, and an empty gray level leaves the address
 * unchanged. For value-added services, AppConfig.httpMode picks the base. The nested AddedServer
 * and Help classes hold the base addresses and page paths. Several AddedServer fields are computed
 * once, when that class first loads, from ServicePath and getIoTVasServerUrl.
 */
package com.landalia.global;

import android.text.TextUtils;

import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageUtils;
import com.cydara.entity.HttpMode;
import com.cydara.http.ServicePath;

/**
 * 存放所有web api
 * {@link  Help 帮助}
 * {@link AddedServer 增值服务}
 */
public class WebApiConstants {
    public static final String KEY_VAS_URL_DEFAULT = "/h5/vas/default/#/";

    public static final String KEY_FOUR_CARD_DEFAULT = "/h5/4g/default/#/";

    public static final String KEY_HELP_URL_DEFAULT = "/help/app.html";


    /**获取正确的4G卡服务地址*/
    public static String getFourCardServerUrl(String fourCardServerUrl) {
        // Replacement needs a non-empty gray level and a non-empty url containing
        // KEY_FOUR_CARD_DEFAULT; a null or empty url is returned as given. For example, gray level
        // "/h5/4g/g1/#/" turns ".../h5/4g/default/#/" into ".../h5/4g/g1/#/".
        String grayLevel = SystemMessageUtils.getInstance().getFourCardGrayLevel();
        if (!TextUtils.isEmpty(grayLevel)
                && !TextUtils.isEmpty(fourCardServerUrl)
                && fourCardServerUrl.contains(KEY_FOUR_CARD_DEFAULT)) {
            fourCardServerUrl = fourCardServerUrl.replaceAll(KEY_FOUR_CARD_DEFAULT, grayLevel);
        }
        return fourCardServerUrl;
    }

    /**获取正确的帮助服务地址*/
    public static String getHelpServerUrl() {
        // Unlike getIoTVasServerUrl, this does not consult AppConfig.httpMode and always starts
        // from the release help address.
        String helpServerUrl = Help.HELP_RELEASE_URL;
        String grayLevel = SystemMessageUtils.getInstance().getHelpGrayLevel();
        if (!TextUtils.isEmpty(grayLevel)) {
            helpServerUrl = helpServerUrl.replaceAll(KEY_HELP_URL_DEFAULT, grayLevel);
        }
        return helpServerUrl;
    }

    /**获取正确的增值服务地址*/
    public static String getIoTVasServerUrl() {
        String useServerUrl;
        // HttpMode.DEBUG selects the test base and any other mode the production base; the
        // gray-level swap then applies to whichever was chosen.
        if (AppConfig.httpMode.equals(HttpMode.DEBUG)) {
            useServerUrl = AddedServer.KEY_IOT_ADDED_SERVER_TEST_URL;
        } else {
            useServerUrl = AddedServer.KEY_IOT_ADDED_SERVER_URL;
        }
        String grayLevel = SystemMessageUtils.getInstance().getVasGrayLevel();
        if (!TextUtils.isEmpty(grayLevel)) {
            useServerUrl = useServerUrl.replaceAll(KEY_VAS_URL_DEFAULT, grayLevel);
        }
        return useServerUrl;
    }

    public static class AddedServer {

        public static final String KEY_IOT_ADDED_SERVER_URL = "https://trade.shop.example/h5/vas/default/#/";

        public static final String KEY_FOUR_CARD_SERVER_URL = "https://trade.shop.example/h5/4g/default/#/";

        /**
         * Computed once, when AddedServer first loads, so it keeps the http mode and vas gray
         * level current at that moment and later changes are not reflected. getIoTVasServerUrl can
         * read the base addresses declared below during this initialization because they are
         * compile-time string constants.
         */
        public static final String KEY_IOT_ADDED_SERVER_PAY_RESULT_URL = getIoTVasServerUrl() + "payresult";

        public static final String KEY_IOT_ADDED_SERVER_TEST_URL = "https://saas-trade-develop.shop.example/h5/vas/default/#/";

        public static final String KEY_FOUR_CARD_SERVER_TEST_URL = "https://saas-trade-develop.shop.example/h5/4g/default/#/";

        public static final String KEY_IOT_ADDED_SERVER_PAY_RESULT_TEST_URL = "https://saas-trade-develop.shop.example/h5/vas/#/payresult";


        /**
         * ServicePath is queried when AddedServer first loads, so this base and every page address
         * built from it stay fixed from then on.
         */
        public static final String KEY_VALUEADDED_BASE_URL = ServicePath.getInstance().getVasService() + "/vas/";
        //增值服务地址
        public static final String KEY_VALUEADDED_HOME = KEY_VALUEADDED_BASE_URL + "index.html";
        //增值服务地址(越南)
        public static final String KEY_VALUEADDED_HOME_VI = KEY_VALUEADDED_BASE_URL + "pages/vietnam/index.html";
        //续费
        public static final String KEY_RENEW_PAGE = KEY_VALUEADDED_BASE_URL + "pages/renew/index.html";

        //云录影
        public static final String KEY_VALUEADDED_STORAGE = KEY_VALUEADDED_HOME;
        //云警报
        public static final String KEY_VALUEADDED_ALARM = KEY_VALUEADDED_STORAGE;
        //直播体验
        public static final String KEY_VALUEADDED_LIVE = KEY_VALUEADDED_BASE_URL + "pages/live/agreement.html";
        //我的订单
        public static final String KEY_VALUEADDED_MY_ORDER = KEY_VALUEADDED_BASE_URL + "pages/order/myorder.html";
        //修改手机
        public static final String KEY_VALUEADDED_UPDATE_PHONE = KEY_VALUEADDED_BASE_URL + "pages/package/phone_num.html";
        //我的优惠券
        public static final String KEY_VALUEADDED_MY_COUPON = KEY_VALUEADDED_BASE_URL + "pages/coupon/";
        //帮忙添加
        public static final String KEY_VALUEADDED_HELE_ADD = KEY_VALUEADDED_BASE_URL + "pages/help/reset-add.html";
        //关于云存储
        public static final String KEY_KNOW_ABOUT_CLOUD_STORAGE = KEY_VALUEADDED_BASE_URL + "pages/playback/index.html";
        //云存储激活
        public static final String KEY_CLOUD_STORAGE_ACTIVATION = KEY_VALUEADDED_BASE_URL + "pages/dialogs/activate/index.html";
        //关于云AI
        public static final String KEY_CLOUD_AI = KEY_VALUEADDED_BASE_URL + "pages/AI/index.html";
        //安全验证
        public static final String KEY_VERIFY_PHONE_CODE = KEY_VALUEADDED_BASE_URL + "pages/safecheck/index.html";
        //tab发现
        public static final String KEY_TAB_DISCOVER = KEY_VALUEADDED_BASE_URL + "pages/find/index.html";
        //充值授权
        public static final String KEY_CHARGE_AUTH = KEY_VALUEADDED_BASE_URL + "pages/auth/index.html";

        /**
         * Release and test feedback page addresses; nothing in this file chooses between them.
         */
        public static final String KET_SUBMIT_RECOMMEND = "https://www.vendor.example/help/feedback.html";

        public static final String KET_SUBMIT_TEST_RECOMMEND = "http://203.0.113.10:8777/help/feedback.html";

    }

    public static class Help {
        public static final String HELP_RELEASE_URL = "https://vendor.example/help/app.html";

        public static final String HELP_URL = "http://203.0.113.10:8777/help/app.html";
    }
}
