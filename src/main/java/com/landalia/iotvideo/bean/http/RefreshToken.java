/*
 * Reads a token refresh reply: data binds to Data with the new accessToken and an int expireTime.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class RefreshToken extends HttpResult {

    @SerializedName(value = "data")
    public Data data;


    public static class Data {
        @SerializedName(value = "accessToken")
        public String accessToken;

        @SerializedName(value = "expireTime")
        public int expireTime;
    }
}
