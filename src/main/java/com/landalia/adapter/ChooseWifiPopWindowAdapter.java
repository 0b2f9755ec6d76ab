/*
 * Binds Wi-Fi scan results into popup rows, inflating item_choose_wifi_pop from the
 * com.raltara.GWAdSDK resources. Each bind computes an encryption code, an isWifiEncrypt flag from
 * Utils.isWifiOpen and a signal bucket. These values are captured for the click handler, which
 * passes them with the SSID and the 5 GHz flag to ChooseWifiListener. nowWifi and isShowEncryption
 * have no setter in this class, so callers assign the fields directly, and no refresh follows such
 * an assignment.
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

import com.raltara.GWAdSDK.R;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Popup version of the Wi-Fi list. The differences: chooseImg is shown only for the current network, the last
 * row hides its divider, and the click also reports isWifiEncrypt.
 */
public class ChooseWifiPopWindowAdapter extends RecyclerView.Adapter<ChooseWifiPopWindowAdapter.ViewHoler>{
    public Context context;
    public WifiManager wifiManager;

    /**
     * SSID of the network to mark; null or empty marks no row.
     */
    public String nowWifi;

    public List<ScanResult> scanResults;

    /**
     * False removes the lock column and shifts the name by a 17dp margin.
     */
    public boolean isShowEncryption = false;

    public ChooseWifiListener listener;

    public ChooseWifiPopWindowAdapter(Context context,List<ScanResult> scanResults){
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.scanResults = scanResults;
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_wifi_pop,parent,false);
        ViewHoler holder = new ViewHoler(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHoler holer, int position) {
        if(holer!=null){
            final ScanResult result = scanResults.get(position);
            final int encryption = getEncryption(result.capabilities);
            // Computed independently of encryption by Utils.isWifiOpen, and reported as the
            // click's last argument.
            final boolean isWifiEncrypt = !Utils.isWifiOpen(result);
            if(isShowEncryption){
                if(encryption>0){
                    holer.wifiType.setVisibility(View.VISIBLE);
                }else{
                    holer.wifiType.setVisibility(View.INVISIBLE);
                }
            }else{
                holer.wifiType.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holer.name.getLayoutParams();
                layoutParams.setMargins(Utils.dip2px(context, 17), 0, 0, 0);
                holer.name.setLayoutParams(layoutParams);
            }

            holer.name.setText(result.SSID);
            // Reset first because holders are recycled; without it, a row reused from the matching
            // network would keep its check mark.
            holer.chooseImg.setVisibility(View.INVISIBLE);
            if(nowWifi !=null && !nowWifi.equals("")) {
                if (result.SSID.equals(nowWifi)) {
                    holer.chooseImg.setVisibility(View.VISIBLE);
                }
            }
            // 信号强度图标
            int level = WifiManager.calculateSignalLevel(
                    result.level, 4);
            // Levels 3 and 4 share one drawable, and the case 4 group falls into default, which
            // only breaks.
            switch (level) {
                case 0:
                    holer.wifiStrength.setImageResource(R.drawable.wifi_strength_image_resource);
                    break;
                case 1:
                    holer.wifiStrength.setImageResource(R.drawable.wifi_strength_image_resource_44f);
                    break;
                case 2:
                    holer.wifiStrength.setImageResource(R.drawable.wifi_strength_image_resource_450);
                    break;
                case 3:
                case 4:
                    holer.wifiStrength.setImageResource(R.drawable.wifi_strength_image_resource_451);
                default:
                    break;
            }
            // Hides the divider below the final row only. No other row sets the divider visible
            // here, so its state elsewhere comes from the layout.
            if(position==scanResults.size()-1){
                holer.line.setVisibility(View.GONE);
            }
            holer.view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(listener!=null){
                        listener.wifiItemClick(result.SSID,encryption, Utils.is5GWifi(result.frequency),isWifiEncrypt);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Static, so holders keep no reference to the adapter; line is the row divider.
     */
    public static class ViewHoler extends RecyclerView.ViewHolder{
        public View view;
        public ImageView wifiType;
        public TextView name;
        public ImageView chooseImg;
        public ImageView wifiStrength;
        public View line;

        public ViewHoler(View view){
            super(view);
            this.view=view;
            wifiType = (ImageView) view.findViewById(R.id.wifi_type);
            name = (TextView) view.findViewById(R.id.name);
            chooseImg = (ImageView) view.findViewById(R.id.choose_img);
            wifiStrength = (ImageView) view.findViewById(R.id.wifi_strength);
            line = view.findViewById(R.id.line);
        }
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    public void setChooseWifiListener(ChooseWifiListener listener){
        this.listener = listener;
    }

    public interface ChooseWifiListener{
        public void wifiItemClick(String ssid,int encryption,boolean isSupport5G, boolean isEncrypted);
    }

    // 加密方式
    private int getEncryption(String capabilities) {
        // Same substring test as the main Wi-Fi list: WEP is checked before WPA, so 1 wins when
        // both appear, and a capabilities string with neither gives 0.
        if (capabilities.contains("WEP") || capabilities.contains("wep")) {
            return 1;
        } else if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
            return 2;
        }
        return 0;
    }

}
