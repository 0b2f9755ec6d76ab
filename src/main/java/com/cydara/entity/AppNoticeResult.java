/*
 * One answer of the notice server: code and msg from HttpResult, plus the list of notices.
 */
package com.cydara.entity;

import java.util.List;

/**
 * Public notices. noticeType 1 shows content as text, 2 opens url.
 */
public class AppNoticeResult extends HttpResult {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int noticeType;
        /**
         * Declared as Object, so whatever JSON value arrives is kept as parsed; callers must check
         * its type before using it as text.
         */
        public Object content;
        public String url;

        public int getNoticeType() {
            return noticeType;
        }

        public Object getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
