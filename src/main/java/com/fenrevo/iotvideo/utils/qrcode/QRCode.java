/*
 * Stores eight string settings, each tied by its QRField number to a one-byte tag, and converts
 * them to and from tag-length-value records. Reflection links the two sides: getField finds the
 * field for a tag when parsing, and sortFieldArray lists annotated fields in tag order when
 * building text. The text form is made by toQRContentString and read back by analyse(String), and
 * toBitmap turns it into a QR image. Each text record is one base-36 tag character, two hex length
 * digits and the value. A binary form written by toQRContentByte (tag byte, length byte, raw
 * value) is read by analyse(byte[]). Parsing fills fields on the current instance, so values from
 * earlier calls stay unless a later record overwrites them.
 */
package com.fenrevo.iotvideo.utils.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.zxing.util.CodeUtils;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QRCode {

    /**
     * Used only as the starting tag in analyse(String).
     */
    public static final byte DEFAULT_INVALID_VALUE = 0;

    /**
     * The annotation number is the record tag in both wire forms; every annotated field here is a
     * String, so only the String branches of the encoders and parsers run for them.
     */
    @QRField(0x00)
    public String wifiName;
    @QRField(0x01)
    public String wifiPassword;
    @QRField(0x02)
    public String encType;
    @QRField(0x03)
    public String userId;
    @QRField(0x04)
    public String language;
    @QRField(0x05)
    public String netMatchId;
    @QRField(0x07)
    public String timeZone;
    @QRField(0x20)
    public String shareToken;

    public static final String TAG = "QRCode";
    /**
     * These constants repeat the QRField tags; toQRContentString(boolean) compares against USER_ID
     * and NET_MATCH_ID, so they must stay in step with the annotations.
     */
    public static final byte WIFI_NAME = 0x0;

    public static final byte WIFI_PWD = 0x01;
    public static final byte WIFI_ENC_TYPE = 0x02;
    public static final byte USER_ID = 0x03;
    public static final byte LANGUAGE = 0x04;
    public static final byte NET_MATCH_ID = 0x05;
    public static final byte TIME_ZONE = 0x07;
    public static final byte SHARE_TOKEN = 0x20;

    /**
     * 复制
     */
    private void byteCopy(byte[] source, byte[] dest, int startIndex) {
        // Copies all of source into dest from startIndex; toQRContentByte then advances its own
        // index by source.length.
        System.arraycopy(source, 0, dest, startIndex, source.length);
    }

    /**
     * 将两个字节转成short
     */
    private short byte2ToShort(byte[] source, int start) {
        // Little-endian: the byte at start is the low half, e.g. {0x34, 0x12} gives 0x1234,
        // matching shortToByte2.
        return (short) (((source[start]) & 0xff) | ((source[start + 1] & 0xff) << 8));
    }

    /**
     * byte[]转int
     */
    private int bytesToInt(byte[] bytes, int offset) {
        // Little-endian four-byte read, matching intToBytes: {0x01,0x00,0x00,0x00} gives 1.
        return (bytes[offset] & 0xFF)
                | ((bytes[offset + 1] & 0xFF) << 8)
                | ((bytes[offset + 2] & 0xFF) << 16)
                | ((bytes[offset + 3] & 0xFF) << 24);
    }

    /**
     * byte[]转long
     */
    private long bytesToLong(byte[] bytes, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(bytes, offset, 8);
        ((Buffer) buffer).flip();
        return buffer.getLong();
    }

    /**
     * @param value 需小于256
     * @return 十六进制字符串，小于16时补前导0
     * @throws IllegalArgumentException value大于等于256时抛出
     */
    public static String intToHexString(int value) throws IllegalArgumentException {
        // Values below 16 get a leading zero so the result is two characters, e.g. 10 gives "0A"
        // and 200 gives "C8"; analyse(String) relies on this fixed width to read the length as
        // exactly two characters.
        if (value < 16) {
            return "0" + Integer.toHexString(value).toUpperCase();
        }

        // 256 and above would need three digits and overflow the two-character length slot, so a
        // string longer than 255 bytes makes the encoders throw here.
        if (value >= 256) {
            throw new IllegalArgumentException("value must be 0-256");
        }
        return Integer.toHexString(value).toUpperCase();
    }

    /**
     * @param str 十六进制字符串，字符取值为[0,9]和[A,F]
     * @return 对应的整数值
     * @throws IllegalArgumentException throw when str is empty or contains characters other than 0-9 or A-F
     */
    public static int hexStringToInt(String str) throws IllegalArgumentException {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("value is empty");
        }
        int result = 0;
        // Each digit is weighted by 16 to the power of its distance from the end, e.g. "1F" gives
        // 1*16 + 15 = 31; lowercase letters are rejected, which is why analyse(String) upper-cases
        // first.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                c -= '0';
                result += c << ((str.length() - 1) - i) * 4;
            } else if (c >= 'A' && c <= 'F') {
                c -= 'A';
                c += 10;
                result += c << ((str.length() - 1) - i) * 4;
            } else {
                throw new IllegalArgumentException("value must be 0-9 or A-F");
            }
        }
        return result;
    }

    /**
     * Linear scan over declared fields for the first whose QRField number equals tag; returns null
     * for tags no field uses, and both parsers then skip that record's value.
     */
    private Field getField(int tag) {
        Field[] fields = QRCode.class.getDeclaredFields();
        for (Field field : fields) {
            QRField qrField = field.getAnnotation(QRField.class);
            if (qrField != null && qrField.value() == tag) {
                return field;
            }
        }
        return null;
    }

    /**
     * A record needs a tag, a length and at least one more byte; both bytes are signed, so tags
     * 0x80 and above and lengths above 127 read as negative and are refused, as are a zero length
     * and a length running past the array.
     */
    private boolean isDataValid(byte[] data) {
        if (data == null || data.length <= 2) {
            return false;
        }
        byte tag = data[0];
        byte length = data[1];
        return tag >= 0 && length > 0 && length + 2 <= data.length;
    }

    /**
     * Returns a new array, so later changes to data do not reach the result.
     */
    private byte[] split(byte[] data, int start, int length) {
        byte[] temp = new byte[length];
        System.arraycopy(data, start, temp, 0, length);
        return temp;
    }

    /**
     * Little-endian, lowest byte first, e.g. 0x01020304 gives {04,03,02,01}; bytesToInt reverses
     * it.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value & 0xFF);//输出一个字节
        bytes[1] = (byte) ((value >> 8) & 0xFF);//输出二个字节
        bytes[2] = (byte) ((value >> 16) & 0xFF);//输出三个字节
        bytes[3] = (byte) ((value >> 24) & 0xFF);//输出四个字节
        return bytes;
    }

    /**
     * Same little-endian layout over eight bytes, read back by bytesToLong.
     */
    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        bytes[0] = (byte) (value & 0xFF);//输出一个字节
        bytes[1] = (byte) ((value >> 8) & 0xFF);//输出二个字节
        bytes[2] = (byte) ((value >> 16) & 0xFF);//输出三个字节
        bytes[3] = (byte) ((value >> 24) & 0xFF);//输出四个字节
        bytes[4] = (byte) ((value >> 32) & 0xFF);//输出五个字节
        bytes[5] = (byte) ((value >> 40) & 0xFF);//输出六个字节
        bytes[6] = (byte) ((value >> 48) & 0xFF);//输出七个字节
        bytes[7] = (byte) ((value >> 56) & 0xFF);//输出八个字节
        return bytes;
    }

    /**
     * Two-byte little-endian form read back by byte2ToShort.
     */
    public static byte[] shortToByte2(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (value & 0xFF);//输出一个字节
        bytes[1] = (byte) ((value >> 8) & 0xFF);//输出二个字节
        return bytes;
    }

    /**
     * Reads binary records as written by toQRContentByte, e.g. {0x00,0x02,'h','i',0x20,0x01,'k'}
     * sets wifiName to "hi" and shareToken to "k". Each call handles one record and recurses on
     * the rest, so stack depth grows with the record count. It stops and logs the current values
     * once the remainder fails isDataValid, including when two or fewer bytes are left.
     */
    public void analyse(byte[] data) {
        if (!isDataValid(data)) {
            LogUtils.i(TAG, "analyse result = " + this.toString());
            return;
        }
        byte tag = data[0];
        byte fieldLen = data[1];
        byte[] fieldValue = split(data, 2, fieldLen);
        // An unknown tag sets nothing, but its value is still skipped below so parsing continues
        // past it.
        Field field = getField(tag);
        if (field != null) {
            field.setAccessible(true);
            try {
                // Numeric types are read little-endian from the start of the value; bytes past the
                // width of the type are ignored.
                if (field.getType() == String.class) {
                    field.set(this, new String(fieldValue, StandardCharsets.UTF_8));
                } else if (field.getType() == byte.class) {
                    field.set(this, fieldValue[0]);
                } else if (field.getType() == short.class) {
                    field.set(this, byte2ToShort(fieldValue, 0));
                } else if (field.getType() == int.class) {
                    field.set(this, bytesToInt(fieldValue, 0));
                } else if (field.getType() == long.class) {
                    field.set(this, bytesToLong(fieldValue, 0));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Bytes after this record's tag, length and value; an empty remainder ends the recursion
        // in isDataValid on the next call.
        int nextFieldLen = data.length - fieldLen - 2;
        byte[] nextFieldData = split(data, 2 + fieldLen, nextFieldLen);
        analyse(nextFieldData);
    }

    /**
     * Parses the text form one record at a time. For "003abcw02xy", tag 0 gets "abc", then the
     * recursive call reads tag w (32) and sets shareToken to "xy", after which nothing remains and
     * parsing ends. Invalid hex in the length slot makes hexStringToInt throw
     * IllegalArgumentException, which propagates out of this method.
     */
    public void analyse(String content) {
        if (TextUtils.isEmpty(content)) {
            LogUtils.i(TAG, "analyse result = " + this.toString());
            return;
        }
        LogUtils.i(TAG, "analyse src = " + content);

        // The tag is one base-36 digit, as toQRContentString writes it: digits map to 0-9 and
        // letters map to 10-35 regardless of case. Any other character keeps tag 0, which is the
        // wifiName tag.
        char tagChar = content.charAt(0);
        byte tag = DEFAULT_INVALID_VALUE;
        if (tagChar >= '0' && tagChar <= '9') {
            tag = (byte) (tagChar - '0');
        } else if (tagChar >= 'a' && tagChar <= 'z') {
            tag = (byte) (tagChar - 'a' + 10);
        } else if (tagChar >= 'A' && tagChar <= 'Z') {
            tag = (byte) (tagChar - 'A' + 10);
        }

        // Width of the length slot in characters, matching the two-digit output of intToHexString.
        int tempLen = 2;
        if (content.length() < 1 + tempLen) {
            LogUtils.e(TAG, "content length is invalid");
            return;
        }
        int fieldLen = hexStringToInt(content.substring(1, 1 + tempLen).toUpperCase());
        // Lengths count bytes of the encoded text, not characters, so multi-byte values line up
        // with the counts toQRContentString wrote; both sides use the platform default charset.
        byte[] contentBytes = content.getBytes();
        // A record claiming more bytes than remain stops parsing, keeping any fields that earlier
        // calls set.
        if (contentBytes.length < 1 + tempLen + fieldLen) {
            LogUtils.e(TAG, "content length is invalid");
            return;
        }
        byte[] tempBuffer = new byte[fieldLen];
        //提取字段数据
        System.arraycopy(contentBytes, 1 + tempLen, tempBuffer, 0, fieldLen);
        String fieldValue = new String(tempBuffer);
        // Only String fields are filled from text; an unknown tag sets nothing, but its bytes are
        // still consumed below.
        Field field = getField(tag);
        if (field != null) {
            field.setAccessible(true);
            try {
                if (field.getType() == String.class) {
                    field.set(this, fieldValue);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        //提取下一个字段
        int nextFieldLen = contentBytes.length - fieldLen - 1 - tempLen;
        if (nextFieldLen > 0) {
            byte[] nextContent = new byte[nextFieldLen];
            System.arraycopy(contentBytes, 1 + tempLen + fieldLen, nextContent, 0, nextFieldLen);
            analyse(new String(nextContent));
        } else {
            LogUtils.i(TAG, "analyse end,nextContentLen:" + nextFieldLen);
        }
    }

    /**
     * Builds the text form in tag order through sortFieldArray, so output does not depend on
     * reflection order. A null String is left out entirely. An empty one writes a placeholder with
     * length 00, but only for tags 0x00 to 0x05. For example, wifiName "abc" with an empty
     * wifiPassword gives "003abc100".
     */
    public String toQRContentString() {
        StringBuilder result = new StringBuilder();
        Field[] fields = QRCode.class.getDeclaredFields();
        List<Field> fieldList = sortFieldArray(fields);
        for (Field field : fieldList) {
            QRField qrField = field.getAnnotation(QRField.class);
            if (qrField == null) {
                continue;
            }
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(this);
                if (value instanceof String) {
                        if (TextUtils.isEmpty(value.toString())) {
                            if (qrField.value() <= 0x05) {
                                // The tag is appended as a decimal number, which is one character
                                // here because these tags are 0 to 5, the same as their base-36
                                // digit.
                                result.append(qrField.value());
                                result.append(intToHexString(0));
                            }
                        } else {
                            // The tag is one base-36 digit, as the text parser reads it: tags
                            // below 10 are their decimal digit, and tag 0x20 (32) is "w".
                            result.append(Character.forDigit(qrField.value(), 36));
                            // Length is the value's byte count as two hex digits; more than 255
                            // bytes makes intToHexString throw, and that exception is not caught
                            // here.
                            result.append(intToHexString(((String) value).getBytes().length));
                            result.append(value);
                        }
                } else if (value instanceof Byte) {
                    // Numeric fields would be written with a decimal tag and their decimal text as
                    // the value; zero values are skipped.
                    if ((byte)value != 0) {
                        result.append(qrField.value());
                        result.append(intToHexString(String.valueOf(value).length()));
                        result.append(value);
                    }
                } else if (value instanceof Short) {
                    if ((short)value != 0) {
                        result.append(qrField.value());
                        result.append(intToHexString(String.valueOf(value).length()));
                        result.append(value);
                    }
                } else if (value instanceof Integer) {
                    if ((int)value != 0) {
                        result.append(qrField.value());
                        result.append(intToHexString(String.valueOf(value).length()));
                        result.append(value);
                    }
                } else if (value instanceof Long) {
                    if ((long)value != 0) {
                        result.append(qrField.value());
                        result.append(Integer.toHexString(String.valueOf(value).length()));
                        result.append(value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i(TAG, "toQRContentString:" + result.toString());
        return result.toString();
    }

    /**
     * Same text form as toQRContentString(), but userId is left out when userIDConfig is false and
     * netMatchId is left out when it is true. The empty check runs first, so an empty userId or
     * netMatchId still writes its 00 placeholder either way.
     */
    public String toQRContentString(boolean userIDConfig) {
        StringBuilder result = new StringBuilder();
        Field[] fields = QRCode.class.getDeclaredFields();
        List<Field> fieldList = sortFieldArray(fields);
        for (Field field : fieldList) {
            QRField qrField = field.getAnnotation(QRField.class);
            if (qrField == null) {
                continue;
            }
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(this);
                if (value instanceof String) {
                        if (TextUtils.isEmpty(value.toString())) {
                            if (qrField.value() <= 0x05) {
                                result.append(qrField.value());
                                result.append(intToHexString(0));
                            }
                        } else if ((qrField.value() == USER_ID && !userIDConfig) || (qrField.value() == NET_MATCH_ID && userIDConfig)) {
                            // userId and netMatchId are mutually exclusive, depending on userIDConfig
                        } else {
                            result.append(Character.forDigit(qrField.value(), 36));
                            result.append(intToHexString(((String) value).getBytes().length));
                            result.append(value);
                        }
                } else if (value instanceof Byte) {
                    if ((byte)value != 0) {
                        result.append(qrField.value());
                        result.append(intToHexString(String.valueOf(value).length()));
                        result.append(value);
                    }
                } else if (value instanceof Short) {
                    if ((short)value != 0) {
                        result.append(qrField.value());
                        result.append(intToHexString(String.valueOf(value).length()));
                        result.append(value);
                    }
                } else if (value instanceof Integer) {
                    if ((int)value != 0) {
                        result.append(qrField.value());
                        result.append(intToHexString(String.valueOf(value).length()));
                        result.append(value);
                    }
                } else if (value instanceof Long) {
                    if ((long)value != 0) {
                        result.append(qrField.value());
                        result.append(Integer.toHexString(String.valueOf(value).length()));
                        result.append(value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i(TAG, "userId toQRContentString:" + result.toString());
        return result.toString();
    }

    /**
     * Writes the binary form read by analyse(byte[]) into a 1024-byte scratch buffer. Fields go in
     * the order getDeclaredFields returns, not tag order. A null String is skipped, and an empty
     * one writes its tag with a zero length. The length byte is the UTF-8 byte count cast to byte.
     */
    public byte[] toQRContentByte() {
        byte[] result = new byte[1024];
        int index = 0;
        Field[] fields = QRCode.class.getDeclaredFields();
        for (Field field : fields) {
            QRField qrField = field.getAnnotation(QRField.class);
            if (qrField == null) {
                continue;
            }
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(this);
                if (value instanceof String) {
                    byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
                    result[index++] = qrField.value();
                    result[index++] = (byte) bytes.length;
                    byteCopy(bytes, result, index);
                    index += bytes.length;
                } else if (value instanceof Byte) {
                    if ((byte)value != 0) {
                        result[index++] = qrField.value();
                        result[index++] = 0x01;
                        result[index++] = (byte) value;
                    }
                } else if (value instanceof Short) {
                    if ((short)value != 0) {
                        result[index++] = qrField.value();
                        result[index++] = 0x2;
                        byte[] shortV = shortToByte2((short) value);
                        byteCopy(shortV, result, index);
                        index = index + shortV.length;
                    }
                } else if (value instanceof Integer) {
                    if ((int)value != 0) {
                        result[index++] = qrField.value();
                        result[index++] = 0x04;
                        byte[] intV = intToBytes((int) value);
                        byteCopy(intV, result, index);
                        index = index + intV.length;
                    }
                } else if (value instanceof Long) {
                    if ((long)value != 0) {
                        result[index++] = qrField.value();
                        result[index++] = 0x08;
                        byte[] longV = longToBytes((long) value);
                        byteCopy(longV, result, index);
                        index = index + longV.length;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Copy out only the used prefix, so the result has no trailing zero bytes.
        byte[] temp = new byte[index];
        System.arraycopy(result, 0, temp, 0, index);
        return temp;
    }

    /**
     * Returns annotated fields in ascending tag order. It tests each tag value from 0 to 255 and
     * takes the first field carrying it. Fields without QRField are never added, and a second
     * field with the same tag is dropped.
     */
    private List<Field> sortFieldArray(Field[] fields) {
        int index = 0;
        List<Field> fieldList = new ArrayList<>();
        List<Field> arrayList = Arrays.asList(fields);
        while (index < 256 && arrayList.size() != fieldList.size()){
            for (Field field : arrayList){
                QRField qrField = field.getAnnotation(QRField.class);
                if (qrField != null && qrField.value() == index){
                    fieldList.add(field);
                    break;
                }
            }
            index++;
        }
        return fieldList;
    }

    /**
     * Lists each non-empty String value on its own line as tag, hex length and value, e.g.
     * wifiName "abc" gives "0  0x03  abc". The length here counts characters, not the byte counts
     * the encoders use. Null and empty values are left out.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        Field[] fields = QRCode.class.getDeclaredFields();
        List<Field> fieldList = sortFieldArray(fields);
        for (Field field : fieldList) {
            QRField qrField = field.getAnnotation(QRField.class);
            if (qrField == null) {
                continue;
            }
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(this);
                if (value instanceof String) {
                    if (TextUtils.isEmpty(value.toString())) {
                        continue;
                    } else {
                        String content = value.toString();
                        result.append(qrField.value());
                        result.append("  ");
                        result.append(content.length() < 15 ? "0x0" : "0x");
                        result.append(Integer.toHexString(content.length()).toUpperCase());
                        result.append("  ");
                        result.append(content);
                        result.append("\n");
                    }
                } else if (value instanceof Byte || value instanceof Short
                        || value instanceof Integer || value instanceof Long) {
                    if ((long)value == 0) {
                        continue;
                    }
                    result.append(field.getName());
                    result.append("=");
                    result.append(value);
                    result.append("\n");
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Each call first runs intervalQueryDeviceOnlineStatus on the SDK's net config, so building
     * the image has that side effect. It then renders the tag-ordered text from toQRContentString
     * at the given size.
     */
    public Bitmap toBitmap(int size) {
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
        return CodeUtils.createQRCode(toQRContentString(), size);
    }

    /**
     * Same as toBitmap, but uses the userId/netMatchId choice made by toQRContentString(boolean).
     */
    @Deprecated
    public Bitmap userIdBitmap(boolean userIDConfig, int size) {
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
        return CodeUtils.createQRCode(toQRContentString(userIDConfig), size);
    }
}
