/*
 * Keeps one shared manager that wires the IoTVideo SDK's event, model, link-state and
 * network-config callbacks into the app, turning them into device-list refreshes, firmware-update
 * steps, broadcasts and EventBus posts. Call registerNotify to attach the three message listeners,
 * and pair addDeviceOnlineCallBack with removeDeviceOnlineCallBack around network-config
 * listening. Model messages are routed by their path; online values feed both the device list and
 * the update flow through refreshUpdating and AutoUpdateUtils. updateMap marks devices whose
 * update should start once a new version is reported. Link state 1 starts offline-push
 * registration, which retries every 30 seconds through the weak handler until an active account
 * exists.
 */
package com.landalia.iotvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.Action;
import com.landalia.iotvideo.bean.ModelInfo;
import com.landalia.iotvideo.bean.ProReadOnly;
import com.landalia.iotvideo.event.FormatTFEvent;
import com.landalia.iotvideo.event.RefreshTFEvent;
import com.landalia.iotvideo.event.UpdateSuccessEvent;
import com.landalia.iotvideo.util.utils.AutoUpdateUtils;
import com.landalia.iotvideo.util.utils.UpdateMgr;
import com.landalia.iotvideo.util.utils.alert.MessageEventUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotReadInfoUtils;
import com.landalia.utils.WeakHandler;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.EventMessage;
import com.fenrevo.iotvideo.messagemgr.IAppLinkListener;
import com.fenrevo.iotvideo.messagemgr.IEventListener;
import com.fenrevo.iotvideo.messagemgr.IModelListener;
import com.fenrevo.iotvideo.messagemgr.ModelMessage;
import com.fenrevo.iotvideo.netconfig.INetConfigResultListener;
import com.fenrevo.iotvideo.netconfig.NetConfigResult;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.landalia.iotvideo.push.PushTokenRegistrar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class IoTVideoMgr implements WeakHandler.IHandler {
    public static final String TAG="IoTVideoMgr";
    /**
     * Filled on the first getInstance call; building it also registers it with the default
     * EventBus.
     */
    public static IoTVideoMgr sInstance = null;
    //延时注册离线推送的消息
    public static final int TIME_TO_REGISTER_OFFLINE_PUSH = 0;
    /**
     * Retry delay in milliseconds: 1000 * 30 = 30000 ms between registration attempts while no
     * account is active.
     */
    public static final int SCHEDULE_REGISTER_PUSH = 1000 * 30;    //30s
    public final WeakHandler weakHandler;
    /**
     * Changed here only through setIsRegisterPush; while true, registerOffLinePush cancels queued
     * retries instead of registering.
     */
    public boolean isRegisterPush;//是否注册过推送

    //声明分享alert
    public static final String NOTIFY_SHARE="EVENT_SYS";
    //声明alert
    public static final String NOTIFY_ALARM="ev_alarm_trigger";

    /**
     * Checked with contains after the alarm topic, so a topic holding both strings is handled as
     * an alarm.
     */
    public static final String NOTIFY_ONLINE="EVENT_SYS/NetCfg_OK";

    public boolean haveAddCallBack=false;
    /**
     * Last link state reported by appLinkListener, 2 until the first callback; getAppStatus
     * reports 1 instead while isApStatus is set.
     */
    public int appStatus = 2;
    /**
     * While true, alarm events are dropped and getAppStatus reports 1.
     */
    public boolean isApStatus=false;
    /**
     * Latest network-config result; removeDeviceOnlineCallBack resets it to null.
     */
    public NetConfigResult qrCodeAddResult;//二维码配网结果

    /**
     * Per-device flag read when an OTA version arrives: true makes the model listener start that
     * device's update right away.
     */
    public Map<String,Boolean> updateMap;

    public static IoTVideoMgr getInstance(){
        if (sInstance==null){
            sInstance=new IoTVideoMgr();

        }
        return sInstance;
    }

    public IoTVideoMgr(){
        // Registration happens in the constructor, so the single instance receives EventBus posts
        // from the moment getInstance first runs.
        EventBus.getDefault().register(this);

        updateMap = new HashMap<>();
        // Delivers the delayed push-registration retries back to handleMsg on this instance.
        weakHandler = new WeakHandler( this);
    }

    //添加设备上下线回调
    public void addDeviceOnlineCallBack(){
        haveAddCallBack=true;
        // The listener is a field, so the same object reaches the SDK here and in
        // unregisterDeviceOnlineCallback.
        IoTVideoSdk.getNetConfig().registerDeviceOnlineCallback(netConfigResultListener);
    }

    //删除设备上下线回调
    public void removeDeviceOnlineCallBack(){

        haveAddCallBack=false;
        IoTVideoSdk.getNetConfig().unregisterDeviceOnlineCallback(netConfigResultListener);
        // Clearing the stored result keeps getNetConfigResult from returning a result from an
        // earlier listening period.
        qrCodeAddResult=null;
    }

    //注册消息通知
    public void registerNotify(Context context){
        // Removing before adding means a repeated call re-registers each listener instead of
        // adding it next to itself.
        if (eventListener!=null){

            IoTVideoSdk.getMessageMgr().removeEventListener(eventListener);
            IoTVideoSdk.getMessageMgr().addEventListener(eventListener);
        }
        if (modelListener!=null){
            IoTVideoSdk.getMessageMgr().removeModelListener(modelListener);
            IoTVideoSdk.getMessageMgr().addModelListener(modelListener);
        }
        if (appLinkListener!=null){
            IoTVideoSdk.getMessageMgr().removeAppLinkListener(appLinkListener);
            IoTVideoSdk.getMessageMgr().addAppLinkListener(appLinkListener);
        }
    }


    //检测是否已经添加设备
    private boolean isAddDevice( @NonNull String deviceId){
        // Linear scan of the contact list, matching deviceId exactly against contactId.
        List<Contact> list=FList.getInstance().list();
        for (Contact contact:list){
            if (deviceId.equals(contact.contactId)){
                return true;
            }
        }
        return false;

    }




    //消息通知的监听
    public IEventListener eventListener = new IEventListener() {
        @Override
        public void onNotify(EventMessage message) {
            LogUtils.i("IoTVideoMgr","onEventChanged "+message);

            // Messages lacking a topic or data are ignored without any action.
            if ( message!=null&&message.topic!=null&&message.data!=null){
                // Alarm topics are matched by substring and tested first; while in AP status they
                // are dropped before reaching MessageEventUtils.
                if (message.topic.contains(NOTIFY_ALARM)){
                    if (isApStatus){
                        return;
                    }
                    MessageEventUtils.AlarmEvent(message);
                }else if(message.topic.contains(NOTIFY_ONLINE)){
                    //配网上线消息不处理

                }else if(message.topic.equals(NOTIFY_SHARE)){
                    MessageEventUtils.shareDeviceEvent(message);
                }
            }
        }


    };

    public IModelListener modelListener =new IModelListener() {
        @Override
        public void onNotify(ModelMessage message) {
            String deviceId=message.device;

            LogUtils.i("IoTVideoMgr","onModeChanged "+message.toString());
            // An empty path means data carries the whole model; its online value is used only when
            // the ReadOnly part has online with a non-zero t.
            if (message.path==null ||message.path.equals("")){
                ModelInfo modelInfo=JSONUtils.JsonToEntity(message.data,ModelInfo.class);
                if (modelInfo!=null&&modelInfo.getReadOnly()!=null&&modelInfo.getReadOnly().online!=null&&
                        modelInfo.getReadOnly().online.t!=0){
                    // This branch updates the list for any device, whereas the _online branch
                    // below first checks isAddDevice.
                    FList.getInstance().refreshOnlineType(message.device,modelInfo.getReadOnly().online.value);
                    refreshUpdating(modelInfo.getReadOnly().online.value,deviceId);
                    // Online value 1 asks AutoUpdateUtils whether the device now needs an update;
                    // value 0 was already passed to refreshUpdating.
                    if (1==modelInfo.getReadOnly().online.value){
                        AutoUpdateUtils.getInstance().deviceOnLineNeedUpdate(deviceId);

                    }
                }
            }else if (message.path.equals("ProReadonly._online")){

                ProReadOnly.ReadValue online=JSONUtils.JsonToEntity(message.data,ProReadOnly.ReadValue.class);
                if (online!=null&&online.t!=0){
                    // Only devices found in the contact list get their online state refreshed;
                    // update handling below runs for every device.
                    if (isAddDevice(message.device)){
                        FList.getInstance().refreshOnlineType(message.device, online.value);

                    }

                    refreshUpdating(online.value,deviceId);
                    if (1==online.value){
                        AutoUpdateUtils.getInstance().deviceOnLineNeedUpdate(deviceId);
                    }
                }
            }else if(message.path.equals("ProReadonly.tfInfo")){
                ProReadOnly.TFCardInfo tfCardInfo=JSONUtils.JsonToEntity(message.data,ProReadOnly.TFCardInfo.class);
                ProReadOnly mProReadOnly=DeviceInfoUtils.getInstance().getProReadOnly(message.device);
                // The new TF info replaces the cached one only when a cached ProReadOnly already
                // holds tfCardInfo; otherwise nothing is stored and no RefreshTFEvent is posted.
                if (mProReadOnly!=null&&mProReadOnly.tfCardInfo!=null){
                    mProReadOnly.tfCardInfo=tfCardInfo;
                    DeviceInfoUtils.getInstance().refreshReadOnly(message.device,mProReadOnly);
                    EventBus.getDefault().post(new RefreshTFEvent(true));

                }

            }else if( message.path.equals("Action._otaVersion")){
                LogUtils.d("IoTVideoMgr","action version");
                Action.ActionStrValue actionStrValue = JSONUtils.JsonToEntity(message.data, Action.ActionStrValue.class);
                // A missing or empty version marks the device's auto-update as failed and closes
                // its update dialog.
                if (actionStrValue == null || TextUtils.isEmpty(actionStrValue.version)){
                    AutoUpdateUtils.getInstance().updateFailed(deviceId);
                    UpdateMgr.getInstance().dismissDialog(deviceId);

                }else{
                    DeviceInfoUtils.getInstance().refreshHasNewVersion(message.device, actionStrValue.version);
                    // The map holds boxed flags and returns null for devices never added, so the
                    // null check comes before unboxing.
                    Boolean isHasUpdate = updateMap.get(deviceId);
                    if (isHasUpdate != null && isHasUpdate){
                        UpdateMgr.getInstance().updateDevice(message.device);
                    }
                    AutoUpdateUtils.getInstance().setActionSuccessContact(deviceId);
                }

            }else if (message.path.equals("Action._otaUpgrade")){
                Action.ActionIntValue actionIntValue = JSONUtils.JsonToEntity(message.data, Action.ActionIntValue.class);
                if (actionIntValue == null){
                    return;
                }
                Intent intent = new Intent("com.quareza.RET_DO_DEVICE_UPDATE");
                intent.putExtra("contactId", deviceId);
                // Worked values: intVal 45 sends result 1 with value 45; intVal 90 sends result 65
                // with no value; intVal -3 sends result -3 and later marks the update failed.
                if (actionIntValue.intVal >= 0) {
                    if (actionIntValue.intVal < 80) {
                        intent.putExtra("result", 1);
                        intent.putExtra("value",actionIntValue.intVal);
                    } else {
                        intent.putExtra("result", 65);
                    }
                }  else{
                    intent.putExtra("result", actionIntValue.intVal);
                }

                MyApp.app.sendBroadcast(intent);
                // UpdateMgr gets the raw intVal regardless of which result code went into the
                // broadcast.
                UpdateMgr.getInstance().refreshProgress(message.device, actionIntValue.intVal);
                if (actionIntValue.intVal < 0){
                    AutoUpdateUtils.getInstance().updateFailed(deviceId);
                }

            }else if( message.path.equals("ProReadonly.connectInfo")){
                ProReadOnly.ConnectInfo connectInfo = JSONUtils.JsonToEntity(message.data, ProReadOnly.ConnectInfo.class);
                ProReadOnly mProReadOnly=DeviceInfoUtils.getInstance().getProReadOnly(message.device);
                // A cached entry with connectInfo and a parsed payload are both needed; otherwise
                // the message changes nothing.
                if (mProReadOnly !=null&&mProReadOnly.connectInfo!=null&&connectInfo!=null){
                    mProReadOnly.connectInfo=connectInfo;
                    DeviceInfoUtils.getInstance().refreshReadOnly(message.device, mProReadOnly);
                }

            }else if (message.path.equals("Action.formatTF")){
                Action.ActionIntValue actionIntValue = JSONUtils.JsonToEntity(message.data, Action.ActionIntValue.class);
                if (actionIntValue!=null){
                    EventBus.getDefault().post(new FormatTFEvent(actionIntValue.intVal));

                }

            }else if( message.path.equals("Action")){
                // The whole Action object arrives here; only otaUpgrade equal to 100 posts
                // UpdateSuccessEvent, every other value returns silently.
                Action action = JSONUtils.JsonToEntity(message.data, Action.class);
                if (action !=null){
                    Action.ActionIntValue actionIntValue = action.otaUpgrade;
                    if (actionIntValue ==null){
                        return;
                    }
                    int value = actionIntValue.intVal;
                    if (value != 100){
                        return;
                    }
                    //更新成功
                    EventBus.getDefault().post(new UpdateSuccessEvent(message.device,true));
                    UpdateMgr.getInstance().refreshProgress(message.device, value);
                }

            }else if ("ProReadonly".equals(message.path)){
                ProReadOnly proReadOnly = JSONUtils.JsonToEntity(message.data, ProReadOnly.class);
                if (proReadOnly != null&&proReadOnly.online!=null){
                    refreshUpdating(proReadOnly.online.value,deviceId);
                    if (1==proReadOnly.online.value){
                        AutoUpdateUtils.getInstance().deviceOnLineNeedUpdate(deviceId);

                    }
                }
                // Raw read-only data is stored even when parsing fails or online is missing.
                IotReadInfoUtils.serializationReadInfo(message.device,message.path,message.data);
            }

        }
    };

    /**
     * iotVideo状态监听
     * 1：连接成功，注册离线推送
     * 6：会话失效，发送会话失效广播
     * **/

    public IAppLinkListener appLinkListener = new IAppLinkListener() {
        @Override
        public void onAppLinkStateChanged(int state) {
            LogUtils.i("IoTVideoMgr","onAppLinkStateChanged "+state);
            // Stored before branching, so every state, not only 1 and 6, is visible through
            // getAppStatus.
            appStatus =state;
            if (state == 6) {
                MyApp.app.sendBroadcast(new Intent("com.quareza.SESSION_ID_ERROR"));
            } else if (state == 1) {
                registerOffLinePush();

            }
        }
    };


    public void setIsApStatus(boolean isApStatus){
        this.isApStatus=isApStatus;
    }

    public boolean isApStatus(){
        return isApStatus;
    }

    public int getAppStatus() {
        // AP status writes 1 into appStatus itself, so it stays 1 after AP status is cleared until
        // the next link-state callback.
        if (isApStatus){
            appStatus=1;
        }
        return appStatus;
    }

    public void setIsRegisterPush(boolean isRegisterPush){
        this.isRegisterPush=isRegisterPush;
    }

    public boolean getIsRegisterPush() {
        return isRegisterPush;
    }

    public INetConfigResultListener netConfigResultListener = new INetConfigResultListener() {
        @Override
        public void onNetConfigResult(NetConfigResult netConfigResult) {
            LogUtils.d("IoTVideoMgr", "onNetConfigResult:" + netConfigResult.toString());
            // The result is both kept for getNetConfigResult and posted as a NetConfigResult event
            // to EventBus subscribers.
            qrCodeAddResult = netConfigResult;

            EventBus.getDefault().post(netConfigResult);
        }
    };

    public NetConfigResult getNetConfigResult(){
        return qrCodeAddResult;
    }

    /**
     * 是否正在更新的设备刷新
     */
    private void refreshUpdating(int totalValue,String deviceId){
        // Only value 0 for a device currently updating matters: a finished download moves progress
        // to 80, otherwise the update is failed; value 1 or devices not updating change nothing.
        if (totalValue == 0 && UpdateMgr.getInstance().isUpdateDevice(deviceId)){
            if (UpdateMgr.getInstance().isDownloadSuccess(deviceId)){
                UpdateMgr.getInstance().refreshProgress(deviceId, 80);
            }else{
                UpdateMgr.getInstance().updateFailed(deviceId);
            }
        }
    }

    public void addUpdate( String deviceId){
        // Recreates the map if it was cleared, so marking a device never fails on null.
        if (updateMap == null){
            updateMap = new HashMap<>();
        }
        updateMap.put(deviceId, true);
    }

    /**
     * Removing the flag stops a later version report from starting this device's update
     * automatically.
     */
    public void removeUpdate( String deviceId){
        if (updateMap != null){
            updateMap.remove(deviceId);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Only the push-registration retry message is handled; other what values are ignored.
        switch (msg.what) {
            case TIME_TO_REGISTER_OFFLINE_PUSH: {
                registerOffLinePush();
                break;
            }
            default:
                break;

        }
    }

    private void registerOffLinePush(){
        // Without an active account the registration ID is not sent, and a retry is queued for 30
        // seconds later instead.
        Account account=AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        if (!isRegisterPush){
            if (account!=null){
                LogUtils.i(TAG,"get registrationId:"+ JPushInterface.getRegistrationID(MyApp.app));
               // Hands the push service registration ID to PushTokenRegistrar; isRegisterPush is
               // not changed here.
               PushTokenRegistrar.getInstance().register(JPushInterface.getRegistrationID(MyApp.app));
            } else{
                weakHandler.sendEmptyMessageDelayed(TIME_TO_REGISTER_OFFLINE_PUSH, SCHEDULE_REGISTER_PUSH);
            }
        }else{
            // Already registered, so any retry still waiting in the handler is cancelled.
            weakHandler.removeMessages(TIME_TO_REGISTER_OFFLINE_PUSH);
        }

    }

    @Subscribe
    public void test(String str){
    }
}
