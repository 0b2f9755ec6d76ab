/*
 * Gson-mapped response whose "data" object carries 32 integer fields bit0 through bit31, plus a
 * requestId, on top of the fields of HttpResult. After parsing, getAlarmTypes copies those 32
 * values in numeric bit order into the deviceAlarmTypes list. toString then prints that list
 * alongside the raw Result. The list stays empty until getAlarmTypes runs, so what it holds
 * depends on whether and how often that method has been called. The ALARM_ constants name alarm
 * kinds by integer code.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class StainInfoResult extends HttpResult {

    //移动侦测
    public static final int ALARM_MOTION_DECT = 0;
    //人体报警
    public static final int ALARM_HUMAN = 1;
    //声音侦测
    public static final int ALARM_VOLUME = 2;
    //联动录像
    public static final int ALARM_LINKAGE = 3;
    //红外报警
    public static final int ALARM_INFRARED = 16;
    //门铃报警
    public static final int ALARM_DOORBELL = 17;
    //键盘报警
    public static final int ALARM_KEYBOARD = 18;
    //紧急按钮
    public static final int ALARM_URGENT = 19;

    /**
     * Filled from the JSON key "data". It stays null when the key is absent or null, and
     * getAlarmTypes then adds nothing.
     */
    @SerializedName("data")
    public Result result;
    /**
     * This annotation applies to requestId below despite the blank line, since an annotation
     * attaches to the next declaration.
     */
    @SerializedName("requestId")

    public String requestId;

    /**
     * Has no SerializedName, so Gson would match it by its own field name. It starts as an empty
     * list held by this object, and it is the list that getAlarmTypes appends to and returns.
     */
    public List<Integer> deviceAlarmTypes = new ArrayList<>();

    /**
     * Appends result.bit0 through result.bit31 in that order, so index i of a freshly filled list
     * holds bitI; for example, index 17 holds bit17. It adds to the existing list instead of
     * building a new one, so entries from any earlier call stay in front. With a null result the
     * list comes back unchanged, possibly empty.
     */
    public List<Integer> getAlarmTypes() {
        if (result != null) {
            deviceAlarmTypes.add(result.bit0);
            deviceAlarmTypes.add(result.bit1);
            deviceAlarmTypes.add(result.bit2);
            deviceAlarmTypes.add(result.bit3);
            deviceAlarmTypes.add(result.bit4);
            deviceAlarmTypes.add(result.bit5);
            deviceAlarmTypes.add(result.bit6);
            deviceAlarmTypes.add(result.bit7);
            deviceAlarmTypes.add(result.bit8);
            deviceAlarmTypes.add(result.bit9);
            deviceAlarmTypes.add(result.bit10);
            deviceAlarmTypes.add(result.bit11);
            deviceAlarmTypes.add(result.bit12);
            deviceAlarmTypes.add(result.bit13);
            deviceAlarmTypes.add(result.bit14);
            deviceAlarmTypes.add(result.bit15);
            deviceAlarmTypes.add(result.bit16);
            deviceAlarmTypes.add(result.bit17);
            deviceAlarmTypes.add(result.bit18);
            deviceAlarmTypes.add(result.bit19);
            deviceAlarmTypes.add(result.bit20);
            deviceAlarmTypes.add(result.bit21);
            deviceAlarmTypes.add(result.bit22);
            deviceAlarmTypes.add(result.bit23);
            deviceAlarmTypes.add(result.bit24);
            deviceAlarmTypes.add(result.bit25);
            deviceAlarmTypes.add(result.bit26);
            deviceAlarmTypes.add(result.bit27);
            deviceAlarmTypes.add(result.bit28);
            deviceAlarmTypes.add(result.bit29);
            deviceAlarmTypes.add(result.bit30);
            deviceAlarmTypes.add(result.bit31);
        }

        return deviceAlarmTypes;
    }


    /**
     * Fields here are declared and printed in string order of their keys (bit0, bit1, bit10, ...),
     * not in the numeric order getAlarmTypes uses. Any bit key missing from the JSON leaves its
     * int at the default 0, so a 0 cannot be told apart from an absent key.
     */
    public static class Result {
        @SerializedName("bit0")
        public int bit0;
        @SerializedName("bit1")
        public int bit1;
        @SerializedName("bit10")
        public int bit10;
        @SerializedName("bit11")
        public int bit11;
        @SerializedName("bit12")
        public int bit12;
        @SerializedName("bit13")
        public int bit13;
        @SerializedName("bit14")
        public int bit14;
        @SerializedName("bit15")
        public int bit15;
        @SerializedName("bit16")
        public int bit16;
        @SerializedName("bit17")
        public int bit17;
        @SerializedName("bit18")
        public int bit18;
        @SerializedName("bit19")
        public int bit19;
        @SerializedName("bit2")
        public int bit2;
        @SerializedName("bit20")
        public int bit20;
        @SerializedName("bit21")
        public int bit21;
        @SerializedName("bit22")
        public int bit22;
        @SerializedName("bit23")
        public int bit23;
        @SerializedName("bit24")
        public int bit24;
        @SerializedName("bit25")
        public int bit25;
        @SerializedName("bit26")
        public int bit26;
        @SerializedName("bit27")
        public int bit27;
        @SerializedName("bit28")
        public int bit28;
        @SerializedName("bit29")
        public int bit29;
        @SerializedName("bit3")
        public int bit3;
        @SerializedName("bit30")
        public int bit30;
        @SerializedName("bit31")
        public int bit31;
        @SerializedName("bit4")
        public int bit4;
        @SerializedName("bit5")
        public int bit5;
        @SerializedName("bit6")
        public int bit6;
        @SerializedName("bit7")
        public int bit7;
        @SerializedName("bit8")
        public int bit8;
        @SerializedName("bit9")
        public int bit9;

        @Override
        public String toString() {
            return "Result{" +
                    "bit0=" + bit0 +
                    ", bit1=" + bit1 +
                    ", bit10=" + bit10 +
                    ", bit11=" + bit11 +
                    ", bit12=" + bit12 +
                    ", bit13=" + bit13 +
                    ", bit14=" + bit14 +
                    ", bit15=" + bit15 +
                    ", bit16=" + bit16 +
                    ", bit17=" + bit17 +
                    ", bit18=" + bit18 +
                    ", bit19=" + bit19 +
                    ", bit2=" + bit2 +
                    ", bit20=" + bit20 +
                    ", bit21=" + bit21 +
                    ", bit22=" + bit22 +
                    ", bit23=" + bit23 +
                    ", bit24=" + bit24 +
                    ", bit25=" + bit25 +
                    ", bit26=" + bit26 +
                    ", bit27=" + bit27 +
                    ", bit28=" + bit28 +
                    ", bit29=" + bit29 +
                    ", bit3=" + bit3 +
                    ", bit30=" + bit30 +
                    ", bit31=" + bit31 +
                    ", bit4=" + bit4 +
                    ", bit5=" + bit5 +
                    ", bit6=" + bit6 +
                    ", bit7=" + bit7 +
                    ", bit8=" + bit8 +
                    ", bit9=" + bit9 +
                    '}';
        }
    }

    @Override
    public String toString() {
        // deviceAlarmTypes prints as [] unless getAlarmTypes has already been called. result
        // prints through Result.toString, or as "null" when absent.
        return "StainInfoResult{" +
                "requestId='" + requestId + '\'' +
                ", result=" + result +
                ", deviceAlarmTypes=" + deviceAlarmTypes +
                '}';
    }
}
