/*
 * Turns a device's parallel arrays of setting IDs and values into one capability field per
 * feature. setNPCSetting stores the count and both arrays, then calls setSupportItemState, which
 * walks the first iCount entries and writes a normalised value into the field matching each
 * recognised ID; unrecognised IDs are ignored. Every capability field starts at -1, and it keeps
 * that value when its ID is never reported. For IDs whose value is checked, -2 marks an ID that
 * was reported with a value outside the accepted set. Getters and setters expose the fields, and
 * toString prints the raw arrays beside the derived values.
 */
package com.landalia.entity;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.Serializable;
import java.util.Arrays;

public class ContactConfig implements Serializable {

    /**
     * Number of leading entries of iSettingID and iValue that setSupportItemState reads. Both
     * arrays must hold at least this many elements, or the loop throws
     * ArrayIndexOutOfBoundsException; with null arrays and a count above zero it throws
     * NullPointerException.
     */
    public int iCount;
    /**
     * Paired by index with iValue, so iValue[i] is the value reported for iSettingID[i]. Both
     * arrays are stored by reference, not copied.
     */
    public int[] iSettingID;
    public int[] iValue;
    /**
     * Capability fields: -1 means the ID never appeared, -2 means it appeared with a rejected
     * value, and any other number is the accepted value taken from the device.
     */
    public int supportWhiteLight = -1;
    public int supportRtspPwd = -1;
    public int supportApMode = -1;
    public int support433Doorbell = -1;
    public int supportSecupgdev = -1;
    public int supportIRAlarm = -1;
    public int supportExtlineAlarmIN = -1;
    public int supportExtlineAlarmOUT = -1;
    public int supportDefenceControl = -1;
    public int supportCloudPlayBackQuality = -1;
    public int supporRedBlueAlarmLight = -1;
    public int supportSpecialAlarmSound = -1;
    public int supportRedLight = -1;
    public int supportDoubleCameraZoom = -1;
    public int supportSpliteObjectTracing = -1;
    public int supportUploadCloudPlayBack = -1;
    public int hideSDCardInfo = -1;
    public int uploadImageCloud = -1;
    public int supportTimeZone = -1;

    /**
     * Tag passed to LogUtils when the uploaded-image value is logged.
     */
    public static final String TAG = "ContactConfig";
    /**
     * Leaves the arrays null and every capability at -1 until setNPCSetting supplies device data.
     */
    public ContactConfig() {

    }

    /**
     * Parses immediately, so the arrays passed in must already meet the iCount length rule.
     */
    public ContactConfig(int iCount, int[] iSettingID, int[] iValue) {
        setNPCSetting(iCount, iSettingID, iValue);
    }


    public int getSupportWhiteLight() {
        return supportWhiteLight;
    }

    public int getSupportRtspPwd() {
        return supportRtspPwd;
    }

    public int getSupportApMode() {
        return supportApMode;
    }

    public int getSupport433Doorbell() {
        return support433Doorbell;
    }



    public int getSupportSecupgdev() {
        return supportSecupgdev;
    }

    public int getSupportIRAlarm() {
        return supportIRAlarm;
    }

    public int getSupportExtlineAlarmIN() {
        return supportExtlineAlarmIN;
    }

    public int getSupportExtlineAlarmOUT() {
        return supportExtlineAlarmOUT;
    }

    public int getSupportDefenceControl() {
        return supportDefenceControl;
    }
    public int getSupportCloudPlayBackQuality() {
        return supportCloudPlayBackQuality;
    }
    public int getSupporRedBlueAlarmLight() {
        return supporRedBlueAlarmLight;
    }

    public int getSupportSpecialAlarmSound() {
        return supportSpecialAlarmSound;
    }

    public int getSupportRedLight() {
        return supportRedLight;
    }

    public int getSupportDoubleCameraZoom() {
        return supportDoubleCameraZoom;
    }

    public int getSupportSpliteObjectTracing() {
        return supportSpliteObjectTracing;
    }

    public int getSupportUploadCloudPlayBack() {
        return supportUploadCloudPlayBack;
    }

    public int getHideSDCardInfo() {
        return hideSDCardInfo;
    }
    public int getUploadImageCloud() {
        return uploadImageCloud;
    }

    public int getSupportTimeZone() {
        return supportTimeZone;
    }

    public void setSupportWhiteLight(int supportWhiteLight) {
        this.supportWhiteLight = supportWhiteLight;
    }

    public void setSupportRtspPwd(int supportRtspPwd) {
        this.supportRtspPwd = supportRtspPwd;
    }

