/*
 * Shows a list of recording entries, each row giving the date, a start time or start-end range,
 * and an icon and label chosen by the entry's one-letter type code. The list can be passed to the
 * constructor or swapped with setList, after which loadData asks the list view to redraw. Rows are
 * recycled through a holder kept in each view's tag, and getLastItem gives the final entry or
 * null.
 */
package com.landalia.adapter;

import com.quareza.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.entity.RecordFileName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends BaseAdapter
{

    public Context context;
    /**
     * The constructor and setList replace this reference rather than copying the list, so changes
     * the caller makes to its list show up after loadData.
     */
    public List<RecordFileName> list = new ArrayList<RecordFileName>();
    public static Date startTime;

    public static void setStartTime(Date date)
    {
        startTime = date;
    }

    public List<RecordFileName> getList()
    {
        return list;
    }

    /**
     * Only swaps the reference; nothing redraws until loadData or another notify call.
     */
    public void setList(List<RecordFileName> list)
    {
        this.list = list;
    }

    public void loadData()
    {
        notifyDataSetChanged();
    }

    public class ViewHolder
    {
        public ImageView iv_alarm_type;
        public TextView tx_date;
        public TextView tx_time;
        public TextView tx_record_type;

        public ImageView getIv_alarm_type()
        {
            return iv_alarm_type;
        }

        public TextView getTx_date()
        {
            return tx_date;
        }

        public TextView getTx_record_type()
        {
            return tx_record_type;
        }

        public TextView getTx_time()
        {
            return tx_time;
        }

        public void setIv_alarm_type(ImageView iv_alarm_type)
        {
            this.iv_alarm_type = iv_alarm_type;
        }

        public void setTx_date(TextView tx_date)
        {
            this.tx_date = tx_date;
        }

        public void setTx_record_type(TextView tx_record_type)
        {
            this.tx_record_type = tx_record_type;
        }

        public void setTx_time(TextView tx_time)
        {
            this.tx_time = tx_time;
        }
    }

    public RecordAdapter(Context context, List<RecordFileName> list)
    {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Leaves context null; getView inflates from context, so it must be set before any row is
     * drawn.
     */
    public RecordAdapter()
    {
        super();
    }

    /**
     * Returns null when the list is empty, so callers must check before use.
     */
    public RecordFileName getLastItem()
    {
        if (list.size() > 0)
        {
            return list.get(list.size() - 1);
        }
        else
        {
            return null;
        }
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A new row looks up its four views once and keeps them in a holder through setTag; a
        // recycled row reads that holder back.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, null);
            holder = new ViewHolder();
            holder.setTx_time((TextView) convertView.findViewById(R.id.timeTextView));
            holder.setIv_alarm_type((ImageView) convertView.findViewById(R.id.thumImageView));
            holder.setTx_record_type((TextView) convertView.findViewById(R.id.txRecordType));
            holder.setTx_date((TextView) convertView.findViewById(R.id.month2DayTextView));
            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position out of range leaves the recycled view's old text and icon in place.
        if (position >= 0 && position < list.size())
        {
            RecordFileName record = list.get(position);
            holder.getTx_date().setText(record.getDate());
            // Example: a start time of 10:00 with an empty end time shows "10:00"; with an end
            // time of 10:05 it shows "10:00-10:05".
            if (TextUtils.isEmpty(record.geteTime()))
            {
                holder.getTx_time().setText(record.getTime());
            }
            else
            {
                holder.getTx_time().setText(record.getTime() + "-" + record.geteTime());
            }

            // A switch on a String throws NullPointerException if the type is null. A, M, S and V
            // each set their own icon and label; any other code changes neither, so a recycled row
            // keeps the previous entry's icon and label.
            switch (record.getRecordType())
            {
                case "A":
                    holder.getIv_alarm_type().setImageResource(R.drawable.video_alarm_record_icon);
                    holder.getTx_record_type().setText(R.string.txt_alarm_record);
                    break;
                case "M":
                    holder.getIv_alarm_type().setImageResource(R.drawable.video_manual_record_icon);
                    holder.getTx_record_type().setText(R.string.txt_manual_record);
                    break;
                case "S":

                    holder.getIv_alarm_type().setImageResource(R.drawable.video_snapshot_icon);
                    holder.getTx_record_type().setText(R.string.snapshot_manual);
                    break;
                case "V":
                    holder.getIv_alarm_type().setImageResource(R.drawable.video_card_recorded_icon);
                    holder.getTx_record_type().setText(R.string.card_record);
                    break;
                default:
                    break;
            }

        }
        return convertView;
    }

}
