/*
 * Shows a camera's saved preset positions in a popup grid where the user adds, renames, deletes
 * and jumps to presets. Adding or resetting a preset starts with a snapshot taken by the player
 * owner, and the image comes back through the snapshot callbacks. Those callbacks upload it
 * through PresetUtils, which then calls the add, delete, modify and reset methods here. Each of
 * those updates the grid's DataMgr, refreshes the static PRESET_SIZE and forwards the outcome to
 * the optional PresetListener. setParams must run before any network action, because it supplies
 * the deviceId those requests use.
 */
package com.landalia.iotvideo.monitor.presetpoint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenia.chinacomponent.R;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.PresetList;
import com.landalia.iotvideo.bean.penetrate.PenetratePreset;
import com.landalia.iotvideo.monitor.IoTMonitorPlayerOwner;
import com.landalia.iotvideo.monitor.MonitorPlayerOwner;
import com.landalia.iotvideo.util.utils.preset.CosCredentialUtils;
import com.landalia.iotvideo.util.utils.preset.PresetUtils;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.CommonDialog;
import com.landalia.widget.InputNickNameDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.iotvideoplayer.ISnapShotListener;
import com.fenrevo.iotvideo.iotvideoplayer.IUserDataListener;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own grid, for the owner's snapshot and reset events, and for
 * PresetUtils add, delete, modify and reset results, so all preset traffic meets in this one
 * object.
 */
public class IoTPresetPointPopupWindow extends PopupWindow implements View.OnClickListener, ISnapShotListener, PresetUtils.AddPresetListener, PresetUtils.DeletePresetListener, PresetUtils.ModifyPresetListener, MonitorPlayerOwner.OnResetPresetPicListener, PresetUtils.OnResetPresetListener {

    public final static String TAG = "IoTPresetPointPopupWindow";
    public Context mContext;
    public IoTMonitorPlayerOwner mOwner;
    public TextView mTvClose, mTvEdit;
    public LinearLayout mLlMenu, mllClose;
    public InputNickNameDialog mInputNickNameDialog;

    public IoTPresetPointGridView.DataMgr mDataMgr;
    public IoTPresetPointGridView mGridView;
    public String deviceId;
    /**
     * Holds the message ids of jump-to-preset requests sent from this window, so device replies
     * can be matched to them; this class only ever adds to the list.
     */
    public List<Integer> shakePresetMsgIds;

    public CommonDialog deleteDialog;
    public int mSelectedPosition;
    /**
     * Equals the count of real presets plus one and is refreshed after every load, add and delete;
     * it is static, so it is shared by all instances.
     */
    public static int PRESET_SIZE = 1;
    public PresetListener presetListener;

