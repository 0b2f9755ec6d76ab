/*
 * Fetches SD-card playback data for a device through PlaybackPlayer in two flows: the dates that
 * hold recordings, and the recorded segments inside a time range. Each flow fetches one page at a
 * time and adds that page's nodes to an instance list. It then calls itself from the success
 * callback with the next page index until currentPage reaches pageCount - 1. Only then does it
 * hand the whole list to the view and clear it, so two overlapping requests of the same kind merge
 * into one list.
 */
package com.landalia.iotvideo.ui.playback.sdcard;

import android.annotation.SuppressLint;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.fenrevo.iotvideo.iotvideoplayer.player.PlaybackPlayer;
import com.fenrevo.iotvideo.messagemgr.PlaybackExistDateMessage;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import com.landalia.utils.DateUtils;

import java.util.ArrayList;

@SuppressLint("LongLogTag")
public class IotSDCardPlaybackPresenter extends IotBasePresenter<IotSDCardPlaybackPresenter.SDCardPlaybackView> {

    public static final String TAG = "IotSDCardPlaybackPresenter";

    /**
     * Holds segments gathered across pages of getPlaybackList; clear() runs right after the view
     * receives this same object, so a view that keeps the reference later finds it empty.
     */
    public ArrayList<PlaybackMessage.PlaybackNode> playBackList = new ArrayList<>();

    /**
     * Holds dates gathered across pages of getPlaybackDateList, with the same hand-over-then-clear
     * rule as playBackList.
     */
    public ArrayList<PlaybackExistDateMessage.DateListNode> dateList = new ArrayList<>();

    public IotSDCardPlaybackPresenter(SDCardPlaybackView view) {
        super(view);
    }


    /**
     * Example with pageCount 3: page 0 arrives and 0 < 2 fetches page 1, 1 < 2 fetches page 2, 2 <
     * 2 fails, so all three pages go to the view at once.
     */
    public void getPlaybackDateList(final String deviceId, final long startTime, final long endTime, final int currentPage, final int pageSize) {
        LogUtils.d(TAG, "getPlaybackDateList" + "," + "startTime:" + DateUtils.formatUnixTime(startTime) + "\t" + "endTime:" + DateUtils.formatUnixTime(endTime));
        PlaybackPlayer.getExistRecordDateList(deviceId, startTime, endTime, currentPage, pageSize, new IResultListener<PlaybackExistDateMessage>() {
            @Override
            public void onStart() {
                LogUtils.d(TAG, "getPlaybackDateList start");
            }

            @Override
            public void onSuccess(PlaybackExistDateMessage data) {
                LogUtils.d(TAG, "getPlaybackDateList success:" + (data != null ? data.playbackList : null));
                if (data != null && data.playbackList != null) {
                    dateList.addAll(data.playbackList);
                    if (data.currentPage < data.pageCount - 1) {
                        // ++ raises the message's own field and passes the new value, so this
                        // requests currentPage + 1.
                        getPlaybackDateList(deviceId, startTime, endTime, ++data.currentPage, pageSize);
                    } else {
                        view.getPlaybackDateList(dateList);
                        dateList.clear();
                    }
                } else {
                    // No clear here, so pages already gathered stay in dateList and are prepended
                    // to the next request's results.
                    view.getPlaybackDateList(dateList);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only logs, so the view gets no callback and dateList keeps any earlier pages.
                LogUtils.e(TAG, "getPlaybackDateList error:" + code + "\tmsg:" + msg);

            }
        });
    }

    /**
     * Logs in chunks of 3072 characters; a null or empty tag or text logs nothing. A
     * 7000-character text whose chunks do not recur logs as 3072, 3072 and 856.
     */
    private void longLog(String tag, String text) {
        if (tag == null || tag.length() == 0
                || text == null || text.length() == 0)
            return;
        long maxLogSize = 3 * 1024;
        long strLength = text.length();
        if (strLength <= maxLogSize) {
            LogUtils.d(tag, text);
        } else {
            while (text.length() > maxLogSize) {
                String logContent = text.substring(0, (int) maxLogSize);
                text = text.replace(logContent, "");
                LogUtils.d(tag, logContent);
            }
            LogUtils.d(tag, text);
        }

    }

    /**
     * Requests pages of 900 entries. today and lastDay are not used in the request and are passed
     * back unchanged to whichever view callback ends the flow.
     */
    public void getPlaybackList(final String deviceId, final long startTime, final long endTime, final int currentPage, final String today, final String lastDay) {
        LogUtils.d(TAG, "startTime:" + DateUtils.formatUnixTime(startTime) + "endTime:" + DateUtils.formatUnixTime(endTime) + "startTime long:" + startTime + "endTime long:" + endTime);
        PlaybackPlayer.getPlaybackListV2(deviceId, startTime, endTime, currentPage, 900, "", new IResultListener<PlaybackMessage>() {
            @Override
            public void onStart() {
                LogUtils.d(TAG, "onStart: ");

            }

            @Override
            public void onSuccess(PlaybackMessage data) {
                longLog(TAG, "onSuccess: " + (data == null ? null : data.playbackList + "\t" + "pageCount:" + data.pageCount + "\t" + "currentPage:" + data.currentPage));
                // Returning here stops paging and leaves the gathered nodes in playBackList for
                // the next call.
                if (view == null) {
                    return;
                }
                if (data != null && data.playbackList != null) {
                    playBackList.addAll(data.playbackList);
                    if (data.currentPage < data.pageCount - 1) {
                        getPlaybackList(deviceId, startTime, endTime, ++data.currentPage, today, lastDay);
                    } else {
                        view.getPlaybackSuccess(playBackList, today, lastDay);
                        playBackList.clear();
                    }
                } else {
                    view.getPlaybackSuccess(playBackList, today, lastDay);
                }

            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e(TAG, "getPlaybackList onError: " + msg + ",errorCode:" + code);
                // Drops pages fetched before the failing one, so the next request starts from an
                // empty list.
                playBackList.clear();
                if (view != null) {
                    view.getPlaybackFailed(code, msg, startTime, endTime, today, lastDay);
                }
            }
        });
    }

    public interface SDCardPlaybackView extends IView {

        void getPlaybackSuccess(ArrayList<PlaybackMessage.PlaybackNode> playBackList, String today, String previousDay);

        void getPlaybackDateList(ArrayList<PlaybackExistDateMessage.DateListNode> dateList);

        void getPlaybackFailed(int code, String msg, long startTime, long endTime, String today, String previousDay);
    }
}
