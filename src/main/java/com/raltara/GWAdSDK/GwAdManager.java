/*
 * Keeps the ad state for the whole process. init either reuses the init payload cached in
 * SharedPreferences or fetches it from the server. parseAdInitInfo turns that payload into a
 * per-platform app id map and per-space strategy versions, and getPostionId uses them to pick the
 * next ad source for a space in rotation. uploadAdData pushes locally recorded impressions, and
 * after each upload attempt updateAdInfo refetches the payload once its request interval has
 * passed. init must run before the other methods, which read mContext, adConfig and initInfoResult
 * from the shared singleton.
 */
package com.raltara.GWAdSDK;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.httpresult.AdInitInfoResult;
import com.raltara.GWAdSDK.httpresult.BaseWebResult;
import com.raltara.GWAdSDK.listener.GwAdLoader;
import com.raltara.GWAdSDK.utils.GwAdErrorCode;
import com.raltara.GWAdSDK.utils.SharedPreferencesManager;
import com.raltara.GWAdSDK.utils.Utils;

import com.fenrevo.iotvideo.utils.LogUtils;
import common.net.request.RequestManager;
import common.net.request.ResultObserver;

import common.net.request.api.ApiUrls;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GwAdManager {

    public static final String TAG = "GwAdManager";

    public Context mContext;

    /**
     * Set true by parseAdInitInfo once a payload with non-null data is parsed, even when it lists
     * no ad spaces; getPostionId refuses to answer until then.
     */
    public boolean hasInitSDK = false;

    /**
     * Stops a second upload from starting while one is in flight; uploadAdData sets it before
     * sending, and both observer callbacks clear it.
     */
    public boolean isUploadingData = false;

    public GwAdConfig adConfig;

    /**
     * Last payload that parseAdInitInfo accepted; it stays null until the first successful parse,
     * from the cache or the server.
     */
    public AdInitInfoResult initInfoResult;

    /**
     * Maps each third-party platform to its app id; for each platform the first non-null id in the
     * payload wins.
     */
    public Map<Integer, String> appIdList;

    // 当前版本号
    public Map<Integer, Integer> advStrategyVersion;

    /**
     * The no-argument Handler binds to the Looper of whichever thread first loads InstanceHolder.
     */
    public Handler mHandler;

    private GwAdManager() {
        mHandler = new Handler();
    }

    /**
     * The holder idiom builds the singleton lazily, and JVM class initialization rules make its
     * creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final GwAdManager INSTANCEHOLDER = new GwAdManager();
    }

    public static GwAdManager getInstance() {
        return InstanceHolder.INSTANCEHOLDER;
    }

    /**
     * A server URL different from the stored one wipes local impressions, rotation positions and
     * the cached payload, so data from two servers is never mixed.
     */
    public void init(Context mContext, GwAdConfig adConfig) {
        this.adConfig = adConfig;
        this.mContext = mContext;
        String cachedUrl = SharedPreferencesManager.getInstance().getLastWebUrl(this.mContext);
        if (!adConfig.getWebUrl().equals(cachedUrl)) {
            LogUtils.info(TAG, "user switch web url,need clear local cache");
            SharedPreferencesManager.getInstance().setLastWebUrl(this.mContext, adConfig.getWebUrl());

            Utils.clearShowedAdInfo(mContext);
            //移除线上保存的轮播位置
            Utils.clearLastAllTypeShowPositionInfo(mContext);
            // Emptying the cached payload makes the read below come back empty, which forces a
            // fresh server fetch.
            SharedPreferencesManager.getInstance().saveSDKInitInfo(mContext, "");

        }
        LogUtils.info(TAG, "current url is release:" + ApiUrls.RELEASE_URL.equals(adConfig.getWebUrl()));
        String historyInitInfo = SharedPreferencesManager.getInstance().getSDKInitInfo(mContext);

        if (TextUtils.isEmpty(historyInitInfo)) {
            LogUtils.info(TAG, "historyInitInfo is null");
            updateInitInfoFromServer(adConfig.getmSdkCallBack());
        } else {
            AdInitInfoResult initInfoResult = Utils.JsonToEntity(historyInitInfo, AdInitInfoResult.class);
            // A cached payload that cannot be parsed is erased and replaced by a server fetch.
            if (initInfoResult == null || initInfoResult.getData() == null) {
                LogUtils.info(TAG, "historyInitInfo transfer entity failure");
                SharedPreferencesManager.getInstance().saveSDKInitInfo(mContext, "");
                updateInitInfoFromServer(adConfig.getmSdkCallBack());
            } else {
                // With false, the cache is neither rewritten nor compared for strategy versions,
                // and the success callback still fires through thirdAdSdk.
                parseAdInitInfo(initInfoResult, false);
                // The cached payload keeps its original requestTime, so a refetch only happens
                // after requestSplitTime seconds have passed since that fetch.
                updateAdInfo();

            }
        }
    }

    public boolean isShowH5Ad() {
        LogUtils.info(TAG, "isShowH5Ad:" + initInfoResult);
        // H5 ads are shown only when a payload is loaded and its tabShowFlag is exactly 1.
        return initInfoResult != null && initInfoResult.getData() != null && 1 == initInfoResult.getData().getTabShowFlag();
    }

    /**
     * Payloads without data are reported as ERROR_CODE_7 and leave every field unchanged.
     */
    private void parseAdInitInfo(AdInitInfoResult initInfoResult, boolean isFromGwServer) {
        LogUtils.info(TAG, "isFromGwServer:" + isFromGwServer + "; parseAdInitInfo:" + initInfoResult);
        if (initInfoResult.getData() == null) {
            errorFeedback(GwAdErrorCode.ERROR_CODE_7);
            return;
        }
        this.initInfoResult = initInfoResult;
        // Both maps are cleared rather than merged, so platforms and spaces missing from the new
        // payload disappear.
        if (appIdList != null) {
            appIdList.clear();
        } else {
            appIdList = new HashMap<>();
        }

        if (advStrategyVersion != null) {
            advStrategyVersion.clear();
        } else {
            advStrategyVersion = new HashMap<>();
        }

        if (initInfoResult.getData().getAdvSpaceSourceList() != null &&
                initInfoResult.getData().getAdvSpaceSourceList().size() > 0) {

            for (AdInitInfoResult.DataBean.AdvSpaceSourceListBean item : initInfoResult.getData().getAdvSpaceSourceList()) {

                if (item == null) {
                    continue;
                }

                // If a space type appears more than once, the first entry's version is kept.
                if (!advStrategyVersion.containsKey(item.getAdvSpaceType())) {
                    advStrategyVersion.put(item.getAdvSpaceType(), item.getVersion());
                }

                for (AdInitInfoResult.DataBean.AdvSpaceSourceListBean.AdvSourceListBean sourceItem : item.getAdvSourceList()) {
                    // A later source may fill in a platform whose earlier entry had a null app id,
                    // but it never replaces a non-null one.
                    if (sourceItem == null || (appIdList.containsKey(sourceItem.getPlatform()) && appIdList.get(sourceItem.getPlatform()) != null)) {
                        continue;
                    }
                    appIdList.put(sourceItem.getPlatform(), sourceItem.getThirdAppId());
                }
            }

            setInitFlag(true);

            // The old cache has to be read here, before it is overwritten below, so old and new
            // strategy versions can be compared.
            if (isFromGwServer) {
                //判断版本
                AdInitInfoResult hisInitInfoResult = Utils.JsonToEntity(SharedPreferencesManager.getInstance().getSDKInitInfo(mContext), AdInitInfoResult.class);
                if (hisInitInfoResult != null && hisInitInfoResult.getData() != null && hisInitInfoResult.getData().getAdvSpaceSourceList() != null) {
                    LogUtils.info(TAG, "historyInitInfo transfer entity successful");
                    Map<Integer, Integer> temp = new HashMap<>();
                    for (AdInitInfoResult.DataBean.AdvSpaceSourceListBean item : hisInitInfoResult.getData().getAdvSpaceSourceList()) {
                        if (item == null) {
                            continue;
                        }
                        if (!temp.containsKey(item.getAdvSpaceType())) {
                            temp.put(item.getAdvSpaceType(), item.getVersion());
                        }
                    }
                    //当前广告策略的版本高于之前的整体广告策略的版本,则清除之前保存的轮播位置信息
                    for (int itemKey : advStrategyVersion.keySet()) {
                        // Example: space type 2 had version 3 in the cache and version 4 now, so
                        // its saved rotation position is reset and getPostionId starts again from
                        // the first source; types that were not in the cache are left alone.
                        if (null != temp.get(itemKey) && advStrategyVersion.get(itemKey) > temp.get(itemKey)) {
                            Utils.saveLastShowPositionInfo(mContext, RaltaraAdType.getAdType(itemKey), "");
                        }
                    }
                }

                String sdkInitInfo = Utils.entityToString(initInfoResult);
                LogUtils.info(TAG, "sdkInitInfo:" + sdkInitInfo);

                SharedPreferencesManager.getInstance().saveSDKInitInfo(mContext, sdkInitInfo);
            }
            thirdAdSdk();
        } else {//空数据
            // No spaces remain, so every saved rotation position is dropped along with persisting
            // the empty payload.
            LogUtils.info(TAG, "ad data is null");
            setInitFlag(true);

            if (isFromGwServer) {
                String sdkInitInfo = Utils.entityToString(initInfoResult);
                LogUtils.info(TAG, "sdkInitInfo:" + sdkInitInfo);

                //移除线上保存的轮播位置
                Utils.clearLastAllTypeShowPositionInfo(mContext);

                SharedPreferencesManager.getInstance().saveSDKInitInfo(mContext, sdkInitInfo);
            }
            thirdAdSdk();

        }

    }

    /**
     * Both intervals are measured in seconds, from millisecond timestamps divided by 1000.
     * Example: uploadSplitTime 600 and the last successful upload 700 s ago gives 700 > 600, so
     * the upload proceeds. If either interval has passed the upload is sent; with no local records
     * the method returns without running the refresh check.
     */
    public void uploadAdData() {
        if (null == initInfoResult || null == initInfoResult.getData()) {
            LogUtils.warn(TAG, "null == initInfoResult || null == initInfoResult.getData()");
            return;
        }
        //上传时间
        float useTime = (new Date().getTime() - SharedPreferencesManager.getInstance().getLastUploadAdDataTime(mContext)) / 1000.f;
        //请求更新广告时间
        long lastRequestTime = initInfoResult.getData().getRequestTime();
        float updateTime = (new Date().getTime() - lastRequestTime) / 1000.f;
        boolean needUpdateAdInfo = updateTime > initInfoResult.getData().getRequestSplitTime();
        boolean needAdLoadData = useTime > initInfoResult.getData().getUploadSplitTime();
        LogUtils.warn(TAG, "uploadAdData needAdLoadData:" + needAdLoadData + "; needUpdateAdInfo:" + needUpdateAdInfo);
        if (!needAdLoadData && !needUpdateAdInfo) {
            LogUtils.warn(TAG, "Did not exceed the upload interval");
            return;
        }

        List uploadData = Utils.getAllLocalShowedAdInfo(mContext);
        if (uploadData == null || uploadData.size() <= 0) {
            LogUtils.warn(TAG, "No data to upload");
            return;
        }

        // The flag is checked only after the interval and data checks, so skipped calls never
        // touch it.
        if (isUploadingData) {
            LogUtils.info(TAG, "is uploading data");
            return;
        }
        this.isUploadingData = true;

        LogUtils.info(TAG, "uploadData:" + uploadData);

        RequestManager.getInstance().uploadAdShowData(uploadData, new ResultObserver<JsonObject>() {
            @Override
            public void onStart(Disposable disposable) {

            }

            @Override
            public void onError(Throwable e) {
                isUploadingData = false;
                LogUtils.info(TAG, "uploadAdvShowData onError:" + e.getMessage());
                updateAdInfo();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                LogUtils.info(TAG, "uploadAdvShowData jsonObject:" + jsonObject);
                isUploadingData = false;

                if (jsonObject == null) {
                    LogUtils.warn(TAG, "null == jsonObject");
                    updateAdInfo();
                    return;
                }

                BaseWebResult baseWebResult = Utils.JsonToEntity(jsonObject.toString(), BaseWebResult.class);

                if (baseWebResult == null) {
                    LogUtils.warn(TAG, "null == result");
                    updateAdInfo();
                    return;
                }

                // Only code 0 counts as success: the upload time is stamped and the local records
                // are cleared. On any other result the records stay and are sent again on a later
                // call.
                if (baseWebResult.getCode() == GwAdErrorCode.ERROR_CODE_0.getErrorCode()) {
                    LogUtils.warn(TAG, "upload ad data successful");
                    //记录下次上传数据时间
                    SharedPreferencesManager.getInstance().saveLastUploadAdDataTime(mContext, new Date().getTime());
                    //清空本地上传的广告数据
                    Utils.clearShowedAdInfo(mContext);
                } else {
                    LogUtils.warn(TAG, "upload ad data failure");
                }
                // The refresh check runs whatever the upload outcome, so a stale payload is
                // refetched after every upload attempt that gets a response.
                updateAdInfo();
            }
        }, false);
    }

    /**
     * The refresh passes no callback, so failures are only logged. A successful refresh still goes
     * through parseAdInitInfo and thirdAdSdk, which call onInitSuccessful on the config's callback
     * again.
     */
    private void updateAdInfo() {
        if (initInfoResult == null) {
            LogUtils.info(TAG, "updateAdInfo null == initInfoResult");
            return;
        }

        long lastRequestTime = initInfoResult.getData().getRequestTime();
        float time = (new Date().getTime() - lastRequestTime) / 1000.f;
        boolean needUpdateAdInfo = time > initInfoResult.getData().getRequestSplitTime();
        LogUtils.info(TAG, "updateAdInfo needUpdateAdInfo:" + needUpdateAdInfo);
        if (needUpdateAdInfo) {
            LogUtils.info(TAG, "updateAdInfo Request exceeds time limit, main Handler is null:" + (mHandler == null));
            updateInitInfoFromServer(null);
        }
    }

    /**
     * Failures go to the given callback only: ERROR_CODE_1 for a network error or empty body,
     * ERROR_CODE_2 when the JSON cannot be parsed, and the server's own code when it is not 0.
     */
    private void updateInitInfoFromServer(GwAdSdkCallBack sdkCallBack) {
        RequestManager.getInstance().requestInitInfo(new ResultObserver<JsonObject>() {
            @Override
            public void onStart(Disposable disposable) {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.info(TAG, "init " + e.getMessage());
                if (sdkCallBack != null)
                    sdkCallBack.onInitFailure(GwAdErrorCode.ERROR_CODE_1.errorCode, "init failure");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                LogUtils.info(TAG, "jsonObject:" + jsonObject.toString());
                if (jsonObject == null) {
                    if (sdkCallBack != null)
                        sdkCallBack.onInitFailure(GwAdErrorCode.ERROR_CODE_1.errorCode, "init failure");
                    LogUtils.info(TAG, "jsonObject == null");
                    return;
                }

                AdInitInfoResult initInfoResult = Utils.JsonToEntity(jsonObject.toString(), AdInitInfoResult.class);
                if (initInfoResult == null) {
                    if (sdkCallBack != null)
                        sdkCallBack.onInitFailure(GwAdErrorCode.ERROR_CODE_2.errorCode, "json to entity:failure");
                    LogUtils.info(TAG, "json to entity:failure");
                    return;
                }

                // The request time is stamped before parsing so the persisted copy carries it, and
                // every later interval check measures from it.
                if (initInfoResult.getCode() == GwAdErrorCode.ERROR_CODE_0.getErrorCode()) {
                    if (initInfoResult.getData() != null) {
                        //记录本次请求的时间
                        initInfoResult.getData().setRequestTime(new Date().getTime());
                    }
                    parseAdInitInfo(initInfoResult, true);
                } else {
                    if (sdkCallBack != null) {
                        sdkCallBack.onInitFailure(initInfoResult.getCode(), "Server authentication restrictionse");
                    }
                    LogUtils.info(TAG, "initInfoResult code:" + initInfoResult.getCode());
                }

            }
        }, false);
    }

    private void setInitFlag(boolean hasInitFlag) {
        this.hasInitSDK = hasInitFlag;
    }

    public boolean hasInitSDK() {
        return this.hasInitSDK;
    }

    public boolean isUploadingData() {
        return isUploadingData;
    }

    /**
     * The error goes to the callback in adConfig, not to any callback passed to
     * updateInitInfoFromServer, so refreshes can raise it too.
     */
    private void errorFeedback(GwAdErrorCode errorCode) {
        LogUtils.info(TAG, errorCode.toString());
        if (adConfig != null && adConfig.getmSdkCallBack() != null) {
            adConfig.getmSdkCallBack().onInitFailure(errorCode.errorCode, errorCode.errorReason);
        }
    }

    /**
     * Loaders are initialized before onInitSuccessful fires, so they are ready when the app reacts
     * to success.
     */
    private void thirdAdSdk() {
        if (adConfig == null) {
            LogUtils.warn(TAG, "GwAdManager adConfig null");
            return;
        }
        GwAdLoaderConfig.getInstance().initLoader(mContext, adConfig.getmSdkCallBack());
        if (adConfig.getmSdkCallBack() != null) {
            LogUtils.info(TAG, "init raltara ad sdk successful");
            adConfig.getmSdkCallBack().onInitSuccessful();
        }
    }


    public Handler getUIHandler() {
        return mHandler;
    }


    /**
     * Loads the named class, calls its static no-argument getInstance, and returns the result only
     * if it implements GwAdLoader. Any of the four reflection failures is printed and yields null.
     */
    public GwAdLoader getGwAdLoader(String adapterName) {
        GwAdLoader loader = null;
        try {
            Class cls = Class.forName(adapterName);
            Method method = cls.getMethod("getInstance");
            Object obj = method.invoke(null);
            if (obj != null && obj instanceof GwAdLoader) {
                loader = (GwAdLoader) obj;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return loader;
    }

    /**
     * Each call builds a new manager bound to the given activity.
     */
    public GwAdLoaderManager createAdLoader(Activity activity) {
        return new GwAdLoaderManager(activity);
    }


    /**
     * 获取 appid
     */
    public String getAppId(int source) {
        // Returns null when no payload has filled the map yet or the platform has no entry.
        if (appIdList != null && appIdList.size() > 0) {
            return appIdList.get(source);
        }
        return null;
    }

    /**
     * Returns null for a null type, before init, or with no app ids. It finds the first space
     * whose advSpaceType matches adType.value. With no saved position it takes the first non-null
     * source; otherwise it finds the source last shown and advances one step, wrapping around.
     * Example: sources [A, B, C] with B last shown at index 1 give index 2, C; C last shown gives
     * (2+1) % 3 = 0, A.
     */
    public GwAdPositionInfo getPostionId(RaltaraAdType adType) {

        if (adType == null) {
            return null;
        }
        //初始化之后才能获取
        if (!hasInitSDK()) {
            return null;
        }

        if (initInfoResult == null || appIdList == null || appIdList.size() <= 0) {
            return null;
        }

        GwAdPositionInfo positionInfo = new GwAdPositionInfo();
        positionInfo.setRaltaraAdType(adType);

        //上次上报广告信息的广告平台和广告位
        GwAdPositionInfo lastShowPositionInfo = Utils.getLastShowPositionInfo(mContext, adType);

        LogUtils.info(TAG, "lastShowPositionInfo:" + lastShowPositionInfo);

        //此次上报广告信息中的广告位

        for (AdInitInfoResult.DataBean.AdvSpaceSourceListBean spaceItem : initInfoResult.getData().getAdvSpaceSourceList()) {
            LogUtils.debug(TAG, "spaceItem：" + spaceItem);

            //只有符合类型时候 再开始获取
            if (spaceItem == null || adType.value != spaceItem.getAdvSpaceType()) {
                continue;
            }

            for (int i = 0; i < spaceItem.getAdvSourceList().size(); i++) {
                AdInitInfoResult.DataBean.AdvSpaceSourceListBean.AdvSourceListBean sourceItem = spaceItem.getAdvSourceList().get(i);

                if (sourceItem == null) {
                    continue;
                }
                //初次播放广告位
                if (lastShowPositionInfo == null) {
                    //首次加载
                    positionInfo.setGwAdId(spaceItem.getAdvSpaceId());
                    positionInfo.setAdSourceId(sourceItem.getAdvSourceId());
                    positionInfo.setAppId(sourceItem.getThirdAppId());
                    positionInfo.setPostionId(sourceItem.getThirdAdvId());
                    positionInfo.setThirdPlatForm(sourceItem.getPlatform());
                    positionInfo.setAdType(sourceItem.getAdvSourceId());
                    positionInfo.setListIndex(i);
                    break;
                } else {
                    //找到上次信息的位置
                    // 上次加载第三方平台广告平台 如果当前接口在 没有查找到,继续
                    if (lastShowPositionInfo.getAdSourceId() != sourceItem.getAdvSourceId()) {
                        continue;
                    }

                    //为了轮播保存上次的播放的切换index
                    int listIndex = ++i % spaceItem.getAdvSourceList().size();
                    AdInitInfoResult.DataBean.AdvSpaceSourceListBean.AdvSourceListBean listItem = spaceItem.getAdvSourceList().get(listIndex);
                    //找到下一个最新位置id
                    positionInfo.setGwAdId(spaceItem.getAdvSpaceId());
                    positionInfo.setAdSourceId(listItem.getAdvSourceId());
                    positionInfo.setAppId(listItem.getThirdAppId());
                    positionInfo.setPostionId(listItem.getThirdAdvId());
                    positionInfo.setThirdPlatForm(listItem.getPlatform());
                    positionInfo.setAdType(listItem.getAdvSourceId());
                    positionInfo.setListIndex(listIndex);
                    break;

                }
            }
            LogUtils.info(TAG, "for finish:" + positionInfo);

            //到达此处只是positionInfo没有广告平台的广告id
            if ((TextUtils.isEmpty(positionInfo.getPostionId()) || TextUtils.isEmpty(positionInfo.getAppId()))
                    && !spaceItem.getAdvSourceList().isEmpty()) {
                //上次位置信息不空 & 上上次的位置没有超出广告集合的下标范围(防止广告集合长度边长导致下标越界)
                int index = 0;
                if (lastShowPositionInfo != null && lastShowPositionInfo.getListIndex() < spaceItem.getAdvSourceList().size()) {
                    index = lastShowPositionInfo.getListIndex();
                }
                LogUtils.info(TAG, "null == positionInfo:" + index);
                // The source list for this space is non-empty here.
                AdInitInfoResult.DataBean.AdvSpaceSourceListBean.AdvSourceListBean listItem = spaceItem.getAdvSourceList().get(index);
                positionInfo.setGwAdId(spaceItem.getAdvSpaceId());
                positionInfo.setAppId(listItem.getThirdAppId());
                positionInfo.setAdSourceId(listItem.getAdvSourceId());
                positionInfo.setPostionId(listItem.getThirdAdvId());
                positionInfo.setThirdPlatForm(listItem.getPlatform());
                positionInfo.setAdType(listItem.getAdvSourceId());
                positionInfo.setListIndex(index);
            }
            break;
        }
        // Also returns null when no space matched adType, because positionInfo then never received
        // an app id.
        return TextUtils.isEmpty(positionInfo.getAppId()) ? null : positionInfo;
    }


    public GwAdConfig getAdGlobalConfig() {
        return adConfig;
    }

    public Context getAdGlobalContext() {
        return mContext;
    }
}
