package com.landalia.iotvideo.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SettingItem implements MultiItemEntity {
    public boolean needSwitch = false;

    public boolean switchType;

    public boolean hasNewVersion;

    public boolean isVisible = true;

    public int page;

    /**
     * Takes one of the PAGE_ constants; any other value falls to layout 0 in getItemType.
     */
    public SettingItem(int page) {
        this.page = page;
    }

    /**
     * Type codes used when page is PAGE_MAIN.
     */
    public interface PageMain {
        int TYPE_DEVICE_INFO = 0;
        int TYPE_TIME_SETTING = 1;
        int TYPE_PICTURE_SOUND = 2;
        int TYPE_RECORDING_SETTING = 3;
        int TYPE_MY_VAS = 4;
        int TYPE_AI_LAB = 5;
        int TYPE_CLOUD_RECORDS = 6;
        int TYPE_CLOUD_GUARD = 7;
        int TYPE_NET_SETTING = 8;
        int TYPE_CONNECT_NVR = 9;
        int TYPE_UPDATE_FRAMWARE = 10;
        int TYPE_SWITCH_NET_WORK = 11;
        int TYPE_CHANGE_WIFI_PWD = 12;
        int TYPE_WHITE_LIGHT = 13;
        int TYPE_MORE_SETTING=14;
    }

    /**
     * Codes are not in declaration order: push time is 4 while push event is 3.
     */
    public interface PageSmartAlert {
        //智能报警
        int TYPE_SMART_ALERT = 0;
        //报警时间
        int TYPE_ALERT_TIME = 1;
        //报警事件
        int TYPE_ALERT_EVENT = 2;
        //推送时间
        int TYPE_PUSH_TIME = 4;
        //推送事件
        int TYPE_PUSH_EVENT = 3;
        //移动侦测
        int TYPE_MOVE_TRACK = 5;
    }

    /**
     * Codes start at 1; this group has no 0 code.
     */
    public interface PageAlarmMode {
        int TYPE_ALARM_BELL = 1;
        int TYPE_ALARM_LIGHT = 2;
    }

    public interface PageMore {
        int TYPE_NVR = 0;
        //云录制
        int TYPE_CLOUD = 1;
    }

    /**
     * TYPE_ALL_ENABLE is 0 and the six plans take codes 1 to 6.
     */
    public interface PageWhiteLightPlan {
        int TYPE_ALL_ENABLE = 0;
        int TYPE_PLAN_1 = 1;
        int TYPE_PLAN_2 = 2;
        int TYPE_PLAN_3 = 3;
        int TYPE_PLAN_4 = 4;
        int TYPE_PLAN_5 = 5;
        int TYPE_PLAN_6=6;
    }

    public String path;

    public String name;

    public String explanation;

    public String rightName;

    public boolean isBigger;

    public int type;

    @Override
    public int getItemType() {
        // Example: PAGE_SMART_ALERT (1) or PAGE_MORE (3) return 0, while PAGE_WHITE_LIGHT (4)
        // returns 1.
        return (page == PAGE_MAIN || page == PAGE_ALARM_MODE || page == PAGE_WHITE_LIGHT) ? 1 : 0;
    }

    public static final int PAGE_MAIN = 0;

    public static final int PAGE_SMART_ALERT = 1;

    public static final int PAGE_ALARM_MODE = 2;

    public static final int PAGE_MORE = 3;

    public static final int PAGE_WHITE_LIGHT = 4;

    @Override
    public String toString() {
        return "SettingItem{" +
                "page=" + page +
                ", type=" + type +
                ", path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", explanation='" + explanation + '\'' +
                ", rightName='" + rightName + '\'' +
                ", needSwitch=" + needSwitch +
                ", switchType=" + switchType +
                ", hasNewVersion=" + hasNewVersion +
                ", isVisible=" + isVisible +
                '}';
    }
}
