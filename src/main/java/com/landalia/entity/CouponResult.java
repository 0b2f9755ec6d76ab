/*
 * Gson reads the response's data object into coupon, renaming cornerUrl and countReceived to
 * couponUrl and couponCount; the other response fields come from HttpResult.
 */
package com.landalia.entity;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class CouponResult extends HttpResult {

    @SerializedName("data")
    public Result coupon;

    public static class Result {
        @SerializedName("cornerUrl")
        public String couponUrl;
        @SerializedName("countReceived")
        public int couponCount;
    }

}
