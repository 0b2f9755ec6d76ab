/*
 * Reshapes replies to P2P-proxied HTTP requests. transformVasResult dispatches by request path,
 * and for the playback-list path transformTsListResult replaces the Base64, zlib-compressed bitmap
 * in data.list with an array of {start, end} ranges, using decompress to recover the bitmap bytes.
 * Replies for other paths pass through unchanged.
 */
package com.fenrevo.iotvideo.httpviap2p;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class HttpResultAdapter {

    public static final String TAG = "HttpResultAdapter";

    public static byte[] decompress(String compressData) {
        // An empty string yields null, as does data that inflate rejects.
        if (compressData.equals("")) {
            return null;
        }
        LogUtils.i(TAG, "decompress gzipStr:" + compressData);
        byte[] input = Base64.decode(compressData, Base64.DEFAULT);
        // An Inflater with default settings expects zlib-wrapped deflate data. A single inflate
        // call writes at most 33 * 1024 bytes, and only the bytes written are copied out.
        Inflater invert = new Inflater();
        invert.setInput(input, 0, input.length);
        byte[] receiveBuff = new byte[33 * 1024];
        int resultLength;
        try {
            resultLength = invert.inflate(receiveBuff);
        } catch (DataFormatException e) {
            e.printStackTrace();
            return null;
        }
        byte[] result = new byte[resultLength];
        System.arraycopy(receiveBuff, 0, result, 0, resultLength);
        invert.end();
        LogUtils.i(TAG, "uncompress size resultLength:" + resultLength);
        return result;
    }

    /**
     * extract information from the result field of the response structure
     */
    public static JsonObject transformTsListResult(JsonObject responseJson) {
        LogUtils.i(TAG, "transformTsListResult:" + responseJson);
        // Only replies carrying data.list are rebuilt: msg, code and requestId are copied and data
        // becomes the range array. An empty list string or an empty decompression gives an empty
        // array, while a bitmap with no set bits leaves data absent.
        if (responseJson.has("data") && responseJson.getAsJsonObject("data").has("list")) {
            JsonObject newResponseJsonObject = new JsonObject();
            newResponseJsonObject.add("msg", responseJson.get("msg"));
            newResponseJsonObject.add("code", responseJson.get("code"));
            newResponseJsonObject.add("requestId", responseJson.get("requestId"));
            JsonArray newDataArray = new JsonArray();
            String listStr = responseJson.getAsJsonObject("data").get("list").getAsString();
            if (!TextUtils.isEmpty(listStr)) {
                byte[] decodeResult = decompress(listStr);
                if (decodeResult != null && decodeResult.length > 0) {
                    int length = decodeResult.length;
                    long startTime = responseJson.getAsJsonObject("data").get("startTime")
                        .getAsLong(); //开始时间
                    List<JsonObject> tempList = new ArrayList<>();
                    long lastEnd = 0;
                    int count = 0;
                    // Each bit, most significant first, covers 4 units from startTime, and a zero
                    // byte skips all 8 slots at once (32). Adjacent set bits merge: with startTime
                    // 100 and byte 0xC1, bits 7 and 6 give {100,108}, five clear bits advance to
                    // 128, and bit 0 opens {128,132}.
                    for (int i = 0; i < length; ++i) {
                        int flag = decodeResult[i] & 0xff;
                        if (flag > 0) {
                            for (int j = 7; j >= 0; --j) {
                                if (((flag >> j) & 1) > 0) {
                                    count++;
                                    // A set bit that starts exactly where the last range ended
                                    // extends it. The startTime != 0 test keeps a first bit at
                                    // time 0 from matching the initial lastEnd of 0 and reading
                                    // from the empty list.
                                    if (startTime == lastEnd && startTime != 0) {
                                        lastEnd = lastEnd + 4;
                                        //lastend不为0
                                        JsonObject oldObject = tempList.get(tempList.size() - 1);
                                        oldObject.remove("end");
                                        oldObject.addProperty("end", lastEnd);
                                    } else {
                                        JsonObject object = new JsonObject();
                                        lastEnd = startTime + 4;
                                        object.addProperty("start", startTime);
                                        object.addProperty("end", lastEnd);
                                        tempList.add(object);
                                    }
                                }
                                startTime = startTime + 4;
                            }
                        } else {
                            startTime = startTime + 32;
                        }
                    }
                    // count tallies set bits and is only logged.
                    LogUtils.i(TAG, "count:" + count);
                    for (JsonObject jsonObject : tempList) {
                        newDataArray.add(jsonObject);
                    }

                    tempList.clear();

                    if (newDataArray.size() > 0) {
                        newResponseJsonObject.add("data", newDataArray);
                    }

                    responseJson = newResponseJsonObject;
                } else {
                    newResponseJsonObject.add("data", newDataArray);
                    responseJson = newResponseJsonObject;
                }
            } else {
                newResponseJsonObject.add("data", newDataArray);
                responseJson = newResponseJsonObject;
            }
        }

        return responseJson;
    }

    public static JsonObject transformVasResult(String url, JsonObject responseJson) {
        // Only the playback-list path is transformed; an empty path or any other returns the reply
        // as given.
        if (TextUtils.isEmpty(url)) {
            return responseJson;
        }
        switch (url) {
            case "/vas/playback/list":
                responseJson = transformTsListResult(responseJson);
                break;
            default:
                break;
        }
        return responseJson;
    }
}
