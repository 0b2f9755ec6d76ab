/*
 * Lists the active user's locally stored alarm records in a ListView and keeps the host's clear
 * button in step with them. onCreateView wires the adapter to the shared records list and then
 * loads it; loadData refills that same list in place and notifies the adapter. onClearAllMsg asks
 * for confirmation, then deletes the records from DataManager and reloads.
 */
package com.landalia.fragment.message.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.data.AlarmRecord;
import com.landalia.data.DataManager;
import com.landalia.fragment.BaseFragment;
import com.landalia.global.NpcCommon;
import com.landalia.listener.OnClearMessageListener;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.quareza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The local alarm messages of MessageFrag: the account's alarm records kept on the phone, newest
 * last as stored. Clearing asks first and removes them all from the database.
 */
public class KeyboardFrag extends BaseFragment {

    /**
     * The adapter holds this same list instance, so it is refilled in place and never replaced.
     */
    public List<AlarmRecord> records = new ArrayList<>();
    public AlarmRecordAdapter adapter;
    public OnClearMessageListener onClearMessageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new AlarmRecordAdapter(getActivity(), records);
        listView.setAdapter(adapter);
        loadData();
        return listView;
    }

    private void loadData() {
        // Cleared first so a reload replaces the old rows instead of appending to them.
        records.clear();
        records.addAll(DataManager.findAlarmRecordByActiveUser(getActivity(), NpcCommon.mThreeNum));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The clear button follows every reload, including the empty one after clearing.
        checkEntryData();
    }

    /** Keeps the host's clear button in step with the list; does nothing when no listener is set. */
    public void checkEntryData() {
        if (onClearMessageListener != null) {
            if (records.size() > 0) {
                onClearMessageListener.onShowClearBtn();
            } else {
                onClearMessageListener.onHideClearBtn();
            }
        }
    }

    public void onClearAllMsg() {
        // With no records, a toast shows for 2000 ms and no dialog opens.
        if (records.size() <= 0) {
            T.show(getActivity(), Utils.getStringForId(R.string.mail_no_new), 2000);
            return;
        }
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(getActivity());
        dialog.setTitle(getActivity().getResources().getString(R.string.dialog_delete_all));
        dialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Deletes for the same user number loadData reads, so the reload comes back empty
                // and the clear button is hidden.
                DataManager.clearAlarmRecord(getActivity(), NpcCommon.mThreeNum);
                loadData();
            }
        });
        dialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setOnClearMessageListener(OnClearMessageListener onClearMessageListener) {
        this.onClearMessageListener = onClearMessageListener;
    }
}
