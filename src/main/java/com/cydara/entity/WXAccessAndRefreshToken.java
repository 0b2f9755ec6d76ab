/*
 * A plain holder filled from the JSON answer, not an HttpResult; errcode and errmsg carry an
 * error, so getErrcode should be checked before the tokens are used.
 */
package com.cydara.entity;

/**
 * WeChat OAuth token answer (sns/oauth2/access_token and refresh_token).
 */
public class WXAccessAndRefreshToken {
    public String access_token;
    /**
     * The token's lifetime in seconds, as OAuth 2.0 defines expires_in.
     */
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public int errcode;
    public String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }
}
