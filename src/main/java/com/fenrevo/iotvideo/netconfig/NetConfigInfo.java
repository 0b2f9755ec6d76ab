/*
 * Holds the settings handed to a device during network configuration: Wi-Fi name, password and
 * encryption type, a user id, a match id, QR content, time zone and language. An instance is built
 * in one of two ways. It can start empty and be filled through setters, or be created from Wi-Fi
 * details plus a numeric account id that becomes the user id. The fields are public, so callers
 * may also read or write them directly instead of through the accessors. Implementing Serializable
 * lets the whole object, enum values included, be serialized.
 */
package com.fenrevo.iotvideo.netconfig;

import java.io.Serializable;

/**
 * 配网的详细内容
 */
public class NetConfigInfo implements Serializable {
    /**
     * Same value the timeZone field starts at, so a fresh object reports this default until
     * setTimeZone is called.
     */
    public static final int DEFAULT_TIME_ZONE = 100;

    public enum EncType {
        OPEN, WEP, WPA;
    }

    // 配网可以设置的语言类型
    public enum Language {
        /**
         * 不设置
         */
        NONE(0),
        /**
         * English
         */
        English(1),

        /**
         * 简体中文chinese
         */
        Chinese(2),

        /**
         * Thai
         */
        Thai(3),

        /**
         * Vietnamese
         */
        Vietnamese(4),

        /**
         * German
         */
        German(5),

        /**
         * Korean
         */
        Korean(6),

        /**
         * French
         */
        French(7),

        /**
         * Portuguese
         */
        Portuguese(8),

        /**
         * Italian
         */
        Italian(9),

        /**
         * Russian
         */
        Russian(10),

        /**
         * Japanese
         */
        Japanese(11),

        /**
         * Spanish
         */
        Spanish(12),

        /**
         * Polish
         */
        Polish(13),

        /**
         * Turkish
         */
        Turkish(14),

        /**
         * Persian
         */
        Persian(15),

        /**
         * Indonesian
         */
        Indonesian(16),

        /**
         * Malay
         */
        Malay(17),

        /**
         * Czech
         */
        Czech(18),

        /**
         * Slovak
         */
        Slovak(19),

        /**
         * Dutch
         */
        Dutch(20),

        /**
         * 繁体中文
         */
        TraditionalChinese(21),;

        /**
         * Each constant stores an explicit code in language, running from NONE at 0 to
         * TraditionalChinese at 21. That number stays fixed even if constants are reordered,
         * unlike ordinal().
         */
        Language(int lge) {
            this.language = lge;
        }

        public final int language;
    }

    public EncType encType;
    public String wifiName;
    public String wifiPassword;
    public String userId;
    public String netMatchId;
    public String mQRContent;
    public int timeZone=100;
    public Language language;
    /**
     * Leaves every reference field null and timeZone at 100; callers fill the rest through setters
     * or the public fields.
     */
    public NetConfigInfo(){};
    public NetConfigInfo(String wifiName, String wifiPassword, EncType encType, int accountId) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.encType = encType;
        // The int is widened to long before the hex conversion, so 255 gives "FF", while a
        // negative id sign-extends, e.g. -1 gives "FFFFFFFFFFFFFFFF". language, netMatchId and
        // mQRContent stay null.
        this.userId = Long.toHexString(accountId).toUpperCase();
    }

    public EncType getEncType() {
        return encType;
    }

    public Language getLanguage() {
        return language;
    }

    public String getNetMatchId() {
        return netMatchId;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getUserId() {
        return userId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setEncType(EncType encType) {
        this.encType = encType;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setNetMatchId(String netMatchId) {
        this.netMatchId = netMatchId;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    @Override
    public String toString() {
        // Lists every field except mQRContent; null references print as "null".
        return "NetConfigInfo{" +
                "encType=" + encType +
                ", wifiName='" + wifiName + '\'' +
                ", wifiPassword='" + wifiPassword + '\'' +
                ", userId='" + userId + '\'' +
                ", netMatchId='" + netMatchId + '\'' +
                ", timeZone=" + timeZone +
                ", language=" + language +
                '}';
    }
}
