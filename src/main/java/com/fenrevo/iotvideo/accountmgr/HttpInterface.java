/*
 * Declares the HTTP endpoints as a Retrofit interface: a Retrofit instance turns each method into
 * a request and returns an RxJava 2 Observable. With Retrofit's RxJava 2 call adapter, the request
 * is made only when that Observable is subscribed, and each new subscription sends it again.
 * Bodies come in two forms. An okhttp3 RequestBody is serialized by the caller, while a Gson
 * JsonObject needs a converter on the Retrofit instance that can write it. Paths beginning with
 * "/" resolve from the host root and drop any path in the base URL. A path without that slash, as
 * in replaceToken, resolves below the base URL's path.
 */
package com.fenrevo.iotvideo.accountmgr;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit service for the account, device, cloud storage and coupon endpoints; every call returns
 * an Observable wrapping the raw JsonObject response, with no typed model.
 */
public interface HttpInterface {

    /**
     * 第三方账号绑定
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/user/thirdBind")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<JsonObject> thirdBindAccount(@Body RequestBody jsonObject);

    /**
     * 第三方账号解绑
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/user/thirdUnbind")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<JsonObject> thirdUnbind(@Body RequestBody jsonObject);

    /**
     * 第三方注册
     *
     * @param registThirdParam JsonObject
     */
    @POST("/openapi/app/user/thirdRegist")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<JsonObject> thirdRegister(@Body RequestBody registThirdParam);

    /**
     * 取消设备分享
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/user/device/deleteShare")
    Observable<JsonObject> cancelShare(@Body RequestBody jsonObject);

    /**
     * 账号登录
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/user/login/account")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<JsonObject> accountLogin(@Body RequestBody jsonObject);

    /**
     * 账号分享设备
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/user/device/shareGuest")
    Observable<JsonObject> accountShare(@Body RequestBody jsonObject);

    /**
     * token置换
     *
     * @param jsonObject JsonObject
     */
    @POST("openapi/app/user/refreshUserToken")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<JsonObject> replaceToken(@Body RequestBody jsonObject);

    /**
     * Besides the JSON headers, this call and sendSmsCode add the header x-iotvideo-anonymous:
     * anonymous, and no other method in this interface sets it.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json", "x-iotvideo-anonymous: anonymous"})
    @POST("/openapi/app/user/sendEmailCode")
    Observable<JsonObject> sendEmailCode(@Body RequestBody jsonObject);

    @Headers({"Content-Type: application/json", "Accept: application/json", "x-iotvideo-anonymous: anonymous"})
    @POST("/openapi/app/user/sendSmsCode")
    Observable<JsonObject> sendSmsCode(@Body RequestBody jsonObject);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/openapi/app/user/regist")
    Observable<JsonObject> register(@Body RequestBody jsonObject);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/openapi/app/user/unregist")
    Observable<JsonObject> unRegister(@Body RequestBody jsonObject);

    /**
     * resetPwd and logout take a JsonObject and declare no headers, so both the serialized bytes
     * and the body's media type come from the configured converter.
     */
    @POST("/openapi/app/user/resetPwd")
    Observable<JsonObject> resetPwd(@Body JsonObject jsonObject);

    @POST("/openapi/app/user/logout")
    Observable<JsonObject> logout(@Body JsonObject jsonObject);

