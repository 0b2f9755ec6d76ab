/*
 * Shows local recordings in a RecyclerView: row 0 is a header of filter buttons, and each later
 * row is one recording date with a GridView driven by its own ImageBrowserAdapter. The full record
 * list is narrowed into reclist by an optional FilterOption. The matching dates are sorted newest
 * first, and each date becomes a GalleryItemEntity paired by index with an adapter in
 * browserAdapterList. Every rebuild (filter change, deletion, select-all, cancel, leaving select
 * mode) clears browserAdapterList before regrouping, because new adapters are only created while
 * that list is empty. Deletions go through the confirm dialog or notifyDelImgByRec, remove records
 * from the master list, and then rebuild.
 */
package com.landalia.adapter;

import com.quareza.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.data.Contact;
import com.landalia.entity.FilterOption;
import com.landalia.entity.LocalRec;
import com.landalia.entity.ScreenShotImage;
import com.landalia.global.FList;
import com.landalia.listener.OnViewChangedListener;
import com.landalia.utils.T;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.GalleryCircleView;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.fenrevo.iotvideo.utils.LogUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 视频录制adapter
 */

public class GalleryAdapter extends RecyclerView.Adapter  {

    /**
     * Receives the header clicks and the show/hide callbacks for the selection and empty views; it
     * can be replaced through setOnViewChangedListener.
     */
    public OnViewChangedListener onViewChangedListener = null;

    public Context mContext;

    /**
     * These view type values are returned by getItemViewType; only adapter position 0 gets the
     * header type.
     */
    public int TypeHeader = 0; //头部View
    public int TypeItem = 1; //内容View

    //标头数据准备
    public List<GalleryItemEntity> galleryItems = new ArrayList<>();

    //视频View数据集
    public List<ImageBrowserAdapter> browserAdapterList = new ArrayList<>();

    /**
     * Filtered view of the master list, rebuilt in place by the filter helpers; they clear and
     * refill this same instance and return it.
     */
    public List<LocalRec> reclist = new ArrayList<>();

    /**
     * Master list for this adapter; the constructor copies the caller's entries into it, so
     * removals made here do not shrink the caller's list.
     */
    public List<LocalRec> localRecAllList = new ArrayList<>();

    //存储标题日期集合
    public List<String> dataList;

    //存储GridView适配器
    public ImageBrowserAdapter adapter;

    /**
     * Created once from mContext and reused by onCreateViewHolder for both row types.
     */
    public LayoutInflater mInflater;

    //域对象
    public GalleryItemEntity itemEntity;

    /**
     * Holds the most recently bound header; it stays null until position 0 has been bound once.
     */
    public HeaderViewHolder headerViewHolder;
    //是否有选中的截图
    public boolean hasShotChoose;
    //判断是否有截图
    public boolean hasShot;

    /**
     * Makes the header's initial label and the default device selection happen only on the first
     * header bind of this adapter instance.
     */
    public boolean isFirst = true;

    /**
     * Created anew on each showDelDialog call; the yes and no listeners dismiss it through this
     * field.
     */
    public ConfirmOrCancelDialog deleteDialog;

    //标识是否当前进入选择模式
    public boolean selectMode;

    /**
     * A null value means no filter, so every record is shown; filteNotifyChange replaces it.
     */
    public FilterOption filterContact;

    /**
     * Builds the first grouping at once; filterContact is still null here, so every copied record
     * is shown.
     */
    public GalleryAdapter(Context context, OnViewChangedListener onViewChangedListener, List<LocalRec> videoReclistAll) {
        this.onViewChangedListener = onViewChangedListener;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        localRecAllList.addAll(videoReclistAll);
        LogUtils.d("LocalRecUtils", "localRecAllList：" + localRecAllList.size());
        initAdapterList();
    }

