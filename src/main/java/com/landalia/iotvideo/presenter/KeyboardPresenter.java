/*
 * Fetches cloud-service status, event dates and paged alarm events for a device over HTTP, then
 * forwards each outcome to an IotEventView. Every success callback first checks that the view is
 * still attached, so destroyView stops delivery but does not cancel requests. getIotEventList
 * keeps requesting pages of 50 and appends them to the shared dayAlarmList. It stops when a page
 * reports pageEnd or comes back empty, then hands the whole day's list to the view in one call.
 */
package com.landalia.iotvideo.presenter;

import android.text.TextUtils;

import com.landalia.iotvideo.bean.http.DeviceCloudStatus;
import com.landalia.iotvideo.bean.http.EventDates;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.http.VasHttpSend;
import com.landalia.utils.DateUtils;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class KeyboardPresenter {
    public static final String TAG = "KeyboardPresenter";
    /**
     * Set to null by destroyView; async callbacks check for that before touching the view.
     */
    public IotEventView view;
    public int getAlarmTypeCount = 0;
    /**
     * Holds the pages gathered so far for the day being loaded. A call with an empty lastAlarmId
     * starts a new accumulation, and calls with a cursor append to it.
     */
    public List<IotEventInfo.Info.AlarmInfo> dayAlarmList = new ArrayList<>();


    public KeyboardPresenter(IotEventView iotEventView) {
        this.view = iotEventView;
    }

    public void getCloudStatus(String deviceId) {
        IoTVideoHttpSend.getInstance().getDeviceCloudStatus(deviceId, new SubscriberListener<DeviceCloudStatus>() {
            @Override
            public void onNext(DeviceCloudStatus deviceCloudStatus) {
                if (view == null) return;
                // A null response or null status leaves the view unchanged.
                if (deviceCloudStatus != null && deviceCloudStatus.status != null) {
                    int statusCode = deviceCloudStatus.getStatus();
                    int endTime = deviceCloudStatus.getEndTime();
                    // endTime is compared in seconds. For example, with the current time at
                    // 1,000,000 s and endTime at 1,500,000 s, the gap is 500,000 s, which is under
                    // 604,800 s. A past endTime gives a negative gap, which also counts as under
                    // seven days.
                    boolean isReNew = deviceCloudStatus.isReNew();
                    //状态为2、不足7天到期且未续费时显示到期提示
                    if (statusCode == 2 && (endTime - System.currentTimeMillis() / 1000) < 7 * 24 * 60 * 60 && !isReNew) {
                        view.showExpireCloud(true);
                    } else {
                        view.showExpireCloud(false);
                    }
                }

            }

            @Override
            public void onError(String error, Throwable e) {
                if (view == null) return;
                // A failed status request hides the expiry warning.
                view.showExpireCloud(false);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Only drops the view reference; requests already sent still complete, and their callbacks
     * then return early.
     */
    public void destroyView() {
        if (view != null) {
            view = null;
        }
    }


    /**
     * 获取一天的开始时间戳和结束时间戳(秒)
     *
     * @param currentDate 日期字符串
     */
    private long[] getSearchTime(String currentDate) {
        // times[0] holds the day's start and times[1] its inclusive end, both in seconds.
        long[] times = new long[2];
        try {
            long startTime = DateUtils.dateToStamp(currentDate);
            // Divided by 1000 so the start is in seconds, like the fallback below.
            times[0] = startTime / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            //如果转换异常，则以当前时间为开始时间
            times[0] = System.currentTimeMillis() / 1000;
        }
        // Adds one day minus one second so the end stays inside the day: a start of 1,700,000,000
        // gives an end of 1,700,086,399.
        times[1] = times[0] + 86400 - 1;
        return times;
    }

    public void getEventDateList(final String deviceId) {
        // getRawOffset returns the zone's standard offset in milliseconds, ignoring daylight
        // saving, so UTC+8 sends 28800 seconds.
        int timeZoneOffset = TimeZone.getDefault().getRawOffset() / 1000;
        VasHttpSend.getInstance().getCloudEventExistDateList(deviceId, timeZoneOffset, new SubscriberListener<EventDates>() {
            @Override
            public void onNext(EventDates eventDates) {
                if (view == null) return;
                // A response without data triggers no view call at all; status "0" marks success,
                // and onError sends "-1" with a null list.
                if (eventDates != null && eventDates.data != null) {
                    view.getEventDates("0", deviceId, eventDates.data.dates);
                }
                LogUtils.d(TAG, "eventDates:" + eventDates);
            }

            @Override
            public void onError(String error, Throwable e) {
                if (view == null) return;
                view.getEventDates("-1", deviceId, null);
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void getIotEventList(final String deviceId, final String currentDate, final int eventType, String lastAlarmId) {
        long[] times = getSearchTime(currentDate);
        // The filter depends only on eventType, and an unmapped type gives 0.
        int alarmType = getAlarmType(eventType, deviceId, times[0]);
        // A null or empty cursor marks a first-page request, which discards any previously
        // accumulated events.
        if (TextUtils.isEmpty(lastAlarmId)) {
            dayAlarmList.clear();
        }
        LogUtils.d(TAG, String.format("deviceId:%s,alarmType:%s,startTime:%s,endTime:%s,lastAlarmId:%s", deviceId, alarmType, times[0], times[1], lastAlarmId));
        // Requests at most 50 events, using lastAlarmId as the cursor that continues after the
        // previous page.
        VasHttpSend.getInstance().getEventList(deviceId, times[0], times[1], alarmType, 50, lastAlarmId, new SubscriberListener<IotEventInfo>() {
            @Override
            public void onNext(IotEventInfo iotEventInfo) {
                if (view == null) return;
                // Reports empty even if earlier pages were accumulated; dayAlarmList keeps them
                // until the next first-page call.
                if (iotEventInfo == null || iotEventInfo.getInfo() == null) {
                    view.getEventListEmpty();
                    return;
                }
                List<IotEventInfo.Info.AlarmInfo> alarmInfoList = iotEventInfo.getInfo().alarmInfoList;
                LogUtils.d(TAG, "alarmInfoList size:" + alarmInfoList.size());
                LogUtils.i(TAG, "get IotEventList success:" + iotEventInfo.toString());
                if (alarmInfoList.size() > 0) {
                    // On the last page, the accumulated list replaces the response's own list, so
                    // the view receives every page at once. For example, pages of 50, 50 and 20
                    // produce one call with 120 events.
                    if (iotEventInfo.getInfo().pageEnd) {
                        dayAlarmList.addAll(alarmInfoList);
                        iotEventInfo.getInfo().alarmInfoList = dayAlarmList;
                        view.getEventList(iotEventInfo, deviceId, false);
                    } else {
                        // The last id of this page becomes the cursor for the next request, which
                        // recurses through this method. Because the cursor is non-empty,
                        // dayAlarmList is not cleared.
                        String lastAlarmId = alarmInfoList.get(alarmInfoList.size() - 1).alarmId;
                        dayAlarmList.addAll(alarmInfoList);
                        getIotEventList(deviceId, currentDate, eventType, lastAlarmId);
                    }
                } else if (!dayAlarmList.isEmpty()) {
                    // An empty page after earlier pages delivers what was accumulated so far.
                    iotEventInfo.getInfo().alarmInfoList = dayAlarmList;
                    view.getEventList(iotEventInfo, deviceId, false);
                } else {
                    // An empty first page reports empty.
                    view.getEventListEmpty();
                }
            }

            @Override
            public void onError(String error, Throwable e) {
                LogUtils.i(TAG, "get IotEventList error");
                // The exception message is parsed as an HttpResult. When that yields an object,
                // its numeric code is reported as text; otherwise the error string is passed on.
                HttpResult httpResult = JSONUtils.JsonToEntity(e.getMessage(), HttpResult.class);
                if (httpResult != null) {
                    if (view != null) {
                        view.getEventListError(httpResult.code + "");
                    }
                } else {
                    if (view != null) {
                        view.getEventListError(error);
                    }
                }


            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 获取过滤的告警类型
     */
    private int getAlarmType(int eventType, String deviceId, long startTime) {
        // deviceId and startTime are accepted but do not affect the result.
        return getPhotoType(eventType);
    }

    /**
     * 获取事件截图过滤的告警类型
     *
     * @param newEventType 事件类型
     * @return 告警类型
     */
    private int getPhotoType(int newEventType) {
        // Each listed event type maps to a single-bit mask, such as 45 to 0x00010000, and any
        // other type falls through to 0.
        int alarmType = 0;
        switch (newEventType) {
            case 2:
                alarmType = 0x00000001;
                break;
            case 3:
                alarmType = 0x00080000;
                break;
            case 45:
                alarmType = 0x00010000;
                break;
            case 54:
                alarmType = 0x00020000;
                break;
            case 63:
                alarmType = 0x00000002;
                break;
            case 100:
                alarmType = 0x00000004;
                break;
            case 101:
                alarmType = 0x00000008;
                break;
            case 102:
                alarmType = 0x00040000;
                break;
            default:
                break;
        }
        return alarmType;
    }

    /**
     * 删除事件
     */
    public void deleteEvent(final String deviceId, List<String> idList) {
        VasHttpSend.getInstance().removeEvent(deviceId, idList, new SubscriberListener<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                if (view == null) return;
                // Success reports status 0 and failure reports -1; the response body is not
                // inspected.
                view.deleteEvent(deviceId, 0);
            }

            @Override
            public void onError(String error, Throwable e) {
                if (view == null) return;
                view.deleteEvent(deviceId, -1);
            }

            @Override
            public void onStart() {

            }
        });
    }

    public interface IotEventView {
        void getEventDates(String status, String iotId, List<Long> dateList);

        /**
         * Every call from this presenter passes isLoadMore as false, because pages are merged
         * before delivery.
         */
        void getEventList(IotEventInfo iotEventInfo, String iotId, boolean isLoadMore);

        void getEventListError(String error);

        void loadMoreError(String error);

        void getEventListEmpty();

        void getTDeviceAlarmTypes(List<Integer> alarmTypes);

        void deleteEvent(String iotId, int status);

        void showExpireCloud(boolean isShow);

    }
}