    @Multipart
    @POST("/openapi/app/user/uploadLog")
    Observable<JsonObject> uploadLog(@Part("jsonObject") JsonObject jsonObject, @Part MultipartBody.Part file);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/openapi/app/user/login/loginScanQrcode")
    Observable<JsonObject> scanQrCodeLogin(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/openapi/app/user/login/third")
    Observable<JsonObject> thirdLogin(@Body RequestBody requestBody);

    /**
     * Posts to the same path as thirdLogin and only adds a ThirdAccountHeader header holding the
     * type argument; Retrofit leaves that header out when type is null.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/openapi/app/user/login/third")
    Observable<JsonObject> overSeaThirdLogin(@Header("ThirdAccountHeader") String type, @Body RequestBody requestBody);


    /**
     * uniqueId goes into the query string; a null uniqueId drops the parameter from the URL
     * instead of sending an empty value.
     */
    @GET("/openapi/app/user/reGenUsrAcceccToken")
    Observable<JsonObject> getAccessToken(@Query("uniqueId") String uniqueId);

    /**
     * dateTime is a primitive long and is therefore always sent, while a null timeZone Integer is
     * left out. For example, devId "d1", timeZone null and time 0 give ?devId=d1&dateTime=0.
     */
    @GET("/openapi/app/cloudstoage/download")
    Observable<JsonObject> cloudStorageDownload(@Query("devId") String devId, @Query("timeZone") Integer timeZone,
                                                 @Query("dateTime") long time);

    /**
     * 查询云存列表
     *
     * @param orderId  订单id
     * @param timeZone 时区
     * @return json列表
     */
    @GET("/openapi/app/cloudstoage/list")
    Observable<JsonObject> cloudStorageList(@Query("orderId") String orderId, @Query("timeZone") Integer timeZone);

    /**
     * Resolves to /app/cloudstorage/playback, outside the /openapi prefix used by the other cloud
     * storage calls. uid, startTime and endTime are primitives and always appear in the query,
     * while timeZone may be null to omit it.
     */
    @GET("/app/cloudstorage/playback")
    Observable<JsonObject> cloudStoragePlayback(@Query("devId") String devId, @Query("uid") int uid, @Query("timeZone") Integer timeZone,
                                                 @Query("startTime") long startTime, @Query("endTime") long endTime);

    /**
     * speed is an Integer and is omitted when null, whereas startTime is a primitive and is always
     * written.
     */
    @GET("/openapi/app/cloudstoage/speedPlay")
    Observable<JsonObject> cloudStorageSpeedPlay(@Query("devId") String devId, @Query("startTime") long startTime,
                                                  @Query("speed") Integer speed);

    @GET("/openapi/app/upg/queryVersion")
    Observable<JsonObject> queryUrl();

    /**
     * 获取用户级cos授权信息
     */
    @GET("/openapi/app/user/cos/getAuthInfo")
    Observable<JsonObject> getAuthInfo();


    /**
     * A GET carries no body, so Retrofit sends the declared form Content-Type as a plain request
     * header. usage is a primitive int and always appears in the query.
     */
    @GET("/openapi/app/user/getCosCredential")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> getCosCredential(@Query("devId") String devId, @Query("usage") int usage);

    @GET("/openapi/notice/dynh5")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> getNotice();

    /**
     * 查询优惠券信息
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/coupon/view/info")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<JsonObject> getCouponInfo(@Body RequestBody jsonObject);

    /**
     * 获取四卡方案配置
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/v2/user/device/fourcard/info")
    Observable<JsonObject> getFourCardType(@Body RequestBody jsonObject);

    /**
     * 消息推送Token绑定
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/user/pushTokenBind")
    Observable<JsonObject> pushTokenBind(@Body JsonObject jsonObject);

    @GET("/openapi/app/user/queryInfo")
    Observable<JsonObject> queryInfo();


    ////////////////////////////////// 4G流量

    /**
     * 获取流量卡状态
     *
     * @param devId 设备id
     */
    @GET("/openapi/app/vas/service/outline")
    Observable<JsonObject> vasServiceOutline(@Query("devId") String devId);

    /**
     * 获取流量卡状态详细
     *
     * @param devId 设备id
     */
    @GET("/openapi/app/vas/service/list")
    Observable<JsonObject> vasServiceList(@Query("devId") String devId);

    /**
     * 查询流量支持的国家列表
     *
     * @param countryCode 国家代码
     * @param serviceType 服务类型
     */
    @GET("/openapi/app/vas/package/list")
    Observable<JsonObject> vasList(@Query("countryCode") String countryCode, @Query("serviceType") String serviceType);

    /**
     * 查询热门资费
     *
     * @param countryCode 国家代码
     */
    @GET("/openapi/app/vas/package/listHotValue")
    Observable<JsonObject> listHotValue(@Query("countryCode") String countryCode);

    /**
     * 流量流量卡充值生成订单
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/vas/payment/generate")
    Observable<JsonObject> vasPaymentGenerate(@Body JsonObject jsonObject);

    @GET("/openapi/app/vas/payment/result")
    Observable<JsonObject> vasOrderResult(@Query("orderId") String orderId);

    /**
     * 流量流量卡继续充值生成订单
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/vas/order/generate")
    Observable<JsonObject> vasOrderGenerate(@Body JsonObject jsonObject);

    /**
     * 流量流量卡订单列表
     *
     * @param devId 设备id
     */
    @GET("/openapi/app/vas/order/list")
    Observable<JsonObject> vasOrderList(@Query("devId") String devId, @Query("orderStatus") Integer orderStatus);

    /**
     * 流量卡订单概览
     *
     * @param devId 设备id
     */
    @GET("/openapi/app/vas/order/overview")
    Observable<JsonObject> vasOrderOverview(@Query("devId") String devId);

    /**
     * 查询订单详情
     *
     * @param orderId orderId
     */
    @GET("/openapi/app/vas/order/query")
    Observable<JsonObject> vasOrderQuery(@Query("orderId") String orderId);


    /////////////////////////////////////计量服务////////////////////////////////////

    /**
     * 事件查询
     */
    @GET("/openapi/app/eventAlarm/list")
    Observable<JsonObject> eventAlarmList(@Query("devId") String devId, @Query("startTime") long startTime,
                                           @Query("endTime") long endTime, @Query("lastId") Integer lastId,
                                           @Query("pageSize") Integer pageSize);

    /**
     * 查询云存套餐信息
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/trade/service/describe")
    Observable<JsonObject> checkCloudDescribe(@Body RequestBody jsonObject);

    /**
     * 事件删除
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/eventAlarm/delete")
    Observable<JsonObject> eventAlarmDelete(@Body JsonObject jsonObject);

    /**
     * 云存创建套餐
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/package/create")
    Observable<JsonObject> cloudStorageCreate(@Body JsonObject jsonObject);

    /////////////////////////////////////////////设备分享////////////////////////////////////////////////////////////

    /**
     * 扫描二维码分享设备
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/user/device/scanShareQrcode")
    Observable<JsonObject> scanShareQrcode(@Body RequestBody jsonObject);

    /**
     * 接受设备分享
     *
     * @param jsonObject JsonObject
     */
    @POST("/openapi/app/share/device/acceptShare")
    Observable<JsonObject> acceptShare(@Body JsonObject jsonObject);

    /**
     * 检查手机/邮箱是否已经注册
     *
     * @param mobile     string
     * @param mobileArea string
     */
    @GET("/openapi/app/user/checkMobileExist")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> checkMobileExist(@Query("mobileArea") String mobileArea, @Query("mobile") String mobile);

    /**
     * Retrofit URL-encodes the email value into the query. The mobile check above sends mobileArea
     * and mobile as two separate parameters instead.
     */
    @GET("/openapi/app/user/checkEmailExist")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> checkEmailExist(@Query("email") String email);

    // 设备管理
    /**
     * 解绑设备
     *
     * @param body RequestBody
     */
    @POST("/openapi/app/user/device/unbind")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<JsonObject> deviceUnbind(@Body RequestBody body);

    /**
     * 绑定设备
     *
     * @param body RequestBody
     */
    @POST("/openapi/app/user/device/bind")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<JsonObject> deviceBind(@Body RequestBody body);

    /**
     * 设备查询
     *
     * @param lastId String
     */
    @GET("/openapi/app/user/device/listDevice")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> deviceList(@Query("lastDeviceId") String lastId);

    /**
     * Lists the guests of one device by devId; the path ends in listGuest, while the method is
     * named listSharedUsers.
     */
    @GET("/openapi/app/user/device/listGuest")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> listSharedUsers(@Query("devId") String devId);

    @POST("/openapi/app/user/device/modifyRemarkName")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<JsonObject> modifyRemarkName(@Body RequestBody body);

    /**
     * permission is a primitive long written in decimal into the query; for example, permission 3
     * produces ...&permission=3 after the devId parameter.
     */
    @GET("/openapi/app/user/device/getQrcodeToken")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> genShareQrcode(@Query("devId") String devId, @Query("permission") long permission);

    @GET("/openapi/app/user/device/queryDevOwner")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> queryDevOwner(@Query("devId") String devId);

    /**
     * The guestId argument is sent under the query name guestAccount, so the server receives
     * guestAccount=<guestId> alongside devId.
     */
    @GET("/openapi/app/user/device/queryGuestInfo")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> findUser(@Query("devId") String devId, @Query("guestAccount") String guestId);

    /**
     * This POST and the two after it declare no headers, so the request's media type is whatever
     * the caller's RequestBody was built with.
     */
    @POST("/openapi/app/user/device/modifyGuestRemark")
    Observable<JsonObject> modifyGuestName(@Body RequestBody body);

    @POST("/openapi/app/user/modifyInfo")
    Observable<JsonObject> modifyInfo(@Body RequestBody body);

    @POST("/openapi/app/user/modifyPwd")
    Observable<JsonObject> modifyPwd(@Body RequestBody body);

    /**
     * 查询连接方式
     *
     * @param jsonObject RequestBody
     */
    @POST("/openapi/v2/user/device/linkType")
    Observable<JsonObject> getLinkType(@Body RequestBody jsonObject);

    /**
     * currentPage and pageSize are Integers, and a null drops that parameter; for example, 1 and
     * 20 give ?currentPage=1&pageSize=20.
     */
    @GET("/openapi/app/user/notice/list")
    Observable<JsonObject> noticeList(@Query("currentPage") Integer currentPage, @Query("pageSize") Integer pageSize);

    @GET("/openapi/app/user/notice/detail")
    Observable<JsonObject> noticeDetail(@Query("noticeId") String noticeId);

    @GET("/openapi/app/user/feedback/list")
    Observable<JsonObject> feedbackList();

    @GET("/openapi/app/user/feedback/detail")
    Observable<JsonObject> feedbackDetail(@Query("feedbackId") String feedbackId);

    @POST("/openapi/app/user/feedback/submit")
    Observable<JsonObject> feedbackSubmit(@Body JsonObject jsonObject);

    /**
     * Unlike deviceList, which pages with a lastDeviceId query on a GET, this variant posts its
     * parameters in a JSON RequestBody. The declared Content-Type overrides the body's own media
     * type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/openapi/v2/user/device/list")
    Observable<JsonObject> listDeviceV2(@Body RequestBody body);

    /**
     * The coupon calls from here down are mostly GETs with at most one query value.
     * couponVoucherExchange is the exception: it posts a JsonObject written by the converter.
     */
    @GET("/openapi/app/coupon/ownerList")
    Observable<JsonObject> couponOwnerList();

    @GET("/openapi/app/coupon/avaliable/list")
    Observable<JsonObject> couponAvailableList(@Query("packageNo") String packageNo);

    @GET("/openapi/app/coupon/voucher/packInfo")
    Observable<JsonObject> couponVoucherPackInfo(@Query("voucherCode") String voucherCode);

    @POST("/openapi/app/coupon/voucher/exchange")
    Observable<JsonObject> couponVoucherExchange(@Body JsonObject jsonObject);

    @GET("/openapi/app/coupon/popPromotion")
    Observable<JsonObject> couponPopPromotion(@Query("promotionId") String promotionId);

    /**
     * couponIds is a single string, so any group of ids reaches the server as one couponIds query
     * parameter.
     */
    @GET("/openapi/app/coupon/popAsignedPouponList")
    Observable<JsonObject> couponPopAssignedCouponList(@Query("couponIds") String couponIds);

    /**
     * Uses GET, so the ids to receive travel in the URL query and the request has no body.
     */
    @GET("/openapi/app/coupon/receive")
    Observable<JsonObject> couponPopReceive(@Query("couponIds") String couponIds);

    //预设位查询
    @GET("/openapi/app/user/device/preset/listPosition")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<JsonObject> prePositionList(@Query("devId") String devId);

    //创建位置
    @POST("/openapi/app/user/device/preset/addPosition")
    Observable<JsonObject> prePositionAdd(@Body RequestBody requestBody);

    //修改位置
    @POST("/openapi/app/user/device/preset/modifyPosition")
    Observable<JsonObject> prePositionModify(@Body RequestBody requestBody);

    //删除位置
    @POST("/openapi/app/user/device/preset/deletePosition")
    Observable<JsonObject> prePositionDelete(@Body RequestBody requestBody);
}
