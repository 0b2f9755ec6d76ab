/*
 * Keeps an in-memory cache of per-device model data (ModelInfo, keyed by device id) and answers
 * feature and status questions about a device from it. Callers first store an entry with
 * addModelInfo. The refresh methods then replace parts of an existing entry and never create one.
 * Most getters walk a chain of nested fields and return a fixed default when any link is null.
 * Many also ask IotDeviceReadUtils to read the device, but they never look at the cache again
 * after that call, so the value returned on that call is the default. isDefence builds on
 * isAlertOpen, which combines three of the other getters.
 */
package com.landalia.iotvideo.util.utils.device;

import android.text.TextUtils;
import android.util.Log;

import com.landalia.iotvideo.bean.Action;
import com.landalia.iotvideo.bean.ModelInfo;
import com.landalia.iotvideo.bean.ProConst;
import com.landalia.iotvideo.bean.ProReadOnly;
import com.landalia.iotvideo.bean.ProUser;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.bean.penetrate.Device;

import com.hdl.ruler.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton obtained through getInstance; all of its state lives in the modelInfos
 * map, which every caller shares.
 */
public class DeviceInfoUtils {

    public static final int OPEN_PUSH_STREAM = 0;
    public static final int PAUSE_PUSH_STREAM = 1;
    /**
     * The alert-type values are compared against getPassAlertType. isAlertOpen accepts only
     * PASS_ALERT_TYPE_ONE (3), and the -1 default returned for missing data equals
     * PASS_ALERT_TYPE_FOUR.
     */
    public static final int PASS_ALERT_TYPE_ONE = 3;
    public static final int PASS_ALERT_TYPE_TWO = -3;
    public static final int PASS_ALERT_TYPE_THREE = 1;
    public static final int PASS_ALERT_TYPE_FOUR = -1;

    public static final int SASS_ALERT_CLOSE = 0;
    public static final int SASS_ALERT_OPEN = 1;

    /**
     * Cache of device data keyed by device id; a later addModelInfo for the same id replaces the
     * earlier entry, as HashMap.put does.
     */
    public Map<String,ModelInfo> modelInfos = new HashMap<>();


    public static DeviceInfoUtils INSTANCE = null;

    /**
     * 单例
     */
    public static synchronized DeviceInfoUtils getInstance(){
        // Creates the single instance on the first call; because the method is synchronized, two
        // threads calling it at once cannot both see null and build separate instances.
        if (INSTANCE == null){
            INSTANCE = new DeviceInfoUtils();
        }
        return INSTANCE;
    }

    /**
     * 设备信息的存储
     * @param id 设备Id
     * @param modelInfo 设备信息
     */
    public void addModelInfo(String id,ModelInfo modelInfo){
        // Sets the entry that every getter and refresh method looks up; a second call with the
        // same id overwrites it.
        modelInfos.put(id,modelInfo);
    }

    public void clear() {
        if (modelInfos == null) {
            return;
        }
        modelInfos.clear();
    }

    public void removeModelInfo(String id){
        if (modelInfos == null){
            return;
        }
        // Once an id is removed, later getters fall back to their defaults and refresh calls for
        // that id do nothing.
        modelInfos.remove(id);
    }

    /**
     * 获取是否有视频
     */
    public boolean getUploadVideo(String devId){
        // Unlike the other cache-miss paths, a missing entry or writable section here requests a
        // read and returns true. A writable section without cloudStroage.storage returns false.
        // Otherwise the result is true only when storage.pause is 0.
        ModelInfo info = modelInfos.get(devId);
        //获取是否有视频。
        if (info == null || info.getWritable() == null){
            IotDeviceReadUtils.getInstance().readDevice(devId);
            return true;
        }
        if (info.getWritable().cloudStroage == null
                || info.getWritable().cloudStroage.storage == null){
            return false;
        }
        //判断一下现在是否有视频。
        return info.getWritable().cloudStroage.storage.pause == 0;
    }

