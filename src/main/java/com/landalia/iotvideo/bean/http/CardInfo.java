/*
 * Binds a card lookup reply through Gson keys. The data object carries the card's ICC id and a
 * numeric cardType, and callers can compare cardType with RALTARA_CARD.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class CardInfo extends HttpResult {
    /**
     * Value of Data.cardType that marks a RALTARA card; no other card type value is named here.
     */
    public static final int RALTARA_CARD = 1;

    @SerializedName(value = "data")
    public Data data;


    public static class Data {
        @SerializedName(value = "iccId")
        public String iCCId;
        /**
         * If the cardType key is absent, the field stays 0, which matches no constant named here.
         * A null data object means no card fields came back at all.
         */
        @SerializedName(value = "cardType")
        public int cardType;

        @Override
        public String toString() {
            return "Data{" +
                    "iCCId='" + iCCId + '\'' +
                    ", cardType=" + cardType +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CardInfo{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
