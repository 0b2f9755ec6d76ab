package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

import stubs.server.ThirdPartySignIn;

/**
 * Stand-in for Facebook Login's LoginManager (Facebook's sign-in service can't be had here): logging in asks the
 * sign-in service stand-in (stubs.server.ThirdPartySignIn) for the person signed in to Facebook on the phone and
 * hands the registered callback their access token on the main thread, or onCancel when nobody is signed in. No
 * Facebook screen is shown, so the answer comes straight to the callback, not through onActivityResult.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback manager is ignored here; Facebook's LoginManager registers the callback with
     * it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> to = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] token = ThirdPartySignIn.authorise("facebook");
            if (token == null) to.onCancel();
            else to.onSuccess(new LoginResult(new AccessToken(token[0], token[1])));
        });
    }
}
