package com.cydara.entity;

/**
 * Answer of the value-added-service (cloud storage) server: error_code plus a typed data part.
 */
public class VasBaseResult<T> extends HttpResult {
    /**
     * T is the payload type of each call. The status fields come from HttpResult.
     */
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VasBaseResult{" + super.toString() + ", data=" + data + '}';
    }
}
