/*
 * Sends the app's cloud video-service requests over two transports and reports each result through
 * a common SubscriberListener. Most methods call a method on VasMgr.getVasService() and wrap its
 * callback: a JSON reply is turned into a typed bean with JSONUtils and passed to onNext, and a
 * failure is reduced to a string code by getErrorCode before onError. getStainInfo and
 * getCompleteList instead build a JSON envelope holding an http url/type block and a data block.
 * They send it as bytes to the HTTP_PROXY path through the SDK message manager and parse the byte
 * reply themselves. The shared instance comes from getInstance, and no per-request state is kept
 * between calls.
 */
package com.landalia.iotvideo.http;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.CloudPlaybackAddress;
import com.landalia.iotvideo.bean.http.CloudPlaybackDate;
import com.landalia.iotvideo.bean.http.CloudPlaybackMessage;
import com.landalia.iotvideo.bean.http.CloudStatus;
import com.landalia.iotvideo.bean.http.EventDates;
import com.landalia.iotvideo.bean.http.EventTimeInfo;
import com.landalia.iotvideo.bean.http.IotAlarmInfo;
import com.landalia.iotvideo.bean.http.IotEventInfo;
import com.landalia.iotvideo.bean.http.StainInfoResult;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;
import com.fenrevo.iotvideo.vas.VasMgr;

import java.util.List;
import java.util.TimeZone;

public class VasHttpSend {

    public static final String TAG = "VasHttpSend";
    /**
     * Destination given to sendDataToServer for the two requests that travel as a JSON envelope
     * rather than through the VasMgr service.
     */
    public static final String HTTP_PROXY = "HTTP_PROXY/REQ";

    /**
     * Created lazily by getInstance; being public and not final, it reads as null until the first
     * getInstance call.
     */
    public static VasHttpSend INSTANCE;
    /**
     * String code handed to onError when a failure's message cannot be read as an HttpResult.
     */
    public static final String VAS_HTTP_SEND_ERROR_CODE = "-2020";
    public static final int EVENT_LIST_MAX_SIZE = 50;

    /**
     * Synchronized so that concurrent first calls create a single instance; every later call
     * returns that same object.
     */
    public static synchronized VasHttpSend getInstance(){
        if(INSTANCE == null){
            INSTANCE = new VasHttpSend();
        }
        return INSTANCE;
    }

    /**
     * Treats the throwable's message as JSON, parses it into an HttpResult and returns its code as
     * text; if that parse gives null, the fixed fallback code is returned instead. Example: a
     * message whose JSON has code 401 gives the string 401.
     */
    private String getErrorCode(Throwable e){
        String msg = e.getMessage();
        HttpResult result = JSONUtils.JsonToEntity(msg,HttpResult.class);
        if(result != null){
            return String.valueOf(result.code);
        }else{
            return VAS_HTTP_SEND_ERROR_CODE;
        }
    }

