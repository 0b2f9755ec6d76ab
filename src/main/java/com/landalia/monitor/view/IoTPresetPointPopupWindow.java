/*
 * Shows a popup grid of preset-point snapshot files found in one directory and lets the user
 * rename or delete them. The constructor stores the directory path, then init sizes the window,
 * wires the buttons and grid listeners, and fills the grid's data manager by scanning that
 * directory. Picking an item swaps the close bar for an action menu and records mSelectedPosition.
 * The modify, delete and rename-confirm handlers all read that position later. Dismissing the
 * popup also closes the rename dialog if it is showing.
 */
package com.landalia.monitor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenia.chinacomponent.R;
import com.landalia.utils.Utils;
import com.landalia.widget.InputNickNameDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;

public class IoTPresetPointPopupWindow extends PopupWindow implements View.OnClickListener {

    public static final String TAG = "IoTPresetPointPopupWindow";

    public IoTPresetPointGridView mGridView;
    public TextView mTvClose;
    public LinearLayout mLlMenu;
    /**
     * Index of the grid item picked last. Only the item-click listener sets it, and delete or
     * cancel leave it unchanged, so every later action uses whatever was picked last.
     */
    public int mSelectedPosition;
    public InputNickNameDialog mInputNickNameDialog;
    public String mPresetPointPath;
    public IoTPresetPointGridView.DataMgr mDataMgr;

    public IoTPresetPointPopupWindow(final Context context, String presetPointPath) {
        super(context);
        mPresetPointPath = presetPointPath;
        init(context);
    }

    /**
     * Adds one grid item for each directory entry whose name contains "_preset_point", passing its
     * absolute path and file name. An empty path, or a path that is not an existing directory,
     * adds nothing. Items follow the order listFiles returns, which Java does not guarantee.
     */
    private void getPresetPointList() {
        LogUtils.i(TAG, "getPresetPointList from " + mPresetPointPath);

        if (TextUtils.isEmpty(mPresetPointPath)) {
            return;
        }

        File file = new File(mPresetPointPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                if (file1.exists() && file1.getName().contains("_preset_point")) {
                    mDataMgr.addItem(new IoTPresetPointGridView.Item(file1.getAbsolutePath(), file1.getName()));
                }
            }
        }
    }

    private void init(final Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080 px wide screen where 24 dp is 72 px, the width is 1008 and the height
        // is 1008 * 0.75 = 756.
        int width = screenWidth - Utils.dip2px(context, 24);
        setWidth(width);
        setHeight((int) (width * 0.75F));
        setFocusable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_iot_preset_point_popup, ((ViewGroup) getContentView()));
        setContentView(contentView);
        setBackgroundDrawable(null);
        mGridView = contentView.findViewById(R.id.gridview);
        mTvClose = contentView.findViewById(R.id.tv_close);
        mTvClose.setOnClickListener(this);
        mLlMenu = contentView.findViewById(R.id.ll_menu);
        contentView.findViewById(R.id.tv_modify).setOnClickListener(this);
        contentView.findViewById(R.id.tv_delete).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mGridView.setOnItemClickedListener(new IoTPresetPointGridView.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                // Picking an item hides the close bar and shows the modify/delete/cancel menu.
                // Each of those three handlers reverses the swap.
                mTvClose.setVisibility(View.GONE);
                mLlMenu.setVisibility(View.VISIBLE);
                mSelectedPosition = position;
                LogUtils.i(TAG, "mSelectedPosition = " + mSelectedPosition);
            }
        });
        mGridView.setOnAddClickedListener(new IoTPresetPointGridView.OnAddClickedListener() {
            @Override
            public void onAddClicked() {
            }
        });
        mGridView.setOnDataSizeChangedListener(new IoTPresetPointGridView.OnDataSizeChangedListener() {
            @Override
            public void onDataSizeChanged(int size) {
                LogUtils.i(TAG, "onDataSizeChanged size = " + size);
                // With no items the close bar shows no hint text and no gap beside its drawable.
                // With items it shows the hint with a 15 dp gap.
                if (size == 0) {
                    mTvClose.setText(null);
                    mTvClose.setCompoundDrawablePadding(0);
                } else {
                    mTvClose.setText("长按已有常看位置可编辑或删除哦~");
                    mTvClose.setCompoundDrawablePadding(Utils.dip2px(context, 15));
                }
            }
        });
        // The data manager has to be fetched before the scan, because getPresetPointList adds to
        // it.
        mDataMgr = mGridView.getDataMgr();
        getPresetPointList();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify:
                // The rename itself happens later, in the dialog's confirm handler, which reads
                // mSelectedPosition at that moment.
                showInputNickNameDialog(v.getContext());
                mTvClose.setVisibility(View.VISIBLE);
                mLlMenu.setVisibility(View.GONE);
                break;
            case R.id.tv_delete:
                // Deletes the snapshot file first, then removes the grid entry at the selected
                // position. That position must still be valid in the data manager.
                String snapPath = mDataMgr.getItem(mSelectedPosition).snapPath;
                new File(snapPath).delete();
                mDataMgr.removeItem(mSelectedPosition);
                mTvClose.setVisibility(View.VISIBLE);
                mLlMenu.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                mTvClose.setVisibility(View.VISIBLE);
                mLlMenu.setVisibility(View.GONE);
                break;
            case R.id.tv_close:
                dismiss();
                break;
            default:
        }
        // Reports each click to the Sensors Data analytics SDK after whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showInputNickNameDialog(Context context) {
        // The dialog and its listener are built once and reused on every later open.
        if (mInputNickNameDialog == null) {
            mInputNickNameDialog = new InputNickNameDialog((context));
            mInputNickNameDialog.setOnNickNameListener(new InputNickNameDialog.OnNickNameListener() {
                @Override
                public void onCancelClick() {
                    mInputNickNameDialog.dismiss();
                }

                @Override
                public void onConfirmClick(String content) {
                    // Renames whichever position is selected when the dialog is confirmed, not
                    // when it was opened. The list is rebuilt from file names, so the snapshot file
                    // is renamed (keeping its "_preset_point" part) and the item takes its new name.
                    File snap = new File(mDataMgr.getItem(mSelectedPosition).snapPath);
                    // Example: with snapshot "front_preset_point.jpg" and input "door", the new
                    // file is "door_preset_point.jpg" in the same directory.
                    File renamed = new File(snap.getParent(), content + snap.getName().substring(snap.getName().indexOf("_preset_point")));
                    // The item's path and shown name change only if the rename succeeds. If it
                    // fails, the dialog still closes and the item stays as it was.
                    if (snap.renameTo(renamed)) {
                        mDataMgr.getItem(mSelectedPosition).snapPath = renamed.getAbsolutePath();
                        mDataMgr.editItem(mSelectedPosition, renamed.getName());
                    }
                    mInputNickNameDialog.dismiss();
                }
            });
        }
        mInputNickNameDialog.show();
    }

    @Override
    public void dismiss() {
        // Closes a showing rename dialog so it does not outlive the popup.
        if (mInputNickNameDialog != null && mInputNickNameDialog.isShowing()) {
            mInputNickNameDialog.dismiss();
        }
        super.dismiss();
    }
}
