/*
 * Runs cloud playback video downloads as a started service that is driven only by two broadcast
 * actions, one to start or resume and one to pause. Each download is a DownloadTask kept in
 * downloadList under the record's download time. Its progress, speed and final state are written
 * back to the PlaybackDownload record through DataManager. isRunningBeyond caps the number of
 * running tasks at countTask. Requests over the cap are stored with state 4, and checkLineUp
 * starts them again after a pause or a finished download, while checkOtherTask picks up state 0 or
 * 4 records after an error or an empty start broadcast.
 */
package com.landalia.global;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.PlaybackDownload;
import com.landalia.utils.Utils;

import lib.base.download.DownloadTask;
import lib.base.download.callback.DownloadListener;
import lib.base.download.util.ByteFormatter;
import com.fenrevo.iotvideo.utils.LogUtils;
import app.netconfig.ActionTrackUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云回放视频 下载服务
 */
public class PlaybackDownloadService extends Service {
    //记录目前 下载的 任务列表
    public Map<String, DownloadTask> downloadList = new HashMap<>();

    /**
     * Kept so that onDestroy can unregister the same instance that initReceiver registered.
     */
    public DownloadPlaybackReceiver downloadPlaybackReceiver;

    //同时进行的下载任务上限
    public int countTask = 3;

    /**
     * Set to the service itself in onCreate, and used as the context for every DataManager and
     * tracking call.
     */
    public Context mContext;

    /**
     * Values of the "downloadType" extra: NEW_TASK inserts the record and RESTART_TASK updates it,
     * while any other value writes nothing before the download starts.
     */
    public static final String KEY_DOWNLOAD_TYPE_NEW_TASK = "NEW_TASK";
    public static final String KEY_DOWNLOAD_TYPE_RESTART_TASK = "RESTART_TASK";

