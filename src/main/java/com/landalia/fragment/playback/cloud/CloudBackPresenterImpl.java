/*
 * Runs the cloud playback screen: it asks the model for the days that have playback, for one day's
 * events and playback segments, and for a download URL, then updates the view from each reply.
 * Each request passes a SubscriberListener whose onStart, onNext and onError callbacks check the
 * view, show or hide the loading indicator and branch on the reply's error_code string. Loading a
 * day runs in a fixed order: getCloudBackByTime clears the shared event buffer, getCloudEvent
 * fetches events 200 at a time until a short page, and only then does getClouBackListByTime fetch
 * the segments. Every end of that chain, success or failure, calls getClouBackListByTime unless
 * the view is already gone. onDestroy sets the view to null, so replies that arrive later return
 * early.
 */
package com.landalia.fragment.playback.cloud;

import android.content.Intent;

import com.landalia.data.PlaybackDownload;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.cydara.entity.CloudEventListResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasPlayBackListResult;
import com.cydara.entity.VasPlaybackableResult;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.quareza.R;

import java.util.ArrayList;
import java.util.List;

public class CloudBackPresenterImpl implements CloudPlayBackContact.ICloudBackPresenter {
    /**
     * Set in the constructor and cleared by onDestroy. Most callbacks test it for null first,
     * because network replies can arrive after the screen is destroyed.
     */
    public CloudPlayBackContact.ICloudBackView cloudBackView;
    /**
     * The presenter creates this model itself rather than receiving it, so every presenter has its
     * own CloudBackModelImpl.
     */
    public CloudPlayBackContact.ICloudBackModel cloudBackModule;
    /**
     * Collects event pages across the recursive getCloudEvent calls for one day. Only
     * getCloudBackByTime clears it, so starting a chain without that reset would mix the pages of
     * two requests.
     */
    public List<CloudEventListResult.ListBean> cloudLists = new ArrayList<>();
    public static final String TAG = "CloudBackPresenterImpl";
    /**
     * The last page that reached the 200 limit in the current chain. If a later page comes back
     * empty, this page is saved with cloudLists as its list. It is reset to null for each day.
     */
    public CloudEventListResult previousResult = null;

    public CloudBackPresenterImpl(CloudPlayBackContact.ICloudBackView cloudBackView) {
        this.cloudBackView = cloudBackView;
        cloudBackModule = new CloudBackModelImpl();
    }

    @Override
    public void getPlaybackableList() {
        LogUtils.d(TAG, "请求可回放日期列表了");
        // Requests the dates that have cloud playback for the view's contact id. The reply fills
        // the date picker.
        cloudBackModule.getPlaybackableList(cloudBackView.getContactId(), new SubscriberListener<VasBaseResult<List<VasPlaybackableResult>>>() {

            @Override
            public void onError(String path, Throwable e) {
                if (cloudBackView == null) return;
                // The message and hiding of the loader are skipped once the fragment has no
                // context, because the view can no longer show them.
                if (cloudBackView.getFrgContext() != null) {
                    cloudBackView.showMsg(cloudBackView.getStringByResId(R.string.cloud_load_error));
                    cloudBackView.hideLoadding();
                }
            }

            @Override
            public void onStart() {
                LogUtils.d(TAG, "开始获取了");
                if (cloudBackView == null) return;
                cloudBackView.showLoadding();
            }

            @Override
            public void onNext(VasBaseResult<List<VasPlaybackableResult>> listVasBaseResult) {
                // A null reply or a detached fragment returns before hideLoadding is called.
                if (cloudBackView == null || listVasBaseResult == null || cloudBackView.getFrgContext() == null) {
                    LogUtils.d(TAG, "某个为空了");
                    return;
                }
                cloudBackView.hideLoadding();
                LogUtils.d(TAG, "listVasBaseResult = " + listVasBaseResult);
                // Error codes arrive as strings and are compared as text. Only "0" passes the data
                // on to the date picker.
                switch (listVasBaseResult.getError_code()) {
                    case "0":
                        cloudBackView.initDatePickerData(listVasBaseResult.getData());
                        break;
                    case "10903007":
                        // Code 10903007 is not shown in the view. A session-id-error action is
                        // broadcast through the application context instead.
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    case "10903001":
                        // Code 10903001 replaces the screen with the no-cloud-storage page, using
                        // status 0.
                        cloudBackView.showNotCloudStoragePage(0);
                        break;
                    default:
                        T.showLong(MyApp.app, " error " + listVasBaseResult.getError_code());
                        break;
                }
            }
        });
    }

