/*
 * A dialog that lists PermissionItem entries with switches in a RecyclerView and lets the user
 * toggle them before saving or cancelling. Toggles write straight into the PermissionItem objects
 * of the list passed to the constructor. saveClick hands that same list back, so the caller reads
 * the edited states from its own objects. Cancel dismisses and then notifies; save only notifies,
 * leaving dismissal to the listener.
 */
package com.landalia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.chinacomponent.R;
import com.landalia.adapter.VisitorPermissionAdapter;
import com.landalia.entity.PermissionItem;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class VisitorPermissionDialog extends BaseDialog {

    public Context context;
    public RecyclerView recyclerView;
    public VisitorPermissionAdapter adapter;
    public TextView tx_cancel;
    public TextView tx_save;
    public List<PermissionItem> list;
    public onButtonClick listener;
    public TextView dialogTitleTV;

    /**
     * list must not be null, because init calls list.size() on it.
     */
    public VisitorPermissionDialog(Context context, List<PermissionItem> list) {
        super(context, R.style.dialog);
        this.context = context;
        this.list = list;
        init();
    }

    private void init() {
        setContentView(R.layout.visitor_permission_dialog);
        recyclerView = findViewById(R.id.rv_visitor_permission);
        adapter = new VisitorPermissionAdapter(context, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // More than six items caps the list height at 270 through Utils.dip2px. Six or fewer keep
        // the height given in the layout.
        if (list.size() > 6) {
            recyclerView.getLayoutParams().height = Utils.dip2px(context, 270);
        }
        adapter.setOnItemClickListener(new VisitorPermissionAdapter.OnItemClickListener() {
            @Override
            public void onSwitchClick(SwitchView switchView, PermissionItem item, int position) {
                // A switch in mode 0 ignores taps. Otherwise item state 0 becomes 1 with view mode
                // 1, and state 1 becomes 0 with view mode 2. Any other state is left as it is,
                // though the adapter is still refreshed.
                if (switchView.getModeStatde() == 0)
                    return;
                if (item.getSwitchState() == 0) {
                    item.setSwitchState(1);
                    switchView.setModeStatde(1);
                } else if (item.getSwitchState() == 1) {
                    item.setSwitchState(0);
                    switchView.setModeStatde(2);
                }

                adapter.notifyDataSetChanged();
            }
        });

        tx_cancel = (TextView) findViewById(R.id.tv_user_call);
        tx_save = (TextView) findViewById(R.id.tv_user_prompt);
        tx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Dismisses before notifying, so cancleClick runs with the dialog already closed.
                dismiss();
                if (listener!=null)
                    listener.cancleClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tx_save.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The dialog is not dismissed here; the listener decides whether to close it.
                if (listener!=null)
                    listener.saveClick(view,list);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialogTitleTV = findViewById(R.id.tv_dialog_title);
    }

    public void setDialogTitle(String title) {
        // Null or empty titles are ignored, keeping the title from the layout.
        if(TextUtils.isEmpty(title))
            return;
        dialogTitleTV.setText(title);
    }

    public void setListener(onButtonClick listener) {
        this.listener = listener;
    }

    public void setRightBTText(String text) {
        // As with setDialogTitle, null or empty text keeps the current save label.
        if(TextUtils.isEmpty(text))
            return;
        tx_save.setText(text);
    }

    public interface onButtonClick {
        void cancleClick();

        void saveClick(View view, List<PermissionItem> list);
    }

}
