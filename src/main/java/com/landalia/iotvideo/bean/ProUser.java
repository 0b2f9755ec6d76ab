/*
 * Gson model of the user section. It holds one "_buildIn" entry whose "val" object carries the
 * push switch, nickname and no-disturb setting, next to an int "t".
 */
package com.landalia.iotvideo.bean;

import com.google.gson.annotations.SerializedName;

public class ProUser {
    @SerializedName("_buildIn")
    public BuildInPro buildIn;

    public static class BuildInPro {
        @SerializedName("val")
        public Value value;
        @SerializedName("t")
        public int t;

        @Override
        public String toString() {
            return "BuildInPro{" +
                    "value=" + value +
                    ", t=" + t +
                    '}';
        }

        /**
         * Here the values sit under "val" rather than "stVal" or "setVal". Missing ints default to
         * 0 and a missing nickName stays null.
         */
        public static class Value {
            @SerializedName("almEvtPushEna")
            public int alarmPushEnable; //推送开关
            @SerializedName("nickName")
            public String nickName; //设备昵称

            @SerializedName("almEvtNoDisturb")
            public int almEvtNoDisturb;

            @Override
            public String toString() {
                return "Value{" +
                        "alarmPushEnable=" + alarmPushEnable +
                        ", nickName='" + nickName + '\'' +
                        '}';
            }
        }
    }
}
