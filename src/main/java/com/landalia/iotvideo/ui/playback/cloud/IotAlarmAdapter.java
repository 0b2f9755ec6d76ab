/*
 * Binds alarm events to list rows. Each row shows the event's start time, a fixed tag, an icon
 * pair and label chosen by alarm type, and a screenshot loaded from the event's image suffix.
 * playPosition marks the row being played, which gets the selected drawables and visible playing
 * indicators, while other rows get the plain variants.
 */
package com.landalia.iotvideo.ui.playback.cloud;

import com.quareza.R;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalia.global.MyApp;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.utils.Utils;

public class IotAlarmAdapter  extends BaseQuickAdapter<IotEventInfo.Info.AlarmInfo, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row is highlighted until setPlayPosition is called.
     */
    public int playPosition = -1;
    public int defaultTextWidth;
    public boolean firstIn = true;

    public IotAlarmAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * All rows are rebound, because both the previously highlighted row and the new one must
     * switch drawables.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        notifyDataSetChanged();

    }

    @Override
    public void convert(BaseViewHolder helper, IotEventInfo.Info.AlarmInfo item) {

        final TextView tvTime = helper.getView(R.id.tv_time);
        LinearLayout.LayoutParams tvTimeLayoutParams = (LinearLayout.LayoutParams) tvTime.getLayoutParams();

        // 35dp is converted to pixels so the time column keeps the same physical width on any
        // screen density.
        tvTimeLayoutParams.width = Utils.dip2px(mContext, 35);
        // startTime is in seconds; multiplying by 1000L makes a long, so 1,700,000,000 s becomes
        // 1,700,000,000,000 ms without int overflow.
        helper.setText(R.id.tv_time, Utils.ConvertTimeByLong2(item.startTime * 1000L));
        helper.setText(R.id.tv_tag, R.string.cloud_playback_emergency);
        // Compares against this holder's current adapter position, so a row is highlighted only if
        // its position equals the stored playPosition.
        boolean isCurrentIndex = playPosition == helper.getAdapterPosition();
        // With setGone, true makes the view visible and false makes it gone, so both indicators
        // appear only on the current row.
        helper.setGone(R.id.iv_playing, isCurrentIndex);
        helper.setGone(R.id.iv_item_bottom, isCurrentIndex);

        // Codes 3, 45, 54, 63, 100, 101 and 102 each set an icon and label, and any other code
        // falls to the default label; 45, 100 and the default share one icon pair, 3 and 101 share
        // another, 54 and 102 a third, and only 63 uses a different top image when selected.
        switch (item.alarmType) {
            case 3:
                helper.setImageResource(R.id.iv_item, isCurrentIndex ? R.drawable.playback_emergency_selected : R.drawable.playback_emergency);
                helper.setImageResource(R.id.iv_item_top, isCurrentIndex ? R.drawable.status_iv_image_resource : R.drawable.status_iv_image_resource_9ec);
                helper.setText(R.id.tv_file_name, R.string.alarm_type_emergency);
                break;
            case 45:
                helper.setImageResource(R.id.iv_item, isCurrentIndex ? R.drawable.playback_boxdetect_selected : R.drawable.playback_boxdetect);
                helper.setImageResource(R.id.iv_item_top, isCurrentIndex ? R.drawable.status_iv_image_resource : R.drawable.status_iv_image_resource_9ec);
                helper.setText(R.id.tv_file_name, R.string.event_type_45);
                break;
            case 54:
                helper.setImageResource(R.id.iv_item, isCurrentIndex ? R.drawable.playback_doorbell_selected : R.drawable.playback_doorbell);
                helper.setImageResource(R.id.iv_item_top, isCurrentIndex ? R.drawable.status_iv_image_resource : R.drawable.status_iv_image_resource_9ec);
                helper.setText(R.id.tv_file_name, R.string.event_type_doorbell);
                break;
            case 63:
                helper.setImageResource(R.id.iv_item, isCurrentIndex ? R.drawable.playback_bodydetect_selected : R.drawable.playback_bodydetect);
                helper.setImageResource(R.id.iv_item_top, isCurrentIndex ? R.drawable.status_iv_image_resource_9ed : R.drawable.status_iv_image_resource_9ec);
                helper.setText(R.id.tv_file_name, R.string.event_type_body);
                break;
            case 100:
                helper.setImageResource(R.id.iv_item, isCurrentIndex ? R.drawable.playback_boxdetect_selected : R.drawable.playback_boxdetect);
                helper.setImageResource(R.id.iv_item_top, isCurrentIndex ? R.drawable.status_iv_image_resource : R.drawable.status_iv_image_resource_9ec);
                helper.setText(R.id.tv_file_name, R.string.event_type_100);
                break;
            case 101:
                helper.setImageResource(R.id.iv_item, isCurrentIndex ? R.drawable.playback_emergency_selected : R.drawable.playback_emergency);
                helper.setImageResource(R.id.iv_item_top, isCurrentIndex ? R.drawable.status_iv_image_resource : R.drawable.status_iv_image_resource_9ec);
                helper.setText(R.id.tv_file_name, R.string.event_type_101);
                break;
            case 102:
                helper.setImageResource(R.id.iv_item, isCurrentIndex ? R.drawable.playback_doorbell_selected : R.drawable.playback_doorbell);
                helper.setImageResource(R.id.iv_item_top, isCurrentIndex ? R.drawable.status_iv_image_resource : R.drawable.status_iv_image_resource_9ec);
                helper.setText(R.id.tv_file_name, R.string.event_type_102);
                break;
            default:
                helper.setImageResource(R.id.iv_item, isCurrentIndex ? R.drawable.playback_boxdetect_selected : R.drawable.playback_boxdetect);
                helper.setImageResource(R.id.iv_item_top, isCurrentIndex ? R.drawable.status_iv_image_resource : R.drawable.status_iv_image_resource_9ec);
                helper.setText(R.id.tv_file_name, R.string.event_type_motion);
                break;
        }

        final ImageView imgScreenshot = helper.getView(R.id.iv_scrren_shot);
        // Both listener callbacks are empty, so a failed or finished load changes nothing else in
        // the row.
        ImageLoaderUtils.getInstance(MyApp.app).loadAlarmRecoder(item.imgUrlSuffix, imgScreenshot, 10, new ImageLoaderUtils.loadBitmapListner() {

            /**
             *
             * @Description:加载完成
             * @param url 图片url
             * @param iv 图片
             * @param bitmap 图片位图
             */
            @Override
            public void onComplete(String url, ImageView iv, Bitmap bitmap) {

            }

            @Override
            public void onError(String url, ImageView iv) {

            }
        });


    }
}
