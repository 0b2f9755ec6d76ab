/*
 * Groups fixed string values into nested classes by role: message types, page names, dialog types,
 * ways to go back, pay types, screen orientations, key names and options. The classes hold only
 * constants.
 */
package com.landalia.entity;

public class PostMsgType {

    /**
     * Values for a message's type. PAY and CLOSE reuse the same text as PageName.PAY and
     * Option.CLOSE, so a string alone does not show which group it came from.
     */
    public static class MesgType{
        public static final String TRANSFER = "transfer";
        public static final String CONFIGURATION = "configuration";
        public static final String PAGE = "page";
        public static final String SHOW_DIALOG_VIEW = "showDialog";
        public static final String CLOSE = "close";
        public static final String OPEN_IN_VIEW = "openview";
        public static final String VALIDATION_TENCENT = "validationTencent";
        public static final String PAY = "pay";
        public static final String SHARE = "share";
        public static final String OPENNATIVEDCIM = "openNativeDCIM";
        public static final String OPENWXMINIPROGRAM = "openWXMiniProgram";
        public static final String OPENURLINNATIVE = "openUrlInNative";
        public static final String MOBILELOGINVERIFY = "mobileloginVerify";
        public static final String SENDVERIFYCODE = "sendVerifyCode";
        public static final String NOTIFICATION_OPERATION = "notificationOperation";
    }

    public static class PageName{
        public static final String LIVE = "live";
        public static final String PAY = "pay";
        public static final String PAY_RESULT = "payResult";
    }

    public static class DialogType{
        public static final String SAVE_IMAGE = "saveImage";
    }

    public static class BackWay{
        public static final String BACK = "back";
        public static final String EXIT_WEBVIEW = "exitWebView";
        public static final String REDIRECT = "redirect";
    }

    public static class PayType{
        public static final String WX = "WX";
        public static final String ALI = "Ali";
    }

    /**
     * Orientation values are lowercase words, so comparisons must match case exactly.
     */
    public static class Orientation{
        public static final String PORTRAIT = "portrait";
        public static final String LANDSCAPE = "landscape";
    }

    /**
     * These are plain string constants; KEY_UNDEFINED is the literal word "undefined", not a Java
     * null.
     */
    public static class Constants{
        public static final String KEY_OPTION = "option";
        public static final String KEY_UNDEFINED = "undefined";
    }

    public static class Option{
        public static final String TOAST = "toast";
        public static final String CLOSE = "close";
    }

}
