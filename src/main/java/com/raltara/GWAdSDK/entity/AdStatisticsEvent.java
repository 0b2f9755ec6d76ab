package com.raltara.GWAdSDK.entity;

/**
 * description:    广告事件枚举类，表示不同的事件类型
 */
public enum AdStatisticsEvent {

    //广告开始加载
    ON_START_LOAD,
    //广告加载异常
    ON_LOAD_ERROR,
    //广告加载成功
    ON_LOAD_SUCCESS,
    //广告展示成功
    ON_SHOW_AD
}
