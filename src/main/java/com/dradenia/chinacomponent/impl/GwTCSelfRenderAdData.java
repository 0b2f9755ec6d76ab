package com.dradenia.chinacomponent.impl;

import com.dradenia.chinacomponent.listener.GwUnifiedAdData;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * A Tencent (GDT) self-render ad as a GwUnifiedAdData.
 */
public class GwTCSelfRenderAdData implements GwUnifiedAdData {
    /**
     * This holds the SDK object itself, so a destroy through any holder affects this wrapper.
     */
    public NativeUnifiedADData adData;

    public GwTCSelfRenderAdData(NativeUnifiedADData adData) {
        this.adData = adData;
    }
}
