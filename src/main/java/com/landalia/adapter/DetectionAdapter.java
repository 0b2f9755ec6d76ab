/*
 * Lists alarm time slots, each with its formatted alarm time, a thumbnail and a type-specific icon
 * and label. When value-added service is marked unavailable, the adapter instead shows a single
 * placeholder row. Tapping a row stores it as currentSlot, passes its alarm time to the listener
 * and rebinds every row, so only the matching slot is drawn highlighted. setClickable(true) blocks
 * that selection, and on Xiaomi phones the time text width is pinned to a width measured once.
 */
package com.landalia.adapter;

import com.quareza.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.utils.Utils;
import com.landalia.widget.RoundImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.hdl.ruler.bean.TimeSlot;

import java.util.List;

public class DetectionAdapter extends RecyclerView.Adapter<DetectionAdapter.BaseViewHolder> {

    public static final String TAG = "DetectionAdapter";

    /**
     * getItemViewType returns one of these from vasAvaiable, and onCreateViewHolder picks the
     * holder class from it.
     */
    public static final int TYPE_VAS_NORMAL = 1, TYPE_VAS_INAVAIABLE = 0;
    public Context context;
    public List<TimeSlot> list;
    /**
     * recordPrepare makes taps do nothing but tracking. firstIn stays true until a nonzero
     * time-text width has been measured.
     */
    public boolean recordPrepare, firstIn;

    public boolean vasAvaiable = true;
    /**
     * Zero means not measured yet, in which case the time text width is left as it is.
     */
    public int defaultTextWidth;
    /**
     * Static, so setting a listener on any instance replaces it for all instances.
     */
    public static OnDetectionItemClickListener listener;
    /**
     * The highlighted slot, matched with equals; updateTimeSlotItem clears it.
     */
    public TimeSlot currentSlot;

    public interface OnDetectionItemClickListener {
        void onDetectionClick(String time);
    }


    @Override
    public int getItemCount() {
        // In the unavailable state there is exactly one placeholder row, even when the list is
        // empty.
        return vasAvaiable ? list.size() : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the list never mixes real rows with the
        // placeholder.
        return vasAvaiable ? TYPE_VAS_NORMAL : TYPE_VAS_INAVAIABLE;
    }

