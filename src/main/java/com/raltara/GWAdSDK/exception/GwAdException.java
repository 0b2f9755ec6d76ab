/*
 * Checked exception carrying only a message string, passed on to Exception.
 */
package com.raltara.GWAdSDK.exception;

public class GwAdException extends Exception{

    public GwAdException(String message){
        super(message);
    }
}
