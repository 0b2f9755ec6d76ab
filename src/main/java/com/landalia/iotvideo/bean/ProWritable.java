/*
 * Gson model of the writable section, where each property is an object with its value under
 * "setVal" and an int under "t". Plain int settings share WriteIntValue. The recording, guard,
 * video, alarm, cloud storage, time zone and light schedule entries each nest their own value
 * types. The Plan and Plan.Time classes are reused: RecordParam and GuardParam each hold a Plan
 * with start and end times, and the light schedule slots use Plan.Time directly. Plan's setters
 * let callers fill in a schedule in code.
 */
package com.landalia.iotvideo.bean;

import com.google.gson.annotations.SerializedName;

public class ProWritable {
    @SerializedName("_cloudStoage")
    public CloudStoageBean cloudStroage;
    @SerializedName("_otaMode")
    public WriteIntValue otaMode;
    @SerializedName("_logLevel")
    public WriteIntValue logLevel;
    @SerializedName("timeZone")
    public TimeZone timeZone;
    @SerializedName("volume")
    public WriteIntValue volume;
    /**
     * The Java field rtspEnable is bound to the JSON key "onvifEn", so code working with the raw
     * payload must use that key.
     */
    @SerializedName("onvifEn")
    public WriteIntValue rtspEnable;
    @SerializedName("recordParm")
    public RecordParam recordParam;
    @SerializedName("csVideoRes")
    public WriteIntValue recordRes;
    @SerializedName("guardParm")
    public GuardParam guardParm;
    @SerializedName("antiFlick")
    public WriteIntValue antiFlick;

    @SerializedName("videoParm")
    public VideoParam videoParam;

    @SerializedName("_almEvtSetting")
    public AlmEvtSetting almEvtSetting;

    @SerializedName("whiteLightCtrl")
    public WriteIntValue whiteLightCtrl;

    @SerializedName("whiteLightPlan")
    public WhiteLightPlan whiteLightPlan;

    @Override
    public String toString() {
        return "ProWritable{" +
                "cloudStroage=" + cloudStroage +
                ", otaMode=" + otaMode +
                ", logLevel=" + logLevel +
                ", timeZone=" + timeZone +
                ", volume=" + volume +
                ", rtspEnable=" + rtspEnable +
                ", recordParam=" + recordParam +
                ", recordRes=" + recordRes +
                ", guardParm=" + guardParm +
                ", antiFlick=" + antiFlick +
                ", videoParam=" + videoParam +
                ", almEvtSetting=" + almEvtSetting +
                ", whiteLightCtrl=" + whiteLightCtrl +
                ", whiteLightPlan=" + whiteLightPlan +
                '}';
    }

    /**
     * Declares named int values -1, 0 and 1. This class only declares them and never compares
     * lightPlan against them.
     */
    public static class WhiteLightPlan {
        public static final int NOT_SUPPORT = -1;
        public static final int CLOSE_PLAN = 0;
        public static final int OPEN_PLAN = 1;
        @SerializedName("t")
        public int time;
        @SerializedName("setVal")
        public LightPlan lightPlan;

        @Override
        public String toString() {
            return "WhiteLightPlan{" +
                    "lightPlan=" + lightPlan +
                    ", time=" + time +
                    '}';
        }

        /**
         * Six fixed slots keyed plan1 to plan6, plus an int "planEn". Slots absent from the
         * payload stay null, so loops over them need null checks.
         */
        public static class LightPlan {
            @SerializedName("planEn")
            public int planEn;
            @SerializedName("plan1")
            public Plan plan1;
            @SerializedName("plan2")
            public Plan plan2;
            @SerializedName("plan3")
            public Plan plan3;
            @SerializedName("plan4")
            public Plan plan4;
            @SerializedName("plan5")
            public Plan plan5;
            @SerializedName("plan6")
            public Plan plan6;

