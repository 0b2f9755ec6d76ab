/*
 * Builds a dialog that lists the supported countries through SupportCountryAdapter in a vertical
 * RecyclerView and closes when the tx_know text is tapped. Only the single-argument constructor
 * stores context and builds the content; the themed constructor does neither.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.adapter.SupportCountryAdapter;
import com.landalia.global.CountryCodeList;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SupportCountryDialog extends BaseDialog {
    public Context context;
    public TextView tx_know;
    public RecyclerView recyclerView;
    public SupportCountryAdapter adapter;
    public SupportCountryDialog(@NonNull Context context) {
        super(context, R.style.specialDialog);
        this.context = context;
        init();
    }

    public SupportCountryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_support_country,null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new SupportCountryAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // With more than six entries in the phone-registration support list, the list is fixed at
        // 240dp tall so it scrolls inside the dialog. With six or fewer entries it keeps the
        // height set in the layout.
        if (CountryCodeList.getInstance().getSupportPhoneRegisterList().size() > 6){
            recyclerView.getLayoutParams().height = Utils.dip2px(context,240);
        }
        tx_know = view.findViewById(R.id.tx_know);
        tx_know.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is dismissed first, and only then is the click reported to
                // SensorsDataAutoTrackHelper.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
