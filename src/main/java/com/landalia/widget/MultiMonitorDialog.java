/*
 * Lets the user pick several devices to watch together. The constructor inflates the layout.
 * initView then creates the empty list and selection and sizes the window. initData then fills the
 * list from FList's contacts and wires the adapter and buttons. This order matters, because
 * initData writes into the list, contactIds and views that initView prepares. The adapter reports
 * each change of selection through OnDataChangedListener, which replaces contactIds. Confirm needs
 * more than one selected id and hands the ids to OnDialogItemClickListener; cancel always
 * dismisses.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.landalia.adapter.MultiDeviceAdapter;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.DeviceItem;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.Utils;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiMonitorDialog extends BaseDialog {
    public static final String TAG = "MultiMonitorDialog";
    public TextView cancelTv, confirmTv;
    public ListView lv;
    public List<DeviceItem> list;
    public MultiDeviceAdapter adapter;
    public ArrayList<String> contactIds;
    public Context mContext;//上下文

    public OnDialogItemClickListener listener;

    public MultiMonitorDialog(@NonNull Context context) {
        // An empty contact id selects the mode that restores the saved selection.
        this(context, "");
    }

    public MultiMonitorDialog(@NonNull final Context mContext, String contactId) {
        this(mContext, R.style.CustomDialog, contactId);
    }

    public MultiMonitorDialog(@NonNull final Context mContext, int themeResId, String contactId) {
        super(mContext, themeResId);
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_multi_monitor, null);
        setContentView(view);
        initView();
        initData(contactId);
    }

    private void initData(String contactId) {

        // The dialog closes only through its own buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        List<Contact> contacts = FList.getInstance().list();
        Log.d(TAG, "initData:" + contactId + "," + contacts.size());
        boolean isNull = TextUtils.isEmpty(contactId);
        if (isNull) {
            // With no contact id, the ids saved under "multiList" plus NpcCommon.mThreeNum mark
            // contacts as selected. If nothing was saved, the list stays empty.
            List<String> ids = SharedPreferencesManager.getInstance().getDataList(mContext, "multiList".concat(NpcCommon.mThreeNum), String.class);
            if (ids != null) {
                for (int i = 0; i < contacts.size(); i++) {
                    if (ids.contains(contacts.get(i).contactId)) {
                        list.add(new DeviceItem(contacts.get(i), true, false));
                        contactIds.add(contacts.get(i).contactId);
                    } else {
                        // Unselected contacts are listed only when Utils.isIoTDevice is false;
                        // saved ones are kept whatever their kind.
                        if (!Utils.isIoTDevice(contacts.get(i)))
                            list.add(new DeviceItem(contacts.get(i), false, false));
                    }
                }
            }
        } else {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).contactId.equals(contactId)) {
                    // The given contact is added as selected, with the third DeviceItem flag set.
                    // Its id is not put into contactIds here, so the selection starts empty in
                    // this mode.
                    list.add(new DeviceItem(contacts.get(i), true, true));
                } else {
                    if (!Utils.isIoTDevice(contacts.get(i)))
                        list.add(new DeviceItem(contacts.get(i), false, false));
                }
            }
        }

        // isNull tells the adapter which of the two modes built the list.
        adapter = new MultiDeviceAdapter(mContext, list, isNull);
        adapter.setOnDataChangedListener(new MultiDeviceAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged(ArrayList<String> contactIds) {
                if (contactIds.size() <= 1) {
                    confirmTv.setAlpha(0.5f);
                } else {
                    confirmTv.setAlpha(1f);
                }
                // The adapter's list replaces the dialog's own, so confirm always reads the latest
                // selection.
                MultiMonitorDialog.this.contactIds = contactIds;
            }
        });
        lv.setAdapter(adapter);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MultiMonitorDialog.this.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap with one or no selected device does nothing beyond tracking, which matches
                // the dimmed look.
                if (contactIds.size() > 1) {
                    MultiMonitorDialog.this.dismiss();
                    if (listener != null) {
                        listener.onConfirm(contactIds);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sets the starting alpha. For example, two saved ids found among the contacts give
        // contactIds a size of 2 and full opacity. The contact-id mode starts at size 0, so it is
        // dimmed to 0.5.
        if (contactIds.size() <= 1) {
            confirmTv.setAlpha(0.5f);
        } else {
            confirmTv.setAlpha(1f);
        }
    }

    private void initView() {
        cancelTv = findViewById(R.id.cancel);
        confirmTv = findViewById(R.id.confirm);
        lv = findViewById(R.id.lv);
        list = new ArrayList<>();
        contactIds = new ArrayList<>();
        setDialogWindow(false);
    }

    /*设置dialog属性*/
    public void setDialogWindow(boolean isLandscape) {
        LogUtils.d(TAG, "resetDialogWindow:" + isLandscape);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sizes the window as a fraction of the display. On a 1080x2340 portrait screen the dialog
        // is 842x1521 pixels (0.78 and 0.65, truncated by the int cast). Landscape uses 0.65 of
        // the width and 0.85 of the height.
        if (isLandscape) {
            params.width = (int) (screenWidth * 0.65);
            params.height = (int) (screenHeight * 0.85);
        } else {
            params.width = (int) (screenWidth * 0.78);
            params.height = (int) (screenHeight * 0.65);
        }
        getWindow().setAttributes(params);
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogItemClickListener {
        void onConfirm(ArrayList<String> contactIds);

        void onCancel();
    }
}
