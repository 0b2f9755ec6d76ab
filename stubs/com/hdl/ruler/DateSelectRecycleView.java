// Stand-in for the com.hdl time-ruler library (not served): DateSelectRecycleView, a horizontal strip of day
// labels (six across); tapping a day selects it and reports its position. setDateList/onListChanged take the
// list size marker the callers pass (today's position + 2, the list ends with two blank labels).
package com.hdl.ruler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hdl.ruler.bean.OnDateItemChangedListener;

import java.util.ArrayList;
import java.util.List;

public class DateSelectRecycleView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final DateSelectAdapter adapter = new DateSelectAdapter();
    private OnDateItemChangedListener listener;
    private boolean dateType;

    public DateSelectRecycleView(Context context) {
        this(context, null);
    }

    public DateSelectRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public LinearLayoutManager getLayoutMananger() {
        return layoutManager;
    }

    public DateSelectAdapter getDateSelectAdapter() {
        return adapter;
    }

    public void setOnDateItemChangedListener(OnDateItemChangedListener listener) {
        this.listener = listener;
    }

    /** The strip's style flag; this stand-in draws one style. */
    public void setDateType(boolean dateType) {
        this.dateType = dateType;
    }

    public void setDateList(List<String> dates, int count) {
        adapter.dates = dates == null ? new ArrayList<String>() : dates;
        onListChanged(count);
    }

    /** Selects the day at count - 2 (today) and scrolls it into view. */
    public void onListChanged(int count) {
        int position = Math.max(0, count - 2);
        adapter.setSelectPosition(position);
        layoutManager.scrollToPositionWithOffset(Math.max(0, position - 3), 0);
    }

    public class DateSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> dates = new ArrayList<>();
        private int selectPosition;

        public int getSelectPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            int width = parent.getWidth() > 0 ? parent.getWidth() / 6 : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            String date = dates.get(position);
            boolean selected = position == selectPosition;
            view.setText(date);
            view.setTextColor(selected ? 0xFF1E9FFF : Color.GRAY);
            view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            view.setOnClickListener(TextUtils.isEmpty(date) ? null : v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos != selectPosition) {
                    setSelectPosition(pos);
                    if (listener != null) {
                        listener.onDateItemChanged(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }
    }
}
