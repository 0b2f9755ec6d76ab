/*
 * Shows the country codes supported for phone registration in a RecyclerView, taking the list from
 * the CountryCodeList singleton once, at construction. Each row inflates item_support_country and
 * shows the code beside the country name, and rows have no click handling.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.entity.CountryCode;
import com.landalia.global.CountryCodeList;
import com.quareza.R;

import java.util.List;

public class SupportCountryAdapter extends RecyclerView.Adapter<SupportCountryAdapter.ViewHolder> {
    public List<CountryCode.CountryCodeBean> list;
    public Context context;


    public SupportCountryAdapter(Context context) {
        this.context = context;
        // The list is fetched only here, so the row count follows whatever this list holds, and
        // any later change to it needs a notify call from the owner before it is shown.
        list = CountryCodeList.getInstance().getSupportPhoneRegisterList();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CountryCode.CountryCodeBean countryCodeBean = list.get(position);
        holder.tx_countrycode.setText(countryCodeBean.getCountryCode());
        holder.tx_country.setText(countryCodeBean.getCountryName());
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row use the parent's layout params
        // without the view being added twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_support_country, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tx_countrycode;
        public TextView tx_country;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tx_countrycode = itemView.findViewById(R.id.tx_countrycode);
            tx_country = itemView.findViewById(R.id.tx_country);
        }
    }



}
