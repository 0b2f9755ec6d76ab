package com.facebook;

/** Stand-in for the Facebook SDK's FacebookCallback (see com.facebook.login.LoginManager). */
public interface FacebookCallback<RESULT> {
    /**
     * Facebook's FacebookCallback also declares onError; this one does not.
     */
    void onSuccess(RESULT result);

    void onCancel();
}
