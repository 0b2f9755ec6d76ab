package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.SingleEmitter;

/**
 * A pending SDK request: its message id, the timestamp sent in its header, the emitter waiting
 * for the reply and the caller's listener.
 */
public class ResultEmitter<T> {
    public long messageId;
    public long timeStamp;
    /**
     * Set only by the constructor that takes a path, and null otherwise.
     */
    public String path;
    /**
     * False when created through the constructors that do not take it.
     */
    public boolean response;
    public SingleEmitter<T> emitter;
    public IResultListener<T> listener;

    public ResultEmitter(long messageId, long timeStamp, SingleEmitter<T> emitter, IResultListener<T> listener) {
        this(messageId, timeStamp, false, emitter, listener);
    }

    public ResultEmitter(long messageId, long timeStamp, boolean response, SingleEmitter<T> emitter,
                         IResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.response = response;
        this.emitter = emitter;
        this.listener = listener;
    }

    public ResultEmitter(long messageId, String path, long timeStamp, SingleEmitter<T> emitter,
                         IResultListener<T> listener) {
        this(messageId, timeStamp, false, emitter, listener);
        this.path = path;
    }
}
