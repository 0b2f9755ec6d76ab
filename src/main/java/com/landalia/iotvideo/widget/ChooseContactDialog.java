/*
 * Lets the user pick exactly one contact from a list and confirm it. The adapter keeps the single
 * selected contact. A tap on a row or its checkbox updates that selection and rebinds every row,
 * so only the matching row shows as checked. Confirm reads the selection: it shows a prompt if
 * nothing is chosen, or hands the contact to the listener and closes. Cancel only closes.
 */
package com.landalia.iotvideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.landalia.utils.T;
import com.landalia.widget.BaseDialog;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.List;

public class ChooseContactDialog extends BaseDialog {
    public ChooseContactAdapter adapter;

    public RecyclerView rvChoose;
    public OnChooseClickListener listener;
    public TextView tvTitle, tvCancel, tvConfirm;

    /**
     * The view and adapter are built in the constructor, so setTitle and setNeedShowId can be
     * called right after construction, before show.
     */
    public ChooseContactDialog(Context context, List<Contact> list) {
        super(context, R.style.dialog);
        initView(context, list);
    }

    private void initListener() {
        tvConfirm.setOnClickListener(v -> {
            // The selection is read only at confirm time, so the last row tapped wins.
            Contact contact = adapter.getCheckContact();
            if (contact == null) {
                // The dialog stays open, so the user can still choose.
                T.showShort(MyApp.app, R.string.choose_one_first);
            } else {
                if (listener != null) {
                    listener.onConfirm(contact);
                }
                // The dialog closes after a valid choice even when no listener is set.
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initView(Context context, List<Contact> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_contact, null);
        setContentView(view);
        tvTitle = view.findViewById(R.id.tv_title);
        rvChoose = view.findViewById(R.id.rv_choose);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        adapter = new ChooseContactAdapter(R.layout.item_choose_contact, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvChoose.setLayoutManager(layoutManager);
        rvChoose.setAdapter(adapter);
        initListener();
    }

    public void setListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Writes to the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(int resId) {
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Passed through to the adapter, which rebinds all rows so every label switches format.
     */
    public void setNeedShowId(boolean needShowId) {
        if (adapter != null) {
            adapter.setNeedShowId(needShowId);
        }
    }

    public static class ChooseContactAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> {
        public static final String TAG = "ChooseContactAdapter";

        /**
         * The one selected contact, or null. Rows are matched against it by contactId, not by
         * object identity.
         */
        public Contact checkContact;
        public boolean needShowId;

        public ChooseContactAdapter(int layoutResId, List<Contact> data) {
            super(layoutResId, data);
        }

        /**
         * Unchecking sets the selection to null. notifyDataSetChanged rebinds all rows, which
         * clears the checkbox of the previously selected contact when another is chosen.
         */
        private void setCheckContact(Contact checkContact, boolean isChecked) {
            if (isChecked) {
                this.checkContact = checkContact;
            } else {
                this.checkContact = null;
            }
            notifyDataSetChanged();
        }

        public Contact getCheckContact() {
            return checkContact;
        }

        public void setNeedShowId(boolean needShowId) {
            this.needShowId = needShowId;
            notifyDataSetChanged();
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, Contact contact) {
            if (needShowId) {
                // A contact named "Home" with id "42" is shown as "Home(42)".
                baseViewHolder.setText(R.id.tv_name, contact.contactName + "(" + contact.contactId + ")");
            } else {
                baseViewHolder.setText(R.id.tv_name, contact.contactName);
            }
            CheckBox checkBox = baseViewHolder.getView(R.id.choose_check);
            checkBox.setClickable(true);
            //如果每条都绑定监听，出现屏幕复用时，其他的checkbox也被勾选了，需要主动解绑
            baseViewHolder.setOnCheckedChangeListener(R.id.choose_check, null);
            // The checkbox is set from the shared selection on every bind, so recycled views never
            // keep a stale tick.
            if (checkContact == null || !checkContact.contactId.equals(contact.contactId)) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            // Attached only after the state is set, so setChecked above does not call
            // setCheckContact and trigger another full rebind.
            baseViewHolder.setOnCheckedChangeListener(R.id.choose_check, (buttonView, isChecked) -> {
                LogUtils.d(TAG, "onCheckedChanged:" + contact.toString() + ",isChecked:" + isChecked);
                setCheckContact(contact, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });
            baseViewHolder.itemView.setOnClickListener(view -> {
                // A tap on the row toggles it: if this contact is already selected, isChecked is
                // false and the selection clears; otherwise the contact becomes the selection. A
                // selection with an empty id counts as none.
                boolean isChecked = checkContact == null
                        || TextUtils.isEmpty(checkContact.contactId)
                        || !checkContact.contactId.equals(contact.contactId);
                setCheckContact(contact, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

        }
    }

    public interface OnChooseClickListener {
        /**
         * Called only with a non-null contact, since confirm shows the prompt instead when nothing
         * is selected.
         */
        void onConfirm(Contact contact);
    }
}