    //获取是否有SD卡
    public boolean isHaveSDcard(String devID){
        ModelInfo info = modelInfos.get(devID);
        if (info == null || info.getReadOnly() == null
                || info.getReadOnly().tfCardInfo == null
                || info.getReadOnly().tfCardInfo.info == null){
            IotDeviceReadUtils.getInstance().readDevice(devID);
            return false;
        }
        // Only a tfCardStatus of exactly 1 counts; any other status gives false, as does a missing
        // card-info chain (after requesting a read).
        int sdCard = info.getReadOnly().tfCardInfo.info.tfCardStatus;
        return sdCard == 1 ;
    }



    //获取报文推送的状态
    public int getPushStatus(String devID){
        // Returns almEvtNoDisturb from the user section, the same field refreshDevicePushTime
        // writes; 0 comes back when the entry, user section or buildIn is missing.
        ModelInfo info = modelInfos.get(devID);
        if (info == null || info.getProUser() == null
                || info.getProUser().buildIn == null
        ){
            IotDeviceReadUtils.getInstance().readDevice(devID);
            return 0;
        }
        return info.getProUser().buildIn.value.almEvtNoDisturb;
    }

    //是否有免费的云
    public boolean isFreeCloud(String devID){
        ModelInfo info = modelInfos.get(devID);
        if (info == null || info.getWritable() == null){
            IotDeviceReadUtils.getInstance().readDevice(devID);
            return false;
        }
        if (info.getWritable().cloudStroage == null
                || info.getWritable().cloudStroage.storage == null){
            return false;
        }

        int serviceType = info.getWritable().cloudStroage.storage.serviceType;

        // True for serviceType 3 or 0. getDeviceSupportCloud accepts 1 or 2, so for a stored
        // storage record the two methods never both return true.
        return serviceType==3 || serviceType ==0;
    }


    //是否智能报警
    public boolean isPushMsg(String devID){
        ModelInfo info = modelInfos.get(devID);
        if (info == null || info.getProUser() == null
                || info.getProUser().buildIn == null
        ){
            IotDeviceReadUtils.getInstance().readDevice(devID);
            return false;
        }
        // The test is inverted: the result is true when alarmPushEnable equals 0, and false on any
        // missing data.
        return info.getProUser().buildIn.value.alarmPushEnable==0;
    }



    /**
     * Packs the guard plan as {startHour, startMinute, endHour, endMinute}; a missing part of the
     * chain, or a null start or end, leaves all four entries at 0.
     */
    private int [] getDefenceTime(String devID){
        int [] time = new int[4];
        ProWritable writable = getProWritable(devID);
        if (writable != null
                && writable.guardParm != null
                && writable.guardParm.param != null
                && writable.guardParm.param.plan != null){
            ProWritable.Plan.Time start = writable.guardParm.param.plan.start;
            ProWritable.Plan.Time end = writable.guardParm.param.plan.end;
            if (start != null && end != null){
                time[0] = start.hour;
                time[1] = start.minute;
                time[2] = end.hour;
                time[3] = end.minute;
            }
        }
        return time;
    }

    /**
     * 是否为安防
     */
    public boolean isDefence(String devID){
        // The current local time is compared with the guard plan window only when isAlertOpen
        // holds. Times are measured in minutes since midnight.
        boolean openAlert = isAlertOpen(devID);
        if (openAlert){
            int hour = DateUtils.getHour(System.currentTimeMillis());
            int minute = DateUtils.getMinute(System.currentTimeMillis());
            int [] value= getDefenceTime(devID);
            int now = hour * 60 + minute;
            int start = value[0] * 60 + value[1];
            int end = value[2] * 60 + value[3];
            // Equal start and end mean the whole day. With no plan stored both are 0, so an open
            // alert with no plan is always inside guard time.
            if (start == end){
                return true;
            }
            if (start < end){
                // Same-day window with both bounds excluded: for start 08:30 (510) and end 18:00
                // (1080), 12:00 (720) gives true and exactly 08:30 gives false.
                return now > start && now < end;
            }
            // Window that wraps past midnight: for start 22:00 (1320) and end 06:00 (360), 23:00
            // (1380) passes the first test, 05:00 (300) the second, and 12:00 (720) neither.
            return now > start || now < end;
        }
        return false;
    }

