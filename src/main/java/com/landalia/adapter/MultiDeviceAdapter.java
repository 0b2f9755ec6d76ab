/*
 * Shows a list of devices and lets the user tick them, keeping the ticked rows' contact ids in
 * selectedList in the order they were picked. The constructor fills that list from each item's
 * flags. Each row's click handler toggles its item and reports the new list to the listener. It
 * then works out again which rows are dimmed: at four or more ticks every unticked row is dimmed
 * and made unclickable, and below four they are undimmed again. The checked and dimmed state lives
 * in the DeviceItem objects, so getView only mirrors it, and notifyDataSetChanged redraws all rows
 * after each click.
 */
package com.landalia.adapter;

import com.quareza.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.landalia.entity.DeviceItem;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MultiDeviceAdapter extends BaseAdapter
{
    public Context context;
    /**
     * Rows and their checked and dimmed flags; the adapter changes these DeviceItem objects in
     * place and keeps the reference it was given, so the caller's list sees every change.
     */
    public List<DeviceItem> list;
    // 用于存储选中device的id
    public ArrayList<String> selectedList;

    // 为true时，取消选择不会恢复第一个已选设备的透明状态
    public boolean alpha = false;
    public static final String TAG = "MultiDeviceAdapter";

    /**
     * isAlpha picks how selectedList is filled and is stored inverted in alpha. When false, only
     * the first item already flagged dimmed is added; that row is drawn unclickable and is never
     * undimmed in this mode, so its id stays at index 0. When true, every checked item is added in
     * list order, and if there are four or more the rest are dimmed so no further row can be
     * ticked.
     */
    public MultiDeviceAdapter(Context context, List<DeviceItem> list, boolean isAlpha)
    {
        this.context = context;
        this.list = list;
        this.selectedList = new ArrayList<>();
        this.alpha = !isAlpha;
        if (!isAlpha)
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).isAlpha())
                {
                    selectedList.add(list.get(i).getContent().contactId);
                    break;
                }
            }
        }
        else
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).isChecked())
                {
                    selectedList.add(list.get(i).getContent().contactId);
                }
            }
            if (selectedList.size() >= 4)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    if (!list.get(i).isChecked())
                    {
                        list.get(i).setAlpha(true);
                    }
                }
            }
        }
    }

    public interface OnDataChangedListener
    {
        void onDataChanged(ArrayList<String> selectedList);
    }

    /**
     * Optional; while it is null, clicks still update the selection and dimming but report
     * nothing.
     */
    public OnDataChangedListener listener;

    public void setOnDataChangedListener(OnDataChangedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int i)
    {
        return list.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        ViewHolder holder = null;
        // Rows are inflated without a parent; the holder stores itself as the view's tag, so a
        // recycled view skips the findViewById calls.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.selector_relative, null);
            holder = new ViewHolder(convertView);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置contactName
        Utils.setTextWithLimit(holder.textView, list.get(position).getContent().contactName, 12);
        // 设置checkBox状态
        holder.checkBox.setChecked(list.get(position).isChecked());
        // A dimmed row gets half opacity and is made unclickable; a new listener is set only on
        // rows that are not dimmed, and setOnClickListener makes those clickable again.
        if (list.get(position).isAlpha())
        {
            holder.convertView.setAlpha(0.5f);
            holder.convertView.setClickable(false);
        }
        else
        {
            holder.convertView.setAlpha(1f);
            // The listener captures this bind's position; a recycled view gets a new listener on
            // its next bind, so the index always matches the row shown.
            holder.convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    if (list.get(position).isChecked())
                    {
                        list.get(position).setChecked(false);
                        // remove(Object) drops the id by equality rather than by index, because
                        // contactId is a String.
                        selectedList.remove(list.get(position).getContent().contactId);
                    }
                    else
                    {
                        list.get(position).setChecked(true);
                        selectedList.add(list.get(position).getContent().contactId);
                    }
                    // The listener gets the live list, not a copy, and it is called before the
                    // dimming is worked out again.
                    if (listener != null)
                    {
                        listener.onDataChanged(selectedList);
                    }
                    // Example: with three ids selected, ticking a fourth makes the size 4, so
                    // every unticked row is dimmed; unticking one gives size 3, and the else
                    // branch undims them.
                    if (selectedList.size() >= 4)
                    {
                        for (int i = 0; i < list.size(); i++)
                        {
                            if (!list.get(i).isChecked())
                            {
                                list.get(i).setAlpha(true);
                            }
                        }
                    }
                    else
                    {
                        for (int i = 0; i < list.size(); i++)
                        {
                            // In alpha mode the id at index 0 is normally the device added by the
                            // constructor, or otherwise the earliest pick still selected; that
                            // row's dimmed flag is left as it is.
                            if (alpha && !selectedList.isEmpty())
                            {
                                // With no selection left there is no first device to keep
                                // dimmed, so every row is undimmed instead.
                                if (!list.get(i).getContent().contactId.equals(selectedList.get(0)))
                                {
                                    list.get(i).setAlpha(false);
                                }
                            }
                            else
                            {
                                list.get(i).setAlpha(false);
                            }
                        }
                    }
                    // Every row is redrawn because any row's dimming may have changed, not only
                    // the clicked one.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return convertView;
    }

    public static class ViewHolder
    {
        public View convertView;
        public TextView textView;
        public CheckBox checkBox;

        public ViewHolder(View convertView)
        {
            this.convertView = convertView;
            this.textView = (TextView) convertView.findViewById(R.id.tv_checked_name);
            this.checkBox = (CheckBox) this.convertView.findViewById(R.id.cb_item);
            this.convertView.setTag(this);
        }
    }
}