    public PlaybackDownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initReceiver, because receiver callbacks use mContext.
        mContext = this;
        initReceiver();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients talk to the service only through broadcasts.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new broadcasts from starting tasks while the running ones are
        // being cancelled.
        unregisterReceiver(downloadPlaybackReceiver);
        // Only running tasks are cancelled, and the map itself is left as it is.
        for (Map.Entry<String, DownloadTask> item : downloadList.entrySet()) {
            DownloadTask task = item.getValue();
            if (task.isRunning()) {
                task.cancel();
            }
        }
        super.onDestroy();
    }

    public class DownloadPlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quareza.DOWNLOAD_CLOUD_PLAYBACK_VIDEO_TASK".equals(intent.getAction())) {

                // A start broadcast without a record means "resume whatever is waiting", which is
                // handled by checkOtherTask.
                PlaybackDownload playbackDownload = (PlaybackDownload) intent.getSerializableExtra("playbackDownload");
                if (playbackDownload != null) {

                    String type = intent.getStringExtra("downloadType");
                    if (!isRunningBeyond()) {
                        // Tasks are keyed by getDownloadTime. A known but stopped task is
                        // restarted without touching the stored record, and a running one is left
                        // alone, so a repeated request is ignored.
                        DownloadTask myTask = downloadList.get(playbackDownload.getDownloadTime());
                        if (myTask != null) {
                            if (!myTask.isRunning()) {
                                download(playbackDownload);
                            }
                        } else {
                            if (KEY_DOWNLOAD_TYPE_NEW_TASK.equals(type)) {
                                DataManager.insertPlaybackDownload(mContext, playbackDownload);
                            } else if (KEY_DOWNLOAD_TYPE_RESTART_TASK.equals(type)) {
                                DataManager.updatePlaybackDownload(mContext, playbackDownload);
                            }
                            download(playbackDownload);
                        }
                    } else {
                        // Over the cap the record is only stored, with state 4, which checkLineUp
                        // later selects.
                        playbackDownload.setState(4);
                        if (KEY_DOWNLOAD_TYPE_NEW_TASK.equals(type)) {
                            DataManager.insertPlaybackDownload(mContext, playbackDownload);
                        } else if (KEY_DOWNLOAD_TYPE_RESTART_TASK.equals(type)) {
                            DataManager.updatePlaybackDownload(mContext, playbackDownload);
                        }
                    }
                } else {
                    checkOtherTask();
                }
            } else if ("com.quareza.PAUSE_DOWNLOAD_CLOUD_PLAYBACK_VIDEO_TASK".equals(intent.getAction())) {
                PlaybackDownload playbackDownload = (PlaybackDownload) intent.getSerializableExtra("playbackDownload");
                //关闭正在下载的任务
                if (playbackDownload != null) {
                    // The record is stored as state 3 before the cancel, so any callback that
                    // fires during the cancel sees the paused state.
                    playbackDownload.setState(3);
                    DataManager.updatePlaybackDownload(mContext, playbackDownload);
                    DownloadTask task = downloadList.get(playbackDownload.getDownloadTime());
                    if (task != null && task.isRunning()) {
                        task.cancel();
                    }
                }
                //检测排队中的任务
                checkLineUp();
            }
        }
    }

    /**
     * 检测需要下载的任务
     */
    private synchronized void checkOtherTask() {
        // Returns at once when countTask tasks are already running.
        if (isRunningBeyond()) {
            //超过3个下载任务
            LogUtils.log("超过了3个下载任务");
            return;
        }
        // Loads the records in states 0 or 4 for NpcCommon.mThreeNum.
        List<PlaybackDownload> playbackDownloadList = DataManager.findPlaybackDownloadListByState(mContext, NpcCommon.mThreeNum, 0, 4);
        // Stopped known tasks are restarted and the loop goes on, but the first record with no
        // task is started and the loop returns, so each call adds at most one new task.
        for (PlaybackDownload playbackDownload : playbackDownloadList) {
            DownloadTask myTask = downloadList.get(playbackDownload.getDownloadTime());
            if (myTask != null) {
                //状态需要判定 ,是否 其他状态,暂停，任务完成
                if (!myTask.isRunning()) {
                    download(playbackDownload);
                }
            } else {
                download(playbackDownload);
                return;
            }
        }
    }

    /**
     * 检测排队中的任务
     */
    private synchronized void checkLineUp() {
        if (isRunningBeyond()) {
            //超过x个下载任务
            return;
        }
        // Only state 4 records are considered here. Each one is reset to state 0 and stored before
        // it starts, so it is not picked up twice.
        List<PlaybackDownload> playbackDownloadList = DataManager.findPlaybackDownloadListByState(mContext, NpcCommon.mThreeNum, 4);
        for (PlaybackDownload playbackDownload : playbackDownloadList) {
            DownloadTask myTask = downloadList.get(playbackDownload.getDownloadTime());
            if (myTask != null) {
                //状态需要判定 ,是否 其他状态,暂停，任务完成
                if (!myTask.isRunning()) {
                    playbackDownload.setState(0);
                    DataManager.updatePlaybackDownload(mContext, playbackDownload);
                    download(playbackDownload);
                }
            } else {
                playbackDownload.setState(0);
                DataManager.updatePlaybackDownload(mContext, playbackDownload);
                download(playbackDownload);
                return;
            }
        }
    }

    /**
     * Builds the target path, registers a new task under the download time and starts it. Any
     * failed lookup or path check returns without registering anything.
     */
    private synchronized void download(final PlaybackDownload playbackDownload) {
        if (playbackDownload == null) {
            return;
        }
        String cmdId = playbackDownload.getDeviceId();
        // A device that is not found by FList gets no download.
        Contact contact = FList.getInstance().isContact(cmdId);
        if (contact == null) {
            //没有分子账号的联系人？什么情况
            return;
        }
        String fileName;
        try {
            if (TextUtils.isEmpty(playbackDownload.getFileName())) {
                // With no file name from the record, the generated name is used with every "mp4"
                // replaced by "ts".
                fileName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact).replace("mp4", "ts");
            } else {
                //先生成文件所在位置,再替换文件名字为返回值的文件名字
                String name = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact);
                // Keeps everything up to and including the last "/", for example "a/b/c.mp4" gives
                // "a/b/", and the record's own name is then placed in that folder.
                String folder = name.substring(0, name.lastIndexOf("/") + 1);
                fileName = folder + playbackDownload.getFileName();
                // A record name that resolves outside the folder, such as "../x.ts", is refused.
                if (!isInsideFolder(folder, fileName)) {
                    return;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        // Saves only the base name back on the record, so a later restart takes the folder branch
        // and reuses the same file.
        if (TextUtils.isEmpty(playbackDownload.getFileName())) {
            playbackDownload.setFileName(fileName.substring(fileName.lastIndexOf("/") + 1));
        }
        // The same key is used for the task id and the map entry, and put replaces any older task
        // stored under that key.
        final DownloadTask task = new DownloadTask(playbackDownload.getDownloadTime());
        task.setFilePath(fileName);
        downloadList.put(playbackDownload.getDownloadTime(), task);
        LogUtils.log("downLoadUrl = " + playbackDownload.getUrl());
        final String finalFileName = fileName;
        task.start(playbackDownload.getUrl(), new DownloadListener() {
            // Byte count reported by the previous onProgress call, used to work out the increment.
            public long lastLength = 0;

            @Override
            public void onDownloading(long totalLength, int progress, int max) {
                // Nothing is recorded until progress reaches max.
                if (progress < max) {
                    return;
                }
                playbackDownload.setItemFileSize(totalLength);
                playbackDownload.setTotal(progress);

                LogUtils.log(task.toString());
                // State 0 is stored while the task still runs and state 3 once it has stopped.
                if (task.isRunning()) {
                    playbackDownload.setState(0);
                } else {
                    playbackDownload.setState(3);
                }

                int myProgress = playbackDownload.getProgress();
                if (myProgress > max) {
                    playbackDownload.setProgress(myProgress + 1);
                } else {
                    playbackDownload.setProgress(max);
                }

                DataManager.updatePlaybackDownload(mContext, playbackDownload);
            }

            @Override
            public void onError(Throwable e) {
                // Errors whose message is "Task isRunning" are ignored. Any other error cancels
                // the task, stores state 5 or 2 and then lets checkOtherTask fill the freed slot.
                if (!"Task isRunning".equals(e.getMessage())) {
                    task.cancel();
                    // Matches on the class name, so any exception type whose name contains
                    // FileNotFoundException counts, and this case is tracked as a URL failure.
                    if (e.getClass().getName().toString().contains("FileNotFoundException")) {
                        playbackDownload.setState(5);
                        ActionTrackUtil.trackEvent(mContext, "vas_download_url_failed", "vas_download_failed");
                    } else {
                        playbackDownload.setState(2);
                    }
                    ActionTrackUtil.trackEvent(mContext, "vas_download_failed", "vas_download_failed");
                    DataManager.updatePlaybackDownload(mContext, playbackDownload);
                    checkOtherTask();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress) {
                // Speed is the increase since the last call; for example 3000 then 5000 gives
                // 2000, formatted with "/s" appended. A zero or negative increase leaves
                // lastLength and the record unchanged.
                long addLength = progress - lastLength;
                if (addLength + 0 > 0) {
                    ByteFormatter byteFormatter = ByteFormatter.getInstance();
                    String count = byteFormatter.format(addLength) + "/s";
                    lastLength = progress;
                    playbackDownload.setNetSpeed(count);
                    DataManager.updatePlaybackDownload(mContext, playbackDownload);
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.log("下载完成了");
                // Removing the entry keeps it out of the isRunningBeyond count and out of later
                // restarts.
                downloadList.remove(playbackDownload.getDownloadTime());
                playbackDownload.setState(1);
                DataManager.updatePlaybackDownload(mContext, playbackDownload);
                // finalFileName exists because fileName is assigned in several branches and so
                // cannot be captured by the listener.
                Utils.saveImgToGallery(finalFileName);
                checkLineUp();
            }
        });
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. The separator is appended so
     * that, with base "/a/b", the path "/a/bc" is not accepted. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.DOWNLOAD_CLOUD_PLAYBACK_VIDEO_TASK");
        intentFilter.addAction("com.quareza.PAUSE_DOWNLOAD_CLOUD_PLAYBACK_VIDEO_TASK");
        downloadPlaybackReceiver = new DownloadPlaybackReceiver();
        // From Android 13 onward the receiver is registered as not exported, so only broadcasts
        // from inside this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadPlaybackReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadPlaybackReceiver, intentFilter);
        }
    }

    /**
     * With fewer map entries than countTask the answer is false without any scan. Otherwise only
     * running tasks are counted; for example, three entries with one running gives 1 < 3, so the
     * result is false.
     */
    private synchronized boolean isRunningBeyond() {
        boolean beyond = true;
        if (downloadList.size() < countTask) {
            beyond = false;
        } else {
            int count = 0;
            for (Map.Entry<String, DownloadTask> entry : downloadList.entrySet()) {
                if (entry.getValue().isRunning()) {
                    count++;
                }
            }
            if (count < countTask) {
                beyond = false;
            }
        }
        return beyond;
    }
}
