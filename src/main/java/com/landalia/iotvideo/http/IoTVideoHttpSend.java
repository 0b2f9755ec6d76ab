/*
 * Wraps the SDK's account, device-info and push HTTP services in one shared instance. Most public
 * methods give the service an anonymous rxjava SubscriberListener that parses the returned
 * JsonObject with JSONUtils.JsonToEntity and forwards the entity to the caller's
 * SubscriberListener. Failures are reduced to a string code by getErrorCode. The login, bind and
 * register calls also rebuild a hex token through saveVasToken. A successful device bind starts a
 * follow-up chain: getDeviceModelInfo reads the device, then setDefaultCloseNVR and
 * setDefaultTimeZone write defaults, and each step retries through weakHandler and handleMsg after
 * WAIT_TIME, counting failures in shared fields.
 */
package com.landalia.iotvideo.http;

import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.entity.CouponResult;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.bean.http.AddPreset;
import com.landalia.iotvideo.bean.http.CardInfo;
import com.landalia.iotvideo.bean.http.CosCredential;
import com.landalia.iotvideo.bean.http.DeviceCloudStatus;
import com.landalia.iotvideo.bean.http.DeviceMaster;
import com.landalia.iotvideo.bean.http.IoTShareList;
import com.landalia.iotvideo.bean.http.IoTShareQRCode;
import com.landalia.iotvideo.bean.http.IoTUserInfo;
import com.landalia.iotvideo.bean.http.PresetList;
import com.landalia.iotvideo.bean.http.RefreshToken;
import com.landalia.iotvideo.bean.http.ScanShareQRCode;
import com.landalia.iotvideo.bean.http.SystemMessage;
import com.landalia.iotvideo.bean.http.VersionInfo;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils;
import com.landalia.iotvideo.util.utils.device.IotReadInfoUtils;
import com.landalia.utils.WeakHandler;
import com.cydara.entity.DeviceBindMasterResult;
import com.cydara.entity.HttpResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LoginResult;
import com.cydara.entity.PhoneCodeResult;
import com.cydara.http.HttpRegistrant;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.utils.HttpUtils;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.accountmgr.AccountMgr;
import com.fenrevo.iotvideo.messagemgr.AlarmPushMgr;
import com.fenrevo.iotvideo.messagemgr.DeviceInfoMgr;
import com.fenrevo.iotvideo.netconfig.NetConfig;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IoTVideo http接口请求封装类
 */
public class IoTVideoHttpSend implements WeakHandler.IHandler {

    public static final String TAG = "IoTVideoHttpSend";
    /**
     * Fallback code that getErrorCode returns when the throwable's message is null, does not
     * contain the text "code", or cannot be parsed as JSON.
     */
    public static final String IOT_ERROR = "-2020";

    /**
     * Counts failed timezone writes in setDefaultTimeZone. It is one field on the shared instance,
     * so failures for different devices add to the same count, and only the give-up branch resets
     * it to zero.
     */
    public int setTimeZoneCount = 0;
    /**
     * Counts failed RTSP writes in setDefaultCloseNVR, with the same sharing and reset rule as
     * setTimeZoneCount.
     */
    public int setNVRCount = 0;
    /**
     * Posts the delayed retry messages. It is built in the constructor with this object as its
     * IHandler, so queued retries come back through handleMsg.
     */
    public WeakHandler weakHandler;
    /**
     * Message what codes for the three retry paths; handleMsg switches on them and takes the
     * device ID from msg.obj.
     */
    public static final int WAIT_SET_DEFAULT_TIME_ZONE = 0;
    public static final int WAIT_SET_DEFAULT_CLOSE_NVR = 1;
    public static final int WAIT_GET_DEVICE_INFO = 2;
    /**
     * Counts failed device-info reads in getDeviceModelInfo. It is reset to zero both after a
     * successful read and when the retry limit is reached.
     */
    private int getDeviceInfoCount = 0;
    /**
     * The counter is incremented before the check count < 3 runs. So the first and second failures
     * schedule a retry and the third gives up, which allows one call plus two retries per chain.
     */
    public static final int SET_DEFAULT_MAX_COUNT = 3;  // 设置时区及关闭 NVR 的最大次数
    public static final int WAIT_TIME = 1000; // 重新设置时区及关闭 NVR 的等待时间

    public static final int SEND_EMAIL_REGISTER = 0;  // 邮箱注册验证码
    public static final int SEND_EMAIL_FIND_PWD = 1;  // 邮箱找回密码的验证码
    public static final int SEND_EAMIL_ONLY_MSG = 2;  // 发验证码但不验证


    /**
     * Creating the handler here means weakHandler is already set when any read or write callback
     * schedules a retry.
     */
    public IoTVideoHttpSend() {
        weakHandler = new WeakHandler(this);
    }

    /**
     * Decides only by whether the text contains '@'. Null or empty gives false, "a@b" gives true
     * and "12345" gives false. login uses this to pick the email endpoint.
     */
    public static boolean isEmailValid(String email) {
        if (TextUtils.isEmpty(email))
            return false;
        return email.contains("@");
    }

