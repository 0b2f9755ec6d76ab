package com.cydara.entity;

import java.util.List;

/**
 * Banners of the device list footer (DEVB); only banners with a positive hot value are shown.
 */
public class BannerListResult extends HttpResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<DEVBBean> DEVB;

        public List<DEVBBean> getDEVB() {
            return DEVB;
        }

        /**
         * Sorted by hot value, lowest first.
         */
        public static class DEVBBean implements Comparable<DEVBBean> {
            public int hotValue;
            public String filePath;
            public String redirectUrl;

            public int getHotValue() {
                return hotValue;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getRedirectUrl() {
                return redirectUrl;
            }

            @Override
            public int compareTo(DEVBBean o) {
                // Integer.compare cannot overflow, unlike a subtraction. An ascending sort puts
                // the hottest banner last. Equal values compare as 0, and a stable sort keeps
                // their order.
                return Integer.compare(hotValue, o.hotValue);
            }
        }
    }
}