    /**
     * Fetches the playback segments for the view's current request time. It is only called as the
     * last step of the event chain in getCloudEvent, so events are saved before the segments are
     * drawn.
     */
    private void getClouBackListByTime() {
        LogUtils.d(TAG, "获取回放了" + cloudBackView.getRequestTime());
        cloudBackModule.getCloudBackByTime(cloudBackView.getContactId(), cloudBackView.getRequestTime(), new SubscriberListener<VasBaseResult<List<VasPlayBackListResult>>>() {
            @Override
            public void onError(String path, Throwable e) {
                if (cloudBackView == null) return;
                LogUtils.d(TAG, path + "--" + e);
                if (cloudBackView.getFrgContext() != null) {
                    cloudBackView.showMsg(cloudBackView.getStringByResId(R.string.cloud_load_error));
                    cloudBackView.hideLoadding();
                }
            }

            @Override
            public void onStart() {
                if (cloudBackView == null) return;
            }

            @Override
            public void onNext(VasBaseResult<List<VasPlayBackListResult>> listVasBaseResult) {
                if (cloudBackView == null) return;
                LogUtils.d(TAG, "成功拿到结果了" + listVasBaseResult);
                if (cloudBackView.getFrgContext() != null) {
                    cloudBackView.hideLoadding();
                    // When Utils.isTostCmd accepts the reply, the view's data is cleared, the
                    // toast text is shown, and the error-code switch is skipped.
                    if (Utils.isTostCmd(listVasBaseResult)) {
                        cloudBackView.getDataFailureClearData();
                        cloudBackView.showMsg(Utils.GetToastCMDString(listVasBaseResult));
                        return;
                    }
                    switch (listVasBaseResult.getError_code()) {
                        case "0":
                            // The list is saved under the request time before its size is checked,
                            // so an empty day is also stored.
                            cloudBackView.savePlayBackReslt(cloudBackView.getRequestTime(), listVasBaseResult.getData());
                            if (listVasBaseResult.getData().size() > 0) {
                                cloudBackView.updateDatePickerText(cloudBackView.getRequestTime());
                                // The last segment in the list is passed as the one to show,
                                // together with the full list. For example, with three segments it
                                // is the element at index 2.
                                cloudBackView.showTimeRuler(listVasBaseResult.getData().get(listVasBaseResult.getData().size() - 1), listVasBaseResult.getData());
                            } else {
                                cloudBackView.showMsg(cloudBackView.getFrgContext().getString(R.string.cloud_no_video_here));
                            }
                            break;
                        case "10903001":
                            cloudBackView.showNotCloudStoragePage(0);
                            break;
                        // These two codes clear the data and report that there is no video here.
                        // They do not switch to the no-cloud-storage page the way 10903001 does.
                        case "10908102":
                        case "10908103":
                            cloudBackView.getDataFailureClearData();
                            cloudBackView.showMsg(cloudBackView.getStringByResId(R.string.cloud_no_video_here));
                            break;
                        case "10903007":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        default:
                            cloudBackView.getDataFailureClearData();
                            cloudBackView.showMsg(cloudBackView.getStringByResId(R.string.cloud_load_error));
                            break;
                    }
                    cloudBackView.hideLoadding();
                }
            }
        });
    }