            @Override
            public String toString() {
                return "LightPlan{" +
                        "planEn=" + planEn +
                        ", plan1=" + plan1 +
                        ", plan2=" + plan2 +
                        ", plan3=" + plan3 +
                        ", plan4=" + plan4 +
                        ", plan5=" + plan5 +
                        ", plan6=" + plan6 +
                        '}';
            }

            /**
             * A slot stores one point in time as ProWritable.Plan.Time, plus an int "enable" flag
             * and an int read from the "action" key into openLight.
             */
            public static class Plan {
                @SerializedName("enable")
                public int enable;
                @SerializedName("time")
                public ProWritable.Plan.Time planTime;
                @SerializedName("action")
                public int openLight;

                @Override
                public String toString() {
                    return "Plan{" +
                            "enable=" + enable +
                            ", planTime=" + planTime +
                            ", openLight=" + openLight +
                            '}';
                }
            }
        }
    }

    /**
     * Alarm event settings are three ints under setVal, and each is 0 when its key is missing.
     * Setting declares no toString, so this entry's toString prints Object's default text for it.
     */
    public static class AlmEvtSetting {
        @SerializedName("setVal")
        public Setting setVal;
        @SerializedName("t")
        public int time;

        @Override
        public String toString() {
            return "AlmEvtSetting{" +
                    "setVal=" + setVal +
                    ", t=" + time +
                    '}';
        }

        public static class Setting {
            @SerializedName("enable")
            public int enable;

            @SerializedName("cloudAI")
            public int cloudAI;
            @SerializedName("uploadImgEna")
            public int uploadImgEna;
        }
    }


    /**
     * Shared schedule shape used by RecordParam and GuardParam, made of start and end times plus
     * an int "weekdayEn". The setters only assign fields, so callers build a plan by creating Time
     * objects and passing them in. Nothing here checks that end comes after start.
     */
    public static class Plan {
        @SerializedName("start")
        public Time start;
        @SerializedName("end")
        public Time end;
        @SerializedName("weekdayEn")
        public int weekdayEn;

        public void setEnd(Time end) {
            this.end = end;
        }

        public void setStart(Time start) {
            this.start = start;
        }

        public void setWeekdayEn(int weekdayEn) {
            this.weekdayEn = weekdayEn;
        }

        /**
         * Hour and minute are separate ints under "hour" and "min". No range is enforced, so the
         * values arrive unchanged from the payload or the caller.
         */
        public static class Time {
            @SerializedName("hour")
            public int hour; //小时
            @SerializedName("min")
            public int minute; //分钟
        }
    }


    /**
     * Guard settings nest five ints and a Plan under setVal, and the Plan is null when the payload
     * omits "plan".
     */
    public static class GuardParam {
        @SerializedName("setVal")
        public Param param;
        @SerializedName("t")
        public int time;

        @Override
        public String toString() {
            return "GuardParam{" +
                    "param=" + param +
                    ", t=" + time +
                    '}';
        }

        public static class Param {
            @SerializedName("enable")
            public int enable;
            @SerializedName("mdSen")
            public int mdSen;
            @SerializedName("mtEn")
            public int mtEn;
            @SerializedName("lightEn")
            public int lightEn; //警戒后打开白光灯
            @SerializedName("soundEn")
            public int soundEn; //警戒后打开声音
            @SerializedName("plan")
            public Plan plan;

            @Override
            public String toString() {
                return "Param{" +
                        ", enable=" + enable +
                        "，mdSen=" + mdSen +
                        ", mtEn=" + mtEn +
                        ", soundEn=" + soundEn +
                        ", lightEn=" + lightEn +
                        ", plan=" + plan +
                        '}';
            }
        }
    }

    /**
     * Recording settings have the same setVal and t shape as GuardParam, with mode, loop and
     * duration ints and an optional Plan.
     */
    public static class RecordParam {
        @SerializedName("setVal")
        public Param param;
        @SerializedName("t")
        public int time;

        @Override
        public String toString() {
            return "RecordParam{" +
                    "param=" + param +
                    ", t=" + time +
                    '}';
        }

