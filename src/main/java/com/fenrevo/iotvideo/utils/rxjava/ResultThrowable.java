package com.fenrevo.iotvideo.utils.rxjava;

/**
 * Error carried through an Rx chain with the SDK error code.
 */
public class ResultThrowable extends Throwable {
    /**
     * Extends Throwable directly, so catch (Exception) blocks do not catch it.
     */
    public int code;

    public ResultThrowable(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