    public boolean getDeviceSupportCloud(String cloudKey) {
        ModelInfo deviceModel=modelInfos.get(cloudKey);
        //判断是否有云存储服务
        if(deviceModel==null||deviceModel.getWritable()==null){
            IotDeviceReadUtils.getInstance().readDevice(cloudKey);
            return false;
        }
        if(deviceModel.getWritable().cloudStroage==null
                ||deviceModel.getWritable().cloudStroage.storage==null){
            return false;
        }

        int serVice = deviceModel.getWritable().cloudStroage.storage.serviceType;

        // Cloud support means serviceType 1 or 2. A missing entry or writable section requests a
        // read and gives false; a missing storage record gives false without a request.
        return  serVice == 1 || serVice ==2;
    }

    /**
     * 开启推送消息
     * @param devID 设备Id
     * @return false 报警关闭 true 报警开启
     */
    public boolean isAlertOpen(String devID){
        // All three getters run before their results are combined, so for a missing entry each
        // asks IotDeviceReadUtils to read the same device, up to three requests per call. The
        // result is then false: getUploadVideo returns true, but isSassOpenAlert returns false for
        // missing data.
        boolean openVideo = getUploadVideo(devID);
        boolean sassStatu = isSassOpenAlert(devID);
        int alertType = getPassAlertType(devID);
        return openVideo && sassStatu && alertType == PASS_ALERT_TYPE_ONE;
    }

    /**
     * Collects the light plans whose enable is not -1, in order plan1 to plan6. The list is empty
     * when any link up to lightPlan is missing, and no read is requested.
     */
    public List<ProWritable.WhiteLightPlan.LightPlan.Plan> getEnablePlan(String devId){
        List<ProWritable.WhiteLightPlan.LightPlan.Plan> list =
                new ArrayList<>();
        ModelInfo info = modelInfos.get(devId);
        ProWritable.WhiteLightPlan.LightPlan lightPlan;
        if (info != null
                && info.getWritable() != null
                && info.getWritable().whiteLightPlan != null
                && info.getWritable().whiteLightPlan.lightPlan != null){
            lightPlan = info.getWritable().whiteLightPlan.lightPlan;
            if (lightPlan.plan1.enable != -1){
                list.add(info.getWritable().whiteLightPlan.lightPlan.plan1);
            }
            if (lightPlan.plan2.enable != -1){
                list.add(info.getWritable().whiteLightPlan.lightPlan.plan2);
            }
            if (lightPlan.plan3.enable != -1){
                list.add(info.getWritable().whiteLightPlan.lightPlan.plan3);
            }
            if (lightPlan.plan4.enable != -1){
                list.add(info.getWritable().whiteLightPlan.lightPlan.plan4);
            }
            if (lightPlan.plan5.enable != -1){
                list.add(info.getWritable().whiteLightPlan.lightPlan.plan5);
            }
            if (lightPlan.plan6.enable != -1){
                list.add(info.getWritable().whiteLightPlan.lightPlan.plan6);
            }
        }
        return list;
    }

