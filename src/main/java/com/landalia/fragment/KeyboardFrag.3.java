package com.landalia.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.StringRes;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.entity.DropDownItemBean;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.bean.http.CloudPlaybackAddress;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.iotvideo.http.VasHttpSend;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.iotvideo.ui.setting.IotVideoControlActivity;
import com.landalia.iotvideo.util.utils.alert.IotAlarmUtils;
import com.landalia.utils.DateUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.AnimCheckBox;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.CloudEventListResult;
import com.cydara.entity.SmartDefencePlayableResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.fenrevo.iotvideo.utils.LogUtils;

import vas.cloud.http.api.VasCloudApi;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements View.OnClickListener, AbsListView.OnScrollListener, KeyboardPresenter.IotEventView {

    public Context mContext;
    public PtrFrameLayout mPtrFrame;
    public AnimCheckBox images_ib;
    public List<AlarmRecord> allMsglist = new ArrayList<>();// 全部消息列表
    public List<CloudEventListResult.ListBean> cloudLists = new ArrayList<>();// 云事件列表
    public List<IotEventInfo.Info.AlarmInfo> iotCloudList = new ArrayList<>();// iot云事件列表
    public int pages = 0; // 页码
    public int pageNumbers = 400; // 页码大小
    public TextView title;

    public LinearLayout timeView;
    public LinearLayout msgTypeView;
    public LinearLayout deviceNameView;
    public AlarmRecord currentRecord;
    public String playUrlPath;
    public boolean isShowLoading;
    public ImageView play_iv;
    public RelativeLayout llBuyCloud;
    public NormalDialog loadDialog;
    public AudioManager audioManager;
    public int currentVolume;
    public int maxVolume;
    public ImageView previousIv;
    public ImageView nextIv;
    public List<String> list = new ArrayList<>();
    public Map<String, List<SmartDefencePlayableResult>> listMap = new HashMap<>();
    public String imgurlPrefix;

    private String getAlarmMsgByType(int type) {
        switch (type) {
            case -1:
                return getString(2131820886);
            case 1:
                return getString(2131820890);
            case 2:
                return getString(2131820870);
            case 3:
                return getString(2131820892);
            case 5:
                return getString(2131820894);
            case 6:
                return getString(2131821820);
            case 7:
            case 45:
            case 63:
                return getString(2131820893);
            case 8:
                return getString(2131821323);
            case 9:
                return getString(2131822000);
            case 10:
                return getString(2131820992);
            case 13:
            case 54:
                return getString(2131821531);
            case 15:
                return getString(2131822281);
            case 40:
                return getString(2131820865);
            case 41:
                return getString(2131820866);
            case 42:
                return getString(2131821386);
            case 43:
                return getString(2131820867);
            case 44:
                return getString(2131820868);
            default:
                return String.valueOf(type);
        }
    }

    private String getItemName(String format, int count) {
        return new StringBuilder(format).append("(").append(count).append(")").toString();
    }

    private void getPlayableDates(String deviceId) {
        // Each device is fetched once and the result is cached in listMap; a device already
        // present is never requested again.
        if (listMap.get(deviceId) != null) {
            return;
        }
        // IoT devices have no playable-date lookup here, so they never get an entry in listMap.
        if (Utils.isIoTDevice(deviceId))
            return;
        VasCloudApi.getInstance().getPlayableDates(DateUtils.getOffset(), deviceId, new SubscriberListener<VasBaseResult<List<SmartDefencePlayableResult>>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error_code, Throwable throwable) {
            }

            @Override
            public void onNext(VasBaseResult<List<SmartDefencePlayableResult>> listVasBaseResult) {
                String errorCode = listVasBaseResult.getError_code();
                // c stays 65535 unless the error code is exactly "0". The hash check is 48 because
                // "0".hashCode() is 48, and equals() then rules out other strings with the same
                // hash.
                char c = 65535;
                switch (errorCode.hashCode()) {
                    case 48:
                        if (errorCode.equals("0")) {
                            c = 0;
                        }
                        break;
                }
                // Only code "0" stores the dates; any other code leaves listMap without this
                // device, so a later call asks again.
                switch (c) {
                    case 0:  //获取成功
                        List<SmartDefencePlayableResult> list = listVasBaseResult.getData();
                        listMap.put(deviceId, list);
                        break;
                }
            }
        });
    }

    private void getPlayUrl(final String deviceId, String alarmInstanceId, final boolean isInit) {
        LogUtils.d("KeyboardFrag", String.format("获取视频播放链接 设备ID：%s,报警ID：%s,startTime:%s,endTime:%s", deviceId,
                alarmInstanceId, currentRecord.startTime, currentRecord.endTime));
        if (!Utils.isIoTDevice(deviceId)) {
            VasCloudApi.getInstance().getAlarmPlayUrl(deviceId, alarmInstanceId,
                    DateUtils.getOffset(),
                    new SubscriberListener<VasBaseResult<String>>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(String s, Throwable throwable) {
                            LogUtils.e("KeyboardFrag", "error_code = " + s + ",throwable:" + throwable.toString());
                            // Only the first request (isInit) touches the UI; a refetch of the
                            // address fails silently apart from the log.
                            if (isInit) {
                                showMiddleImage(2);
                                Toast.makeText(mContext, 2131822177, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onNext(VasBaseResult<String> stringVasBaseResult) {
                            if (stringVasBaseResult != null) {
                                String errorCode = stringVasBaseResult.getError_code();
                                // Same mapping as in getPlayableDates: only error code "0" reaches
                                // case 0, and every other code falls to default.
                                char c = 65535;
                                switch (errorCode.hashCode()) {
                                    case 48:
                                        if (errorCode.equals("0")) {
                                            c = 0;
                                        }
                                        break;
                                }
                                switch (c) {
                                    case 0:  //获取成功
                                        playUrlPath = stringVasBaseResult.getData();
                                        LogUtils.d("KeyboardFrag", "报警播放链接:" + playUrlPath);
                                        // On a refetch only playUrlPath is refreshed; the player
                                        // is restarted only when isInit is true.
                                        if (isInit) {
                                            initPLVideoView(playUrlPath);
                                        }
                                        break;
                                    default:  //获取失败
                                        if (isInit) {
                                            stopPlay();
                                            showMiddleImage(2);
                                            Toast.makeText(mContext, getResources().getString(2131822177), Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                }
                            }
                        }
                    });
        } else {
            // IoT devices are queried by the current record's time range instead of an alarm id,
            // so currentRecord must be set before this call.
            VasHttpSend.getInstance().getPlayAddress(deviceId, currentRecord.startTime, currentRecord.endTime,
                    new SubscriberListener<CloudPlaybackAddress>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(String s, Throwable throwable) {
                            LogUtils.e("KeyboardFrag", "get TDevice playAddress error:" + s + ",meesage:" + throwable.getMessage());
                            stopPlay();
                            showMiddleImage(2);
                            Toast.makeText(mContext, 2131822177, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(CloudPlaybackAddress cloudPlaybackAddress) {
                            // A null response or a null address leaves playUrlPath unchanged and
                            // shows no error.
                            if (cloudPlaybackAddress != null) {
                                CloudPlaybackAddress.Address address = cloudPlaybackAddress.address;
                                if (address != null) {
                                    playUrlPath = address.url;
                                    LogUtils.d("KeyboardFrag", "get TDevice playAddress:" + playUrlPath);
                                    if (isInit) {
                                        initPLVideoView(playUrlPath);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private List<DropDownItemBean> getAllAlarmDevice() {
        List<DropDownItemBean> list = new ArrayList<>();
        List<String> deviceList = new ArrayList<>();
        // In cloud mode every contact is listed; otherwise only the devices that appear in the
        // current page of local alarm records are listed.
        if (images_ib.cloudSelected()) {
            if (FList.getInstance().size() > 0) {
                for (int i = 0; i < FList.getInstance().size(); i++) {
                    String contactId = FList.getInstance().get(i).contactId;
                    if (!TextUtils.isEmpty(contactId)) {
                        deviceList.add(contactId);
                    }
                }
            } else {
                // When nothing is found, the placeholder string stands in as a device id. initData
                // checks for it to show the empty view.
                deviceList.add(getString(2131821360));
            }
        } else {
            List<AlarmRecord> recordList = DataManager.findAlarmRecordByActiveUser(mContext, NpcCommon.mThreeNum,
                    new int[]{pages * pageNumbers, pageNumbers});
            if (recordList.size() > 0) {
                for (AlarmRecord it : recordList) {
                    String deviceId = it.deviceId;
                    // Records are de-duplicated by device id and IoT devices are left out, so an
                    // all-IoT page falls back to the placeholder.
                    if (!TextUtils.isEmpty(deviceId) && !deviceList.contains(deviceId) && !Utils.isIoTDevice(deviceId)) {
                        deviceList.add(deviceId);
                    }
                }
                if (deviceList.size() <= 0) {
                    deviceList.add(getString(2131821360));
                }
            } else {
                deviceList.add(getString(2131821360));
            }
        }

        // The first device is the default selection; a device already stored in the view's tag
        // overrides it.
        String currentDevice = deviceList.size() > 0 ? deviceList.get(0) : getString(2131821360);
        Object tag = deviceNameView.getTag();
        if (tag != null) {
            currentDevice = (String) tag;
        }

        for (String it : deviceList) {
            if (!TextUtils.isEmpty(it)) {
                String itemName = Utils.getDeviceName(it);
                // Selection is decided by exact id match, so a tag that is no longer in the list
                // leaves nothing selected.
                DropDownItemBean item = new DropDownItemBean(itemName, currentDevice.equals(it));
                item.setDeviceId(it);
                list.add(item);
            }
        }
        return list;
    }

    private List<DropDownItemBean> getDropDownMsgList() {
        List<DropDownItemBean> list = new ArrayList<>();
        List<Integer> typeList = new ArrayList<>();
        Iterator<AlarmRecord> iterator = allMsglist.iterator();
        while (iterator.hasNext()) {
            AlarmRecord itemRecord = iterator.next();
            // Each record is processed before its type is collected.
            processAlarmRecord(itemRecord);

            if (!typeList.contains(itemRecord.alarmType)) {
                typeList.add(itemRecord.alarmType);
            }
        }
        // the "all" entry (-1) always comes first
        if (!typeList.contains(-1)) {
            typeList.add(0, -1);
        } else {
            typeList.remove(Integer.valueOf(-1));
            typeList.add(0, -1);
        }
        if (!typeList.contains(2)) {
            typeList.add(1, 2);
        }
        // Types 7, 45 and 63 share one label in getAlarmMsgByType, so 63 is added only when none
        // of the three is present.
        if (!(typeList.contains(63) || typeList.contains(45) || typeList.contains(7))) {
            typeList.add(2, 63);
        }
        Object tag = msgTypeView.getTag();
        int type = -1;
        if (tag != null) {
            // The tag holds the selected type; without a tag, -1 ("all") is selected.
            type = (int) tag;
        }
        Iterator<Integer> iterator2 = typeList.iterator();
        while (iterator2.hasNext()) {
            Integer it = iterator2.next();
            DropDownItemBean item = new DropDownItemBean(getAlarmMsgByType(it), type == it);
            item.setType(it);
            list.add(item);
        }
        return list;
    }

    /**
     * Returns the index of the item whose type matches. An unknown type falls back to position 0,
     * which is the "all" entry in the list from getDropDownMsgList.
     */
    private int getAlarmTypePos(int type, List<DropDownItemBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (type == list.get(i).getType()) {
                return i;
            }
        }
        return 0;
    }

    private List<String> getCalendarTagLists() {
        LogUtils.d("KeyboardFrag", "Event Dates lisi size:" + list.size() + ",Dates:" + list.toString());
        // Sorts the date strings in descending order by plain string comparison, so the newest
        // comes first only when every string has the same fixed-width format. The shared list is
        // sorted in place.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) {
                    return -1;
                } else if (o1.compareTo(o2) < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }

    private List<String> getCloudPlayableDays(String deviceId) {
        LogUtils.d("KeyboardFrag", "获取可播放的日期:" + deviceId);
        List<String> list = new ArrayList<>();
        // An empty cache yields an empty list; so does a device that has no entry or no dates.
        if (listMap.size() == 0) {
            return list;
        }
        List<SmartDefencePlayableResult> cloudPlaybackList = listMap.get(deviceId);
        if (cloudPlaybackList != null && cloudPlaybackList.size() > 0) {
            for (SmartDefencePlayableResult it : cloudPlaybackList) {
                // Only days that contain at least one event are offered as playable.
                if (it.isEventExist()) {
                    LogUtils.d("KeyboardFrag", "可播放的日期:" + Utils.ConvertDateByLong(it.getDate()));
                    list.add(Utils.ConvertDateByLong(it.getDate()));
                }
            }
        }
        return list;
    }

    /**
     * Loads one day of cloud events for a device, one page at a time. eventId 0 starts from the
     * beginning of the day, and each later page starts after the id of the last event already
     * held. Results accumulate in cloudLists, so the caller must clear it first.
     */
    private void getCloudList(final long eventId, final String deviceId, final String dateStr) {
        long beginTime;
        try {
            //日期格式转时间戳
            beginTime = DateUtils.dateToStamp(dateStr)/1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // If dateStr cannot be parsed, the request falls back to the start of the current day.
            beginTime = DateUtils.getTodayStart(System.currentTimeMillis()) / 1000;
        }
        // The window spans one whole day inclusive. For example, beginTime 1000 gives endTime 1000
        // + 86400 - 1 = 87399.
        long endTime = beginTime + 24 * 60 * 60 - 1;

        // events are fetched in pages of 200; a full page means more may follow
        VasCloudApi.getInstance().getCloudEventList(deviceId,
                beginTime,
                endTime,
                eventId,
                200,
                new SubscriberListener<VasBaseResult<CloudEventListResult>>() {
                    @Override
                    public void onStart() {
                        if (loadDialog == null) {
                            loadDialog = new NormalDialog(mContext);
                        }
                        showLoadingView();
                    }

                    @Override
                    public void onError(String s, Throwable throwable) {
                        T.showShort(mContext, 2131821955);
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(VasBaseResult<CloudEventListResult> listVasBaseResult) {
                        hideLoadingView();
                        try {
                            CloudEventListResult cloudEventListResult = listVasBaseResult.getData();
                            if (cloudEventListResult != null) {
                                if (cloudEventListResult.getImgurlPrefix() != null) {
                                    imgurlPrefix = cloudEventListResult.getImgurlPrefix();
                                }
                                List<CloudEventListResult.ListBean> list = cloudEventListResult.getList();
                                // Pages are appended, never replaced, so the whole day builds up
                                // over the recursive calls.
                                cloudLists.addAll(list);
                                // A page shorter than 200 ends the paging. A full page recurses
                                // from the last event id, so a day with 450 events takes requests
                                // of 200, 200 and 50.
                                if (list.size() < 200) {
                                    filterListData();
                                } else {
                                    String id = cloudLists.get(cloudLists.size() - 1).getId();
                                    getCloudList(Long.parseLong(id), deviceId, dateStr);
                                }
                            } else {
                                filterListData();
                            }

                            LogUtils.d("KeyboardFrag", "云事件图片地址前缀：" + imgurlPrefix + "，列表长度：" + cloudLists.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            showBuildingDialog(1, deviceId);
                            LogUtils.d("KeyboardFrag", "获取云事件列表异常" + e.getMessage() + ", " + e.getCause());
                        }
                    }
                });
    }

    /**
     * Clearing before the first page is required because getCloudList only appends.
     */
    private void getCloudListData(String deviceId, String dateStr, int pos) {
        LogUtils.d("KeyboardFrag", "获取云事件列表数据：" + pos);
        cloudLists.clear();
        getCloudList(0, deviceId, dateStr);
    }

    private void getCurrentAndMaxVolume() {
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Appends one page of local records to allMsglist and returns how many were read. A return
     * below pageNumbers means there is no further page.
     */
    private int getLocalAlarmImages() {
        List<AlarmRecord> list = DataManager.findAlarmRecordByActiveUser(mContext, NpcCommon.mThreeNum,
                new int[]{pages * pageNumbers, pageNumbers});
        if (list.size() > 0) {
            for (AlarmRecord it : list) {
                Log.d("KeyboardFrag", "record =" + (it));
            }
        }
        allMsglist.addAll(list);
        setAlarmRecordName();
        return list.size();
    }

    private int getLocalImages() {
        // A fresh load resets the page and the list before reading; otherwise records from an
        // earlier load would be kept alongside the new ones.
        pages = 0;
        allMsglist.clear();
        return getLocalAlarmImages();
    }

    /**
     * Returns {width, height} of the image file; an allocation under 100 bytes is treated as an
     * error.
     */
    private int[] getPicDimen(String picAbsultePath) throws Exception {
        int[] dimen = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(picAbsultePath, options);
        dimen[0] = options.outWidth;
        dimen[1] = options.outHeight;
        long allocationByteCount = bitmap.getAllocationByteCount();
        if (allocationByteCount < 100)
            throw new Exception("Size Exception");
        bitmap.recycle();
        return dimen;
    }

    private List<DropDownItemBean> getTDeviceMsgList() {
        // One counter per supported type, used only to number the entries. Slots 0 to 7 follow the
        // case order below.
        int[] countArr = new int[8];
        List<DropDownItemBean> list = new ArrayList<>();

        Object tag = msgTypeView.getTag();
        // "All" is selected when there is no tag or the tag is -1.
        boolean isSelected = tag == null || (int) tag == -1;
        DropDownItemBean item = new DropDownItemBean(getString(2131820886), isSelected);
        list.add(item);

        for (int i = 0; i < iotCloudList.size(); i++) {
            IotEventInfo.Info.AlarmInfo alarmInfo = iotCloudList.get(i);
            int type = IotAlarmUtils.getInstance().getKeyboardAlarmType(alarmInfo.alarmType);
            // Types outside these eight are counted nowhere and get no entry.
            switch (type) {
                case 2:
                    countArr[0] = initItem(countArr[0], type, list, tag, 2131820679);
                    break;
                case 3:
                    countArr[1] = initItem(countArr[1], type, list, tag, 2131820892);
                    break;
                case 45:
                    countArr[2] = initItem(countArr[2], type, list, tag, 2131820676);
                    break;
                case 54:
                    countArr[3] = initItem(countArr[3], type, list, tag, 2131820690);
                    break;
                case 63:
                    countArr[4] = initItem(countArr[4], type, list, tag, 2131820691);
                    break;
                case 100:
                    countArr[5] = initItem(countArr[5], type, list, tag, 2131820688);
                    break;
                case 101:
                    countArr[6] = initItem(countArr[6], type, list, tag, 2131820683);
                    break;
                case 102:
                    countArr[7] = initItem(countArr[7], type, list, tag, 2131820675);
                    break;
            }
        }
        return list;
    }

    /**
     * Builds a T-device entry with a running count, so the third event of a type is labelled
     * "Name(3)". It returns the new count for the caller to store back.
     */
    private int initItem(int index, int type, List<DropDownItemBean> list, Object tag, @StringRes int msgTypeStringId) {
        int pos = index + 1;
        DropDownItemBean model = new DropDownItemBean();
        model.setTDevice(true);
        model.setType(type);
        // With no tag every entry reports itself as selected.
        boolean selected = tag == null || (int) tag == type;
        model.setSelected(selected);
        model.setItemName(getItemName(getString(msgTypeStringId), pos));
        // Whether an entry is added or merged for a repeated type is decided by addTAlarmTypeItem.
        addTAlarmTypeItem(type, list, model);
        return pos;
    }

    private void goIotSettingPage(boolean isAlarmIcon) {
        // The selected device id is read from the view tag; when it is not a known contact,
        // nothing opens.
        String deviceId = (String) deviceNameView.getTag();
        Contact contact = FList.getInstance().isContact(deviceId);
        if (contact == null) {
            LogUtils.e("KeyboardFrag", "进入设置异常，当前设备ID不存在");
            return;
        }
        Intent intent = new Intent(mContext, IotVideoControlActivity.class);
        // The flag is the inverse of isAlarmIcon: the alarm icon opens the page without jumping to
        // smart alert.
        intent.putExtra("go_2_smart_alert", !isAlarmIcon);
        intent.putExtra("put_contact", contact);
        startActivity(intent);
    }

    private void hideLoading() {
        isShowLoading = false;
        // Clears the animation before hiding, so the play icon does not keep animating while gone.
        if (play_iv != null) {
            play_iv.clearAnimation();
            play_iv.setVisibility(View.GONE);
        }
        if (llBuyCloud != null) {
            llBuyCloud.setVisibility(View.GONE);
        }
    }

    private void hideRefresh() {
        if (mPtrFrame != null) {
            // refreshComplete is called only while a refresh is in progress.
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
        }
    }

    private void initData() {
        regFilter();
        // Local mode filters the stored records; cloud mode needs a real device before it loads
        // events and playable dates.
        if (!images_ib.cloudSelected()) {
            filterListData();
        } else {
            resetAlarmDevice();
            String deviceId = (String) deviceNameView.getTag();
            String dateStr = (String) timeView.getTag();
            // An empty id or the placeholder string means there is no device to query.
            if (TextUtils.isEmpty(deviceId) || getString(2131821360).equals(deviceId)) {
                showNoImagesView();
            } else {
                showCloudImages(deviceId, dateStr, 1);
                getPlayableDates(deviceId);
            }
        }
    }

    private void initOrientatonView(int orientation) {
        // The previous and next arrows show only in landscape; each view is null-checked because
        // this can run before they are created.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (previousIv != null)
                previousIv.setVisibility(View.GONE);
            if (nextIv != null)
                nextIv.setVisibility(View.GONE);
        } else {
            if (previousIv != null)
                previousIv.setVisibility(View.VISIBLE);
            if (nextIv != null)
                nextIv.setVisibility(View.VISIBLE);
        }
    }

}
