/*
 * Wraps the inherited player object for device file downloads. Pause, resume from an offset and
 * the inner-data listener go straight to that player. The download-in-progress flag lives here and
 * changes only when a caller sets it.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import com.fenrevo.iotvideo.messagemgr.IFileDownloadInnerDataListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

/**
 * 设备文件下载类，连接设备，只允许收发指定数据（文件下载），以及继承自基类的数据
 */
public class FileDownloadConnection extends TransmissionConnection {

    public static final String TAG = "FileDownloadConnection";

    /**
     * 是否在文件下载中
     */
    public boolean isDownloadingFile;

    /**
     * 获取播放器播放状态
     *
     * @return 返回播放器的当前状态
     */
    @Override
    public int getPlayState() {
        return mIoTVideoPlayer.getPlayState();
    }

    /**
     * 是否开始文件下载的标志
     *
     * @return true == 正在下载文件
     */
    public boolean isDownloadingFile() {
        LogUtils.i(TAG, "isDownloadingFile, isDownloadingFile:" + isDownloadingFile);
        // Reports only the value last stored by setDownloadState or written to the public field;
        // the player is not queried.
        return isDownloadingFile;
    }

    /**
     * （暂停）停止下载文件
     */
    public void pauseFileDownload() {
        mIoTVideoPlayer.pauseFileDownload();
    }

    /**
     * 续传文件下载
     *
     * @param start    文件下载起始位置
     * @param width    文件宽度
     * @param listener 状态监听
     */
    public void resumeFileDownload(long start, int width, IResultListener listener) {
        // Start offset, width and listener pass through unchanged, and the outcome comes back
        // through the listener, not a return value.
        mIoTVideoPlayer.resumeFileDownload(start, width, listener);
    }

    /**
     * 设置文件下载任务的开始或者结束状态
     *
     * @param downloadingFile true 正在下载文件
     */
    public void setDownloadState(boolean downloadingFile) {
        LogUtils.i(TAG, "setDownloadState, isDownloadingFile:" + downloadingFile);
        // Only records the flag, so no download starts or stops here; callers must keep it in step
        // with their own pause and resume calls.
        isDownloadingFile = downloadingFile;
    }

    /**
     * 设置SDK内部数据监听
     *
     * @param innerAVDataListener 数据回调监听，详细参照{@link IFileDownloadInnerDataListener}
     */
    public void setFileDownloadInnerDataListener(IFileDownloadInnerDataListener innerAVDataListener) {
        mIoTVideoPlayer.setFileDownloadInnerDataListener(innerAVDataListener);
    }
}
