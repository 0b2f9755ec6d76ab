/*
 * Holds a login answer from either server in one object: the HttpResult fields tell success, the
 * top-level fields hold the account server's session, and the nested DataBean holds the cloud
 * side. Which part is filled depends on which server answered, so the other part can be null.
 */
package com.cydara.entity;

import java.io.Serializable;

/**
 * Login answer. The account server fills the top-level ids (all numeric strings; together they
 * make the VAS token); the IoT cloud fills data. Passed between screens as a Serializable extra.
 */
public class LoginResult extends HttpResult implements Serializable {
    public String UserID;
    public String SessionID;
    public String SessionID2;
    public String P2PVerifyCode1;
    public String P2PVerifyCode2;
    public String Email;
    public String PhoneNO;
    public String CountryCode;
    public String NickName;
    /**
     * Null when only the account server answered; setData lets it be filled after parsing.
     */
    public DataBean data;

    public String getUserID() {
        return UserID;
    }

    public String getSessionID() {
        return SessionID;
    }

    public String getSessionID2() {
        return SessionID2;
    }

    public String getP2PVerifyCode1() {
        return P2PVerifyCode1;
    }

    public String getP2PVerifyCode2() {
        return P2PVerifyCode2;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhoneNO() {
        return PhoneNO;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getNickName() {
        return NickName;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Leaves out SessionID2, both verify codes, Email, PhoneNO and CountryCode, so logged output
     * shows only the ids and the nick name.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                super.toString() +
                ", UserID='" + UserID + '\'' +
                ", SessionID='" + SessionID + '\'' +
                ", NickName='" + NickName + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * IoT cloud credentials and the third-party profile.
     */
    public static class DataBean implements Serializable {
        /**
         * IoTVideoSdk.register takes the access id as a long, so this text must be parsed as a
         * number before it is passed on.
         */
        public String accessId;
        public String accessToken;
        public long expireTime;
        public String unionIdToken;
        public String headUrl;
        /**
         * The starting -1 has every bit set, bit 0 included, so code that tests bit 0 must check
         * for -1 first to tell an unset value apart.
         */
        public int reserve = -1; // the account's flags, kept as Account.reserve (bit 0: it has a login password)

        public String getAccessId() {
            return accessId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getUnionIdToken() {
            return unionIdToken;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        /**
         * Leaves accessToken and unionIdToken out of the text, so logging the result does not
         * print them.
         */
        @Override
        public String toString() {
            return "DataBean{accessId='" + accessId + "', expireTime=" + expireTime + ", headUrl='" + headUrl + "'}";
        }
    }
}
