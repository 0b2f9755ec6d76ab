/*
 * Shows a dimmed dialog listing nearby Wi-Fi scan results through ChooseWifiAdapter, with a cancel
 * text that dismisses it. Construction filters the given list in place and sorts it strongest
 * first, then builds the adapter over that same list. It then inflates the views and sizes the
 * window to the number of rows. setNowWifis repeats the filtering and sizing for a fresh list, and
 * isShow5G and isShowAp decide which results the filter keeps.
 */
package com.landalia.widget;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltara.GWAdSDK.R;
import com.landalia.adapter.ChooseWifiAdapter;
import com.landalia.recycleview.ItemDecor.RecycleViewLinearLayoutManager;
import com.landalia.utils.ApUtils;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseWifiDialog extends BaseDialog {
    /**
     * Sizes in dp used by changeDialogHeight: one row, the cap for the whole dialog, the title or
     * cancel text height, and the list margin.
     */
    public float itemHeight = 34;
    public float maxHeight = 446;
    public float textViewHeight = 43.5f;
    public float rcvMargin = 11;

    public Context context;
    public List<ScanResult> scanResults;
    public ScrollView scvWifi;
    public RecyclerView rcWifi;
    public ChooseWifiAdapter wifiAdapter;
    public TextView wifiTitle;
    public TextView cancelTv;

    public boolean isShow5G;
    public boolean isShowAp;

    public ChooseWifiAdapter.ChooseWifiAdapterListener wifiAdapterListener;

    /**
     * Removes entries from scanResults itself, which is the list the caller passed in; a null list
     * becomes an empty one.
     */
    private void filterScanResult(String nowWifi) {
        if (scanResults == null) {
            scanResults = new ArrayList<>();
        }
        List<ScanResult> remove = new ArrayList<>();
        // Iterates a copy so that removing from scanResults does not disturb the loop.
        remove.addAll(scanResults);
        for (ScanResult result : remove) {
            // Rules apply in order: the connected network, when named, is kept even if it is an
            // access point or 5 GHz. Otherwise empty SSIDs are dropped, then access points unless
            // isShowAp, then 5 GHz networks unless isShow5G.
            if ((nowWifi != null && !nowWifi.equals("")) && result.SSID.equals(nowWifi)) {
                // the current network is always kept
            } else if (result.SSID.equals("")) {
                scanResults.remove(result);
            } else if (!isShowAp && (ApUtils.isApWifi(result.SSID))) {
                scanResults.remove(result);
            } else if (!(isShow5G) && (Utils.is5GWifi(result.frequency))) {
                scanResults.remove(result);
            }
        }
        sortByLevel();
    }

    private void sortByLevel() {
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                // Sorts by descending level, so a -40 dBm network comes ahead of a -70 dBm one.
                return rhs.level - lhs.level;
            }
        });
    }

    /**
     * Filtering must come before createAdapter so the adapter receives the filtered, sorted list.
     */
    public ChooseWifiDialog(Context context, List<ScanResult> scanResults, String nowWifi, boolean isShowNowWifi, boolean isShow5G, boolean isShowAp) {
        super(context);
        this.context = context;
        this.scanResults = scanResults;
        this.isShow5G = isShow5G;
        this.isShowAp = isShowAp;
        filterScanResult(nowWifi);
        createAdapter(nowWifi, isShowNowWifi);
        init();
    }

    public ChooseWifiDialog(Context context, List<ScanResult> scanResults, String nowWifi, boolean isShowNowWifi, boolean isShow5G, boolean isShowAp, ChooseWifiAdapter.ChooseWifiAdapterListener listener) {
        super(context);
        this.context = context;
        this.scanResults = scanResults;
        this.isShow5G = isShow5G;
        this.isShowAp = isShowAp;
        this.wifiAdapterListener = listener;
        filterScanResult(nowWifi);
        createAdapter(nowWifi, isShowNowWifi);
        init();
    }

    private void createAdapter(String nowWifi, boolean isShowNowWifi) {
        wifiAdapter = new ChooseWifiAdapter(context, scanResults, nowWifi, isShowNowWifi);
    }

    private void changeDialogHeight() {
        // Space left for rows is 446 - 2*43.5 - 2*11 = 337 dp. With 9 results the rows take 306
        // dp, so the window is 306 + 87 + 22 = 415 dp; with 10 they take 340 dp, which is over
        // 337, so the window is capped at 446 dp.
        float height = maxHeight - textViewHeight * 2 - rcvMargin * 2;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.5f;
        if ((scanResults.size() * itemHeight) > height) {
            layoutParams.height = Utils.dip2px(context, maxHeight);
        } else {
            float currentHeight = scanResults.size() * itemHeight + textViewHeight * 2 + rcvMargin * 2;
            layoutParams.height = Utils.dip2px(context, currentHeight);
        }
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void init() {
        // The view is inflated by hand with a null parent and set as content further down;
        // changeDialogHeight runs after setContentView so the window height is set once the
        // content is in place.
        View childView = LayoutInflater.from(context).inflate(R.layout.wifi_dialog, null);

        wifiTitle = (TextView) childView.findViewById(R.id.dialog_choose_wifi_title);
        scvWifi = (ScrollView) childView.findViewById(R.id.dialog_choose_wifi_scv);
        rcWifi = (RecyclerView) childView.findViewById(R.id.dialog_choose_wifi_rcv);
        cancelTv = childView.findViewById(R.id.cancel_tv);
        RecycleViewLinearLayoutManager recycleViewLinearLayoutManager = new RecycleViewLinearLayoutManager(context);
        rcWifi.setLayoutManager(recycleViewLinearLayoutManager);

        if (wifiAdapterListener != null) {
            wifiAdapter.setChooseWifiAdapterListener(wifiAdapterListener);
        }
        rcWifi.setAdapter(wifiAdapter);
        rcWifi.setFocusable(false);
        scvWifi.scrollTo(0, 0);

        setCanceledOnTouchOutside(true);
        setContentView(childView);
        changeDialogHeight();

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Unlike the constructor, this does not store the listener in wifiAdapterListener; it only
     * reaches the current adapter.
     */
    public void setChooseWifiAdapterListener(ChooseWifiAdapter.ChooseWifiAdapterListener listener) {
        if (wifiAdapter != null) {
            wifiAdapter.setChooseWifiAdapterListener(listener);
        }
    }

    public void setNowWifi(String wifi) {
        if (wifiAdapter != null) {
            wifiAdapter.setNowWifi(wifi);
        }
    }

    /**
     * Replaces the list and applies the same filter and sort, resizes the window, gives the
     * adapter the new list, then scrolls back to the top.
     */
    public void setNowWifis(List<ScanResult> scanResults, String nowWifi) {
        this.scanResults = scanResults;
        filterScanResult(nowWifi);
        changeDialogHeight();
        wifiAdapter.setNowWifis(scanResults);
        scvWifi.scrollTo(0, 0);
    }

    public void setTitle(String title) {
        if (title != null) {
            wifiTitle.setText(title);
        }
    }

    /**
     * Overrides the dialog title so the text goes into the layout's own title view.
     */
    @Override
    public void setTitle(int textRes) {
        wifiTitle.setText(textRes);
    }
}
