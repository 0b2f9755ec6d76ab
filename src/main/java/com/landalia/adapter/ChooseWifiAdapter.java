/*
 * Shows Wi-Fi scan results as rows with the SSID, an optional lock icon, a check mark for the
 * network whose SSID equals nowWifi, and a signal-strength icon. Binding reads each ScanResult
 * once and derives an encryption code with getEncryption and a signal bucket from
 * WifiManager.calculateSignalLevel. The encryption code is captured for the row's click handler. A
 * click hands the SSID, the encryption code and Utils.is5GWifi of the frequency to
 * ChooseWifiAdapterListener, always passing false as the last argument. setNowWifi and setNowWifis
 * change the shared state and redraw the whole list.
 */
package com.landalia.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.utils.Utils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.List;

public class ChooseWifiAdapter extends RecyclerView.Adapter<ChooseWifiAdapter.WifiHolder> {

    public static final String TAG = "ChooseWifiAdapter";
    public Context context;

    public WifiManager wifiManager;

    /**
     * Held by reference from the caller; setNowWifis swaps it, and every bound position indexes it
     * directly.
     */
    public List<ScanResult> scanResults;
    public String nowWifi;
    /**
     * Index of the first scan result whose SSID matched nowWifi in setNowWifi. It starts at 0 and
     * is kept unchanged when no row matches.
     */
    public int currentPosition;

    /**
     * When false, the lock column is removed entirely rather than hidden, and the SSID gets its
     * own left margin instead.
     */
    public boolean isShowEncryption = false;

    public ChooseWifiAdapterListener listener;

    public ChooseWifiAdapter(Context context, List<ScanResult> wifiLists,
                             String nowWifi, boolean isShowEncryption) {
        super();
        this.context = context;
        this.wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        this.scanResults = wifiLists;
        this.nowWifi = nowWifi;
        this.isShowEncryption = isShowEncryption;
    }

    /**
     * Each bind decides every visibility again because holders are recycled between rows.
     */
    @Override
    public void onBindViewHolder(WifiHolder holder, int position) {
        if (holder != null) {
            final ScanResult result = scanResults.get(position);
            // 0 means open, 1 WEP and 2 the WPA family; the value is also captured for the click.
            final int encryption = getEncryption(result.capabilities);
            if (isShowEncryption) {
                // INVISIBLE keeps the lock column's width, so SSIDs in open and locked rows stay
                // aligned.
                if (encryption > 0) {
                    holder.wifiType.setVisibility(View.VISIBLE);
                } else {
                    holder.wifiType.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.wifiType.setVisibility(View.GONE);
                // With the lock icon GONE the name would sit against the row edge, so a 17dp left
                // margin is applied. The cast requires the name's parent in item_choose_wifi to be
                // a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.name
                        .getLayoutParams();
                layoutParams.setMargins(Utils.dip2px(context, 17), 0, 0, 0);
                holder.name.setLayoutParams(layoutParams);
            }
            holder.name.setText(result.SSID);
            LogUtils.d(TAG, "noWifi：" + nowWifi + "," + result.SSID);
            // 判断是否有默认选中的图标
            if (currentPosition == position) {
                // The nowWifi check below runs on every bind and sets chooseImg again, so the
                // row's final check-mark state follows the SSID match.
                holder.chooseImg.setVisibility(View.VISIBLE);
            } else {
                holder.chooseImg.setVisibility(View.GONE);
            }
            // 选中图标显示
            if (nowWifi != null && !nowWifi.equals("")) {
                // A null or empty nowWifi leaves every row without a check mark. INVISIBLE rather
                // than GONE keeps the strength icon in a fixed place.
                if (result.SSID.equals(nowWifi)) {
                    holder.chooseImg.setVisibility(View.VISIBLE);
                } else {
                    holder.chooseImg.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.chooseImg.setVisibility(View.INVISIBLE);
            }
            // 信号强度图标
            int level = WifiManager.calculateSignalLevel(result.level, 4);
            // The RSSI in dBm is bucketed into levels starting at 0 for the weakest, and each
            // level picks its own drawable.
            switch (level) {
                case 0:
                    holder.wifiStrength
                            .setImageResource(R.drawable.wifi_strength_image_resource);
                    break;
                case 1:
                    holder.wifiStrength
                            .setImageResource(R.drawable.wifi_strength_image_resource_44f);
                    break;
                case 2:
                    holder.wifiStrength
                            .setImageResource(R.drawable.wifi_strength_image_resource_450);
                    break;
                case 3:
                    holder.wifiStrength
                            .setImageResource(R.drawable.wifi_strength_image_resource_451);
                    break;
                case 4:
                    holder.wifiStrength
                            .setImageResource(R.drawable.wifi_strength_image_resource_452);
                    break;
                default:
                    break;
            }

            holder.view.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses values captured at bind time, so the click reports the ScanResult
                        // this holder showed when it was last bound.
                        listener.wifiItemClick(result.SSID, encryption, Utils.is5GWifi(result.frequency), false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public class WifiHolder extends RecyclerView.ViewHolder {
        public ImageView wifiType;
        public TextView name;
        public ImageView chooseImg;
        public ImageView wifiStrength;

        public View view;

        public WifiHolder(View view) {
            super(view);
            this.view = view;
            wifiType = (ImageView) view.findViewById(R.id.wifi_type);
            name = (TextView) view.findViewById(R.id.name);
            chooseImg = (ImageView) view.findViewById(R.id.choose_img);
            wifiStrength = (ImageView) view.findViewById(R.id.wifi_strength);
        }
    }

    @Override
    public WifiHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_choose_wifi, arg0, false);
        WifiHolder wifiHolder = new WifiHolder(view);
        return wifiHolder;
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    public void setChooseWifiAdapterListener(ChooseWifiAdapterListener listener) {
        this.listener = listener;
    }

    public interface ChooseWifiAdapterListener {

        public void wifiItemClick(String ssid, int encryption, boolean isSupport5G, boolean isEncrypted);
    }

    /**
     * An empty list returns before notifying, so nowWifi is stored but nothing redraws. Otherwise
     * the loop stops at the first equal SSID; with duplicate SSIDs, only the earliest position
     * becomes currentPosition.
     */
    public void setNowWifi(String nowWifi) {
        this.nowWifi = nowWifi;
        if (scanResults.size() == 0) {
            return;
        }
        for (int i = 0; i < scanResults.size(); i++) {
            if ((nowWifi != null) && !nowWifi.equals("")
                    && (scanResults.get(i).SSID.equals(nowWifi))) {
                currentPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without touching nowWifi or currentPosition, so a
     * currentPosition from the old list may now point at a different row.
     */
    public void setNowWifis(List<ScanResult> nowWifi) {
        this.scanResults = nowWifi;
        notifyDataSetChanged();
    }

    // 加密方式
    private int getEncryption(String capabilities) {
        // Substring tests on the capabilities text, with WEP first. "[WPA2-PSK-CCMP][ESS]"
        // contains "WPA" and gives 2, "[WEP][ESS]" gives 1, and "[ESS]" gives 0. A string
        // containing both gives 1.
        if (capabilities.contains("WEP") || capabilities.contains("wep")) {
            return 1;
        } else if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
            return 2;
        }
        return 0;
    }

}
