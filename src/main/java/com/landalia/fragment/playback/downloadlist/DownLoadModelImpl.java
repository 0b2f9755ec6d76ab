/*
 * Backs the download list screens: it reads playback download records through DataManager, split
 * by a download state, and controls download tasks by sending broadcast intents. Starting a task
 * saves state 0 to the record before the restart broadcast goes out. Dropping a task first
 * broadcasts a pause, then deletes the stored record and the local video file. Local recordings
 * for a device come from LocalRecUtils.
 */
package com.landalia.fragment.playback.downloadlist;

import android.content.Context;
import android.content.Intent;

import com.landalia.data.DataManager;
import com.landalia.data.PlaybackDownload;
import com.landalia.entity.LocalRec;
import com.landalia.global.AppConfig;
import com.landalia.global.NpcCommon;
import com.landalia.utils.LocalRecUtils;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.util.List;

/**
 * 下载的Model
 */
public class DownLoadModelImpl implements DownloadContact.IDownloadModel {

    @Override
    public List<PlaybackDownload> loadDownloadData(Context context, DownloadContact.DownloadState downloadState) {
        // With a null context this returns null, not an empty list, so callers must handle null.
        if (context != null) {
            // DOWNLOADING selects records whose state is not 1, and any other state selects
            // records whose state is 1. In this model, state 1 is what counts as downloaded.
            if (DownloadContact.DownloadState.DOWNLOADING == downloadState) {
                return DataManager.findPlaybackDownloadListByStateNot(context, NpcCommon.mThreeNum, 1);
            } else {
                return DataManager.findPlaybackDownloadListByState(context, NpcCommon.mThreeNum, 1);
            }
        }
        return null;
    }

    @Override
    public List<LocalRec> loadAllLocalRec(String did) {
        return LocalRecUtils.getAllLocalVedioById(did);
    }

    @Override
    public void puaseTask(Context context, PlaybackDownload playbackDownload) {
        context.sendBroadcast(new Intent("com.quareza.PAUSE_DOWNLOAD_CLOUD_PLAYBACK_VIDEO_TASK")
                .putExtra("playbackDownload", playbackDownload));
    }

    @Override
    public void startTask(Context context, PlaybackDownload playbackDownload) {
        // The state is set and saved before the broadcast, so the stored record and the copy
        // carried in the intent agree. In the downloading list, a tap on a state-0 item pauses it.
        playbackDownload.setState(0);
        DataManager.updatePlaybackDownload(context, playbackDownload);
        LogUtils.log("需要更新的数据：" + playbackDownload.toString());
        context.sendBroadcast(new Intent("com.quareza.DOWNLOAD_CLOUD_PLAYBACK_VIDEO_TASK")
                .putExtra("downloadType", "RESTART_TASK")
                .putExtra("playbackDownload", playbackDownload));
    }

    @Override
    public void dropPlaybackDownload(Context context, PlaybackDownload playbackDownload) {
        // The pause broadcast is sent before the record and its file are removed.
        puaseTask(context, playbackDownload);
        DataManager.deletePlayback(context, NpcCommon.mThreeNum, playbackDownload.getUrl());
        // The path has the form LOCALVIDEO_PATH/activeUser/deviceId/fileName, which must match
        // where the file was saved for the delete to find it.
        File file = new File(AppConfig.Relese.LOCALVIDEO_PATH + "/"
                + playbackDownload.getActiveUser() + "/" + playbackDownload.getDeviceId() + "/" + playbackDownload.getFileName());
        LogUtils.log(file.getAbsolutePath());
        // The result of delete is ignored, and the user and device folders are left in place.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
}
