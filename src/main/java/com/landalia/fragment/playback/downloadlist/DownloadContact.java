/*
 * Groups the interfaces of the download list's view–presenter–model split, plus the state enum
 * that picks which records get loaded. Views render a list or an empty page. The presenter turns
 * user actions into calls on the model, and the model loads records and starts, pauses or drops
 * download tasks.
 */
package com.landalia.fragment.playback.downloadlist;

import android.content.Context;

import com.landalia.data.PlaybackDownload;
import com.landalia.entity.LocalRec;
import com.landalia.interfac.BasePresenter;

import java.util.List;

public class DownloadContact {

    /**
     * In DownLoadModelImpl, DOWNLOADING loads records whose stored state is not 1, and DOWNLOADED
     * loads those whose state is 1.
     */
    public enum DownloadState{
        DOWNLOADING,
        DOWNLOADED;
    }

    public interface IDownloadView{
        void showData(List<PlaybackDownload> dataList);

        void showNotFoundDataPage();

        /**
         * Same signature as Fragment's method, whose FragmentActivity return type is a Context, so
         * the fragments satisfy this with no extra code.
         */
        Context getActivity();
    }

    public interface IDownloadPresenter extends BasePresenter{

        List<LocalRec> getAllLocalRec(String did);
        /**删除视频录像（包括记录和文件）*/
        void deletePlaybackDownload(Context context, PlaybackDownload playbackDownload);

        /**开始视频录像下载任务*/
        void startPlaybackDownload(Context context, PlaybackDownload playbackDownload);

        /**暂停视频录像下载任务*/
        void puasePlaybackDownload(Context context, PlaybackDownload playbackDownload);

        /**
         * Returns nothing; the fragments receive lists only through showData and
         * showNotFoundDataPage.
         */
        void getDownloadingData();

        void getDownloadedData();
    }

    /**
     * Loading works by state, while start and pause go out as broadcasts, and drop also deletes
     * the stored record and the local file.
     */
    public interface IDownloadModel{
        List<PlaybackDownload> loadDownloadData(Context context, DownloadState state);

        List<LocalRec> loadAllLocalRec(String did);

        void puaseTask(Context context, PlaybackDownload playbackDownload);

        void startTask(Context context, PlaybackDownload playbackDownload);

        void dropPlaybackDownload(Context context, PlaybackDownload playbackDownload);
    }
}