    public void setClickable(boolean clickable) {
        // Passing true stops taps from changing the selection or calling the listener.
        this.recordPrepare = clickable;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolder1 extends BaseViewHolder {
        public View rootView;
        public TextView detection_time_tv;
        public ImageView detection_desc_iv;
        public TextView detection_desc_tv;
        public RoundImageView iv_alarm_pictrue;
        public ImageView detection_logo;

        public ImageView bg_iv;
        public LinearLayout header_play_ll;

        public ViewHolder1(View itemView) {
            super(itemView);
            rootView = itemView;
            detection_time_tv = itemView.findViewById(R.id.detection_time_tv);
            detection_desc_tv = itemView.findViewById(R.id.detection_desc_tv);
            detection_logo = itemView.findViewById(R.id.detection_logo);
            detection_desc_iv = itemView.findViewById(R.id.detection_desc_iv);
            iv_alarm_pictrue = itemView.findViewById(R.id.iv_alarm_pictrue);
            bg_iv = itemView.findViewById(R.id.bg_iv);
            header_play_ll = itemView.findViewById(R.id.header_play_ll);
        }
    }

    public void setOnDetectionItemClickListener(OnDetectionItemClickListener clickListener) {
        listener = clickListener;
    }

    public static class ViewHolder2 extends BaseViewHolder {

        public ViewHolder2(View itemView) {
            super(itemView);
        }
    }

    public DetectionAdapter(Context context, List<TimeSlot> list) {
        vasAvaiable = true;
        firstIn = true;
        this.context = context;
        this.list = list;
    }

    public void setVasAvaiable(boolean avaiable) {
        vasAvaiable = avaiable;
        // A full refresh is needed because both the item count and the view type change with this
        // flag.
        notifyDataSetChanged();
    }


    public void updateTimeSlotItem() {
        currentSlot = null;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Placeholder rows from ViewHolder2 need no binding.
        if (holder instanceof ViewHolder1) {
            ViewHolder1 h1 = (ViewHolder1) holder;

            final TimeSlot t = list.get(position);
            // The alarm time is held as a string of a long, so a non-numeric value makes parseLong
            // throw.
            h1.detection_time_tv.setText(Utils.ConvertTimeByLong2(Long.parseLong(t.getAlarmTime())));

            //由于针对小米云检有时间文本重叠问题，需要动态调节TextView的宽度
            //如果是小米手机
            if (Utils.isXiaoMi()) {
                // A freshly inflated view is not measured yet and reports width 0, so measuring is
                // retried on later binds until a nonzero width appears; a measured 120 gives a
                // stored width of 123.
                if (firstIn) {
                    //最先加载的控件在不会与其他控件重叠的情况下应该是最窄状态，由此检测的宽度可以作为
                    //时间文本标准宽度
                    int textWith = h1.detection_time_tv.getMeasuredWidth();
                    if (textWith != 0) {
                        //检测的宽度与展示的宽度差3px
                        defaultTextWidth = textWith + 3;
                        firstIn = false;
                    }
                }

                //获得当前控件的属性实例
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) h1.detection_time_tv.getLayoutParams();

                if (defaultTextWidth != 0) {
                    params.width = defaultTextWidth;
                }
            }

            // Both callbacks are empty; the loader shows the default drawable and nothing else
            // reacts to the result.
            ImageLoaderUtils.getInstance(context).loadWithDefaultImage(R.drawable.ic_default_loading, t.getPicturePath(), h1.iv_alarm_pictrue, 10, new ImageLoaderUtils.loadBitmapListner() {
                @Override
                public void onError(String uri, ImageView view) {
                }

                @Override
                public void onComplete(String uri, ImageView view, Bitmap loadedImage) {
                }
            });


            // Body detection and PIR share one look. Other types leave the logo, icon and label as
            // last bound on this recycled holder.
            switch (t.getVideoType()) {
                case VIDEO_BODYDETECT:
                case VIDEO_PIR:
                    h1.detection_logo.setImageResource(R.drawable.ring_select_bg);
                    h1.detection_desc_iv.setImageResource(R.drawable.pir_bg);
                    h1.detection_desc_tv.setText(context.getResources().getString(R.string.pir));
                    break;

                case VIDEO_MD:
                    h1.detection_logo.setImageResource(R.drawable.md_select_bg);
                    h1.detection_desc_iv.setImageResource(R.drawable.md_bg);
                    h1.detection_desc_tv.setText(context.getResources().getString(R.string.motion_detection));
                    break;

                case VIDEO_FORCE:
                    h1.detection_logo.setImageResource(R.drawable.md_select_bg);
                    h1.detection_desc_iv.setImageResource(R.drawable.force_bg);
                    h1.detection_desc_tv.setText(context.getResources().getString(R.string.vibration_detection));
                    break;

                case VIDEO_DOORBELL:
                    h1.detection_logo.setImageResource(R.drawable.md_select_bg);
                    h1.detection_desc_iv.setImageResource(R.drawable.door_bell_bg);
                    h1.detection_desc_tv.setText(context.getResources().getString(R.string.android_doorbell));
                    break;

                default:
                    break;
            }

            h1.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // While recordPrepare is true the tap is only tracked, and the selection stays
                    // as it is.
                    if (recordPrepare) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Selection changes only when a listener is set. The full refresh rebinds the
                    // previously highlighted row so its highlight is removed.
                    if (listener != null) {
                        currentSlot = t;
                        listener.onDetectionClick(t.getAlarmTime());
                        DetectionAdapter.this.notifyDataSetChanged();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Only the selected row keeps the logo set by the type switch; the else branch
            // replaces it with the play button drawable.
            if ((currentSlot != null) && currentSlot.equals(t)) {
                h1.detection_desc_iv.setSelected(true);
                h1.detection_desc_tv.setSelected(true);
                h1.detection_desc_tv.setTypeface(null, Typeface.BOLD);
                h1.bg_iv.setVisibility(View.VISIBLE);
                h1.header_play_ll.setVisibility(View.VISIBLE);
            } else {
                h1.detection_logo.setImageResource(R.drawable.ic_play_btn_sel);
                h1.detection_desc_tv.setTypeface(null, Typeface.NORMAL);
                h1.detection_desc_iv.setSelected(false);
                h1.detection_desc_tv.setSelected(false);
                h1.bg_iv.setVisibility(View.GONE);
                h1.header_play_ll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than the unavailable one gets the normal detection row.
        return viewType != TYPE_VAS_INAVAIABLE ? new ViewHolder1(LayoutInflater.from(context).inflate(R.layout.item_detection_list_layout, parent, false)) : new ViewHolder2(LayoutInflater.from(context).inflate(R.layout.item_cloud_disable_layout, parent, false));
    }
}
