/*
 * Reads the device owner reply: data binds to Master, with userId and the nick key read into
 * nickName.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class DeviceMaster extends HttpResult {

    @SerializedName(value = "data")
    public Master master;

    public static class Master {
        @SerializedName(value = "userId")
        public String userId;
        @SerializedName(value = "nick")
        public String nickName;
    }
}
