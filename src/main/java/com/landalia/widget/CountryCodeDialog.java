/*
 * Shows the country code list in a RecyclerView backed by CountryCodeAdapter, which receives the
 * currently selected entry. When the supported phone-register list holds more than 8 entries, the
 * window gets a fixed width and a 404dp height, so the list scrolls inside it instead of growing.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.adapter.CountryCodeAdapter;
import com.landalia.entity.CountryCode;
import com.landalia.global.CountryCodeList;
import com.landalia.utils.Utils;
import com.quareza.R;

import java.util.List;

public class CountryCodeDialog extends Dialog {


    public Context context;
    public RecyclerView recyclerView;
    public CountryCodeAdapter adapter;
    public CountryCode.CountryCodeBean select;
    public CountryCodeAdapter.onItemClickListener listener;


    /**
     * Only this constructor runs init, so the adapter that setOnItemClickListener relies on exists
     * only for dialogs built this way.
     */
    public CountryCodeDialog(@NonNull Context context, CountryCode.CountryCodeBean select) {
        super(context, R.style.CustomnewInputDialog);
        this.context = context;
        this.listener = listener;
        this.select = select;
        init();
    }

    public CountryCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_country_code, null);
        setContentView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_country_code);
        adapter = new CountryCodeAdapter(context, select);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        List<CountryCode.CountryCodeBean> supportPhoneRegisterList = CountryCodeList.getInstance().getSupportPhoneRegisterList();
        // With 8 or fewer entries the window keeps the size given by its theme. Example: 12
        // entries gives a window 404dp tall.
        if (supportPhoneRegisterList.size() > 8) {
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = (int) context.getResources().getDimension(R.dimen.country_code_dialog_width);
            params.height = Utils.dip2px(context, 404);
            dialogWindow.setAttributes(params);
        }
    }


    /**
     * Call after construction; the listener is handed to the adapter, which performs the item
     * clicks.
     */
    public void setOnItemClickListener(CountryCodeAdapter.onItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        adapter.setOnItemClickListener(onItemClickListener);
    }


}
