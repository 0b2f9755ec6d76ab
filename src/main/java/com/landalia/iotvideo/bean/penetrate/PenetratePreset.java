package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PenetratePreset extends PenetrateBase {
    public static final int TYPE_DELETE = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_SHAKE = 2;

    @SerializedName("data")
    public List<Data> presetList;

    @SerializedName("msgId")
    public int msgId;

    public PenetratePreset(int type) {
        super(type);
    }

    public static class Data {

        @SerializedName("cmd")
        public int cmd;

        @SerializedName("idx")
        public int positionId;

        /**
         * Not set by the constructor, so it stays 0 unless read from JSON.
         */
        @SerializedName("ret")
        public int ret;

        public Data(int cmd, int positionId) {
            this.cmd = cmd;
            this.positionId = positionId;
        }

        public int getPositionId() {
            return positionId;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "cmd=" + cmd +
                    ", positionId=" + positionId +
                    ", ret=" + ret +
                    '}';
        }
    }

    /**
     * Returns null until setData runs or the list is filled from JSON.
     */
    public List<Data> getData() {
        return presetList;
    }

    /**
     * Appends rather than replaces: setData(1, {2, 3}) then setData(0, {4}) leaves three entries.
     * An empty array adds nothing but still creates the list.
     */
    public void setData(int cmd, int[] positionIds) {
        if (presetList == null) {
            presetList = new ArrayList<>();
        }

        for (int id : positionIds) {
            Data data = new Data(cmd, id);
            presetList.add(data);
        }
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "PenetratePreset{" +
                "presetList=" + presetList +
                '}';
    }
}
