package com.raltara.GWAdSDK.exception;

/**
 * description:    广告操作的异常类型
 */

public class LoadAdException {

}