    public void setSupportApMode(int supportApMode) {
        this.supportApMode = supportApMode;
    }
    public void setSupport433Doorbell(int support433Doorbell) {
        this.support433Doorbell = support433Doorbell;
    }

    public void setSupportSecupgdev(int supportSecupgdev) {
        this.supportSecupgdev = supportSecupgdev;
    }

    public void setSupportIRAlarm(int supportIRAlarm) {
        this.supportIRAlarm = supportIRAlarm;
    }

    public void setSupportExtlineAlarmIN(int supportExtlineAlarmIN) {
        this.supportExtlineAlarmIN = supportExtlineAlarmIN;
    }

    public void setSupportExtlineAlarmOUT(int supportExtlineAlarmOUT) {
        this.supportExtlineAlarmOUT = supportExtlineAlarmOUT;
    }

    public void setSupportDefenceControl(int supportDefenceControl) {
        this.supportDefenceControl = supportDefenceControl;
    }
    public void setSupportCloudPlayBackQuality(int supportCloudPlayBackQuality) {
        this.supportCloudPlayBackQuality = supportCloudPlayBackQuality;
    }
    public void setSupporRedBlueAlarmLight(int supporRedBlueAlarmLight) {
        this.supporRedBlueAlarmLight = supporRedBlueAlarmLight;
    }

    public void setSupportSpecialAlarmSound(int supportSpecialAlarmSound) {
        this.supportSpecialAlarmSound = supportSpecialAlarmSound;
    }

    public void setSupportRedLight(int supportRedLight) {
        this.supportRedLight = supportRedLight;
    }

    public void setSupportDoubleCameraZoom(int supportDoubleCameraZoom) {
        this.supportDoubleCameraZoom = supportDoubleCameraZoom;
    }

    public void setSupportSpliteObjectTracing(int supportSpliteObjectTracing) {
        this.supportSpliteObjectTracing = supportSpliteObjectTracing;
    }

    public void setSupportUploadCloudPlayBack(int supportUploadCloudPlayBack) {
        this.supportUploadCloudPlayBack = supportUploadCloudPlayBack;
    }

    public void setHideSDCardInfo(int hideSDCardInfo) {
        this.hideSDCardInfo = hideSDCardInfo;
    }

    public void setUploadImageCloud(int uploadImageCloud) {
        this.uploadImageCloud = uploadImageCloud;
    }

    public void setSupportTimeZone(int supportTimeZone) {
        this.supportTimeZone = supportTimeZone;
    }

    /**
     * Replaces the stored arrays and parses again. Nothing resets the fields to -1 first, so a
     * capability that is absent from the new arrays keeps whatever an earlier parse set.
     */
    public void setNPCSetting(int iCount, int[] iSettingID, int[] iValue) {
        this.iCount = iCount;
        this.iSettingID = iSettingID;
        this.iValue = iValue;
        setSupportItemState();
    }

