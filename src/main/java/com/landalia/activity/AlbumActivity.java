/*
 * Lists locally saved videos and images in a one-column grid, lets the user filter them by device
 * and by day, and lets them select and delete items. Creation builds the views, registers a
 * refresh broadcast receiver and scans the record files on an io thread. The result arrives on the
 * main thread, where a new GalleryAdapter is attached. The device and date popups both write into
 * one shared FilterOption, which the adapter then applies. The selected device, the selected day
 * and the select-mode flag live in fields that the popup callbacks, the receiver and the header
 * taps all share.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hdl.calendardialog.CalendarView;
import com.landalia.adapter.GalleryAdapter;
import com.landalia.data.Contact;
import com.landalia.entity.DropDownItemBean;
import com.landalia.entity.FilterOption;
import com.landalia.entity.LocalRec;
import com.landalia.entity.PictureDevice;
import com.landalia.entity.ScreenShotImage;
import com.landalia.global.FList;
import com.landalia.listener.OnViewChangedListener;
import com.landalia.utils.LocalRecUtils;
import com.landalia.utils.T;
import com.landalia.widget.DropDownPopupWindow;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener, OnViewChangedListener {

    public ImageView iv_exitselmode, btn_del, back_btn;
    public TextView tv_selall, tvFilteDevice, tvFilteTime;
    public RecyclerView recyclerView;
    public RelativeLayout rl_screenshot_alldelete, rl_content;
    public LinearLayout l_no_pictrue;
    public GalleryAdapter adapter;

    public FilterOption filterOption;

    /**
     * Handle of the running file scan, kept so onDestroy can stop it if the screen closes before
     * the list is delivered.
     */
    public Disposable disposable;
    public static final String TAG = "AlbumActivity";
    public boolean isSelectMode = false;
    public DropDownItemBean selectedDeviceBean = null;//当前已选择的设备
    /**
     * "-1" means no day filter. Otherwise it holds a yyyy-MM-dd day built by onDateSelectedClick,
     * and it is handed to the date popup so that day shows as chosen.
     */
    public String currentSelectedDate = "-1";//当前已选择日期
    /**
     * Stays false until the user picks from the device drop-down. While it is false and only one
     * device has records, getAllImageDevice marks that device instead of "all devices".
     */
    public boolean haveSelectedDevices = false;
    public DropDownPopupWindow dateWindow;
    public DropDownPopupWindow dropDownPopupWindow;
    /**
     * Guards unregisterReceiver in onDestroy so the receiver is unregistered only if it was
     * registered, and only once.
     */
    public boolean isRegister = false;

    /**
     * On the refresh broadcast, removes the record carried in the "currentLocalRec" extra from the
     * adapter. It then uses the remaining count to choose between the empty view and the select
     * button. A broadcast without the extra still runs the count check.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.quareza.PHOTO_NEED_REFRESH":
                    LocalRec currentLocalRec = (LocalRec) intent.getSerializableExtra("currentLocalRec");
                    if (currentLocalRec != null)
                        adapter.notifyDelImgByRec(currentLocalRec);
                    if (adapter.getReclistSize() == 0) {
                        hideSelBtn();
                        showNoPicture();
                    } else {
                        showSelBtn();
                    }
                    break;
            }
        }
    };

    /**
     * initView has to run first, because it finds the views that the scan callback touches and
     * creates the FilterOption that both filters write into.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initView();
        initData();
    }

    private void initView() {
        filterOption = new FilterOption();
        tvFilteDevice = findViewById(R.id.tv_filter_item1);
        tvFilteDevice.setOnClickListener(this);
        tvFilteTime = findViewById(R.id.tv_filter_item2);
        tvFilteTime.setOnClickListener(this);
        rl_content = findViewById(R.id.rl_content);
        rl_screenshot_alldelete = findViewById(R.id.rl_screenshot_alldelete);
        rl_screenshot_alldelete.setOnTouchListener(onTouchListener);
        rl_screenshot_alldelete.setOnClickListener(this);
        l_no_pictrue = findViewById(R.id.l_no_pictrue);

        iv_exitselmode = findViewById(R.id.iv_exitselmode);
        tv_selall = findViewById(R.id.tv_selall);

        btn_del = findViewById(R.id.btn_del);
        back_btn = findViewById(R.id.back_btn);
        iv_exitselmode.setOnClickListener(this);
        tv_selall.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        recyclerView = findViewById(R.id.rcv_screenshot);
        // A span count of 1 makes this grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        dateWindow = new DropDownPopupWindow(this, 0, currentSelectedDate);
        dropDownPopupWindow = new DropDownPopupWindow(this, 1);
    }

    /**
     * Registers the receiver before the scan starts, so a refresh sent during creation is still
     * delivered.
     */
    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.PHOTO_NEED_REFRESH");
        registerReceiver(receiver, filter);
        isRegister = true;

        // A device id of "-1" stands for "all devices" throughout this class, in the popups, the
        // filter handling and getAllImageDevice.
        if (selectedDeviceBean == null) {
            selectedDeviceBean = new DropDownItemBean(getString(R.string.all_device), true);
            selectedDeviceBean.setDeviceId("-1");
        }
        getAllRecords();
    }

    /**
     * Opens the device drop-down under the adapter's header and tints the header while it is open;
     * the dismiss listener restores the colour and arrow. The list is rebuilt on each opening, so
     * devices added by a refresh appear.
     */
    @Override
    public void onLeftClick(final View topLayout) {
        topLayout.setBackgroundColor(getResources().getColor(R.color.white_f5f5f3));
        if (dropDownPopupWindow == null)
            dropDownPopupWindow = new DropDownPopupWindow(this, 1);
        if (adapter != null)
            adapter.getHeaderViewHolder().tv_filter2_iv.setImageResource(R.mipmap.icon_arrow_blue);
        dropDownPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topLayout.setBackgroundColor(getResources().getColor(com.raltara.GWAdSDK.R.color.white));
                if (adapter != null)
                    adapter.getHeaderViewHolder().tv_filter2_iv.setImageResource(R.mipmap.icon_arrow_gray);
            }
        });
        dropDownPopupWindow.showAsDropDown(adapter.getHeaderViewHolder().parentView);
        List<DropDownItemBean> list = getAllImageDevice();
        dropDownPopupWindow.setDropDownData(list);
        dropDownPopupWindow.setDropDwonItemClickListener(new DropDownPopupWindow.OnDropDwonItemClickListener() {
            @Override
            public void onItemClick(DropDownItemBean dropDownItemBean, int position) {
                if (adapter != null)
                    adapter.getHeaderViewHolder().tv_filter2_iv.setImageResource(R.mipmap.icon_arrow_gray);
                selectedDeviceBean = dropDownItemBean;
                // A real device id narrows the adapter to that device and marks only its days in
                // the date popup. "-1" clears the device filter (empty id) and marks the days of
                // every device.
                if (!"-1".equals(dropDownItemBean.getDeviceId())) {
                    filterOption.setFilterDeviceId(dropDownItemBean.getDeviceId());
                    filteDeviceById(filterOption);
                    if (dateWindow != null)
                        dateWindow.markSpecialDate(adapter.getLocalRecDateListByDeviceId(dropDownItemBean.getDeviceId()));
                } else {
                    filterOption.setFilterDeviceId("");
                    adapter.filteNotifyChange(filterOption);
                    if (dateWindow != null)
                        dateWindow.markSpecialDate(adapter.getALLDeviceLocalRecDateList());
                }
                isSelectMode = false;
                // Setting this stops getAllImageDevice from auto-marking a lone device the next
                // time the list is built.
                haveSelectedDevices = true;
                adapter.getHeaderViewHolder().tvFilter1.setText(selectedDeviceBean.getItemName());
            }
        });
    }

    /**
     * Resets the device choice without filtering. The drop-down list always starts with the "all
     * devices" item, so a size of 2 means exactly one device has records; e.g. records only from
     * device "abc" give ["all", "abc"], and "abc" becomes the selection. The device filter id is
     * still cleared, which shows every record, and with one device that is the same set.
     */
    public void initDefaultSelectDevice(GalleryAdapter.HeaderViewHolder viewHolder) {
        List<DropDownItemBean> list = getAllImageDevice();
        if (list != null && list.size() == 2) {
            selectedDeviceBean = list.get(1);
            selectedDeviceBean.setSelected(true);
        } else {
            selectedDeviceBean = new DropDownItemBean(getString(R.string.all_device), true);
            selectedDeviceBean.setDeviceId("-1");
        }
        isSelectMode = false;
        haveSelectedDevices = false;
        if (viewHolder != null)
            viewHolder.tvFilter1.setText(selectedDeviceBean.getItemName());
        filterOption.setFilterDeviceId("");
    }

    /**
     * Resets the header to the default device and reapplies the cleared filter. With no devices
     * left, which means no records, it switches to the empty view even when the adapter or header
     * is missing.
     */
    @Override
    public void initDefaultSelectDevice() {
        if (adapter != null && adapter.getHeaderViewHolder() != null) {
            initDefaultSelectDevice(adapter.getHeaderViewHolder());
            adapter.filteNotifyChange(filterOption);
            tvFilteDevice.setText(getString(R.string.filte_all_time));
        }
        if (getDeviceIDList().size() <= 0) {
            showNoPicture();
        }
    }

    /**
     * Runs getAllLocalRec on an io thread, since it reads files, and delivers the list on the main
     * thread, where views may be touched. Each call builds a fresh adapter, so the earlier
     * selection and filter state held in the adapter is dropped.
     */
    private void getAllRecords() {
        Observable<List<LocalRec>> observable = Observable.create((ObservableOnSubscribe<List<LocalRec>>) emitter -> {
            emitter.onNext(getAllLocalRec());//耗时查询交给子线程
            emitter.onComplete();
        });
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<LocalRec>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(List<LocalRec> reclistlocal) {
                adapter = new GalleryAdapter(AlbumActivity.this, AlbumActivity.this, reclistlocal);
                recyclerView.setAdapter(adapter);
                if (adapter.getReclistSize() == 0) {
                    hideSelBtn();
                    showNoPicture();
                } else {
                    showSelBtn();
                }
                // Leaves select mode for the new adapter and sets the select button text to its
                // idle value.
                hideSelModeView();
            }

            @Override
            public void onError(Throwable e) {
                // A failed scan is shown as an empty list, which leads to the empty-picture view
                // rather than an error.
                onNext(new ArrayList<>());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The first tap only enters select mode. After that the button's own text serves as the state:
     * "select all" selects every item and flips the text to "cancel", and "cancel" does the
     * reverse. Any other text does nothing.
     */
    private void selectAll() {
        if (!isSelectMode) {
            showSelModeView();
        } else {
            String txt = tv_selall.getText().toString();
            if (txt.equals(getString(R.string.select_all))) {
                tv_selall.setText(R.string.cancel);
                adapter.selecteAll();
            } else if (txt.equals(getString(R.string.cancel))) {
                tv_selall.setText(R.string.select_all);
                adapter.cancelSelectAll();
            }
        }
    }

    public void showSelModeView() {
        adapter.setSelMode();
        isSelectMode = true;
        tv_selall.setText(R.string.select_all);
        rl_screenshot_alldelete.setVisibility(View.VISIBLE);
        back_btn.setVisibility(View.GONE);
        iv_exitselmode.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the no-argument version, but the adapter starts select mode with the given image.
     */
    @Override
    public void showSelModeView(ScreenShotImage image) {
        adapter.setSelMode(image);
        isSelectMode = true;
        tv_selall.setText(R.string.select_all);
        rl_screenshot_alldelete.setVisibility(View.VISIBLE);
        back_btn.setVisibility(View.GONE);
        iv_exitselmode.setVisibility(View.VISIBLE);
    }


    /**
     * Needs a non-null adapter; it is called from the scan callback right after the adapter is
     * created.
     */
    @Override
    public void hideSelModeView() {
        adapter.existSelectMode();
        rl_screenshot_alldelete.setVisibility(View.GONE);
        back_btn.setVisibility(View.VISIBLE);
        iv_exitselmode.setVisibility(View.GONE);
        tv_selall.setText(R.string.select_cancel);
        isSelectMode = false;
    }

    @Override
    public void hideSelBtn() {
        tv_selall.setVisibility(View.GONE);
    }

    @Override
    public void showSelBtn() {
        tv_selall.setVisibility(View.VISIBLE);
        tv_selall.setText(R.string.select_cancel);
    }

    @Override
    public void showNoPicture() {
        rl_content.setVisibility(View.GONE);
        l_no_pictrue.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoPicture() {
        rl_content.setVisibility(View.VISIBLE);
        l_no_pictrue.setVisibility(View.GONE);
    }

    /**
     * Swaps the delete icon between pressed and normal backgrounds. Returning false leaves the
     * event unconsumed, so the same view's click listener still fires and opens the delete dialog.
     */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btn_del.setBackgroundResource(R.drawable.btn_del_sel);
                    break;
                case MotionEvent.ACTION_UP:
                    btn_del.setBackgroundResource(R.drawable.btn_del);
                    break;
            }
            return false;
        }
    };

    @Override
    public void hideDelRel() {
        rl_screenshot_alldelete.setVisibility(View.GONE);
    }

    @Override
    public void hideCancelBtn() {
        iv_exitselmode.setVisibility(View.GONE);
        back_btn.setVisibility(View.VISIBLE);
    }

    /**
     * The tracking call sits after the switch, so every click is reported, including ids that
     * match no case.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_screenshot_alldelete:
                adapter.showDelDialog();
                break;
            case R.id.tv_selall:
                selectAll();
                break;
            case R.id.iv_exitselmode:
                hideSelModeView();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_filter_item2:
                new DropDownPopupWindow(AlbumActivity.this, "2018-11-1", "2019-1-19");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Disposing stops a pending scan from delivering into a destroyed screen. The receiver is
     * unregistered once, through the isRegister flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();

        if (isRegister) {
            unregisterReceiver(receiver);
            isRegister = false;
        }
    }

    /**
     * Called on the io thread. It collects videos first and then images, in the order the file
     * lists give them, so the adapter receives videos ahead of images.
     */
    public List<LocalRec> getAllLocalRec() {
        List<LocalRec> lrl = new ArrayList<>();

        List<File> listRec = LocalRecUtils.getLocalRecFile();
        List<File> listImage = LocalRecUtils.getLocalImageList();
        for (int i = 0; i < listRec.size(); i++) {
            LocalRec rec = LocalRecUtils.getInfo(listRec.get(i), LocalRec.Type.TypeVideo);
            if (!rec.recDate.equals("1970-01-01")) {//跳过没有有效日期的记录
                lrl.add(rec);
            }
        }

        for (int j = 0; j < listImage.size(); j++) {
            LocalRec rec = LocalRecUtils.getInfo(listImage.get(j), LocalRec.Type.TypeImage);
            if (!rec.recDate.equals("1970-01-01")) {
                lrl.add(rec);
            }
        }
        return lrl;
    }


    /**
     * Builds one entry per contact id found in all the adapter's records, in order of first
     * appearance. The contact's name is used when the contact list knows it and the name is
     * non-empty; otherwise the raw id serves as the name.
     */
    public List<PictureDevice> getDeviceIDList() {
        List<LocalRec> reclistCur = adapter.getReclistAll();
        Contact t;
        List<PictureDevice> deviceList = new ArrayList<>();
        for (LocalRec rec : reclistCur) {
            t = FList.getInstance().isContact(rec.getContactId());
            PictureDevice d = new PictureDevice();
            d.setDeviceId(rec.getContactId());
            if (t != null && !TextUtils.isEmpty(t.contactName)) {
                d.setDeviceName(t.contactName);
            } else {
                d.setDeviceName(rec.getContactId());
            }

            // Duplicates are dropped through PictureDevice equality, so repeated records from one
            // device yield one entry only as far as that equality matches them.
            if (!deviceList.contains(d)) deviceList.add(d);
        }
        return deviceList;
    }

    /**
     * Turns the device list into drop-down items, marking the one whose id equals the current
     * selection, and then puts the "all devices" item first.
     */
    private List<DropDownItemBean> getAllImageDevice() {
        List<DropDownItemBean> result = new ArrayList<>();
        List<PictureDevice> deviceList = getDeviceIDList();
        DropDownItemBean deviceItem;
        for (PictureDevice device : deviceList) {
            if (device == null) continue;
            deviceItem = new DropDownItemBean(device.getDeviceName(), selectedDeviceBean.getDeviceId().equals(device.getDeviceId()));
            deviceItem.setDeviceId(device.getDeviceId());
            result.add(deviceItem);
        }
        DropDownItemBean topItem = new DropDownItemBean(getString(R.string.all_device), false);
        topItem.setDeviceId("-1");
        // The size is checked before the top item is added. Example: one device A, with nothing
        // picked yet, gives [all (unmarked), A (marked)]. With two devices and selection "-1",
        // "all" is marked.
        if (1 == result.size() && !haveSelectedDevices) {//第一次选择设置
            result.get(0).setSelected(true);
        } else if (selectedDeviceBean.getDeviceId().equals(topItem.getDeviceId())) {
            topItem.setSelected(true);
        }
        result.add(0, topItem);
        return result;
    }

    private void filteDeviceById(FilterOption option) {
        adapter.filteNotifyChange(option);
    }


    /**
     * Opens the date popup. It reuses the popup when one exists and only refreshes its chosen day.
     * It marks the days that have records for the current device and routes every kind of day tap
     * to onDateSelectedClick.
     */
    @Override
    public void onRightClick(View v) {
        v.setBackgroundColor(getResources().getColor(R.color.white_f5f5f3));
        if (dateWindow == null) {
            dateWindow = new DropDownPopupWindow(this, 0, currentSelectedDate);
        } else {
            dateWindow.setSelectedDate(currentSelectedDate);
        }
        if (adapter != null)
            adapter.getHeaderViewHolder().tv_filter1_iv.setImageResource(R.mipmap.icon_arrow_blue);
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (adapter != null)
                    adapter.getHeaderViewHolder().tv_filter1_iv.setImageResource(R.mipmap.icon_arrow_gray);
                v.setBackgroundColor(getResources().getColor(com.raltara.GWAdSDK.R.color.white));
            }
        });

        // An id of "-1" is not empty, so when "all devices" is selected this branch runs and asks
        // the adapter for dates of id "-1", which it answers with the dates of every device.
        if (adapter != null && selectedDeviceBean != null && !TextUtils.isEmpty(selectedDeviceBean.getDeviceId())) {
            dateWindow.markSpecialDate(adapter.getLocalRecDateListByDeviceId(selectedDeviceBean.getDeviceId()));
        } else if (adapter != null) {
            dateWindow.markSpecialDate(adapter.getALLDeviceLocalRecDateList());
        } else {
            dateWindow.markSpecialDate(null);
        }
        dateWindow.setOnDateChangeListener(new CalendarView.OnCalendarClickListener() {
            @Override
            public void onDayClick(Calendar calendar) {
                onDateSelectedClick(calendar);
            }

            @Override
            public void onDayNotMarkClick(Calendar calendar) {
                onDateSelectedClick(calendar);
            }

            @Override
            public void onTodayClick() {
                Calendar c = Calendar.getInstance();
                onDateSelectedClick(c);
            }
        });
        // Clearing the date resets the day to "-1" and drops only the time part of the shared
        // filter, so the device filter stays in force.
        dateWindow.setCancelDateListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                currentSelectedDate = "-1";
                adapter.getHeaderViewHolder().tvFilter2.setText(R.string.filte_all_date);
                filterOption.setFilterTime("");
                adapter.filteNotifyChange(filterOption);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dateWindow.showAsDropDown(adapter.getHeaderViewHolder().parentView);
    }

    /**
     * Formats the tapped day as zero-padded yyyy-MM-dd to match record dates. Calendar months are
     * zero-based; for example, 5 March 2019 gives MONTH 2, plus 1 is 3, which yields "2019-03-05".
     */
    private void onDateSelectedClick(Calendar calendar) {
        if (adapter != null)
            adapter.getHeaderViewHolder().tv_filter1_iv.setImageResource(R.mipmap.icon_arrow_gray);

        boolean isExisted;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String need_captrue = year + "-" + (month < 10 ? "0" + month : month + "") + "-" + (day < 10 ? "0" + day : day + "");
        LogUtils.d(TAG, "onDateSelectedClick：" + need_captrue);
        isExisted = false;
        // Only the records of the current device filter are searched (not the date filter), so a
        // day that has records for a different device counts as empty here.
        for (LocalRec localRec : adapter.getReclistCur()) {
            // contains rather than equals lets a record date that carries more than the day still
            // match.
            if (localRec.getRecDate().contains(need_captrue)) {
                isExisted = true;
                break;
            }
        }
        LogUtils.d(TAG, "isExisted：" + isExisted);
        if (isExisted) {
            currentSelectedDate = need_captrue;
            adapter.getHeaderViewHolder().tvFilter2.setText(need_captrue);
            filterOption.setFilterTime(need_captrue);
            adapter.filteNotifyChange(filterOption);
            isSelectMode = false;
        } else {
            // The message shows only month and day, e.g. "03-05", followed by the no-date text.
            String no_captrue = (month < 10 ? "0" + month : month + "") + "-" + (day < 10 ? "0" + day : day + "");
            LogUtils.d(TAG, "isExisted false no_captrue:" + no_captrue);
            T.showShort(AlbumActivity.this, no_captrue + getString(R.string.no_date));
            // Only the remembered day is reset here; the filter option and header text keep any
            // earlier day filter.
            currentSelectedDate = "-1";
        }
        dateWindow.dismiss();
    }

    /**
     * Supplies a fixed constant for this screen to the inherited hook.
     */
    @Override
    public int getActivityInfo_2() {
        return 158;
    }
}
