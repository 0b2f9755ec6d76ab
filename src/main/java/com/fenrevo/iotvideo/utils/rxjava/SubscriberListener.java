package com.fenrevo.iotvideo.utils.rxjava;

import com.google.gson.JsonObject;

/**
 * Callback of an HTTP-via-P2P web api request; the reply is the response JSON.
 */
public interface SubscriberListener {
    /**
     * Optional: implementations need only onSuccess and onFail.
     */
    default void onStart() {
    }

    void onSuccess(JsonObject response);

    void onFail(Throwable e);
}
