/*
 * Lets code written against IResultListener subscribe to an RxJava Single: subscribing reports
 * start, and the Single's single outcome is reported as success or as an error with a code.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Passes a Single's outcome to an IResultListener; errors other than ResultThrowable get code -1.
 */
public class ResultObserver<T> implements SingleObserver<T> {
    public IResultListener<T> listener;

    public ResultObserver(IResultListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Every callback checks for a null listener, so an observer built without one just drops
        // the events.
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onSuccess(T t) {
        if (listener != null) {
            listener.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener == null) {
            return;
        }
        if (e instanceof ResultThrowable) {
            // The message is passed on unchanged; for a plain Throwable it can be null.
            listener.onError(((ResultThrowable) e).code, e.getMessage());
        } else {
            listener.onError(-1, e.getMessage());
        }
    }
}
