/*
 * Carries one alarm as a Serializable bundle of values set once in the constructor and read back
 * through getters; the public fields also allow direct reads and writes.
 */
package com.landalia.entity;

import java.io.Serializable;

/**
 * An alarm passed to the monitor screens as an intent extra ("alarmMessage").
 */
public class AlarmMessage implements Serializable {
    public String alarmId;
    public int alarmType;
    public boolean isSupport;
    /**
     * group and item are kept as passed, with no range enforced here.
     */
    public int group;
    public int item;
    public boolean isSupportDelete;
    public String customMsg;
    public int mainType;
    public int subType;

    /**
     * Arguments are stored in the order given, without checks; swapping two parameters of the same
     * type, such as the two booleans or the int pairs, compiles silently and misplaces values.
     */
    public AlarmMessage(String alarmId, int alarmType, boolean isSupport, int group, int item,
                        boolean isSupportDelete, String customMsg, int mainType, int subType) {
        this.alarmId = alarmId;
        this.alarmType = alarmType;
        this.isSupport = isSupport;
        this.group = group;
        this.item = item;
        this.isSupportDelete = isSupportDelete;
        this.customMsg = customMsg;
        this.mainType = mainType;
        this.subType = subType;
    }

    public String getAlarmId() { return alarmId; }
    public int getAlarmType() { return alarmType; }
    public boolean isSupport() { return isSupport; }
    public int getGroup() { return group; }
    public int getItem() { return item; }
    public boolean isSupportDelete() { return isSupportDelete; }
    public String getCustomMsg() { return customMsg; }
    public int getMainType() { return mainType; }
    public int getSubType() { return subType; }
}
