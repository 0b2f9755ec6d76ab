/*
 * Declares the app's HTTP API as a Retrofit service interface. Each abstract method maps one
 * server endpoint to an RxJava Observable of a parsed result type, covering device binding and
 * sharing, accounts and login, push registration, alarms, cloud video and value-added services,
 * plus requests tagged for separate charge and WeChat handling. Retrofit generates the
 * implementation, and returning Observable works only when the Retrofit instance has an RxJava2
 * call adapter. A method call only describes the request; the HTTP exchange runs each time the
 * returned Observable is subscribed, so subscribing twice sends the request twice. Request shapes
 * vary: most methods send query parameters, a few send form fields or a JSON body, and image
 * upload sends a multipart part.
 */
package com.cydara.http;

import com.google.gson.JsonObject;
import com.cydara.entity.AccountInfoResult;
import com.cydara.entity.AppNoticeResult;
import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.BannerListResult;
import com.cydara.entity.ChargeHttpResult;
import com.cydara.entity.CheckPhoneVKeyResult;
import com.cydara.entity.CloudEventListResult;
import com.cydara.entity.CouponList;
import com.cydara.entity.DevOfflinePushSetResult;
import com.cydara.entity.DeviceBindMasterResult;
import com.cydara.entity.DeviceBindedStatusResult;
import com.cydara.entity.DeviceVersionUpdateInfoResult;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.FeedbackInfoResult;
import com.cydara.entity.GetAccountByPhoneNoResult;
import com.cydara.entity.GetAdvertiseInfoResult;
import com.cydara.entity.GetCountryCodeListResult;
import com.cydara.entity.GetDevicePwdResult;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.entity.GetSharedDeviceInfoResult;
import com.cydara.entity.GetStartInfoResult;
import com.cydara.entity.GetVisitorInformationResult;
import com.cydara.entity.HttpResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LockDeviceBindMasterResult;
import com.cydara.entity.LoginResult;
import com.cydara.entity.MallUrlResult;
import com.cydara.entity.ModifyLoginPasswordResult;
import com.cydara.entity.ModifyPermissionResult;
import com.cydara.entity.OptionDeviceResult;
import com.cydara.entity.PhoneCodeResult;
import com.cydara.entity.SmartDefencePlayableResult;
import com.cydara.entity.SupportAIResult;
import com.cydara.entity.SupportVasResult;
import com.cydara.entity.SystemMessageResult;
import com.cydara.entity.ThirdPartyLoginResult;
import com.cydara.entity.UpdateDevicePwdResult;
import com.cydara.entity.UploadPictureResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasCloudAlarmResult;
import com.cydara.entity.VasDevicePermissionListResult;
import com.cydara.entity.VasPermissionResult;
import com.cydara.entity.VasPlayBackListResult;
import com.cydara.entity.VasPlaybackableResult;
import com.cydara.entity.WXAccessAndRefreshToken;
import com.cydara.entity.WXSubscribeAccessToken;
import com.cydara.entity.WXSubscribePostReq;
import com.cydara.entity.WeChatInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HttpService {

    /**
     * 设备添加/初始化
     */
    @POST("Relationship/AddDevice.ashx")
    Observable<OptionDeviceResult> addDevice(@QueryMap Map<String, Object>params);

    /**
     * 加载设备信息
     */
    @POST("Relationship/LoadDeviceInfo.ashx")
    Observable<LoadDeviceResult> loadDeviceInfo(@QueryMap Map<String, Object> params);

    /**
     * 添加用户反馈
     */
    @POST("api/feedback/addFeedback")
    Observable<FeedbackInfoResult> addFeedback(
            @Query("sessionid") String sessionid,
            @Query("email") String email,
            @Query("content") String content,
            @Query("url") String url,
            @Query("type") String type,
            @Query("appVersion") String appVersion,
            @Query("userId") String userId,
            @Query("phoneType") String phoneType
    );
    /**
     * 删除绑定设备账号
     * @param account 主账号
     * @param devId  设备ID
     * @param bindAccount 绑定账号
     * @return
     */
    @POST("Account/Bind/RemoveBindEx.ashx")
    Observable<HttpResult> deleteBindDeviceAccount(@Query("Account") String account,
                                            @Query("DevID") String devId,
                                            @Query("BindAccount") String bindAccount);

    /**
     * 授权设备身份列表
     * @param account 账号
     * @return
     */
    @POST("Account/Bind/SearchBindDev.ashx")
    Observable<HttpResult> getDeviceList(@Query("Account") String account);

    /**
     * 设置绑定设备账号
     * @param account 主账号
     * @param devId   设备Id
     * @param bindAccount 绑定账号
     * @param level   权限
     * @param nickname    昵称
     * @return
     */
    @POST("Account/Bind/BindAccountEx.ashx")
    Observable<HttpResult> setBindDeviceAccount(@Query("Account") String account,
                                         @Query("DevID") String devId,
                                         @Query("BindAccount") String bindAccount,
                                         @Query("Level") String level,
                                         @Query("NickName") String nickname);

    /**
     * 查找绑定设备账号
     * @param account 主账号
     * @param devId 设备ID
     * @return
     */
    @POST("Account/Bind/SearchBindAccountEx.ashx")
    Observable<HttpResult> getBindDeviceAccountList(@Query("Account") String account,
                                             @Query("DevID") String devId);

    /**
     * * 删除设备
     * @return
     */
    @POST("Relationship/DeleteDevice.ashx")
    Observable<OptionDeviceResult> deleteDevice(@QueryMap Map<String, Object>params);

    /**
     *
     * @param Seller_ID  手机APP SeleterID
     * @return
     */
    @POST("AppInfo/getappstartinfo.ashx")
    Observable<GetStartInfoResult> getLogoStartInfo(@Query("SellerID") String Seller_ID);
    /**
     * 用户退出应用
     * @return
     */
    @POST("Users/Logout.ashx")
    Observable<HttpResult> exit_application();

    /**
     * 获取中控 商铺的网络地址
     * @param Store_ID   商铺的 ID
     * @return
     */
    @POST("AppInfo/getstorelinks.ashx")
    Observable<MallUrlResult> getMallUrl(@Query("StoreID") String Store_ID);

    /**
     * 获取开机广告信息
     * @return
     */
    @POST("/appinfo/BootDiagram/IsShow.ashx")
    Observable<GetAdvertiseInfoResult> getAdvertiseInfo();

    /**
     * 第三方推送账号绑定
     * @param isChina
     * @param GeTuiID
     * @param MeiZuID
     * @param alibabaID
     * @param isDebug
     * @param Brand
     *
     */
    @POST("Users/UploadPushParam.ashx")
    Observable<HttpResult> bindThirdPush(@Query("isInland") String isChina, @Query("GeTuiID") String GeTuiID, @Query("MeiZuID") String MeiZuID,
                                  @Query("AliID") String alibabaID, @Query("isDebug") String isDebug, @Query("Brand") String Brand,
                                  @Query("XingeID") String xingeID, @Query("XingeVip") String xingeVip,
                                  @Query("JgID") String Jgid, @Query("GoogleID") String GoogleID);
    /**
     * 手机验证码请求
     * @param phoneContryCode
     * @param phoneNumber
     * @return
     */
    @POST("Users/PhoneCheckCode.ashx")
    Observable<HttpResult> getPhoneCode(@Query("CountryCode") String phoneContryCode, @Query("PhoneNO") String phoneNumber);

    /**
     * 手机验证码请求（新接口）
     * @param body 请求内容
     * @return
     */
    @Headers("url_name:phoneCode")
    @POST("account/v3/msg/mobile")
    Observable<PhoneCodeResult> getPhoneCodeNew(@Body JsonObject body);

    /**
     * 获取国家码列表
     * @return
     */
    @POST("Users/GetCountryCodeList.ashx")
    Observable<GetCountryCodeListResult> getCountryCodeList();

    /**
     * 用户登录
     * @return
     */
    @POST("Users/LoginCheck.ashx")
    Observable<LoginResult> login(@Query("User") String user, @Query("Pwd") String pwd, @Query("VersionFlag") String versionFlag,
                           @Query("SessionID2") String sessionID2, @Query("AnonymousId") String anonymousId);

    /**
     * 用户登录（附带应用信息）
     * @return
     */
    @POST("Users/LoginCheck.ashx")
    Observable<LoginResult> login(@Query("AppVersion") String appVersion, @Query("AppOS") String appOS,
                           @Query("AppName") String appName, @Query("Language") String language,
                           @Query("User") String user, @Query("Pwd") String pwd,
                           @Query("VersionFlag") String versionFlag, @Query("DomainList") String domainList);

    /**
     * 用户注册
     * @param versionFlag
     * @param Email_address
     * @param CountryCode
     * @param Phone_number
     * @param User_password
     * @param User_re_password
     * @param verifyCode
     * @param IgnoreSafeWarning
     * @param IsValidEmail
     * @param emailCode
     * @return
     */
    @POST("Users/RegisterCheck.ashx")
    Observable<HttpResult> register( @Query("VersionFlag") String versionFlag,
                              @Query("Email") String Email_address,
                              @Query("CountryCode") String CountryCode,
                              @Query("PhoneNO") String Phone_number,
                              @Query("Pwd") String User_password,
                              @Query("RePwd") String User_re_password,
                              @Query("VerifyCode") String verifyCode,
                              @Query("IgnoreSafeWarning") String IgnoreSafeWarning,
                              @Query("IsValidMail") String IsValidEmail,
                              @Query("MailCode") String emailCode,
                              @Query("AnonymousId") String anonymousId);

    /**
     * 发送电子邮箱验证码
     * @param Email_address
     * @param sendType
     * @return
     */
    @POST("Users/SendMail.ashx")
    Observable<HttpResult> sendEmailVercode(@Query("Email") String Email_address, @Query("SendType") String sendType);

    /**
     * 邮箱验证码校验
     * @param password
     * @param Email_address
     * @param emailVerCode
     * @return
     */
    @POST("Users/MailCodeCheck.ashx")
    Observable<HttpResult> checkEmailVerCode(@Query("UserPwd") String password, @Query("Email") String Email_address, @Query("MailCode") String emailVerCode);

    /**
     * 第三方登录 微信登录 成功后的昵称至后台
     * @param accessToken
     * @param openID
     * @param nickName
     * @return
     */
    @POST("Users/ThirdLogin.ashx")
    Observable<ThirdPartyLoginResult> ThirdLogin(@Query("Option") String Option, @Query("PlatformType") String PlatformType, @Query("UnionID") String accessToken, @Query("Sign") String openID,
                                          @Query("User") String user, @Query("UserPwd") String userPwd, @Query("StoreID") String storeID, @Query("SessionID2") String sessionID2,
                                          @Query("NickName") String nickName, @Query("AnonymousId") String anonymousId);

    /**
     * 第三方登录（国内）
     * @param accessToken
     * @param openID
     * @return
     */
    @POST("Users/v2/home/thirdLogin")
    Observable<ThirdPartyLoginResult> thirdLoginHome(@Query("Option") String Option, @Query("PlatformType") String PlatformType, @Query("ThirdCode") String accessToken, @Query("User") String openID,
                                              @Query("UserPwd") String userPwd, @Query("SessionID2") String sessionID2, @Query("TimeZone") String timeZone, @Query("AnonymousId") String anonymousId);

    /**
     * Takes the same parameter list as thirdLoginHome, but posts to the abroad path and sends the
     * token as AccessToken rather than ThirdCode. In both methods, the argument named openID is
     * sent as User. Every value, UserPwd included, is a query parameter, and TimeZone or
     * AnonymousId disappears from the URL when null rather than being sent empty.
     */
    @POST("Users/v2/abroad/thirdLogin")
    Observable<ThirdPartyLoginResult> thirdLoginAbroad(@Query("Option") String Option, @Query("PlatformType") String PlatformType, @Query("AccessToken") String accessToken, @Query("User") String openID,
                                                @Query("UserPwd") String userPwd, @Query("SessionID2") String sessionID2, @Query("TimeZone") String timeZone, @Query("AnonymousId") String anonymousId);

    /**
     *
     * 初始化密码
     * @return
     */
    @POST("Users/InitPassword.ashx")
    Observable<HttpResult> initPassword(@Query("Password") String Password);

    /**
     * 注销账号
     * @param pwd 用户密码
     * @param reasonType 注销原因类型
     * @param reasonDesc 注销原因描述
     * @return
     */
    @POST("/appinfo/account/cancel")
    Observable<HttpResult> accountCancel(@Query("Pwd") String pwd, @Query("ReasonType") int reasonType, @Query("ReasonDesc") String reasonDesc);

    /**
     * 注销账号（无密码）
     * @param reasonType 注销原因类型
     * @param reasonDesc 注销原因描述
     * @return
     */
    @POST("/appinfo/account/cancel")
    Observable<HttpResult> accountCancelWithNoPwd(@Query("ReasonType") int reasonType, @Query("ReasonDesc") String reasonDesc);

    /**
     * 通过手机号获取账号
     * @return
     */
    @POST("Password/GetAccountByPhoneNO.ashx")
    Observable<GetAccountByPhoneNoResult> getAccountByPhoneNO(@Query("CountryCode") String phoneContryCode, @Query("PhoneNO") String phoneNumber);
    /**
     * 通过邮箱获取账号
     * @param email
     * @return
     */
    @POST("Password/GetAccountByEmail.ashx")
    Observable<HttpResult> sendEmail(@Query("Email") String email);

    /**
     * 检查登录信息
     * @param id
     * @param Vkey
     * @return
     */
    @POST("Password/CheckPhoneVKey.ashx")
    Observable<CheckPhoneVKeyResult> getCheckPhoneVKey(@Query("ID") String id, @Query("VKey") String Vkey,
                                                @Query("CountryCode") String contryCode, @Query("PhoneNO") String phoneNumber,
                                                @Query("PhoneVerifyCode") String verifyCode);
    /**
     * Uses the same ID and VKey parameter names that getCheckPhoneVKey sends to the Password path,
     * and answers with only the generic HttpResult. NewPwd and ReNewPwd are forwarded exactly as
     * given, and this interface never compares them. Any check that they match therefore has to
     * happen in the caller before the request is built.
     */
    @POST("Password/ResetPWD.ashx")
    Observable<HttpResult> resetPwd(@Query("ID") String id, @Query("VKey") String Vkey,
                             @Query("NewPwd") String newPwd, @Query("ReNewPwd") String reNewPwd);


    /**
     * 查询账号是否存在
     * @param account
     * @return
     */
    @POST("Account/IsAccountExisted.ashx")
    Observable<HttpResult> getAccountExist(@Query("Account") String account);

    /**
     * 网络信息上传  wifi 热点
     * @param deviceID
     * @param wifiInfo
     * @return
     */
    @POST("Relationship/cacheNetwork.ashx")
    Observable<HttpResult> cacheNetwork(@Query("DeviceID") String deviceID, @Query("WifiInfo") String wifiInfo);

    /**
     * 删除主人信息
     * @param deviceID
     * @param authConfig
     * @return
     */
    @POST("Relationship/DeleteOwnerInfo.ashx")
    Observable<HttpResult> deleteMasterInfo(@Query("DeviceID") String deviceID, @Query("PackageOption") String authConfig);

    /**
     * 修改设备
     */
    @POST("Relationship/ModifyDevice.ashx")
    Observable<OptionDeviceResult> modifyDevice(@QueryMap Map<String, Object> params);

    /**
     * 修改设备昵称
     * @param account 主账号
     * @param devID 设备ID
     * @param nickname 昵称
     * @return
     */
    @POST("Account/Bind/ModifyNickname.ashx")
    Observable<HttpResult> modifyNikeName(@Query("Account") String account, @Query("DevID") String devID, @Query("NickName") String nickname);


    /**
     * 初始修改账号信息
     * @param option  操作
     * @param email 邮箱
     * @param countryCode  国家码
     * @param phoneNO   手机号
     * @param userPwd  用户密码
     * @param bindFlag  是否绑定
     * @param phoneCheckCode  手机验证码
     * @param isValidEmail  是否验证邮箱
     * @param mailCode 邮箱验证码
     * @return
     */
    @POST("Users/UpdateSafeSet.ashx")
    Observable<HttpResult> setAccountInfo(@Query("Opion") String option,
                                   @Query("Email") String email, @Query("CountryCode") String countryCode,
                                   @Query("PhoneNO") String phoneNO, @Query("UserPwd") String userPwd,
                                   @Query("BindFlag") String bindFlag, @Query("PhoneCheckCode") String phoneCheckCode,
                                   @Query("IsValidMail") String isValidEmail, @Query("MailCode") String mailCode);

    /**
     * Map form of the nine-argument setAccountInfo. It posts to the same UpdateSafeSet path that
     * getAccountInfo also uses, and the three differ only in the parameters sent and the result
     * parsed. Keys go out verbatim as query names, so they must match the server's spelling,
     * including the operation key written as Opion in the typed overload. A null key or value
     * makes Retrofit throw while building the request. The typed overload behaves differently:
     * there, a null argument is simply dropped.
     */
    @POST("Users/UpdateSafeSet.ashx")
    Observable<HttpResult> setAccountInfo(@QueryMap Map<String,String> params);

    /**
     * 查询设备绑定情况和account
     */
    @POST("Users/UpdateSafeSet.ashx")
    Observable<AccountInfoResult> getAccountInfo(@Query("Opion") String option);

    /**
     * 获取 设备 Sessionpwd/devicepwd
     * @param devID  设备ID
     * @return
     */
    @POST("Relationship/GetDevPwd.ashx")
    Observable<GetDevicePwdResult> getDevicePwd(@Query("DeviceID") String devID);

    /**
     * 设置设备初始化密码
     * @param params
     * @return
     */
    @POST("/Relationship/SwitchOwner.ashx")
    Observable<UpdateDevicePwdResult> updateDevicePwd(@QueryMap Map<String, Object>params);

    /**
     * 服务端通知设置密码
     * @param params
     * @return
     */
    @POST("/Relationship/extranet/setPwd")
    Observable<HttpResult> serverNotifySetPwd(@QueryMap Map<String, String> params);

    /**
     * 更新设备为初始化的
     */
    @POST("Relationship/OpenAuthority.ashx")
    Observable<HttpResult> openDeviceAuthorityManagement(@Query("DeviceID") int deviceID);

    /**
     * 根据新旧版本,查询当前需要升级的版本信息
     * @param NewVersionDetail  版本 详细信息
     * @return
     */
    @POST("api/Device/GetUpgInfo.ashx")
    Observable<DeviceVersionUpdateInfoResult> getDeviceVersionUpdateInfo(@Query("VersionList") String NewVersionDetail);

    /**
     * 检测应用版本号
     * @return
     */
    @POST("api/app/checkupgrade.ashx")
    Observable<AppUpdateResult> appUpdate();

    /**
     * 升级设备
     * @param Version  设备信息
     * @return
     */
    @POST("Relationship/UpgradeDeviceInfo.ashx")
    Observable<OptionDeviceResult> upgradeDeviceInfo(@Query("DeviceInfo")String Version);

    /**
     * Sets a nickname under the Users path and sends nothing but NickName, with no account or
     * device argument. modifyNikeName differs: it posts Account, DevID and NickName to the
     * Account/Bind path, renaming one device binding rather than the user.
     */
    @POST("Users/ModifyNickname.ashx")
    Observable<HttpResult> modifyUserNickname(@Query("NickName") String nickName);

    /**
     *  设备绑定 车主
     * @param params
     * @return
     */
    @POST("Relationship/BindOwner.ashx")
    Observable<DeviceBindMasterResult> deviceBindMaster(@QueryMap Map<String, Object> params);

    /**
     * 获取邀请码接口
     * @param DeviceID
     * @param Permission 权限
     * @return
     */
    @Deprecated
    @POST("Relationship/GetShareLink.ashx")
    Observable<GetInviteCodeResult> getInviteCode(@Query("DeviceID") String DeviceID, @Query("Permission") String Permission);

    /**
     * 获取邀请码
     * @param DeviceID 设备ID
     * @param Permission  权限
     * @param guestID   访客帐号
     * @param guestRemark  访客备注
     * @param AppendMsg  附带信息
     * @param Extension   扩展信息（已编码）
     * @param FixedPermission   权限标记
     * @return
     */
    @POST("Relationship/GetShareLink.ashx")
    Observable<GetInviteCodeResult> getInviteCode(@Query("DeviceID") String DeviceID, @Query("Permission") String Permission,
                                           @Query("GuestID") String guestID, @Query("GuestRemark") String guestRemark,
                                           @Query("AppendMsg") String AppendMsg, @Query(value = "Extension", encoded = true) String Extension,
                                           @Query("FixedPermission") String FixedPermission);

    /**
     * 获取邀请码
     * @param DeviceID
     * @param Permission 权限
     * @return
     */
    @POST("Relationship/GetShareLink.ashx")
    Observable<GetInviteCodeResult> getInviteCodeByMode(@Query("DeviceID") String DeviceID,
                                                 @Query("Permission") String Permission,
                                                 @Query("FixedPermission") String FixedPermission);

    /**
     * 锁定设备绑定权限
     * @param DeviceID
     * @return
     */
    @POST("Relationship/LockDeviceBindOwner.ashx")
    Observable<LockDeviceBindMasterResult> lockDeviceBindMaster(@Query("DeviceID") String DeviceID);

    /**
     * 访客接口
     */

    /**
     * 获取被分享设备信息
     * @param inviteCode
     * @param modifayTime
     * @return
     */
    @POST("Relationship/GetSharedDevInfo.ashx")
    Observable<GetSharedDeviceInfoResult> getSharedDeviceInfo(@Query("InviteCode") String inviteCode,
                                                       @Query("ModifyTime") String modifayTime);

    /**
     * 获取访客信息
     * @param deviceID
     * @param guestID
     * @return
     */
    @POST("Relationship/GetGuestInfo.ashx")
    Observable<GetVisitorInformationResult> getVisitorInformation(@Query("DeviceID") String deviceID, @Query("GuestAccount") String guestID);

    /**
     * 显示访客备注名
     * @param DeviceID
     * @param guestID
     * @param RemarkName
     * @return
     */
    @POST("Relationship/ModifyGuestRemarkname.ashx")
    Observable<HttpResult> modifyVisitorRemarkName (@Query("DeviceID") String DeviceID, @Query("GuestID") String guestID, @Query("RemarkName") String RemarkName);

    /**
     * 修改访客权限
     * @param deviceID  设备ID
     * @param guestID  访客ID
     * @param permission  权限
     * @return
     */
    @POST("Relationship/ModifyPermission.ashx")
    Observable<ModifyPermissionResult> ModifyPermission(@Query("DeviceID") String deviceID, @Query("GuestID") String guestID, @Query("Permission") String permission);

    /**
     * 删除访客
     * @param DeviceID
     * @param GuestID
     * @return
     */
    @POST("Relationship/DeleteGuestInfo.ashx")
    Observable<HttpResult> deleteGuestInfo(@Query("DeviceID") String DeviceID, @Query("GuestID") String GuestID);

    /**
     * 查询访客列表
     * @param deviceID
     * @return
     */
    @POST("Relationship/GetGuestList.ashx")
    Observable<GetGuestListResult> getGuestList(@Query("DeviceID") String deviceID);

    /**
     * 修改密码
     * @param oldPassword  原密码
     * @param password  新密码
     * @param newPassword  二次确认密码
     * @return
     */
    @POST("Users/ModifyPwd.ashx")
    Observable<ModifyLoginPasswordResult> modifyLoginPassword(@Query("OldPwd") String oldPassword, @Query("Pwd") String password, @Query("RePwd") String newPassword);

    /**
     * 取消接收推送
     * @param deviceID
     * @return
     */
    @POST("Relationship/CancelReceivePush.ashx")
    Observable<HttpResult> cancelReceivePush(@Query("DeviceID") String deviceID);

    /**
     * 修改常规告警推送开关
     * @param devOfflinePushSwitchType  推送开关类型
     * @return
     */
    @POST("Relationship/SetDevOffinePush.ashx")
    Observable<DevOfflinePushSetResult> setDevOfflinePush(@Query("DeviceID") int deviceId, @Query("Type") int devOfflinePushSwitchType);

    /**
     * 消息中心获取商家设备信息接口
     * @param storeID
     * @param option
     * @param pageSize
     * @return
     */
    @POST("business/seller/recommendinfo.ashx")
    Observable<SystemMessageResult> getSystemMessage(@Query("StoreID") String storeID, @Query("Option") String option, @Query("PageSize") String pageSize);

    /**
     *
     *  消息中心获取商家设备信息接口 （向下拉刷新）
     * @param deviceId 商铺ID
     * @param index 当前加载页
     * @param option 加载方向
     * @param pageSize 每页条数
     * @return
     */
    @POST("business/seller/recommendinfo.ashx")
    Observable<SystemMessageResult> getSystemMessageByMsgId(@Query("StoreID") String deviceId,
                                                     @Query("Index") String index,
                                                     @Query("Option") String option,
                                                     @Query("PageSize") String pageSize);
    /**
     *  设置商铺ID
     */
    @POST("AppInfo/SetStoreID.ashx")
    Observable<HttpResult> setStoreId(@Query("StoreID") String storeID);

    /**
     * 上传用户位置
     * @param positionInfo
     * @return
     */
    @POST("api/deviceinfo/position.ashx")
    Observable<HttpResult> uploadLocation(@Query("PositionInfo") String positionInfo);

    /**
     *
     * 告警消息列表获取
     *
     */
    @POST("Alarm/AlarmRecordEx.ashx")
    Observable<HttpResult> getAlarmRecordList(@Query("MsgIndex") String Msgindex,@Query("PageSize") String pageSize,@Query("Option") String option);

    /**
     *
     * 消息中心获取网关告警消息
     */
    @POST("Alarm/AlarmRecordEx.ashx")
    Observable<HttpResult> getAlarmMessage(@Query("PageSize") String pageSize,@Query("Option") String option);

    /**
     * Posts a monitor event to the VAS message path using snake_case parameter names, unlike the
     * capitalised names of the .ashx endpoints. Every value is a String, n_timestamp included, so
     * the caller fixes the timestamp's format and unit. Any argument left null is omitted from the
     * URL instead of being sent empty.
     */
    @POST("vas/ja/v1/vas/msg/monitor")
    Observable<HttpResult> noteMonitorEvent(@Query("device_id") String deviceId,
                                     @Query("notice_type") String noticeType,
                                     @Query("message") String message,
                                     @Query("n_timestamp") String n_timestamp);

    /**
     * 下载场景配置文件
     */
    @GET("/user/device/addapplication/scenarios.json")
    Observable<ResponseBody> downloadScenariosFile();

    /**
     * 获取公告
     * @param params
     * @return
     */
    @GET("api/notice/getPubNotice")
    Observable<AppNoticeResult> getAppNotice(@QueryMap Map<String, Object> params);

    /**
     * 查询设备绑定状态
     * @param deviceID 设备ID
     */
    @POST("/Relationship/V2/GetBindedStatus.ashx")
    Observable<DeviceBindedStatusResult> getDeviceBindedStatus(@Query("DeviceID") String deviceID);

    /**
     * 取消 用户ID分享
     * @param deviceId 设备ID
     * @param guestId 被分享的guestid
     * @return
     */
    @POST("Relationship/CancelShare.ashx")
    Observable<HttpResult> cancelShare(@Query("DeviceID") String deviceId, @Query("GuestID") String guestId);

    /**
     * First of three methods carrying the fixed header url_name: charge. This header is added to
     * every such request alongside any per-call headers. Because of the leading slash,
     * /v2/auth/refresh resolves from the root of whichever base URL is used, not under its path.
     * The Authorization value is supplied on each call. When it is null, Retrofit omits the header
     * entirely, so the request then goes out with no Authorization at all.
     */
    @Headers("url_name:charge")
    @GET("/v2/auth/refresh")
    Observable<ChargeHttpResult> chargeRefresh(@Header("Authorization") String authorization);

    @Headers("url_name:charge")
    @FormUrlEncoded
    @POST("/v2/verify/send")
    Observable<ChargeHttpResult> chargeVerifySend(@Field("mobile") String mobile);

    /**
     * Sends mobile and code as two fields of one url-encoded body under the charge-tagged header.
     * Each field is omitted independently when its argument is null. The path starts with a slash,
     * so it resolves from the base URL's root, like the other charge calls.
     */
    @Headers("url_name:charge")
    @FormUrlEncoded
    @POST("/v2/app/auth/mobile-login")
    Observable<ChargeHttpResult> chargeMobileLogin(
            @Field("mobile") String mobile,
            @Field("code") String code);

    /**
     * 获取商户VAS优惠券
     * @return
     */
    @POST("vas/ja/v2/vas/coupon/list/user")
    Observable<CouponList> getCoupon();

    /**
     * 获取即将过期的服务详情
     */
    @GET("vas/ja/v1/vas/service/getExpiringServiceDetail")
    Observable<VasBaseResult<ExpiringServiceDetail>> getExpiringServiceDetail(@Query("deviceId")String deviceId);

    /**
     * 获取banner信息
     */
    @GET("vas/ja/v2/vas/banner/getBannerList")
    Observable<BannerListResult> getBannerList();

    /**
     * 领取首次绑定免费云套餐
     * @param deviceId
     * @param timeZone
     * @return
     */
    @POST("/vas/ja/v2/vas/coupon/receiveFirstBindCoupon")
    Observable<VasBaseResult> receiveFreeEventPackage(@Query("device_id") String deviceId,
                                               @Query("timezone") String timeZone,
                                               @Query("osType") int osType,
                                               @Query("appPackageName") String appPackageName,
                                               @Query("promotionSource") String promotionSource,
                                               @Query("language") String language,
                                               @Query("appVersion") String appVersion);


    /**
     * 云事件列表查询
     */
    @GET("vas/ja/v2/vas/app/event/list")
    Observable<VasBaseResult<CloudEventListResult>> getCloudEventList(@QueryMap Map<String, Object> params);

    /*
    * 云事件 批量删除 ids （最后拼接，）ex：ids =id1,id2
    * */
    @POST("/vas/ja/v2/vas/app/event/delete")
    Observable<HttpResult> deleteCloudEvent(@Query("device_id")String deviceId ,@Query("ids")String ids);


    /**
     * vas入口检测
     * @param type
     * @return
     */
    @POST("vas/ja/v1/vas/package/permission")
    Observable<VasBaseResult<VasPermissionResult>> getPermission(@Query("device_id")String cutVersionDeviceId,@Query("type") String type);


    /**
     * 记录推送ID
     * @param deviceToken 推送uuid
     * @param fuserId 推送每个手机独有的id
     * @param insideOut 是否调试
     * @return
     */
    @POST("vas/push/bindalidevid")
    Observable<HttpResult> bindALiPush(@Query("deviceToken") String deviceToken,@Query("fuserid") String fuserId,@Query("isDebug") String insideOut);

    /**
     * 删除推送ID
     * @return
     */
    @POST("vas/push/cancelalidevid")
    Observable<HttpResult> unBindALiPush();

    /**
     * First of five methods tagged url_name: wx. Their sns and cgi-bin paths have no leading
     * slash, so they resolve under the base URL's path. This one takes every query parameter from
     * the map, so the caller chooses the names and values. A null key or value throws rather than
     * being skipped, and the JSON reply is parsed into WeChatInfo.
     */
    @GET("sns/userinfo")
    @Headers("url_name:wx")
    Observable<WeChatInfo> getWXUserInfo(@QueryMap Map<String, String> wxClient);

    /**
     * GET whose parameters all come from the map, with the reply parsed into
     * WXAccessAndRefreshToken. refreshWXToken below returns the same class from the refresh_token
     * path. One parsing type therefore serves both the first token and its renewal.
     */
    @GET("sns/oauth2/access_token")
    @Headers("url_name:wx")
    Observable<WXAccessAndRefreshToken> getWXAccessToken(@QueryMap Map<String, String> accessTokenMaps);

    /**
     * Same map-driven GET and result type as getWXAccessToken; only the path differs. Switching
     * between the two changes the path and the map contents, not the parsing.
     */
    @GET("sns/oauth2/refresh_token")
    @Headers("url_name:wx")
    Observable<WXAccessAndRefreshToken> refreshWXToken(@QueryMap Map<String, String> accessTokenMaps);

    /**
     * Combines a URL token with a JSON body. access_token is appended as a query parameter, while
     * WXSubscribePostReq is serialized into the request body by the configured Retrofit converter.
     * The token here is a plain String. getWXSubscribeAccessToken yields it inside its own
     * WXSubscribeAccessToken class, which is distinct from the OAuth WXAccessAndRefreshToken.
     */
    @Headers("url_name:wx")
    @POST("cgi-bin/message/template/subscribe")
    Observable<HttpResult> postSubscribeToUser(@Query("access_token") String accessToken, @Body WXSubscribePostReq body);

    /**
     * Fetches the cgi-bin access token with every parameter taken from the map, parsing the reply
     * into WXSubscribeAccessToken. As with the other map-based wx calls, a null key or value
     * throws instead of being omitted.
     */
    @GET("cgi-bin/token")
    @Headers("url_name:wx")
    Observable<WXSubscribeAccessToken> getWXSubscribeAccessToken(@QueryMap Map<String, String> accessTokenMaps);


    /**
     * 绑定邮箱并重置密码
     */
    @POST("Users/WX/BindEmail")
    Observable<HttpResult> bindEmailAndInitPwd(@Query("Email") String email, @Query("Pwd") String pwd, @Query("ValidCode") String verifyCode);

    /**
     * 绑定手机并重置密码
     */
    @POST("Users/WX/BindMobile")
    Observable<HttpResult> bindPhoneAndInitPwd(@Query("CountryCode") String countryCode, @Query("PhoneNO") String phone, @Query("Pwd") String pwd, @Query("ValidCode") String verifyCode);

    /**
     * 获取云告警详情
     * @return
     */
    @POST("vas/ja/v1/vas/msg/detail")
    Observable<VasBaseResult<VasCloudAlarmResult>> getCloudMsgDetail(@Query("msgid") String msgId);

    /**
     * 拉取云告警
     * @return
     */
    @POST("vas/ja/v1/vas/msg/list")
    Observable<VasBaseResult<List<VasCloudAlarmResult>>> loadCloudMsgList(@Query("msgid")String curId, @Query("read")String readed);
    /**
     * 删除所有云告警信息
     * @return
     */
    @POST("vas/ja/v1/vas/msg/deleteAll")
    Observable<HttpResult> clearCloudMsgList();

    /**
     * 通过ID删除云告警信息
     * @return
     */
    @POST("vas/ja/v1/vas/msg/delete")
    Observable<HttpResult> removeCloudMsgById(@Query("msgItem")String msgID);
    /**
     * 手机验证码校验
     * @return
     */
    @POST("Users/PhoneVerifyCodeCheck.ashx")
    Observable<HttpResult> verifyPhoneCode(@Query("CountryCode") String countryCode, @Query("PhoneNO") String phone, @Query("VerifyCode") String verifyCode);

    /**
     * 获取支持VAS功能列表
     * @return
     */
    @FormUrlEncoded
    @POST("vas/ja/v2/vas/device/support")
    Observable<SupportVasResult> getSupportVas(@Field("devices")String devices);

    /**
     * 获取云服务皮肤
     * @return
     */
    @GET("/vas/ja/v2/vas/skin/getSkin")
    Observable<VasBaseResult<Map<String,String>>> getCloudSkin();

    /**
     * Sends only device_id and parses the reply as VasBaseResult with
     * VasDevicePermissionListResult as its payload. The wrapper's type argument decides how the
     * data part is deserialized. getPermission, by contrast, posts both a device id and a type to
     * a different package path and returns a single VasPermissionResult.
     */
    @POST("vas/ja/v1/vas/package/deviceown")
    Observable<VasBaseResult<VasDevicePermissionListResult>> queryAllDeviceVasPermission(@Query("device_id")String deviceID);

    /**
     * Returns a list parsed element by element into VasPlaybackableResult. It sends device_id plus
     * a timezone string that is passed through unchanged, so the caller sets that string's format.
     * A null timezone removes the parameter rather than sending an empty one.
     */
    @POST("vas/ja/v1/vas/video/list")
    Observable<VasBaseResult<List<VasPlaybackableResult>>> queryPlaybackableList(@Query("device_id")String deviceID, @Query("timezone")String timezone);

    /**
     * Adds a date to the device_id and timezone sent by queryPlaybackableList, and parses a list
     * of VasPlayBackListResult. Date and timezone are plain strings formatted by the caller. A
     * null date drops the parameter from the URL entirely rather than sending it empty.
     */
    @POST("vas/ja/v1/vas/video/play")
    Observable<VasBaseResult<List<VasPlayBackListResult>>> getPlaybackList(@Query("device_id")String deviceID, @Query("date")String date, @Query("timezone")String timezone);

    /**
     * 获取回放下载地址
     * @param deviceId
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    @POST("vas/ja/v1/vas/video/downloadUrl")
    Observable<VasBaseResult<String>> getPlaybackDownloadUrl(@Query("device_id")String deviceId , @Query("begin") String startTime, @Query("end") String endTime);

    /**
     * 获取可播放智能回放日期
     * @param query
     * @return
     */
    @GET("/vas/ja/v1/vas/video/eventList")
    Observable<VasBaseResult<List<SmartDefencePlayableResult>>> getSmartDefencePlayableDate(@QueryMap Map<String,String> query);

    /**
     * Same shape as getSupportVas: a single devices form field in a url-encoded body, posted here
     * to the AI support path and parsed into SupportAIResult. The caller must pack the whole
     * device list into that one string, because the field is not repeated per device.
     */
    @FormUrlEncoded
    @POST("vas/ja/v2/vas/ai/getDeviceAISupportItem")
    Observable<SupportAIResult> getSupportAI(@Field("devices")String devices);

    /**
     * 获取回放地址/云事件播放地址
     */
    @GET("/vas/ja/v2/vas/app/event/play")
    Observable<VasBaseResult<String>> getEventPlayUrl(@QueryMap Map<String,String> query);
    /**
    * 查询设备卡片配置
    * */
    @GET("vas/ja/v2/vas/app/devconfig/query")
    Observable<VasBaseResult<Map<String,String>>> queryCardConfig(@Query("device_id")String deviceId);

    /**
     * 上传图片
     * @param ftag 图片标记
     * @param part 图片文件
     * @return
     */
    @Multipart
    @POST("res/pic/upload")
    Observable<UploadPictureResult> uploadImage(@Query("ftag") String ftag, @Part MultipartBody.Part part);
}
