package com.cydara.subscribers;

/**
 * Callbacks of one server request: onStart on the main thread when it is sent, then either onNext
 * with the parsed answer or onError with the numeric error code as a string.
 */
public interface SubscriberListener<T>
{
    void onStart();

    void onNext(T t);

    /**
     * error_code is numeric but passed as a string, so compare it as text or parse it first.
     */
    void onError(String error_code, Throwable throwable);
}