    public static IoTVideoHttpSend sInstance;

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call, so all callers share the retry counters and the handler.
     */
    public static IoTVideoHttpSend getInstance() {
        if (sInstance == null) {
            sInstance = new IoTVideoHttpSend();
        }
        return sInstance;
    }

    /**
     * 新增设备的某个预置位的信息
     */
    public void addPreset(String deviceID, String tid, String name,
                          String presetIndex, String token,
                          final SubscriberListener<AddPreset> subscriberListener) {
        // Errors go through getErrorCode, and on success the whole response is parsed into
        // AddPreset. onStart is not passed on, so the caller's onStart never fires for this
        // request.
        AccountMgr.getHttpService().prePositionAdd(
                deviceID,
                tid,
                name,
                presetIndex,
                token,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        AddPreset encodingResult = JSONUtils.JsonToEntity(jsonObject.toString(), AddPreset.class);
                        subscriberListener.onNext(encodingResult);
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * 主人解绑访客
     */
    public void deleteGuest(String tid, String guestID,
                            final SubscriberListener<HttpResult> subscriberListener) {
        // The whole response is parsed into HttpResult. As in addPreset, the caller's onStart is
        // not called.
        AccountMgr.getHttpService().cancelShare(
                tid,
                guestID,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult deviceList = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        subscriberListener.onNext(deviceList);
                    }
                });
    }

    /**
     * 删除设备的某个预置位
     */
    public void deletePreset(int[] alarmIds, String deviceID,
                             final SubscriberListener<HttpResult> subscriberListener) {
        // All IDs in the int array go in one request together with the device ID, and the caller
        // gets a single HttpResult for the whole batch.
        AccountMgr.getHttpService().prePositionDelete(
                alarmIds,
                deviceID,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult deviceList = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        subscriberListener.onNext(deviceList);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * 主人绑定设备
     */
    public void deviceBindMaster(String devId, String deviceType, String code, long serviceId, String randomCode,
                                 final SubscriberListener<DeviceBindMasterResult> getBindCodeListener) {
        // Unlike most methods here, this one forwards onStart, does extra work on success before
        // notifying the caller, and also reacts to one specific failure code.
        AccountMgr.getHttpService().deviceBind(
                devId,
                deviceType,
                code,
                serviceId,
                randomCode,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onStart() {
                        getBindCodeListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        // Stores the current time as the last firmware check time, before the
                        // response is parsed.
                        SharedPreferencesManager.getInstance().putLastCheckFirmwareTime(MyApp.app, System.currentTimeMillis());

                        // Only the "data" member of the response is parsed, so
                        // DeviceBindMasterResult is built from the inner object rather than the
                        // whole JsonObject as in the other methods.
                        DeviceBindMasterResult deviceBindMasterResult = JSONUtils.JsonToEntity(jsonObject.get("data").toString(), DeviceBindMasterResult.class);
                        // Subscribes the device using the token from the bind result and the
                        // deviceType passed to this method.
                        NetConfig.getInstance().subscribeDevice(deviceBindMasterResult.getDevToken(), deviceType);
                        // Starts the asynchronous read whose success writes the default RTSP and
                        // timezone values. onNext below is delivered without waiting for that
                        // read.
                        getDeviceModelInfo(devId);
                        getBindCodeListener.onNext(deviceBindMasterResult);
                    }

                    @Override
                    public void onFail(@NonNull Throwable throwable) {

                        // For this one server code, the device-info read and the default writes
                        // are still started before the error reaches the caller. Every other
                        // failure only reports the error.
                        if ("10905009".equals(getErrorCode(throwable))) {
                            getDeviceModelInfo(devId);
                        }
                        getBindCodeListener.onError(getErrorCode(throwable), throwable);
                    }
                });
    }

    /**
     * 主人解绑设备
     */
    public void deviceUnbind(String tid, final SubscriberListener<HttpResult> subscriberListener) {
        // Forwards onStart as well as the parsed HttpResult and any mapped error.
        AccountMgr.getHttpService().deviceUnbind(
                tid,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {
                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult httpResult = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        subscriberListener.onNext(httpResult);
                    }
                });
    }

