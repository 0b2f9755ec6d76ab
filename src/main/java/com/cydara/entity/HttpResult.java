package com.cydara.entity;

import java.io.Serializable;

/**
 * Base of every server answer. The account server sends error_code (a numeric string, "0" is
 * success) and error; the IoT and notice servers send code (0 is success) and msg.
 */
public class HttpResult implements Serializable {
    /**
     * error_code is a numeric string, so compare it with "0" as text or parse it first.
     */
    public String error_code;
    public String error;
    /**
     * code defaults to 0 when absent, so an account-server answer also reads as code 0. Check the
     * field of the server that actually answered.
     */
    public int code;
    public String msg;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "error_code='" + error_code + '\'' +
                ", error='" + error + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