    /**
     * Regroups reclist into galleryItems, one entry per distinct date. For example, records dated
     * D1, D1 and D2 with D2 newer give two entries, [D2: 1 record] and [D1: 2 records].
     */
    private void initAdapterList() {
        LogUtils.d("LocalRecUtils", "initAdapterList");
        galleryItems.clear();
        // checkFilterMode returns reclist itself, so this assignment keeps the same instance.
        reclist = checkFilterMode();

        dataList = getLocalRecDateList();//返回已经排序的时间集合
        for (int i = 0; i < dataList.size(); i++) {

            String date = dataList.get(i);//为标题
            //用于传时间值到适配器
            List<LocalRec> recList = new ArrayList<>();

            // Scans every filtered record once per date, so the grouping costs dates × records
            // comparisons, using an exact date match.
            for (int j = 0; j < reclist.size(); j++) {
                if (reclist.get(j).recDate.equals(date)) {
                    recList.add(reclist.get(j));
                }
            }
            GalleryItemEntity itemEntity = new GalleryItemEntity(date, recList);
            galleryItems.add(itemEntity);

        }

        // Adapters are only created when the list is empty, so callers that need fresh adapters
        // clear browserAdapterList first; otherwise the existing adapters are kept unchanged.
        if (browserAdapterList.size() == 0) {
            for (int i = 0; i < galleryItems.size(); i++) {
                itemEntity = galleryItems.get(i);
                //用于传递过滤条件进去adapter或者删除之后刷新数据
                if (filterContact != null) {
                    filterContact.setFilterResults(reclist);
                }
                //用于传时间值到适配器
                adapter = new ImageBrowserAdapter(mContext, onViewChangedListener, itemEntity.recList, filterContact);
                // Adapters created while select mode is on start in select mode, so a rebuild does
                // not drop the mode.
                if (selectMode) {
                    adapter.setSelMode();
                }
                browserAdapterList.add(adapter);
            }
        }
    }

    /**
     * Chooses a path from which filter strings are non-empty. With both device and time set, the
     * list is first reloaded and narrowed by time, and then device filtering removes from that
     * result. The order matters because the device-and-time helper does not reload from the master
     * list. With neither set, or with no filter at all, reclist becomes a full copy of the master
     * list.
     */
    private List<LocalRec> checkFilterMode() {

        if (filterContact != null && (!TextUtils.isEmpty(filterContact.getFilterDeviceId()) || !TextUtils.isEmpty(filterContact.getFilterTime()))) {
            if (!TextUtils.isEmpty(filterContact.getFilterDeviceId()) && !TextUtils.isEmpty(filterContact.getFilterTime())) {
                //获取对应时间下的list
                reclist = getAllLocalRecByTime(filterContact.getFilterTime());
                //重新对data数据源进行处理，剔除非对应id的数据源
                reclist = getAllLocalRecByContactIdAndTime(filterContact.getFilterDeviceId());
            } else if (!TextUtils.isEmpty(filterContact.getFilterDeviceId())) {
                // Device-only path: reload from the master list and keep the records whose local
                // name contains the id.
                reclist = getAllLocalRecByContactId(filterContact.getFilterDeviceId());
            } else if (!TextUtils.isEmpty(filterContact.getFilterTime())) {
                //仅时间筛选模式
                reclist = getAllLocalRecByTime(filterContact.getFilterTime());
            }
        } else {
            // Clears and refills rather than reassigning, so reclist remains the same list
            // instance.
            reclist.clear();
            reclist.addAll(localRecAllList);
        }
        LogUtils.d("LocalRecUtils", "checkFilterMode：" + reclist.size());
        return reclist;
    }


    /**
     * Keeps the records whose date contains the filter text as a substring, so a filter that is a
     * prefix shared by several dates keeps all of them.
     */
    private List<LocalRec> getAllLocalRecByTime(String data) {
        reclist.clear();
        for (LocalRec localRec : localRecAllList) {
            reclist.add(localRec);
        }
        LogUtils.d("LocalRecUtils", "localRecAllList：" + localRecAllList.size());
        List<LocalRec> prepareDrop = new ArrayList<>();
        for (LocalRec localRec : reclist) {
            LogUtils.d("LocalRecUtils", "localRec：" + localRec.getRecDate() +", "+data);
            if (!localRec.getRecDate().contains(data)) {
                prepareDrop.add(localRec);
            }
        }
        LogUtils.d("LocalRecUtils", "prepareDrop："+prepareDrop.size());
        // Removal happens after the loop because removing inside a for-each over reclist would
        // throw ConcurrentModificationException.
        reclist.removeAll(prepareDrop);
        return reclist;
    }

    /**
     * Device matching here tests whether the local file name contains the id;
     * getLocalRecDateListByDeviceId and isNeeRefreshSelectDeviceID instead compare getContactId
     * for equality.
     */
    private List<LocalRec> getAllLocalRecByContactId(String contactId) {
        reclist.clear();
        for (LocalRec record : localRecAllList) {
            reclist.add(record);
        }
        LogUtils.d("LocalRecUtils", "localRecAllList："+localRecAllList.size()+","+reclist.size());
        dropSurplus(contactId);
        return reclist;
    }


