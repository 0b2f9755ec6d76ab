package com.landalia.listener;

/**
 * Progress of a request: started, failed with an error code, completed.
 */
public interface BaseListener {
    void onStart();

    void onError(String errorCode, Throwable throwable);

    void onCompleted();
}
