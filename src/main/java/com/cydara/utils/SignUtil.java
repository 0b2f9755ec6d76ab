/*
 * Signs OkHttp requests with HMAC-SHA1. getPayload collects the query parameters except
 * "signature" into a key-sorted TreeMap. For POST and PUT it also adds the body under "payload",
 * with its JSON object keys sorted recursively by sort and sortJsonForKey. getStringToSign joins
 * the map as key:value lines in key order. sign(String, String) takes the HMAC with the access key
 * and Base64-encodes it. bytes2Hex and shaEnc256 provide a separate SHA-256 hex digest.
 */
package com.cydara.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okio.Buffer;
import okio.BufferedSink;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SignUtil {

    public static final String TAG = "SignUitl";
    public static final String PAYLOAD = "payload";
    // 字符集
    public static final String CHARSET = "UTF-8";

    /**
     * 获取参与签名的参数：URL参数，POST/PUT 请求时再加上按key排序后的请求体
     *
     * @param request
     * @return
     */

    public static TreeMap<String, Object> getPayload(Request request) {

        RequestBody requestBody = request.body();

        // URL参数
        TreeMap<String, Object> signMap = new TreeMap<>();

        // URL参数获取
        HttpUrl httpUrl = request.url();
        Set<String> querys = httpUrl.queryParameterNames();
        for (String paramKey : querys) {
            // Skipping "signature" keeps any existing signature value out of the string that gets
            // signed.
            if (TextUtils.isEmpty(paramKey) || "signature".equals(paramKey)) {
                continue;
            }
            // For a repeated name, queryParameter returns the first value, so only that value is
            // signed.
            String paramVal = httpUrl.queryParameter(paramKey);
            signMap.put(paramKey, paramVal);
        }
        // Other methods, such as GET or DELETE, are signed on their query parameters alone.
        if ("POST".equals(request.method().toUpperCase()) || "PUT".equals(request.method().toUpperCase())) {
            Log.d(TAG, "request method:" + request.method());
            String requestPayload = "";
            try {
                BufferedSink sink = new Buffer();
                // A null body or a failed write is logged and leaves the payload empty, so no
                // payload entry is added.
                requestBody.writeTo(sink);
                requestPayload = sink.getBuffer().readUtf8();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "e:" + e.getMessage() + "," + e.getCause());
            }
            Log.d(TAG, "requestPayload:" + requestPayload);
            if (!TextUtils.isEmpty(requestPayload)) {
                String paramVal = requestPayload;
                String script = null;
                try {
                    // If JSON parsing throws, or returns an empty string, the raw body text is
                    // signed instead.
                    script = sortJsonForKey(requestPayload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(script)) {
                    paramVal = script;
                }
                Log.d(TAG, "requestPayload sort:" + paramVal);
                // A query parameter named "payload" is overwritten here by the body.
                signMap.put(PAYLOAD, paramVal);
            }
        }

        return signMap;
    }

    /**
     * 签名，各项之间用 \n 换行符分隔开
     *
     * @param paramsMap：参数
     * @param accessKey：签名key
     * @return 签名后的字符串
     */
    public static String sign(TreeMap<String, Object> paramsMap, String accessKey) throws Exception {
        String strToSign = getStringToSign(paramsMap);
        // Builds the newline-joined string first, then takes the HMAC of it.
        return sign(strToSign, accessKey);
    }

    /**
     * 加签核心代码，HmacSHA1 后进行 Base64 编码
     *
     * @param strToSign：签名字符串
     * @param accessKey：签名key
     * @return 签名后的字符串
     * @throws Exception
     */
    public static String sign(String strToSign, String accessKey) throws Exception {
        Log.d(TAG, "strToSign:" + strToSign);
        Mac HMAC_SHA1 = Mac.getInstance("HmacSHA1");

        // The key and the message are both encoded as UTF-8, so the signature depends on the exact
        // bytes of both.
        SecretKeySpec secret = new SecretKeySpec(accessKey.getBytes(CHARSET), HMAC_SHA1.getAlgorithm());
        HMAC_SHA1.init(secret);
        byte[] rawHmac = HMAC_SHA1.doFinal(strToSign.getBytes(CHARSET));
        // Base64.DEFAULT appends a line break, so a 20-byte HMAC gives 28 characters followed by
        // "\n".
        String accessSign = android.util.Base64.encodeToString(rawHmac, android.util.Base64.DEFAULT);
        return accessSign;
    }

    /**
     * 获取完整请求字符串方法
     */

    public static String getStringToSign(TreeMap<String, Object> paramsMap) {
        StringBuilder strBuilder = new StringBuilder();
        for (String key : paramsMap.keySet()) {
            // Null values and "signature" are skipped and the other values use toString(). For
            // example, {a=1, payload={"x":1}} gives "a:1\npayload:{"x":1}" with no trailing
            // newline.
            if (paramsMap.get(key) == null || "signature".equals(key)) {
                continue;
            }
            // 将字典中的键值拼接在一起，之间用":"连接
            strBuilder.append(key).append(":").append(paramsMap.get(key).toString()).append("\n");
        }
        // Removes the final "\n". An empty map gives an empty string.
        return strBuilder.length() == 0 ? "" : strBuilder.toString().substring(0, strBuilder.length() -1);
    }

    /**
     * 获取比较规则
     *
     * @return
     */
    public static Comparator<String> getComparator() {
        Comparator<String> numberSort = new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // This is plain String.compareTo, which orders by UTF-16 code unit, so "B" sorts
                // before "a". It matches the natural order of the TreeMap in getPayload.
                int result = s1.compareTo(s2);
                return result;
            }
        };
        return numberSort;
    }


    /**
     * 将字节数组转换成十六进制字符串
     *
     * @param byteArray
     * @return
     */

    public static String bytes2Hex(byte[] byteArray) {
        // 首先初始化一个字符串，用来存放转换后的结果
        String strDigest = "";
        for (int i = 0; i < byteArray.length; i++) {
            // Pads single-digit values, so byte 0x0a becomes "0a" and -1 becomes "ff". Each byte
            // always adds two characters.
            if (Integer.toHexString(byteArray[i] & 0xFF).length() == 1) {
                strDigest = strDigest + "0";
            }
            // 其中Integer.toHexString(int)就是用来将int转换成16进制的函数
            strDigest += Integer.toHexString(byteArray[i] & 0xFF);
        }
        return strDigest;
    }

    // 普通加密 SHA-256加密
    public static String shaEnc256(String inputStr) {
        // Uses the platform default charset. A null input throws a NullPointerException here.
        byte[] inputData = inputStr.getBytes();
        MessageDigest messageDigest = null;
        // 进行SHA-256的消息摘要
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(inputData);
            // 返回值是一个byte[]
            return SignUtil.bytes2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Returns null only when the runtime lacks SHA-256.
            return null;
        }

    }

    /**
     * 按key递归排序json
     *
     * @param json
     */
    public static void sort(JsonElement json) {
        try {
            // Nulls and primitives stay as they are. Arrays keep their element order, and only the
            // objects inside them are reordered.
            if (json.isJsonNull()) {
                return;
            } else if (json.isJsonPrimitive()) {
                return;
            } else if (json.isJsonArray()) {
                JsonArray jsonArray = json.getAsJsonArray();
                Iterator<JsonElement> iterator = jsonArray.iterator();
                while (iterator.hasNext()) {
                    JsonElement e = iterator.next();
                    sort(e);
                }
                return;
            } else if (json.isJsonObject()) {
                Map<String, JsonElement> map = new TreeMap<>(getComparator());
                JsonObject obj = json.getAsJsonObject();
                Iterator<Map.Entry<String, JsonElement>> iterator = obj.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> entry = iterator.next();
                    map.put(entry.getKey(), entry.getValue());
                }
                // JsonObject keeps insertion order, so removing and re-adding each key in sorted
                // order moves it to the end. For {"b":1,"a":2}, re-adding "a" and then "b" gives
                // {"a":2,"b":1}.
                for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
                    json.getAsJsonObject().remove(entry.getKey());
                    json.getAsJsonObject().add(entry.getKey(), entry.getValue());
                    sort(entry.getValue());
                }
                return;
            }
        } catch (Exception e) {
            // An exception part way through can leave an object only partly reordered.
            e.printStackTrace();
        }

    }

    /**
     * 对Json进行排序，字符串按ASCII码从小到大排列
     *
     * @param json
     * @return
     */
    public static String sortJsonForKey(String json) {
        String jsonString = json;
        Gson gson = new Gson();
        // Malformed JSON throws here; getPayload catches it and falls back to the raw body.
        JsonElement jsonElement = new JsonParser().parse(jsonString);
        SignUtil.sort(jsonElement);
        return gson.toJson(jsonElement);
    }
}