    @Override
    public void getCloudEventList() {
        LogUtils.d(TAG, "获取回放事件");
    }

    @Override
    public void getCloudBackByTime() {
        // Clearing the buffer and the saved page before starting at cursor 0 keeps a new day from
        // adding onto the previous request's events.
        cloudLists.clear();
        previousResult = null;
        getCloudEvent(0);
    }

    /**
     * @param lastID 最后一个id
     */
    private void getCloudEvent(long lastID) {
        try {
            // The request time is read as milliseconds and turned into seconds, and the window
            // covers one day with its last second included. For example, 1700000000000 gives
            // 1700000000 to 1700086399. A time that cannot be parsed lands in the catch block,
            // which still fetches the segments.
            long dataZeroSecond = Long.parseLong(cloudBackView.getRequestTime()) / 1000;
            long dataLastSecond = (dataZeroSecond + 24 * 60 * 60) - 1;
            // The limit of 200 is the same number the size check below uses to decide whether
            // another page follows.
            cloudBackModule.getCloudEventList(cloudBackView.getContactId(), dataZeroSecond, dataLastSecond, lastID, 200, new SubscriberListener<VasBaseResult<CloudEventListResult>>() {
                @Override
                public void onError(String path, Throwable e) {
                    if (cloudBackView == null) return;
                    cloudBackView.getCloudEventDataFailure();
                    getClouBackListByTime();
                    if (cloudBackView.getFrgContext() != null) {
                        cloudBackView.hideLoadding();
                    }
                }

                @Override
                public void onStart() {
                    if (cloudBackView == null) {
                        return;
                    }
                    cloudBackView.showLoadding();
                }

                @Override
                public void onNext(VasBaseResult<CloudEventListResult> cloudEventListResultVasBaseResult) {
                    if (cloudBackView == null) return;
                    if (cloudBackView.getFrgContext() != null) {
                        cloudBackView.hideLoadding();
                    }
                    LogUtils.d(TAG, "成功拿到云事件结果了" + cloudEventListResultVasBaseResult.toString());
                    switch (cloudEventListResultVasBaseResult.getError_code()) {
                        case "0":
                            CloudEventListResult cloudEventListResult = cloudEventListResultVasBaseResult.getData();
                            if (cloudEventListResult != null) {
                                List<CloudEventListResult.ListBean> dataLists = cloudEventListResult.getList();
                                if (dataLists != null && dataLists.size() > 0) {
                                    cloudLists.addAll(dataLists);
                                    // The merged result gets a prefix and the accumulated list
                                    // only when this page has a prefix. Otherwise it is saved with
                                    // neither set.
                                    CloudEventListResult resultData = new CloudEventListResult();
                                    if (cloudEventListResult.getImgurlPrefix() != null) {
                                        resultData.setImgurlPrefix(cloudEventListResult.getImgurlPrefix());
                                        resultData.setList(cloudLists);
                                    }
                                    // A page shorter than the limit is treated as the last one.
                                    // For example, 200 events and then 57 means the second call
                                    // ends the chain: the segments are requested and the merged
                                    // result is saved.
                                    if (dataLists.size() < 200) {
                                        getClouBackListByTime();
                                        cloudBackView.saveCloudEventListResult(cloudBackView.getRequestTime(), resultData);
                                    } else {
                                        // A full page is kept, and the id of its last event
                                        // becomes the cursor, so the next call continues after
                                        // that event.
                                        previousResult = cloudEventListResult;
                                        String lastId = dataLists.get(dataLists.size() - 1).getId();
                                        long lastIdLong = Long.parseLong(lastId);
                                        getCloudEvent(lastIdLong);
                                    }
                                } else {
                                    getClouBackListByTime();
                                    // previousResult is given the accumulated cloudLists. It is
                                    // null when the very first page is empty.
                                    if (previousResult != null) {
                                        previousResult.setList(cloudLists);
                                    }
                                    cloudBackView.saveCloudEventListResult(cloudBackView.getRequestTime(), previousResult);
                                }
                            } else {
                                // A successful reply with no data body still triggers the segment
                                // fetch, and its null data is saved for the day.
                                getClouBackListByTime();
                                cloudBackView.saveCloudEventListResult(cloudBackView.getRequestTime(), cloudEventListResultVasBaseResult.getData());
                            }
                            break;
                        // A non-zero code reports failure and still fetches the playback list,
                        // like onError.
                        default:
                            if (cloudBackView == null) return;
                            cloudBackView.getCloudEventDataFailure();
                            getClouBackListByTime();
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // This catches a bad request time and any exception thrown while the model call is
            // being made. It ends the chain the same way onError does.
            e.printStackTrace();
            if (cloudBackView == null) return;
            cloudBackView.getCloudEventDataFailure();
            getClouBackListByTime();
        }
    }

    @Override
    public void getDownloadUrl(String startTime, String endTime) {
        // The download service is started before the URL is requested, so it is running whether or
        // not the request succeeds.
        cloudBackModule.startDownloadService(cloudBackView.getFrgContext());
        cloudBackModule.getPlaybackDownloadUrl(cloudBackView.getContactId(), startTime, endTime, new SubscriberListener<VasBaseResult<String>>() {
            @Override
            public void onError(String path, Throwable e) {
                if (cloudBackView == null) return;
                LogUtils.d(TAG, path + "--" + e);
                if (cloudBackView.getFrgContext() != null) {
                    cloudBackView.showMsg(cloudBackView.getStringByResId(R.string.download_failed_tip));
                    cloudBackView.hideLoadding();
                }
            }

            @Override
            public void onStart() {
                cloudBackView.showLoadding();
            }

            @Override
            public void onNext(VasBaseResult<String> urlStringVasBaseResult) {
                if (cloudBackView == null) {
                    return;
                }
                LogUtils.d(TAG, urlStringVasBaseResult + "");
                if (cloudBackView.getFrgContext() != null) {
                    cloudBackView.hideLoadding();
                    // Same toast check as the segment request: when it matches, the error-code
                    // switch is skipped.
                    if (Utils.isTostCmd(urlStringVasBaseResult)) {
                        cloudBackView.showMsg(Utils.GetToastCMDString(urlStringVasBaseResult));
                        return;
                    }
                    switch (urlStringVasBaseResult.getError_code()) {
                        case "0":
                            cloudBackView.startRedPoint();
                            // On code "0" a PlaybackDownload is built with state 0, a download
                            // time written as "start-end" (for example "100-200"), the device id
                            // and NpcCommon.mThreeNum as the active user. The model then sends it
                            // out in a broadcast.
                            PlaybackDownload playback = new PlaybackDownload();
                            playback.setUrl(urlStringVasBaseResult.getData());
                            playback.setState(0);
                            playback.setDownloadTime(startTime + "-" + endTime);
                            playback.setDeviceId(cloudBackView.getContactId());
                            playback.setActiveUser(NpcCommon.mThreeNum);
                            LogUtils.d(TAG, "下载对象" + playback);
                            cloudBackModule.sendDownloadBroadcast(cloudBackView.getFrgContext(), playback);
                            break;
                        case "10903007":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        // "-1" and 10908103 report that there is no video, each with its own
                        // message. Any other code shows the download-failed tip.
                        case "-1":
                            cloudBackView.showMsg(cloudBackView.getStringByResId(R.string.cloud_no_video));
                            break;
                        case "10908103":
                            cloudBackView.showMsg(cloudBackView.getStringByResId(R.string.cloud_no_video_here));
                            break;
                        default:
                            cloudBackView.showMsg(cloudBackView.getStringByResId(R.string.download_failed_tip));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Requests that have already started are not cancelled here. Their callbacks stop at the
        // null-view checks.
        cloudBackView = null;
        System.gc();
    }
}
