/*
 * Fetches system notices, banners and H5 domain entries from the server and caches them in a
 * process-wide singleton that holds the application context. getSystemMsg retries failed requests.
 * On success it replaces all three cached lists and broadcasts iot_get_system_message_success so
 * listeners can read them. The lookup methods pick entries from the cached lists by tag or flag.
 * getMainNotice returns an empty list and the others return null until a fetch succeeds, or after
 * clearMessage.
 */
package com.landalia.iotvideo.util.utils.systemmsg;

import android.content.Context;
import android.content.Intent;

import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.SystemMessage;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageUtils {
    public static final String TAG = "SystemMessageUtils";
    /**
     * Caps request attempts per run. httpCount starts at 0, and failures take it to 1 and 2, each
     * retried. The next failure takes it to 3, which stops and resets it to 0, so the request goes
     * out at most three times.
     */
    public static int MAX_HTTP_COUNT = 3;

    public int httpCount;
    public List<SystemMessage.Data.Notice> notices;
    public List<SystemMessage.Data.Banner> banners;
    public List<SystemMessage.Data.H5DoMain> h5DoMains;
    public Context mContext;

    public static SystemMessageUtils getInstance() {
        return SystemMessageUtils.SingleHolder.INSTANCE;
    }

    /**
     * Drops all cached lists, so lookups behave as before the first fetch until getSystemMsg
     * succeeds again.
     */
    public void clearMessage() {
        this.notices = null;
        this.banners = null;
        this.h5DoMains = null;
    }

    private SystemMessageUtils(Context context) {
        this.mContext = context;
    }
    /**
     * The holder is initialised on the first getInstance call, so the instance is built lazily
     * with MyApp.app, which must be set by then for the success broadcast to work.
     */
    public static class SingleHolder {
        public static SystemMessageUtils INSTANCE = new SystemMessageUtils(MyApp.app);
    }

    public List<SystemMessage.Data.Banner> getBanners() {
        return banners;
    }

    public List<SystemMessage.Data.H5DoMain> getH5DoMains() {
        return h5DoMains;
    }

    public List<SystemMessage.Data.Notice> getNotices() {
        return notices;
    }

    public void getSystemMsg() {
        IoTVideoHttpSend.getInstance().getNotice(new SubscriberListener<SystemMessage>() {

            @Override
            public void onStart() {
                LogUtils.d(TAG, "get systemMsg start");
            }

            @Override
            public void onError(String s, Throwable t) {
                httpCount++;
                LogUtils.e(TAG, String.format("get systemMsg failed errorCode: %s,errorMsg:%s,httpCount:%s", s, t.toString(), httpCount));
                if (httpCount < MAX_HTTP_COUNT) {
                    getSystemMsg();
                } else {
                    httpCount = 0;
                }
            }

            @Override
            public void onNext(SystemMessage systemMessage) {
                LogUtils.d(TAG, "get systemMsg success:" + (systemMessage != null ? systemMessage.toString() : "message is null"));
                // A null message or missing data leaves the previous lists in place and sends no
                // broadcast. Otherwise all three lists are replaced with whatever the data holds,
                // null included.
                if (systemMessage != null && systemMessage.getData() != null) {
                    SystemMessage.Data data = systemMessage.getData();
                    SystemMessageUtils.this.h5DoMains = data.getH5DoMains();
                    SystemMessageUtils.this.banners = data.getBanners();
                    SystemMessageUtils.this.notices = data.getNotices();
                    //发送广播
                    mContext.sendBroadcast(new Intent("iot_get_system_message_success"));
                }
            }
        });
    }

    /**
     * Returns a new list of the non-null notices whose isShowOpt is 1, in cache order. The list is
     * empty, not null, when nothing is cached.
     */
    public List<SystemMessage.Data.Notice> getMainNotice() {
        List<SystemMessage.Data.Notice> mainNotices = new ArrayList<>();
        if (this.notices == null || this.notices.isEmpty()) {
            return mainNotices;
        }
        for (SystemMessage.Data.Notice notice : this.notices) {
            if (notice == null) {
                continue;
            }
            if (1 == notice.isShowOpt()) {
                mainNotices.add(notice);
            }
        }
        return mainNotices;
    }

    /**
     * Returns the URL of the first H5 domain tagged HelpHome, or null when none matches or nothing
     * is cached. The two getters below do the same for 4GHome and VasHome.
     */
    public String getHelpGrayLevel() {
        if (this.h5DoMains == null || this.h5DoMains.isEmpty()) {
            return null;
        }
        for (SystemMessage.Data.H5DoMain h5DoMain : this.h5DoMains) {
            if (h5DoMain != null && H5Tag.H5_HELP_HOME.equals(h5DoMain.getTag())) {
                return h5DoMain.getUrl();
            }
        }
        return null;
    }

    public String getFourCardGrayLevel() {
        if (this.h5DoMains == null || this.h5DoMains.isEmpty()) {
            return null;
        }
        for (SystemMessage.Data.H5DoMain h5DoMain : this.h5DoMains) {
            if (h5DoMain != null && H5Tag.FOUR_CARD_HOME.equals(h5DoMain.getTag())) {
                return h5DoMain.getUrl();
            }
        }
        return null;
    }

    public String getVasGrayLevel() {
        if (this.h5DoMains == null || this.h5DoMains.isEmpty()) {
            return null;
        }
        for (SystemMessage.Data.H5DoMain h5DoMain : this.h5DoMains) {
            if (h5DoMain != null && H5Tag.H5_VAS_HOME.equals(h5DoMain.getTag())) {
                return h5DoMain.getUrl();
            }
        }
        return null;
    }

    /**
     * @return tag 为 My 的 banner
     */
    public SystemMessage.Data.Banner getMyBanner() {
        if (this.banners == null || this.banners.isEmpty()) {
            return null;
        }
        for (SystemMessage.Data.Banner banner : this.banners) {
            if (banner != null && BannerTag.BANNER_MY.equals(banner.getTag())) {
                return banner;
            }
        }
        return null;
    }

    /**
     * Returns the first banner whose tag equals Home (case-sensitive), or null. getMyBanner and
     * getMainHeadBanner apply the same rule to their tags.
     */
    public SystemMessage.Data.Banner getHomeBanner() {
        if (this.banners == null || this.banners.isEmpty()) {
            return null;
        }
        for (SystemMessage.Data.Banner banner : this.banners) {
            if (banner != null && BannerTag.BANNER_HOME.equals(banner.getTag())) {
                return banner;
            }
        }
        return null;
    }

    /**
     * 获取首页顶部头图
     */
    public SystemMessage.Data.Banner getMainHeadBanner() {
        if (this.banners == null || this.banners.isEmpty()) {
            return null;
        }
        for (SystemMessage.Data.Banner banner : this.banners) {
            if (banner != null && BannerTag.BANNER_HOME_TOP.equals(banner.getTag())) {
                return banner;
            }
        }
        return null;
    }

    /**
     * Tag strings that H5 domain entries are matched against with equals.
     */
    public interface H5Tag {
        String FOUR_CARD_HOME = "4GHome";
        String H5_SYSTEM_MAINTANCE = "SysMaintance";
        String H5_VAS_HOME = "VasHome";
        String H5_APP_UPGRADE = "AppUpgrade";
        String H5_RENEW_TIPS = "RenewTips";
        String H5_HELP_HOME = "HelpHome";
    }

    /**
     * Banner_VAS_HOME holds the same text as H5Tag.H5_VAS_HOME, but it is matched against banners
     * rather than H5 domains.
     */
    public interface BannerTag {
        String Banner_VAS_HOME = "VasHome";
        String BANNER_HOME = "Home";
        String BANNER_MY = "My";
        String BANNER_HOME_TOP = "icon";
    }
}
