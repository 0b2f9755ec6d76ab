package com.landalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.netconfig.ActionTrackUtil;
import com.landalia.activity.MainActivity;
import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.data.AlarmRecord;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.Utils;
import com.landalia.widget.AnimCheckBox;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.DropDownPopupWindow;
import com.landalia.widget.RefreshLoadView;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.fenrevo.iotvideo.utils.LogUtils;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import java.util.ArrayList;
import java.util.List;

@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        KeyboardPresenter.IotEventView {

    public ImageView clear;

    public AlarmRecordAdapter adapter;

    public TextView title;

    public PLVideoView plVideoView;

    public String alarmId;

    public DropDownPopupWindow dateWindow;
    public RelativeLayout top_rl;
    public View select_tab;

    public LinearLayout ll_bottom;
    public LinearLayout ll_delete;

    public ImageView delete_iv;
    public TextView delete_tv;
    public int bottomLocationY;
    public boolean isCancle;
    public MainActivity activity;
    public View view;
    public Context mContext;
    public boolean isRegFilter = false;
    public RelativeLayout layout_title;

    public List<AlarmRecord> allMsglist = new ArrayList<AlarmRecord>();
    /**
     * This is the filtered subset shown by the adapter. allMsglist holds every loaded record.
     */
    public List<AlarmRecord> needDisplayList = new ArrayList<AlarmRecord>();
    public boolean selectAll = false;

    public LinearLayout ll_select_all;
    public ListView list_record;
    public TextView tx_select_all;
    public ImageView img_select_all;
    public ImageView iv_video;
    public LinearLayout l_no_alarm_record;
    public RelativeLayout showll;
    public RefreshLoadView refreshLoadView;
    public boolean supportVasFlag;
    public AnimCheckBox images_ib;
    public RelativeLayout rlCheckBoxBg;
    public RelativeLayout local_tip_rl;
    public ImageView cloud_tip_iv;
    public boolean cloudTipClose = false;

    public AudioManager audioManager;
    public int currentVolume;
    public int screenOrientation;
    public KeyboardPresenter presenter;
    public boolean isTipWifi = false;
    public boolean viewInvisiable;
    public boolean isVisiablePause;
    public AlarmRecord currentRecord;

    public LinearLayout deviceNameView;
    public LinearLayout msgTypeView;
    public LinearLayout timeView;

    public LinearLayout ll_filte_area;
    public ImageView iv_iot_set;
    public LinearLayout image_ll;
    public TextView no_image_tv;

    public List<String> list = new ArrayList<>();

    public PtrFrameLayout mPtrFrame;
    public PtrClassicDefaultHeader mPtrClassicHeader;

    public ImageView pause_iv;

    public Handler handler = new Handler();

    @Override
    public void onViewShow() {
        // Every time the page is shown, these flags are reset and a full reload starts behind the
        // progress view.
        supportVasFlag = false;
        viewInvisiable = false;
        isTipWifi = false;
        showProgressView();
        initData();
    }

    @Override
    public void onViewHide() {
        viewInvisiable = true;
        // unInitAll runs both here and in onDestroyView, so it is reached on every hide and again
        // on teardown.
        unInitAll();
        if (plVideoView != null && plVideoView.isPlaying()) {
            plVideoView.pause();
            pause_iv.setImageResource(R.drawable.home_icon_videopause);
            // The player reference is cleared only when it was playing. A paused player is kept.
            plVideoView = null;
        }
        if (handler != null) {
            // This removes pending posts on the field handler only.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void initComponent(View view) {

        // The fragment assumes portrait at creation. Later changes come from
        // onConfigurationChanged.
        this.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        top_rl = view.findViewById(R.id.top_rl);
        refreshLoadView = new RefreshLoadView(mContext);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        ll_delete = view.findViewById(R.id.ll_delete);
        ll_select_all = view.findViewById(R.id.ll_select_all);
        img_select_all = view.findViewById(R.id.img_select_all);
        tx_select_all = view.findViewById(R.id.tx_select_all);
        clear = view.findViewById(R.id.imgbtn_clear);
        images_ib = view.findViewById(R.id.images_ib);
        rlCheckBoxBg = view.findViewById(R.id.rl_checkbox_bg);
        l_no_alarm_record = view.findViewById(R.id.no_image_area);

        list_record = view.findViewById(R.id.list_record);

        showll = (RelativeLayout) view.findViewById(R.id.showll);
        cloud_tip_iv = (ImageView) view.findViewById(R.id.cloud_tip_iv);
        local_tip_rl = (RelativeLayout) view.findViewById(R.id.local_tip_rl);
        image_ll = (LinearLayout) view.findViewById(R.id.image_ll);

        title = view.findViewById(com.cydara.R.id.title);
        layout_title = view.findViewById(R.id.layout_title);
        select_tab = view.findViewById(R.id.select_tab);
        no_image_tv = (TextView) view.findViewById(R.id.no_image_tv);
        delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
        delete_tv = (TextView) view.findViewById(R.id.delete_tv);

        iv_iot_set = (ImageView) view.findViewById(R.id.iv_iot_set);
        ll_filte_area = (LinearLayout) view.findViewById(R.id.ll_filte_area);
        deviceNameView = (LinearLayout) view.findViewById(R.id.ll_choose_devices);
        msgTypeView = (LinearLayout) view.findViewById(R.id.ll_choose_type);
        timeView = (LinearLayout) view.findViewById(R.id.ll_choose_time);

        iv_iot_set.setOnClickListener(this);
        deviceNameView.setOnClickListener(this);
        msgTypeView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        clear.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_select_all.setOnClickListener(this);
        cloud_tip_iv.setOnClickListener(this);
        local_tip_rl.setOnClickListener(this);

        // The adapter and its callbacks exist only when the fragment is attached to a context. It
        // wraps needDisplayList directly, so changes to that list appear after the adapter is
        // notified.
        if (mContext != null) {
            adapter = new AlarmRecordAdapter(mContext, needDisplayList);
            adapter.SetOnImageItemClickListener(new AlarmRecordAdapter.OnImageItemClickListener() {
                @Override
                public void notifySelectItemSize() {
                    setSelectItemCountView();
                }

                @Override
                public void onImageClick(AlarmRecord alarmRecord) {
                    ActionTrackUtil.onEvent(mContext, "click_event_cloud_list", "CLICK_EVENT_CLOUD_LIST");
                    currentRecord = alarmRecord;
                    Log.d("KeyboardFrag", "onImageClick path:" + alarmRecord.toString());
                    showMiddleImage(1);
                }

                @Override
                public void onImageLongClick(AlarmRecord alarmRecord) {
                    ActionTrackUtil.onEvent(mContext, "delete_cloud_list", "DELETE_CLOUD_LIST");
                    if (adapter != null) {
                        adapter.showChooseView(true);
                        if (currentRecord != null) {
                            // Passing null removes the playing record from the list header before
                            // selection starts.
                            adapter.updateHeader(null);
                            adapter.updateData();
                        }
                    }
                    stopPlay();
                    clear.setVisibility(View.VISIBLE);
                    iv_iot_set.setVisibility(View.GONE);
                    clear.setImageResource(R.drawable.qiaoan_btn_close);
                    // The video area and filter tabs are hidden during selection so only the list
                    // and delete bar remain.
                    showll.setVisibility(View.GONE);
                    select_tab.setVisibility(View.GONE);
                    delete_iv.setImageResource(R.drawable.img_delete);
                    // The delete label starts at a count of zero. setSelectItemCountView updates
                    // it as items are picked.
                    String s = getResources().getString(R.string.delete) + "(" + "0" + ")";
                    delete_tv.setText(s);
                    // This asks the host to hide its tab bar while selection mode is active.
                    mContext.sendBroadcast(new Intent("com.quareza.HIDE_TAB_COMPONENT"));
                    isCancle = true;
                    clear.setClickable(false);

                    // This uses a fresh Handler rather than the field, so
                    // removeCallbacksAndMessages in onViewHide and onDestroyView does not cancel
                    // it. For 400 ms the close button cannot be clicked, then the bottom delete
                    // bar appears and the button is re-enabled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_bottom.setVisibility(View.VISIBLE);
                            clear.setClickable(true);
                        }
                    }, 400);
                }
            });
            list_record.setAdapter(adapter);
        }

        list_record.setOnScrollListener(this);

        images_ib.setOnAnimCheckedChangedListener(new AnimCheckBox.OnAnimCheckedChangedListener() {
            @Override
            public void onCloudSelected(boolean isCloud) {

                if (!isCloud) {
                    ActionTrackUtil.onEvent(mContext, "go_local_cloud_list", "GO_LOCAL_CLOUD_LIST");
                    // Clearing the device tag on the switch to local means the next switch to
                    // cloud falls back to the first device in FList.
                    deviceNameView.setTag(null);
                    // Dropping dateWindow forces the date popup to be rebuilt for the newly
                    // selected source.
                    dateWindow = null;
                    onLocalSelected(false, false);
                } else {
                    ActionTrackUtil.onEvent(mContext, "go_cloud_list", "GO_CLOUD_LIST");
                    dateWindow = null;
                    if (adapter != null) {
                        adapter.setSelected(true);
                    }
                    cancelSelect();

                    String deviceId = (String) deviceNameView.getTag();

                    // 未选设备时默认取第一个设备
                    if (TextUtils.isEmpty(deviceId)) {
                        if (FList.getInstance().size() > 0) {
                            deviceId = FList.getInstance().get(0).contactId;
                            // The chosen id is stored as the view's tag, so later cloud switches
                            // and filters reuse it.
                            deviceNameView.setTag(deviceId);
                            TextView deviceNameText = deviceNameView.findViewById(R.id.tv_choose_devices);
                            deviceNameText.setText(Utils.getDeviceName(deviceId));
                        }
                    }

                    // timeView's tag may be null when no date has been chosen. It is passed
                    // through unchanged.
                    String dateStr = (String) timeView.getTag();
                    showCloudImages(deviceId, dateStr, 0);
                }
            }
        });

        mPtrFrame = view.findViewById(R.id.rotate_header_list_view_frame);

        mPtrClassicHeader = new PtrClassicDefaultHeader(mContext);
        mPtrClassicHeader.setLoadingType(1);
        mPtrFrame.setLoadingMinTime(10);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(100);
        // With pull-to-refresh false, a refresh starts on release past 1.2 times the header
        // height, not while pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(mPtrClassicHeader);
        mPtrFrame.addPtrUIHandler(mPtrClassicHeader);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While in selection mode (isCancle), pull-to-refresh only closes the header and
                // does not reload, so the selection is kept.
                if (isCancle) {
                    hideRefresh();
                } else {
                    initData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View headerView, View mContentView) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, headerView, mContentView);
            }

            @Override
            public void onPositionChange(int position) {
            }

            @Override
            public void onRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIReresh(PtrFrameLayout frame) {
            }
        });
    }

    @Override
    public void loadMoreError(String msg) {
        this.hideLoadingView();
        // A failed page load hides the footer so no loading row remains at the bottom.
        this.adapter.needShowFooter(false, false);
        HttpErrorToastUtils.showErrorToast(msg, this.getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context is the host activity itself. The cast assumes the host is always a
        // MainActivity.
        mContext = getActivity();
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_clear:
                if (isCancle) {
                    //放弃选择图片
                    ActionTrackUtil.onEvent(mContext, "give_up_delect_cloud_list", "GIVE_UP_DELECT_CLOUD_LIST");
                    cancelSelect();
                } else if (needDisplayList.size() <= 0) {
                    return;
                }

                break;
            case R.id.ll_delete:

                final List<AlarmRecord> selectList = adapter.getSelectList();

                // An empty or null selection shows no dialog.
                if (selectList == null || selectList.size() == 0) {
                    return;
                }
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(mContext, true);
                if (images_ib.cloudSelected()) {
                    ActionTrackUtil.onEvent(mContext, "click_to_delect_cloud_list", "CLICK_TO_DELECT_CLOUD_LIST");
                    dialog.setTitle(getString(R.string.deleteitem));
                } else {
                    // The local dialog title depends on whether the selection covers every visible
                    // row (needDisplayList), not allMsglist. So the title and the clear-all branch
                    // can disagree when a filter is active.
                    if (selectList.size() == needDisplayList.size()) {
                        dialog.setTitle(getString(R.string.delete_alarm_message11));
                    } else {
                        dialog.setTitle(getString(R.string.deleteall_message));
                    }
                }

                dialog.setOnYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A selection as large as allMsglist counts as "delete everything". In
                        // local mode this clears every stored alarm record for NpcCommon.mThreeNum
                        // in one call instead of deleting each row, then refilters.
                        if (selectList.size() == allMsglist.size()) {
                            //删除全部记录
                            if (!images_ib.cloudSelected()) {
                                DataManager.clearAlarmRecord(mContext, NpcCommon.mThreeNum);
                                filterListData();
                            } else {
                                ActionTrackUtil.onEvent(mContext, "ensure_delect_cloud_list", "ENSURE_DELECT_CLOUD_LIST");
                                // Only the first selected record decides between the IoT and cloud
                                // delete paths. All selected alarmIds are sent under that first
                                // record's deviceId.
                                if (Utils.isIoTDevice(selectList.get(0).deviceId)) {
                                    List<String> idList = new ArrayList<>();
                                    for (AlarmRecord record : selectList) {
                                        idList.add(record.alarmId);
                                    }
                                    deleteIotEvent(selectList.get(0).deviceId, idList);
                                } else {
                                    deleteCloudEvents(selectList);
                                }
                            }
                        } else {
                            //删除部分选中图片
                            if (!images_ib.cloudSelected()) {
                                for (AlarmRecord alarmRecord : selectList) {
                                    int id = alarmRecord.id;
                                    DataManager.deleteAlarmRecordById(mContext, id);
                                }
                                Intent intent = new Intent();
                                intent.setAction("com.quareza.REFRESH_ALARM_RECORD");
                                mContext.sendBroadcast(intent);
                            } else {
                                ActionTrackUtil.onEvent(mContext, "ensure_delect_cloud_list", "ENSURE_DELECT_CLOUD_LIST");
                                if (Utils.isIoTDevice(selectList.get(0).deviceId)) {
                                    List<String> idList = new ArrayList<>();
                                    for (AlarmRecord record : selectList) {
                                        idList.add(record.alarmId);
                                    }
                                    deleteIotEvent(selectList.get(0).deviceId, idList);
                                } else {
                                    deleteCloudEvents(selectList);
                                }
                            }
                        }
                        // Selection mode ends right after the delete calls start, whatever path
                        // was taken.
                        cancelSelect();
                    }
                });

                dialog.setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (images_ib.cloudSelected()) {
                            ActionTrackUtil.onEvent(mContext, "cancel_delect_cloud_list", "CANCEL_DELECT_CLOUD_LIST");
                        }
                    }
                });
                dialog.show();

                break;
            case R.id.cloud_tip_iv:
                ActionTrackUtil.onEvent(mContext, "close_banner_cloud_list", "CLOSE_BANNER_CLOUD_LIST");
                LogUtils.d("KeyboardFrag", "关闭云提示");
                local_tip_rl.setVisibility(View.GONE);
                // The close time is stored as a millisecond timestamp string.
                SharedPreferencesManager.getInstance().putStringData(mContext, "smart_defence_close_cloud_tip", System.currentTimeMillis() + "");
                // This in-memory flag keeps the tip hidden for the current instance.
                cloudTipClose = true;
                break;
            case R.id.ll_select_all:
                // The icon and adapter are updated from the old value before the flag is flipped
                // below.
                if (!selectAll) {
                    ActionTrackUtil.onEvent(mContext, "check_all_delect_cloud_list", "CHECK_ALL_DELECT_CLOUD_LIST");
                    img_select_all.setImageResource(R.drawable.qiaoan_btn_checkboxdown);
                    if (adapter != null) {
                        adapter.showSelectAll(true);
                        setSelectItemCountView();
                    }
                } else {
                    img_select_all.setImageResource(R.drawable.img_select_all);
                    if (adapter != null) {
                        adapter.showSelectAll(false);
                        setSelectItemCountView();
                    }
                }
                // The flag toggles on every tap, so taps alternate between select-all and
                // clear-all.
                selectAll = !selectAll;
                break;
            case R.id.local_tip_rl:
                SaCalculateUtil.cloudEventPromotion("Promotion_PositionClick", "", "", "智能守护_悬浮窗");
                ActionTrackUtil.onEvent(mContext, "banner_to_buy_cloud_list", "BANNER_TO_BUY_CLOUD_LIST");
                toBuyVasPage();
                break;
            case R.id.ll_choose_devices:
                selectDevice();
                break;
            case R.id.ll_choose_type:
                selectMessageType();
                break;
            case R.id.ll_choose_time:
                selectTimeImage();
                break;
            case R.id.iv_iot_set:
                goIotSettingPage(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d("KeyboardFrag", "onConfigurationChanged = " + newConfig.orientation);
        screenOrientation = newConfig.orientation;
        changeUIByOrientation();
        if (adapter != null) {
            // After a rotation, the header is rebuilt for the current record so its layout matches
            // the new orientation.
            adapter.updateHeader(currentRecord);
            adapter.updateData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment as its IotEventView callbacks.
        presenter = new KeyboardPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.keyboard_frag, container, false);
        LogUtils.d("KeyboardFrag", "onCreateView");
        initComponent(view);

        showImageGuide();

        // Value-added-service support is assumed false until the data load reports otherwise.
        supportVasFlag = false;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("KeyboardFrag", "onDestroyView");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (audioManager != null) {
            // This puts the music stream back to the volume saved in currentVolume, with no UI
            // flag.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        hideScreenshotImageView();
        unInitAll();
        // The presenter created in onCreate is released here. A view recreated without onCreate
        // reuses the same presenter.
        presenter.destroyView();
    }

    /**
     * This is not a framework override. It takes effect only if the host forwards key events here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (getActivity() != null) {
                // LinearLayout.VERTICAL is 1, the same value as the portrait orientation constant.
                // Back therefore forces portrait. While an activity is attached, the key is always
                // consumed, even when already portrait.
                if (getActivity().getRequestedOrientation() != LinearLayout.VERTICAL) {
                    getActivity().setRequestedOrientation(LinearLayout.VERTICAL);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("KeyboardFrag", "onPause");
        viewInvisiable = true;
        // The paused state is remembered only for a record whose media was loaded. onResume relies
        // on this to read currentRecord without a null check.
        if (currentRecord != null && currentRecord.isLoad) {
            isVisiablePause = true;
        }

        if (plVideoView != null && plVideoView.isPlaying()) {
            plVideoView.pause();
            pause_iv.setImageResource(R.drawable.home_icon_videopause);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("KeyboardFrag", "onResume");
        viewInvisiable = false;
        if (isVisiablePause) {
            isVisiablePause = false;
            if (iv_video != null) {
                iv_video.setVisibility(View.VISIBLE);
                // On resume the video area shows the record's picture again instead of resuming
                // playback.
                setUrlFromFile(iv_video, currentRecord.alarmPictruePath);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("KeyboardFrag", "onStop");
    }

    public void regFilter() {

        // The flag keeps the receiver from being registered twice. It is set even when mContext is
        // null and nothing was registered.
        if (!isRegFilter) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quareza.UPLOAD_IMAGE_CLOUD");
            filter.addAction("com.quareza.REFRESH_ALARM_RECORD");
            filter.addAction("com.quareza.SHOW_CLOUD_STORAGE_ACTIVATION_POPUP");
            if (mContext != null) {
                mContext.registerReceiver(mReceiver, filter);
            }
            isRegFilter = true;
        }
    }

    public void setBottomLocation(int bottomLocationY) {
        this.bottomLocationY = bottomLocationY;
    }
}
