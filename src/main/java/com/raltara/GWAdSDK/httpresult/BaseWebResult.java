package com.raltara.GWAdSDK.httpresult;

/**
 * Common part of every answer of the ad server: code (0 means success) and msg.
 */
public class BaseWebResult {

    /**
     * Filled by Gson from the JSON field of the same name.
     */
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
