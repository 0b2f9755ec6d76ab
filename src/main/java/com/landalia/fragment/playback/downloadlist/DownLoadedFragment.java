/*
 * Shows finished playback downloads in a RecyclerView whose adapter holds the same list object as
 * the data field. The presenter calls showData or showNotFoundDataPage; showData replaces that
 * list in place, sorts it and notifies the adapter. While the fragment is resumed, a one-thread
 * timer asks for fresh data every 3000 ms and posts the request to the UI thread. It skips the
 * request while cancel is true. setUpdateData, called from outside, switches delete mode on or
 * off, which shows the select-all/delete bar. A tap opens the viewer if the file still exists and
 * otherwise offers to drop the stale record.
 */
package com.landalia.fragment.playback.downloadlist;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.activity.ImageSeeActivity;
import com.landalia.adapter.DownloadedListAdapter;
import com.landalia.data.PlaybackDownload;
import com.landalia.entity.FilterOption;
import com.landalia.entity.LocalRec;
import com.landalia.interfac.BaseMvpFragment;
import com.landalia.interfac.BasePresenter;
import com.landalia.utils.T;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 已下载的view
 */
public class DownLoadedFragment extends BaseMvpFragment implements DownloadContact.IDownloadView {

    public LinearLayout llNoDownloadTask;
    public RecyclerView rvDownloadingList;

    /**
     * Built in initView over the data list itself, so any change to data needs a notify call
     * before it shows.
     */
    public DownloadedListAdapter adapter;
    /**
     * Tracks the select-all toggle; the ll_select_all handler reads the old value and flips it at
     * the end.
     */
    public boolean selectAll = false;
    public LinearLayout delete_ll;
    public LinearLayout ll_select_all;
    public LinearLayout ll_delete;
    public ImageView img_select_all;
    public TextView tx_select_all;
    /**
     * Given the record count on each load, and 0 when nothing is found.
     */
    public OnDataChangedListener listener;
    public static final int DURATION_REFRESH_TIMEOUT = 3000;

