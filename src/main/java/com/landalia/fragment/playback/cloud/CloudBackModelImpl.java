/*
 * Model for cloud playback that passes list, playback-availability, download-URL and event-list
 * requests straight to the shared HTTP client and returns results only through the caller's
 * listener. It also hands download work to PlaybackDownloadService: one method starts the service
 * and another broadcasts a new download task inside the app's own package. The class has no
 * fields, so each call depends only on its arguments.
 */
package com.landalia.fragment.playback.cloud;

import android.content.Context;
import android.content.Intent;

import com.landalia.data.PlaybackDownload;
import com.landalia.global.PlaybackDownloadService;
import com.landalia.utils.DateUtils;
import com.cydara.entity.CloudEventListResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasPlayBackListResult;
import com.cydara.entity.VasPlaybackableResult;
import com.cydara.subscribers.SubscriberListener;

import com.cydara.http.HttpMethods;

import java.util.List;

/**
 * Model for cloud playback. Requests go to HttpMethods.getInstance(), with DateUtils.getOffset()
 * added where the call needs a local offset.
 */
public class CloudBackModelImpl implements CloudPlayBackContact.ICloudBackModel {

    @Override
    public void getCloudBackByTime(String contactId, String timeZone, SubscriberListener<VasBaseResult<List<VasPlayBackListResult>>> subscriberListener) {
        // The time zone string and the local offset are both sent, so the server receives the zone
        // name and the numeric offset together.
        HttpMethods.getInstance().getPlaybackList(contactId, timeZone, DateUtils.getOffset(), subscriberListener);
    }

    @Override
    public void getPlaybackableList(String contactId, SubscriberListener<VasBaseResult<List<VasPlaybackableResult>>> subscriberListener) {
        HttpMethods.getInstance().queryPlaybackableList(contactId, DateUtils.getOffset(), subscriberListener);

    }

    @Override
    public void getPlaybackDownloadUrl(String url, String userName, String sessionId, SubscriberListener<VasBaseResult<String>> subscriberListener) {
        // Passes the URL, user name and session id through unchanged; nothing is checked here.
        HttpMethods.getInstance().getPlaybackDownloadUrl(url, userName, sessionId, subscriberListener);
    }

    @Override
    public void startDownloadService(Context context) {
        // A null context makes this a silent no-op rather than an exception.
        if(context!=null)
        {
            context.startService(new Intent(context, PlaybackDownloadService.class));
        }
    }

    // 发送下载广播
    @Override
    public void sendDownloadBroadcast(Context context, PlaybackDownload playbackDownload) {
        // As with the service start, a null context means no broadcast is sent and nothing reports
        // it.
        if(context!=null)
        {
            com.hdl.a.LogUtil.l("发送下载广播了");
            // setPackage limits delivery to receivers in this app; the PlaybackDownload goes along
            // as an extra, so its type must be one Intent can carry (Parcelable or Serializable).
            context.sendBroadcast(new Intent("com.quareza.DOWNLOAD_CLOUD_PLAYBACK_VIDEO_TASK")
                    .setPackage(context.getPackageName())
                    .putExtra("downloadType", "NEW_TASK")
                    .putExtra("playbackDownload", playbackDownload));
        }
    }

    @Override
    public void getCloudEventList(String mContactId, long beginTime, long endTime, long order, int count, SubscriberListener<VasBaseResult<CloudEventListResult>> subscriberListener) {
        // Range, order and count go through unchanged, and no local offset is added, unlike the
        // list and playbackable calls.
        HttpMethods.getInstance().getCloudEventList(mContactId,beginTime,endTime,order,count,subscriberListener);
    }
}
