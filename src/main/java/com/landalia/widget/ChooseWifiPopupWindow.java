/*
 * Full-width popup window that lists Wi-Fi scan results through ChooseWifiPopWindowAdapter, with
 * room for at most four 45 dp rows. init sizes both the window and its inflated root view to that
 * height, then attaches the adapter. The setContentView override measures the view before handing
 * it to PopupWindow.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.netconfig.NetUtils2;

import com.landalia.adapter.ChooseWifiPopWindowAdapter;
import com.landalia.global.MyApp;

import java.util.List;

public class ChooseWifiPopupWindow extends PopupWindow {
    public Context context;
    public List<ScanResult> scanResults;
    public ChooseWifiPopWindowAdapter adapter;

    public ChooseWifiPopupWindow(Context context, List<ScanResult> scanResults) {
        this.context = context;
        this.scanResults = scanResults;
        init();
    }

    public RecyclerView recyclerView;
    /**
     * Field initializers run before the constructor body, so this value is ready when init uses
     * it; 45 dp is converted to pixels with the application context.
     */
    public int itemHight = NetUtils2.dpToPx(MyApp.app, 45);
    public float mShowAlpha = 0.88F;


    private void init() {
        // Height is itemHight times the smaller of the list size and 4: 2 results give 90 dp, 6
        // results give 180 dp, and an empty list gives a height of 0.
        if (scanResults.size() <= 4) {
            setHeight(itemHight * scanResults.size());
        } else {
            setHeight(itemHight * 4);
        }


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        View view = View.inflate(context, R.layout.pop_wifi_list, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.pop_wifi_list_rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The root view gets the same height so its layout matches the window.
        if (scanResults.size() <= 4) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHight * scanResults.size());
            view.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHight * 4);
            view.setLayoutParams(params);
        }

        adapter = new ChooseWifiPopWindowAdapter(context, scanResults);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setContentView(View view) {
        if (view != null) {
            // Measures with unconstrained specs so the view has measured sizes before the popup
            // takes it; a null view is ignored and the existing content stays.
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(width, height);
            super.setContentView(view);
        }
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