    /**
     * 邮箱注册验证
     */
    public void emailCheckCode(String codeType, String email, Integer code, String password, String domain, final SubscriberListener<HttpResult> subscriberListener) {
        // All five arguments go to the service unchanged, and onStart is forwarded to the caller.
        AccountMgr.getHttpService().emailCheckCode(
                codeType,
                email,
                code,
                password,
                domain,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {
                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult emailResult = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        // Copies the numeric code into error_code as a string, so callers that
                        // test error_code see the server's code. For example, a code of 0 becomes
                        // "0".
                        emailResult.setError_code(String.valueOf(emailResult.getCode()));
                        subscriberListener.onNext(emailResult);
                    }
                });
    }

    /**
     * 根据用户昵称获取用户账号信息
     */
    public void findUser(String tid, String nickName, final SubscriberListener<IoTUserInfo> subscriberListener) {
        // Looks up by nickname for the given tid and parses the whole response into IoTUserInfo;
        // onStart is forwarded.
        AccountMgr.getHttpService().findUser(
                tid,
                nickName,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {
                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        IoTUserInfo userInfo = JSONUtils.JsonToEntity(jsonObject.toString(), IoTUserInfo.class);
                        subscriberListener.onNext(userInfo);
                    }
                });
    }

    /**
     * 获取用于云存储的临时凭证
     */
    public void getCosCredential(String tid, int period,
                                 final SubscriberListener<CosCredential> subscriberListener) {
        // period is passed to the service unchanged. The caller's onStart is not called.
        AccountMgr.getHttpService().getCosCredential(
                tid,
                period,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        CosCredential deviceList = JSONUtils.JsonToEntity(jsonObject.toString(), CosCredential.class);
                        subscriberListener.onNext(deviceList);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    public void getCoupon() {
        // Takes no listener. A result only updates the coupon count and URL held on MyApp.app, and
        // a failure is only logged.
        AccountMgr.getHttpService().getCouponInfo(new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {
                LogUtils.e(TAG, "getCoupon Failed:" + throwable.toString());
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LogUtils.d(TAG, "getCoupon success:" + jsonObject.toString());
                CouponResult couponResult = JSONUtils.JsonToEntity(jsonObject.toString(), CouponResult.class);
                // Leaves the stored coupon values unchanged when the response did not parse or has
                // no coupon member.
                if (couponResult != null && couponResult.coupon != null) {
                    MyApp.app.setCouponCount(couponResult.coupon.couponCount);
                    MyApp.app.setCouponUrl(couponResult.coupon.couponUrl);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 查询设备云存储状态
     */
    public void getDeviceCloudStatus(String tid,
                                     final SubscriberListener<DeviceCloudStatus> subscriberListener) {
        // Parses the whole response into DeviceCloudStatus; onStart is not forwarded.
        AccountMgr.getHttpService().checkCloudDescribe(
                tid,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        DeviceCloudStatus deviceCloudStatus = JSONUtils.JsonToEntity(jsonObject.toString(), DeviceCloudStatus.class);
                        subscriberListener.onNext(deviceCloudStatus);
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * 查询 IoTHub 设备的主人
     */
    public void getDeviceMaster(String tid,
                                final SubscriberListener<DeviceMaster> subscriberListener) {
        // Parses the whole response into DeviceMaster and forwards onStart.
        AccountMgr.getHttpService().queryDevOwner(
                tid,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        DeviceMaster deviceMaster = JSONUtils.JsonToEntity(jsonObject.toString(), DeviceMaster.class);
                        subscriberListener.onNext(deviceMaster);
                    }

                    @Override
                    public void onStart() {
                        subscriberListener.onStart();
                    }
                });
    }


    /**
     * 查询指定设备固件的最新版本信息
     */
    public void getDeviceNewVersion(String devId, String signInDate, SubscriberListener<VersionInfo> subscriberListener) {
        // Passes an empty string as the type argument and the device's default Locale. The
        // four-argument overload at the end of the class takes the type from the caller instead.
        DeviceInfoMgr.getInstance().getDeviceInfoService().queryDeviceNewVersionInfo(
                devId,
                "",
                Locale.getDefault(),
                signInDate,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        VersionInfo versionInfo = JSONUtils.JsonToEntity(jsonObject.toString(), VersionInfo.class);
                        // The listener may be null. The request is still sent, and the result is
                        // then only logged.
                        if (subscriberListener != null) {
                            subscriberListener.onNext(versionInfo);
                        }
                        LogUtils.d(TAG, "get newVersion success deviceId:" + devId + ",json:" + jsonObject.toString());
                    }

                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        LogUtils.e(TAG, "get newVersion failed:" + devId + ",errorMsg:" + throwable.toString());
                        if (subscriberListener != null) {
                            subscriberListener.onError(getErrorCode(throwable), throwable);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                }
        );
    }


    /**
     * 查询设备共享用户
     */
    public void getGuestList(String tid,
                             final SubscriberListener<IoTShareList> subscriberListener) {
        // Parses the share list into IoTShareList and forwards onStart.
        AccountMgr.getHttpService().listSharedUsers(
                tid,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {
                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        IoTShareList shareList = JSONUtils.JsonToEntity(jsonObject.toString(), IoTShareList.class);
                        subscriberListener.onNext(shareList);
                    }
                });
    }

    public void getNotice(final SubscriberListener<SystemMessage> subscriberListener) {
        // On both paths the listener is notified before the log line is written; onStart is not
        // forwarded.
        AccountMgr.getHttpService().getNotice(new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {
                subscriberListener.onError(getErrorCode(throwable), throwable);
                LogUtils.e(TAG, "getNotice failed:" + throwable.toString());
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                SystemMessage systemMessage = JSONUtils.JsonToEntity(jsonObject.toString(), SystemMessage.class);
                subscriberListener.onNext(systemMessage);
                LogUtils.d(TAG, "getNotice success:" + jsonObject.toString());
            }

            @Override
            public void onStart() {
            }
        });

    }

    public void getPhoneCodeNew(int areaCode, long mobile, int codeType, String domain, String mobiletCode, final SubscriberListener<PhoneCodeResult> subscriberListener) {
        // Area code and number are sent as decimal strings. For example, 44 and 7000000000L become
        // "44" and "7000000000".
        AccountMgr.getHttpService().mobileCheckCode(
                String.valueOf(areaCode),
                String.valueOf(mobile),
                codeType,
                domain,
                mobiletCode,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {

                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        PhoneCodeResult phoneCodeResult = JSONUtils.JsonToEntity(jsonObject.toString(), PhoneCodeResult.class);
                        // Same error_code copy as in emailCheckCode, so callers can read the
                        // server code from error_code.
                        phoneCodeResult.setError_code(String.valueOf(phoneCodeResult.getCode()));
                        subscriberListener.onNext(phoneCodeResult);
                    }
                });
    }

    /**
     * 查询设备的预置位信息
     */
    public void getPresetList(String deviceID,
                              final SubscriberListener<PresetList> subscriberListener) {
        // Parses the whole response into PresetList; the caller's onStart is not called.
        AccountMgr.getHttpService().prePositionList(
                deviceID,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        PresetList presetList = JSONUtils.JsonToEntity(jsonObject.toString(), PresetList.class);
                        subscriberListener.onNext(presetList);
                    }

                    @Override
                    public void onStart() {
                    }
                }

        );
    }

    /**
     * 获取设备最佳配网方式
     */
    public void getScanBestAddWay(String tid, SubscriberListener<Integer> subscriberListener) {
        // On failure the message is logged before the error is mapped and forwarded.
        AccountMgr.getHttpService().getLinkType(tid, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {
                LogUtils.e(TAG, "getScanBestAddWay failed:" + throwable.getMessage());
                subscriberListener.onError(getErrorCode(throwable), throwable);
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LogUtils.d(TAG, "getScanBestAddWay success:" + jsonObject.toString());
                // Reads the "data" member straight as an int and passes it on without any entity
                // class. For {"data":2} the caller receives 2.
                int addWay = jsonObject.get("data").getAsInt();
                subscriberListener.onNext(addWay);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 生成分享钥匙二维码
     */
    public void getShareQRCodeToKen(String tid,
                                    final SubscriberListener<IoTShareQRCode> subscriberListener) {
        // Sends a fixed 1L as the second argument, which the caller cannot change.
        AccountMgr.getHttpService().genShareQrcode(
                tid,
                1L,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {
                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        IoTShareQRCode shareQRCode = JSONUtils.JsonToEntity(jsonObject.toString(), IoTShareQRCode.class);
                        subscriberListener.onNext(shareQRCode);
                    }
                });
    }

    /**
     * Runs a scheduled retry. The message code selects which step to repeat, and msg.obj holds the
     * device ID that the failed callback stored. Any other code is ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case WAIT_SET_DEFAULT_TIME_ZONE:
                setDefaultTimeZone((String) msg.obj);
                break;
            case WAIT_SET_DEFAULT_CLOSE_NVR:
                setDefaultCloseNVR((String) msg.obj);
                break;
            case WAIT_GET_DEVICE_INFO:
                getDeviceModelInfo((String) msg.obj);
                break;
        }
    }

    /**
     * 账号登录（邮箱、用户ID或手机号）
     */
    public void login(String userName, String password, String verifyCode, final SubscriberListener<LoginResult> subscriberListener) {
        // One subscriber serves all three login endpoints, so token storage and error mapping are
        // the same whichever form of user name was given.
        com.fenrevo.iotvideo.utils.rxjava.SubscriberListener subscriber = new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onStart() {
                subscriberListener.onStart();
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LoginResult loginResult = JSONUtils.JsonToEntity(jsonObject.toString(), LoginResult.class);
                // saveVasToken runs before onNext, so the token is already stored when the caller
                // sees the result.
                saveVasToken(loginResult);
                subscriberListener.onNext(loginResult);
            }

            @Override
            public void onFail(@NonNull Throwable throwable) {
                subscriberListener.onError(getErrorCode(throwable), throwable);
            }
        };
        // The order of checks matters. A name containing '@' goes to email login even if it starts
        // with '-'. Otherwise a leading '-' selects user-ID login. Anything else is treated as two
        // parts joined by '-'.
        if (isEmailValid(userName))
            AccountMgr.getHttpService().emailLogin(userName, password, verifyCode, subscriber);
        else if (userName.startsWith("-"))
            AccountMgr.getHttpService().userIdLogin(userName, password, verifyCode, subscriber);
        else {
            // For "44-7000000000" the split gives ["44", "7000000000"]. mobileLogin receives
            // split[1] first and split[0] second, so the part after the dash comes first in the
            // call.
            String[] split = userName.split("-");
            AccountMgr.getHttpService().mobileLogin(split[1], split[0], password, verifyCode, subscriber);
        }
    }

    /**
     * 手机号注册
     */
    public void mobileRegister(String mobile, String code, String password, String domain, final SubscriberListener<HttpResult> subscriberListener) {
        // Forwards onStart, and on success copies the numeric code into error_code in the same way
        // as emailCheckCode.
        AccountMgr.getHttpService().mobileRegister(mobile, code, password, domain,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {
                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult phoneRegister = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        phoneRegister.setError_code(String.valueOf(phoneRegister.getCode()));
                        subscriberListener.onNext(phoneRegister);
                    }
                });
    }

    /**
     * 修改设备名称
     */
    public void modifyDeviceName(String tid, String deviceName,
                                 final SubscriberListener<HttpResult> subscriberListener) {
        // Parses the whole response into HttpResult; the caller's onStart is not called.
        AccountMgr.getHttpService().modifyDeviceName(
                tid,
                deviceName,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {

                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult modifyDeviceNameResult = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        subscriberListener.onNext(modifyDeviceNameResult);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * 修改设备的某个预置位的名称
     */
    public void modifyPresetName(int[] preId,
                                 String deviceID, String tid, String name,
                                 String presetIndex, String token,
                                 final SubscriberListener<HttpResult> subscriberListener) {
        // Sends the int array of IDs together with the preset fields in one request; onStart is
        // not forwarded.
        AccountMgr.getHttpService().prePositionModify(
                preId,
                deviceID,
                tid,
                name,
                presetIndex,
                token,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult modifyPresetNameResult = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        subscriberListener.onNext(modifyPresetNameResult);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * 修改登录密码
     */
    public void modifyPwd(String oldPassword, String newPassword, final SubscriberListener<HttpResult> subscriberListener) {
        // Both passwords go to the service as given. onStart is forwarded and the response is
        // parsed into HttpResult.
        AccountMgr.getHttpService().modifyPwd(
                oldPassword,
                newPassword,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {
                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult modifyPwdResult = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        subscriberListener.onNext(modifyPwdResult);
                    }
                });
    }

    /**
     * 修改访客昵称
     */
    public void modifyVisitorName(String tid, String guestID, String shareAccountName, final SubscriberListener<HttpResult> subscriberListener) {
        // Parses the whole response into HttpResult; the caller's onStart is not called.
        AccountMgr.getHttpService().modifyGuestName(
                tid,
                guestID,
                shareAccountName,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult modifyVisitorNameResult = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        subscriberListener.onNext(modifyVisitorNameResult);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * 多区服务器第三方登录
     */
    public void overSeaThirdLogin(Integer area, String openId, String thirdToken, Integer loginType, final SubscriberListener<LoginResult> subscriberListener) {
        // Shares the login success path: saveVasToken runs before onNext. Failures are logged in
        // full before being mapped.
        com.fenrevo.iotvideo.utils.rxjava.SubscriberListener subscriber = new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {
                LogUtils.e(TAG, "third login throwable:" + throwable.toString());
                subscriberListener.onError(getErrorCode(throwable), throwable);
            }

            @Override
            public void onStart() {
                subscriberListener.onStart();
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LoginResult loginResult = JSONUtils.JsonToEntity(jsonObject.toString(), LoginResult.class);
                saveVasToken(loginResult);
                subscriberListener.onNext(loginResult);
            }
        };
        AccountMgr.getHttpService().overSeaThirdLogin(area, openId, thirdToken, loginType, subscriber);
    }


    /**
     * 获取所有服务状态信息
     */
    public void queryCard(long serviceId, final SubscriberListener<CardInfo> subscriberListener) {
        // Both callbacks check for a null listener, so the request can be sent without one.
        AccountMgr.getHttpService().getFourCardType(serviceId, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {
                if (subscriberListener != null)
                    subscriberListener.onError(getErrorCode(throwable), throwable);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                if (subscriberListener != null) {
                    // Parsing is skipped entirely when no listener was given.
                    CardInfo expireData = JSONUtils.JsonToEntity(jsonObject.toString(), CardInfo.class);
                    subscriberListener.onNext(expireData);
                }
            }
        });
    }


    /**
     * 加载设备列表
     */
    public void readDevice(final SubscriberListener<LoadDeviceResult> subscriberListener) {
        // Logs the start and the raw response, and forwards onStart before anything else.
        AccountMgr.getHttpService().deviceList(new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {

                subscriberListener.onError(getErrorCode(throwable), throwable);
            }

            @Override
            public void onStart() {
                LogUtils.i(TAG, "start readDevice");
                subscriberListener.onStart();
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {

                LogUtils.d(TAG, "readDevice deviceList：" + jsonObject.toString());
                LoadDeviceResult deviceList = JSONUtils.JsonToEntity(jsonObject.toString(), LoadDeviceResult.class);
                subscriberListener.onNext(deviceList);
            }
        });
    }

    public void readDeviceV2(String signInDate, long pageSize, final SubscriberListener<LoadDeviceResult> subscriberListener) {

        // Logs the full response through IoTUtils.longLog instead of LogUtils.d. Otherwise it
        // works like readDevice, with signInDate and pageSize passed to the service.
        AccountMgr.getHttpService().listDeviceV2(signInDate, pageSize, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {
                LogUtils.e(TAG, "readDeviceV2 failed:" + throwable.toString());
                subscriberListener.onError(getErrorCode(throwable), throwable);
            }

            @Override
            public void onStart() {
                subscriberListener.onStart();
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                IoTUtils.longLog(TAG, "listDeviceV2:" + jsonObject.toString());
                LoadDeviceResult listDevices = JSONUtils.JsonToEntity(jsonObject.toString(), LoadDeviceResult.class);
                subscriberListener.onNext(listDevices);
            }
        });
    }

    /**
     * 刷新token
     */
    public void refreshToken() {
        // Takes no listener, and failures are dropped without logging. The stored token changes
        // only when the response parses and contains a data member.
        AccountMgr.getHttpService().replaceToken(new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {

            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                RefreshToken info = JSONUtils.JsonToEntity(jsonObject.toString(), RefreshToken.class);
                if (null == info) return;
                RefreshToken.Data data = info.data;
                if (null == data) return;
                // Stores the new access token and its expire time through AccountPersist.
                AccountPersist.getInstance().refreshToken(
                        data.accessToken,
                        data.expireTime
                );
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 扫码获取二维码分享信息
     */
    public void scanQRCode(String token, final SubscriberListener<ScanShareQRCode> subscriberListener) {
        // Parses the share details for the scanned token into ScanShareQRCode and forwards
        // onStart.
        AccountMgr.getHttpService().scanShareQrcode(
                token,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {
                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        ScanShareQRCode scanQRCode = JSONUtils.JsonToEntity(jsonObject.toString(), ScanShareQRCode.class);
                        subscriberListener.onNext(scanQRCode);
                    }
                });
    }

    public void scanQrCodeLogin(String scanInfo, String signedInfo, final SubscriberListener<HttpResult> subscriberListener) {

        // Every callback returns early when the listener is null, so the request can be sent
        // without a caller.
        AccountMgr.getHttpService().scanQrCodeLogin(scanInfo, signedInfo,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        if (subscriberListener == null) return;
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {
                        if (subscriberListener == null) return;
                        subscriberListener.onStart();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {

                        if (subscriberListener == null) return;
                        HttpResult httpResult = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);
                        subscriberListener.onNext(httpResult);
                    }
                });
    }

    /**
     * 分享设备给用户
     */
    public void shareDevice(String tid, String nickName, final SubscriberListener<HttpResult> subscriberListener) {
        // Sends a fixed 1L as the third argument, as getShareQRCodeToKen does.
        AccountMgr.getHttpService().accountShare(
                tid,
                nickName,
                1L,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {

                        subscriberListener.onStart();

                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        HttpResult shareDevice = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);

                        subscriberListener.onNext(shareDevice);
                    }
                });
    }

    /**
     * 第三方账号绑定
     */
    public void thirdBindAccount(Integer platform, String account, String uid, String accessToken, String loginDate, String loginName, String appName,
                                 String appVersion, boolean visible, String tokenInfo, final SubscriberListener<LoginResult> subscriberListener) {
        com.fenrevo.iotvideo.utils.rxjava.SubscriberListener listener = new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {
                subscriberListener.onError(getErrorCode(throwable), throwable);
            }

            @Override
            public void onStart() {

                subscriberListener.onStart();

            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LoginResult loginResult = JSONUtils.JsonToEntity(jsonObject.toString(), LoginResult.class);

                // Checks for a null parse result before saveVasToken, but onNext below still
                // receives the result even when it is null.
                if (loginResult != null)
                    saveVasToken(loginResult);

                subscriberListener.onNext(loginResult);
            }
        };
        // All ten account and app arguments go to the service unchanged.
        AccountMgr.getHttpService().thirdBindAccount(platform, account, uid, accessToken, loginDate, loginName, appName, appVersion, visible, tokenInfo, listener);
    }

    /**
     * 第三方账号登录
     */
    public void thirdLogin(Integer platform, String account, String accessToken, Integer timestamp, final SubscriberListener<LoginResult> subscriberListener) {
        com.fenrevo.iotvideo.utils.rxjava.SubscriberListener listener = new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {
                subscriberListener.onError(getErrorCode(throwable), throwable);
            }

            @Override
            public void onStart() {

                subscriberListener.onStart();

            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LoginResult loginResult = JSONUtils.JsonToEntity(jsonObject.toString(), LoginResult.class);
                // As in login, the token is saved before the caller is notified.
                saveVasToken(loginResult);
                subscriberListener.onNext(loginResult);
            }
        };
        AccountMgr.getHttpService().thirdLogin(platform, account, accessToken, timestamp, listener);
    }

    /**
     * Builds the token only when all four fields are non-empty. Otherwise vas stays the empty
     * string, which is still passed to HttpRegistrant.
     */
    private void saveVasToken(LoginResult loginResult) {
        String vas = "";
        if (!TextUtils.isEmpty(loginResult.getSessionID())
                && !TextUtils.isEmpty(loginResult.getP2PVerifyCode1())
                && !TextUtils.isEmpty(loginResult.getP2PVerifyCode2())
                && !TextUtils.isEmpty(loginResult.getUserID())) {
            // Each field is parsed as a decimal int before it is converted.
            int userId = Integer.parseInt(loginResult.getUserID());
            int sessionId = Integer.parseInt(loginResult.getSessionID());
            int verifyCode1 = Integer.parseInt(loginResult.getP2PVerifyCode1());
            int verifyCode2 = Integer.parseInt(loginResult.getP2PVerifyCode2());

            // Joins the numToHex32 forms of user ID, session ID, verify code 1 and verify code 2
            // in that order, so the order fixes the token layout.
            vas =
                    (HttpUtils.numToHex32(userId)) +
                            (HttpUtils.numToHex32(sessionId)) +
                            (HttpUtils.numToHex32(verifyCode1)) +
                            (HttpUtils.numToHex32(verifyCode2));
        }

        HttpRegistrant.getInstance().saveVasToken(vas);
    }

    public void thirdRegister(Integer platform, String account, String accessToken, final SubscriberListener<LoginResult> subscriberListener) {
        com.fenrevo.iotvideo.utils.rxjava.SubscriberListener listener = new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onFail(@NonNull Throwable throwable) {

                subscriberListener.onError(getErrorCode(throwable), throwable);
            }

            @Override
            public void onStart() {

                subscriberListener.onStart();

            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                // Parses the registration reply as a LoginResult so the same token handling as
                // login applies.
                LoginResult phoneRegister = JSONUtils.JsonToEntity(jsonObject.toString(), LoginResult.class);
                if (phoneRegister != null)
                    saveVasToken(phoneRegister);

                subscriberListener.onNext(phoneRegister);
            }
        };
        AccountMgr.getHttpService().thirdRegister(platform, account, accessToken, listener);
    }

    /**
     * 删除账户
     */
    public void unRegister(String userName, int p2pVerifyCode, int serviceId, String code, final SubscriberListener<HttpResult> subscriberListener) {
        // Reads the active account to get the session ID that is sent with the request.
        Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        // Shift binds tighter than OR, so bit 31 is set on the parsed value, which makes the int
        // negative. For "5" the result is 5 | 0x80000000 = -2147483643, sent as that decimal
        // string.
        int mThreeNum = Integer.parseInt(NpcCommon.mThreeNum) | 1 << 31;
        LogUtils.d(TAG, "unRegister: " + Integer.parseInt(account.sessionId));
        AccountMgr.getHttpService().unRegister(
                "" + mThreeNum,
                userName,
                Integer.parseInt(account.sessionId),
                p2pVerifyCode,
                serviceId,
                code,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {

                        subscriberListener.onError(getErrorCode(throwable), throwable);
                    }

                    @Override
                    public void onStart() {

                        subscriberListener.onStart();

                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        // Push unregistration is started before the result is parsed and passed
                        // on. It runs on its own, and its outcome never reaches this listener.
                        unRegisterPush();
                        HttpResult emailResult = JSONUtils.JsonToEntity(jsonObject.toString(), HttpResult.class);

                        subscriberListener.onNext(emailResult);
                    }
                }


        );
    }

    /**
     * 解注册推送
     */
    public void unRegisterPush() {
        // Uses the SDK terminal ID as a string. IoTVideoSdk.unregister is called only after the
        // push service reports success, and a failure is only logged.
        AlarmPushMgr.getInstance().getPushService().unRegister(String.valueOf(IoTVideoSdk.getTerminalId()),
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        LogUtils.e(TAG, "unregister push failed:" + throwable.toString());
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        LogUtils.d(TAG, "unregister push success");
                        IoTVideoSdk.unregister();
                    }

                    @Override
                    public void onStart() {
                        LogUtils.d(TAG, "unregister push start");
                    }
                });
    }

    /**
     * 处理异常数据
     */
    private String getErrorCode(Throwable e) {
        // Every failure is logged here first, so callers that also log see the error twice.
        LogUtils.e(TAG, "http error:" + e.toString());
        String errorStr = e.getMessage();
        // The substring test is only a quick filter. A message containing "code" that is not JSON
        // ends in the catch and returns IOT_ERROR. {"code":1001,"msg":"x"} gives "1001", because
        // getString converts the number, and "timeout" gives "-2020".
        if (errorStr != null && errorStr.contains("code")) {
            try {
                JSONObject jsonObject = new JSONObject(errorStr);
                return jsonObject.getString("code");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return IOT_ERROR;
    }


    /**
     * 获取设备的基本信息，主要用于设置 NVR 及时区得到相关的信息
     */
    private void getDeviceModelInfo(final String devId) {
        // Reads the device info and, on success, writes the default RTSP and timezone values for
        // the same device. Called after a bind and again from handleMsg for retries.
        IotDeviceReadUtils.getInstance().readDeviceInfo(
                devId,
                new IotDeviceReadUtils.OnReadDeviceListener() {
                    @Override
                    public void getMessageSuccess() {
                        //读取设备信息成功后再设置默认值
                        LogUtils.d(TAG, "getDeviceModelInfo success,set default info");
                        // Resetting here gives the next chain, for this or another device, a full
                        // set of retries.
                        getDeviceInfoCount = 0;
                        // Both writes are started one after the other without waiting for each
                        // other, then IotReadInfoUtils.setPush3Min is called for the same device.
                        setDefaultCloseNVR(devId);
                        setDefaultTimeZone(devId);
                        IotReadInfoUtils.setPush3Min(devId);
                    }

                    @Override
                    public void getMessageFailed(int errorCoded, String errorMsg) {
                        // Retries after WAIT_TIME, at most SET_DEFAULT_MAX_COUNT attempts in total.
                        getDeviceInfoCount++;
                        if (getDeviceInfoCount < SET_DEFAULT_MAX_COUNT) {
                            // The device ID goes in msg.obj so handleMsg can call this method
                            // again for the same device after WAIT_TIME.
                            Message msg = weakHandler.obtainMessage();
                            msg.what = WAIT_GET_DEVICE_INFO;
                            msg.obj = devId;
                            weakHandler.sendMessageDelayed(msg, WAIT_TIME);
                        } else {
                            LogUtils.e(TAG, "getDeviceModelInfo more than max");
                            getDeviceInfoCount = 0;
                        }
                    }
                }
        );
    }

    /**
     * 设置 RTSP 为默认值
     */
    private void setDefaultCloseNVR(final String devId) {
        // Writes "0" to the device's RTSP enable property. A failure is retried through handleMsg
        // in the same way as the device-info read.
        IotDeviceWriteUtils.getInstance().
                writeRTSPEnable(
                        devId,
                        "0",
                        new IotDeviceWriteUtils.OnDeviceWriteListener() {
                            @Override
                            public void onWriteSuccess() {
                                // On success the cached writable properties are updated to match,
                                // so readers of DeviceInfoUtils see 0 without a new read. Nothing
                                // changes if the cache has no entry for this device.
                                ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(devId);
                                if (proWritable == null) return;
                                ProWritable.WriteIntValue rtspEnable = proWritable.rtspEnable;
                                if (rtspEnable != null) {
                                    rtspEnable.setVal = 0;
                                }
                                DeviceInfoUtils.getInstance().refreshProWritAble(devId, proWritable);
                            }

                            @Override
                            public void onWriteFailed(int errorCode, String errorMsg) {
                                LogUtils.e(TAG, "setDefaultCloseNVR:" + errorCode + ",errorMsg:" + errorMsg);
                                setNVRCount++;
                                if (setNVRCount < SET_DEFAULT_MAX_COUNT) {
                                    LogUtils.d(TAG, "setNVRCount:" + setNVRCount);
                                    Message msg = weakHandler.obtainMessage();
                                    msg.what = WAIT_SET_DEFAULT_CLOSE_NVR;
                                    msg.obj = devId;
                                    weakHandler.sendMessageDelayed(msg, WAIT_TIME);
                                } else {
                                    LogUtils.e(TAG, "setNVRCount more than max");
                                    // Drops any still-queued WAIT_SET_DEFAULT_CLOSE_NVR retry
                                    // before resetting the counter to zero.
                                    weakHandler.removeMessages(WAIT_SET_DEFAULT_CLOSE_NVR);
                                    setNVRCount = 0;
                                }
                            }
                        });
    }

    /**
     * 设置时区为默认值
     */
    private void setDefaultTimeZone(final String devId) {
        // Sends the current time zone from IoTUtils as a string, with a fixed false flag.
        IotDeviceWriteUtils.getInstance().
                writeTimeZone(
                        devId,
                        false,
                        String.valueOf(IoTUtils.getCurrentTimeZone()),
                        new IotDeviceWriteUtils.OnDeviceWriteListener() {
                            @Override
                            public void onWriteSuccess() {
                                ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(devId);
                                if (proWritable == null) return;
                                ProWritable.TimeZone timeZone = proWritable.timeZone;
                                if (timeZone != null) {
                                    // The cache stores the float value of the same time zone that
                                    // was just written.
                                    timeZone.setVal = IoTUtils.getCurrentTimeZone().floatValue();
                                }
                                DeviceInfoUtils.getInstance().refreshProWritAble(devId, proWritable);
                            }

                            @Override
                            public void onWriteFailed(int errorCode, String errorMsg) {
                                LogUtils.e(TAG, "setDefaultTimeZone:" + errorCode + ",errorMsg:" + errorMsg);
                                setTimeZoneCount++;
                                if (setTimeZoneCount < SET_DEFAULT_MAX_COUNT) {
                                    LogUtils.d(TAG, "setDefaultTimeZone:" + setTimeZoneCount);
                                    Message msg = weakHandler.obtainMessage();
                                    msg.what = WAIT_SET_DEFAULT_TIME_ZONE;
                                    msg.obj = devId;
                                    weakHandler.sendMessageDelayed(msg, WAIT_TIME);
                                } else {
                                    LogUtils.e(TAG, "setDefaultTimeZone more than max");
                                    // Drops any still-queued timezone retry before resetting
                                    // setTimeZoneCount to zero.
                                    weakHandler.removeMessages(WAIT_SET_DEFAULT_TIME_ZONE);
                                    setTimeZoneCount = 0;
                                }
                            }
                        });
    }

    /**
     * Same request as the three-argument overload, except that the caller chooses the type. A null
     * listener is allowed on both paths, and a failure is logged at debug level.
     */
    public void getDeviceNewVersion(String devId, String type, final String signInDate, final SubscriberListener<VersionInfo> subscriberListener) {
        DeviceInfoMgr.getInstance().getDeviceInfoService().queryDeviceNewVersionInfo(
                devId,
                type,
                Locale.getDefault(),
                signInDate,
                new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        LogUtils.d(TAG, "get newVersion success:" + throwable.toString());
                        if (subscriberListener != null) {
                            subscriberListener.onError(getErrorCode(throwable), throwable);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        VersionInfo versionInfo = JSONUtils.JsonToEntity(jsonObject.toString(), VersionInfo.class);
                        if (subscriberListener != null) {
                            subscriberListener.onNext(versionInfo);
                        }
                        LogUtils.d(TAG, "get newVersion success:" + jsonObject.toString());
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

}
