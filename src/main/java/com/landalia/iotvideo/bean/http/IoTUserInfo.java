/*
 * Reads an IoT user lookup: data binds to Account, with userId and the remarkName key read into
 * name.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class IoTUserInfo extends HttpResult {

    @SerializedName(value = "data")
    public Account account;

    public static class Account {
        @SerializedName(value = "userId")
        public String userId;
        @SerializedName(value = "remarkName")
        public String name;
    }
}
