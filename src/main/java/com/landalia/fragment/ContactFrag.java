/*
 * Shows the account's device list in a RecyclerView and keeps it current. When the view is created
 * and whenever the tab is shown, it syncs devices from the server and redraws. A receiver
 * registered for the view's lifetime redraws on device-state, head-image and mode broadcasts. The
 * adapter calls back through onConnectListner for row actions, which become screens (scanner,
 * share, playback, live view), dialogs (mode, rename, web notices) or device commands. A
 * main-thread Handler carries sync callbacks and delayed redraws; onDestroyView clears it along
 * with the receiver.
 */
package com.landalia.fragment;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.landalia.VasPlayBackListActivity;
import com.landalia.activity.sharedevice.ShareDeviceActivity;
import com.landalia.adapter.MainRecycleAdapter;
import com.landalia.data.Contact;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.bean.http.SystemMessage;
import com.landalia.iotvideo.ui.playback.IotVideoPlaybackActivity;
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageDialogUtils;
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageUtils;
import com.landalia.listener.SyncDeviceListener;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.syncdevice.SyncDeviceTaskImpl;
import com.landalia.iotvideo.bean.http.DeviceCloudStatus;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.DevicesOptionUtils;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.Utils;
import com.landalia.web.WebSessionUtils;
import com.landalia.widget.EditDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.WeakPwdPrompt;
import com.cydara.http.HttpRegistrant;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;

import java.util.List;

/**
 * 设备列表 (home tab 0): FList's devices through MainRecycleAdapter, synced from the server when
 * the tab is created or shown; "+" starts adding a device with the scanner. The row buttons reach
 * the host through broadcasts (MainActivity); scene mode, refresh and the system notices are
 * handled here.
 */
public class ContactFrag extends BaseHomePageFragment implements MainRecycleAdapter.onConnectListner {
    public static final String TAG = "ContactFrag";
    /**
     * Set in onAttach, so it is ready before onCreateView builds the adapter and registers the
     * receiver.
     */
    public Context mContext;
    public RecyclerView rv_contact;
    public ImageView iv_add;
    public ProgressBar progress_refresh;
    public MainRecycleAdapter mAdapter;
    /**
     * The spinner of the latest device web page; each such showWebDialog call replaces it.
     */
    public NormalDialog loadingDialog;
    /**
     * Non-null once the hint has been shown, which keeps onShowGuide from showing it again.
     */
    public WeakPwdPrompt weakPwdPrompt;
    /**
     * Lets onDestroyView unregister only a receiver that regFilter registered.
     */
    public boolean isRegFilter = false;
    /**
     * Bound to the main looper so the sync callbacks' view changes run on the UI thread;
     * onDestroyView empties its queue.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // Views and adapter come first, because the receiver and the sync callbacks redraw through
        // mAdapter.
        initComponent(view);
        // Registered before the first sync starts, so broadcasts sent while it runs are received.
        regFilter();
        refreshDevices();
        return view;
    }

    public void initComponent(View view) {
        rv_contact = view.findViewById(R.id.rv_contact);
        iv_add = view.findViewById(R.id.iv_add);
        progress_refresh = view.findViewById(R.id.progress_refresh);
        rv_contact.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MainRecycleAdapter(mContext, getActivity());
        // Row buttons call back into this class's onConnectListner methods.
        mAdapter.setOnSrttingListner(this);
        rv_contact.setAdapter(mAdapter);
        mAdapter.setShowAds(true); // the list's banner slot; the adapter keeps it to its own rules
        iv_add.setOnClickListener(v -> onAddDevice());
    }

    /** Syncs the device list with the server (local, account server and IoT cloud). */
    public void refreshDevices() {
        // Without a login nothing is synced and the spinner stays as it is.
        if (!Utils.isLogin()) {
            return;
        }
        // syncAllDevise reports through the listener; each callback goes through mHandler,
        // whatever thread it comes on.
        SyncDeviceTaskImpl.build().with(MyApp.app).syncAllDevise(new SyncDeviceListener() {
            @Override
            public void onStart() {
                mHandler.post(() -> showRefresh(true));
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                LogUtils.e(TAG, "sync devices error:" + errorCode);
                // On failure only the spinner is hidden; the list is not redrawn.
                mHandler.post(() -> showRefresh(false));
            }

            @Override
            public void onCompleted() {
                mHandler.post(() -> {
                    showRefresh(false);
                    // Redraws with the synced list, then asks for online states the same way the
                    // GET_CONTACT_STATUS broadcast does.
                    notifyList();
                    FList.getInstance().updateOnlineState(5);
                });
            }
        });
    }

