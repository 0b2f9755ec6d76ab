package com.landalia.data;

/**
 * A WeChat login record: the WeChat identity and the app account it is bound to.
 */
public class WeChatLoginRec {
    /**
     * Plain record with public fields and no accessors; unset fields stay null, and id stays 0.
     */
    public int id;
    public String jwlogintype;
    public String unionId;
    public String jwcontactid;
    public String jwemail;
    public String jwcountrycode;
    public String jwphoneno;
    public String jwautoid;
    public String nickname;
    public String headimageurl;
}