    /**
     * 获取设备云状况
     * @param deviceId
     * @param subscriberListener
     */
    public void getCloudStatus(String deviceId, SubscriberListener<CloudStatus> subscriberListener){
        // onStart is forwarded to the caller. The reply is parsed into CloudStatus and passed to
        // onNext with no null check, so the caller must handle a null bean.
        VasMgr.getVasService().getCloudStatus(deviceId, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onStart() {
                subscriberListener.onStart();
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                // The raw reply is logged before parsing, so the server text can still be seen
                // when the bean comes out empty.
                LogUtils.d(TAG,"cloudStatus:"+jsonObject.toString());
                CloudStatus cloudStatus = JSONUtils.JsonToEntity(jsonObject.toString(),CloudStatus.class);
                subscriberListener.onNext(cloudStatus);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                String error = getErrorCode(e);
                subscriberListener.onError(error,e);
            }
        });
    }

    /**
     * 获取事件视频播放地址
     * @param deviceId      设备Id
     * @param timeStamp
     * @param duration
     * @param subscriberListener
     */
    public void getPlayAddress(String deviceId, long timeStamp, long duration, SubscriberListener<CloudPlaybackAddress> subscriberListener){
        LogUtils.d(TAG,String.format("deviceId:%s,startTime:%s,endTime:%s",deviceId,timeStamp,duration));
        // Wraps the callback the same way as getCloudStatus, with a log line on each callback;
        // timeStamp and duration go to the service unchanged.
        VasMgr.getVasService().getVideoPlayAddressWithDeviceId(deviceId, timeStamp, duration, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onStart() {
                LogUtils.d(TAG,"getPlayAddress start");
                subscriberListener.onStart();
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LogUtils.d(TAG,"getPlayAddress success:"+jsonObject.toString());
                CloudPlaybackAddress playbackAddress = JSONUtils.JsonToEntity(jsonObject.toString(),CloudPlaybackAddress.class);
                subscriberListener.onNext(playbackAddress);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                LogUtils.e(TAG,"getPlayAddress failed:"+e.toString());
                String error = getErrorCode(e);
                subscriberListener.onError(error,e);
            }
        });
    }

    /**
     * 查询有事件视频的日期
     * @param deviceId      设备Id
     * @param dateType
     * @param listener
     */
    public void getCloudEventExistDateList(String deviceId, int dateType, SubscriberListener<EventDates> listener){
        // The empty onStart means callers of this method never receive onStart; only onNext or
        // onError reaches them.
        VasMgr.getVasService().getCloudEventExistDateList(deviceId, dateType, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LogUtils.d(TAG,"getCloudEventExistDateList success:"+jsonObject.toString());
                EventDates eventDates = JSONUtils.JsonToEntity(jsonObject.toString(),EventDates.class);
                listener.onNext(eventDates);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                LogUtils.e(TAG,"getCloudEventExistDateList failed:"+e.toString());
                String error = getErrorCode(e);
                listener.onError(error,e);
            }
        });
    }

    /**
     * 获取有视频的日期
     * @param deviceId
     * @param dateType
     * @param subscriberListener
     */
    public void getDatesList(String deviceId, int dateType, SubscriberListener<CloudPlaybackDate> subscriberListener){
        // Works like getCloudEventExistDateList but without logging; dateType goes to the service
        // untouched and the reply becomes a CloudPlaybackDate.
        VasMgr.getVasService().getVideoDateListWithDeviceId(deviceId, dateType, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                CloudPlaybackDate playbackDate = JSONUtils.JsonToEntity(jsonObject.toString(),CloudPlaybackDate.class);
                subscriberListener.onNext(playbackDate);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                String error = getErrorCode(e);
                subscriberListener.onError(error,e);
            }
        });
    }

    /**
     * 获取某天的播放列表
     * @param deviceId
     * @param dayStartTime
     * @param dayEndTime
     * @param subscriberListener
     */
    public void getDayPlayBackList(String deviceId, long dayStartTime, long dayEndTime, SubscriberListener<CloudPlaybackMessage> subscriberListener){
        // The day is given as a start time and an end time, not as a duration; every callback is
        // logged and onStart is forwarded.
        VasMgr.getVasService().getVideoPlayListWithDeviceId(deviceId, dayStartTime, dayEndTime, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onStart() {
                LogUtils.d(TAG,"getDayPlayBackList onStart");
                subscriberListener.onStart();
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LogUtils.d(TAG,"getDayPlayBackList onSuccess: "+jsonObject.toString());
                CloudPlaybackMessage playbackMessage = JSONUtils.JsonToEntity(jsonObject.toString(),CloudPlaybackMessage.class);
                subscriberListener.onNext(playbackMessage);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                LogUtils.e(TAG,"getDayPlayBackList onFail:"+e.toString());
                String error = getErrorCode(e);
                subscriberListener.onError(error,e);
            }
        });
    }

    /**
     * 拉取事件列表，不带事件类型筛选
     * @param deviceId
     * @param startTime
     * @param duration
     * @param page
     * @param pageSize
     * @param listener
     */
    public void getEventList(String deviceId, long startTime, long duration, int page, int pageSize, SubscriberListener<IotEventInfo> listener){
        // The service's onStart is only logged, not forwarded; page and pageSize pass straight
        // through, so the caller chooses which slice of events comes back.
        VasMgr.getVasService().getEventListWithDeviceId(deviceId, startTime, duration, page, pageSize, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onStart() {
                LogUtils.d(TAG,"getEventList onStart: ");
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                IotEventInfo eventInfo = JSONUtils.JsonToEntity(jsonObject.toString(), IotEventInfo.class);
                listener.onNext(eventInfo);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                LogUtils.e(TAG,"getEventList onFail: "+e.toString());
                String error = getErrorCode(e);
                listener.onError(error,e);
            }
        });
    }

    /**
     * 拉取事件列表，带事件类型筛选
     * @param deviceId
     * @param startTime
     * @param duration
     * @param page
     * @param pageSize
     * @param eventType
     * @param listener
     */
    public void getEventList(String deviceId, long startTime, long duration, int page, int pageSize,String eventType, SubscriberListener<IotEventInfo> listener){
        // This overload adds a string event-type filter. Unlike the unfiltered version, it logs
        // nothing and sends no onStart.
        VasMgr.getVasService().getEventListWithDeviceId(deviceId, startTime, duration, page, pageSize, eventType, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                IotEventInfo eventInfo = JSONUtils.JsonToEntity(jsonObject.toString(), IotEventInfo.class);
                listener.onNext(eventInfo);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                String error = getErrorCode(e);
                listener.onError(error,e);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 删除事件列表
     * @param deviceId
     * @param eventIds
     * @param listener
     */
    public void removeEvent(String deviceId, List<String> eventIds,SubscriberListener<HttpResult> listener){
        // The whole id list goes out in one call, and the reply is parsed only as a plain
        // HttpResult, so the caller must read the outcome from that result itself.
        VasMgr.getVasService().deleteEventsWithDeviceId(deviceId, eventIds, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                HttpResult httpResult = JSONUtils.JsonToEntity(jsonObject.toString(),HttpResult.class);
                listener.onNext(httpResult);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                String error = getErrorCode(e);
                listener.onError(error,e);
            }
        });
    }

    /**
     * 查询事件信息
     * @param deviceId
     * @param eventId
     * @param listener
     */
    public void queryEvent(String deviceId,String eventId, SubscriberListener<IotAlarmInfo> listener){
        // Looks up one event by device id and event id; onStart is forwarded, and the reply is
        // logged and parsed into IotAlarmInfo.
        VasMgr.getVasService().queryEventInfo(deviceId,eventId, new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                LogUtils.d(TAG,"queryEvent onSuccess: "+jsonObject.toString());
                IotAlarmInfo alarmInfo = JSONUtils.JsonToEntity(jsonObject.toString(), IotAlarmInfo.class);
                listener.onNext(alarmInfo);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                String error = getErrorCode(e);
                listener.onError(error,e);
            }
        });
    }

    /**
     * 获取事件列表
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @param eventType
     * @param page
     * @param order
     * @param listener
     */
    public void getEventList(String deviceId, long startTime, long endTime, List<Integer> eventType, int page, String order, SubscriberListener<IotEventInfo> listener){
        // This third overload takes an end time instead of a duration, a list of integer event
        // types and an order string, and always passes true as the extra service argument; no
        // onStart reaches the caller.
        VasMgr.getVasService().getEventListWithDeviceId(deviceId, startTime, endTime,eventType,page,order, true,new com.fenrevo.iotvideo.utils.rxjava.SubscriberListener() {
            @Override
            public void onSuccess(@NonNull JsonObject jsonObject) {
                IotEventInfo eventInfo = JSONUtils.JsonToEntity(jsonObject.toString(), IotEventInfo.class);
                listener.onNext(eventInfo);
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                String error = getErrorCode(e);
                listener.onError(error,e);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 获取某天的视频事件具体信息
     * @param deviceId
     * @param dateStr
     */
    public void getStainInfo(String deviceId,String dateStr, SubscriberListener<StainInfoResult> subscriberListener){
        // eventFilter is fixed at 0 for this request, and the envelope is logged before sending.
        String httpJson = getStainJson(deviceId,dateStr,0);
        LogUtils.d(TAG,"getStainInfo,httpJson:"+httpJson);
        // The JSON goes out as bytes in the platform default charset, with 30 passed as the extra
        // argument that getCompleteList leaves out.
        IoTVideoSdk.getMessageMgr().sendDataToServer(HTTP_PROXY, httpJson.getBytes(), 30,new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {
                // A null message or empty data ends the call without any callback: neither onNext
                // nor onError runs, so a caller waiting on either one gets no answer.
                if(dataMessage != null){
                    if (dataMessage.data != null && dataMessage.data.length > 0) {
                        // The bytes are decoded with the platform default charset, the same one
                        // used to encode the request.
                        String resultStr = new String(dataMessage.data);
                        StainInfoResult result = JSONUtils.JsonToEntity(resultStr,StainInfoResult.class);
                        LogUtils.d(TAG,"getStainInfo:"+resultStr+",stainInfoResult:"+result);
                        // Unlike the VasMgr-based methods, this one checks for a null listener on
                        // both the success and the error path.
                        if(subscriberListener != null){
                            subscriberListener.onNext(result);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG,"getStainInfo failed errorCode:"+errorCode+",errorMsg:"+errorMsg);
                if(subscriberListener != null){
                    // The SDK's integer code becomes the string code and its message is wrapped in
                    // a new Throwable, so the listener sees the same shape as on the VasMgr paths.
                    subscriberListener.onError(String.valueOf(errorCode),new Throwable(errorMsg));
                }
            }
        });
    }

    /**
     * Builds the proxy envelope: the http block names the server path and method, and the data
     * block carries the active account's access id, device id, date string, local offset and
     * filter. The active account info is dereferenced directly, so an account must be active when
     * this runs.
     */
    private String getStainJson(String deviceId,String dateStr,int eventFilter){
        JsonObject rootJson = new JsonObject();
        JsonObject httpJson = new JsonObject();
        httpJson.addProperty("url","/vas/event/stainfo");
        httpJson.addProperty("type","POST");
        JsonObject dataJson = new JsonObject();
        dataJson.addProperty("accessId",AccountPersist.getInstance().getActiveAccountInfo(MyApp.app).iotVideoAccessId);
        dataJson.addProperty("devId",deviceId);
        dataJson.addProperty("date",dateStr);
        // Current offset in seconds, including daylight saving; for example UTC+8 gives 28800000 /
        // 1000 = 28800.
        dataJson.addProperty("timezone",TimeZone.getDefault().getOffset(System.currentTimeMillis())/1000);
        dataJson.addProperty("eventFilter",eventFilter);
        rootJson.add("http",httpJson);
        rootJson.add("data",dataJson);
        return rootJson.toString();
    }

    /**
     * Uses the same envelope shape as getStainJson but targets the complete-list path; the start
     * and end times go into data as numbers, with no time-zone or filter field.
     */
    private String getVasEventListJson(String deviceId,long startTime,long endTime){
        JsonObject rootJson = new JsonObject();
        JsonObject httpJson = new JsonObject();
        httpJson.addProperty("url","/vas/event/completelist");
        httpJson.addProperty("type","POST");
        JsonObject dataJson = new JsonObject();
        dataJson.addProperty("accessId", AccountPersist.getInstance().getActiveAccountInfo(MyApp.app).iotVideoAccessId);
        dataJson.addProperty("devId", deviceId);
        dataJson.addProperty("startTime", startTime);
        dataJson.addProperty("endTime",endTime);
        rootJson.add("http",httpJson);
        rootJson.add("data",dataJson);
        return rootJson.toString();
    }

    /**
     * 获取完整事件列表
     * @param deviceId
     * @param startTime 请求视频的开始时间
     * @param endTime   请求视频的结束时间
     * @param listener
     */
    public void getCompleteList(String deviceId, long startTime, long endTime, SubscriberListener<EventTimeInfo> listener){
        // Calls the sendDataToServer overload without the extra numeric argument that getStainInfo
        // passes.
        String json = getVasEventListJson(deviceId,startTime,endTime);
        IoTVideoSdk.getMessageMgr().sendDataToServer(HTTP_PROXY, json.getBytes(), new IResultListener<DataMessage>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DataMessage dataMessage) {
                // A null message or empty data produces no callback at all.
                if(dataMessage != null && dataMessage.data != null && dataMessage.data.length > 0){
                    String result = new String(dataMessage.data);
                    LogUtils.d(TAG,"get complete list http json:"+result);
                    // The reply is parsed into a JsonObject and then serialised again before
                    // conversion; Gson's getAsJsonObject throws if the text is not a JSON object.
                    JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                    EventTimeInfo eventTimeInfo = JSONUtils.JsonToEntity(jsonObject.toString(),EventTimeInfo.class);
                    // A null bean likewise produces no callback.
                    if (eventTimeInfo != null) {
                        // Only code 0 counts as success; any other code goes to onError with the
                        // server's msg. Example: code 5 with msg x gives onError with the string 5
                        // and a Throwable holding x.
                        if(eventTimeInfo.code == 0){
                            listener.onNext(eventTimeInfo);
                        } else{
                            listener.onError(String.valueOf(eventTimeInfo.code),new Throwable(eventTimeInfo.msg));
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Transport failures pass the SDK's numeric code as a string; here, unlike in
                // getStainInfo, the listener is used without a null check.
                listener.onError(String.valueOf(errorCode),new Throwable(errorMsg));
            }
        });
    }
}
