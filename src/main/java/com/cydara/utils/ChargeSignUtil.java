/*
 * Builds and signs the common request parameters for a charging API. signData returns the fixed
 * fields plus a fresh millisecond timestamp and nonce. Callers add their own fields and pass the
 * whole map to getSignToken. That method sorts the entries by key, joins the non-empty ones as
 * key=value& pairs, appends APP_SECRET and returns the MD5 hex of the result. Because getSignToken
 * sorts the keys itself, the order of entries in the map does not affect the signature.
 */
package com.cydara.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChargeSignUtil {

    public static final String APP_KEY = "APP_KEY_PLACEHOLDER";
    public static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";

    /**
     * 生成随机数
     *
     * @return
     */
    public static String createRandomData() {
        Random r = new SecureRandom();
        // Gives a value from 0 to 999 with no padding, so the string is one to three digits long.
        return r.nextInt(1000) + "";
    }

    /**
     * 计算 MD5 值，返回十六进制字符串
     *
     * @param sMD5Source
     * @return
     */
    public static String getMD5Value(String sMD5Source) {
        String sMD5RetString = null;
        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Uses the platform default charset. A null source throws inside the try and is
            // rethrown wrapped in a RuntimeException.
            byte[] bytesOfMessage = sMD5Source.getBytes();
            byte[] md5digest = md5.digest(bytesOfMessage);
            // Signum 1 reads the digest as unsigned; the hex form is zero-padded to 32 characters.
            BigInteger bigInt = new BigInteger(1, md5digest);
            sMD5RetString = String.format("%032x", bigInt);


        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return sMD5RetString;
    }

    /**
     * POST 请求签名操作
     *
     * @param postDatas
     * @return
     */
    public static String getSignToken(Map<String, String> postDatas) {
        String signToken = null;

        try {
            String APPSECRET = APP_SECRET;

            StringBuilder signTempBuilder = new StringBuilder();
            List<Map.Entry<String, String>> infoIds = new ArrayList<>(
                    postDatas.entrySet());
            Collections.sort(infoIds,
                    new Comparator<Map.Entry<String, String>>() {
                        @Override
                        public int compare(Map.Entry<String, String> o1,
                                           Map.Entry<String, String> o2) {
                            // A null key throws here; the outer catch swallows it and the method
                            // returns null instead of a token.
                            return (o1.getKey()).toString().compareTo(
                                    o2.getKey());
                        }
                    });
            for (Map.Entry<String, String> infoId : infoIds) {
                if (infoId.getKey() != null) {
                    String key = infoId.getKey();
                    String val = infoId.getValue();
                    // Null or empty values are left out. For example, {b=2, a=1, c=""} builds
                    // "a=1&b=2&" before the secret is appended.
                    if (!TextUtils.isEmpty(val)) {
                        signTempBuilder.append(key + "=" + val + "&");
                    }
                }
            }

            // 密钥拼接在最后
            String tmpSignTemp = signTempBuilder.append(APPSECRET).toString();
            // Any failure in this block leaves signToken null, so callers must handle a null
            // result.
            signToken = getMD5Value(tmpSignTemp);

        } catch (Exception e) {
            // 异常不处理
        }
        return signToken;
    }

    /**
     * 获取签名需要的签名数据
     *
     * @return
     */
    public static Map<String, String> signData() {
        // A HashMap is enough here because getSignToken sorts the keys before signing.
        Map<String, String> signDatas = new HashMap<>();
        signDatas.put("app_key", APP_KEY);
        signDatas.put("format", "json");
        signDatas.put("version", "v2");
        // 当前时间戳（毫秒）
        signDatas.put("timestamp", System.currentTimeMillis() + "");

        // 随机数：毫秒时间戳加随机数
        String currentNum = System.currentTimeMillis() + createRandomData();
        // The nonce is the millisecond count followed directly by the random digits, so 1234 and
        // "42" give "123442". Its length varies with the random part.
        signDatas.put("nonce", currentNum);
        return signDatas;
    }

}
