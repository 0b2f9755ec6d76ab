/*
 * Entry point for loading one ad into the caller's container through three loadAd overloads. Each
 * overload checks its inputs in a fixed order, stops at the first failure and reports it through
 * feedbackListener. It then fetches or builds a GwAdPositionInfo, asks GwAdLoaderFactory for the
 * loader of that platform, and hands the load to the loader with a decorated listener.
 * destroyAdLoader tears down every registered loader, not only those this instance used.
 */
package com.raltara.GWAdSDK;

import android.app.Activity;
import android.text.TextUtils;

import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.AdLoadDecorator;
import com.raltara.GWAdSDK.listener.GwAdLoader;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.GWAdSDK.listener.NoUploadLoadDecorator;
import com.raltara.GWAdSDK.utils.GwAdErrorCode;

import com.fenrevo.iotvideo.utils.LogUtils;

public class GwAdLoaderManager
{
  public static final String TAG = "GwAdLoader";

  /**
   * Passed as the first argument of every loadGwAD call; the field is public, so it can be
   * replaced between loads.
   */
  public Activity activity;

  public GwAdLoaderManager(Activity mainActivity) {
    super();
    this.activity = mainActivity;
  }

  /**
   * A null error code is only logged; with a null listener the error is logged but never
   * delivered.
   */
  private void feedbackListener(GwAdErrorCode errorCode , GwAdSdkListener.AdLoadListener listener){
    if(errorCode == null){
      LogUtils.i(TAG,"feedbackListener errorCode is NULL");
      return;
    }
    LogUtils.w(TAG,errorCode.toString());
    if(listener != null){
      listener.onError(errorCode.errorCode,errorCode.errorReason);
    }
  }

  public void destroyAdLoader() {
    GwAdLoaderConfig.getInstance().destroyAdLoader();
  }

  /**
   * 加载广告
   *
   * @param raltaraAdType 广告类型 参考GwellAdType
   * @param gwAdSlot   参考GwAdSlot
   * @param listener   广告回调 参考AdLoadListener
   */
  public void loadAd(RaltaraAdType raltaraAdType,
                     GwAdSlot gwAdSlot, GwAdSdkListener.AdLoadListener listener) {
    // Checks run in this order: ad type, slot, SDK initialisation, listener container, position
    // info, loader. For example, a null slot with an uninitialised SDK reports ERROR_CODE_5, not
    // ERROR_CODE_10.
    LogUtils.w(TAG,"start loadAd:"+raltaraAdType);
    //检测广告类型
    if(raltaraAdType == null){
      feedbackListener(GwAdErrorCode.ERROR_CODE_4,listener);
      return;
    }
    //检测参数
    if (gwAdSlot == null) {
      feedbackListener(GwAdErrorCode.ERROR_CODE_5,listener);
      return;
    }
    //检测sdk是否初始化
    if (!GwAdManager.getInstance().hasInitSDK()) {
      feedbackListener(GwAdErrorCode.ERROR_CODE_10,listener);
      return;
    }
    //检测广告容器
    if (listener == null || listener.setAdContainer() == null) {
      // The listener null check runs first, so setAdContainer is never called on null; with no
      // listener this error can only be logged.
      feedbackListener(GwAdErrorCode.ERROR_CODE_16,listener);
      return;
    }

   // 获取广告参数
   GwAdPositionInfo positionInfo = GwAdManager.getInstance().getPostionId(raltaraAdType);

    //检测广告参数
    if(positionInfo==null || TextUtils.isEmpty(positionInfo.getPostionId())){
      // Both a missing position and an empty position id for this ad type fail here.
      feedbackListener(GwAdErrorCode.ERROR_CODE_6,listener);
      return;
    }
    LogUtils.w(TAG,"positionInfo:"+positionInfo.toString());

    //创建广告请求类
    GwAdLoader gwAdLoader = GwAdLoaderFactory.createLoader(positionInfo.getThirdPlatForm());
    LogUtils.w(TAG,"start load ad");
    // A null loader, from an unknown platform or an unregistered loader name, is reported as
    // ERROR_CODE_17.
    if(gwAdLoader != null){
      try {
        // The caller's listener is wrapped in AdLoadDecorator together with the slot and position,
        // and the loader receives only the wrapper.
        gwAdLoader.loadGwAD(activity, positionInfo, gwAdSlot, new AdLoadDecorator(gwAdSlot , positionInfo , listener));
      }catch (Exception e){
        // Only exceptions thrown during the loadGwAD call itself are caught and reported as
        // ERROR_CODE_21.
        e.printStackTrace();
        feedbackListener(GwAdErrorCode.ERROR_CODE_21,listener);
      }
    }else{
      feedbackListener(GwAdErrorCode.ERROR_CODE_17,listener);
    }
  }

