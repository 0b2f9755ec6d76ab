package com.cydara.entity;

/**
 * Answer of the SIM-card charge server: error 0 is success, data is the payload (a user token
 * after mobile login).
 */
public class ChargeHttpResult<T> {
    /**
     * This is not an HttpResult. Its error is an int where 0 means success, while HttpResult.error
     * is a string.
     */
    public int error;
    public String message;
    public T data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ChargeHttpResult{error=" + error + ", message='" + message + "', data=" + data + '}';
    }
}
