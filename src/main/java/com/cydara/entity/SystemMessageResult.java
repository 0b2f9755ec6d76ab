/*
 * Holds a paged message response: string counters, a flag, and the list of messages, each of which
 * sorts newest first and matches another by id. toString prints only the fields declared here, not
 * those of HttpResult.
 */
package com.cydara.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemMessageResult extends HttpResult {
    /**
     * RecordCount : 3
     * Surplus : 1
     * RecommendFlag : int
     * RL : [{"msgId":"","title":"","content":"","time":"","picture_url":"http://127.0.0.1/a.png","picture_in_url":"/product/a.html"}]
     */

    public String RecordCount;
    public String Surplus;
    public String RecommendFlag;
    /**
     * Initialised empty so a fresh instance returns a usable list; setRL can still store any
     * reference, including null.
     */
    public List<SystemMessage> RL = new ArrayList<>();

    public List<SystemMessage> getRL() {
        return RL;
    }

    public String getRecommendFlag() {
        return RecommendFlag;
    }

    public String getRecordCount() {
        return RecordCount;
    }

    public String getSurplus() {
        return Surplus;
    }

    public void setRL(List<SystemMessage> RL) {
        this.RL = RL;
    }

    public void setRecommendFlag(String recommendFlag) {
        RecommendFlag = recommendFlag;
    }

    public void setRecordCount(String recordCount) {
        RecordCount = recordCount;
    }

    public void setSurplus(String surplus) {
        Surplus = surplus;
    }

    @Override
    public String toString() {
        return "SystemMessageResult{" +
                "RecordCount='" + RecordCount + '\'' +
                ", Surplus='" + Surplus + '\'' +
                ", RecommendFlag='" + RecommendFlag + '\'' +
                ", RL=" + RL +
                '}';
    }

    /**
     * Uses raw Comparable, so sorting a list of these calls compareTo below; Serializable lets
     * instances pass through Java serialization.
     */
    public static class SystemMessage implements Serializable,Comparable {
        /**
         * msgId :
         * title :
         * content :
         * time :
         * picture_url : http://127.0.0.1/a.png
         * picture_in_url : /product/a.html
         */

        public String msgId;
        public String title;
        public String content;
        /**
         * A long compared numerically by compareTo; its unit is not fixed by this class.
         */
        public long time;
        public String picture_url;
        public String picture_in_url;

        @Override
        public String toString() {
            return "SystemMessage{" +
                    "msgId='" + msgId + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", time=" + time +
                    ", picture_url='" + picture_url + '\'' +
                    ", picture_in_url='" + picture_in_url + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            // The cast has no type check, so only SystemMessage arguments are expected, and both
            // msgId values must be non-null. The match is a suffix test: msgId "A12" equals a
            // message whose msgId is "12".
            SystemMessage other = (SystemMessage)o;
            if(msgId.endsWith(other.msgId)){
                return true;
            }
            return false;
        }

        // Newer messages sort first
        @Override
        public int compareTo(Object o) {
            // Returns -1, 1 or 0 by direct comparison instead of subtracting, so large long times
            // cannot overflow into a wrong sign; for example, time 200 against 100 gives -1,
            // placing 200 ahead.
            SystemMessage other = (SystemMessage)o;
            if(time > other.time){
                return -1;
            }else if(time < other.time){
                return 1;
            }else{
                return 0;
            }
        }
    }

}
