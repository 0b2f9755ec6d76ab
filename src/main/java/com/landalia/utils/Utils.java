/*
 * Holds stateless static helpers that the app's screens call directly. The only shared state is
 * lastClickTime, which isFastDoubleClick uses. Text, time and byte helpers are pure conversions.
 * The account, clipboard, preference and gallery helpers go through the application object
 * MyApp.app, so they need no caller context.
 */
package com.landalia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cydara.entity.HttpResult;
import com.cydara.utils.HttpUtils;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.CountryCode;
import com.landalia.fragment.KeyboardFrag;
import com.landalia.global.AccountPersist;
import com.landalia.global.CountryCodeList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * The app's general helpers: device ids, login state, text and number formatting, clipboard,
 * keyboard, files and pictures, Wi-Fi and language checks.
 */
public class Utils {
    /** error_code of a server answer whose error text is to be shown as it is. */
    public static final String TOAST_CMD_CODE = "998";
    /**
     * Shared by every caller of isFastDoubleClick, so a tap on one button also counts against the
     * next tap anywhere.
     */
    private static long lastClickTime;

    // ---- devices and account
    /** IoT (T) devices have long ids; P2P (G) device ids have at most 10 digits. */
    public static boolean isIoTDevice(String deviceId) {
        // Decided by length alone: a 10-character id is P2P and an 11-character one is IoT; null
        // is neither.
        return deviceId != null && deviceId.length() > 10;
    }

    public static boolean isIoTDevice(Contact contact) {
        return contact != null && isIoTDevice(contact.contactId);
    }

    public static boolean isHXSTDevice(Contact contact) {
        // Both contactType 7 and subType 0x2a are required.
        return contact != null && contact.contactType == 7 && contact.subType == 0x2a;
    }

    public static boolean isLogin() {
        Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        // A three_number of "0" counts as logged out.
        return account != null && !TextUtils.isEmpty(account.three_number) && !"0".equals(account.three_number);
    }

    /** Logged in, and the session id is present; also sets NpcCommon.mThreeNum. */
    public static boolean verifyLogin() {
        Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        // Unlike isLogin, a three_number of "0" is accepted here, but a sessionId is also
        // required.
        if (account == null || TextUtils.isEmpty(account.three_number) || TextUtils.isEmpty(account.sessionId)) {
            return false;
        }
        NpcCommon.mThreeNum = account.three_number;
        return true;
    }

    /** The device's name in the device list, or its id. */
    public static String getDeviceName(String deviceId) {
        Contact contact = com.landalia.global.FList.getInstance().isContact(deviceId);
        // The id is also returned when the device is not in the list or has an empty name.
        return contact == null || TextUtils.isEmpty(contact.contactName) ? deviceId : contact.contactName;
    }

    public static String getRecentName(Context context) {
        return com.landalia.data.SharedPreferencesManager.getInstance().getData(context, "raltara", "recentName");
    }

    public static String getRecentPwd(Context context) {
        return com.landalia.data.SharedPreferencesManager.getInstance().getData(context, "raltara", "recentPwd");
    }

    /** Sets bit index of permission to value (0 or 1). */
    public static long getPermissionByIndex(int permission, int index, int value) {
        // Masking to 32 unsigned bits stops a negative int from sign-extending. Permission 5 with
        // index 1 and value 1 gives 7; any value other than 1 clears the bit, so index 0 then
        // gives 4.
        long p = permission & 0xffffffffL;
        return value == 1 ? p | (1L << index) : p & ~(1L << index);
    }

    public static boolean isSupportPhoneRegister(String countryCode) {
        // Linear search with exact, case-sensitive match.
        for (CountryCode.CountryCodeBean b : CountryCodeList.getInstance().getSupportPhoneRegisterList()) {
            if (b.getCountryCode().equals(countryCode)) return true;
        }
        return false;
    }

    /** The country of the phone's locale, or Andorra ("AD") when it is unknown. */
    public static CountryCode.CountryCodeBean getCurrentCountryCodeInfo() {
        CountryCode.CountryCodeBean bean = CountryCodeList.getInstance().getCountryCodeInfo(Locale.getDefault().getCountry());
        return bean != null ? bean : CountryCodeList.getInstance().getCountryCodeInfo("AD");
    }

