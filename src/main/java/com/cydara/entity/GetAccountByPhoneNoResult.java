/*
 * Holds the account returned by a phone number lookup. It carries ID, VKey, PhoneNo and
 * CountryCode strings on top of the HttpResult base fields, each with a plain getter and setter.
 */
package com.cydara.entity;

/**
 * 通过手机号获取用户信息结果
 */
public class GetAccountByPhoneNoResult extends HttpResult {

    public String ID;
    public String VKey;
    public String PhoneNo;
    public String CountryCode;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getVKey() {
        return VKey;
    }

    public void setVKey(String VKey) {
        this.VKey = VKey;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String PhoneNo) {
        this.PhoneNo = PhoneNo;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    @Override
    public String toString() {
        // Prints only the four subclass fields. Unlike several sibling results, it does not
        // include super.toString().
        return "GetAccountByPhoneNoResult{" +
                "ID='" + ID + '\'' +
                ", VKey='" + VKey + '\'' +
                ", PhoneNo='" + PhoneNo + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                '}';
    }
}