  /**
   * 加载广告
   *
   * @param raltaraAdType 广告类型 参考GwellAdType
   * @param gwAdSlot   参考GwAdSlot
   * @param listener   广告回调 参考AdLoadListener
   * @param useDefaultPosition 是否是默认的广告位
   */
  public void loadAd(RaltaraAdType raltaraAdType,
                     GwAdSlot gwAdSlot,
                     boolean useDefaultPosition,
                     GwAdSdkListener.AdLoadListener listener) {
    // Same checks and hand-off as the first overload, except that the position may be replaced by
    // fixed default values.
    LogUtils.w(TAG,"start loadAd:"+raltaraAdType);
    //检测广告类型
    if(raltaraAdType == null){
      feedbackListener(GwAdErrorCode.ERROR_CODE_4,listener);
      return;
    }

    //检测参数
    if (gwAdSlot == null) {
      feedbackListener(GwAdErrorCode.ERROR_CODE_5,listener);
      return;
    }

    //检测sdk是否初始化
    if (!GwAdManager.getInstance().hasInitSDK()) {
      feedbackListener(GwAdErrorCode.ERROR_CODE_10,listener);
      return;
    }

    //检测广告容器
    if (listener == null || listener.setAdContainer() == null) {
      feedbackListener(GwAdErrorCode.ERROR_CODE_16,listener);
      return;
    }

    GwAdPositionInfo positionInfo = GwAdManager.getInstance().getPostionId(raltaraAdType);
    // When true, the looked-up position is discarded even if valid and a Tencent splash position
    // built from Constant.QiaoAnAd is used, so the factory resolves the TC loader.
    if (useDefaultPosition){
      positionInfo = new GwAdPositionInfo();
      positionInfo.setPostionId(Constant.QiaoAnAd.QIAOAN_TECENT_POSITION_AD);
      positionInfo.setAdType(Constant.AdType.TC_SPLASH);
      positionInfo.setAppId(Constant.QiaoAnAd.QIAOAN_APP_ID);
      positionInfo.setThirdPlatForm(Constant.AdPlatFormType.TECENT_AD);
    }
    //检测广告参数
    if(positionInfo==null){
      // Only a null position fails here; unlike the first overload, an empty position id passes on
      // to the loader.
      feedbackListener(GwAdErrorCode.ERROR_CODE_6,listener);
      return;
    }
    LogUtils.w(TAG,"positionInfo:"+positionInfo.toString());

    //创建广告请求类
    GwAdLoader gwAdLoader = GwAdLoaderFactory.createLoader(positionInfo.getThirdPlatForm());
    LogUtils.w(TAG,"start load ad");
    if(gwAdLoader != null){
      try {
        gwAdLoader.loadGwAD(activity, positionInfo, gwAdSlot, new AdLoadDecorator(gwAdSlot , positionInfo , listener));
      }catch (Exception e){
        e.printStackTrace();
        feedbackListener(GwAdErrorCode.ERROR_CODE_21,listener);
      }
    }else{
      feedbackListener(GwAdErrorCode.ERROR_CODE_17,listener);
    }
  }

  /**
   * 加载广告
   * @param thirdPlatform 广告平台
   * @param adType       广告类型
   * @param appId        广告app id
   * @param positionId   广告位id
   * @param gwAdSlot     广告参数
   * @param listener     广告结果回调
   */
  public void loadAd(int thirdPlatform,int adType ,String appId , String positionId ,
                     GwAdSlot gwAdSlot,
                     GwAdSdkListener.AdLoadListener listener) {
    // Builds the position from the caller's arguments instead of GwAdManager, so it checks the app
    // id and position id itself before the SDK and container checks.
    LogUtils.w(TAG,"start loadAd,adType:"+adType);
    //检测参数
    if (gwAdSlot == null) {
      feedbackListener(GwAdErrorCode.ERROR_CODE_5,listener);
      return;
    }

    //检测appid
    if(TextUtils.isEmpty(appId)){
      feedbackListener(GwAdErrorCode.ERROR_CODE_19,listener);
      return;
    }

    //检测广告位id
    if(TextUtils.isEmpty(positionId)){
      feedbackListener(GwAdErrorCode.ERROR_CODE_20,listener);
      return;
    }

    //检测sdk是否初始化
    if (!GwAdManager.getInstance().hasInitSDK()) {
      feedbackListener(GwAdErrorCode.ERROR_CODE_10,listener);
      return;
    }

    //检测广告容器
    if (listener == null || listener.setAdContainer() == null) {
      feedbackListener(GwAdErrorCode.ERROR_CODE_16,listener);
      return;
    }

    // thirdPlatform and adType are not checked; an unknown platform shows up later as
    // ERROR_CODE_17 from the null loader.
    GwAdPositionInfo positionInfo = new GwAdPositionInfo();
    positionInfo.setThirdPlatForm(thirdPlatform);
    positionInfo.setPostionId(positionId);
    positionInfo.setAppId(appId);
    positionInfo.setAdType(adType);
    LogUtils.w(TAG,"positionInfo:"+positionInfo.toString());

    //创建广告请求类
    GwAdLoader gwAdLoader = GwAdLoaderFactory.createLoader(positionInfo.getThirdPlatForm());
    if(gwAdLoader != null){
      try {
        // NoUploadLoadDecorator replaces AdLoadDecorator here, the only difference in the hand-off
        // from the other overloads.
        gwAdLoader.loadGwAD(activity, positionInfo, gwAdSlot, new NoUploadLoadDecorator(gwAdSlot , positionInfo , listener));
      }catch (Exception e){
        e.printStackTrace();
        feedbackListener(GwAdErrorCode.ERROR_CODE_21,listener);
      }
    }else{
      feedbackListener(GwAdErrorCode.ERROR_CODE_17,listener);
    }
  }

}