    public static String getPrivacyPolicyUrl() {
        return "https://www.shop.example/privacy.html?lang=" + HttpUtils.getLanguage(MyApp.app);
    }

    public static String getUserProtocolUrl() {
        return "https://www.shop.example/agreement.html?lang=" + HttpUtils.getLanguage(MyApp.app);
    }

    // ---- server answers
    public static boolean isTostCmd(HttpResult result) {
        // Needs error code "998" and non-empty error text; the String overload below checks only
        // the code.
        return result != null && TOAST_CMD_CODE.equals(result.getError_code()) && !TextUtils.isEmpty(result.getError());
    }

    public static boolean isTostCmd(String errorCode) {
        return TOAST_CMD_CODE.equals(errorCode);
    }

    public static String GetToastCMDString(HttpResult result) {
        return result.getError();
    }

    public static String GetToastCMDString(String errorCode, String message) {
        // errorCode is not used; the message is returned as it is.
        return message;
    }

    public static String getErrorWithCode(int resId, String errorCode) {
        // The resource text followed by the code in brackets, for example "text(42)".
        return MyApp.app.getString(resId) + "(" + errorCode + ")";
    }

    public static String getErrorWithCode(int resId, int errorCode) {
        return getErrorWithCode(resId, String.valueOf(errorCode));
    }

    public static String getStringByResouceID(int resId) {
        return MyApp.app.getResources().getString(resId);
    }

    public static String getStringForId(int resId) {
        return getStringByResouceID(resId);
    }

    /** The alarm's text: its custom message when set, else the description of its type. */
    public static String getAlarmMessage(AlarmMessage alarmMessage) {
        // An empty custom message falls back to the type's description from KeyboardFrag.
        if (!TextUtils.isEmpty(alarmMessage.getCustomMsg())) return alarmMessage.getCustomMsg();
        return KeyboardFrag.getAlarmMsgByType(alarmMessage.getAlarmType());
    }

    // ---- checks on text
    public static boolean isEmpty(String s) {
        // Whitespace-only text and the literal text "null" also count as empty.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isNumeric(String s) {
        return HttpUtils.isNumeric(s);
    }

    public static boolean isEmail(String s) {
        // The domain needs at least one dot; the local part allows word characters, dots, plus and
        // hyphen.
        return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
    }

    public static boolean isZhMobileNO(String s) {
        // Exactly 11 digits: a 1, then a digit from 3 to 9, then 9 more.
        return s != null && Pattern.matches("^1[3-9]\\d{9}$", s);
    }

    public static boolean isMobileNO(String s) {
        return s != null && Pattern.matches("^\\d{5,15}$", s);
    }

    /** "+<country code>-<number>" or "<country code>-<number>". */
    public static boolean isMobileNOAddCountryCode(String s) {
        // For example "+44-1234567": 1 to 4 digits, a hyphen, then 5 to 15 digits.
        return s != null && Pattern.matches("^\\+?\\d{1,4}-\\d{5,15}$", s);
    }

    /** Only digits, only letters, or only other characters (the rule shown asks to mix letters and numbers). */
    public static boolean isWeakPassword(String pwd) {
        if (pwd == null) return true;
        int kinds = 0;
        if (pwd.matches(".*\\d.*")) kinds++;
        if (pwd.matches(".*[a-zA-Z].*")) kinds++;
        if (pwd.matches(".*[^a-zA-Z0-9].*")) kinds++;
        // Three kinds are counted: digits, letters, others. "123456" has one kind and is weak;
        // "abc123" has two and is not; null is weak.
        return kinds < 2;
    }

    public static boolean isCoupon(String url) {
        // Plain substring checks, case-sensitive.
        return url != null && url.contains("coupon");
    }

    public static boolean is4GUrl(String url) {
        return url != null && url.contains("4g");
    }

    public static boolean isEqualStringArray(List<String> a, List<String> b) {
        // Two nulls are equal, one null is not. Otherwise the sizes must match and each list must
        // contain the other's items, so order is ignored: [a, a, b] and [a, b, b] count as equal.
        if (a == null || b == null) return a == b;
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }

