/*
 * Gson model of the read-only section, where each property is an object with its value under
 * "stVal" and an int under "t". Simple int entries use ReadValue, while the card, connection and
 * device entries nest structured values. DevInfo's getVideoChanelSize inspects the nested video
 * channels to choose between two and three streams. The remaining types only carry data and format
 * it for logging.
 */
package com.landalia.iotvideo.bean;

import com.google.gson.annotations.SerializedName;

public class ProReadOnly {

    /**
     * Both "_online" and "sysVer" are parsed as ReadValue, so each is read as an int stVal.
     */
    @SerializedName("_online")
    public ReadValue online;
    @SerializedName("sysVer")
    public ReadValue sysVer;
    @SerializedName("tfInfo")
    public TFCardInfo tfCardInfo;
    @SerializedName("connectInfo")
    public ConnectInfo connectInfo;
    @SerializedName("devInfo")
    public DevInfo devInfo;

    /**
     * Holds the stream description under "stVal" as nested video and audio objects keyed by
     * channel.
     */
    public static class DevInfo {
        @SerializedName("t")
        public int t;
        @SerializedName("stVal")
        public StVal stVal;

        @Override
        public String toString() {
            return "DevInfo{" +
                    "stVal=" + stVal +
                    '}';
        }

        /**
         * Returns 3 only when stVal, its video object and ch3 are all present. It returns 2
         * otherwise, including when stVal or video is null. For example, a payload with only ch1
         * and ch2 yields 2, and adding a ch3 object yields 3. The ch1 and ch2 fields are never
         * checked.
         */
        public int getVideoChanelSize() {
            if (stVal != null) {
                StVal.Video video = stVal.video;
                if (video != null && video.chanel3 != null) {
                    return 3;
                }
            }
            return 2;
        }

        /**
         * Each field is null when its key is missing from the stVal object.
         */
        public static class StVal {
            @SerializedName("video")
            public Video video;
            @SerializedName("audio")
            public Video audio;

            public static class Audio {
                @SerializedName("samplerate")
                public int rate;
                @SerializedName("enc")
                public int enc;

                @Override
                public String toString() {
                    return "Audio{" +
                            "rate=" + rate +
                            ", enc=" + enc +
                            '}';
                }
            }

            /**
             * Channels are keyed ch1 to ch3, and an absent channel leaves its field null.
             * getVideoChanelSize relies on this null for ch3.
             */
            public static class Video {
                @SerializedName("ch1")
                public Chanel chanel1;
                @SerializedName("ch2")
                public Chanel chanel2;

                @SerializedName("ch3")
                public Chanel chanel3;

                @Override
                public String toString() {
                    return "Video{" +
                            "chanel1=" + chanel1 +
                            ", chanel2=" + chanel2 +
                            ", chanel3=" + chanel3 +
                            '}';
                }

                /**
                 * One channel holds an int read from "enc" and a nested resolution read from
                 * "res". That resolution is null when "res" is absent.
                 */
                public static class Chanel {

                    @SerializedName("enc")
                    public int enc;
                    @SerializedName("res")
                    public Res res;


                    @Override
                    public String toString() {
                        return "Chanel{" +
                                "res=" + res +
                                ", enc=" + enc +
                                '}';
                    }

                    /**
                     * Width and height come from the short keys "w" and "h", and both default to 0
                     * when missing.
                     */
                    public static class Res {
                        @SerializedName("w")
                        public int videoWidth;
                        @SerializedName("h")
                        public int videoHeight;

                        @Override
                        public String toString() {
                            return "Res{" +
                                    "videoWidth=" + videoWidth +
                                    ", videoHeight=" + videoHeight +
                                    '}';
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the connection state, with the type and signal ints nested under "stVal" next to the
     * int "t".
     */
    public static class ConnectInfo {
        @SerializedName("stVal")
        public ConnectValue connectValue;
        @SerializedName("t")
        public int t;

        /**
         * Returns the parsed stVal object, which is null when the payload lacks that key.
         */
        public ConnectValue getConnectValue() {
            return connectValue;
        }

        @Override
        public String toString() {
            return "ConnectInfo{" +
                    "connectValue=" + connectValue +
                    ", t=" + t +
                    '}';
        }

        public static class ConnectValue {
            @SerializedName("type")
            public int connectType;
            @SerializedName("signal")
            public int signalQuality;

            @Override
            public String toString() {
                return "ConnectValue{" +
                        "connectType=" + connectType +
                        ", signalQuality=" + signalQuality +
                        '}';
            }
        }
    }

    /**
     * Shared int-valued entry used for both online and sysVer, and each of its ints is 0 when its
     * key is missing.
     */
    public static class ReadValue {
        @SerializedName("stVal")
        public int value;
        @SerializedName("t")
        public int t;

        @Override
        public String toString() {
            return "ReadValue{" +
                    "onlineType=" + value +
                    ", t=" + t +
                    '}';
        }
    }

    /**
     * The card's state arrives as an object under "stVal" rather than as a plain number.
     */
    public static class TFCardInfo {
        @SerializedName("stVal")
        public CardInfo info;
        @SerializedName("t")
        public int t;

        @Override
        public String toString() {
            return "TFCardInfo{" +
                    "setVal=" + info +
                    ", t=" + t +
                    '}';
        }

        /**
         * total and remain are parsed as doubles, so fractional sizes are kept. stat is an int
         * that is 0 when missing.
         */
        public static class CardInfo {
            /**
             * SD卡总空间
             */
            @SerializedName("total")
            public double totalSpace;

            /**
             * SD剩余空间
             */
            @SerializedName("remain")
            public double remainSpace;

            /**
             * SD卡状态
             */
            @SerializedName("stat")
            public int tfCardStatus;

            @Override
            public String toString() {
                return "CardInfo{" +
                        "totalSpace=" + totalSpace +
                        ", remainSpace=" + remainSpace +
                        ", tfCardStatus=" + tfCardStatus +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        return "ProReadOnly{" +
                "online=" + online +
                ", sysVer=" + sysVer +
                ", tfCardInfo=" + tfCardInfo +
                ", connectInfo=" + connectInfo +
                '}';
    }


}
