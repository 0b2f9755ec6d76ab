package com.fenrevo.iotvideo.messagemgr;

import android.text.TextUtils;

import com.fenrevo.iotvideo.utils.ByteUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds playback request payloads, sends them to a device and decodes error replies, with a
 * fallback from protocol version 3 to version 2.
 */
public class InnerMessageSender {
    public static final String TAG = "InnerMessageSender";

    public static final byte PLAYBACK_REQ_VERSION_VERSION1 = 1;
    public static final byte PLAYBACK_REQ_VERSION_VERSION2 = 2;
    public static final byte PLAYBACK_REQ_VERSION_VERSION3 = 3;

    /**
     * Command codes passed to sendDataToDevice; the newer playback requests use 0x10 and 0x12
     * directly instead.
     */
    public static final byte SEND_DATA_TO_DEVICE_PLAYBACK_LIST_CMD = 0;
    public static final byte SEND_DATA_TO_DEVICE_PLAYBACK_PAUSE_CMD = 1;
    public static final byte SEND_DATA_TO_DEVICE_PLAYBACK_RESUME_CMD = 2;
    public static final byte SEND_DATA_TO_DEVICE_PLAYBACK_SEEK_CMD = 3;
    public static final byte SEND_DATA_TO_DEVICE_PLAYBACK_START_CMD = 4;
    public static final byte SEND_DATA_TO_DEVICE_CHANGE_DEFINITION_CMD = 5;
    public static final byte SEND_DATA_TO_DEVICE_NET_CONFIG_CMD = 6;

    /**
     * Store playback list
     * key:message id
     */
    public static ConcurrentHashMap<Long, PlaybackMessage> playbackMessage = new ConcurrentHashMap<>();

    /**
     * Get the dates that have playback records
     *
     * @param deviceId      device id
     * @param startTimestamp    Start date
     * @param endTimestamp      End date
     * @param pageIndex     paging index
     * @param countPerPage  count per page
     * @param listener      get playback date list result listener
     */
    public static void getExistRecordDateList(final String deviceId, final long startTimestamp, final long endTimestamp,
                                              final int pageIndex, final int countPerPage, final IResultListener<PlaybackExistDateMessage> listener) {
        // 4294967295 is the largest unsigned 32-bit value. A time span wider than that is sent as
        // version 3, and anything narrower as version 2.
        if (endTimestamp - startTimestamp > 4294967295L) {
            getExistRecordDateListImpl(deviceId, startTimestamp, endTimestamp, pageIndex, countPerPage,
                    PLAYBACK_REQ_VERSION_VERSION3, (byte) 0, listener);
        } else {
            getExistRecordDateListImpl(deviceId, startTimestamp, endTimestamp, pageIndex, countPerPage,
                    PLAYBACK_REQ_VERSION_VERSION2, (byte) 0, listener);
        }
    }

