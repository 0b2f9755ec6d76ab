/*
 * Groups the account cloud's requests: login and registration, codes and passwords, device binding
 * and names, sharing, storage credentials, plan and notice queries, and preset positions. Every
 * method returns void and reports only through its listener, so a caller that needs steps in
 * order, such as requesting a code before registering with it, must start the next call from
 * inside the callback.
 */
package com.fenrevo.iotvideo.accountmgr;

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

/**
 * The IoT account cloud as the app calls it (AccountMgr.getHttpService()). Each call answers
 * onSuccess with the cloud's whole JSON answer when its code is 0, else onFail with a Throwable
 * whose message is that JSON, so callers read the error code from it.
 */
public interface HttpService {
    void emailLogin(String email, String password, String verifyCode, SubscriberListener listener);

    void userIdLogin(String userId, String password, String verifyCode, SubscriberListener listener);

    void mobileLogin(String mobile, String mobileArea, String password, String verifyCode, SubscriberListener listener);

    /**
     * Takes the area before the number, the reverse of mobileLogin, so arguments must be passed in
     * this method's own order.
     */
    void mobileRegister(String mobileArea, String mobile, String password, String verifyCode, SubscriberListener listener);

    /** Sends an SMS code; ticket and randstr are the captcha's answer. */
    void mobileCheckCode(String mobileArea, String mobile, int codeType, String ticket, String randstr, SubscriberListener listener);

    /** Sends the mail that confirms an email registration (codeType 0) or a new password (1). */
    void emailCheckCode(String email, String password, Integer codeType, String ticket, String randstr, SubscriberListener listener);

    /**
     * Takes no account id, so it acts on the account that is signed in.
     */
    void modifyPwd(String oldPassword, String newPassword, SubscriberListener listener);

    void replaceToken(SubscriberListener listener);

    /**
     * sessionId and p2pVerifyCode are ints here while LoginResult keeps them as numeric strings,
     * so they have to be parsed first.
     */
    void unRegister(String userId, String userName, int sessionId, int p2pVerifyCode, int serviceId, String code, SubscriberListener listener);

    void thirdLogin(Integer platform, String account, String accessToken, Integer timestamp, SubscriberListener listener);

    void overSeaThirdLogin(Integer area, String openId, String thirdToken, Integer loginType, SubscriberListener listener);

    void thirdRegister(Integer platform, String account, String accessToken, SubscriberListener listener);

    void thirdBindAccount(Integer platform, String account, String uid, String accessToken, String loginDate, String loginName,
                          String appName, String appVersion, boolean visible, String tokenInfo, SubscriberListener listener);

    void scanQrCodeLogin(String scanInfo, String signedInfo, SubscriberListener listener);

    /**
     * Takes no paging, unlike listDeviceV2, which pages by signInDate and pageSize.
     */
    void deviceList(SubscriberListener listener);

    void listDeviceV2(String signInDate, long pageSize, SubscriberListener listener);

    void deviceBind(String devId, String deviceType, String code, long serviceId, String randomCode, SubscriberListener listener);

    void deviceUnbind(String devId, SubscriberListener listener);

    void modifyDeviceName(String devId, String deviceName, SubscriberListener listener);

    void queryDevOwner(String devId, SubscriberListener listener);

    void accountShare(String devId, String guestAccount, long permission, SubscriberListener listener);

    void cancelShare(String devId, String guestId, SubscriberListener listener);

    void listSharedUsers(String devId, SubscriberListener listener);

    void findUser(String devId, String guestAccount, SubscriberListener listener);

    void modifyGuestName(String devId, String guestId, String remarkName, SubscriberListener listener);

    void genShareQrcode(String devId, long permission, SubscriberListener listener);

    void scanShareQrcode(String token, SubscriberListener listener);

    void getLinkType(String devId, SubscriberListener listener);

    void getCosCredential(String devId, int usage, SubscriberListener listener);

    void checkCloudDescribe(String devId, SubscriberListener listener);

    void getFourCardType(long serviceId, SubscriberListener listener);

    void getCouponInfo(SubscriberListener listener);

    void getNotice(SubscriberListener listener);

    void prePositionList(String devId, SubscriberListener listener);

    /**
     * The position's picture is named by region, bucket and image name rather than sent as bytes,
     * so it has to be stored before this call.
     */
    void prePositionAdd(String devId, String positionName, String region, String bucketName, String imgName, SubscriberListener listener);

    void prePositionModify(int[] preIds, String positionName, String devId, String region, String bucketName, String imgName, SubscriberListener listener);

    /**
     * The ids come as an array, so one call can remove several presets of the device named by
     * devId.
     */
    void prePositionDelete(int[] preIds, String devId, SubscriberListener listener);
}
