/*
 * Fetches cloud-playback data for one device from remote HTTP services and passes each result to a
 * view callback. Each public method starts one asynchronous request with an anonymous listener.
 * All but getCloudStatus send the deviceId given at construction and convert millisecond times to
 * seconds first. Every callback checks that the inherited view reference is non-null before it
 * calls the view. The play-address and day-list error paths try to read the throwable message as
 * an HttpResult, and two result codes map to an empty result instead of an error. The methods
 * share no other state and need no call order.
 */
package com.landalia.iotvideo.ui.playback.cloud;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.bean.http.CloudPlaybackAddress;
import com.landalia.iotvideo.bean.http.CloudPlaybackDate;
import com.landalia.iotvideo.bean.http.CloudPlaybackMessage;
import com.landalia.iotvideo.bean.http.DeviceCloudStatus;
import com.landalia.iotvideo.bean.http.EventTimeInfo;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.http.VasHttpSend;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.landalia.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 云回放模块，获取云回放相关信息
 *
 */
public class IotCloudPlaybackPresenter extends IotBasePresenter<IotCloudPlaybackPresenter.CloudPlaybackView> {


    /**
     * 设备ID
     */
    public String deviceId;

    public static final String TAG = "IotCloudPlaybackPresent";

    /**
     * The view goes to the base presenter, and the callbacks below read it back as the inherited
     * view field; deviceId is used by every request except getCloudStatus.
     */
    public IotCloudPlaybackPresenter(CloudPlaybackView view, String deviceId) {
        super(view);
        this.deviceId = deviceId;
    }


