package com.facebook;

/** Stand-in for the Facebook SDK's AccessToken (see com.facebook.login.LoginManager): the token and its user id. */
public class AccessToken {
    private final String token, userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
