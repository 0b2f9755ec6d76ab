/*
 * Enumerates SDK error codes, each pairing a number with a reason text, and some reasons hold a %s
 * slot that formatErrorReason fills. Enum constants are singletons, so text stored by
 * formatErrorReason is seen by every holder of that constant until the next call. errorCode and
 * errorReason are public and can be changed directly.
 */
package com.raltara.GWAdSDK.utils;

import android.text.TextUtils;

/**
 *@Description:错误码类
 */
public enum GwAdErrorCode {


    /**
     * Carries an empty reason text.
     */
    ERROR_CODE_0(0, ""),
    ERROR_CODE_1(1,"初始化信息获取失败"),
    ERROR_CODE_2(2,"服务器返回数据非法"),
    ERROR_CODE_3(3,"传入的广告位置参数为空"),
    ERROR_CODE_4(4,"广告位置类型参数为空"),
    ERROR_CODE_5(5,"广告信息为空"),
    ERROR_CODE_6(6,"广告位为空"),
    ERROR_CODE_7(7,"服务器返回数据为空"),
    ERROR_CODE_8(8, "初始化失败（没有可用的第三方的APPID）"),
    ERROR_CODE_9(9,"示例SDK APPID为空"),
    ERROR_CODE_10(10,"示例SDK 未初始化"),
    ERROR_CODE_11(11,"SDK没有在主线程初始化"),
    /**
     * Entries whose reason contains %s get their detail from formatErrorReason. For example,
     * ERROR_CODE_25.formatErrorReason("timeout") yields "TopOn广告加载异常(timeout)".
     */
    ERROR_CODE_12(12,"优量汇广告加载异常(%s)"),
    ERROR_CODE_13(13,"穿山甲广告加载异常(%s)"),
    ERROR_CODE_14(14,"Google广告加载异常(%s)"),
    ERROR_CODE_15(15,"不支持的广告源类型"),
    ERROR_CODE_16(16,"广告显示需要的ViewGroup为null"),
    ERROR_CODE_17(17,"当前版本不支持该类型的第三方广告SDK"),
    ERROR_CODE_18(18,"穿山甲banner广告渲染失败"),
    ERROR_CODE_19(19, "APPID 为空"),
    ERROR_CODE_20(20,"positionid为空"),
    ERROR_CODE_21(21,"加载广告发生异常"),
    ERROR_CODE_22(22,"从第三方平台下拉广告数据失败"),
    ERROR_CODE_23(23,"示例自建广告加载异常(%s)"),
    ERROR_CODE_24(24,"从平台未获取到广告数据"),
    ERROR_CODE_25(25,"TopOn广告加载异常(%s)"),

    ERROR_CODE_10027(10027, "解析参数失败"),
    ERROR_CODE_10028(10028, "请求已过期"),
    ERROR_CODE_10029(10029, "签名错误"),
    ERROR_CODE_10030(10030, "签名失败"),
    ERROR_CODE_10000(10000, "系统错误"),
    ERROR_CODE_10016(10016, "参数缺失"),
    ERROR_CODE_10017(10017, "参数 [参数名] 大小超出范围"),
    ERROR_CODE_10020(10020, "参数 [参数名] 不是数字"),
    ERROR_CODE_10031(10031, "请求头解析失败");


    //错误码
    public int errorCode;

     //错误原因
    public String errorReason;

    /**
     * Keeps the unformatted template, so later formatting never works on text that was already
     * filled in.
     */
    private final String errorReasonFormat;

    GwAdErrorCode(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.errorReasonFormat = errorReason;
    }

    /**
     * 描述：错误码格式化对应信息
     * @param errorReason
     * @return
     */
    public GwAdErrorCode formatErrorReason(String errorReason) {
        String errorReasonString = null;
        try {
            // For a template without %s, String.format ignores the extra argument and returns the
            // template unchanged. A formatting exception leaves errorReason as it was.
            errorReasonString = String.format(this.errorReasonFormat, errorReason);
        } catch (Exception e) {
            errorReasonString = null;
        }

        // Rejects a result made only of digits. Formatting always starts from the original
        // template, so each call replaces the text left by an earlier call.
        if (errorReasonString != null && !TextUtils.isDigitsOnly(errorReasonString)) {
            this.errorReason = errorReasonString;
        }
        return this;
    }

    /**
     * 描述：获取错误码
     * @return
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 描述：获取错误信息描述
     * @return
     */
    public String getErrorReason() {
        return errorReason;
    }

   @Override
    public String toString() {
        return "errorCode=" + errorCode +
                "; errorReason='" + errorReason;
    }
}
