package com.cydara.entity;

/**
 * WeChat cgi-bin/token answer, used to send subscribe messages.
 */
public class WXSubscribeAccessToken {
    public String access_token;
    /**
     * expires_in is in seconds. errcode is 0 when WeChat sends none.
     */
    public int expires_in;
    public int errcode;
    public String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public int getErrcode() {
        return errcode;
    }
}
