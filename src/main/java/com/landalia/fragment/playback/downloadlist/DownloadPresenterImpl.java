/*
 * Passes each list action straight to a DownLoadModelImpl it creates itself, and fills the view
 * for the two list states through load. onDestroy drops the view. After that, the list loads
 * return without doing anything, while the delete, start and pause calls still reach the model.
 */
package com.landalia.fragment.playback.downloadlist;

import android.content.Context;

import com.landalia.data.PlaybackDownload;
import com.landalia.entity.LocalRec;

import java.util.List;

/**
 * Presenter of the downloading/downloaded lists: reads records through DownLoadModelImpl and
 * hands them to the view, or shows the empty page when there are none.
 */
public class DownloadPresenterImpl implements DownloadContact.IDownloadPresenter {
    /**
     * Cleared by onDestroy; load checks it for null before use.
     */
    public DownloadContact.IDownloadView view;
    public DownloadContact.IDownloadModel model;

    public DownloadPresenterImpl(DownloadContact.IDownloadView view) {
        this.view = view;
        this.model = new DownLoadModelImpl();
    }

    @Override
    public List<LocalRec> getAllLocalRec(String did) {
        return model.loadAllLocalRec(did);
    }

    @Override
    public void deletePlaybackDownload(Context context, PlaybackDownload playbackDownload) {
        model.dropPlaybackDownload(context, playbackDownload);
    }

    @Override
    public void startPlaybackDownload(Context context, PlaybackDownload playbackDownload) {
        model.startTask(context, playbackDownload);
    }

    @Override
    public void puasePlaybackDownload(Context context, PlaybackDownload playbackDownload) {
        model.puaseTask(context, playbackDownload);
    }

    @Override
    public void getDownloadingData() {
        load(DownloadContact.DownloadState.DOWNLOADING);
    }

    @Override
    public void getDownloadedData() {
        load(DownloadContact.DownloadState.DOWNLOADED);
    }

    private void load(DownloadContact.DownloadState state) {
        if (view == null) {
            return;
        }
        // The view's activity is the context the model reads the records with.
        List<PlaybackDownload> list = model.loadDownloadData(view.getActivity(), state);
        // A null list and an empty list both show the not-found page.
        if (list == null || list.isEmpty()) {
            view.showNotFoundDataPage();
        } else {
            view.showData(list);
        }
    }

    @Override
    public void onDestroy() {
        // Later loads do nothing; the model is kept.
        view = null;
    }
}