    /**
     * init runs before mContext and mOwner are assigned, so init must rely only on its context
     * argument; the owner registrations then route snapshot and reset events back into this
     * window.
     */
    public IoTPresetPointPopupWindow(Context context, IoTMonitorPlayerOwner owner) {
        super(context);
        init(context);
        mContext = context;
        mOwner = owner;
        mOwner.addSnapShotListener(this);
        mOwner.addOnResetPresetPicListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                com.fenrevo.iotvideo.utils.LogUtils.d("IoTPresetPointPopupWindow", "event action:" + event.getAction() + "--isFocusable:" + isFocusable());
                // A negative Y means the touch landed above the popup; the window then stops
                // taking focus so the screen behind can receive input, and any other touch makes
                // it focusable again.
                if (event.getY() < 0.0f && !isOutsideTouchable()) {
                    setFocusable(false);
                } else {
                    setFocusable(true);

                }
                // Returning false leaves the event to the popup's normal touch handling.
                return false;
            }

        });
        mOwner.addUserDataListener(new IUserDataListener() {
            @Override
            public void onReceive(byte[] bytes) {
                // The bytes are decoded with the platform default charset and parsed as a
                // PenetratePreset JSON message.
                String userData = new String(bytes);
                LogUtils.d(TAG, "user data receive:" + userData);
                PenetratePreset penetratePreset = JSONUtils.JsonToEntity(userData, PenetratePreset.class);
                if (shakePresetMsgIds != null && !shakePresetMsgIds.isEmpty()) {
                    // Only replies whose msgId matches a request sent from this window trigger a
                    // snapshot, which is tagged with the position id of the first entry in the
                    // reply data.
                    if (isShakePresetMessage(penetratePreset.msgId)) {
                        LogUtils.d(TAG, "shake to preset success");
                        owner.snapShot(true, true, penetratePreset.getData().get(0).getPositionId());
                    }
                }
            }
        });
        deleteDialog = new CommonDialog.Builder(mContext).
                isNoTitle(true).
                msg(mContext.getString(R.string.delete_preset_tips)).
                build();
    }

    private void init(Context context) {
        // The popup width is the screen width minus a 12dp margin on each side.
        setWidth(context.getResources().getDisplayMetrics().widthPixels - Utils.dip2px(context, 24));
        // The height is two-thirds of the screen width at a 16:9 ratio, plus 130dp for the
        // controls. With a 1080px width the integer steps give 1080/3=360, then 720, then 6480,
        // then 405px, before the dp extra is added.
        setHeight(DensityUtil.getScreenWidth(context) / 3 * 2 * 9 / 16 + Utils.dip2px(context, 130));
        setFocusable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_preset_point, (ViewGroup) getContentView());
        setContentView(contentView);
        setBackgroundDrawable(null);

        mGridView = contentView.findViewById(R.id.gridview);
        mTvClose = contentView.findViewById(R.id.tv_close);
        mTvClose.setOnClickListener(this);
        mLlMenu = contentView.findViewById(R.id.ll_menu);

        mllClose = contentView.findViewById(R.id.ll_close);
        mTvEdit = contentView.findViewById(R.id.tv_edit);

        contentView.findViewById(R.id.tv_delete).setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mGridView.setOnItemLongClickedListener(new IoTPresetPointGridView.OnItemLongClickedListener() {
            @Override
            public void onItemLongClicked(int position) {
                mllClose.setVisibility(View.GONE);
                mLlMenu.setVisibility(View.VISIBLE);
                mSelectedPosition = position;
                mTvEdit.setEnabled(true);
                LogUtils.i(TAG, "mSelectedPosition = " + mSelectedPosition);
            }
        });

        mGridView.setOnAddClickedListener(new IoTPresetPointGridView.OnAddClickedListener() {
            @Override
            public void onAddClicked() {
                if (mOwner != null) {
                    // Asks the owner for a fresh snapshot. The captured file returns through the
                    // snapshot callbacks, where uploadPresetPic turns it into a new preset.
                    mOwner.snapShot(true, false, 0);
                }
            }
        });

        mGridView.setOnDataSizeChangedListener(new IoTPresetPointGridView.OnDataSizeChangedListener() {
            @Override
            public void onDataSizeChanged(int size) {
                LogUtils.i(TAG, "onDataSizeChanged size = " + size);
                // With no presets the close button keeps only its drawable, so the text and its
                // padding are cleared.
                if (size == 0) {
                    mTvClose.setText(null);
                    mTvClose.setCompoundDrawablePadding(0);
                } else {
                    mTvClose.setText(R.string.fisheye_close);
                    mTvClose.setCompoundDrawablePadding(Utils.dip2px(context, 15));
                }
            }
        });

        mGridView.setOnSelectListener(new IoTPresetPointGridView.OnSelectListener() {
            @Override
            public void onSelect(int selectCount) {
                // Renaming works on exactly one preset, so the edit button is shown only when one
                // item is selected.
                if (selectCount == 1) {
                    mTvEdit.setVisibility(View.VISIBLE);
                } else {
                    mTvEdit.setVisibility(View.GONE);
                }
            }
        });
        mGridView.setOnItemClickListener(new IoTPresetPointGridView.OnItemClickClickListener() {
            @Override
            public void onItemClick(IoTPresetPointGridView.Item item) {
                LogUtils.d(TAG, "preset shake click:" + item.uniqueId);
                if (shakePresetMsgIds == null) {
                    shakePresetMsgIds = new ArrayList<>();
                }
                // The id is the current Unix time in seconds, narrowed to int. Two taps within the
                // same second produce the same id, and the list keeps both entries.
                int msgId = (int) (System.currentTimeMillis() / 1000);
                shakePresetMsgIds.add(msgId);
                mOwner.shakeToPreset(item.uniqueId, msgId);
            }
        });

        mDataMgr = mGridView.getDataMgr();

    }

    /**
     * Linear search through the ids sent so far, for example 1700000000 matches when that value
     * was recorded by an earlier tap.
     */
    private boolean isShakePresetMessage(int msgId) {
        for (Integer id : shakePresetMsgIds) {
            if (msgId == id) {
                return true;
            }
        }
        return false;

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        // The selection is read before the switch because every branch ends by clearing it.
        List<IoTPresetPointGridView.Item> selectItems = mGridView.getDataMgr().getSelectItems();
        switch (v.getId()) {

            case R.id.tv_delete:
                LogUtils.d("IoTPresetPointPopupWindow", "select item size:" + selectItems.size());
                showDeleteDialog(selectItems);
                mllClose.setVisibility(View.VISIBLE);
                mLlMenu.setVisibility(View.GONE);

                break;

            case R.id.tv_edit:
                // Renaming needs exactly one selected item; any other count shows an input error
                // toast instead of the dialog.
                if (selectItems != null && selectItems.size() == 1) {
                    showInputNickNameDialog(v.getContext(), selectItems);
                    mllClose.setVisibility(View.VISIBLE);
                    mLlMenu.setVisibility(View.GONE);
                } else {
                    T.showShort(MyApp.app, R.string.Incorrectinput);

                }

                break;

            case R.id.tv_cancel:
                mllClose.setVisibility(View.VISIBLE);
                mLlMenu.setVisibility(View.GONE);

                break;

            case R.id.tv_close:
                dismiss();
                break;
            default:
                break;
        }
        // Runs after every button, so each click leaves the grid without selection marks and with
        // the choose mode turned off.
        mGridView.getItemAdapter().setShowChoose(false);
        mGridView.getDataMgr().clearSelect();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showDeleteDialog(final List<IoTPresetPointGridView.Item> selectItems) {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog.Builder(mContext).
                    isNoTitle(true).
                    msg(mContext.getString(R.string.delete_preset_tips)).
                    build();
        }
        deleteDialog.show();
        // The click listener is replaced on each show, so the OK action always deletes the list
        // chosen for this request, using the current deviceId.
        deleteDialog.setCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onOkClick() {
                PresetUtils.getInstance().deletePreset(deviceId, selectItems, IoTPresetPointPopupWindow.this);
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    private void showInputNickNameDialog(Context context, final List<IoTPresetPointGridView.Item> selectItems) {
        if (mInputNickNameDialog == null) {
            mInputNickNameDialog = new InputNickNameDialog(context);
        }
        // The callback is set again on every show so that it captures the item selected this time;
        // the first selected item's uniqueId is sent with the new name.
        mInputNickNameDialog.setOnNickNameListener(new InputNickNameDialog.OnNickNameListener() {
            @Override
            public void onConfirmClick(String nickName) {
                Log.d(TAG, "onConfirmClick: ");
                IoTPresetPointGridView.Item item = selectItems.get(0);
                PresetUtils.getInstance().modifyPresetName(deviceId, item.uniqueId, nickName, IoTPresetPointPopupWindow.this);
                mInputNickNameDialog.dismiss();
                Utils.hindKeyBoard(mTvClose);
            }

            @Override
            public void onCancelClick() {
                mInputNickNameDialog.dismiss();
                Utils.hindKeyBoard(mTvClose);
            }

        });
        mInputNickNameDialog.show();
    }

    @Override
    public void onResetSnap(int errorCode, String path, int uniqueId) {
        // Re-snapshots of an existing preset reuse that preset's stored name from the DataMgr and
        // keep its uniqueId.
        uploadPresetPic(errorCode, path, true, uniqueId, mDataMgr.getPreset(uniqueId).name);
    }

    @Override
    public void onResult(int errorCode, String path) {
        // A plain snapshot becomes a new preset, so it has no uniqueId yet (-1) and an empty name.
        uploadPresetPic(errorCode, path, false, -1, "");
    }

    /**
     * 上传图片
     *
     * @param errorCode
     * @param path
     * @param isReSet
     */
    private void uploadPresetPic(int errorCode, String path, boolean isReSet, int uniqueId, String presetName) {
        // Non-zero error codes are dropped without notifying the listener.
        if (errorCode == 0) {
            //过滤单图截图的回调
            if (!path.contains("_preset_point")) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                // Only new-preset uploads report progress and failures to PresetListener; resets
                // of an existing preset stay silent here.
                if (presetListener != null && !isReSet) {
                    presetListener.onFailed(PresetListener.ADD);
                }
                return;
            }
            if (presetListener != null && !isReSet) {
                presetListener.onStart();
            }
            String filePath = file.getAbsolutePath();
            String fileName = file.getName();

            // If the stored COS credential for this device has expired, a new one is fetched first
            // and the upload follows from that request; otherwise the upload starts at once.
            if (CosCredentialUtils.getInstance().isCredentialExpire(deviceId)) {
                PresetUtils.getInstance().getAddCosCredential(isReSet, deviceId, uniqueId, presetName, filePath, fileName, this, this);
            } else {
                PresetUtils.getInstance().uploadPicture(isReSet, deviceId, uniqueId, presetName, filePath, fileName, this, this);
            }

        }


    }

    @Override
    public void addFailed() {
        if (presetListener != null) {
            presetListener.onFailed(PresetListener.ADD);
        }

    }

    public void addPresetListener(PresetListener presetListener) {
        this.presetListener = presetListener;
    }

    @Override
    public void addSuccess(IoTPresetPointGridView.Item item) {
        if (presetListener != null) {
            Log.d(TAG, "add preset success:" + item.snapPath);
            presetListener.addSuccess(item.uniqueId, item.snapPath, item.name, item.bucketName);
        }
        mDataMgr.addItem(item);
        // The count is recomputed from the DataMgr, so it does not drift if the DataMgr ignores or
        // merges an item.
        PRESET_SIZE = mDataMgr.getRealSize() + 1;
    }

    @Override
    public void deleteFailed() {
        if (presetListener != null) {
            presetListener.onFailed(PresetListener.DELETE);
        }
    }

    @Override
    public void deleteSuccess(List<IoTPresetPointGridView.Item> items) {
        // Local snapshot files of the deleted presets are removed before the items leave the grid;
        // missing files are skipped.
        for (IoTPresetPointGridView.Item item : items) {
            File file = new File(item.snapPath);
            if (file.exists()) {
                file.delete();
            }
        }
        mDataMgr.removeItem(items);
        if (presetListener != null) {
            presetListener.deleteSuccess(items);
        }
        PRESET_SIZE = mDataMgr.getRealSize() + 1;
    }

    @Override
    public void deleteStart() {
        if (presetListener != null) {
            presetListener.onStart();
        }
    }

    @Override
    public void modifyFailed() {
        if (presetListener != null) {
            presetListener.onFailed(PresetListener.MODIFY);
        }
    }

    @Override
    public void modifyStart() {
        if (presetListener != null) {
            presetListener.onStart();
        }
    }

    @Override
    public void modifySuccess(int uniqueId, String name) {
        if (presetListener != null) {
            presetListener.modifySuccess(uniqueId, name);
        }
        // The listener is told before the grid label changes, so it sees the new name first.
        mDataMgr.editItem(uniqueId, name);
    }


    @Override
    public void dismiss() {
        // The rename dialog is closed first so it does not remain on screen once the popup is
        // gone.
        Dialog inputNickNameDialog = mInputNickNameDialog;
        if (inputNickNameDialog != null && inputNickNameDialog.isShowing()) {
            mInputNickNameDialog.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void resetPreset(int uniqueId, String snapPath, String presetPath) {
        // Only the grid thumbnail is updated with the local snapshot path; the listener receives
        // the separate preset path.
        mDataMgr.refreshPresetPic(uniqueId, snapPath);
        if (presetListener != null) {
            presetListener.resetPresetSuccess(uniqueId, presetPath);
        }
    }

    public void setParams(String deviceId, String basePath, List<PresetList.Preset> presetLists) {
        Log.d("CosServiceUtils", "setDeviceId,deviceId:" + deviceId);
        this.deviceId = deviceId;
        // Each call replaces the whole grid content with the new device's list.
        mDataMgr.clearAll();
        for (PresetList.Preset received : presetLists) {
            String imgPath = received.imgPath;
            int uniqueId = received.uniqueId;
            String bucketName = received.bucketName;
            String presetName = received.positionName;
            // The file name is the last path segment of imgPath; for example "a/b/p1.jpg" gives
            // "p1.jpg", which is then looked up under basePath.
            String name = imgPath.split("/")[imgPath.split("/").length - 1];
            File file = new File(basePath + File.separator + name);
            // Presets whose image is not cached locally are left out of the grid.
            if (file.exists()) {
                mDataMgr.addItem(new IoTPresetPointGridView.Item(file.getAbsolutePath(), presetName, uniqueId, bucketName));
            }

        }
        PRESET_SIZE = mDataMgr.getRealSize() + 1;
    }

    /**
     * Lets the host screen follow preset operations; the ADD, MODIFY and DELETE constants tell
     * onFailed which operation failed.
     */
    public interface PresetListener {
        public static final int ADD = 0;
        public static final int MODIFY = 1;
        public static final int DELETE = 2;

        void onFailed(int flag);

        void onStart();

        void addSuccess(int uniqueId, String filePath, String name, String bucketName);

        void deleteSuccess(List<IoTPresetPointGridView.Item> items);

        void modifySuccess(int uniqueId, String name);

        void resetPresetSuccess(int uniqueId, String snapPath);
    }

}
