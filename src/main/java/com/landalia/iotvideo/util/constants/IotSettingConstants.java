/*
 * Builds the dotted paths that name device properties and actions: a group name (Action, ProConst,
 * ProUser, ProReadonly or ProWritable) and a dot, then a property, and for sub-fields of a
 * writable property the ".setVal" segment and a field name. The nested interfaces group the paths
 * by that prefix, and each path is composed at compile time from the headers above and from other
 * paths in its group. For example MD_SENSITITY becomes "ProWritable.guardParm.setVal.mdSen".
 * Nothing here holds state.
 */
package com.landalia.iotvideo.util.constants;

public class IotSettingConstants {
    public static final String POINT = ".";
    public static final String ACTION = "Action";
    /**
     * Each header is its name plus POINT, so ACTION_HEADER is "Action." and Action.PTZ_CONTROL
     * below becomes "Action.PtzCtl".
     */
    public static final String ACTION_HEADER = ACTION + POINT;
    public static final String PRO_CONST = "ProConst";
    public static final String PRO_CONST_HEADER = PRO_CONST + POINT;
    public static final String PRO_USER = "ProUser";
    public static final String PRO_USER_HEADER = PRO_USER + POINT;
    public static final String READ_ONLY = "ProReadonly";
    public static final String READ_ONLY_HEADER = READ_ONLY + POINT;
    public static final String READ_WRITE = "ProWritable";
    public static final String READ_WRITE_HEADER = READ_WRITE + POINT;
    /**
     * Both suffixes already begin with a dot, so they are appended straight after a property path
     * without POINT: RECORD_PARAM + SET_VAL + ".loop" gives "ProWritable.recordParm.setVal.loop".
     */
    public static final String SET_VAL = ".setVal";
    public static final String ST_VAL = ".stVal";


    public static final String DEVICE_INFO_ALL = "";

    /**
     * 只读属性
     */
    public interface ReadOnly {
        String TF_CARD_INFO = READ_ONLY_HEADER + "tfInfo";
        String DEVICE_ONLINE = READ_ONLY_HEADER + "_online";
        String CONNECT_INFO = READ_ONLY_HEADER + "connectInfo";
    }

    /**
     * doAction
     */
    public interface Action {
        String PRESET_POS_CONTROL = ACTION_HEADER + "presetPosCtl";
        String PTZ_CONTROL = ACTION_HEADER + "PtzCtl";
        String FORMAT_TF_CARD = ACTION_HEADER + "formatTF";
        /**
         * 核对版本号
         */
        String OTA_VERSION = ACTION_HEADER + "_otaVersion";
        /**
         * 版本升级
         */
        String OTA_UPGRADE = ACTION_HEADER + "_otaUpgrade";
        /**
         * 红灯控制
         */
        String RED_LIGHT_CONTROL = ACTION_HEADER + "IRControl";
        /**
         * 白灯控制
         */
        String WHITE_LIGHT_CONTROL = ACTION_HEADER + "WhiteLightCtrl";
    }

    public interface ProConst {
        String PRODUCT_INFO = PRO_CONST_HEADER + "_productInfo";
        String VERSION_INFO = PRO_CONST_HEADER + "_versionInfo";
    }

