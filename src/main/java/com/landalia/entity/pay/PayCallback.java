package com.landalia.entity.pay;

/**
 * Result of a payment started through the payment library.
 */
public interface PayCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onError(String errorCode, Throwable throwable);

    /**
     * Spelled onCancle; implementers must override it under that name.
     */
    void onCancle();
}
