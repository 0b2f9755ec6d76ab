/*
 * String keys under which screens keep small saved values and flags, such as a refresh time or
 * whether a guide was already shown. Values saved earlier stay under the old text, so renaming a
 * key makes them unreachable.
 */
package com.landalia.iotvideo.util.constants;

public class IotSharedPrefreConstants {


    /**
     * 主页onResume判断刷新当前界面
     */
    public static final String KEY_MAIN_REFRESH_DEVICE_LIST_TIME = "key_main_refresh_device_list_time";

    /**
     * 云存储 关怀周期
     */
    public static final String KEY_SHOW_OPEN_CLOUD_TIME = "key_show_open_cloud_time";

    /**
     * 是否已经指导开启云存储
     */
    public static final String KEY_BOARD_OPEN_CLOUD_RECORD = "key_board_open_cloud_record";

    /**
     * NVR开关修改状态
     */
    public static final String KEY_MODIFY_NVR_SWITCH = "key_modify_nvr_switch";

    /**
     * 是否修改过时区
     */
    public static final String KEY_MODIFY_TIME_ZONE = "key_modify_time_zone";
    /**
     * 是否显示过 视频播放页的新手引导框
     */
    public static final String HAS_SHOW_VIDEO_PLAY_GUIDE = "has_show_video_play_guide";
}
