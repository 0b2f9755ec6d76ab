package com.fenrevo.iotvideo.utils.rxjava;

/**
 * Result callback of an SDK request: onStart when it is sent, then onSuccess or onError.
 */
public interface IResultListener<T> {
    void onStart();

    void onSuccess(T t);

    /**
     * errorCode is -1 when ResultObserver receives an error that is not a ResultThrowable.
     */
    void onError(int errorCode, String errorMsg);
}
