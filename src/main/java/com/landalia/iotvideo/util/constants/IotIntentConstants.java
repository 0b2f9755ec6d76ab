/*
 * Holds the string keys and int codes that screens of the video part pass to each other as extras,
 * flags and action names, as the comments on each key describe; there are no methods and no state.
 * Sender and receiver match on the exact text of each value, so changing a value on one side alone
 * stops delivery between them.
 */
package com.landalia.iotvideo.util.constants;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that uses it;
 * after a value changes, classes built against the old value keep the old text until they are
 * recompiled.
 */
public class IotIntentConstants {

    /**
     * 通知MainContactListFragment添加设备
     */
    public static final String PUT_CONTACT = "put_contact";

    /**
     * 通知MainContactListFragment刷新数据的同时显示loading
     */
    public static final String CONTACT_REFRESH_LOADING = "contact_refresh_loading";

    /**
     * 通知MainContactListFragment是否需要执行OnNext回调之前的showContactList
     */
    public static final String IOT_DEVICE_TENCENTID = "iot_device_tid";

    /***
     * 云平台获取到Iot设备信息
     */
    public static final String IOT_DEVICE_NET_TOKEN = "iot_device_net_token";

    /**
     * 获取到了分享设备的link
     */
    public static final String IOT_DEVICE_SHARE = "iot_device_share";

    /**
     * 取消分享设备
     */
    public static final String IOT_DEVICE_SHARE_MASTER = "iot_device_share_master";

    /**
     * 通知msg系统消息恢复联网消息成功
     */
    public static final String IOT_GET_SYSTEM_MESSAGE_SUCCESS = "iot_get_system_message_success";
    /**
     * 本次点播类型（true 为云存储， false 为设备录像）   （类型Boolean)
     */
    public static final String IOT_PLAYBACK_TYPE = "iot_playback_type";

    /**
     * 更新设备版本号
     */
    public static final String IOT_REFRESH_DEVICE_VERSION = "iot_refresh_device_version";

    /**
     * 绑定第三方被第三方直接添加时，使用的默认设备的名称
     */
    public static final String IOT_SHARE_DEFAULT_DEVICE_NAME = "iot_share_default_device_name";

    /**
     * 当发现子账号在取消分享时，表示不需要显示确认对话框
     */
    public static final String IOT_SHOW_DELETE_DIALOG_AT_MAIN = "iot_show_delete_dialog_at_main";


    /**
     * 设置中检测设备是否绑定了云
     */
    public static final String IOT_CHECK_DEVICE_CLOUD = "iot_check_device_cloud";

    /**
     * 灯光开关传递
     */
    public static final String IOT_LIGHT_OPEN_CLOSE = "iot_light_open_close";

    /**
     * 白色灯光亮度
     */
    public static final String IOT_MODIFY_WHITE_LIGHT = "iot_modify_white_light";

    /**
     * 编辑白光计划的时候使用
     */
    public static final String IOT_WHITE_LIGHT_PLAN_TYPE = "iot_white_light_plan_type";


    /**
     * 跳转根据侧滑返回到云存储页面
     */
    public static final String CLOUD_STORAGE_STATUS = "cloud_storage_status";

    /**
     * 从侧滑开启云存储
     */
    public static final String REFRESH_SETTING_CLOUD = "refresh_setting_cloud";


    /**
     * 跳转到智能告警
     */
    public static final String GO_2_SMART_ALERT = "go_2_smart_alert";

    /**
     * 带有访客模式的告警界面是否需要显示'设置关怀时间'界面
     */
    public static final String VISITOR_HAS_DELETE = "visitor_has_delete";

    /**
     * 告警红点跳转直接跳转到云存储界面
     * true跳转，false不需要直接跳
     */
    public static final String NEED_SHOW_CLOUD_PLAYBACK = "need_show_cloud_playback";


    /**
     * Fields in an interface are implicitly public, static and final, so the public on
     * delete_share adds nothing; code reading these as ints must compare against 0 for sharing a
     * device and 1 for deleting a share, as set here.
     */
    public interface BindType {
        /**
         * 绑定设备
         */
        int share_device = 0;

        /**
         * 删除分享
         */
        public int delete_share = 1;
    }

    /**
     * 请求录像列表 cmd  命令
     */
    public final static String IOT_DEVICE_RECORD = "requestRecord";

    /**
     * 解绑设备   同一用户分组
     */
    public final static String IOT_DEVICE_UNBIND = "iot_device_unbind";

    /**
     * 同一用户分组 删除该设备
     */
    public final static String IOT_DEVICE_UNBIND_OWNER = "iot_device_unbind_owner";

    /**
     * iot  智能配网 通知接收开始熄屏配网的action
     */
    public static final String IOT_AP_CONNECT = "iot_ap_connect";
}
