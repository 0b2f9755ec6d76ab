package app.netconfig;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.landalia.global.MyApp;

import java.io.File;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Byte, address and version helpers of the network-config code, plus the device-type groups used
 * to pick the panorama player.
 */
public class NetUtils2 {
    /** Sub types of panorama (fish-eye) cameras; the primary ones are the 360° models. */
    public static final int[] PRIMARY_PANO_TYPES = {0x3a, 0x3b};
    /**
     * A sub type that is in neither array is not a panorama type.
     */
    public static final int[] SECONDARY_PANO_TYPES = {0x3c, 0x3d};

    private static boolean in(int v, int[] set) {
        for (int s : set) if (s == v) return true;
        return false;
    }

    public static boolean isPrimaryPanoType(int subType) {
        return in(subType, PRIMARY_PANO_TYPES);
    }

    public static boolean isPrimaryType(int subType) {
        return isPrimaryPanoType(subType);
    }

    public static boolean isSecondaryType(int subType) {
        return in(subType, SECONDARY_PANO_TYPES);
    }

    /** Any panorama sub type. */
    public static boolean isSpecialCommand(int subType) {
        // This is true for any of the four panorama sub types, 0x3a to 0x3d.
        return isPrimaryType(subType) || isSecondaryType(subType);
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isChinese(Context context) {
        return LanguageUtils2.isLanguage(context, "zh");
    }

    public static boolean isVietnamese(Context context) {
        return LanguageUtils2.isLanguage(context, "vi");
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds half up. For example, 10 dp at density 2.625 gives 26.25 + 0.5, which
        // truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // bytes
    public static int bytesToInt(byte[] b, int off) {
        // This reads four bytes, low byte first: {1, 0, 0, 0} gives 1. Fewer than four bytes after
        // off throws IndexOutOfBoundsException.
        return ByteBuffer.wrap(b, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static int readIntLittleEndian(byte[] b, int off) {
        return bytesToInt(b, off);
    }

    public static long bytesToUInt(byte[] b, int off) {
        // The mask keeps the value unsigned: FF FF FF FF gives 4294967295, not -1.
        return bytesToInt(b, off) & 0xffffffffL;
    }

    public static short bytesToShort(byte[] b, int off) {
        return ByteBuffer.wrap(b, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    public static byte[] intToBytesLittleEndian(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
    }

    public static byte[] intToBytesBigEndian(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(v).array();
    }

    /** Bytes up to the first 0 as text. */
    public static String bytesToString(byte[] b) {
        // Without a 0 byte the whole array is decoded; a 0 in the first byte gives "".
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    public static String bytesToHex(byte[] b, String sep) {
        StringBuilder sb = new StringBuilder();
        // No separator is put before the first byte: {0x0A, 0xFF} with ":" gives "0A:FF". An empty
        // array gives "".
        for (int i = 0; i < b.length; i++) sb.append(i == 0 ? "" : sep).append(String.format("%02X", b[i]));
        return sb.toString();
    }

    /** The 4 bytes at off as an IPv4 address. */
    public static InetAddress bytesToInetAddress(byte[] b, int off) {
        try {
            // The array is built inside the try, so fewer than four bytes after off gives null
            // instead of throwing.
            return InetAddress.getByAddress(new byte[]{b[off], b[off + 1], b[off + 2], b[off + 3]});
        } catch (Exception e) {
            return null;
        }
    }

    /** An int whose high byte is the first part, e.g. a version number as HttpUtils.getBitProcessingVersion makes
     * it (the server compares the app's with the newest), as "a.b.c.d". */
    public static String ipToString(int v) {
        return (v >> 24 & 0xff) + "." + (v >> 16 & 0xff) + "." + (v >> 8 & 0xff) + "." + (v & 0xff);
    }

    /** A device version number (big-endian byte parts) as "a.b.c.d". */
    public static String toVersionCodeString(String version) {
        try {
            byte[] b = intToBytesBigEndian(Integer.parseInt(version));
            return (b[0] & 0xff) + "." + (b[1] & 0xff) + "." + (b[2] & 0xff) + "." + (b[3] & 0xff);
        } catch (Exception e) {
            return version;
        }
    }

    /** "a.b.c" as an int, one byte per part, first part highest. */
    public static int parseVersionNumber(String version) {
        int v = 0;
        // Non-digits become 0 and each part keeps its low 8 bits: "1.2.3" gives 0x010203 (66051),
        // and "1.2a" gives parts 1 and 20. An empty part, as in "1..2", throws
        // NumberFormatException. More than four parts shift the first ones out.
        for (String p : version.split("\\.")) v = (v << 8) | (Integer.parseInt(p.replaceAll("\\D", "0")) & 0xff);
        return v;
    }

    public static int parseVersion(String version) {
        return parseVersionNumber(version);
    }

    // network
    private static String intIp(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    public static String getGatewayAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return intIp(wm.getDhcpInfo().gateway);
    }

    /** The DHCP server of the Wi-Fi (the gateway when none is reported). */
    public static String getSubnetGateway(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int server = wm.getDhcpInfo().serverAddress;
        // A server address of 0 means none was reported.
        return server != 0 ? intIp(server) : getGatewayAddress(context);
    }

    /**
     * The login packet sent to a device in AP mode: command 1, the device id, SSID, Wi-Fi password,
     * encryption type and the user password, as little-endian ints and 0-padded texts
     * (4 + 4 + 32 + 64 + 4 + 32 bytes).
     */
    public static byte[] buildLoginPacket(Context context, String deviceId, String ssid, String wifiPwd, int encType, String userPwd) {
        // The size is 140 = 4 + 4 + 32 + 64 + 4 + 32, matching the fields written below in order.
        ByteBuffer buf = ByteBuffer.allocate(140).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(1);
        // Only 1 to 10 digits are parsed. The cast keeps the low 32 bits, so 4294967295 is sent as
        // -1. Anything else is sent as 0.
        buf.putInt(deviceId != null && deviceId.matches("\\d{1,10}") ? (int) Long.parseLong(deviceId) : 0);
        putText(buf, ssid, 32);
        putText(buf, wifiPwd, 64);
        buf.putInt(encType);
        putText(buf, userPwd, 32);
        return buf.array();
    }

    private static void putText(ByteBuffer buf, String s, int len) {
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        byte[] field = new byte[len];
        // At most len - 1 bytes are copied, so every field ends in 0. A null text is sent as all
        // zeros.
        System.arraycopy(b, 0, field, 0, Math.min(b.length, len - 1));
        buf.put(field);
    }

    /** A random password pair {password, the form the device takes it in (DeviceCommander.encryptPassword)}, as
     * ConfigurationDeviceActivity keeps them in userPassword and contactPassword; type 1 gives digits only. */
    public static String[] createSessionPair(int type) {
        SecureRandom r = new SecureRandom();
        // Type 1 uses digits only. The other set leaves out l, o, I, O, 0 and 1.
        String chars = type == 1 ? "0123456789" : "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        // The password is always 10 characters long.
        for (int i = 0; i < 10; i++) sb.append(chars.charAt(r.nextInt(chars.length())));
        return new String[]{sb.toString(), sdk.device.core.DeviceCommander.getInstance().encryptPassword(sb.toString())};
    }

    /** Removes the P2P library's data folder in the app's files. */
    public static void deleteP2pDataDir() {
        File dir = new File(MyApp.app.getFilesDir(), "p2p");
        File[] files = dir.listFiles();
        // listFiles gives null when the folder does not exist, so a missing folder is skipped.
        if (files != null) for (File f : files) f.delete();
        dir.delete();
    }
}
