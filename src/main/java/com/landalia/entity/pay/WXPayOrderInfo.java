/*
 * Holds one payment order as the server sends it: a mutable bean of text fields, each with a
 * getter and setter, for the payment library to read.
 */
package com.landalia.entity.pay;

/**
 * A WeChat Pay order as returned by the server, handed to the payment library.
 */
public class WXPayOrderInfo {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * Named packageX because package is a reserved word in Java and cannot name a field.
     */
    public String packageX;
    public String noncestr;
    public String timestamp;
    /**
     * Kept as given; nothing in this class computes or checks the signature.
     */
    public String sign;

    public String getAppid() { return appid; }
    public void setAppid(String appid) { this.appid = appid; }
    public String getPartnerid() { return partnerid; }
    public void setPartnerid(String partnerid) { this.partnerid = partnerid; }
    public String getPrepayid() { return prepayid; }
    public void setPrepayid(String prepayid) { this.prepayid = prepayid; }
    public String getPackageX() { return packageX; }
    public void setPackageX(String packageX) { this.packageX = packageX; }
    public String getNoncestr() { return noncestr; }
    public void setNoncestr(String noncestr) { this.noncestr = noncestr; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