        public static class Param {
            @SerializedName("mode")
            public int mode; //录像模式，1:常开，2:定时，3:事件录像
            @SerializedName("loop")
            public int loop; //循环录像，0:关闭，1:打开
            @SerializedName("dur")
            public int dur; //事件录像模式时录制时长
            @SerializedName("plan")
            public Plan plan;

            @Override
            public String toString() {
                return "Param{" +
                        "mode=" + mode +
                        ", loop=" + loop +
                        ", dur=" + dur +
                        ", plan=" + plan +
                        '}';
            }
        }
    }

    /**
     * Video settings are two ints, flip and videoLevel, under setVal, with an int "t" beside them.
     */
    public static class VideoParam {
        @SerializedName("setVal")
        public Param param;
        @SerializedName("t")
        public int time;

        @Override
        public String toString() {
            return "VideoParam{" +
                    "param=" + param +
                    '}';
        }

        public static class Param {
            @SerializedName("flip")
            public int flip; //0:正常，1:左右翻，2:上下翻，3:旋转
            @SerializedName("videoLevel")
            public int videoLevel; //1:1080P 2:720P

            @Override
            public String toString() {
                return "Param{" +
                        "flip=" + flip +
                        ", videoLevel=" + videoLevel +
                        '}';
            }
        }
    }

    /**
     * The value is parsed as a double, so non-integer time zone values in the payload are kept
     * rather than truncated.
     */
    public static class TimeZone {
        @SerializedName("t")
        public int time;
        @SerializedName("setVal")
        public double setVal;

        @Override
        public String toString() {
            return "TimeZone{" +
                    "setVal=" + setVal +
                    ", t=" + time +
                    '}';
        }
    }

    /**
     * Gson fills this field only when the payload key matches "_cloudStoage" exactly.
     */
    public static class CloudStoageBean {
        @SerializedName("t")
        public int time;
        @SerializedName("setVal")
        public Storage storage;

        @Override
        public String toString() {
            return "CloudStoageBean{" +
                    "storage=" + storage +
                    ", t=" + time +
                    '}';
        }

        /**
         * The four constants name the serviceType values 0 to 3 described in the comment above
         * them. utcExpire and pause are ints and serviceParm is a string, and all keep their
         * defaults when absent.
         */
        public static class Storage {

            /**
             *      云存储服务  0, 无,
             *      1, 全天录制,
             *      2, 事件录制,
             *      3, 全天录制, 但是处于暂停状态
             */
            public static final int NO_CLOUD = 0; //没有服务
            public static final int CLOUD_ALL_DAY = 1; //全天计划
            public static final int CLOUD_EVENT = 2; //事件录制
            public static final int CLOUD_FREE = 3; //已购买云存储，且处于暂停中

            @SerializedName("serviceType")
            public int serviceType; //云存储服务类型
            @SerializedName("utcExpire")
            public int utcExpire; //过期时间
            @SerializedName("pause")
            public int pause; //暂停服务时间
            @SerializedName("serviceParm")
            public String serviceParm; //服务参数，表示版本号

            @Override
            public String toString() {
                return "Storage{" +
                        "serviceType=" + serviceType +
                        ", utcExpire=" + utcExpire +
                        ", pause=" + pause +
                        ", serviceParm='" + serviceParm + '\'' +
                        '}';
            }
        }
    }

    /**
     * Shared int setting used for otaMode, logLevel, volume, onvifEn, csVideoRes, antiFlick and
     * whiteLightCtrl. setVal is 0 when its key is missing, which cannot be told apart from an
     * explicit 0.
     */
    public static class WriteIntValue {
        @SerializedName("t")
        public int time;
        @SerializedName("setVal")
        public int setVal;

        @Override
        public String toString() {
            return "WriteIntValue{" +
                    "setVal=" + setVal +
                    ", t=" + time +
                    '}';
        }
    }
}
