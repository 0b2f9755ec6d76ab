/*
 * Declares the cloud-storage requests as interface methods with no bodies: the annotation gives
 * each one's path and HTTP method, @Field gives the name each argument is sent under, and the last
 * SubscriberListener parameter receives the reply. Calls are made on the proxy built from this
 * interface, and results come back only through the listener since every method returns void.
 */
package com.fenrevo.iotvideo.vas;

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;
import com.fenrevo.iotvideo.vas.httpviap2p.Field;
import com.fenrevo.iotvideo.vas.httpviap2p.HttpViaP2PMethod;

import java.util.List;

/**
 * Value-added-service (cloud storage) web api, sent through HttpViaP2PProxy; each reply is the
 * server's JSON.
 */
public interface VasService {
    /**
     * Asks for the device's cloud-service status; the device id is the only field.
     */
    @HttpViaP2PMethod(url = "/vas/service/status", method = "POST")
    void getCloudStatus(@Field("did") String deviceId, SubscriberListener listener);

    /**
     * Asks for a playback address covering the stretch of recording given by timestamp and
     * duration.
     */
    @HttpViaP2PMethod(url = "/vas/playback/address", method = "POST")
    void getVideoPlayAddressWithDeviceId(@Field("did") String deviceId, @Field("timestamp") long timestamp,
                                         @Field("duration") long duration, SubscriberListener listener);

    /**
     * Dates on which events exist, while the next request lists dates that have recordings; both
     * take the same dateType filter.
     */
    @HttpViaP2PMethod(url = "/vas/event/date", method = "POST")
    void getCloudEventExistDateList(@Field("did") String deviceId, @Field("dateType") int dateType,
                                    SubscriberListener listener);

    @HttpViaP2PMethod(url = "/vas/playback/date", method = "POST")
    void getVideoDateListWithDeviceId(@Field("did") String deviceId, @Field("dateType") int dateType,
                                      SubscriberListener listener);

    /**
     * Recordings of the device between startTime and endTime.
     */
    @HttpViaP2PMethod(url = "/vas/playback/list", method = "POST")
    void getVideoPlayListWithDeviceId(@Field("did") String deviceId, @Field("startTime") long startTime,
                                      @Field("endTime") long endTime, SubscriberListener listener);

    /**
     * The three getEventListWithDeviceId overloads share a name: this one and the next hit the
     * same path and differ only by the eventType field, while the third uses another path.
     */
    @HttpViaP2PMethod(url = "/vas/event/list", method = "POST")
    void getEventListWithDeviceId(@Field("did") String deviceId, @Field("startTime") long startTime,
                                  @Field("endTime") long endTime, @Field("pageIndex") int page,
                                  @Field("pageSize") int pageSize, SubscriberListener listener);

    /**
     * Same request as the one above, plus an eventType string to filter by.
     */
    @HttpViaP2PMethod(url = "/vas/event/list", method = "POST")
    void getEventListWithDeviceId(@Field("did") String deviceId, @Field("startTime") long startTime,
                                  @Field("endTime") long endTime, @Field("pageIndex") int page,
                                  @Field("pageSize") int pageSize, @Field("eventType") String eventType,
                                  SubscriberListener listener);

    /**
     * Takes a list of event types, a sort order and a complete flag, and sends no pageSize.
     */
    @HttpViaP2PMethod(url = "/vas/event/completelist", method = "POST")
    void getEventListWithDeviceId(@Field("did") String deviceId, @Field("startTime") long startTime,
                                  @Field("endTime") long endTime, @Field("eventTypes") List<Integer> eventType,
                                  @Field("pageIndex") int page, @Field("order") String order,
                                  @Field("complete") boolean complete, SubscriberListener listener);

    /**
     * All ids in eventIds go in one request as a single list field.
     */
    @HttpViaP2PMethod(url = "/vas/event/delete", method = "POST")
    void deleteEventsWithDeviceId(@Field("did") String deviceId, @Field("eventIds") List<String> eventIds,
                                  SubscriberListener listener);

    /**
     * Details of one event, chosen by its id.
     */
    @HttpViaP2PMethod(url = "/vas/event/info", method = "POST")
    void queryEventInfo(@Field("did") String deviceId, @Field("eventId") String eventId,
                        SubscriberListener listener);
}
