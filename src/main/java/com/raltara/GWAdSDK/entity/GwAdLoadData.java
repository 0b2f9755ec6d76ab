/*
 * Base ad handle whose destoryAd and resumeAd do nothing, so subclasses supply the real work.
 */
package com.raltara.GWAdSDK.entity;

public class GwAdLoadData {

    public void destoryAd(){

    }
    public void resumeAd(){

    }
}
