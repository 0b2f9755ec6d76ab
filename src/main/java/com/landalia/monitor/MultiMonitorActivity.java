/*
 * Reads the device ids and the optional single-view contact from the intent, stores the ids, and
 * builds a grid whose tiles hand their layouts to MultiMonitorPresenter once ready. The presenter
 * holds the calls and the handler that hides the title, and it reports back through the
 * IMultiMonitorView methods here. Choosing other devices rejects the current calls and starts a
 * new instance of this screen with the new ids. onDestroy unregisters the filter if it is still
 * registered, then rejects the calls and detaches the presenter.
 */
package com.landalia.monitor;

import com.quareza.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.landalia.activity.BaseActivity;
import com.landalia.adapter.MultiMonitorAdapter;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.NpcCommon;
import com.landalia.monitor.presenter.MultiMonitorPresenter;
import com.landalia.monitor.view.IMultiMonitorView;
import com.landalia.widget.MultiMonitorDialog;

import java.util.ArrayList;

/**
 * Multi view: up to four devices ("multiMonitor", ids) side by side, each tile called and shown by
 * MultiMonitorPresenter. A tap shows the title bar (hidden again by the presenter), a double tap
 * on a tile opens that device alone, and back returns to "currentMonitor" when one opened this
 * screen. The devices shown are kept as the preselection of the device chooser.
 */
public class MultiMonitorActivity extends BaseActivity implements IMultiMonitorView, View.OnClickListener {
    public ArrayList<String> mList;
    public Contact currentMonitor;
    public MultiMonitorPresenter presenter;
    public MultiMonitorAdapter adapter;
    public RecyclerView rv_multi_monitor;
    public View rl_title;
    public TextView tv_watch_tip;
    public MultiMonitorDialog multiMonitorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_monitor);
        mList = getIntent().getStringArrayListExtra("multiMonitor");
        currentMonitor = (Contact) getIntent().getSerializableExtra("currentMonitor");
        // A missing or empty id list closes the screen before anything is stored or created, so
        // presenter stays null and onDestroy skips its clean-up.
        if (mList == null || mList.isEmpty()) {
            finish();
            return;
        }
        // The key is "multiList" followed by NpcCommon.mThreeNum, and the value is the id list as
        // a JSON array.
        SharedPreferencesManager.getInstance().putStringData(this, "multiList".concat(NpcCommon.mThreeNum), new Gson().toJson(mList));
        rv_multi_monitor = findViewById(R.id.rv_multi_monitor);
        rl_title = findViewById(R.id.rl_title);
        tv_watch_tip = findViewById(R.id.tv_watch_tip);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.tv_choose_device).setOnClickListener(this);
        // The presenter must exist before the adapter is set up, because the adapter's ready
        // callback calls presenter.initMonitorView for each tile.
        presenter = new MultiMonitorPresenter(this, this, mList, currentMonitor);
        presenter.attachMonitorView(this);
        presenter.initData();
        adapter = new MultiMonitorAdapter();
        adapter.setOnReadyOrClickListener((id, relativeLayout) -> presenter.initMonitorView(id, relativeLayout));
        // One device fills the width in a single column, and two or more share a two-column grid;
        // for example, three ids fill two rows, the second holding one tile.
        rv_multi_monitor.setLayoutManager(new GridLayoutManager(this, mList.size() == 1 ? 1 : 2));
        rv_multi_monitor.setAdapter(adapter);
        adapter.replaceAll(mList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            presenter.onBackPress();
        } else if (v.getId() == R.id.tv_choose_device) {
            chooseDevices();
        }
    }

    /** Another set of devices: this screen ends its calls and the chosen set opens in a new one. */
    public void chooseDevices() {
        // A tap while the chooser is open does nothing, so only one dialog exists at a time.
        if (multiMonitorDialog != null && multiMonitorDialog.isShowing()) {
            return;
        }
        multiMonitorDialog = new MultiMonitorDialog(this);
        multiMonitorDialog.setDialogWindow(true);
        multiMonitorDialog.setOnDialogItemClickListener(new MultiMonitorDialog.OnDialogItemClickListener() {
            @Override
            public void onConfirm(ArrayList<String> contactIds) {
                // The calls are rejected before the new screen starts calling the chosen devices.
                presenter.reject(true);
                Intent intent = new Intent(MultiMonitorActivity.this, MultiMonitorActivity.class);
                intent.putExtra("multiMonitor", contactIds);
                intent.putExtra("currentMonitor", currentMonitor);
                startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        });
        multiMonitorDialog.show();
    }

    @Override
    public void hideTitle() {
        rl_title.setVisibility(View.GONE);
    }

    @Override
    public void onSingleClick() {
        // Showing the title drops any pending hide and queues a new one, so the title stays for
        // HIDE_TIME after the latest tap; a tap on a shown title hides it at once.
        if (rl_title.getVisibility() == View.VISIBLE) {
            hideTitle();
        } else {
            rl_title.setVisibility(View.VISIBLE);
            presenter.mHandler.removeMessages(MultiMonitorPresenter.HIDE_TITLE);
            presenter.mHandler.sendEmptyMessageDelayed(MultiMonitorPresenter.HIDE_TITLE, MultiMonitorPresenter.HIDE_TIME);
        }
    }

    @Override
    public void showWatchLongTimeDialog() {
        tv_watch_tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWatchLongTimeDialog() {
        tv_watch_tip.setVisibility(View.GONE);
    }

    @Override
    public void onActivityFinish() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key and the back button both go through presenter.onBackPress; returning true
        // keeps the default back handling from closing the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Clean-up runs before super.onDestroy and ends by detaching the view, so the
            // presenter stops calling back into this screen.
            presenter.stopTouchTimer();
            // Already unregistered when this screen handed over to another one; unregistering
            // again would clear the monitor id that the next screen has set.
            if (presenter.isRegFilter) {
                presenter.unregisterFilter();
            }
            presenter.reject(false);
            presenter.detachMonitorView();
        }
        super.onDestroy();
    }

    @Override
    public int getActivityInfo_2() {
        return 35;
    }
}