    private void showRefresh(boolean show) {
        if (progress_refresh != null) {
            progress_refresh.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void notifyList() {
        // Null until initComponent has built it.
        if (mAdapter != null) {
            mAdapter.specialNotifyDataSetChange();
        }
    }

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.quareza.GET_CONTACT_STATUS".equals(action)) {
                FList.getInstance().updateOnlineState(5);
            } else if ("com.quareza.GET_FRIENDS_STATE".equals(action)) {
                FList.getInstance().getModeState();
                notifyList();
            } else if ("contact_refresh_loading".equals(action)) {
                // The extra of the same name decides; without it the spinner is hidden.
                showRefresh(intent.getBooleanExtra("contact_refresh_loading", false));
            } else if ("com.quareza.REFRESH_CONTACT_HEAD".equals(action)) {
                // head_delay: the new snapshot is still being written, so redraw a moment later
                mHandler.postDelayed(() -> notifyList(), intent.getBooleanExtra("head_delay", false) ? 1000L : 0L);
            } else if ("com.quareza.CHANGE_MODE".equals(action)) {
                // A null contact extra is ignored in changeMode.
                changeMode((Contact) intent.getSerializableExtra("contact"));
            } else if ("iot_get_system_message_success".equals(action)) {
                showMainNotice();
            } else if ("com.quareza.RET_GET_CURRENT_WORKMODE".equals(action) || "com.quareza.RET_SET_IPC_WORKMODE".equals(action)) {
                // the camera's work mode (byte 2 of its answer) shows on its row
                Contact c = FList.getInstance().isContact(String.valueOf(intent.getIntExtra("iSrcID", 0)));
                // iSrcID comes as an int and is matched as a string, e.g. 123 as "123". A device
                // not on the list is skipped, and a missing boption gives -1, the same unknown
                // value that onModeClick sets.
                if (c != null) c.FishMode = intent.getByteExtra("boption", (byte) -1);
                // Redrawn even when no row matched.
                notifyList();
            } else {
                // The other registered actions (FList.ACTION_REFRESH, ADD_CONTACT_SUCCESS and the
                // two remote-defence answers) only redraw.
                notifyList();
            }
        }
    };

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FList.ACTION_REFRESH);
        filter.addAction("com.quareza.ADD_CONTACT_SUCCESS");
        filter.addAction("com.quareza.GET_CONTACT_STATUS");
        filter.addAction("com.quareza.GET_FRIENDS_STATE");
        filter.addAction("com.quareza.RET_GET_REMOTE_DEFENCE");
        filter.addAction("com.quareza.RET_SET_REMOTE_DEFENCE");
        filter.addAction("com.quareza.REFRESH_CONTACT_HEAD");
        filter.addAction("com.quareza.CHANGE_MODE");
        filter.addAction("contact_refresh_loading");
        filter.addAction("iot_get_system_message_success");
        filter.addAction("com.quareza.RET_GET_CURRENT_WORKMODE");
        filter.addAction("com.quareza.RET_SET_IPC_WORKMODE");
        // From Android 13 the receiver is registered as not exported, so other apps' broadcasts do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        isRegFilter = true;
        showMainNotice(); // notices that came before the home page listened
    }

    /** Arms or disarms a device that takes the defence command as custom data (function 1). */
    private void changeMode(Contact contact) {
        // The CHANGE_MODE broadcast may carry no contact; nothing is sent then.
        if (contact == null) {
            return;
        }
        // A 12-byte frame: prefix in byte 0, command in byte 1, target state in byte 3; byte 2 and
        // bytes 4 to 11 stay 0.
        byte[] data = new byte[12];
        data[0] = (byte) CommandPrefix.PREFIX;
        data[1] = CommandCode.SET_DEFENCE;
        // The opposite of the current state: defenceState 1 sends 2, and any other value (0, -1,
        // 2) sends 1.
        data[3] = (byte) (contact.defenceState == 1 ? 2 : 1);
        // Addressed by the real contact id and the device's IP from the contact.
        DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), data, contact.getDeviceIp());
    }

    /** The first system notice flagged for the home page that was not shown yet, in the web dialog. */
    private void showMainNotice() {
        List<SystemMessage.Data.Notice> notices = SystemMessageUtils.getInstance().getMainNotice();
        for (SystemMessage.Data.Notice notice : notices) {
            // Notices already shown or without a URL are passed over.
            if (!notice.isHaveShow() && !TextUtils.isEmpty(notice.url)) {
                // Marked before the dialog opens, so a second trigger (regFilter and the success
                // broadcast both call this) does not show it again.
                notice.setHaveShow(true);
                showWebDialog(notice.url, null);
                // One notice per call; the next one waits for the next trigger.
                return;
            }
        }
    }

    /** A web page as a dialog (notices, push pages, a device's activation page); see ContactFrag$46. */
    public void showWebDialog(String url, Contact contact) {
        // No dialog without a live activity to host it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only a device's page gets the device as JSON; for notices the session carries null
        // there.
        String currentDevice = contact == null ? null : new Gson().toJson(SystemMessageDialogUtils.Contact2CurrentDevice(contact));
        String session = WebSessionUtils.Companion.initSessionJson(HttpRegistrant.getInstance().getVasToken(),
                NpcCommon.mThreeNum, currentDevice, null, "Promotion_Pop");
        // A page asked for by the user (a device's popup) shows a spinner until the dialog is up.
        NormalDialog loading = null;
        if (contact != null) {
            // Kept both locally, to hand to the dialog's callback, and in loadingDialog.
            loading = loadingDialog = new NormalDialog(mContext);
            loadingDialog.showLoadingDialog();
            // 20 * 1000 ms: the spinner gives up after 20 seconds.
            loadingDialog.setTimeOut(20 * 1000L);
        }
        // The dialog takes 85% of the screen width and 60% of its height, e.g. 918 by 1152 pixels
        // on a 1080 by 1920 screen.
        SystemMessageDialogUtils.showWebDialog(mContext, (int) (MyApp.SCREENWIGHT * 0.85f), (int) (MyApp.SCREENHIGHT * 0.6f),
                url, session, new ContactFrag$46(this, loading));
    }

    @Override
    public void onAddDevice() {
        // Adding starts with the scanner screen.
        startActivity(new Intent(mContext, DefinedScanActivity.class));
    }

    /** Smart-home devices pick a work mode from the mode dialog. */
    @Override
    public void onModeClick(Contact contact, int position) {
        NormalDialog modeDialog = new NormalDialog(mContext);
        modeDialog.setOnDialogItemClick((v, c, type, mode) -> {
            // Unknown until the camera answers; the receiver then stores the new mode from
            // RET_SET_IPC_WORKMODE.
            c.FishMode = -1;
            // The chosen type is sent as the mode byte, addressed by contactId with the stored
            // password.
            FisheyeSetHandler.getInstance().SetFishWorkMode(c.contactId, c.contactPassword, type);
        });
        modeDialog.setmContact(contact);
        // The current mode, -1 if unknown, is passed in for the dialog to mark.
        modeDialog.showModeSelectDialog(contact.FishMode);
    }

    /** Takes the device off the list and off the account (as ShowPasswordErrorUtil removes a device that is not bound as owner). */
    @Override
    public void delete(Contact contact, int position) {
        // The modify time is Unix seconds as text; e.g. 12345678 ms gives "12345".
        contact.setModifyTime(System.currentTimeMillis() / 1000 + "");
        // The local list drops the device first, then the server is told with the same modify
        // time.
        FList.getInstance().delete(contact, position, null);
        NetDeviceOptioner.getInstance().deleteDevice(contact.contactId, contact.getModifyTime());
    }

    /** The rename-or-delete dialog of a device (EditDialog): a new name goes to the list and the device's server. */
    @Override
    public void onEditorDeviceName(Contact contact) {
        EditDialog editDialog = new EditDialog(mContext, contact);
        editDialog.setOnItemClickListener(new EditDialog.onItemClickListener() {
            @Override
            public void onEditClick(Contact c, String name) {
                editDialog.dismiss();
                // The new name is applied to the contact, stamped in seconds, saved in FList, then
                // sent by modifyDeviceName.
                c.contactName = name;
                c.setModifyTime(System.currentTimeMillis() / 1000 + "");
                FList.getInstance().update(c);
                DevicesOptionUtils.modifyDeviceName(c);
            }

            @Override
            public void onDeleteClick(Contact c) {
                // The dialog gives no position, so it is looked up from the contact FList holds
                // under the same id.
                delete(c, FList.getInstance().list().indexOf(FList.getInstance().isContact(c.contactId)));
            }
        });
        editDialog.show();
    }

    @Override
    public void share(Contact contact) {
        Intent intent = new Intent(mContext, ShareDeviceActivity.class);
        intent.putExtra("contact", contact);
        startActivity(intent);
    }

    @Override
    public void onPlayBackClick(Contact contact) {
        Intent intent = new Intent();
        // IoT devices open IoT playback; others open the P2P playback list.
        if (Utils.isIoTDevice(contact)) {
            intent.setClass(mContext, IotVideoPlaybackActivity.class);
            intent.putExtra("put_contact", contact);
            intent.putExtra("need_show_cloud_playback", true);
            // the cloud state first, as the live view asks it before its playback (IoTMonitorFragment.checkCloudStatus)
            IoTVideoHttpSend.getInstance().getDeviceCloudStatus(contact.contactId, new SubscriberListener<DeviceCloudStatus>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onNext(DeviceCloudStatus status) {
                    // Playback opens only once the cloud status arrives, with that status as an
                    // extra; on error a toast shows and nothing opens.
                    startActivity(intent.putExtra("cloud_storage_status", status.getStatus()));
                }

                @Override
                public void onError(String error_code, Throwable throwable) {
                    HttpErrorToastUtils.showErrorToast(error_code, mContext);
                }
            });
            // Returns here because the activity is started in the callback.
            return;
        } else {
            intent.setClass(mContext, VasPlayBackListActivity.class);
            intent.putExtra("contact", contact);
            // P2P playback needs no cloud check and opens straight away.
            intent.putExtra("isShowCloudPlayback", true);
        }
        startActivity(intent);
    }

    /** An NVR is watched like a P2P camera. */
    @Override
    public void onNvrClick(Contact contact) {
        Intent intent = new Intent();
        // changeMoniterIntent fills in the monitor screen for this contact before the extras are
        // added.
        IntentUtils.getInstance().changeMoniterIntent(mContext, contact, intent);
        intent.putExtra("contact", contact);
        intent.putExtra("connectType", 0);
        startActivity(intent);
    }

    @Override
    public void onNnrPlayBackClick(Contact contact) {
        // NVR playback takes the same path as a camera's.
        onPlayBackClick(contact);
    }

    @Override
    public void onDeviceCount(int size) {
    }

    /** The weak-password hint, once while the list lives. */
    @Override
    public void onShowGuide(int position) {
        // Shown at most once per fragment instance, because the field stays set afterwards.
        if (weakPwdPrompt == null && getActivity() != null) {
            weakPwdPrompt = new WeakPwdPrompt(getActivity());
            weakPwdPrompt.show();
        }
    }

    @Override
    public void onViewShow() {
        // Redraws at once from what FList holds, then syncs; the sync's completion redraws again.
        notifyList();
        refreshDevices();
    }

    @Override
    public void onViewHide() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter follows the fragment's resume and destroy through these calls.
        if (mAdapter != null) {
            mAdapter.onFragResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending posts and delayed redraws are dropped so none of them runs after the view is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        if (isRegFilter) {
            mContext.unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
        if (mAdapter != null) {
            mAdapter.onFragOnDestroy();
        }
    }
}