    /**
     * @param deviceId              deivce id
     * @param startTimestamp        start date
     * @param endTimestamp          end date
     * @param pageIndex             paging index
     * @param countPerPage          count per page
     * @param reqProtocolVersion    request protocol version
     * @param order                 0:descending order，1 ascending order，only version3 support
     * @param listener              get playback date list result listener
     */
    public static void getExistRecordDateListImpl(final String deviceId, final long startTimestamp,
                                                  final long endTimestamp, final int pageIndex, final int countPerPage,
                                                  final byte reqProtocolVersion, final byte order,
                                                  final IResultListener<PlaybackExistDateMessage> listener) {
        LogUtils.i(TAG, "getExistRecordDateList " + deviceId + " from " + startTimestamp + " to " + endTimestamp
                + ", pageIndex = " + pageIndex + ", countPerPage = " + countPerPage + "; reqProtocolVersion:" + reqProtocolVersion + "; order:"
                + order);
        // Date-list requests carry no record type, so the 17-byte type field is sent as zeros.
        byte[] data = getPlaybackNewReqByte(reqProtocolVersion, startTimestamp, endTimestamp, pageIndex, countPerPage,
                "", order);
        // Uses command 0x12, which differs from the 0x10 of the playback list request.
        MessageMgr.getInstance().sendDataToDevice(
                deviceId,
                data,
                true,
                10,
                (byte) 0,
                (byte) 0x12,
                new IResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(DataMessage obj) {
                        byte[] tempData = obj.data;
                        // A reply of 8 bytes or less counts as an empty date list and is reported
                        // as success, not as an error.
                        if (tempData != null && tempData.length > 8) {
                            // 0xFF in the second byte marks an error reply, the error code starts at offset 8
                            if (0xFF == (tempData[1] & 0xFF)) {
                                // An error reply needs at least 16 bytes to hold the 8-byte error
                                // code at offset 8; shorter ones are reported as error 20140.
                                if (tempData.length >= 16) {
                                    long errorCode = ByteUtils.bytesTolong(tempData, 8);
                                    LogUtils.e(TAG, "getPlaybackListImpl errorCode:" + errorCode);
                                    // Error 20142 on a version 3 request triggers one retry with
                                    // version 2 and ascending order dropped. A version 2 request
                                    // that fails is never retried, so this cannot loop.
                                    if (20142 == errorCode && PLAYBACK_REQ_VERSION_VERSION3 == reqProtocolVersion) {
                                        LogUtils.i(TAG, "request again with protocol(version2)");
                                        getExistRecordDateListImpl(deviceId, startTimestamp, endTimestamp, pageIndex, countPerPage,
                                                PLAYBACK_REQ_VERSION_VERSION2, (byte) 0, listener);
                                    } else {
                                        listener.onError((int) errorCode, "");
                                    }
                                } else {
                                    LogUtils.i(TAG, "Illegal data length,data length:" + obj.data.length);
                                    listener.onError(20140, "Illegal data length");
                                }
                            } else {
                                // Any non-error reply is tagged as version 3, even when the
                                // request was sent as version 2.
                                PlaybackExistDateMessage playbackMessage =
                                        new PlaybackExistDateMessage(
                                                PLAYBACK_REQ_VERSION_VERSION3,
                                                obj.id,
                                                obj.type,
                                                obj.error,
                                                tempData);
                                listener.onSuccess(playbackMessage);
                            }
                        } else {
                            LogUtils.i(TAG, "playback date list is empty");
                            // Empty result marker with id, type and error all set to -1.
                            PlaybackExistDateMessage playbackMessage = new PlaybackExistDateMessage(-1, -1, -1);
                            listener.onSuccess(playbackMessage);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        listener.onError(code, msg);
                    }
                }
        );
    }

