/*
 * Reads a device's share list. data binds to GuestList, which holds a guest count and a list of
 * Guest entries with an id, remark name, head image URL and share time.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.util.List;

public class IoTShareList extends HttpResult {

    @SerializedName(value = "data")
    public GuestList data;

    public static class GuestList {
        /**
         * Read from its own key, separately from guestList; nothing here keeps the two in step.
         */
        @SerializedName(value = "guestCount")
        public int guestCount;

        @SerializedName(value = "guestList")
        public List<Guest> guestList;

        public static class Guest {
            @SerializedName(value = "guestId")
            public String guestId;
            @SerializedName(value = "remarkName")
            public String remarkName;
            @SerializedName(value = "headUrl")
            public String headUrl;
            @SerializedName(value = "shareTime")
            public long shareTime;
        }
    }
}
