/*
 * Profile fields parsed from the answer; errcode has no getter and there is no errmsg, so only the
 * field itself shows an error.
 */
package com.cydara.entity;

/**
 * WeChat user profile (sns/userinfo).
 */
public class WeChatInfo {
    public String openid;
    public String nickname;
    public int sex;
    public String headimgurl;
    public String unionid;
    public int errcode;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
