/*
 * Carries an account's email, country code, phone number and email-validation value alongside the
 * fields inherited from HttpResult, as public fields with matching accessors and a toString that
 * puts the parent's text first.
 */
package com.cydara.entity;

public class AccountInfoResult extends HttpResult {

    public String Email;
    public String CountryCode;
    public String PhoneNO;
    public String EmailValided;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    /**
     * This getter and setPhone below read and write the PhoneNO field despite the shorter name.
     */
    public String getPhone() {
        return PhoneNO;
    }

    public void setPhone(String PhoneNO) {
        this.PhoneNO = PhoneNO;
    }

    public String getEmailValided() {
        return EmailValided;
    }

    public void setEmailValided(String EmailValided) {
        this.EmailValided = EmailValided;
    }

    @Override
    public String toString() {
        return "AccountInfoResult{" +
                super.toString() +
                "Email='" + Email + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                ", PhoneNO='" + PhoneNO + '\'' +
                ", EmailValided='" + EmailValided + '\'' +
                '}';
    }
}
