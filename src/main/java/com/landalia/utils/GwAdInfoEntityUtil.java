/*
 * Pulls promotion fields out of an ad entity's data. One reads the title, the other scans the link
 * URL's query pairs. Both return an empty string, never null, when the entity, its data or the
 * wanted value is absent, and they log each result.
 */
package com.landalia.utils;

import android.util.Log;

import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;

public class GwAdInfoEntityUtil {
    public static final String TAG = "GwAdInfoEntityUtil";

    public static String parsePromotionId(GwAdInfoEntity gwAdInfoEntity) {
        if (gwAdInfoEntity != null) {
            GwAdInfoEntity.DataBean data = gwAdInfoEntity.getData();
            if (data != null) {
                Log.d(TAG, "parsePromotionId data:" + data.getTitle());
                // The promotion ID is the ad title itself, not a value parsed from the link.
                return data.getTitle();
            }
        }
        Log.d(TAG, "parsePromotionId data");
        return "";
    }

    public static String parsePromotionName(GwAdInfoEntity gwAdInfoEntity) {
        String linkUrl;
        if (gwAdInfoEntity != null) {
            GwAdInfoEntity.DataBean data = gwAdInfoEntity.getData();
            if (data != null && (linkUrl = data.getLinkUrl()) != null) {
                // For "a=1&promotionId=77" the segments are "a=1" and "promotionId=77", and the
                // second one yields "77".
                String[] split = linkUrl.split("&");
                if (split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        String str = split[i];
                        // The first "&" segment containing "promotionId" wins. A segment without
                        // "=" or with an empty value yields "".
                        if (str.contains("promotionId")) {
                            // Only the text between the first and second "=" is returned:
                            // "promotionId=7=x" gives "7". The contains test also accepts a
                            // segment in which "promotionId" is part of a longer key.
                            String[] split2 = str.split("=");
                            if (split2.length < 2) {
                                Log.d(TAG, "parsePromotionName data");
                                return "";
                            }
                            Log.d(TAG, "parsePromotionName data:" + split2[1]);
                            return split2[1];
                        }
                    }
                }
            }
        }
        Log.d(TAG, "parsePromotionName data");
        return "";
    }
}
