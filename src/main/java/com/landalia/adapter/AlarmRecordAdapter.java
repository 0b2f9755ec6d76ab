/*
 * Shows a list of alarm records as list rows of three kinds: a header row at position 0, one row
 * per record, and a footer row after the last record. getView reuses rows through the holder kept
 * in each row's tag. It fills record rows with the time, thumbnail, type label and icons picked by
 * setAlarmMsg, and it highlights the row equal to currentSelectRecord. Choose mode, switched by
 * showChooseView, sends taps into selectList instead of to the listener, and showSelectAll fills
 * or empties that list. setList, setSelected, updateHeader and clearSelectList do not redraw, so
 * callers follow them with updateData.
 */
package com.landalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.AlarmRecord;
import com.landalia.global.FList;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.Utils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.quareza.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmRecordAdapter extends BaseAdapter {

    public static final String TAG = "AlarmRecordAdapter";

    public Context mContext;

    /**
     * The record at list index i is shown at adapter position i + 1, because position 0 is the
     * header. The field holds the caller's list object itself, so changes the caller makes appear
     * on the next redraw.
     */
    public List<AlarmRecord> list;
    /**
     * 当前选中的记录
     */
    public AlarmRecord currentSelectRecord;

    /**
     * When true, rows show the check mark and taps toggle membership in selectList. Long presses
     * are not handled (onLongClick returns false), and the footer gets the larger bottom margin.
     */
    public boolean chooseVisible;

    /**
     * Holds the records picked in choose mode. contains and remove work through AlarmRecord
     * equality. getSelectList hands out this same list object, so changes made through it change
     * which check marks getView draws.
     */
    public List<AlarmRecord> selectList = new ArrayList<>();

    /**
     * getViewTypeCount returns 3, so the list keeps a separate pool of recycled rows for each
     * type. getView casts each recycled row's tag by type and relies on that separation.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    // 小米设备上时间文本的固定宽度，为0时使用原有宽度
    public int defaultTextWidth;
    /**
     * Stays true until a record row reports a nonzero measured width for its time text.
     * defaultTextWidth is then set once and never measured again.
     */
    public boolean firstIn = true;

    /**
     * Does not redraw, so check marks already on screen keep their look until the next
     * notifyDataSetChanged.
     */
    public void clearSelectList(){
        selectList.clear();
    }

    public AlarmRecordAdapter(Context mContext, List<AlarmRecord> alarmRecords) {
        this.mContext = mContext;
        this.list = alarmRecords;
    }
    /**
     * Tag for header rows. The view field is never assigned here: the header layout is inflated
     * and shown unchanged.
     */
    public class HeaderHolder{
        public View view;
    }
    /**
     * Holds the footer's text row and loading row. getView picks which of the two is visible from
     * showNormal and showLoading.
     */
    public class FooterHolder{

        public RelativeLayout footer_loading;
        public TextView bottom_tv;
        public LinearLayout footer_ll;


    }
    /**
     * Caches the child views of one record row, so a recycled row is refilled without
     * findViewById. Every field is assigned once, when the row is inflated.
     */
    public class ViewHolder {

        public ImageView bg_iv;
        public LinearLayout item_ll;
        public ImageView header_iv;
        public TextView header_tv;
        public ImageView img_choose;
        public ImageView play_icon_iv;
        public ImageView iv_alarm_pictrue;
        public TextView tx_date;

        public TextView allarmTime;
        public TextView allarmType;
        public ImageView status_iv;
        public ImageView alarmIv;

        public ImageView getBg_iv() {
            return bg_iv;
        }

        public void setBg_iv(ImageView bg_iv) {
            this.bg_iv = bg_iv;
        }

        public TextView getHeader_tv() {
            return header_tv;
        }

        public void setHeader_tv(TextView header_tv) {
            this.header_tv = header_tv;
        }

        public ImageView getHeader_iv() {
            return header_iv;
        }

        public void setHeader_iv(ImageView header_iv) {
            this.header_iv = header_iv;
        }

        public LinearLayout getItemLl() {
            return item_ll;
        }


        public void setItemLl(LinearLayout item_ll) {
            this.item_ll = item_ll;
        }



        public void setIv_alarm_pictrue(ImageView iv_alarm_pictrue) {
            this.iv_alarm_pictrue = iv_alarm_pictrue;
        }
        public ImageView getIv_alarm_pictrue() {
            return iv_alarm_pictrue;
        }

        public ImageView getImg_choose() {
            return img_choose;
        }

        public void setImg_choose(ImageView img_choose) {
            this.img_choose = img_choose;
        }



        public TextView getAllarmTime() {
            return allarmTime;
        }

        public void setAllarmTime(TextView allarmTime) {
            this.allarmTime = allarmTime;
        }

        public TextView getAllarmType() {
            return allarmType;
        }

        public void setAllarmType(TextView allarmType) {
            this.allarmType = allarmType;
        }

        public ImageView getAlarmIv() {
            return alarmIv;
        }

        public void setAlarmIv(ImageView alarmIv) {
            this.alarmIv = alarmIv;
        }



        public ImageView getStatus_iv() {
            return status_iv;
        }

        public void setStatus_iv(ImageView status_iv) {
            this.status_iv = status_iv;
        }

        public ImageView getPlay_icon_iv() {
            return play_icon_iv;
        }

        public void setPlay_icon_iv(ImageView play_icon_iv) {
            this.play_icon_iv = play_icon_iv;
        }
    }

    /**
     * Footer state. showNormal wins when both flags are true. When both are false, the text row
     * and the loading row are both hidden.
     */
    public boolean showNormal = true;

    public boolean showLoading;
    /**
     * When true, the footer reads select_all_records, and long presses on records whose contact
     * has add type 2 do nothing. When false, the footer reads no_more_records.
     */
    public boolean selected =true;

    /**
     * 控制自动加载更多的展示与隐藏
     */
    public void needShowFooter(boolean showNormal, boolean showLoading) {
        LogUtils.d("KeyboardFrag", "showNormalFooter:" + showNormal + ",showLoadingFooter:" + showLoading);
        this.showNormal = showNormal;
        this.showLoading = showLoading;
        // Redraws so the footer row takes up the new flags at once.
        notifyDataSetChanged();

    }

    /**
     * Replaces the backing list without a redraw. selectList is left as it is, so it can still
     * hold records from the old list.
     */
    public void setList(List<AlarmRecord> list) {
        this.list = list;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With records, position 0 is the header and position size + 1 is the footer. For example,
        // with 5 records, positions 1 to 5 are records and position 6 is the footer. An empty list
        // gives getCount 0, so the last branch only covers calls made anyway.
        if(list.size()>0){
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == list.size() + 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_NORMAL;
            }
        }else return TYPE_NORMAL;

    }

    @Override
    public int getCount() {
        // Adds two rows, for the header and the footer. An empty list yields no rows at all, not
        // even the header or the footer.
        return list.size()>0?list.size() + 2:0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0. Code that needs a record reads
        // list.get(position - 1) directly, as getView does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Redraws, because the check marks, the footer margin and the click behaviour of every row
     * depend on this flag.
     */
    public void showChooseView(boolean visible) {
        this.chooseVisible = visible;
        notifyDataSetChanged();
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        ViewHolder viewHolder = null;
        FooterHolder footViewHolder = null;
        HeaderHolder headViewHolder = null;
        // A recycled view comes from the pool of the same type, so its tag is the holder class
        // matching that type.
        if (convertView != null) {
            switch (type) {
                case TYPE_HEADER:
                    headViewHolder = (HeaderHolder) convertView.getTag();
                    break;
                case TYPE_NORMAL:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_FOOTER:
                    footViewHolder = (FooterHolder) convertView.getTag();
                    break;
            }

        } else {

            // A new row is inflated and its holder is stored as the tag, so the branch above can
            // fetch the holder when this row is reused.
            switch (type) {
                case TYPE_HEADER:
                    headViewHolder = new HeaderHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_record_header, null);
                    convertView.setTag(headViewHolder);
                    break;
                case TYPE_NORMAL:
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_record, null);
                    viewHolder.setAllarmType((TextView) convertView.findViewById(R.id.allarm_type));
                    viewHolder.setAllarmTime((TextView) convertView.findViewById(R.id.allarm_time));
                    viewHolder.setItemLl((LinearLayout) convertView.findViewById(R.id.item_ll));
                    viewHolder.setIv_alarm_pictrue((ImageView) convertView.findViewById(R.id.iv_alarm_pictrue));
                    viewHolder.setImg_choose((ImageView) convertView.findViewById(R.id.img_choose));
                    viewHolder.setAlarmIv((ImageView) convertView.findViewById(R.id.alarm_iv));
                    viewHolder.setHeader_iv((ImageView) convertView.findViewById(R.id.header_iv));
                    viewHolder.setHeader_tv((TextView) convertView.findViewById(R.id.header_tv));
                    viewHolder.setStatus_iv((ImageView) convertView.findViewById(R.id.status_iv));
                    viewHolder.setBg_iv((ImageView) convertView.findViewById(R.id.bg_iv));
                    viewHolder.setPlay_icon_iv((ImageView) convertView.findViewById(R.id.play_icon_iv));
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_FOOTER:

                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_record_footer, null);
                    footViewHolder = new FooterHolder();
                    footViewHolder.bottom_tv =  convertView.findViewById(R.id.bottom_tv);
                    footViewHolder.footer_ll =  convertView.findViewById(R.id.footer_ll);
                    footViewHolder.footer_loading =  convertView.findViewById(R.id.footer_loading);
                    convertView.setTag(footViewHolder);
                    break;
            }
        }

        // This binding step runs for new and recycled rows alike. Every visibility and image a row
        // can change must therefore be set again here, or a recycled row would keep the state of
        // the record it showed before.
        switch (type) {
            case TYPE_HEADER:
                break;
            case TYPE_FOOTER:
                // The bottom margin is 90 dp (through DensityUtil.dip2px) in choose mode and 40 dp
                // otherwise. The text row's label follows the selected flag.
                if(footViewHolder.footer_ll!=null){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footViewHolder.footer_ll.getLayoutParams();
                    if(chooseVisible){

                        layoutParams.bottomMargin = DensityUtil.dip2px(mContext,90);
                    }else{
                        layoutParams.bottomMargin = DensityUtil.dip2px(mContext,40);
                    }
                    footViewHolder.footer_ll.setLayoutParams(layoutParams);

                    if(selected){
                        footViewHolder.bottom_tv.setText(mContext.getResources().getString(R.string.select_all_records));
                    }else{
                        footViewHolder.bottom_tv.setText(mContext.getResources().getString(R.string.no_more_records));
                    }


                }
                // The footer shows only when there are more than 3 records. For example, with 3
                // records the whole footer row is GONE whatever showNormal and showLoading say.
                if(list.size() > 3){
                    convertView.setVisibility(View.VISIBLE);
                    if (showNormal) {
                        footViewHolder.footer_ll.setVisibility(View.VISIBLE);
                        footViewHolder.footer_loading.setVisibility(View.GONE);
                    } else if (showLoading) {
                        footViewHolder.footer_ll.setVisibility(View.GONE);
                        footViewHolder.footer_loading.setVisibility(View.VISIBLE);
                    } else {
                        footViewHolder.footer_ll.setVisibility(View.GONE);
                        footViewHolder.footer_loading.setVisibility(View.GONE);
                    }
                }else{
                    convertView.setVisibility(View.GONE);
                }

                break;
            case TYPE_NORMAL:
                // Subtracting 1 skips the header, so position 1 maps to list index 0.
                final AlarmRecord record = list.get(position - 1);
                // alarmTime is stored as a string and parsed as a long before
                // Utils.ConvertTimeByLong2 formats it. A value that is not numeric makes
                // Long.parseLong throw NumberFormatException.
                viewHolder.getAllarmTime().setText(Utils.ConvertTimeByLong2(Long.parseLong(record.alarmTime)));
                // 小米设备上限定时间文本的宽度
                if(Utils.isXiaoMi()){
                    if(firstIn){//第一次进来，取默认宽度
                        // getMeasuredWidth is 0 until the text view has been measured, as on a
                        // newly inflated row. So the width is taken from the first row that has
                        // been laid out; for example, a measured 120 becomes 123.
                        int defaultWidth =  viewHolder.getAllarmTime().getMeasuredWidth();
                        if(defaultWidth!=0){
                            defaultTextWidth = defaultWidth+3;//3为误差调整
                            firstIn = false;
                        }
                    }
                    // Only when Utils.isXiaoMi() is true, the fixed width is written into the
                    // view's existing layout params, and every later row gets the same width.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.getAllarmTime().getLayoutParams();
                    if(defaultTextWidth!=0){
                        layoutParams.width = defaultTextWidth;
                    }
                }

                // Loads record.alarmPictruePath into the thumbnail, with
                // load_alarm_recoder_load_with_default_image as the placeholder. Both callbacks
                // are empty, so the outcome of the load does not change the row.
                ImageLoaderUtils.getInstance(mContext).loadWithDefaultImage(R.drawable.load_alarm_recoder_load_with_default_image,record.alarmPictruePath, viewHolder.getIv_alarm_pictrue(),10, new ImageLoaderUtils.loadBitmapListner() {
                    @Override
                    public void onError(String url, ImageView imageView) {

                    }
                    @Override
                    public void onComplete(String url, ImageView imageView, Bitmap bitmap) {
                    }
                });

                // The check mark is drawn from selectList on every bind, so a recycled row shows
                // the state of its current record.
                if (chooseVisible) {
                    viewHolder.getImg_choose().setVisibility(View.VISIBLE);
                    if (selectList.contains(record)) {
                        viewHolder.getImg_choose().setImageResource(R.drawable.img_choose_image_resource);
                    } else {
                        viewHolder.getImg_choose().setImageResource(R.drawable.img_choose_image_resource_a30);
                    }
                } else {
                    viewHolder.getImg_choose().setVisibility(View.GONE);
                }

                // The icon is made visible before setAlarmMsg runs, because several alarm ids hide
                // it and a recycled row may still be GONE from an earlier record.
                viewHolder.getAlarmIv().setVisibility(View.VISIBLE);
                // The branches below reset status_iv to the 9ec image only for rows that are not
                // the current record. The current record keeps the status image set by
                // setAlarmMsg, or the image left from an earlier binding when its case sets none.
                setAlarmMsg(record.deviceId, record.alarmType, viewHolder);
            // isLoad picks the caption for the current row: alarm_record_playing when true,
            // alarm_record_viewing when false. header_iv shows only on a loaded current row, and
            // the play icon shows only on loaded rows that are not current.
            if(record.isLoad){
                // When currentSelectRecord is null, no row matches and no row is marked.
                if (record.equals(currentSelectRecord)) {
                    viewHolder.getHeader_iv().setVisibility(View.VISIBLE);
                    viewHolder.getHeader_tv().setVisibility(View.VISIBLE);
                    viewHolder.getBg_iv().setVisibility(View.VISIBLE);
                    viewHolder.getHeader_tv().setText(mContext.getResources().getString(R.string.alarm_record_playing));
                    // The selected state set here lets the selector_playback icons chosen in
                    // setAlarmMsg switch their look. The label also turns bold.
                    viewHolder.getAlarmIv().setSelected(true);
                    viewHolder.getAllarmType().setSelected(true);
                    viewHolder.getAllarmType().setTypeface(Typeface.DEFAULT_BOLD);
                    viewHolder.getPlay_icon_iv().setVisibility(View.GONE);
                } else {
                    viewHolder.getHeader_tv().setVisibility(View.GONE);
                    viewHolder.getHeader_iv().setVisibility(View.GONE);
                    viewHolder.getBg_iv().setVisibility(View.GONE);
                    viewHolder.getPlay_icon_iv().setVisibility(View.VISIBLE);
                    viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource_9ec);
                    viewHolder.getAlarmIv().setSelected(false);
                    viewHolder.getAllarmType().setTypeface(Typeface.DEFAULT);
                    viewHolder.getAllarmType().setSelected(false);
                }
            }else{
                if (record.equals(currentSelectRecord)) {
                    viewHolder.getHeader_iv().setVisibility(View.GONE);
                    viewHolder.getHeader_tv().setVisibility(View.VISIBLE);
                    viewHolder.getBg_iv().setVisibility(View.VISIBLE);
                    viewHolder.getHeader_tv().setText(mContext.getResources().getString(R.string.alarm_record_viewing));
                    viewHolder.getAlarmIv().setSelected(true);
                    viewHolder.getAllarmType().setSelected(true);
                    viewHolder.getAllarmType().setTypeface(Typeface.DEFAULT_BOLD);
                    viewHolder.getPlay_icon_iv().setVisibility(View.GONE);
                } else {
                    viewHolder.getHeader_iv().setVisibility(View.GONE);
                    viewHolder.getHeader_tv().setVisibility(View.GONE);
                    viewHolder.getBg_iv().setVisibility(View.GONE);
                    viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource_9ec);
                    viewHolder.getAlarmIv().setSelected(false);
                    viewHolder.getAllarmType().setTypeface(Typeface.DEFAULT);
                    viewHolder.getAllarmType().setSelected(false);
                    viewHolder.getPlay_icon_iv().setVisibility(View.GONE);
                }
            }


                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Long presses act only outside choose mode. Returning false leaves the
                        // press to the view's default handling.
                        if (record != null && !chooseVisible ) {
                            Log.d(TAG, "长点击 ar:" + record.toString());

                            // The contact is looked up by deviceId. An add type of 2 while
                            // selected is true takes the press without calling the listener.
                            if(FList.getInstance().isContact(record.deviceId).getAddType() == 2 && selected){
                                return true;
                            }
                            listener.onImageLongClick(record);
                            return true;
                        } else {
                            return false; }
                    }
                });

                // Copies the holder to a final local so the anonymous listener can use it. Both
                // listeners are attached again on every bind, so record and holder always belong
                // to the row's current record.
                final ViewHolder finalHolder = viewHolder;

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!chooseVisible) {
                            if (null != listener) {
                                listener.onImageClick(record);
                            }
                        } else {

                            // 在此处处理AlarmRecordList选中状态
                            Log.e(TAG, "当前点击的事件：" + record.toString());

                            // Flips only this row's check image instead of redrawing the whole
                            // list, then tells the listener so it can show the new count.
                            if (selectList.contains(record)) {
                                finalHolder.getImg_choose().setImageResource(R.drawable.img_choose_image_resource_a30);
                                selectList.remove(record);

                                if (null != listener) {
                                    listener.notifySelectItemSize();
                                }
                            } else {
                                finalHolder.getImg_choose().setImageResource(R.drawable.img_choose_image_resource);

                                selectList.add(record);
                                if (null != listener) {
                                    listener.notifySelectItemSize();
                                }
                            }
                        }
                    }
                });
                break;

        }

        return convertView;
    }


    /**
     * Changes the footer text and the long-press rule on the next redraw only.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Utils.isIoTDevice on the contact id picks between the two id tables. The same id can read
     * differently in each: 45 shows alarm_type_body in setGAlarmMsg but event_type_45 in
     * setTAlarmMsg.
     */
    private void setAlarmMsg(String contactId, int alarmId, ViewHolder viewHolder) {
        if (Utils.isIoTDevice(contactId)) {
           setTAlarmMsg( alarmId, viewHolder);
        } else {
           setGAlarmMsg(alarmId, viewHolder);
        }

    }

    /**
     * Ids that are not listed show the raw number and hide the icon. Cases that hide the icon do
     * not set status_iv here, so it keeps its earlier image unless getView resets it.
     */
    private void setGAlarmMsg(int alarmId, ViewHolder viewHolder) {
        switch (alarmId) {
            case 1:
                viewHolder.getAllarmType().setText(R.string.alarm_type_external);
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_emergency);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource);
                break;
            case 2:
                viewHolder.getAllarmType().setText(R.string.alarm_type_motion);
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_boxdetect);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource);

                break;
            // 13 and 54 share the doorbell label, icon and status image.
            case 13:
            case 54:
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_doorbell);
                viewHolder.getAllarmType().setText(R.string.alarm_type_doorbell);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource);
                break;
            case 3:
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_emergency);
                viewHolder.getAllarmType().setText(R.string.alarm_type_emergency);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource);
                break;
            // The cases from here to the default hide the icon, apart from 6, and set only the
            // label.
            case 9:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.alarm_type_disarmed);
                break;
            case 5:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.alarm_type_line);
                break;
            case 7:
            // 7, 45 and 63 share the body label. They use the 9ed status image, where the other
            // icon cases use the plain one.
            case 45:
            case 63:
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_bodydetect);
                viewHolder.getAllarmType().setText(R.string.alarm_type_body);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource_9ed);
                break;
            case 99:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.alarm_type_unknown);
                break;
            case 15:

                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.alarm_type_record_failed);
                break;
            // Sets only the label. The icon stays visible with whatever image the row already
            // held, and the status image is left unchanged.
            case 6:
                viewHolder.getAllarmType().setText(R.string.alarm_type_low_power);
                break;
            case 8:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.alarm_type_defence);
                break;
            case 10:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.alarm_type_battery);
                break;
            // 40 to 44 each have their own event_type string and hide the icon.
            case 40:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.event_type_40);
                break;
            case 41:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.event_type_41);
                break;
            case 42:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.event_type_42);
                break;
            case 43:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.event_type_43);
                break;
            case 44:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(R.string.event_type_44);
                break;
            default:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(String.valueOf(alarmId));
                break;
        }
    }

    /**
     * An id that is not listed falls to the default branch, which shows the raw number as the
     * label, hides the icon and resets the status image.
     */
    private void setTAlarmMsg(int alarmId, ViewHolder viewHolder) {
        switch (alarmId) {

            case 2:
                viewHolder.getAllarmType().setText(R.string.event_type_motion);
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_boxdetect);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource);
                break;
            // 100 and 102 hide the icon but still set the 9ed status image, unlike the G table,
            // where hidden-icon cases leave the status image alone.
            case 102:
                viewHolder.getAllarmType().setText(R.string.event_type_102);
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource_9ed);
                break;
            case 3:
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_emergency);
                viewHolder.getAllarmType().setText(R.string.alarm_type_emergency);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource);
                break;
            // 63 and 45 share the body icon and status image but use different labels.
            case 63:
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_bodydetect);
                viewHolder.getAllarmType().setText(R.string.event_type_body);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource_9ed);
                break;
            case 45:
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_bodydetect);
                viewHolder.getAllarmType().setText(R.string.event_type_45);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource_9ed);
                break;
            case 54:
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_doorbell);
                viewHolder.getAllarmType().setText(R.string.event_type_doorbell);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource);
                break;
            case 101:
                viewHolder.getAlarmIv().setImageResource(R.drawable.selector_playback_emergency);
                viewHolder.getAllarmType().setText(R.string.event_type_101);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource);
                break;
            case 100:
                viewHolder.getAllarmType().setText(R.string.event_type_100);
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource_9ed);
                break;
            default:
                viewHolder.getAlarmIv().setVisibility(View.GONE);
                viewHolder.getAllarmType().setText(String.valueOf(alarmId));
                viewHolder.getStatus_iv().setImageResource(R.drawable.status_iv_image_resource_9ec);
                break;
        }
    }



    /**
     * Redraws the whole list. Use it after setList, updateHeader, setSelected or changes to the
     * list itself.
     */
    public void updateData() {
        notifyDataSetChanged();
    }

    /**
     * 设置当前选中的记录
     *
     * @param record
     */
    public void updateHeader(AlarmRecord record) {
        // Only stores the record; equality decides which row getView treats as current. Call
        // updateData to show the change.
        currentSelectRecord = record;

    }
    /**
     * 切换全选或全不选
     *
     * @param isSelect
     */
    public synchronized void showSelectAll(boolean isSelect) {
        // Clears before filling, so calling select-all twice does not add duplicates. Afterwards
        // selectList holds every record of list in list order.
        if (isSelect) {

            selectList.clear();
            for (AlarmRecord record : list) {
                selectList.add(record);
            }
        } else {
            selectList.clear();
        }

        notifyDataSetChanged();

    }

    /**
     * Returns the live list that getView and the tap handler read and change, not a copy.
     */
    public List<AlarmRecord> getSelectList() {
        return selectList;

    }

    /**
     * notifySelectItemSize runs after each toggle in choose mode. onImageClick runs on a tap
     * outside choose mode, and onImageLongClick on a long press outside choose mode unless the
     * add-type rule takes it.
     */
    public interface OnImageItemClickListener {
        void notifySelectItemSize();

        void onImageClick(AlarmRecord record);

        void onImageLongClick(AlarmRecord record);
    }

    public OnImageItemClickListener listener;

    /**
     * Replaces any earlier listener. Taps are ignored while no listener is set.
     */
    public void SetOnImageItemClickListener(OnImageItemClickListener l) {
        listener = l;
    }
}