    /**
     * Each entry is matched against a chain of IDs, and a later entry for the same ID overwrites
     * an earlier one. Example: iSettingID {91, 54, 61} with iValue {1, 7, 3} gives
     * uploadImageCloud 1, supportRtspPwd -2 because 7 is outside 0 to 4, and supportWhiteLight 1.
     */
    public void setSupportItemState() {
        for (int i = 0; i < iCount; i++) {
            //上传图片到云存储
            if (iSettingID[i] == 91) {
                // Only 0 and 1 are kept; any other value is logged and stored as -2.
                int value = -2;
                if (iValue[i] == 0 || iValue[i] == 1) {
                    value = iValue[i];
                }
                LogUtils.d(TAG, "uploadImage value:" + value);
                this.uploadImageCloud = value;
            } else if (iSettingID[i] == 90) {
                // The ID's presence alone sets the flag to 1; the paired value is never read.
                this.hideSDCardInfo = 1;
            } else if (iSettingID[i] == 88) {
                this.supportSpliteObjectTracing = 1;
            } else if (iSettingID[i] == 82) {
                // IDs 82 and 86 both write supporRedBlueAlarmLight, so whichever comes later in
                // the array wins. Here 0 or 1 is kept, while 86 yields only 1 or -2.
                int value = -2;
                if (iValue[i] == 1 || iValue[i] == 0) {
                    value = iValue[i];
                }
                this.supporRedBlueAlarmLight = value;
            } else if (iSettingID[i] == 83) {
                int value = -2;
                if (iValue[i] == 1 || iValue[i] == 0) {
                    value = iValue[i];
                }
                this.supportSpecialAlarmSound = value;
            } else if (iSettingID[i] == 80) {
                int value = -2;
                if (iValue[i] == 1 || iValue[i] == 0) {
                    value = iValue[i];
                }
                this.supportCloudPlayBackQuality = value;
            } else if (iSettingID[i] == 16) {
                int value = -2;
                if (iValue[i] == 1 || iValue[i] == 0) {
                    value = iValue[i];
                }
                this.supportSecupgdev = value;
            } else if (iSettingID[i] == 17) {
                int value = -2;
                if (iValue[i] == 1 || iValue[i] == 0) {
                    value = iValue[i];
                }
                this.supportIRAlarm = value;
            } else if (iSettingID[i] == 18) {
                int value = -2;
                if (iValue[i] == 1 || iValue[i] == 0) {
                    value = iValue[i];
                }
                this.supportExtlineAlarmIN = value;
            } else if (iSettingID[i] == 19) {
                int value = -2;
                if (iValue[i] == 1 || iValue[i] == 0) {
                    value = iValue[i];
                }
                this.supportExtlineAlarmOUT = value;
            } else if (iSettingID[i] == 20) {
                int value = -2;
                // Any value except -1 is kept unchanged, including negatives and large numbers. A
                // reported -1 becomes -2 rather than leaving the field at its initial -1.
                if (iValue[i] != -1) {
                    value = iValue[i];
                }
                this.supportTimeZone = value;
            } else if (iSettingID[i] == 40) {
                int value = -2;
                // Accepts 1 or 2; unlike most IDs here, 0 is rejected and becomes -2.
                if (iValue[i] == 1 || iValue[i] == 2) {
                    value = iValue[i];
                }
                this.supportApMode = value;
            } else if (iSettingID[i] == 54) {
                int value = -2;
                // Accepts any value from 0 through 4.
                if (iValue[i] == 3 || iValue[i] == 4 || iValue[i] == 0 || iValue[i] == 1 || iValue[i] == 2) {
                    value = iValue[i];
                }
                this.supportRtspPwd = value;
            } else if (iSettingID[i] == 0x3D) {

                // 0x3D equals 61. Only value 3 marks support; anything else becomes -2.
                this.supportWhiteLight = iValue[i] == 3 ? 1 : -2;
            } else if (iSettingID[i] == 63) {
                // These single-value checks collapse the result to 1 or -2, so the field never
                // holds 0.
                this.support433Doorbell = iValue[i] == 1 ? 1 : -2;
            } else if (iSettingID[i] == 86) {
                this.supporRedBlueAlarmLight = iValue[i] == 1 ? 1 : -2;
            } else if (iSettingID[i] == 85) {
                this.supportDoubleCameraZoom = iValue[i] == 1 ? 1 : -2;
            } else if (iSettingID[i] == 87) {
                // The ID's presence alone sets 1, whatever its value.
                this.supportUploadCloudPlayBack = 1;
            }

        }
    }

    /**
     * Arrays.toString prints the array contents, and prints "null" while no arrays have been set.
     */
    @Override
    public String toString() {
        return "ContactConfig{" +
                "iCount=" + iCount +
                ", iSettingID=" + Arrays.toString(iSettingID) +
                ", iValue=" + Arrays.toString(iValue) +
                ", supportWhiteLight=" + supportWhiteLight +
                ", supportRtspPwd=" + supportRtspPwd +
                ", supportApMode=" + supportApMode +
                ", support433Doorbell=" + support433Doorbell +
                ", supportSecupgdev=" + supportSecupgdev +
                ", supportIRAlarm=" + supportIRAlarm +
                ", supportExtlineAlarmIN=" + supportExtlineAlarmIN +
                ", supportExtlineAlarmOUT=" + supportExtlineAlarmOUT +
                ", supportDefenceControl=" + supportDefenceControl +
                ", supportCloudPlayBackQuality=" + supportCloudPlayBackQuality +
                ", supporRedBlueAlarmLight=" + supporRedBlueAlarmLight +
                ", supportSpecialAlarmSound=" + supportSpecialAlarmSound +
                ", supportRedLight=" + supportRedLight +
                ", supportDoubleCameraZoom=" + supportDoubleCameraZoom +
                ", supportSpliteObjectTracing=" + supportSpliteObjectTracing +
                ", supportUploadCloudPlayBack=" + supportUploadCloudPlayBack +
                ", supportTimeZone=" + supportTimeZone +
                ", uploadImageCloud=" + uploadImageCloud +
                '}';
    }
}
