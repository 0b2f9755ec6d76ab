/*
 * Gson model of the constant section of the property document. It is split into version strings
 * under "_versionInfo" and product details under "_productInfo". ProductInfo nests a Resolution
 * object for the "resolution" key, and its other values are flat strings and ints. The toString
 * methods format each level in turn for logging, and ProductInfo calls Resolution's toString for
 * its resolution part.
 */
package com.landalia.iotvideo.bean;

import com.google.gson.annotations.SerializedName;

public class ProConst {
    @SerializedName("_versionInfo")
    public VersionInfo versionInfo;
    @SerializedName("_productInfo")
    public ProductInfo productInfo;

    @Override
    public String toString() {
        return "ProConst{" +
                "versionInfo=" + versionInfo +
                ", productInfo=" + productInfo +
                '}';
    }

    /**
     * Holds three version strings keyed sdkVer, swVer and hwVer. Any missing key leaves its field
     * null.
     */
    public static class VersionInfo {
        @SerializedName("sdkVer")
        public String sdkVer;
        @SerializedName("swVer")
        public String swVer;
        @SerializedName("hwVer")
        public String hwVer;

        @Override
        public String toString() {
            return "VersionInfo{" +
                    "sdkVer='" + sdkVer + '\'' +
                    ", swVer='" + swVer + '\'' +
                    ", hwVer='" + hwVer + '\'' +
                    '}';
        }
    }

    public static class ProductInfo {

        /**
         * 产品型号
         */
        @SerializedName("productModel")
        public String productModel;
        /**
         * 产品id
         */
        @SerializedName("productID")
        public String productID;

        /**
         * 产品功能码
         */
        @SerializedName("funcCode")
        public int funcCode;

        /**
         * 硬件版本号
         */
        @SerializedName("revision")
        public int revision;

        /**
         * 硬件版本更新时间戳
         */
        @SerializedName("revisionUtc")
        public int revisionUtc;

        /**
         * 视频分辨率
         */
        @SerializedName("resolution")
        public Resolution resolution;

        /**
         * 视频编码格式
         */
        @SerializedName("videoCodec")
        public String videoCodec;

        /**
         * 音频编码格式
         */
        @SerializedName("audioCodec")
        public String audioCodec;


        /**
         * Read from "streamChnNum". Like the other int fields here, it stays 0 when the key is
         * missing.
         */
        @SerializedName("streamChnNum")
        public int streamChnNum;

        /**
         * Width and height are kept in a nested object. If "resolution" is absent the whole field
         * is null, so callers must check it before reading width or height.
         */
        public static class Resolution {
            @SerializedName("width")
            public int width;
            @SerializedName("height")
            public int height;

            @Override
            public String toString() {
                return "Resolution{" +
                        "width=" + width +
                        ", height=" + height +
                        '}';
            }
        }

        /**
         * Joins every field into one string. For resolution it uses the nested toString, and it
         * prints "null" when resolution is missing.
         */
        @Override
        public String toString() {
            return "ProductInfo{" +
                    "productModel='" + productModel + '\'' +
                    ", productID='" + productID + '\'' +
                    ", funcCode=" + funcCode +
                    '\'' + ", revision=" + revision +
                    '\'' + ", revisionUtc=" + revisionUtc +
                    '\'' + ", resolution=" + resolution +
                    '\'' + ", videoCodec='" + videoCodec + '\'' +
                    ", audioCodec='" + audioCodec + '\'' +
                    ", streamChnNum=" + streamChnNum +
                    '}';
        }
    }
}
