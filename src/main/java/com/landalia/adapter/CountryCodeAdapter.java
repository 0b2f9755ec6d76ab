/*
 * Lists the countries allowed for phone registration, showing each one's dialling code and name
 * with a radio icon that marks the preselected country. The list comes from the CountryCodeList
 * singleton when the adapter is built, and the preselected bean is passed in by the caller. A tap
 * hands the tapped bean, rather than its position, to the optional listener and then reports the
 * click to analytics. The adapter never changes select itself, so moving the radio mark needs the
 * caller to replace select and refresh the adapter.
 */
package com.landalia.adapter;

import com.quareza.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.entity.CountryCode.CountryCodeBean;
import com.landalia.global.CountryCodeList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CountryCodeBean> list;
    /**
     * Must be non-null when rows are bound, since onBindViewHolder calls getCountry on it.
     */
    public CountryCodeBean select;
    public Context context;
    public onItemClickListener listener;

    public CountryCodeAdapter(Context context, CountryCodeBean select) {
        this.context = context;
        // The list is fetched once here, so later changes in CountryCodeList are seen only if the
        // singleton returns this same list object.
        list = CountryCodeList.getInstance().getSupportPhoneRegisterList();
        this.select = select;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final CountryCodeBean codeBean = list.get(position);
        mHolder.tx_countrycode.setText(codeBean.getCountryCode());
        mHolder.tx_country.setText(codeBean.getCountryName());
        // The tapped bean is captured per bind, so a recycled row always reports the country it
        // currently shows.
        mHolder.itemView.setOnClickListener(v -> {
            if(listener != null){
                listener.onItemClick(v, codeBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Matches by getCountry value, so a different bean instance for the same country still
        // shows as selected.
        if (select.getCountry().equals(codeBean.getCountry())) {
            mHolder.iv_radio.setImageResource(R.drawable.radio_pre);

        } else {
            mHolder.iv_radio.setImageResource(R.drawable.radio_nor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are not applied and
        // RecyclerView gives it default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_country_code, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public void setOnItemClickListener(onItemClickListener listener){
        this.listener = listener;
    }

    public interface onItemClickListener{
        void onItemClick(View view, CountryCodeBean codeBean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tx_country;
        public TextView tx_countrycode;
        public ImageView iv_radio;
        /**
         * Holds the same view that the base class stores in its own itemView field.
         */
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_radio = itemView.findViewById(R.id.iv_radio);
            tx_countrycode = itemView.findViewById(R.id.tx_countrycode);
            tx_country = itemView.findViewById(R.id.tx_country);
        }
    }

}
