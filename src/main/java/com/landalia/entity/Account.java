/*
 * Holds one account's login and session data in public fields, filled through either constructor
 * or directly. reserve is used as a bit set: setReserve turns on one bit and isInitPwd tests bit
 * 0.
 */
package com.landalia.entity;

public class Account {
    public String three_number;

    public String email;
    public String phone;
    public String sessionId;
    public String rCode1;
    public String rCode2;
    public String accessKey;

    public String countryCode;

    public String logintype;
    public String wxnickname;
    public String wxheadimgurl;
    public String autoid;


    public String SessionId2;

    /**
     * Static, so each value is shared by every account rather than stored per instance.
     */
    public static String isAutoRegister = "1";
    public static String isNotAutoRegister = "0";

    public int expireTime;

    public String nickName;

    /**
     * -1 has every bit set in two's complement, so a new account reports isInitPwd true, and
     * setReserve leaves it unchanged until reserve is replaced.
     */
    public int reserve = -1;

    public String emailValided;

    public String iotVideoAccessId;
    public String iotVideoAccessToken;



    /**
     * Its members are compile-time constants, so they can be read as Account.LoginType.X without
     * any Account instance.
     */
    public class LoginType {
        public static final String JWLOGIN_TYPE="0";
        public static final String WXLOGIN_TYPE="1";
        public static final String FBLOGIN_TYPE="2";
        public static final String LINELOGIN_TYPE="3";
    }

    public boolean isInitPwd() {
        // Tests bit 0 only: reserve 4 (binary 100) gives false, 5 gives true.
        return (reserve & 1) == 1;
    }

    public void setReserve(int deviceTag) {
        // Only sets bits, never clears them: reserve 4 with deviceTag 0 becomes 5. Java uses only
        // the low five bits of the shift count, so deviceTag 32 acts like 0.
        reserve |= (1 << deviceTag);
    }

    @Override
    public String toString() {
        // Leaves out expireTime, nickName and the two iotVideo access fields.
        return "Account{" +
                "three_number='" + three_number + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", SessionId2='" + SessionId2 + '\'' +
                ", rCode1='" + rCode1 + '\'' +
                ", rCode2='" + rCode2 + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", logintype='" + logintype + '\'' +
                ", wxnickname='" + wxnickname + '\'' +
                ", wxheadimgurl='" + wxheadimgurl + '\'' +
                ", autoid='" + autoid + '\'' +
                ", reserve=" + reserve +
                ", emailValided='" + emailValided + '\'' +
                '}';
    }

    public Account() {
    }


    /**
     * Leaves reserve at its default -1, while the longer constructor replaces it with the caller's
     * value.
     */
    public Account(String three_number, String email, String numberID, String sessionId, String rCode1, String rCode2, String countryCode, String sessionId2) {
        this.three_number = three_number;
        this.email = email;
        // The numberID argument is stored in phone, here and in the longer constructor.
        this.phone = numberID;
        this.sessionId = sessionId;
        this.rCode1 = rCode1;
        this.rCode2 = rCode2;
        this.countryCode = countryCode;
        SessionId2 = sessionId2;

    }


    public Account(String three_number, String email, String numberID, String sessionId, String rCode1, String rCode2, String countryCode, String logintype,
                   String wxnickname, String wxheadimgurl, String autoid, String sessionId2,int reserve,String nickname,String emailValided) {
        this.three_number = three_number;
        this.email = email;
        this.phone = numberID;
        this.sessionId = sessionId;
        this.rCode1 = rCode1;
        this.rCode2 = rCode2;
        this.countryCode = countryCode;
        this.logintype = logintype;
        this.wxnickname = wxnickname;
        this.wxheadimgurl = wxheadimgurl;
        this.autoid = autoid;
        SessionId2 = sessionId2;
        this.reserve=reserve;
        this.nickName=nickname;
        this.emailValided=emailValided;
    }
}
