package com.landalia.fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.FList;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.utils.DateUtils;
import com.landalia.utils.Utils;
import com.landalia.widget.AnimCheckBox;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RefreshLoadView;
import com.landalia.widget.ScreenshotView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.fenrevo.iotvideo.utils.LogUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.util.ArrayList;
import java.util.List;

@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements View.OnClickListener, AbsListView.OnScrollListener, KeyboardPresenter.IotEventView {

    public List<AlarmRecord> allMsglist = new ArrayList<>();
    public List<AlarmRecord> needDisplayList = new ArrayList<>();
    public List<IotEventInfo.Info.AlarmInfo> iotCloudList = new ArrayList<>();
    public List<Integer> alarmTypes = new ArrayList<>();
    public List<String> list = new ArrayList<>();
    public List<String> iotEventDates = new ArrayList<>();


    public TextView title;

    public ScreenshotView screenshot_view;
    public LinearLayout image_ll;

    public AnimCheckBox images_ib;
    public LinearLayout l_no_alarm_record;

    public LinearLayout deviceNameView;
    public LinearLayout msgTypeView;
    public LinearLayout timeView;
    public RelativeLayout llBuyCloud;
    public RelativeLayout local_tip_rl;
    public RelativeLayout top_rl;
    public PtrFrameLayout mPtrFrame;
    public RefreshLoadView refreshLoadView;
    public NormalDialog loadDialog;


    public AlarmRecordAdapter adapter;

    public AlarmRecord currentRecord;
    public String iotImgPrefix;
    public long validVideoStartTime;
    public boolean isPageEnd = true;

    public boolean hasVideoData = false;
    public boolean isHaveLoadDate;


    /**
     *  过滤事件列表
     *@return 返回当前展示的是事件列表，还是无事件展示。 true：事件列表，false：无事件
     */
    public boolean filterListData() {
        LogUtils.d("KeyboardFrag",  "过滤事件：filterListData");
        cancelSelect();
        if (llBuyCloud != null) {
            llBuyCloud.setVisibility(View.GONE);
        }
        local_tip_rl.setVisibility(View.GONE);
        // The source list is rebuilt first, from cloud events or local images depending on the
        // checkbox, so allMsglist reflects the current source before filtering.
        if (images_ib.cloudSelected()) {
            replaceCloudToAlarmRecordList();
        } else {
            getLocalImages();
        }
        hideRefresh();
        //过滤后需要展示的事件列表
        List<AlarmRecord> list = new ArrayList<>();
        List<AlarmRecord> contactAlarmList = new ArrayList<>();
        Object tag = deviceNameView.getTag();
        String currentDeviceId;
        // The first record's deviceId is the default device only when no device was chosen before;
        // a device tag saved on the view always wins below.
        if(allMsglist != null && allMsglist.size() > 0){
            currentDeviceId = allMsglist.get(0).deviceId;
        }else{
            // "全部设备"
            currentDeviceId = getString(2131821360);
        }

        // Once the tag is set it persists across calls, so the device selection survives list
        // reloads; the first call stores the default here.
        if (tag != null) {
            currentDeviceId = (String) tag;
        } else {
            deviceNameView.setTag(currentDeviceId);
        }
        resetItemName(currentDeviceId);
        Object tag1 = msgTypeView.getTag();
        //消息类型的tag
        int currentMsgType;
        if (tag1 != null) {
            currentMsgType = (Integer) tag1;
        } else {
            currentMsgType = -1;
        }
        Object selectTag = timeView.getTag();
        // With no date chosen, filtering defaults to today's date rather than to all dates.
        String selectDate = DateUtils.getTodayDate();
        if (selectTag != null) {
            selectDate = (String) selectTag;
        }
        FList.getInstance().isContact(currentDeviceId);

        // contactAlarmList gathers only records of the exact device id, so when "all devices" is
        // selected it is usually empty and the calendar gets no marks from it.
        if(allMsglist.size() > 0) {
            for (AlarmRecord ac : allMsglist) {
                if(ac != null && ac.deviceId.equals(currentDeviceId)){
                    contactAlarmList.add(ac);
                }
            }
            // The calendar marks are set from the device's records before date and type filtering,
            // so marked days do not depend on the chosen date.
            setCalendarTagLists(contactAlarmList);
            //选择的是全部设备
            if (currentDeviceId.equals(getString(2131821360))) {
                //选择的全部类型的事件
                if (-1 == currentMsgType) {
                    //选择的是所有日期
                    if (getString(2131821458).equals(selectDate)) {
                        LogUtils.d("KeyboardFrag", "事件过滤，所有的设备，所有的消息，所有的时间 " +
                                "事件长度=" + allMsglist.size());
                        list.addAll(allMsglist);
                    } else {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            // alarmTime is parsed as a long; a non-numeric value throws
                            // NumberFormatException and aborts the whole filter.
                            if(ac != null && Utils.ConvertDateByLong(Long.parseLong(ac.alarmTime)).equals(selectDate)){
                               list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，所有的设备，所有的消息，指定的时间" + selectDate +
                                ",事件长度=" + allMsglist.size());
                    }
                } else {
                    //选择的是指定类型的事件
                    if (getString(2131821458).equals(selectDate)) {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && ac.alarmType == currentMsgType) {
                                list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，所有的设备，指定消息类型，所有的时间：" + currentMsgType
                                + ",事件长度=" + list.size());
                    }else{
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && Utils.ConvertDateByLong(Long.parseLong(ac.alarmTime)).equals(selectDate)
                                    && ac.alarmType == currentMsgType){
                                list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，所有的设备，指定消息类型，指定时间：" + currentMsgType
                                + ",时间：" + selectDate
                                + ",事件长度=" + list.size());
                    }
                }
            } else {
                //全部的事件类型
                if (-1 == currentMsgType) {
                    //选择的是所有日期
                    if (getString(2131821458).equals(selectDate)) {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && currentDeviceId.equals(ac.deviceId)) {
                                list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，指定设备，所有消息类型，所有时间 设备ID："
                                + currentDeviceId
                                + ",事件长度=" + list.size());
                    } else {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && Utils.ConvertDateByLong(Long.parseLong(ac.alarmTime)).equals(selectDate)
                                    && currentDeviceId.equals(ac.deviceId)){
                                list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，指定设备，所有消息类型，指定时间 设备ID："
                                        + currentDeviceId
                                        + ",指定时间："
                                        + selectDate
                                        + ",事件长度="
                                        + list.size()
                        );
                    }
                } else {
                    if (getString(2131821458).equals(selectDate)) {
                    //选择的是所有日期
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && currentMsgType == ac.alarmType && currentDeviceId.equals(ac.deviceId)){
                               list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，指定设备，指定消息类型，所有时间 设备ID："
                                + currentDeviceId
                                + ",消息类型："
                                + currentMsgType
                                + ",事件长度="
                                + list.size());
                    } else {
                        for (AlarmRecord ac : allMsglist) {
                            processAlarmRecord(ac);
                            if(ac != null && currentMsgType == ac.alarmType
                                    && Utils.ConvertDateByLong(Long.parseLong(ac.alarmTime)).equals(selectDate)
                                    &&currentDeviceId.equals(ac.deviceId)){
                               list.add(ac);
                            }
                        }
                        LogUtils.d("KeyboardFrag", "事件过滤，指定设备，指定消息类型，指定时间 设备ID："
                                        + currentDeviceId
                                        + ",消息类型："
                                        + currentMsgType
                                        + ",指定时间："
                                        + selectDate
                                        + ",事件长度="
                                        + list.size()
                        );
                    }
                }
            }
            // Return value: true when at least one record matched and the list is shown, false
            // when the empty view is shown.
            boolean isShowList = list.size() > 0;
            LogUtils.d("KeyboardFrag", "展示list大小：" + list.size());
            // Without an adapter nothing is updated on screen, but the return value still reports
            // whether records matched.
            if (adapter != null) {
                needDisplayList.clear();
                if (isShowList) {
                    image_ll.setVisibility(View.VISIBLE);
                    mPtrFrame.setVisibility(View.VISIBLE);
                    l_no_alarm_record.setVisibility(View.GONE);

                    needDisplayList.addAll(list);
                    adapter.setList(needDisplayList);
                    LogUtils.d("KeyboardFrag", "selectedDevice:" + currentDeviceId);
                    // Only IoT devices page their events, so the load-more footer depends on
                    // isPageEnd just for them; the first argument true hides the footer.
                    if (Utils.isIoTDevice(currentDeviceId)) {
                        LogUtils.d("KeyboardFrag", "isPageEnd:" + isPageEnd);
                        if (!isPageEnd) {
                            //显示加载更多
                            adapter.needShowFooter(false, false);
                        } else {
                            //隐藏加载更多
                            adapter.needShowFooter(true, false);
                        }
                    } else {
                        //隐藏加载更多
                        adapter.needShowFooter(true, false);
                    }
                    // The first matching record becomes the current one and its image is shown in
                    // the middle view; the list is non-empty here.
                    currentRecord = needDisplayList.get(0);
                    showMiddleImage(0);
                    hasVideoData = false;
                    // hasVideoData is true as soon as any displayed record has isLoad set.
                    for (int i = 0; i < needDisplayList.size(); i++) {
                        if (needDisplayList.get(i).isLoad) {
                            hasVideoData = true;
                            break;
                        }
                    }
                    showBuyCloudEventTip();
                } else {
                    showNoImagesView();
                }
            }
            return isShowList;
        } else {
            //无事件列表，这个时候，需要取消红色标记
            showNoImagesView();
            setCalendarTagLists(contactAlarmList);
            return false;
        }
    }


    @Override
    public void getEventDates(String deviceID, String uid, List<Long> dates) {
        Contact contact = FList.getInstance().isContact(uid);
        isHaveLoadDate = true;
        // Dates are kept only for deviceID "0" with a known contact; otherwise the earlier
        // iotEventDates stay as they were, though isHaveLoadDate is still set.
        if (deviceID.equals("0") && dates != null && !dates.isEmpty() && contact != null) {
            iotEventDates.clear();
            long serverCurrentDayStart = DateUtils.getTodayStart(System.currentTimeMillis());
            for (Long date: dates) {
                // Server dates are in seconds and are multiplied by 1000 for millisecond date
                // utilities, e.g. 1700000000 becomes 1700000000000.
                long eventDayStart = DateUtils.getTodayStart(date * 1000);
                if (isNeedMarked(contact, serverCurrentDayStart, eventDayStart)) {
                    String data = Utils.ConvertDateByLong(date * 1000);
                    // Several timestamps on one day give the same date string, so each day is
                    // stored once.
                    if (!iotEventDates.contains(data)) {
                        iotEventDates.add(data);
                    }
                }
            }
        }
    }

    @Override
    public void getEventList(IotEventInfo iotEventInfo, String deviceId, boolean isSafelyClear) {
        showDeviceTopSelection(deviceId);
        hideLoadingView();
        IotEventInfo.Info info = iotEventInfo.getInfo();
        // Paging state and the image prefix are taken from every response, even when the alarm
        // list is empty.
        List<IotEventInfo.Info.AlarmInfo> alarmInfoList = info.alarmInfoList;
        iotImgPrefix = info.imgUrlPrefix;
        validVideoStartTime = info.validVideoStartTime;
        isPageEnd = info.pageEnd;
        // Both lists are cleared before filtering, so an empty response leaves nothing to show and
        // filterListData is not called.
        allMsglist.clear();
        iotCloudList.clear();
        // The footer is hidden first; filterListData shows it again only when isPageEnd is false.
        adapter.needShowFooter(true, false);
        if (alarmInfoList != null && alarmInfoList.size() > 0) {
            iotCloudList.addAll(alarmInfoList);
            filterListData();
        }
    }

    @Override
    public void getEventListEmpty() {
        hideLoadingView();
        showNoImagesView();
        // The device tag may still be null here if no filter has run yet, and an empty id skips
        // the top selection update.
        String currentDeviceId = (String) deviceNameView.getTag();
        if (!TextUtils.isEmpty(currentDeviceId)){
            showDeviceTopSelection(currentDeviceId);
        }
    }

    @Override
    public void getEventListError(String errorMsg) {
        hideLoadingView();
        HttpErrorToastUtils.showErrorToast(errorMsg, getActivity());
    }

    @Override
    public void getTDeviceAlarmTypes(List<Integer> list) {
        alarmTypes.clear();
        alarmTypes.addAll(list);
    }

    public void hideLoadingView() {
        // removeView is guarded because the loading view may already be detached; any failure is
        // only logged so the dialog below is still dismissed.
        try {
            top_rl.removeView(refreshLoadView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void hideScreenshotImageView() {
        if (screenshot_view != null) {
            screenshot_view.setVisibility(View.GONE);
        }
    }
}
