/*
 * RecyclerView adapter for a device's guard plans, whose rows are built in code by ViewHolder.
 * onBindViewHolder fills a row through showView and wires its switch, tap and long press to one
 * OnItemClickListener. The adapter keeps the caller's list, so the caller changes that list and
 * notifies the adapter. Positions passed to the listener are read at click time, not at bind time.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.entity.GuardPlanScheduleInfo;
import com.landalia.widget.BaseDialog;
import com.landalia.widget.SwitchView;
import com.quareza.R;

import java.util.List;
import java.util.Locale;

/**
 * The guard plans of a device: each row shows the time (HH:mm), the mode (1 alarm, 2 no alarm)
 * and an on/off switch. The switch, a tap and a long press on the row go to the listener.
 */
public class GuardPlanAdapter extends RecyclerView.Adapter<GuardPlanAdapter.ViewHolder> {
    public Context context;
    public List<GuardPlanScheduleInfo> arrays;
    public OnItemClickListener listener;

    public GuardPlanAdapter(Context context, List<GuardPlanScheduleInfo> arrays) {
        this.context = context;
        this.arrays = arrays;
    }

    /**
     * Until this is called the listener is null, and taps are ignored.
     */
    public void setOnItemClickLinstener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return arrays.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored: every row is the same layout built in code.
        return new ViewHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        showView(holder, arrays.get(position));
        // Listeners are set again on every bind. getAdapterPosition is read at click time, so a
        // moved row reports its new index. During a removal or a full refresh it can report -1
        // (NO_POSITION).
        holder.switchView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(holder, v, holder.getAdapterPosition());
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) listener.onLongClick(v, holder.getAdapterPosition());
            // Returning true consumes the long press, so the row's plain click does not also fire.
            return true;
        });
    }

    /** Fills the row with the plan's time, mode and switch state. */
    public void showView(ViewHolder holder, GuardPlanScheduleInfo info) {
        holder.tv_time.setText(String.format(Locale.US, "%02d:%02d", info.getHour(), info.getMin()));
        // Only GUARD_PLAN_MODE_HOME shows no_alarm; any other mode shows alarm.
        holder.tv_mode.setText(info.getGuardPlanMode() == GuardPlanScheduleInfo.GUARD_PLAN_MODE_HOME ? R.string.no_alarm : R.string.alarm);
        // Only SCHEDULE_EN_ON turns the switch on; any other value shows it off.
        holder.switchView.setModeStatde(info.getScheduleEN() == GuardPlanScheduleInfo.SCHEDULE_EN_ON ? SwitchView.State_on : SwitchView.State_off);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time, tv_mode;
        public SwitchView switchView;

        public ViewHolder(Context context) {
            // itemView is the LinearLayout passed here, so the cast on the next line always holds.
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = BaseDialog.dp(context, 16);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            tv_time = new TextView(context);
            tv_time.setTextSize(20);
            tv_time.setTextColor(0xff333333);
            tv_mode = new TextView(context);
            tv_mode.setTextColor(0xff999999);
            texts.addView(tv_time);
            texts.addView(tv_mode);
            // Width 0 with weight 1 lets the text column take all the space the 50 x 30 dp switch
            // leaves.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            switchView = new SwitchView(context);
            row.addView(switchView, new LinearLayout.LayoutParams(BaseDialog.dp(context, 50), BaseDialog.dp(context, 30)));
        }
    }

    public interface OnItemClickListener {
        void onClick(ViewHolder holder, android.view.View view, int position);

        void onItemClick(int position);

        void onLongClick(android.view.View view, int position);
    }
}
