/*
 * Runtime exception whose message is either the given text or an integer result code in decimal
 * form, such as "404".
 */
package com.cydara.utils;

public class ApiException extends RuntimeException {
    public ApiException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public static String getApiExceptionMessage(int resultCode) {
        String status = String.valueOf(resultCode);
        return status;
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
