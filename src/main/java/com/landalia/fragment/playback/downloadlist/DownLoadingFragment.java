/*
 * Lists downloads that are not finished and refreshes the list every 2000 ms while the fragment is
 * resumed. A tap acts on the item's state: states 2, 3 and 5 start the task, and states 0 and 4
 * pause it. Off Wi-Fi, a start first asks for confirmation, and after one confirmation it no
 * longer asks for the life of this fragment instance. A long press offers to delete the record and
 * its file. Each resume also sends the download-task broadcast with no extras before the timer
 * starts.
 */
package com.landalia.fragment.playback.downloadlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.adapter.DownloadingListAdapter;
import com.landalia.data.PlaybackDownload;
import com.landalia.fragment.playback.cloud.CloudPlayBackContact;
import com.landalia.interfac.BaseMvpFragment;
import com.landalia.interfac.BasePresenter;
import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;
import com.lsemtmf.genersdk.tools.commen.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 下载列表的正在下载View
 */
public class DownLoadingFragment extends BaseMvpFragment implements DownloadContact.IDownloadView {
    public LinearLayout llNoDownloadTask;
    public RecyclerView rvDownloadingList;
    public DownloadingListAdapter adapter;
    /**
     * The refresh period in ms, shorter than the 3000 ms used by the downloaded list.
     */
    public static final int DURATION_REFRESH_TIMEOUT = 2000;
    public ScheduledExecutorService refreshTimer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("DownLoadingFragment-DownLoading-Thread");
            return thread;
        }
    });
    /**
     * Set to true by the first confirmed mobile-network download and never reset here. Later taps
     * off Wi-Fi start at once until the fragment is recreated.
     */
    public boolean isAllowDownload = false;
    private ScheduledFuture<?> refreshTask;

    public List<PlaybackDownload> data = new ArrayList<>();


    public DownloadContact.IDownloadPresenter presenter = new DownloadPresenterImpl(this);


    @Override
    public BasePresenter bindPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_download_download;
    }

    @Override
    public void initData() {
        presenter.getDownloadingData();
    }

    @Override
    public void initView(View rootView) {
        llNoDownloadTask = (LinearLayout) rootView.findViewById(R.id.ll_no_download_task);
        rvDownloadingList = (RecyclerView) rootView.findViewById(R.id.rv_downloading_list);
        rvDownloadingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DownloadingListAdapter(data, getActivity());
        rvDownloadingList.setAdapter(adapter);
        adapter.setOnItemClickListener(new DownloadingListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, final PlaybackDownload playbackInfo) {
                // Example: a state-3 item tapped on Wi-Fi starts at once, and a state-4 item is
                // paused. Any other state is ignored.
                switch (playbackInfo.getState()) {
                    case 2:
                    case 3:
                    case 5:
                        // 点击时开始下载任务，非wifi时先确认
                        if (NetUtils.isWifiConnected(getActivity())) {
                            presenter.startPlaybackDownload(getActivity(), playbackInfo);
                        } else {
                            if (isAllowDownload) {
                                presenter.startPlaybackDownload(getActivity(), playbackInfo);
                            } else {
                                showNetTipDialog(getString(R.string.mobile_network), getString(R.string.continue_download),
                                        new CloudPlayBackContact.OnClickOkOrCancelBtnListener() {
                                            @Override
                                            public void onOk() {
                                                isAllowDownload = true;
                                                presenter.startPlaybackDownload(getActivity(), playbackInfo);
                                            }

                                            // Cancelling leaves the task as it is and does not set
                                            // isAllowDownload, so the next tap asks again.
                                            @Override
                                            public void onCancel() {

                                            }
                                        }
                                );
                            }
                        }
                        break;

                    case 0:
                    case 4:
                        // 点击时暂停下载任务
                        presenter.puasePlaybackDownload(getActivity(), playbackInfo);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLongClick(View view, final PlaybackDownload playbackInfo) {
                final NormalDialog dialog = new NormalDialog(getActivity(), getString(R.string.str_yes), getString(R.string.delete_this_playback), getString(R.string.str_yes), getString(R.string.cancel));
                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        presenter.deletePlaybackDownload(getActivity(), playbackInfo);
                    }
                });
                dialog.showDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent with no downloadType or playbackDownload extras, unlike the intent built in
        // startTask.
        getActivity().sendBroadcast(new Intent("com.quareza.DOWNLOAD_CLOUD_PLAYBACK_VIDEO_TASK"));
        // The first refresh runs at once, then every 2000 ms. The repeating task is cancelled on
        // pause.
        refreshTask = refreshTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (isHidden() || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the downloaded list, there is no cancel flag here, so every tick
                        // that is not hidden reloads.
                        presenter.getDownloadingData();
                    }
                });
            }
        }, 0, DURATION_REFRESH_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onPause() {
        if (refreshTask != null) {
            // cancel(false) lets a running tick finish, and setting null lets the next onResume
            // schedule again.
            refreshTask.cancel(false);
            refreshTask = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the timer thread for good. Any later schedule on this executor would throw
        // RejectedExecutionException.
        refreshTimer.shutdownNow();
        super.onDestroy();
    }



    private void showDataPage(){
        rvDownloadingList.setVisibility(View.VISIBLE);
        llNoDownloadTask.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<PlaybackDownload> dataList) {
        showDataPage();
        data.clear();
        data.addAll(dataList);
        Collections.sort(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNotFoundDataPage(){
        rvDownloadingList.setVisibility(View.GONE);
        llNoDownloadTask.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the fragment is detached, so neither callback fires. With
     * setCancelable(false), back presses and outside taps do not cancel the dialog.
     */
    public void showNetTipDialog(String tips, String okBtnName, final CloudPlayBackContact.OnClickOkOrCancelBtnListener onClickOkOrCancelListener) {
        if (getActivity() != null) {
            NormalDialog dialog = new NormalDialog(getActivity());
            dialog.setCancelable(false);
            dialog.setContentStr(tips);
            dialog.setTitle(getActivity().getString(R.string.tip));
            dialog.setbtnStr1(okBtnName);
            dialog.setbtnStr2(getActivity().getString(R.string.cancel));
            dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                @Override
                public void onClick() {
                    onClickOkOrCancelListener.onOk();

                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onClickOkOrCancelListener.onCancel();

                }
            });
            dialog.showNetTipDialog();
        }
    }

}
