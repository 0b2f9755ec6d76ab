package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for Facebook Login's LoginResult (see LoginManager): the access token of a sign-in. */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