    /**
     * Get playback video list
     *
     * @param deviceId      device id
     * @param startTimestamp    start date
     * @param endTimestamp      end date
     * @param pageIndex     paging index
     * @param countPerPage  count per page
     * @param resultListener  get playback list result listener
     */
    public static void getPlaybackList(final String deviceId, final long startTimestamp, final long endTimestamp,
                                       final int pageIndex, final int countPerPage, final IResultListener<PlaybackMessage> resultListener) {
        LogUtils.i(TAG, "getPlaybackList " + deviceId + " from " + startTimestamp + " to " + endTimestamp
                + ", pageIndex = " + pageIndex + ", countPerPage = " + countPerPage);
        // Uses the 24-byte version 1 layout, which has no version byte, record type or order.
        byte[] data = getPlaybackListReqByte(startTimestamp, endTimestamp, pageIndex, countPerPage);
        MessageMgr.getInstance().sendDataToDevice(
                deviceId,
                data,
                true,
                10,
                (byte) 0,
                SEND_DATA_TO_DEVICE_PLAYBACK_LIST_CMD,
                new IResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                        resultListener.onStart();
                    }

                    @Override
                    public void onSuccess(DataMessage obj) {
                        byte[] tempData = obj.data;
                        // Only one reply is expected here, with no paging across callbacks, unlike
                        // getPlaybackListImpl.
                        if (tempData != null && tempData.length > 8) {
                            PlaybackMessage playbackMessage =
                                    new PlaybackMessage(
                                            PLAYBACK_REQ_VERSION_VERSION1,
                                            obj.id,
                                            obj.type,
                                            obj.error,
                                            tempData);
                            resultListener.onSuccess(playbackMessage);
                        } else {
                            LogUtils.i(TAG, "playback list is empty");
                            PlaybackMessage playbackMessage = new PlaybackMessage(
                                    PLAYBACK_REQ_VERSION_VERSION1, -1, -1, -1);
                            resultListener.onSuccess(playbackMessage);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        resultListener.onError(code, msg);
                    }
                }
        );
    }

    /**
     * Get playback video list
     *
     * @param deviceId      device id
     * @param startTimestamp    start date
     * @param endTimestamp      end date
     * @param pageIndex     paging index
     * @param countPerPage  count per page
     * @param recordType    request record type
     * @param reqProtocolVersion    request protocol version
     * @param order                 0:descending order，1 ascending order，only version3 support
     * @param resultListener      get playback list result listener
     */
    public static void getPlaybackListImpl(final String deviceId,
                                           final long startTimestamp,
                                           final long endTimestamp,
                                           final int pageIndex,
                                           final int countPerPage,
                                           final String recordType,
                                           final byte reqProtocolVersion,
                                           final byte order,
                                           final IResultListener<PlaybackMessage> resultListener) {
        LogUtils.i(TAG, "getPlaybackList " + deviceId + " from " + startTimestamp + " to " + endTimestamp
                + ", pageIndex = " + pageIndex + ", countPerPage = " + countPerPage + "; recordType:" + recordType + "; reqProtocolVersion:"
                + reqProtocolVersion + "; order:" + order);
        byte[] data = getPlaybackNewReqByte(reqProtocolVersion, startTimestamp, endTimestamp, pageIndex, countPerPage,
                recordType, order);

        MessageMgr.getInstance().sendDataToDevice(
                deviceId,
                data,
                true,
                10,
                (byte) 0,
                (byte) 0x10,
                new IResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                        resultListener.onStart();
                    }

                    @Override
                    public void onSuccess(DataMessage obj) {
                        byte[] tempData = obj.data;
                        // An error reply needs at least 16 bytes to hold the 8-byte error code at
                        // offset 8, or it is reported as error 20140.
                        if (tempData != null && tempData.length > 8) {
                            // 0xFF in the second byte marks an error reply, the error code starts at offset 8
                            if (0xFF == (tempData[1] & 0xFF)) {
                                if (tempData.length >= 16) {
                                    long errorCode = ByteUtils.bytesTolong(tempData, 8);
                                    LogUtils.e(TAG, "getPlaybackListImpl errorCode:" + errorCode);
                                    // Falls back once from version 3 to version 2 on error 20142,
                                    // and resets order to 0 because version 2 has no order byte.
                                    if (20142 == errorCode && PLAYBACK_REQ_VERSION_VERSION3 == reqProtocolVersion) {
                                        LogUtils.i(TAG, "request again with protocol(version2)");
                                        getPlaybackListImpl(deviceId, startTimestamp, endTimestamp, pageIndex, countPerPage,
                                                recordType, PLAYBACK_REQ_VERSION_VERSION2, (byte) 0, resultListener);
                                    } else {
                                        resultListener.onError((int) errorCode, "");
                                    }
                                } else {
                                    LogUtils.i(TAG, "Illegal data length,data length:" + obj.data.length);
                                    resultListener.onError(20140, "Illegal data length");
                                }
                            } else {

                                // Pages that share a message id are merged into one
                                // PlaybackMessage until the last page arrives.
                                PlaybackMessage newData = playbackMessage.get(obj.id);

                                if (newData == null) {
                                    newData = new PlaybackMessage(
                                            reqProtocolVersion,
                                            obj.id,
                                            obj.type,
                                            obj.error,
                                            obj.data);
                                } else {
                                    newData.addOnePageData(
                                            reqProtocolVersion,
                                            obj.id,
                                            obj.type,
                                            obj.error,
                                            obj.data);
                                }
                                // If it is the last page, return
                                if (newData.isLastPage()) {
                                    // The entry is removed before the listener is called, so a
                                    // later request that reuses the id starts with an empty list.
                                    LogUtils.i(TAG, "playback list is last page, listSize:" + newData.playbackList.size());
                                    playbackMessage.remove(obj.id);
                                    resultListener.onSuccess(newData);
                                } else {
                                    LogUtils.i(TAG, "playback list is not last page");
                                    // Stores the partial result for the first page only; later
                                    // pages change the stored object in place through
                                    // addOnePageData.
                                    if (!playbackMessage.contains(obj.id)) {
                                        playbackMessage.put(obj.id, newData);
                                        LogUtils.i(TAG, "playbackMessage add list");
                                    }
                                }
                            }
                        } else {
                            // A reply of 8 bytes or less ends the request as an empty success, and
                            // any pages already stored for the id are left in the map.
                            LogUtils.i(TAG, "playback list is empty");
                            PlaybackMessage playbackMessage = new PlaybackMessage(
                                    reqProtocolVersion, -1, -1, -1);
                            resultListener.onSuccess(playbackMessage);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        resultListener.onError(code, msg);
                    }
                }
        );
    }

    /**
     * Request playback list protocol(version1)
     * struct pbreq{
     * begintime:uint64  //begin time,timestamp second
     * endtime:uint64  //end time,timestamp second
     * size:uint32 //page size, each page size
     * pageindex:uint32  //page index
     * }
     *
     * @return request protocol
     */
    public static byte[] getPlaybackListReqByte(long beginTime, long endTime, int pageIndex, int countPerPage) {
        // Layout: begin time at 0, end time at 8, page size at 16 and page index at 20, for
        // 8+8+4+4 = 24 bytes. Byte order is whatever ByteUtils produces.
        byte[] data = new byte[24];
        byte[] beginTimeBytes = ByteUtils.longToBytes(beginTime);
        byte[] endTimeTimeBytes = ByteUtils.longToBytes(endTime);
        byte[] pageSizeBytes = ByteUtils.intToBytes(countPerPage);
        byte[] pageIndexBytes = ByteUtils.intToBytes(pageIndex);
        System.arraycopy(beginTimeBytes, 0, data, 0, beginTimeBytes.length);
        System.arraycopy(endTimeTimeBytes, 0, data, 8, endTimeTimeBytes.length);
        System.arraycopy(pageSizeBytes, 0, data, 16, pageSizeBytes.length);
        System.arraycopy(pageIndexBytes, 0, data, 20, pageIndexBytes.length);
        return data;
    }

    /**
     * Get playback video list v2
     *
     * @param deviceId      device id
     * @param startTimestamp    start date
     * @param endTimestamp      end date
     * @param pageIndex     paging index
     * @param countPerPage  count per page
     * @param recordType    video type
     * @param listener      get playback list result listener
     */
    public static void getPlaybackListV2(String deviceId,
                                         long startTimestamp,
                                         long endTimestamp,
                                         int pageIndex,
                                         int countPerPage,
                                         String recordType,
                                         IResultListener<PlaybackMessage> listener) {
        // Always sent as version 2 in descending order.
        getPlaybackListImpl(deviceId, startTimestamp, endTimestamp, pageIndex, countPerPage,
                recordType, PLAYBACK_REQ_VERSION_VERSION2, (byte) 0, listener);
    }

    /**
     * Get playback request protocol(version2 / version3)
     * struct pbreq{
     * version:ui8  //request protocol version
     * begintime:ui64  //begin time,timestamp second
     * endtime:ui64  //end time,timestamp second
     * size:ui32 //page size, each page size
     * pageindex:ui32  //page index
     * type:attr[17]
     * order:ui8  //only version3
     * }
     *
     * @param reqProtocolVersion request protocol version
     * @param startTimestamp start date
     * @param endTimestamp   end date
     * @param countPerPage   count per page
     * @param pageIndex        paging index
     * @param recordType       video type
     * @param order            0:descending order，1 ascending order,only version3 support
     * @return request protocol
     */
    public static byte[] getPlaybackNewReqByte(byte reqProtocolVersion, long startTimestamp, long endTimestamp,
                                               int pageIndex, int countPerPage, String recordType, byte order) {
        // Version 2 is 1+8+8+4+4+17 = 42 bytes, and version 3 adds one order byte at offset 42,
        // for 43 bytes.
        byte[] data = new byte[reqProtocolVersion == PLAYBACK_REQ_VERSION_VERSION3 ? 43 : 42];
        byte[] beginTimeBytes = ByteUtils.longToBytes(startTimestamp);
        byte[] endTimeTimeBytes = ByteUtils.longToBytes(endTimestamp);
        byte[] pageIndexBytes = ByteUtils.intToBytes(pageIndex);
        byte[] pageSizeBytes = ByteUtils.intToBytes(countPerPage);
        byte[] attrType = new byte[17];
        // Null or empty record type leaves the 17-byte type field all zeros.
        if (TextUtils.isEmpty(recordType)) {
            Arrays.fill(attrType, (byte) 0);
        } else {
            // The string is encoded with the platform default charset and cut to 17 bytes, and
            // shorter values are zero-padded.
            byte[] recordTypeBytes = recordType.getBytes();
            System.arraycopy(recordTypeBytes, 0, attrType, 0, Math.min(17, recordTypeBytes.length));
        }

        data[0] = reqProtocolVersion;
        System.arraycopy(beginTimeBytes, 0, data, 1, beginTimeBytes.length);
        System.arraycopy(endTimeTimeBytes, 0, data, 9, endTimeTimeBytes.length);
        // Page size comes before page index, at 17 and 21, so the argument order is the reverse of
        // the wire order.
        System.arraycopy(pageSizeBytes, 0, data, 17, pageSizeBytes.length);
        System.arraycopy(pageIndexBytes, 0, data, 21, pageIndexBytes.length);
        System.arraycopy(attrType, 0, data, 25, 17);
        // Other versions ignore order and get no trailing byte.
        if (reqProtocolVersion == PLAYBACK_REQ_VERSION_VERSION3) {
            data[data.length - 1] = order;
        }
        return data;
    }

    /**
     * Send router configuration information to the device
     *
     * @param deviceId      device id
     * @param data          json string
     * @param listener      send net config result listener
     */
    public static void sendNetConfigInfoToDevice(String deviceId, String data, IResultListener<DataMessage> listener) {
        // The JSON string goes out as raw bytes in the default charset; a null data string throws
        // before anything is sent.
        MessageMgr.getInstance().sendDataToDevice(deviceId, data.getBytes(), false, 20, (byte) 0, SEND_DATA_TO_DEVICE_NET_CONFIG_CMD, listener);
    }


    /**
     * Send router configuration information by using found ip
     *
     * @param deviceId      device id
     * @param data          json string
     * @param timeOut       timeout
     * @param listener      send net config result listener
     */
    public static void sendNetConfigToDeviceWithIp(String deviceId, String data, int timeOut, IResultListener<DataMessage> listener) {
        // Same payload as sendNetConfigInfoToDevice, but sent through sendDataToDeviceWithIp with
        // an added caller-given timeout.
        MessageMgr.getInstance().sendDataToDeviceWithIp(deviceId, data.getBytes(), false, 20, (byte) 0, SEND_DATA_TO_DEVICE_NET_CONFIG_CMD, timeOut, listener);
    }
}
