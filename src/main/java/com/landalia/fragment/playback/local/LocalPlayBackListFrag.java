/*
 * Lists the recordings stored on one device, fetches them through DeviceCommander and starts
 * remote playback of the row the user taps. onCreateView takes the Contact from the host intent
 * and sets up the views. It may then run an app-update check, and every path except "update now"
 * ends in searchAllRecord. The receiver registered in onStart carries each device answer back.
 * File-list replies merge into allList, which fills list and the RecordAdapter either whole or
 * filtered between startTime and endTime. A tap sends callPlayback, and the P2P accept and ready
 * broadcasts that follow open PlayBackActivity with the shown list and the chosen index.
 */
package com.landalia.fragment.playback.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalia.P2PConnect;
import com.landalia.PlayBackActivity;
import com.landalia.adapter.RecordAdapter;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.RecordFileName;
import com.landalia.fragment.BaseFragment;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.WebApiConstants;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.LanguageTypeUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.web.WebViewActivity;
import com.landalia.wheel.widget.PlayBackDialog;
import com.landalia.widget.ChooseTimePeriodDialog;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.jwsd.libzxing.R;
import com.cydara.entity.AppUpdateResult;
import com.cydara.subscribers.SubscriberListener;

import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;
import com.device.sdk.account.LoginState;
import app.netconfig.NetUtils2;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the list's scroll listener, which pages in more records at the bottom, and as the
 * click listener for the back, filter and close-filter buttons.
 */