    /** True when called again within 500 ms of the previous call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime does not follow wall-clock changes. The time is stored on every call, so
        // taps 400 ms apart all count as fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    // ---- text formatting
    public static String getStringFourAsterisk(String s) {
        // Keeps the first three characters and everything from index 7: "13812345678" gives
        // "138****5678". Text shorter than 7 comes back unchanged.
        if (s == null || s.length() < 7) return s;
        return s.substring(0, 3) + "****" + s.substring(7);
    }

    /** An e-mail address shortened to 24 characters with "..." before the domain. */
    public static String getEmaiStringlimit24(String email) {
        if (email == null || email.length() <= 24) return email;
        int at = email.indexOf('@');
        String domain = at >= 0 ? email.substring(at) : "";
        // With a 10-character domain such as "@domain.io", 11 characters of the name are kept,
        // plus "..." and the domain: 24 in all. Without '@', 21 characters are kept. A domain
        // longer than 20 characters still keeps one name character, so the result is then longer
        // than 24.
        int keep = Math.max(1, 24 - domain.length() - 3);
        return email.substring(0, Math.min(keep, at < 0 ? email.length() : at)) + "..." + domain;
    }

    public static void setTextWithLimit(TextView textView, String text, int limit) {
        // Cut text ends up limit + 3 characters long, with the "...".
        textView.setText(text != null && text.length() > limit ? text.substring(0, limit) + "..." : text);
    }

    public static SpannableStringBuilder getTwoColorSizeStyleString(CharSequence s1, CharSequence s2) {
        // Gray, then blue; sizes of 0 keep the TextView's own size.
        return getTwoColorSizeStyleString(s1, s2, Color.GRAY, 0xff2b87f3, 0, 0);
    }

    public static SpannableStringBuilder getTwoColorSizeStyleString(CharSequence s1, CharSequence s2, int size1, int size2) {
        return getTwoColorSizeStyleString(s1, s2, Color.GRAY, 0xff2b87f3, size1, size2);
    }