    /**
     * Returns the SSID held in the device data, or an empty string after requesting a read when
     * the device or its data is missing.
     */
    public String getCurrentWifiSSid(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info == null || info.getDevice() == null || info.getDevice().data == null){
            IotDeviceReadUtils.getInstance().readDevice(devId);
            return "";
        }
        return info.getDevice().data.ssId;
    }

    /**
     * True only when an OTA record exists and its newVersion is neither null nor empty, as
     * TextUtils.isEmpty decides.
     */
    public boolean hasNewVersion(String devId){
        ModelInfo info = modelInfos.get(devId);
        boolean isNewVersion = info != null && info.getAction() != null && (info.getAction().otaVersion!=null && !TextUtils.isEmpty(info.getAction().otaVersion.newVersion));
        return isNewVersion;
    }

    /**
     * Sensitivity comes from the guard parameters. The 0 returned for absent data is
     * indistinguishable from a stored 0.
     */
    public int getMDSensitity(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info == null || info.getWritable() == null ){
            IotDeviceReadUtils.getInstance().readDevice(devId);
            return 0;
        }
        if (info.getWritable().guardParm == null || info.getWritable().guardParm.param == null){
            return 0;
        }
        return info.getWritable().guardParm.param.mdSen;
    }

    /**
     * These section getters return the objects held in the cache, so changes made through them
     * alter the cached entry. They return null for an unknown id and never request a read.
     */
    public ProUser getProUser(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info != null){
            return info.getProUser();
        }else{
            return null;
        }
    }

    public ProReadOnly getProReadOnly(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info != null){
            return info.getReadOnly();
        }
        return null;
    }

    public ProConst getProConst(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info != null){
            return info.getDeviceConst();
        }
        return null;
    }

    public ProWritable getProWritable(String id){
        ModelInfo info = modelInfos.get(id);
        if (info != null){
            return info.getWritable();
        }else{
            return null;
        }
    }
    /**
     * Returns an empty string when the id or OTA record is missing; otherwise newVersion is
     * returned as stored, which may itself be null or empty.
     */
    public String getDeviceNewVersion(String id){
        ModelInfo info = modelInfos.get(id);
        if (info != null){
            if (info.getAction() == null || info.getAction().otaVersion == null){
                return "";
            }
            return info.getAction().otaVersion.newVersion;
        }
        return "";
    }
    /**
     * Reports the isHaveCheckVersion flag of the OTA record; the result is false whenever any link
     * is missing.
     */
    public boolean isHaveCheckNewVersion(String devId){
        ModelInfo info = modelInfos.get(devId);
        return info != null && info.getAction() != null && (info.getAction().otaVersion!=null &&  info.getAction().otaVersion.isHaveCheckVersion);
    }

    /**
     * Reads swVer from the constant section's version info; an unknown id yields an empty string.
     */
    public String getDeviceVersion(String id){
        ModelInfo info = modelInfos.get(id);
        if (info != null){
            return info.getDeviceConst().versionInfo.swVer;
        }
        return "";
    }

    /**
     * The guard counts as enabled when param.enable equals 1. A missing entry or writable section
     * requests a read and gives false; missing guard parameters give false without a request.
     */
    public boolean isSassOpenAlert(String id){
        ModelInfo info = modelInfos.get(id);
        if (info == null || info.getWritable() == null){
            IotDeviceReadUtils.getInstance().readDevice(id);
            return false;
        }
        if (info.getWritable().guardParm == null || info.getWritable().guardParm.param == null){
            return false;
        }
        return info.getWritable().guardParm.param.enable == 1;
    }

    /**
     * When connectValue is present, the answer is whether connectType equals 2. In every other
     * case, including a present connectInfo with a null connectValue, a read is requested and
     * false is returned.
     */
    public boolean isWifi(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info != null && info.getReadOnly() != null && info.getReadOnly().connectInfo != null){
            if (info.getReadOnly().connectInfo.connectValue != null){
                return info.getReadOnly().connectInfo.connectValue.connectType == 2;
            }
        }
        IotDeviceReadUtils.getInstance().readDevice(devId);
        return false;
    }

    /**
     * The count comes from devInfo.getVideoChanelSize(); when the read-only data or devInfo is
     * missing, a read is requested and 2 is returned.
     */
    public int getVideoChanelSize(String devID){
        ModelInfo info = modelInfos.get(devID);
        if (info != null && info.getReadOnly() != null && info.getReadOnly().devInfo != null){
            return info.getReadOnly().devInfo.getVideoChanelSize();
        }
        IotDeviceReadUtils.getInstance().readDevice(devID);
        return 2;
    }

    /**
     * True only when the guard parameter lightEn equals 1; missing data gives false with no read
     * request.
     */
    public boolean isAlarmLightOpen(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info != null && info.getWritable() != null && info.getWritable().guardParm != null
                && info.getWritable().guardParm.param != null){
            return info.getWritable().guardParm.param.lightEn == Integer.parseInt("1");
        }
        return false;
    }

    /**
     * Returns signalQuality from the connection record, or 0 after requesting a read when any link
     * is missing.
     */
    public int getWifiSignal(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info != null && info.getReadOnly() != null && info.getReadOnly().connectInfo != null
        && info.getReadOnly().connectInfo.connectValue != null){
            return info.getReadOnly().connectInfo.connectValue.signalQuality;
        }
        IotDeviceReadUtils.getInstance().readDevice(devId);
        return 0;
    }

    /**
     * IPv4 is preferred: a null or empty ipv4 falls back to ipv6, which is returned as stored. For
     * example, ipv4 "" with ipv6 set returns the ipv6 value.
     */
    public String getIp(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info == null || info.getDevice() == null || info.getDevice().data == null)
        {
            IotDeviceReadUtils.getInstance().readDevice(devId);
            return "";
        }
        Device.Data data = info.getDevice().data;
        String ipv4 = data.ipv4;
        String ipv6 = data.ipv6;
        if (!TextUtils.isEmpty(ipv4)){
            return ipv4;
        }
        return ipv6;
    }


    /**
     * Returns the MAC from the device data, or "" after a read request when the device or its data
     * is missing.
     */
    public String getMac(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info == null || info.getDevice() == null || info.getDevice().data == null)
        {
            IotDeviceReadUtils.getInstance().readDevice(devId);
            return "";
        }
        Device.Data data = info.getDevice().data;
        return data.mac;
    }


    /**
     * Returns almEvtSetting.setVal.enable unchanged, with -1 for missing data. Only a missing
     * entry or writable section also requests a read.
     */
    public int getPassAlertType(String devID){
        ModelInfo info = modelInfos.get(devID);
        if (info == null || info.getWritable() == null ) {
            IotDeviceReadUtils.getInstance().readDevice(devID);
            return -1;
        }
        if (info.getWritable().almEvtSetting == null || info.getWritable().almEvtSetting.setVal == null){
            return -1;
        }
        int enable = info.getWritable().almEvtSetting.setVal.enable;
        return enable;
    }

    public ProWritable.WhiteLightPlan getLightPlan(String devID){
        ModelInfo info = modelInfos.get(devID);
        if (info == null || info.getWritable() == null ) {
            return null;
        }
        return info.getWritable().whiteLightPlan;
    }

    /**
     * Maps type 1 to 6 onto plan1 to plan6, and returns null for any other type or for missing
     * data; getPlanWithType gives the same result.
     */
    public ProWritable.WhiteLightPlan.LightPlan.Plan getSwitchPlan(String devID,int type){
        ModelInfo info = modelInfos.get(devID);
        if (info == null || info.getWritable() == null || info.getWritable().whiteLightPlan == null) {
            return null;
        }
        ProWritable.WhiteLightPlan whiteLightPlan = info.getWritable().whiteLightPlan;
        if (whiteLightPlan.lightPlan == null){
            return null;
        }
        switch (type){
            case 1:
                return whiteLightPlan.lightPlan.plan1;
            case 2:
                return whiteLightPlan.lightPlan.plan2;
            case 3:
                return whiteLightPlan.lightPlan.plan3;
            case 4:
                return whiteLightPlan.lightPlan.plan4;
            case 5:
                return whiteLightPlan.lightPlan.plan5;
            case 6:
                return whiteLightPlan.lightPlan.plan6;
        }
        return null;
    }

    /**
     * Same lookup as getSwitchPlan, with lightPlan checked in the first guard.
     */
    public ProWritable.WhiteLightPlan.LightPlan.Plan getPlanWithType(String devID, int type){
        ModelInfo info = modelInfos.get(devID);
        if (info == null || info.getWritable() == null
                || info.getWritable().whiteLightPlan == null
                || info.getWritable().whiteLightPlan.lightPlan == null){
            return null;
        }
        ProWritable.WhiteLightPlan.LightPlan lightPlan = info.getWritable().whiteLightPlan.lightPlan;
        switch (type){
            case 1:
                return lightPlan.plan1;
            case 2:
                return lightPlan.plan2;
            case 3:
                return lightPlan.plan3;
            case 4:
                return lightPlan.plan4;
            case 5:
                return lightPlan.plan5;
            case 6:
                return lightPlan.plan6;
        }
        return null;
    }


    public Device getDevice(String devID){
        ModelInfo info = modelInfos.get(devID);
        if (info != null){
            return info.getDevice();
        }
        return null;
    }

    /**
     * This and the refresh methods below only replace a section of an entry already added with
     * addModelInfo; for an unknown id the new data is dropped.
     */
    public void refreshDevice(String devId,Device device){
        ModelInfo info = modelInfos.get(devId);
        if (info != null){
            info.setDevice(device);
        }
    }

    public ModelInfo getDeviceInfo(String devId){
        return modelInfos.get(devId);
    }

    public Action getAction(String devID){
        ModelInfo action = modelInfos.get(devID);
        if (action != null){
            return action.getAction();
        }
        return null;
    }
    /**
     * Replaces plan 1 to 6 in the cached light plan, then passes the same writable object back
     * through refreshProWritAble. Any other index changes no plan but still goes through that
     * call. Missing data up to lightPlan makes the whole call do nothing.
     */
    public void refreshSwitchPlan(String devId,int index,ProWritable.WhiteLightPlan.LightPlan.Plan param){
        ModelInfo info = modelInfos.get(devId);
        if (info == null || info.getWritable() == null
                || info.getWritable().whiteLightPlan == null
                || info.getWritable().whiteLightPlan.lightPlan == null
        ){
            return;
        }
        ProWritable proWritable = info.getWritable();
        ProWritable.WhiteLightPlan lightPlan = proWritable.whiteLightPlan;
        switch (index){
            case 1:
                lightPlan.lightPlan.plan1 = param;
                break;
            case 2:
                lightPlan.lightPlan.plan2 = param;
                break;
            case 3:
                lightPlan.lightPlan.plan3 = param;
                break;
            case 4:
                lightPlan.lightPlan.plan4 = param;
                break;
            case 5:
                lightPlan.lightPlan.plan5 = param;
                break;
            case 6:
                lightPlan.lightPlan.plan6 = param;
                break;
        }
        refreshProWritAble(devId,proWritable);
    }

    public void refreshAction(String devID,Action action){
        ModelInfo info = modelInfos.get(devID);
        if (info != null){
            info.setAction(action);
        }
    }

    public void refreshProWritAble(String devId,ProWritable writable){
        ModelInfo info = modelInfos.get(devId);
        if (info != null){
            // Logs under that tag every time a known entry's writable section is replaced,
            // including through refreshSwitchPlan.
            Log.d("SmartAlertFragment","refreshProWritAble");
            info.setWritable(writable);
        }
    }

    /**
     * Updates newVersion in place, so hasNewVersion and getDeviceNewVersion see the new value;
     * nothing happens when the entry has no OTA record yet.
     */
    public void refreshHasNewVersion(String devId,String newVersion){
        ModelInfo info = modelInfos.get(devId);
        if (info != null&&info.getAction()!=null&&info.getAction().otaVersion!=null){
            info.getAction().otaVersion.setNewVersion(newVersion);
        }
    }
    public void refreshReadOnly(String devId,ProReadOnly readOnly){
        ModelInfo info = modelInfos.get(devId);
        if (info != null){
            info.setReadOnly(readOnly);
        }
    }

    public void refreshProConst(String devId,ProConst proConst){
        ModelInfo info = modelInfos.get(devId);
        if (info != null){
            info.setDeviceConst(proConst);
        }
    }

    public void refreshProUser(String devId,ProUser user){
        ModelInfo info = modelInfos.get(devId);
        if (info != null){
            info.setProUser(user);
        }
    }
    /**
     * Overwrites almEvtNoDisturb, the value getPushStatus returns, only when the user section and
     * buildIn already exist.
     */
    public void refreshDevicePushTime(String devId,int pushType){
        ModelInfo info = modelInfos.get(devId);
        if (info != null && info.getProUser() != null && info.getProUser().buildIn != null){
            info.getProUser().buildIn.value.almEvtNoDisturb = pushType;
        }
    }

    /**
     * Support is shown by a positive time on the whiteLightCtrl action; a zero or negative time,
     * or a missing action, gives false.
     */
    public boolean isSupportWhiteLight(String devId){
        ModelInfo info = modelInfos.get(devId);
        if(info !=null && info.getAction() != null&& info.getAction().whiteLightCtrl !=null){
            Action.ActionIntValue actionIntValue=info.getAction().whiteLightCtrl;
            if(actionIntValue.time>0)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Applies the same test to the light plan: support needs a positive time on whiteLightPlan.
     */
    public boolean isSupportWhiteLightPlan(String devId){
        ModelInfo info = modelInfos.get(devId);
        return info != null && info.getWritable() != null && info.getWritable().whiteLightPlan != null
                && info.getWritable().whiteLightPlan.time > 0;
    }

    /**
     * Anti-flicker support means a positive time on antiFlick.
     */
    public boolean isSupportAntiFlick(String devId){
        ModelInfo info = modelInfos.get(devId);
        if(info != null && info.getWritable() != null && info.getWritable().antiFlick != null){
            return info.getWritable().antiFlick.time>0;
        }
        else
            return false;
    }

    /**
     * A positive time on recordRes counts as support; missing data gives false.
     */
    public boolean isSupportVsVideo(String devId){
        ModelInfo info = modelInfos.get(devId);
        if(info != null && info.getWritable() != null && info.getWritable().recordRes != null) {
            ProWritable.WriteIntValue recordRes = info.getWritable().recordRes;
            return recordRes.time > 0;
        }
            else
            return false;
        }

    /**
     * True only when rtspEnable.setVal is 1. A read is requested only when the entry, writable
     * section or rtspEnable is missing, not when the value is some other number.
     */
    public boolean isOpenRTSP(String devId){
        ModelInfo info = modelInfos.get(devId);
        if(info !=null&&info.getWritable() !=null&&info.getWritable().rtspEnable!=null){
            int rtspStatus=info.getWritable().rtspEnable.setVal;
        if(rtspStatus==1){
            return true;
        }
        }
        else {
            IotDeviceReadUtils.getInstance().readDevice(devId);
        }
        return false;
    }

    /**
     * True when mtEn is 0 or more, so 0 still counts as support. Only a negative value or missing
     * guard parameters give false.
     */
    public boolean isSupportMotionTrack(String devId){
        ModelInfo info = modelInfos.get(devId);
        if (info != null && info.getWritable() != null){
            return (info.getWritable().guardParm != null
                    && info.getWritable().guardParm.param != null
                    && info.getWritable().guardParm.param.mtEn >= 0);
        }else{
            return false;
        }
    }
}