public class LocalPlayBackListFrag extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * 获取设备版本超时时间
     */
    public static final int WHAT_GET_VETSION_TIMEOUT = 20000;
    public ImageView back;
    public ListView list_record;
    /**
     * The same instance is handed to RecordAdapter in initComponent, so clear/addAll followed by
     * notifyDataSetChanged redraws the rows. It is also the "playbacklist" extra sent to
     * PlayBackActivity, so its positions must match currentFile.
     */
    public ArrayList<RecordFileName> list = new ArrayList<RecordFileName>();
    public RecordAdapter adapter;

    public AlertDialog load_record;
    public RelativeLayout layout_loading;

    /**
     * Set in onScroll to firstVisibleItem + visibleItemCount, for example 12 + 8 = 20. When this
     * equals the adapter count and scrolling stops, onScrollStateChanged asks the device for more
     * records.
     */
    public int visibleLastIndex = 0; // 最后的可视项索引
    public int visibleItemCount; // 当前窗口可见项总数
    public RelativeLayout r_filter;
    public ImageView iv_filter;

    public Contact contact;
    public int connectType;
    /**
     * Static and reassigned to the host activity in every onCreateView, so all instances share the
     * most recent activity. toasts, dialogs and the update download cast or use it.
     */
    public static Context mContext;
    /**
     * Static position of the tapped row within adapter.getList(). It goes to callPlayback, to
     * PlayBackActivity, and is reused by callDeviceByID when a call is retried.
     */
    public static int currentFile;//点击的哪一个录像文件
    public String currentFileName;//点击的录像文件名
    public PlayBackDialog playBackDialog;
    public PasswordErrorDialog passwordErrorDialog;
    public InputPasswordDialog inputPwdDialog;
    /**
     * Only read in this class, as the channel passed to cancelCall when the user cancels the
     * playback dialog.
     */
    public int channelId = 0;

    /**
     * Copied from the latest file-list reply, defaulting to -1 when the extra is absent.
     * toShowTFFormat tests its lowest bit.
     */
    public byte option0;
    /**
     * True from the moment the format request is confirmed until a format result arrives. While it
     * is true, row taps are ignored so no playback call runs during formatting.
     */
    public boolean isFormatTF = false;

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    /**
     * Accumulates every distinct record from all replies, whether from a full search, a page or a
     * time search, kept in RecordFileName's natural order. list is either a full copy of it or the
     * subset that getListByTime picks.
     */
    public ArrayList<RecordFileName> allList = new ArrayList<RecordFileName>();
    /**
     * Counts zero-length records seen in replies, stopping at 2, and is reset to 0 once the format
     * prompt is shown.
     */
    public int timeIsZeroCount;
    public TextView tx_start_time, tx_end_time;
    public ImageView iv_close_filter;
    /**
     * Set from the time dialog and reused by the failure view's retry when a filter is active.
     */
    public Date start, end;
    /**
     * true shows allList as is. false makes each reply refilter through getListByTime using
     * startTime/endTime, which showFilter sets.
     */
    public boolean isLoadAll = true;// 是否下载设备里所有的录像
    /**
     * Millisecond bounds made by Utils.ConvertLongbyTime2 from the dialog strings and compared
     * inclusively with RecordFileName.getStartTime.
     */
    public long startTime, endTime;
    public ChooseTimePeriodDialog timeDialog;
    /**
     * Read from the host intent. Together with VasGetInfoUtils.isSupportVas it decides whether the
     * no-card view shows the cloud-service link.
     */
    public boolean isShowCloudPlayback;//是否显示云录像广告
    public OnLocalPlaybackListener onLocalPlaybackListener;

    /**
     * onFilter receives false when the reply says no card is present (option1 82), and otherwise
     * whether allList holds at least one record.
     */
    public interface OnLocalPlaybackListener {
        void onFilter(boolean isFilter);
    }

    public void setOnLocalPlaybackListener(OnLocalPlaybackListener onLocalPlaybackListener) {
        this.onLocalPlaybackListener = onLocalPlaybackListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Must be set before initComponent, because RecordAdapter and every later dialog are built
        // with mContext.
        mContext = getActivity();
        view = inflater.inflate(R.layout.f_local_playback_list, container, false);
        // Many methods dereference contact without a null check (searchAllRecord, the receiver's
        // merge path, row taps), so the host intent is expected to carry it.
        contact = (Contact) getActivity().getIntent().getSerializableExtra("contact");
        initComponent();
        isShowCloudPlayback = getActivity().getIntent().getBooleanExtra("isShowCloudPlayback", false);
        checkNeeAppUpdate(contact);
        return view;
    }

    /**
     * 判断是否需要进行app升级，提示更新
     *
     * @param contact
     */
    private void checkNeeAppUpdate(Contact contact) {
        // Any earlier filter bar is hidden first. The remote update check runs only for a contact
        // with onLineState 1 whose update flag is stored in SharedPreferencesManager, and only
        // while update checks are not disabled. Every other case lists records at once.
        r_filter.setVisibility(View.GONE);
        if (contact != null && 1 == contact.onLineState) {
            if (SharedPreferencesManager.getInstance().getIsNeedUpdateApp(
                    LocalPlayBackListFrag.this.mContext, contact.contactId)
                    && !LoginState.getInstance().isUpdateCheckDisabled()) {
                HttpMethods.getInstance().appUpdate(new SubscriberListener<AppUpdateResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(String e, Throwable throwable) {
                        searchAllRecord();
                    }

                    @Override
                    public void onNext(AppUpdateResult appUpdateResult) {
                        // The callback can arrive after the static context is gone, and the code
                        // below needs it for toasts and the dialog.
                        if (LocalPlayBackListFrag.this.mContext == null) {
                            return;
                        }
                        // A toast-command response shows its message and goes on to list records
                        // rather than offering an update.
                        if (Utils.isTostCmd(appUpdateResult)) {
                            T.showLong(mContext, Utils.GetToastCMDString(appUpdateResult));
                            searchAllRecord();
                            return;
                        }
                        String code = appUpdateResult.getError_code();
                        // Only error code "0" together with updateFlag 1 opens the update dialog.
                        // Any other code or flag value goes straight to the record search.
                        switch (code) {
                            case "0":
                                if (1 == appUpdateResult.getUpdateFlag()) {
                                    showAppUpdateDialog(appUpdateResult, contact);
                                } else {
                                    searchAllRecord();
                                }
                                break;
                            default:
                                searchAllRecord();
                                break;
                        }
                    }
                });
            } else {
                searchAllRecord();
            }
        } else {
            searchAllRecord();
        }
    }

    private void showAppUpdateDialog(final AppUpdateResult result, final Contact contact) {
        // The dialog is shown before its content view is set. Cancel dismisses it and still loads
        // the list, while "update now" starts the download and leaves the list unloaded.
        final AlertDialog updateAppDialog = new AlertDialog.Builder(mContext, R.style.Translucent_NoTitle).create();
        updateAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        updateAppDialog.setCanceledOnTouchOutside(false);
        updateAppDialog.show();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ll_dialog_update_app, null);
        View tvCancle = contentView.findViewById(R.id.tv_Cancle);
        View tvUpdateNow = contentView.findViewById(R.id.tv_update_now);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAllRecord();
                updateAppDialog.dismiss();
            }
        });
        tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAppDialog.dismiss();
                // The cast holds because mContext was taken from getActivity() in onCreateView.
                AppUpdateUtil.getInstance().startDownload((Activity) mContext, result);
            }
        });
        updateAppDialog.setContentView(contentView);
    }

    public boolean receiverIsReg;
    /**
     * Registered in regFilter from onStart and unregistered in onDestroy. Each branch handles one
     * action and updates views or issues the next DeviceCommander call.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {

            if (intent.getAction().equals("com.quareza.RET_GET_PLAYBACK_FILES")) {
                // 获取回放list 返回
                String[] recordList = (String[]) intent.getCharSequenceArrayExtra("recordList");
                option0 = intent.getByteExtra("option0", (byte) -1);
                byte option1 = intent.getByteExtra("option1", (byte) -1);
                // A reply with option1 82 skips the merge entirely: the listener is told there is
                // nothing to filter and the no-SD-card empty view is installed.
                if (option1 != -1) {
                    if (option1 == 82) {
                        if (onLocalPlaybackListener != null)
                            onLocalPlaybackListener.onFilter(false);
                        setViewByReason(LOAD_VIEW_NOSDCARD);
                        return;
                    }
                }
                // Duplicate records are skipped through allList.contains, which depends on
                // RecordFileName.equals, so repeated or overlapping page replies do not double the
                // rows. The list is re-sorted after each record.
                for (String recordName : recordList) {
                    RecordFileName record = new RecordFileName(recordName);
                    if (!allList.contains(record)) {
                        // Counting stops at 2 because toShowTFFormat only needs more than one. For
                        // example, three zero-length names in one reply leave the count at 2.
                        if (timeIsZeroCount < 2) {//记录时间为0的数量
                            if (timeIsZero(recordName))
                                timeIsZeroCount++;
                        }
                        allList.add(record);
                    }
                    Collections.sort(allList);
                }
                if (onLocalPlaybackListener != null)
                    onLocalPlaybackListener.onFilter(allList.size() > 0);

                // The format prompt is only considered for contacts whose addType is not 2.
                if (contact.getAddType() != 2)
                    toShowTFFormat();
                // Installing the no-video view here is harmless when rows exist, because ListView
                // shows its empty view only while the adapter is empty.
                setViewByReason(LOAD_VIEW_NOVIDEO);
                // With a filter active, the visible list is rebuilt from the whole allList on
                // every reply, so records merged from later pages still respect startTime/endTime.
                if (isLoadAll) {// 搜索所有录像
                    list.clear();
                    list.addAll(allList);
                    adapter.notifyDataSetChanged();
                } else {
                    list.clear();
                    list.addAll(getListByTime());//重新生成list
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
                // Hides the paging spinner that onScrollStateChanged shows before requesting more
                // rows.
                layout_loading.setVisibility(View.GONE);

            } else if (intent.getAction().equals("com.quareza.ACK_RET_GET_PLAYBACK_FILES")) {
                int result = intent.getIntExtra("result", -1);
                // 9999 opens the password re-entry flow through listener and shows the no-video
                // view behind it. 9998 installs the tap-to-retry view, and 9996 the no-permission
                // view.
                if (result == 9999) {// 密码错误
                    showPasswordError(contact, listener);
                    setViewByReason(LOAD_VIEW_NOVIDEO);
                    if (getActivity() == null) {
                        return;
                    }
                } else if (result == 9998) {
                    setViewByReason(LOAD_VIEW_FOULT);
                } else if (result == 9996) {// 权限错误
                    setViewByReason(NO_PERMISSION);
                }
            } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {
                // 接受到P2P连接请求
                intent.getIntArrayExtra("type");
                // The channel from the accept broadcast is answered with mode 2. Panorama contacts
                // use acceptPanorama, but only when NetUtils2.isJellyBeanOrLater holds.
                int id = intent.getIntExtra("channelId", 0);
                if (contact != null && contact.isPanorama() && NetUtils2.isJellyBeanOrLater()) {
                    DeviceCommander.getInstance().acceptPanorama(id, 2, 1);// 点播
                } else {
                    DeviceCommander.getInstance().accept(id, 2);// 点播
                }

            } else if (intent.getAction().equals("com.quareza.P2P_READY")) {
                // 准备接收远程数据
                intent.getIntExtra("channelId", 0);
                // The playback dialog is closed first, then PlayBackActivity is started 100 ms
                // later from a Handler on the receiver's thread.
                closeDialog();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent i = new Intent();
                        i.setClass(getActivity(), PlayBackActivity.class);
                        IntentUtils.getInstance().changePlaybackIntent(getActivity(), contact, i);
                        i.putExtra("type", 2);
                        // Sends the shown list, possibly filtered, so the currentFile index and
                        // currentFileName point at the same entry the user tapped.
                        i.putExtra("playbacklist", list);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("currentFile", currentFile);
                        i.putExtra("currentFileName", currentFileName);
                        i.putExtra("contact", contact);
                        startActivity(i);
                    }
                }, 100);
            } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {
                // 监听到连接断开
                String error = intent.getStringExtra("error");
                int id = intent.getIntExtra("channelId", 0);
                int code = intent.getIntExtra("code", 9);
                // An error text containing "30102005" re-issues the playback call for the
                // remembered file. Any other error toasts only when the text is non-empty and code
                // is not 0 (code defaults to 9), then closes the dialog and cancels the call.
                if (error.contains("30102005")) {
                    callDeviceByID();
                } else {
                    if (!TextUtils.isEmpty(error) && code != 0) {
                        T.showShort(mContext, error);
                    }
                    closeDialog();
                    DeviceCommander.getInstance().cancelCall(id);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_SD_CARD_FORMAT")) {
                // Any format result dismisses the loading dialog and clears isFormatTF so taps
                // work again. State 80 finishes the host activity, and 82 also switches the empty
                // view to the no-card layout.
                int state = intent.getIntExtra("result", -1);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                isFormatTF = false;
                if (state == 80) {
                    getActivity().finish();
                    T.showShort(mContext, R.string.play_back_tf_format_tip0);
                } else if (state == 81) {// tf卡未安装
                    T.showShort(mContext, R.string.no_tf);
                } else if (state == 82) {
                    setViewByReason(LOAD_VIEW_NOSDCARD);
                    T.showShort(mContext, R.string.play_back_tf_format_tip2);
                } else if (state == 103) {
                    T.showShort(mContext, R.string.play_back_tf_format_tip3);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_GET_SD_CARD_FORMAT")) {
                int result = intent.getIntExtra("result", -1);
                // 9999 replaces the loading dialog with a single reused PasswordErrorDialog that
                // is shown only if not already visible. 9998 is ignored, and 9996 dismisses the
                // loading dialog and toasts.
                if (result == 9999) {// 密码错误
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (passwordErrorDialog == null) {
                        passwordErrorDialog = new PasswordErrorDialog(mContext);
                    }
                    if (!passwordErrorDialog.isShowing()) {
                        passwordErrorDialog.show();
                    }
                } else if (result == 9998) {
                    //什么都不处理
                } else if (result == 9996) {// 权限错误
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    T.showShort(mContext, R.string.no_permission);
                }

            } else if (intent.getAction().equals("com.quareza.RET_GET_DEVICE_INFO")) {
                // Only a reply for this contact's id is used. The version is stored through
                // VasGetInfoUtils. If the cloud link was tapped while the version was unknown, the
                // purchase page opens now with a URL key chosen by language.
                if (contact != null) {
                    String cur_version = intent.getStringExtra("cur_version");
                    String contactId = intent.getStringExtra("contactId");
                    if (contact.contactId.equals(contactId)) {
                        LogUtils.log("成功获取到固件版本信息了：contactid = " + contactId + "\tcur_version = " + cur_version);
                        VasGetInfoUtils.updateDeviceVersion(contact, cur_version);//更新
                        if (isClickToStartBtn) {
                            isClickToStartBtn = false;
                            if (LanguageTypeUtil.isViLang(mContext)) {
                                toVasServiceBuyPage(WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI, cur_version);
                            } else {
                                toVasServiceBuyPage(WebApiConstants.AddedServer.KEY_VALUEADDED_STORAGE, cur_version);
                            }
                        }
                    }
                }

            } else if (intent.getAction().equals("com.quareza.ACK_RET_CHECK_PASSWORD")) {//密码验证
                // 9997 shows the retry view, but only when the loading dialog was still showing.
                // 9999 prompts for a password when deviceId matches the contact id or its IP mark.
                // 9998 refreshes contact from FList and re-sends the check. 9996 toasts and
                // finishes the host activity.
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (result == 9997) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                        setViewByReason(LOAD_VIEW_FOULT);
                    }
                } else if (result == 9999) {// 密码验证错误
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (deviceId.equals(contact.contactId) || deviceId.equals(contact.getIpMark())) {
                        showPasswordError(contact, listener);
                    }
                } else if (result == 9998) {
                    if (contact != null) {
                        if (FList.getInstance().isContact(deviceId) != null) {
                            contact = FList.getInstance().isContact(deviceId);
                        }
                        DeviceCommander.getInstance().checkDevicePassword(contact.contactId,
                                contact.contactPassword, contact.getDeviceIp());
                    }

                } else if (result == 9996) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    T.showShort(mContext, R.string.no_permission);
                    getActivity().finish();
                }
            }
        }
    };
    /**
     * Reason codes for setViewByReason. Each one selects which layout becomes the list's empty
     * view.
     */
    public final int LOAD_VIEW_LOADING = 0;//加载视图
    public final int LOAD_VIEW_FOULT = 1;//加载结束视图
    public final int LOAD_VIEW_NOSDCARD = 2;//没有tf卡
    public final int LOAD_VIEW_NOVIDEO = 3;//没有录像文件
    public final int NO_PERMISSION = 4;//没有权限

    /**
     * Inflates a fresh view each time and installs it through setListEmptyView, which replaces the
     * previous one. Unknown reasons change nothing.
     */
    private void setViewByReason(int reason) {
        View v;
        switch (reason) {
            case LOAD_VIEW_LOADING://正在加载
                v = LayoutInflater.from(mContext).inflate(R.layout.play_back_load_view, null);
                setListEmptyView(v);
                break;
            case LOAD_VIEW_NOSDCARD://tf卡不存在
                v = LayoutInflater.from(mContext).inflate(R.layout.play_back_load_foult_view, null);
                TextView content = v.findViewById(R.id.tx_play_back_start);
                // The cloud link appears only when the host asked for it, the service is supported
                // and the contact's addType is not 2. Otherwise the text is hidden.
                if (isShowCloudPlayback && VasGetInfoUtils.isSupportVas()) {
                    if (contact.getAddType() == 2) {
                        content.setVisibility(View.GONE);
                    } else {
                        content.setVisibility(View.VISIBLE);
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Remembered so that a later device-info reply in the receiver can
                                // open the purchase page once the firmware version is known.
                                isClickToStartBtn = true;
                                if (LanguageTypeUtil.isViLang(mContext)){
                                    toCloudService(WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI);
                                }else {
                                    toCloudService(WebApiConstants.AddedServer.KEY_VALUEADDED_STORAGE);
                                }
                            }
                        });
                    }
                } else {
                    content.setVisibility(View.GONE);
                }
                setListEmptyView(v);
                break;
            case LOAD_VIEW_NOVIDEO://tf卡主存在 但是录像文件不存在
                v = LayoutInflater.from(mContext).inflate(R.layout.play_back_loaded_foult_view, null);
                TextView content1 = (TextView) v.findViewById(R.id.tx_content);
                content1.setText(getResources().getString(R.string.play_back_no_video_tip));
                setListEmptyView(v);
                break;
            case NO_PERMISSION://没有权限
                v = LayoutInflater.from(mContext).inflate(R.layout.play_back_loaded_foult_view, null);
                TextView content2 = (TextView) v.findViewById(R.id.tx_content);
                content2.setText(getResources().getString(R.string.no_permission));
                setListEmptyView(v);
                break;
            // Tapping the failure view retries in the current mode: a full search shows the
            // loading view and calls searchAllRecord, and a filtered search repeats
            // seachRecordByTime with the stored start and end.
            case LOAD_VIEW_FOULT://加载失败，点击重新加载
                v = LayoutInflater.from(mContext).inflate(R.layout.play_back_loaded_foult_view, null);
                setListEmptyView(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLoadAll) {
                            setViewByReason(LOAD_VIEW_LOADING);
                            searchAllRecord();
                        } else {
                            seachRecordByTime(start, end);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    //判断为空的listview的视图
    public View ev;

    /**
     * Only one empty view exists at a time: the previous ev is removed from the ListView's parent
     * before the new one is added, so the parent must be a ViewGroup. The view starts GONE, and
     * ListView.setEmptyView then shows it only while the adapter is empty.
     */
    private void setListEmptyView(View view) {
        view.setVisibility(View.GONE);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (ev != null)
            ((ViewGroup) (list_record.getParent())).removeView(ev);
        ((ViewGroup) (list_record.getParent())).addView(view);
        ev = view;
        list_record.setEmptyView(view);
    }

    /**
     * 看是否含有时间为0的录像
     *
     * @param recordName
     * @return
     */
    private boolean timeIsZero(String recordName) {
        // Returns true for a null or empty name, a name without both parentheses, or unparsable
        // text, since time stays 0 in those cases. The parsed text runs from after "(" up to one
        // character before ")", and only a nonzero result returns false.
        int left, right;
        if (recordName == null || recordName.equals(""))
            return true;
        left = recordName.indexOf("(");
        right = recordName.indexOf(")");
        if (left != -1 && right != -1) {
            int time = 0;
            try {
                time = Integer.parseInt(recordName.substring(left + 1, right - 1));
            } catch (NumberFormatException e) {
            }
            if (time != 0)
                return false;
        }
        return true;
    }

    /**
     * Must run after view has been inflated in onCreateView, and before any request, since replies
     * update list_record and adapter.
     */
    public void initComponent() {
        back = (ImageView) view.findViewById(R.id.iv_back);
        list_record = (ListView) view.findViewById(R.id.list_record);
        layout_loading = (RelativeLayout) view.findViewById(R.id.layout_loading);
        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        tx_start_time = (TextView) view.findViewById(R.id.tx_start_time);
        tx_end_time = (TextView) view.findViewById(R.id.tx_end_time);
        r_filter = (RelativeLayout) view.findViewById(R.id.r_filter);
        iv_close_filter = (ImageView) view.findViewById(R.id.iv_close_filter);
        back.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
        iv_close_filter.setOnClickListener(this);
        adapter = new RecordAdapter(mContext, list);// 新建adapter
        list_record.setAdapter(adapter);
        list_record.setOnScrollListener(this);

        /**
         * 列表条目点击事件 给服务器发送请求指令
         */
        list_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while a format is pending, until RET_GET_SD_CARD_FORMAT clears
                // the flag.
                if (isFormatTF) {
                    return;
                }
                // Reads from adapter.getList(), which is the same list object, because the adapter
                // is built with list and setList(list) passes it back.
                final String recordName = adapter.getList().get(position).getFileName();
                // 通知服务器 开始下载record
                playBackDialog = new PlayBackDialog(mContext);
                playBackDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DeviceCommander.getInstance().cancelCall(channelId);
                    }
                });// 监听用户关闭dialog，放弃录像下载
                playBackDialog.show();
                currentFile = position;
                currentFileName = recordName;

                // The P2P connect state and call id are set before callPlayback so that later P2P
                // broadcasts belong to this contact.
                P2PConnect.setCurrent_state(1);
                P2PConnect.setCurrent_call_id(contact.contactId);

                // The panorama branch passes video mode 1, and the other passes
                // AppConfig.VideoMode. All other arguments are the same.
                if (contact.isPanorama()) {
                    DeviceCommander.getInstance().callPlayback(contact.getIpContactId(),
                            contact.contactId, contact.contactPassword, recordName,
                            position, 1, contact.subType, contact.videow,
                            contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress), 0);// 远程视频请求
                } else {
                    DeviceCommander.getInstance().callPlayback(contact.getIpContactId(),
                            contact.contactId, contact.contactPassword, recordName,
                            position, AppConfig.VideoMode, contact.subType, contact.videow,
                            contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress), 0);// 远程视频请求
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_filter:
                showChooseTimeDialog();
                break;
            // Closing the filter restores allList to the screen at once, resets the adapter's
            // static start time to 1970-01-01 00:00 and asks the device for everything again.
            case R.id.iv_close_filter:
                isLoadAll = true;
                r_filter.setVisibility(View.GONE);
                list.clear();
                list.addAll(allList);
                adapter.notifyDataSetChanged();
                // 直接修改录像开始时间为1970
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    RecordAdapter.setStartTime(sdf1.parse("1970-01-01 00:00"));
                    searchAllRecord();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only one time dialog is open at a time. Both times must be present and start must not be
     * after end before the filter is applied. The dialog is prefilled with the current filter text
     * when both fields hold a value.
     */
    public void showChooseTimeDialog() {
        if (timeDialog != null && timeDialog.isShowing())
            return;
        timeDialog = new ChooseTimePeriodDialog(mContext);
        timeDialog.setItemOnClickListener(new ChooseTimePeriodDialog.ItemOnClickListener() {

            @Override
            public void onSearchClick(String startTimeString, String endTimeString) {
                if (TextUtils.isEmpty(startTimeString)) {
                    T.showShort(mContext, R.string.choose_start_time);
                    return;
                }
                if (TextUtils.isEmpty(endTimeString)) {
                    T.showShort(mContext, R.string.choose_end_time);
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    start = sdf.parse(startTimeString);
                    end = sdf.parse(endTimeString);
                    if (start.after(end)) {
                        T.showShort(mContext, R.string.choose_time_tip);
                        return;
                    }
                    // RecordAdapter's start time is static and shared. onScrollStateChanged also
                    // uses it as the lower bound when paging.
                    RecordAdapter.setStartTime(start);
                    if (timeDialog != null && timeDialog.isShowing()) {
                        timeDialog.dismiss();
                    }
                    showFilter(startTimeString, endTimeString);
                    seachRecordByTime(start, end);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });
        String start = tx_start_time.getText().toString();// start_time
        String end = tx_end_time.getText().toString();// end_time
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            timeDialog.startEndTime(start, end);
        }
        timeDialog.showDialog();
    }

    /**
     * 搜索设备下所有录像
     */
    @SuppressLint("SimpleDateFormat")
    public void searchAllRecord() {
        // With no stored password, no request is sent: the host activity finishes and the
        // password-error dialog is shown.
        if (TextUtils.isEmpty(contact.contactPassword)) {
            getActivity().finish();
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(mContext);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Fixed full range from 1970-01-01 00:00 to 2035-12-30 23:59, parsed in the device's
            // default time zone.
            Date start = sdf1.parse("1970-01-01 00:00");
            Date end = sdf1.parse("2035-12-30 23:59");
            RecordAdapter.setStartTime(start);// 设置本地搜索的开始时间
            isLoadAll = true;
            r_filter.setVisibility(View.GONE);
            // Both connectType branches send the identical getRecordFiles call.
            if (connectType == 1) {
                DeviceCommander.getInstance().getRecordFiles(contact.getRealContactID(), contact.contactPassword, start, end, contact.getDeviceIp());// 重新请求服务器，回放list
            } else {
                DeviceCommander.getInstance().getRecordFiles(contact.getRealContactID(), contact.contactPassword, start, end, contact.getDeviceIp());
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only stores the positions. Paging is decided when scrolling stops.
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pages only when scrolling is idle at the bottom. For example, with 20 rows, first
        // visible 12 and 8 visible, 12 + 8 = 20 equals count. The new request spans
        // RecordAdapter.startTime to the last row's date plus its end time, and the reply merges
        // through the receiver.
        int count = adapter.getCount();

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && count == visibleLastIndex) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date start = RecordAdapter.startTime;
                RecordFileName record = adapter.getLastItem();
                // Returns early with no last item or no stored start time, since no range can be
                // built.
                if (record == null) {
                    return;
                }
                String endTimeString = record.getDate() + " " + record.geteTime();
                if ("".equals(endTimeString) || start == null) {
                    return;
                }
                Date end = sdf.parse(endTimeString);
                if (end != null && !end.equals("") && !start.equals("")) {
                    layout_loading.setVisibility(View.VISIBLE);
                    if (connectType == 1) {
                        DeviceCommander.getInstance().getRecordFiles(contact.getRealContactID(), contact.contactPassword, start, end, contact.getDeviceIp());// 重新请求服务器，回放list
                    } else {
                        DeviceCommander.getInstance().getRecordFiles(contact.getRealContactID(), contact.contactPassword, start, end, contact.getDeviceIp());
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later the receiver is registered as not exported, so only
     * broadcasts from this app reach it. receiverIsReg keeps onStart from registering it twice.
     */
    public void regFilter() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.quareza.ACK_RET_GET_PLAYBACK_FILES");
        myIntentFilter.addAction("com.quareza.RET_GET_PLAYBACK_FILES");
        myIntentFilter.addAction("com.quareza.P2P_ACCEPT");
        myIntentFilter.addAction("com.quareza.P2P_READY");
        myIntentFilter.addAction("com.quareza.P2P_REJECT");
        myIntentFilter.addAction("android.intent.action.SCREEN_OFF");
        myIntentFilter.addAction("com.quareza.RET_GET_SD_CARD_FORMAT");
        myIntentFilter.addAction("com.quareza.ACK_GET_SD_CARD_FORMAT");
        myIntentFilter.addAction("com.quareza.RET_GET_DEVICE_INFO");
        myIntentFilter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, myIntentFilter);
        }
        receiverIsReg = true;
    }

    public View view;

    /**
     * Unregisters the receiver, clears the playback flag set in onStart, and dismisses the
     * password dialog. The loading dialog's timeout is canceled so it cannot fire after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        P2PConnect.setPlayBack(false);
        if (passwordErrorDialog != null && passwordErrorDialog.isShowing()) {
            passwordErrorDialog.dismiss();
        }
        if (dialog != null) {
            dialog.cancelTimeOut();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks playback as active on every start, and onDestroy clears it.
        P2PConnect.setPlayBack(true);
        if (!receiverIsReg) {
            regFilter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void closeDialog() {
        if (playBackDialog != null && playBackDialog.isShowing()) {
            playBackDialog.dismiss();
        }
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public int getConnectType() {
        return connectType;
    }

    /**
     * Keeps records whose start time lies inside the inclusive range. For example, with startTime
     * 1000 and endTime 2000, records starting at 1000 and at 2000 are both kept, while 2001 is
     * not.
     */
    private ArrayList<RecordFileName> getListByTime() {
        ArrayList<RecordFileName> list = new ArrayList<>();
        for (int index = 0; index < allList.size(); index++) {
            long time = allList.get(index).getStartTime();
            if (time >= startTime && time <= endTime) {
                list.add(allList.get(index));
            }
        }
        return list;
    }

    /**
     * 按时间搜索录像
     *
     * @param start
     * @param end
     */
    public void seachRecordByTime(Date start, Date end) {
        if (allList.size() > 0 && allList.get(0).getStartTime() >= endTime && allList.get(allList.size() - 1).getStartTime() <= startTime) {
            list.clear();
            list.addAll(getListByTime());
            adapter.notifyDataSetChanged();
        } else {
            list.clear();
            adapter.notifyDataSetChanged();
            search(start, end);
        }

    }

    /**
     * The rows are cleared and the loading view installed before the request. Because showFilter
     * has already set isLoadAll false, the reply is filtered by getListByTime.
     */
    private void search(Date start, Date end) {
        list.clear();
        adapter.notifyDataSetChanged();
        setViewByReason(LOAD_VIEW_LOADING);
        if (connectType == 1) {
            DeviceCommander.getInstance().getRecordFiles(contact.getRealContactID(), contact.contactPassword, start, end, contact.getDeviceIp());// 重新请求服务器，回放list
        } else {
            DeviceCommander.getInstance().getRecordFiles(contact.getRealContactID(), contact.contactPassword, start, end, contact.getDeviceIp());
        }
    }

    /**
     * 显示选择的时间
     *
     * @param start
     * @param end
     */
    private void showFilter(String start, String end) {
        // Must run before the device replies, because the receiver reads isLoadAll, startTime and
        // endTime when it rebuilds list.
        isLoadAll = false;
        startTime = Utils.ConvertLongbyTime2(start);
        endTime = Utils.ConvertLongbyTime2(end);
        tx_start_time.setText(start);
        tx_end_time.setText(end);
        r_filter.setVisibility(View.VISIBLE);
    }

    /**
     * 提示TF卡格式化
     */
    private void showTFFormat() {
        // Confirming sends formatSdCard with 16, shows a loading dialog that toasts after a 15000
        // ms timeout, and sets isFormatTF. Confirm, "no" and cancel all store the current time as
        // the contact's cancel time.
        final ConfirmOrCancelDialog tfFormatDialog = new ConfirmOrCancelDialog(mContext, R.color.dialog_btn_gray, R.color.dialog_btn_blue);
        tfFormatDialog.setTitle(R.string.play_back_tf_format_tip);
        tfFormatDialog.setTextNo(mContext.getResources().getString(R.string.cancel));
        tfFormatDialog.setTextYes(mContext.getResources().getString(R.string.confirm));
        tfFormatDialog.setOnYesClickListener(new View.OnClickListener() {// 确定
            @Override
            public void onClick(View v) {
                tfFormatDialog.dismiss();
                if (connectType == 1) {
                    DeviceCommander.getInstance().formatSdCard(contact.getRealContactID(), contact.getPassword(), 16, contact.getDeviceIp());
                } else {
                    DeviceCommander.getInstance().formatSdCard(contact.getRealContactID(), contact.getPassword(), 16, contact.getDeviceIp());
                }
                showLoadingDialog(null, 0);
                // dialog is expected to exist after showLoadingDialog, because setTimeOut and the
                // timeout listener are applied to it directly.
                dialog.setTimeOut(15000);
                dialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                    @Override
                    public void onTimeOut() {
                        T.showShort(mContext, R.string.timeout);
                    }
                });
                isFormatTF = true;
                // The time is stored on confirm as well, so toShowTFFormat's interval check also
                // spaces out prompts after a format.
                SharedPreferencesManager.getInstance().putCancleFormatTFTime(mContext, contact.getRealContactID(), System.currentTimeMillis());
            }
        });
        tfFormatDialog.setOnNoClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View v) {
                tfFormatDialog.dismiss();
                SharedPreferencesManager.getInstance().putCancleFormatTFTime(mContext, contact.getRealContactID(), System.currentTimeMillis());
            }
        });
        tfFormatDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SharedPreferencesManager.getInstance().putCancleFormatTFTime(mContext, contact.getRealContactID(), System.currentTimeMillis());
            }
        });
        tfFormatDialog.show();
    }

    /**
     * 判断以下条件后显示弹框：
     * 1、距上次选择稍后设置已超过间隔时间；
     * 2、存在多个时间为0的录像；
     * 3、且设备有【录像格式不对】时
     */
    public void toShowTFFormat() {
        // Three gates must all pass: Utils.comparedDateIsMore(cancleTime, 1) on the last stored
        // cancel time, more than one zero-length record counted, and the lowest bit of option0
        // set. After the prompt the count resets, so later replies must find two again.
        long cancleTime = SharedPreferencesManager.getInstance().getCancleFormatTFTime(mContext, contact.getRealContactID());
        if (Utils.comparedDateIsMore(cancleTime, 1)) {
            if (timeIsZeroCount > 1) {
                if ((option0 & 1) == 1) {
                    showTFFormat();
                    timeIsZeroCount = 0;
                }
            }
        }
    }

    /**
     * Rejects a password that is empty, longer than 30 characters or begins with '0' (char 48). A
     * valid one is encrypted and saved on the FList contact with defenceState 2 and a modify time
     * in seconds, then synced, checked and used to reload the list. Nothing happens when FList has
     * no such contact.
     */
    public BaseFragment.pwdErrorClickListener listener = new BaseFragment.pwdErrorClickListener() {
        @Override
        public void inputPwdClick(InputPasswordDialog inputPwdDialog, String contactIdStr, String pwd) {
            if (TextUtils.isEmpty(pwd)) {
                T.showShort(mContext, R.string.password_no_empty);
                return;
            }
            if (pwd.length() > 30 || pwd.charAt(0) == (char) 48) {
                T.showShort(mContext, R.string.password_rule_tip);
                return;
            }
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
            }
            String encryptPw = DeviceCommander.getInstance().encryptPassword(pwd);

            Contact deviceContact = FList.getInstance().isContact(contactIdStr);
            if (deviceContact != null) {
                deviceContact.userPassword = pwd;
                deviceContact.contactPassword = encryptPw;
                deviceContact.defenceState = 2;//重置input密码时，应该暂设置为“未设防”
                deviceContact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
                FList.getInstance().update(deviceContact);
                NetDeviceOptioner.getInstance().modifyDevice(deviceContact);
                DeviceCommander.getInstance().checkDevicePassword(contactIdStr, encryptPw, deviceContact.getDeviceIp());
                contact = deviceContact;
                // The list is cleared so that no row from the old password is tapped before the
                // new search replies.
                list.clear();//密码更改后 清空录像list 避免继续使用老的密码
                adapter.notifyDataSetChanged();
                setViewByReason(LOAD_VIEW_LOADING);
                searchAllRecord();
            }
        }

        @Override
        public void cancleClick() {
            getActivity().finish();
        }

        @Override
        public void knowClick() {
            getActivity().finish();
        }
    };

    /**
     * 重新请求连接设备，播放当前选中的录像
     */
    private void callDeviceByID() {
        if (contact != null) {
            if (TextUtils.isEmpty(currentFileName)) return;
            if (contact.isPanorama()) {
                DeviceCommander.getInstance().callPlayback(contact.getRealContactID(), contact.contactId, contact.contactPassword, currentFileName, currentFile, 1, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress), 0);
            } else {
                DeviceCommander.getInstance().callPlayback(contact.getRealContactID(), contact.contactId, contact.contactPassword, currentFileName, currentFile, AppConfig.VideoMode, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress), 0);
            }
        }
    }

    /**
     * Set when the cloud link is tapped and cleared by the first matching device-info reply that
     * opens the purchase page.
     */
    public boolean isClickToStartBtn = false;

    /**
     * 打开Vas增值服务
     *
     * @param url
     */
    private void toCloudService(String url) {
        // For addType 1 with an unknown version (empty, "0" or "1"), device info is requested
        // first and the page opens from the receiver. A known version opens the page directly. Any
        // other addType shows a help dialog that links to a web page.
        if (contact != null) {
            if (contact.getAddType() == 1) {
                String cur_version = contact.cur_version;
                if (TextUtils.isEmpty(cur_version) || "0".equals(cur_version) || "1".equals(cur_version)) {
                    dialog = new NormalDialog(mContext);
                    dialog.showLoadingDialog2();
                    dialog.setCanceledOnTouchOutside(false);
                    DeviceCommander.getInstance().getDeviceInfo(contact.contactId, contact.contactPassword, contact.getDeviceIp());
                    // The timer fires 20 s later whether or not a reply came. If the loading
                    // dialog is still showing, it is dismissed and a toast is shown. The work is
                    // posted to the UI thread because Timer runs on its own thread.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (LocalPlayBackListFrag.this.getActivity() != null) {
                                LocalPlayBackListFrag.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        if (mContext != null) {
                                            T.showShort(mContext, R.string.more_info);
                                        }
                                    }
                                });
                            }
                        }
                    }, WHAT_GET_VETSION_TIMEOUT);
                } else {
                    toVasServiceBuyPage(url, contact.cur_version);
                }
            } else {
                ConfirmDialog dialog = new ConfirmDialog(mContext);
                dialog.setTitle(mContext.getResources().getString(R.string.alert_help_add));
                dialog.setTxButton(mContext.getResources().getString(R.string.see_more));
                dialog.setOnComfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", WebApiConstants.AddedServer.KEY_VALUEADDED_HELE_ADD));
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Collects the current device info, the device list and the user phone from VasGetInfoUtils as
     * extras for WebViewActivity, then finishes the host activity so returning skips this list.
     */
    private void toVasServiceBuyPage(String url, String version) {
        String curDeviceInfo = VasGetInfoUtils.getCurDeviceInfo(contact);
        String vasDeviceList = VasGetInfoUtils.getVasDeviceList(mContext);
        String curUserPhone = VasGetInfoUtils.getCurUserPhone(mContext);
        Intent intent = new Intent(getActivity(), WebViewActivity.class)
                .putExtra("url", url)
                .putExtra("deviceList", vasDeviceList)
                .putExtra("currentDevice", curDeviceInfo)
                .putExtra("currentTel", curUserPhone);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}