    /**
     * 获取云回放视频的下载地址
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void getDownLoadAddress(long startTime, long endTime) {
        // Callers pass milliseconds and the request takes seconds, so integer division drops the
        // sub-second part; for example 1,700,000,123,456 ms is sent as 1,700,000,123.
        VasHttpSend.getInstance().getPlayAddress(deviceId, startTime / 1000, endTime / 1000, new SubscriberListener<CloudPlaybackAddress>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(CloudPlaybackAddress playbackAddress) {
                //空指针判断
                if (view == null) {
                    return;
                }

                // A missing body or address ends here without telling the view, unlike the error
                // path, which always reports back.
                if (playbackAddress == null || playbackAddress.address == null) {
                    return;
                }


                // Success is reported with error code "0", and the time label is built from the
                // second values; for example a range of 1,000,000 s to 1,003,600 s gives
                // "1000000-1003600".
                view.getDownloadUrl("0", playbackAddress.address.url, startTime / 1000 + "-" + endTime / 1000);
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                if (view != null) {
                    // On failure both url and time are null, so the view must tell the outcomes
                    // apart by errorCode alone.
                    view.getDownloadUrl(errorCode, null, null);
                }
            }
        });
    }

    /**
     * 获取长时间云回放时间轴上的所有事件，用于在时刻轴上绘制标识
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void getCompleteList(long startTime, long endTime) {
        VasHttpSend.getInstance().getCompleteList(deviceId, startTime / 1000, endTime / 1000, new SubscriberListener<EventTimeInfo>() {

            @Override
            public void onStart() {
                LogUtils.d(TAG, "get complete list start");
            }

            @Override
            public void onNext(EventTimeInfo data) {
                //空指针判断
                if (view == null) {
                    return;
                }

                if (data != null) {
                    LogUtils.d(TAG, "get complete list success:" + data.toString());
                    EventTimeInfo.Data data1 = data.getData();
                    // Only a non-null time list reaches the view; an empty body or missing data
                    // leaves the timeline untouched.
                    if (data1 != null && data1.timeList != null) {
                        view.getPlaybackAllEvent(data1.timeList);
                    }
                }
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                // Failures are only logged; the view gets no callback, so it keeps whatever
                // markers it already had.
                LogUtils.e(TAG, "get complete list error:" + errorCode + "\tthrowable:"
                        + throwable.toString());
            }
        });
    }

    /**
     * 获取所有事件的次要信息,包含事件类型和事件时间
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param cmds      事件类型
     * @param tags      事件id
     */
    public void getEventList(long startTime, long endTime, int cmds, String tags) {
        // The request takes a list of event types, so the single type is wrapped in a one-element
        // list.
        List<Integer> list = new ArrayList<>();
        list.add(cmds);
        VasHttpSend.getInstance().getEventList(deviceId, startTime / 1000, endTime / 1000, list, 50, tags, new SubscriberListener<IotEventInfo>() {


            @Override
            public void onStart() {
            }

            @Override
            public void onNext(IotEventInfo iotEventInfo) {
                LogUtils.d(TAG, "getEventList:" + iotEventInfo.toString());
                //空指针判断
                if (view == null) {
                    return;
                }

                if (iotEventInfo != null) {
                    // An empty tags string gives refresh=true, which the view treats as a first
                    // load or reset; any other tags value gives false, meaning a further page.
                    if (tags.equals("")) {
                        view.getEventList(iotEventInfo, true);
                    } else {
                        view.getEventList(iotEventInfo, false);
                    }
                } else {
                    // A null body is reported the same way as an empty event list.
                    view.getEventListEmpty();
                }
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                LogUtils.e(TAG, "load eventList error:" + errorCode + ",throwable:" + throwable.toString());
                if (view != null) {
                    // Code "10010" is treated as no events instead of an error; every other code
                    // goes to onHttpError with the throwable message.
                    if (errorCode.equals("10010")) {
                        view.getEventListEmpty();
                    } else {
                        view.onHttpError(errorCode, throwable.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 获取云存的日期列表
     */
    public void getDateList() {
        // getRawOffset is in milliseconds and leaves out daylight saving; it is sent in seconds,
        // so UTC+8 gives 28,800,000 ms and sends 28800.
        int timeZone = TimeZone.getDefault().getRawOffset();
        LogUtils.d(TAG, "get date list timeZone" + timeZone / 1000);
        //先获取日期列表，用于填充日期信息
        VasHttpSend.getInstance().getDatesList(deviceId, TimeZone.getDefault().getRawOffset() / 1000, new SubscriberListener<CloudPlaybackDate>() {
            @Override
            public void onStart() {
                LogUtils.d(TAG, "get date list start");
            }

            @Override
            public void onNext(CloudPlaybackDate cloudPlaybackDate) {
                LogUtils.d(TAG, "get date list start:" + cloudPlaybackDate.toString());
                //空指针判断
                if (view == null) {
                    return;
                }

                if (cloudPlaybackDate != null) {
                    CloudPlaybackDate.Data data = cloudPlaybackDate.data;
                    if (data != null) {
                        // dateList is passed on without a null check, so the view may receive null
                        // here.
                        view.getPlaybackDateList(data.dateList);
                    }
                }
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                // Errors are only logged and the view is not notified.
                LogUtils.d(TAG, "get date list error:" + errorCode);
            }


        });
    }


    /**
     * Uses its deviceID argument rather than the deviceId field, and a different HTTP client; the
     * status object, even null, goes to the view unchanged, and errors produce no callback.
     */
    public void getCloudStatus(String deviceID) {
        //请求云存储状态
        IoTVideoHttpSend.getInstance().getDeviceCloudStatus(deviceID, new SubscriberListener<DeviceCloudStatus>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(DeviceCloudStatus s) {
                if (view != null) {
                    view.getCloudStatus(s);
                }
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                //忽略错误
            }
        });
    }


    public void getPlayAddress(long startTime, long endTime) {
        // This is the same request as getDownLoadAddress, but the result is delivered as an
        // Address object through getPlaybackAddress rather than as a URL string.
        VasHttpSend.getInstance().getPlayAddress(deviceId, startTime / 1000, endTime / 1000, new SubscriberListener<CloudPlaybackAddress>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(CloudPlaybackAddress playbackAddress) {
                //空指针判断
                if (playbackAddress == null || playbackAddress.address == null) {
                    return;
                }
                if (view != null) {
                    view.getPlaybackAddress(playbackAddress.address);
                }

            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                HttpResult httpResult = JSONUtils.JsonToEntity(throwable.getMessage(), HttpResult.class);
                if (view == null) {
                    return;
                }

                //错误信息能解析为HttpResult时按其错误码处理，否则直接回调原始错误
                if (httpResult != null) {

                    // The numeric code is compared as a string; 10010 or 10018 sends a null
                    // address, so the view sees no playable range instead of an error.
                    if (String.valueOf(httpResult.code).equals("10010") || String.valueOf(httpResult.code).equals("10018")) {
                        view.getPlaybackAddress(null);
                        return;
                    }
                    // For any other parsed code, both the code and the message come from the
                    // HttpResult.
                    view.onHttpError(String.valueOf(httpResult.code), httpResult.msg);
                } else {
                    view.onHttpError(errorCode, throwable.getMessage());
                }


            }
        });
    }


    /**
     * 获取年月日列表和该设备的回放记录
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void getCloudPlaybackList(long startTime, long endTime, List<String> dateList) {
        LogUtils.d(TAG, "getCloudPlaybackList,startTime:" + DateUtils.formatUnixTime(startTime) + "\tendTime:" + DateUtils.formatUnixTime(endTime));
        //请求获取回放记录
        VasHttpSend.getInstance().getDayPlayBackList(deviceId, startTime / 1000, endTime / 1000, new SubscriberListener<CloudPlaybackMessage>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(CloudPlaybackMessage message) {
                //空指针判断
                if (view != null) {
                    // The requested millisecond bounds and the caller's dateList are echoed back
                    // unchanged, so the view gets the same range it asked for along with the
                    // records.
                    view.getPlaybackListSuccess(message.playBackList, dateList, startTime, endTime);
                }
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                HttpResult httpResult = JSONUtils.JsonToEntity(throwable.getMessage(), HttpResult.class);
                if (view == null) {
                    return;
                }

                //错误信息能解析为HttpResult时按其错误码处理，否则直接回调原始错误
                if (httpResult != null) {
                    //10010和10018视为无云存记录
                    if (String.valueOf(httpResult.code).equals("10010") || String.valueOf(httpResult.code).equals("10018")) {
                        //直接走getPlaybackListSuccess，让录像记录部分显示无录像
                        view.getPlaybackListSuccess(null, dateList, startTime, endTime);
                        return;
                    }
                    // Unlike getPlayAddress, this branch passes the raw throwable message rather
                    // than httpResult.msg.
                    view.onHttpError(String.valueOf(httpResult.code), throwable.getMessage());

                } else {
                    view.onHttpError(errorCode, throwable.getMessage());
                }

            }
        });
    }


    /**
     * These are the callbacks the presenter drives; each request outcome calls at most one of
     * them.
     */
    public interface CloudPlaybackView extends IView {
        /**
         * 云回放视频地址返回成功
         *
         * @param playBackList  云回放列表
         * @param datesList     云存日期信息列表，表示当下云存的所有日期，给时间选择框使用
         * @param requestStart  请求的录像记录的开始时间
         * @param requestEnd    请求的录像记录的结束时间
         */
        void getPlaybackListSuccess(List<CloudPlaybackMessage.PlayBack> playBackList, List<String> datesList, long requestStart, long requestEnd);

        /**
         * 返回云存日期列表
         *
         * @param dateList
         */
        void getPlaybackDateList(List<Long> dateList);

        /**
         * 请求录像视频的下载链接
         *
         * @param errorCode 错误码
         * @param url       下载链接
         * @param time      录像的时间范围
         */
        void getDownloadUrl(String errorCode, String url, String time);

        /**
         * 获取事件列表
         *
         * @param iotEventInfo 该时间段的事件列表
         * @param refresh      是否为初次加载（或更新），true表示网络请求或者需要重置ui的刷新操作，false表示翻页
         */
        void getEventList(IotEventInfo iotEventInfo, boolean refresh);

        /**
         * 获取时刻轴上的所有事件
         *
         * @param data 事件时间段列表
         */
        void getPlaybackAllEvent(List<EventTimeInfo.Data.TimeInfo> data);

        /**
         * 请求获取云存储状态
         *
         * @param s 云存储状态封装对象
         */
        void getCloudStatus(DeviceCloudStatus s);

        /**
         * Receives the address on success, or null when the play-address request fails with code
         * 10010 or 10018.
         */
        void getPlaybackAddress(CloudPlaybackAddress.Address address);

        /**
         * 录像事件加载失败或为空的时候，需要调用一下该接口
         */
        void getEventListEmpty();

        /**
         * 接口返回错误回调该函数
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onHttpError(String errorCode, String errorMsg);
    }
}