    /** s1 then s2, each in its own colour and (when > 0) text size in px. */
    public static SpannableStringBuilder getTwoColorSizeStyleString(CharSequence s1, CharSequence s2, int color1, int color2, int size1, int size2) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        append(sb, s1, color1, size1);
        append(sb, s2, color2, size2);
        return sb;
    }

    public static SpannableStringBuilder getThreeColorSizeStyleString(CharSequence s1, CharSequence s2, CharSequence s3,
                                                                      int color1, int color2, int color3, int size1, int size2, int size3) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        append(sb, s1, color1, size1);
        append(sb, s2, color2, size2);
        append(sb, s3, color3, size3);
        return sb;
    }

    private static void append(SpannableStringBuilder sb, CharSequence s, int color, int size) {
        // Each part's spans cover only its own range; EXCLUSIVE_EXCLUSIVE keeps text appended
        // later from taking them on.
        int start = sb.length();
        sb.append(s);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (size > 0) sb.setSpan(new AbsoluteSizeSpan(size), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static String displayFileSize(long size) {
        // Binary units with at most two decimals: 1023 gives "1023B" and 1536 gives "1.5KB".
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / 1048576.0) + "MB";
        return df.format(size / 1073741824.0) + "GB";
    }

    // ---- time
    private static String format(long ms, String pattern) {
        // A new SimpleDateFormat each call, because instances are not thread-safe; the phone's
        // time zone is used.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static String ConvertTimeByLong(Long ms) {
        return format(ms, "yyyy-MM-dd HH:mm:ss");
    }

    public static String ConvertTimeByLong2(long ms) {
        return format(ms, "HH:mm:ss");
    }

    public static String ConvertDateByLong(long ms) {
        return format(ms, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" to ms, 0 when it does not parse. */
    public static long ConvertLongbyTime2(String time) {
        try {
            // Null or non-matching text throws inside the try, and the result is 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String convertDeviceTime(int year, int month, int day, int hour, int minute) {
        // Locale.US keeps the digits ASCII. Values are used as given, zero-padded: hour 9 and
        // minute 5 give "09:05".
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
    }

    /** True when more than days whole days have passed since time (ms). */
    public static boolean comparedDateIsMore(long time, int days) {
        // 24L forces long arithmetic, so large day counts do not overflow int.
        return System.currentTimeMillis() - time > days * 24L * 3600 * 1000;
    }

    /** A UTC "yyyy-MM-dd HH:mm:ss" time in the phone's time zone. */
    public static String utc2Local(String utcTime) {
        try {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Parsed as UTC and formatted in the phone's zone; text that does not parse is
            // returned unchanged.
            return format(utc.parse(utcTime).getTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            return utcTime;
        }
    }

    public static void sleepThread(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, so callers higher up can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    // ---- numbers and bytes
    public static String numToHex32(int num) {
        return HttpUtils.numToHex32(num);
    }

    /** "a.b.c.d" as the int whose bytes (highest first) are a, b, c, d, in decimal text. */
    public static String getBitProcessingVersion(String version) {
        int v = 0;
        String[] parts = version == null ? new String[0] : version.split("\\.");
        for (int i = 0; i < 4; i++) v = (v << 8) | (i < parts.length && parts[i].matches("\\d{1,3}") ? Integer.parseInt(parts[i]) & 0xff : 0);
        return String.valueOf(v);
    }

    /** "a.b.c.d" to an int with a in the low byte, as the P2P layer takes device IPs. */
    public static int ipToIntValue(String ip) {
        if (TextUtils.isEmpty(ip)) return 0;
        String[] p = ip.split("\\.");
        if (p.length != 4) return 0;
        int v = 0;
        for (int i = 3; i >= 0; i--) v = (v << 8) | (Integer.parseInt(p[i]) & 0xff);
        return v;
    }

    public static int ipToIntValue(java.net.InetAddress address) {
        return address == null ? 0 : ipToIntValue(address.getHostAddress());
    }

    public static byte[] hex2byte(String hex) {
        // Two hex digits per byte, so "0aff" gives {10, -1}; a trailing odd digit is ignored.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** The 8 bits of b, lowest first when lowFirst. */
    public static int[] getByteBinnery(byte b, boolean lowFirst) {
        int[] bits = new int[8];
        // b = 6 (00000110) with lowFirst gives [0,1,1,0,0,0,0,0]; without it, the order is
        // reversed.
        for (int i = 0; i < 8; i++) bits[lowFirst ? i : 7 - i] = (b >> i) & 1;
        return bits;
    }

    public static byte ChangeBitTrue(byte b, int bit) {
        return (byte) (b | (1 << bit));
    }

    public static byte ChangeByteFalse(byte b, int bit) {
        return (byte) (b & ~(1 << bit));
    }

    public static int bytesToInt(byte[] data, int offset) {
        // Little endian: {1,0,0,0} gives 1. The array must hold offset + 3.
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    /** Bytes up to the first 0, as text. */
    public static String arryToString(byte[] data) {
        int n = 0;
        while (n < data.length && data[n] != 0) n++;
        // With no 0 byte the whole array is used; bytes are decoded with the default charset.
        return new String(data, 0, n);
    }

    /**
     * The UDP packet that sets a new device's init password (to port 8899): int command 2, int user
     * id, then the password as 0-terminated text in 64 bytes (little endian).
     */
    public static byte[] getUDPSetInitPwdData(String userId, String pwd) {
        // 72 bytes = 4 for the command + 4 for the user id + 64 for the password. The buffer
        // starts zero-filled.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(72).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putInt(2);
        // Only ids of 1 to 10 digits are used, otherwise 0; ids above the int range wrap through
        // the cast.
        b.putInt(userId != null && userId.matches("\\d{1,10}") ? (int) Long.parseLong(userId) : 0);
        byte[] p = (pwd == null ? "" : pwd).getBytes();
        // At most 63 bytes are written, so the 64th byte of the field stays 0 and ends the text.
        b.put(p, 0, Math.min(p.length, 63));
        return b.array();
    }

    // ---- screen, keyboard, clipboard
    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // Adding 0.5 before the cast rounds to the nearest pixel.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusHeigh() {
        int id = MyApp.app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension.
        return id > 0 ? MyApp.app.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTransStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Content is laid out behind the status bar, which is made transparent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static void setKeepScreenOn(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void hindKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) MyApp.app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void setClipboard(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getClipboardText() {
        ClipData clip = clipboard().getPrimaryClip();
        // An empty clipboard or non-text content gives "", never null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return "";
        return clip.getItemAt(0).getText().toString();
    }

    public static void clearClipboard() {
        setClipboard("");
    }

    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read; since Android 5, getRunningTasks returns only the caller's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /** Number of activities in the app's top task. */
    public static int getActivityNums(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? 0 : tasks.get(0).numActivities;
    }

    // ---- phone and installed apps
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSpecificBrand(String brand, String model) {
        // Both the brand and the model must match, ignoring case.
        return brand.equalsIgnoreCase(Build.BRAND) && model.equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isYooseePackge() {
        return "com.quareza".equals(MyApp.app.getPackageName());
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // A package that is not found gives false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isLineAvilible(Context context) {
        return isInstalled(context, "jp.naver.line.android");
    }

    public static boolean isWhatsappAvilible(Context context) {
        return isInstalled(context, "com.whatsapp");
    }

    public static boolean isTaoBaoAvilible(Context context) {
        return isInstalled(context, "com.taobao.taobao");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    // ---- language
    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static boolean isZh_CNorTW(Context context) {
        Locale l = context.getResources().getConfiguration().locale;
        return "zh".equals(l.getLanguage()) && ("CN".equals(l.getCountry()) || "TW".equals(l.getCountry()));
    }

    /** Language index sent to the P2P server (see LanguageUtils2). */
    public static int getlanguage() {
        return app.netconfig.LanguageUtils2.getLanguage(MyApp.app);
    }

    // ---- Wi-Fi
    public static boolean is5GWifi(int frequency) {
        // Frequency in MHz; the open range from 4900 to 5900 counts as 5 GHz.
        return frequency > 4900 && frequency < 5900;
    }

    public static boolean isWifiOpen(ScanResult result) {
        String c = result.capabilities;
        // Open unless the capabilities name one of these security types; null counts as open.
        return c == null || !(c.contains("WPA") || c.contains("WEP") || c.contains("SAE") || c.contains("EAP"));
    }

    /** The gateway of the current Wi-Fi, i.e. the device's address in AP mode. */
    public static String getAPDeviceIp(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int gw = wm.getDhcpInfo() == null ? 0 : wm.getDhcpInfo().gateway; // none while the phone is on no Wi-Fi
        return (gw & 0xff) + "." + (gw >> 8 & 0xff) + "." + (gw >> 16 & 0xff) + "." + (gw >> 24 & 0xff);
    }

    public static String getAPDeviceNetAddress(Context context) {
        return getAPDeviceIp(context);
    }

    // ---- files and pictures
    public static boolean deleteFile(File file) {
        // Children are deleted first, since a directory that is not empty cannot be deleted.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) for (File f : children) deleteFile(f);
        }
        return file.delete();
    }

    /** Copies src to dst; 1 on success (as the Guard tab's saving reads it), -1 on failure. */
    public static int copyfile(File src, File dst, boolean rewrite, boolean deleteSrc) {
        // -1 when the source is missing, or when the target exists and rewrite is false.
        if (!src.exists() || (dst.exists() && !rewrite)) return -1;
        if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
        // Both streams are closed by try-with-resources; the source is deleted only after the copy
        // loop ends without an exception.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (Exception e) {
            return -1;
        }
        if (deleteSrc) src.delete();
        return 1;
    }

    public static void saveBitmapToSDcard(Bitmap bitmap, String path) throws Exception {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100; failures reach the caller as exceptions.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Lets the media scanner add the file to the gallery; false when the file does not exist. */
    public static boolean saveImgToGallery(String path) {
        if (path == null || !new File(path).exists()) return false;
        MyApp.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        return true;
    }

    public static boolean saveImgToGallery(String path, int type) {
        return saveImgToGallery(path);
    }

    /** Screenshot file of a device, in the screenshot folder the album lists:
     * <video info>-yyyy_MM_dd_HH_mm_ss.jpg (as PlayerFunction names a snapshot); a null device gives a bare time. */
    public static String getScreenShotPath(Contact contact, int type) {
        new File(com.landalia.global.AppConfig.Relese.SCREENSHORT).mkdirs();
        // Type 0 adds ".jpg", any other type "_<type>.jpg"; a null contact gives "-<time>.jpg".
        return com.landalia.global.AppConfig.Relese.SCREENSHORT + "/" + (contact == null ? "" : contact.getVideoInfo()) + "-"
                + format(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss") + (type == 0 ? ".jpg" : "_" + type + ".jpg");
    }

    /** The device's newest count screenshots (at least one entry, "" when there is none). */
    public static ArrayList<String> getScreenShotImagePath(String contactId, int count) {
        ArrayList<String> list = new ArrayList<>();
        // The first count files in the order LocalRecUtils returns them.
        for (File f : LocalRecUtils.getLocalImageListById(contactId)) if (list.size() < count) list.add(f.getPath());
        // The "" entry lets callers read index 0 without a size check.
        if (list.isEmpty()) list.add("");
        return list;
    }

    /** Recording file of a device: <video dir>/<account>/<device>/<video info>_yyyy_MM_dd_HH_mm_ss.mp4, the tree
     * the live views record into and the download list reads. */
    public static String getVideoRecodeName(String account, Contact contact) throws NoSuchFieldException {
        // Creates the account and device folders before the name is returned.
        String dir = com.landalia.global.AppConfig.Relese.LOCALVIDEO_PATH + "/" + account + "/" + contact.contactId;
        new File(dir).mkdirs();
        return dir + "/" + contact.getVideoInfo() + "_" + format(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss") + ".mp4";
    }

    /** Picture of preset point index of a device: <prepoint dir>/<device>_<index>.jpg. */
    public static String getPrepointPath(String contactId, int index) {
        new File(com.landalia.global.AppConfig.Relese.PREPOINTPATH).mkdirs();
        return com.landalia.global.AppConfig.Relese.PREPOINTPATH + "/" + contactId + "_" + index + ".jpg";
    }

    /** The preset point index in a getPrepointPath name, -1 when there is none. */
    public static int getPointFromPointPath(String path) {
        String name = new File(path).getName();
        // "abc_3.jpg" gives 3. Without '_', the whole stem is parsed; text that is not a number
        // gives -1.
        int s = name.lastIndexOf('_'), e = name.lastIndexOf('.');
        try {
            return Integer.parseInt(name.substring(s + 1, e < 0 ? name.length() : e));
        } catch (Exception ex) {
            return -1;
        }
    }

    /** Preset position request to a device: type 0 turn to point, 1 save it, 2 read the saved points, 3 delete it. */
    public static void setPrePoints(String deviceId, String password, int type, int point) {
        sdk.device.core.DeviceCommander.getInstance().setPresetMotorPos(deviceId, password, type, point, 0);
    }

    /** The same for HXST devices: type 0 save, 1 delete, 3 read (point is then unused). */
    public static void setHxstPrePoints(String deviceId, String password, int type, int point) {
        sdk.device.core.DeviceCommander.getInstance().setHxstPresetMotorPos(deviceId, password, type, point, 0);
    }

    /** Remembers the fish-eye display mode chosen for a panorama device. */
    public static void setSelectMode(Contact contact, int mode) {
        // Stored under the device id, so each panorama device keeps its own mode.
        MyApp.app.getSharedPreferences("fisheye_select_mode", Context.MODE_PRIVATE).edit().putInt(contact.contactId, mode).apply();
    }

    /** The video view shape for a fish-eye display mode; the view's shape numbers are the display modes. */
    public static int getShapeType(Contact contact, int mode) {
        return mode;
    }

    /** The first preset index (0-based) whose slot is 0, -1 when all are used. */
    public static int getNextItem(int[] points) {
        // {1, 1, 0, 1} gives 2.
        for (int i = 0; i < points.length; i++) if (points[i] == 0) return i;
        return -1;
    }

    public static int[] getDrawableWAndrH(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the size is decoded, so no pixel memory is allocated.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the bitmap is recycled only after
        // compressing.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) bmp.recycle();
        return out.toByteArray();
    }

    public static Bitmap zoomImage(Bitmap bitmap, double width, double height) {
        Matrix m = new Matrix();
        // Width and height are scaled on their own, so the aspect ratio changes unless the target
        // keeps it.
        m.postScale((float) (width / bitmap.getWidth()), (float) (height / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