    public interface ProWritable {
        /**
         * 时区
         */
        String SET_TIME_ZONE = READ_WRITE_HEADER + "timeZone";
        /**
         * 设备录像参数
         */
        String RECORD_PARAM = READ_WRITE_HEADER + "recordParm";
        String CLOUD_STORAGE = READ_WRITE_HEADER + "_cloudStoage";
        String ALARM_EVT_SETTING = READ_WRITE_HEADER + "_almEvtSetting";
        /**
         * Sub-paths below are built from GUARD_PARAM, ALARM_EVT_SETTING, VIDEO_PARAM, RECORD_PARAM
         * and CLOUD_STORAGE, so renaming one of these parents changes every path derived from it.
         */
        String GUARD_PARAM = READ_WRITE_HEADER + "guardParm";
        String MD_SENSITITY = GUARD_PARAM + SET_VAL + ".mdSen";
        String MOTION_TRACKING = GUARD_PARAM + SET_VAL + ".mtEn";
        String LIGHT_ALARM = GUARD_PARAM + SET_VAL + ".lightEn";
        String SOUND_ALARM = GUARD_PARAM + SET_VAL + ".soundEn";
        String SCHEDULE_ALERT = GUARD_PARAM + SET_VAL + ".plan";
        /**
         * ALERT_EVT_ENABLE and SASS_ALERT end in the same ".enable" field but under different
         * parents, giving "ProWritable._almEvtSetting.setVal.enable" and
         * "ProWritable.guardParm.setVal.enable".
         */
        String ALERT_EVT_ENABLE = ALARM_EVT_SETTING + SET_VAL + ".enable";
        String SASS_ALERT = GUARD_PARAM + SET_VAL + ".enable";
        String ALERT_UPLOAD_IMG = ALARM_EVT_SETTING + SET_VAL + ".uploadImgEna";
        String ALERT_CLOUD_AI = ALARM_EVT_SETTING + SET_VAL + ".cloudAI";
        String ANTI_FLICK = READ_WRITE_HEADER + "antiFlick";
        String VIDEO_PARAM = READ_WRITE_HEADER + "videoParm";
        String VISION_QUALITY = VIDEO_PARAM + SET_VAL + ".videoLevel";
        String SCREEN_FLIP = VIDEO_PARAM + SET_VAL + ".flip";
        /**
         * 设备录像开关
         */
        String LOOP_RECORD_ENABLE = RECORD_PARAM + SET_VAL + ".loop";
        /**
         * 录像计划
         */
        String SCHEDULE_RECORD = RECORD_PARAM + SET_VAL + ".plan";
        /**
         *录像类型（云）
         */
        String CLOUD_UPLOAD_VIDEO = CLOUD_STORAGE + SET_VAL + ".pause";
        /**
         * 分辨率
         */
        String RECORD_RESOLUTION = READ_WRITE_HEADER + "csVideoRes";
        /**
         * 录像模式
         */
        String RECORD_MODE = RECORD_PARAM + SET_VAL + ".mode";
        /**
         * 设备录像时长
         */
        String ALARM_RECORD_DUR = RECORD_PARAM + SET_VAL + ".dur";
        /**
         * RTSP
         */
        String RTSP_ENABLE = READ_WRITE_HEADER + "onvifEn";
        /**
         * 对讲音量
         */
        String INTERCOM_VOLUME = READ_WRITE_HEADER + "volume";
        /**
         * 白光灯计划
         */
        String WHITE_LIGHT_PLAN = READ_WRITE_HEADER + "whiteLightPlan";

        /**
         * The master switch and the six plan slots are fields of the same setVal object, e.g.
         * WHITE_LIGHT_PLAN3 is "ProWritable.whiteLightPlan.setVal.plan3".
         */
        String ALL_WHITE_LIGHT_ENABLE = WHITE_LIGHT_PLAN + SET_VAL + ".planEn";
        String WHITE_LIGHT_PLAN1 = WHITE_LIGHT_PLAN + SET_VAL + ".plan1";
        String WHITE_LIGHT_PLAN2 = WHITE_LIGHT_PLAN + SET_VAL + ".plan2";
        String WHITE_LIGHT_PLAN3 = WHITE_LIGHT_PLAN + SET_VAL + ".plan3";
        String WHITE_LIGHT_PLAN4 = WHITE_LIGHT_PLAN + SET_VAL + ".plan4";
        String WHITE_LIGHT_PLAN5 = WHITE_LIGHT_PLAN + SET_VAL + ".plan5";
        String WHITE_LIGHT_PLAN6 = WHITE_LIGHT_PLAN + SET_VAL + ".plan6";

    }


    public interface ProUser {
        /**
         * Using this constant draws a deprecation warning at compile time, but its value is
         * unchanged. The ProUser paths spell out "_buildIn.val." directly instead of using
         * SET_VAL.
         */
        @Deprecated
        String ALARM_ALERT_PUSH = PRO_USER_HEADER + "_buildIn.val.almEvtPushEna";
        String ALARM_ALERT_NO_DISTURB = PRO_USER_HEADER + "_buildIn.val.almEvtNoDisturb";
    }

    /**
     * These modes are strings, so compare them with equals against string values, not against
     * ints.
     */
    public static final String MODE_0 = "0";
    public static final String MODE_1 = "1";
    public static final String MODE_2 = "2";
}
