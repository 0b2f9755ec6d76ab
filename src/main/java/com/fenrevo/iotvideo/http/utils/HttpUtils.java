/*
 * Builds pieces of signed HTTP requests: hex and SHA-256 digests, a packed numeric app version,
 * the device language, and a signature over sorted key:value lines, made either with HMAC-SHA1 in
 * Java or through IoTVideoSdk.sha1WithBase256. getStringToSign builds the text that both signature
 * paths sign.
 */
package com.fenrevo.iotvideo.http.utils;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Base64;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpUtils {

    public static final String TAG = "HttpUtils";

    public static final boolean USE_P2P_SIGN = true;

    public static String byteToHex(byte[] digest) {
        String hash = "";
        // Masking with 0xFF stops sign extension and single digits get a leading zero, so each
        // byte yields two characters: -1 gives "ff", 10 gives "0a".
        for (byte aByte : digest) {
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                hash += "0" + hex;
            } else {
                hash += hex;
            }
        }
        return hash.trim();
    }

    /**
     * 获取APP的版本号
     */
    public static String getAppVersionParam(String version) {
        if (version == null || TextUtils.isEmpty(version)) {
            version = "9999";
        } else {
            // Up to four dot-separated parts are packed one per byte from high to low, missing
            // parts counting as 0: "1.2.3" gives 1<<24 | 2<<16 | 3<<8 = 16909056.
            String[] values = version.split("\\.");
            int high = parseVersionPart(values, 0) << 24;
            int secondhigh = parseVersionPart(values, 1) << 16;
            int third = parseVersionPart(values, 2) << 8;
            int forth = parseVersionPart(values, 3);
            version = String.valueOf(high | secondhigh | third | forth);
        }
        return version;
    }

    /**
     * Reads only the leading digits of a part, so "3-beta" gives 3, and "beta" or an absent part
     * gives 0.
     */
    private static int parseVersionPart(String[] values, int index) {
        if (index >= values.length) {
            return 0;
        }
        String value = values[index];
        int end = 0;
        while (end < value.length() && value.charAt(end) >= '0' && value.charAt(end) <= '9') {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(value.substring(0, end));
    }

    public static String getLanguage() {
        // From API 24 the first entry of the user's locale list is used, before that the default
        // locale; only the language code is returned.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
            LocaleList.getDefault().get(0) :
            Locale.getDefault();
        return locale.getLanguage();
    }

    public static String getStringToSign(TreeMap<String, Object> params) {
        StringBuilder s = new StringBuilder();
        // TreeMap iterates keys in ascending order, so {b=2, a=1} becomes "a:1\nb:2"; cutting the
        // trailing newline needs at least one entry, and every value must be non-null.
        for (String k : params.keySet()) {
            s.append(k);
            s.append(":");
            s.append(params.get(k).toString());
            s.append("\n");
        }
        return s.toString().substring(0, s.length() - 1);
    }

    public static String iotVideoSignature(boolean USE_SIGN_TYPE_HMAC_SHA1,
            TreeMap<String, Object> params, String signatureKey, String accessToken)
            throws Exception {
        if (USE_SIGN_TYPE_HMAC_SHA1) {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The key's UTF-8 bytes form the HMAC key; the result is Base64 without line breaks,
            // returned raw though logged URL-encoded.
            SecretKeySpec secretKey = new SecretKeySpec(signatureKey.getBytes("UTF-8"), mac.getAlgorithm());
            mac.init(secretKey);
            byte[] doFinal = mac.doFinal(getStringToSign(params).getBytes("UTF-8"));
            String encodeToString = Base64.encodeToString(doFinal, Base64.NO_WRAP);
            LogUtils.i(TAG, "iotVideoSignature result = " + URLEncoder.encode(encodeToString, "UTF-8"));
            return encodeToString;
        } else {
            LogUtils.i(TAG, "iotVideoSignature key = " + (signatureKey == null ? "null" : "***"));
            if (accessToken == null) {
                accessToken = "";
            }
            String signContent = getStringToSign(params);

            LogUtils.i(TAG, "iotVideoSignature signContent = \n" + signContent + ",accessToken:"
                + (accessToken.isEmpty() ? "" : "***"));
            // A null access token is signed as an empty string; a null result from the SDK is
            // returned as null.
            String base = IoTVideoSdk.sha1WithBase256(signContent, accessToken);
            if (base == null) {
                LogUtils.e(TAG, "signature is null");
                return null;
            }
            // A result starting with "_" or holding a space is URL-encoded, and callers receive
            // that encoded form.
            if (base.startsWith("_") || base.contains(" ")) {
                base = java.net.URLEncoder.encode(base, "UTF-8");
            }
            LogUtils.i(TAG, "iotVideoSignature baseJni = " + base);
            LogUtils.i(TAG, "iotVideoSignature result = " + URLEncoder.encode(base, "UTF-8"));
            return base;
        }
    }

    public static String md5(String password) {
        return new app.netconfig.Md5().getMD5ofStr(password);
    }

    public static String sha256Hex(String body) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // Yields 64 lowercase hex characters of the digest of the body's UTF-8 bytes.
        byte[] hash = digest.digest(body.getBytes(StandardCharsets.UTF_8));
        return byteToHex(hash).toLowerCase();
    }
}