    /**
     * One scheduler thread that only times the refresh; the real load runs on the UI thread. It is
     * shut down in onDestroy, and scheduling on a shut-down executor throws
     * RejectedExecutionException.
     */
    public ScheduledExecutorService refreshTimer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("DownLoadedFragment-DownLoaded-Thread");
            return thread;
        }
    });
    /**
     * Holds the running repeat task while resumed, and null after onPause.
     */
    private ScheduledFuture<?> refreshTask;

    //为true时显示删除栏并停止定时刷新
    public boolean cancel;

    public List<PlaybackDownload> data = new ArrayList<>();

    /**
     * Created together with the fragment and bound to this view; bindPresenter hands back this
     * same object.
     */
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
        presenter.getDownloadedData();
    }

    @Override
    public void initView(View rootView) {
        llNoDownloadTask = (LinearLayout) rootView.findViewById(R.id.ll_no_download_task);
        rvDownloadingList = (RecyclerView) rootView.findViewById(R.id.rv_downloading_list);
        delete_ll = (LinearLayout) rootView.findViewById(R.id.delete_ll);
        ll_select_all = (LinearLayout) rootView.findViewById(R.id.ll_select_all);
        img_select_all = (ImageView) rootView.findViewById(R.id.img_select_all);
        tx_select_all = (TextView) rootView.findViewById(R.id.tx_select_all);
        ll_delete = (LinearLayout) rootView.findViewById(R.id.ll_delete);

        rvDownloadingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DownloadedListAdapter(data, getActivity());
        rvDownloadingList.setAdapter(adapter);
        // The adapter reports whether every item is selected, and the select-all icon and text
        // colour follow that.
        adapter.setNotifyDataChangeListener(new DownloadedListAdapter.NotifyDataChangeListener() {
            @Override
            public void onDataChange(boolean isSelectAll) {
                if (isSelectAll) {
                    img_select_all.setImageResource(R.drawable.select_circle_choose);
                    tx_select_all.setTextColor(getResources().getColor(R.color.old_text_start_color));
                } else {
                    img_select_all.setImageResource(R.drawable.select_circle_default);
                    tx_select_all.setTextColor(getResources().getColor(R.color.select_title_color));
                }
            }
        });
        adapter.setOnItemClickListener(new DownloadedListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, final PlaybackDownload playbackInfo, String videoPath) {
                // The path comes from the adapter. It is checked on disk because the file may have
                // been removed outside the app even though its record remains.
                File file = new File(videoPath);
                LogUtils.log("" + videoPath);
                if (file.exists()) {
                    toImageSeeActivity(playbackInfo, videoPath);
                } else {
                    final NormalDialog dialog = new NormalDialog(getActivity(), getString(R.string.str_yes), getString(R.string.file_have_moved), getString(R.string.str_yes), getString(R.string.cancel));
                    dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                        @Override
                        public void onClick() {
                            // This handler does not reload the list itself; the periodic refresh
                            // does that, unless cancel is true.
                            presenter.deletePlaybackDownload(getActivity(), playbackInfo);
                        }
                    });
                    dialog.showDialog();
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
        //全选
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and adapter are moved to the new state first, and selectAll is flipped
                // last, so this check sees the value from before the tap.
                if (!selectAll) {
                    img_select_all.setImageResource(R.drawable.select_circle_choose);
                    tx_select_all.setTextColor(getResources().getColor(R.color.old_text_start_color));
                    if (adapter != null) {
                        adapter.showSelectAll(true);
                    }
                } else {
                    img_select_all.setImageResource(R.drawable.select_circle_default);
                    tx_select_all.setTextColor(getResources().getColor(R.color.select_title_color));
                    if (adapter != null) {
                        adapter.showSelectAll(false);
                    }
                }
                selectAll = !selectAll;
            }
        });
        //设置删除
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final List<PlaybackDownload> selectList;
                // This same list is cleared after a confirmed delete, so the next delete starts
                // with an empty selection.
                selectList = adapter.getSelectList();
                if (selectList != null
                        && selectList.size() != 0) {
                    final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(mContext);
                    // The title depends on how much is selected. For example, 5 of 5 selected
                    // gives the clear-history title, and 2 of 5 gives the delete message.
                    if (selectList.size() == data.size()) {
                        dialog.setTitle(getString(R.string.clear_history));
                    } else {
                        dialog.setTitle(getString(R.string.msg_delete));
                    }
                    dialog.setTextNo(getResources().getString(R.string.cancel));
                    dialog.setTextYes(getResources().getString(R.string.confirm_2a9));
                    dialog.setOnYesClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One presenter delete per selected record, each removing its record
                            // and file.
                            for (int i = 0; i < selectList.size(); i++) {
                                presenter.deletePlaybackDownload(getActivity(), selectList.get(i));
                            }
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            if (adapter != null) {
                                selectList.clear();
                            }
                            // Reloads at once, because in delete mode cancel is true and the timer
                            // does not refresh.
                            presenter.getDownloadedData();
                        }
                    });
                    dialog.setOnNoClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // A null or empty selection only shows a toast.
                    T.showShort(mContext
                            , getString(R.string.choose_at_least_one)
                    );
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Scheduling happens on every onResume. The repeating task is cancelled in onPause and
        // first runs at once and then every 3000 ms.
        refreshTask = refreshTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The tick does nothing while the fragment is hidden or detached, because the load
                // has to run on an attached activity's UI thread.
                if (isHidden() || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // cancel is read on the UI thread when each tick runs, so switching delete
                        // mode takes effect on the next tick.
                        if (!cancel) {
                            presenter.getDownloadedData();
                        }
                    }
                });
            }
        }, 0, DURATION_REFRESH_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onPause() {
        if (refreshTask != null) {
            // cancel(false) lets a tick that is already running finish. Setting null lets the next
            // onResume schedule a fresh task.
            refreshTask.cancel(false);
            refreshTask = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        refreshTimer.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void showData(List<PlaybackDownload> dataList) {
        showDataView(dataList);
    }

    @Override
    public void showNotFoundDataPage() {
        // Also hides the delete bar and reports a count of 0 to the listener.
        rvDownloadingList.setVisibility(View.GONE);
        delete_ll.setVisibility(View.GONE);
        llNoDownloadTask.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onDataSizeChange(0);
        }
    }

    /**
     * The listener gets the new size before the list is swapped. showDataPage leaves delete_ll
     * alone, so the delete bar keeps the visibility setUpdateData gave it.
     */
    private void showDataView(List<PlaybackDownload> dataList) {
        if (listener != null) {
            listener.onDataSizeChange(dataList.size());
        }
        showDataPage();
        data.clear();
        data.addAll(dataList);
        // Uses PlaybackDownload's natural ordering, so the display order comes from its compareTo.
        Collections.sort(data);
        adapter.notifyDataSetChanged();

    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * true shows the delete bar and pauses the periodic reloads through cancel. false hides the
     * bar and clears the adapter's selection. initView must have run first, because delete_ll and
     * adapter are used here.
     */
    public void setUpdateData(boolean isCancel) {
        cancel = isCancel;
        if (isCancel) {
            delete_ll.setVisibility(View.VISIBLE);
        } else {
            delete_ll.setVisibility(View.GONE);
            adapter.getSelectList().clear();
        }
        adapter.setShowDeleteView(isCancel);
    }

    public interface OnDataChangedListener {
        void onDataSizeChange(int size);
    }

    /**
     * 跳转到图片显示，视频播放Activity，进入对应界面
     */
    private void toImageSeeActivity(PlaybackDownload playbackInfo, String videoPath) {
        // The FilterOption carries every local recording of the tapped device, so the viewer gets
        // that device's whole set. The LocalRec passed with it is a video entry for the tapped
        // file.
        Intent intent = new Intent();
        FilterOption filterOption = new FilterOption();
        filterOption.setFilterDeviceId(playbackInfo.getDeviceId());
        filterOption.setFilterResults(presenter.getAllLocalRec(playbackInfo.getDeviceId()));
        intent.setClass(getActivity(), ImageSeeActivity.class);
        LocalRec localrec = new LocalRec();
        localrec.type = LocalRec.Type.TypeVideo;
        localrec.setFile(new File(videoPath));
        intent.putExtra("localrec", localrec);
        intent.putExtra("filterOption", filterOption);
        getActivity().startActivity(intent);
    }

    /**
     * 显示数据页面
     */
    private void showDataPage() {
        rvDownloadingList.setVisibility(View.VISIBLE);
        llNoDownloadTask.setVisibility(View.GONE);
    }

    /**
     * 显示Toast提示消息
     */
    private void showMsg(String msg) {
        if (getActivity() != null) {
            T.showShort(getActivity(), msg);
        }
    }

}
