/*
 * Helpers that adapt Tencent ad SDK objects to this SDK's own types. One folds an AdError's code
 * and message into the reason of a GwAdErrorCode. The other wraps each native unified ad item as a
 * GwUnifiedAdData.
 */
package com.dradenia.chinacomponent.utils;

import com.dradenia.chinacomponent.impl.GwTCSelfRenderAdData;
import com.dradenia.chinacomponent.listener.GwUnifiedAdData;
import com.raltara.GWAdSDK.utils.GwAdErrorCode;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class ChinaUtils {
    public static final String TAG = "ChinaUtils";

    /**
     * Returns null when either argument is null. Otherwise the reason reads
     * "tecentErrorCode:<code>; tecentErrorMsg:<msg>" and is passed to formatErrorReason, whose
     * result is returned.
     */
    public static GwAdErrorCode getFormatTCErrorInfo(GwAdErrorCode errorCode, AdError adError){
        if(errorCode==null || adError ==null){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("tecentErrorCode:");
        builder.append(adError.getErrorCode());
        builder.append("; tecentErrorMsg:");
        builder.append(adError.getErrorMsg());
        return errorCode.formatErrorReason(builder.toString());
    }

    public static List<GwUnifiedAdData> tcUnifiedDataToGwUnifiedData(List<NativeUnifiedADData> adDataList){
        // The result is never null: null or empty input gives a new empty list, and null items are
        // skipped below, so [a, null, b] yields two wrappers.
        if(adDataList == null || adDataList.size()==0){
            return new ArrayList<>();
        }
        List<GwUnifiedAdData> unifiedAdDataList = new ArrayList<>();
        for(NativeUnifiedADData data : adDataList){
            if(data == null){
                continue;
            }
            unifiedAdDataList.add(new GwTCSelfRenderAdData(data));
        }
        return unifiedAdDataList;
    }

}
