package com.cydara.entity;

/**
 * Answer of WeChat's API: errcode 0 is success.
 */
public class HttpWXResult extends HttpResult {
    /**
     * errcode defaults to 0 when absent, so an answer without it reads as success.
     */
    public int errcode;
    public String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
