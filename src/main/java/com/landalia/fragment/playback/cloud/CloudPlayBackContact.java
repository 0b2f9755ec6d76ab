/*
 * Declares the cloud playback contract as nested interfaces: the view the presenter drives, the
 * presenter's actions, the model that makes the network and download-service calls, and an
 * OK/cancel callback for dialogs. Model methods return nothing and report through the
 * SubscriberListener they are given, so all result handling takes place inside its callbacks.
 */
package com.landalia.fragment.playback.cloud;

import android.content.Context;

import com.landalia.data.PlaybackDownload;
import com.landalia.interfac.BasePresenter;
import com.cydara.entity.CloudEventListResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasPlayBackListResult;
import com.cydara.entity.VasPlaybackableResult;
import com.cydara.subscribers.SubscriberListener;

import java.util.List;

public class CloudPlayBackContact {
    /**
     * The screen implements this interface. The presenter parses getRequestTime as a millisecond
     * timestamp string and treats a null from getFrgContext as a detached screen.
     */
    public interface ICloudBackView {
        String getContactId();

        void getCloudEventDataFailure();

        Context getFrgContext();

        String getRequestTime();

        void getDataFailureClearData();

        void initDatePickerData(List<VasPlaybackableResult> datas);

        void showMsg(String msg);

        String getStringByResId(int resId);

        void showNetTipDialog(String title, String content, OnClickOkOrCancelBtnListener onClicStartButtonListener);

        void showTimeRuler(VasPlayBackListResult lastGetData, List<VasPlayBackListResult> cloudBackLists);

        void updateDatePickerText(String time);

        void hideNotCloudStoragePage(String date);

        void savePlayBackReslt(String date, List<VasPlayBackListResult> cloudBackList);

        void saveCloudEventListResult(String date, CloudEventListResult cloudEventListResult);

        void startRedPoint();

        void showNotCloudStoragePage(int clicstatus);

        void exitActivity();

        void showLoadding();

        void hideLoadding();
    }

    /**
     * In the implementation shown, getCloudBackByTime starts the chain that fetches events and
     * then segments, while getCloudEventList only logs.
     */
    public interface ICloudBackPresenter extends BasePresenter {
        void getPlaybackableList();

        void getCloudBackByTime();

        void getCloudEventList();

        void getDownloadUrl(String startTime, String endTime);
    }

    public interface ICloudBackModel {
        void getPlaybackableList(String contactId, SubscriberListener<VasBaseResult<List<VasPlaybackableResult>>>
                mSubscriberListener);

        void getCloudBackByTime(String contactId, String searchTime, SubscriberListener<VasBaseResult<List<VasPlayBackListResult>>>
                playbackListResultSubscriberListener);

        /**
         * dataZeroSecond and dataLastSecond are inclusive bounds in seconds. lastId is the paging
         * cursor, 0 for the first page, and limit is the page size.
         */
        void getCloudEventList(String contactId, long dataZeroSecond, long dataLastSecond, long lastId, int limit, SubscriberListener<VasBaseResult<CloudEventListResult>>
                subscribeListener);

        void getPlaybackDownloadUrl(String contactId, String startTime, String endTime, SubscriberListener<VasBaseResult<String>>
                listener);

        void startDownloadService(Context context);

        /**
         * The presenter calls this after a download URL is returned, passing a PlaybackDownload
         * filled with the URL, the time range, the device and the user.
         */
        void sendDownloadBroadcast(Context context, PlaybackDownload playback);
    }

    public interface OnClickOkOrCancelBtnListener {
        void onOk();

        void onCancel();
    }
}