    /**
     * Assumes reclist was already narrowed by getAllLocalRecByTime; it only removes records and
     * does not reload.
     */
    private List<LocalRec> getAllLocalRecByContactIdAndTime(String contactId) {
        dropSurplus(contactId);
        return reclist;
    }


    /**
     * 剔除其他id记录
     */
    private void dropSurplus(String contactId) {
        // Substring test, so the id 12 also keeps records whose names contain 123.
        List<LocalRec> prepareDrop = new ArrayList<>();
        for (LocalRec record : reclist) {
            if (!record.getLocalName().contains(contactId)) {
                prepareDrop.add(record);
            }
        }
        reclist.removeAll(prepareDrop);
    }

    /**
     * 移除文件名匹配的记录
     */
    private void dropSurplusByFileName(String data) {
        // Works on the master list, not on reclist; reclist only changes on the next rebuild. Any
        // record whose name contains the given file name is removed.
        List<LocalRec> prepareDrop = new ArrayList<>();
        for (LocalRec localRec : localRecAllList) {
            if (localRec.getLocalName().contains(data)) {
                prepareDrop.add(localRec);
            }
        }
        localRecAllList.removeAll(prepareDrop);
        LogUtils.d("LocalRecUtils", "localRecAllList removeAll："+localRecAllList.size());
    }


