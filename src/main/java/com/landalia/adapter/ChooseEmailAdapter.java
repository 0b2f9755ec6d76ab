/*
 * Lists a fixed set of mail providers for the user to choose from, with an optional last row for
 * entering another address by hand. emails, smtp and drawbleId are parallel arrays read by the
 * same position, so a row's icon, domain and SMTP host always belong together. When
 * isSupportManual is true, one extra row is added after the providers. Tapping a provider passes
 * its domain suffix and SMTP string to the listener, and the extra row calls onOtherEmailClick.
 * The setter does not notify the adapter, so the flag takes effect only when the RecyclerView
 * rebinds its rows.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChooseEmailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The index ties each entry to smtp and drawbleId, so all three arrays must keep the same
     * length and order.
     */
    public String[] emails = {"@qq.com", "@yahoo.com", "@gmail.com", "@hotmail.com", "@163.com", "@sina.com"};
    /**
     * One entry may hold several comma-separated hosts; the listener gets the string unchanged.
     */
    public String[] smtp = {"smtp.qq.com", "smtp.mail.yahoo.com", "173.194.193.108,173.194.67.108,smtp.gmail.com",
            "smtp.live.com",
            "smtp.163.com",
            "smtp.sina.com.cn"};

    public int[] drawbleId = {R.drawable.qq_mail, R.drawable.yahoo_mail, R.drawable.gmail_mail, R.drawable.hot_mail, R.drawable.neteast_mail, R.drawable.sinna_mailicon};
    public boolean isSupportManual;
    public onItemClickListener listener;

    public ChooseEmailAdapter(Context context) {
        this.context = context;


    }

    @Override
    public int getItemCount() {
        // The extra row sits at index emails.length; with the six providers that gives 7 rows, the
        // last one being the manual row.
        if (isSupportManual) {
            return emails.length + 1;
        }
        return emails.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // position can only equal emails.length when isSupportManual is true, because otherwise
        // getItemCount stops one short of it.
        if ((position) == emails.length) {
            viewHolder.iv_email.setVisibility(View.GONE);
            viewHolder.tx_other_email.setVisibility(View.VISIBLE);

        } else {
            // Both views have their visibility set on every bind, so a recycled holder that last
            // showed the manual row shows its icon again.
            viewHolder.tx_other_email.setVisibility(View.GONE);
            viewHolder.iv_email.setImageResource(drawbleId[position]);
            viewHolder.iv_email.setVisibility(View.VISIBLE);
        }

        // The position is captured when the row is bound, and the listener is set again on each
        // bind, replacing the one from the holder's earlier row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if ((position) == emails.length) {
                    listener.onOtherEmailClick();
                } else {
                    listener.onChooseEmailClick(emails[position], smtp[position]);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // There is only one view type, so viewType is not read and every holder uses the same
        // layout.
        View view = LayoutInflater.from(context).inflate(com.landalia.R.layout.email_choose_item, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_email;

        public TextView tx_other_email;

        public View itemView;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;
            iv_email = view.findViewById(com.landalia.R.id.iv_email);

            tx_other_email = view.findViewById(com.landalia.R.id.tx_other_email);

        }
    }

    public void setisSupportManual(boolean isSupportManual) {
        this.isSupportManual = isSupportManual;
    }

    public void setonItemClickListener(onItemClickListener listener) {

        this.listener = listener;

    }

    public interface onItemClickListener {
        void onChooseEmailClick(String email, String smtp);

        void onOtherEmailClick();
    }
}