    /**
     * 获取排序后的录像日期集合
     */
    public List<String> getLocalRecDateList() {
        // Collects distinct dates in first-seen order; the contains check makes this quadratic in
        // the number of records.
        List<String> videoReclist = new ArrayList<>();

        for (int i = 0; i < reclist.size(); i++) {
            LocalRec localrec = reclist.get(i);
            String recDate = localrec.getRecDate();
            if (!videoReclist.contains(recDate)) {
                videoReclist.add(recDate);
            }
        }
        //对集合内的数据排序

        Collections.sort(videoReclist, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Reverses natural String order, the same as o2.compareTo(o1). For zero-padded
                // year-month-day strings, reverse lexical order is newest-first chronological
                // order.
                if (o1.compareTo(o2) > 0) {
                    return -1;
                }
                if (o1.compareTo(o2) < 0) {
                    return 1;
                }
                return 0;
            }
        });
        return videoReclist;
    }

    /**
     * 获取所有设备排序后的录像日期集合
     */
    public List<String> getALLDeviceLocalRecDateList() {
        // Same distinct-and-descending logic as getLocalRecDateList, but over the master list, so
        // the current filter is ignored.
        List<String> videoReclist = new ArrayList<>();

        for (int i = 0; i < localRecAllList.size(); i++) {
            LocalRec localrec = localRecAllList.get(i);
            String recDate = localrec.getRecDate();
            if (!videoReclist.contains(recDate)) {
                videoReclist.add(recDate);
            }
        }
        //对集合内的数据排序

        Collections.sort(videoReclist, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) {
                    return -1;
                }
                if (o1.compareTo(o2) < 0) {
                    return 1;
                }
                return 0;
            }
        });
        return videoReclist;
    }

    public List<String> getLocalRecDateListByDeviceId(String deviceId) {
        // An empty id or -1 means all devices and falls back to the unfiltered date list.
        if (TextUtils.isEmpty(deviceId) || "-1".equals(deviceId)) {
            return getALLDeviceLocalRecDateList();
        }

        List<String> videoReclist = new ArrayList<>();

        for (int i = 0; i < localRecAllList.size(); i++) {
            LocalRec localrec = localRecAllList.get(i);
            String recDate = localrec.getRecDate();
            // Matches getContactId exactly, unlike the name-substring test used by the filter
            // path.
            if (deviceId.equals(localrec.getContactId())) {
                if (!videoReclist.contains(recDate)) {
                    videoReclist.add(recDate);
                }
            }
        }
        //对集合内的数据排序

        Collections.sort(videoReclist, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) {
                    return -1;
                }
                if (o1.compareTo(o2) < 0) {
                    return 1;
                }
                return 0;
            }
        });
        return videoReclist;
    }

    /**
     * 获取所有添加的设备下的文件记录
     */
    public List<LocalRec> getReclistAll() {
        // Returns the live master list, so any change a caller makes to it changes what the next
        // rebuild shows.
        LogUtils.d("LocalRecUtils", "getReclistAll："+localRecAllList.size());
        return localRecAllList;
    }

    /**
     * 获取当前筛选设备下文件集合
     */
    public List<LocalRec> getReclistCur() {
        // With a device filter this reloads reclist for that device and ignores any time filter,
        // then sorts it in place by LocalRec's natural order. Otherwise it sorts the master list
        // in place. Either way the caller receives the adapter's own list.
        if (filterContact != null && !TextUtils.isEmpty(filterContact.getFilterDeviceId())) {
            LogUtils.print("按设备查找（需要返回指定id的所有影像）");
            List<LocalRec> list = getAllLocalRecByContactId(filterContact.getFilterDeviceId());
            Collections.sort(list);
            LogUtils.d("LocalRecUtils", "getReclistCur："+list.size()+","+filterContact.getFilterDeviceId());
            return list;
        } else {
            Collections.sort(localRecAllList);
            LogUtils.d("LocalRecUtils", "getReclistCur："+localRecAllList.size());
            return localRecAllList;
        }
    }


    public int getReclistSize() {
        // Counts the filtered records from the most recent rebuild, not the master list.
        return reclist.size();
    }

    @Override
    public int getItemCount() {
        // Adds one for the header row, so an empty gallery still shows the header.
        return galleryItems.size() + 1;
    }

    /**
     * Turns select mode off and rebuilds like initAdapterList. It clears browserAdapterList first
     * so new adapters are always created, and each one is told to leave select mode before the
     * list is redrawn.
     */
    public void existSelectMode() {
        LogUtils.d("LocalRecUtils", "existSelectMode");
        selectMode = false;
        browserAdapterList.clear();
        galleryItems.clear();
        reclist = checkFilterMode();

        dataList = getLocalRecDateList();//返回已经排序的时间集合
        for (int i = 0; i < dataList.size(); i++) {

            String date = dataList.get(i);//为标题
            //用于传时间值到适配器
            List<LocalRec> recList = new ArrayList<>();

            for (int j = 0; j < reclist.size(); j++) {
                if (reclist.get(j).recDate.equals(date)) {
                    recList.add(reclist.get(j));
                }
            }
            GalleryItemEntity itemEntity = new GalleryItemEntity(date, recList);
            galleryItems.add(itemEntity);

        }

        if (browserAdapterList.size() == 0) {
            for (int i = 0; i < galleryItems.size(); i++) {
                itemEntity = galleryItems.get(i);
                //用于传递过滤条件进去adapter或者删除之后刷新数据
                if (filterContact != null) {
                    filterContact.setFilterResults(reclist);
                }
                //用于传时间值到适配器
                adapter = new ImageBrowserAdapter(mContext, onViewChangedListener, itemEntity.recList, filterContact);
                adapter.existSelectMode();
                browserAdapterList.add(adapter);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first adapter position is the header; every other position is a date row.
        if (position == 0) {
            return TypeHeader;
        } else {
            return TypeItem;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Date rows are shifted by one because of the header, so adapter position p maps to
        // galleryItems index p-1.
        if (holder instanceof ItemViewHolder) {

            int myPosition = position - 1;

            if (myPosition < 0 || myPosition > galleryItems.size()) {
                return;
            }

            // Also overwrites the shared itemEntity field as a side effect of binding.
            itemEntity = galleryItems.get(myPosition);


            //传递日期

            String date = itemEntity.date;

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            itemViewHolder.tv_time.setText(getLocaleDate(date));
            // Attaches the prebuilt adapter at the same index, so a row's selection state survives
            // being rebound or recycled.
            itemViewHolder.gridview.setAdapter(browserAdapterList.get(myPosition));
            itemViewHolder.circleView.setVisibility(View.GONE);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            // The listeners are reattached on every header bind. Each button's click passes the
            // other button's view to the listener.
            headerViewHolder.filter1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewChangedListener != null) {
                        onViewChangedListener.onLeftClick(headerViewHolder.filter2);
                    }
                }
            });

            headerViewHolder.filter2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewChangedListener != null) {
                        onViewChangedListener.onRightClick(headerViewHolder.filter1);
                    }
                }
            });

            // Kept so that getHeaderViewHolder can expose the bound header to outside callers.
            this.headerViewHolder = headerViewHolder;

            if (isFirst) {
                isFirst = false;
                // On the first bind only, the second filter label is set to the recording tip and
                // the listener is asked to pick a default device.
                headerViewHolder.tvFilter2.setText(mContext.getString(R.string.tipRecording));
                // Any exception from the listener's default-device setup is printed rather than
                // allowed to stop the bind.
                try {
                    if (onViewChangedListener != null) {
                        onViewChangedListener.initDefaultSelectDevice();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public HeaderViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Date rows get match-parent width and wrap-content height, so each grid grows to fit its
        // thumbnails; a view type that is neither value returns null.
        if (viewType == TypeItem) {
            View itemView = mInflater.inflate(R.layout.gallery_list_item, parent, false);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            return new ItemViewHolder(itemView);
        } else if (TypeHeader == viewType) {
            View headView = mInflater.inflate(R.layout.article_filter_header, parent, false);
            return new HeaderViewHolder(headView);
        }
        return null;
    }

    /**
     * 全选
     */
    public void selecteAll() {
        // Same rebuild as existSelectMode, but each new adapter is set to select all. This method
        // leaves the selectMode flag unchanged.
        LogUtils.d("LocalRecUtils", "selecteAll");
        browserAdapterList.clear();
        galleryItems.clear();
        reclist = checkFilterMode();

        dataList = getLocalRecDateList();//返回已经排序的时间集合
        for (int i = 0; i < dataList.size(); i++) {
            String date = dataList.get(i);//为标题
            //用于传时间值到适配器
            List<LocalRec> recList = new ArrayList<>();
            for (int j = 0; j < reclist.size(); j++) {
                if (reclist.get(j).recDate.equals(date)) {
                    recList.add(reclist.get(j));
                }
            }
            GalleryItemEntity itemEntity = new GalleryItemEntity(date, recList);
            galleryItems.add(itemEntity);
        }
        if (browserAdapterList.size() == 0) {
            for (int i = 0; i < galleryItems.size(); i++) {
                itemEntity = galleryItems.get(i);
                //用于传递过滤条件进去adapter或者删除之后刷新数据
                if (filterContact != null) {
                    filterContact.setFilterResults(reclist);
                }
                //用于传时间值到适配器
                adapter = new ImageBrowserAdapter(mContext, onViewChangedListener, itemEntity.recList, filterContact);
                adapter.selecteAll();
                browserAdapterList.add(adapter);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 取消全选
     */
    public void cancelSelectAll() {
        // Same rebuild, but each new adapter clears its selection.
        LogUtils.d("LocalRecUtils", "cancelSelectAll");
        browserAdapterList.clear();
        galleryItems.clear();
        reclist = checkFilterMode();
        dataList = getLocalRecDateList();//返回已经排序的时间集合
        for (int i = 0; i < dataList.size(); i++) {
            String date = dataList.get(i);//为标题
            //用于传时间值到适配器
            List<LocalRec> recList = new ArrayList<>();
            for (int j = 0; j < reclist.size(); j++) {
                if (reclist.get(j).recDate.equals(date)) {
                    recList.add(reclist.get(j));
                }
            }
            GalleryItemEntity itemEntity = new GalleryItemEntity(date, recList);
            galleryItems.add(itemEntity);

        }

        if (browserAdapterList.size() == 0) {
            for (int i = 0; i < galleryItems.size(); i++) {
                itemEntity = galleryItems.get(i);
                //用于传递过滤条件进去adapter或者删除之后刷新数据
                if (filterContact != null) {
                    filterContact.setFilterResults(reclist);
                }
                //用于传时间值到适配器
                adapter = new ImageBrowserAdapter(mContext, onViewChangedListener, itemEntity.recList, filterContact);
                adapter.cancelSelectAll();
                browserAdapterList.add(adapter);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * 设置相册文件重新加载
     */
    public void filteNotifyChange(FilterOption filter) {

        // Stores the new filter, clears the adapters and regroups, then reports on the result.
        // When no records match, the contact name is used if FList resolves the device id, and the
        // raw id otherwise; that text plus the no-recording string goes to T.show and the select
        // button is hidden.
        LogUtils.d("LocalRecUtils", "filteNotifyChange："+filter);

        filterContact = filter;
        // Clearing is required here because initAdapterList only builds adapters when this list is
        // empty.
        browserAdapterList.clear();//清空重新加载
        initAdapterList();
        notifyDataSetChanged();

        if (getReclistSize() == 0) {
            Contact contact = FList.getInstance().isContact(filter.getFilterDeviceId());
            if (contact != null) {
                LogUtils.d("LocalRecUtils", "no data："+contact.contactId);
                T.show(mContext, contact.getContactName() + mContext.getString(R.string.tip_no_recording), 2000);
            } else {
                LogUtils.d("LocalRecUtils", "no data");
                T.show(mContext, filter.getFilterDeviceId() + mContext.getString(R.string.tip_no_recording), 2000);
            }
            // This call and the two in the else branch use onViewChangedListener without a null
            // check, unlike the header click handlers.
            onViewChangedListener.hideSelBtn();
        } else {
            onViewChangedListener.hideNoPicture();
            onViewChangedListener.showSelBtn();
        }
    }

    public void notifyDelImgByRec(LocalRec rec) {
        // Removes the record from the master list by equals. A null record skips the removal, but
        // the rebuild still runs and null is passed on to each adapter.
        if (rec != null) {
            localRecAllList.remove(rec);
            LogUtils.d("LocalRecUtils", "localRecAllList notifyDelImgByRec："+localRecAllList.size());
        }
        initAdapterList();
        // notifyChange clears and rebuilds the adapters again, so the notifyDelImgByPos calls
        // below reach the newly created adapters.
        notifyChange();
        for (int i = 0; i < browserAdapterList.size(); i++) {
            browserAdapterList.get(i).notifyDelImgByPos(rec);
        }
    }

    /**
     * 时间数据封装
     */
    public class GalleryItemEntity {

        /**
         * Keeps the given list by reference; it is the per-date list built during grouping and is
         * handed straight to that date's ImageBrowserAdapter.
         */
        public GalleryItemEntity(String date, List<LocalRec> recList) {
            this.date = date;
            this.recList = recList;
        }

        public String date;
        public List<LocalRec> recList;
    }

    /**
     * 列表
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The grid shows this date's thumbnails through the adapter attached in onBindViewHolder.
         */
        public GridView gridview;
        public TextView tv_time;
        public GalleryCircleView circleView;

        /**
         * Looks up the grid, the date label and the circle view once, so binding does not search
         * the view tree again.
         */
        public ItemViewHolder(View view) {
            super(view);
            gridview = (GridView) view.findViewById(R.id.gridview);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            circleView = (GalleryCircleView) view.findViewById(R.id.cicleView);
        }
    }

    /**
     * 筛选条件列表
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout parentView;
        public LinearLayout filter1;
        public LinearLayout filter2;
        public LinearLayout filter3;

        public TextView tvFilter1;
        public TextView tvFilter2;

        public ImageView tv_filter1_iv;
        public ImageView tv_filter2_iv;

        /**
         * The third filter button is always hidden, so the header shows only the device and date
         * filters.
         */
        public HeaderViewHolder(View view) {
            super(view);

            filter1 = (LinearLayout) view.findViewById(R.id.filter1);//设备按钮
            filter2 = (LinearLayout) view.findViewById(R.id.filter2);//日期按钮
            filter3 = (LinearLayout) view.findViewById(R.id.filter3);//类别按钮

            filter3.setVisibility(View.GONE);
            parentView = (LinearLayout) view.findViewById(R.id.ll_parent_view);

            //设备 日期 等文字
            tvFilter1 = (TextView) view.findViewById(R.id.tv_filter1);
            tvFilter2 = (TextView) view.findViewById(R.id.tv_filter2);

            tv_filter1_iv = (ImageView) view.findViewById(R.id.tv_filter1_iv);
            tv_filter2_iv = (ImageView) view.findViewById(R.id.tv_filter2_iv);
        }
    }


    /**
     * Full refresh: clear the adapters, regroup from the current filter, and redraw every row.
     */
    public void notifyChange() {
        browserAdapterList.clear();
        initAdapterList();
        notifyDataSetChanged();
    }

    /**
     * Later header clicks and callbacks go to the new listener, because the click handlers read
     * this field when they fire.
     */
    public void setOnViewChangedListener(OnViewChangedListener onViewChangedListener) {
        this.onViewChangedListener = onViewChangedListener;
    }

    /**
     * 传入时间文本转为本地时间
     *
     * @param videoRecTime 截取日期不包括时间
     */
    public String getLocaleDate(String videoRecTime) {
        // Splits the year-month-day text on dashes and subtracts one from the month because
        // Calendar months are zero-based. It then formats the date back with the default locale,
        // so an unpadded month such as 5 comes out as 05. A non-numeric part is caught and an
        // empty string is returned.
        String currentDateTime = "";
        try {
            String[] source = videoRecTime.split("-");
            int year = Integer.valueOf(source[0]);
            int month = Integer.valueOf(source[1]) - 1;
            int day = Integer.valueOf(source[2]);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.set(year, month, day);
            SimpleDateFormat DATE_FORMAT_LOCALE = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            currentDateTime = DATE_FORMAT_LOCALE.format(calendar.getTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return currentDateTime;
    }

    public void setSelMode(ScreenShotImage screenShotImage) {
        // Sets the flag so that adapters built by later rebuilds also start in select mode, then
        // forwards the image to every current adapter.
        selectMode = true;
        for (int i = 0; i < browserAdapterList.size(); i++) {
            browserAdapterList.get(i).setSelMode(screenShotImage);
        }
    }

    public void setSelMode() {
        // Same as the overload above, but without a starting image.
        selectMode = true;
        for (int i = 0; i < browserAdapterList.size(); i++) {
            browserAdapterList.get(i).setSelMode();
        }
    }

    /*
     * 删除选中图片
     */
    public void showDelDialog() {

        // The yes handler first checks whether any adapter has a chosen item and shows a prompt if
        // none does. If one does, each adapter deletes its selected shots, and master records
        // whose names contain each deleted file's name are removed. An empty master list hides the
        // selection controls and shows the empty view. A filtered device with no records left
        // makes the listener pick a default device. The handler finishes with a rebuild.
        deleteDialog = new ConfirmOrCancelDialog(mContext);
        deleteDialog.setTitle(R.string.tip_delete_screenshot);
        deleteDialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < browserAdapterList.size(); i++) {
                    // Stops at the first adapter that has a choice, so hasShotChoose ends true if
                    // any adapter has one.
                    if (!browserAdapterList.get(i).hasNoShotChoose()) {
                        hasShotChoose = true;
                        break;
                    } else {
                        hasShotChoose = false;
                    }
                }
                if (hasShotChoose) {

                    deleteDialog.dismiss();
                    for (int i = 0; i < browserAdapterList.size(); i++) {

                        List<ScreenShotImage> screenShotImages = browserAdapterList.get(i).deleteSelShots();

                        LogUtils.print("" + screenShotImages);

                        for (ScreenShotImage screenShotImage : screenShotImages) {
                            dropSurplusByFileName(screenShotImage.getFile().getName());
                        }

                        hasShot = false;
                    }
                    //保证更新数据
                    if (localRecAllList != null && localRecAllList.size() > 0) {
                        hasShot = true;
                    } else {
                        hasShot = false;
                    }

                    if (!hasShot) {

                        if (onViewChangedListener != null) {
                            onViewChangedListener.hideSelModeView();

                            onViewChangedListener.showNoPicture();

                            onViewChangedListener.hideSelBtn();
                            onViewChangedListener.hideCancelBtn();
                            onViewChangedListener.hideDelRel();
                        }
                    } else {
                        if (isNeeRefreshSelectDeviceID()) {
                            //select a device
                            if (onViewChangedListener != null) {
                                onViewChangedListener.initDefaultSelectDevice();
                            }
                        }
                    }
                    //刷新数据
                    initAdapterList();
                    //通知更新
                    notifyChange();

                } else {
                    T.showShort(mContext, R.string.prompt_choose_phones);
                }

            }
        });
        deleteDialog.show();
    }

    /**
     * Returns true when no device filter is set, or when no remaining record's contact id equals
     * the filtered id, meaning a different device has to be chosen.
     */
    private boolean isNeeRefreshSelectDeviceID() {
        if (filterContact != null && !TextUtils.isEmpty(filterContact.getFilterDeviceId())) {
            for (LocalRec rec : localRecAllList) {
                if (rec.getContactId().equals(filterContact.getFilterDeviceId())) {
                    return false;
                }
            }
        }

        return true;
    }

    public void setSelectMode(boolean selectMode) {
        // Only sets the flag; current adapters are not changed until the next rebuild creates new
        // ones.
        this.selectMode = selectMode;
    }
}
