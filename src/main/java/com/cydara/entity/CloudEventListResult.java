/*
 * Models a list of cloud events, an image URL prefix plus ListBean entries, and builds them from
 * JSON text with Gson. Each type offers four factories: a single object or an array parsed from
 * the whole string, or from the member under a given key, where org.json first extracts that
 * member and its text is handed to Gson. The keyed forms catch JSONException, returning null for
 * an object and an empty list for an array. ListBean entries keep every field as a string and
 * order themselves by alarmTime read as a long.
 */
package com.cydara.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudEventListResult {

    public String imgurlPrefix;
    public List<ListBean> list;

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<CloudEventListResult> element type at
     * runtime, which a plain class literal would lose to erasure, so Gson builds typed elements
     * rather than maps.
     */
    public static List<CloudEventListResult> arrayCloudEventListResultFromData(String str) {

        Type listType = new TypeToken<ArrayList<CloudEventListResult>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static CloudEventListResult objectFromData(String str) {

        return new Gson().fromJson(str, CloudEventListResult.class);
    }

    /**
     * Parses str as an object, takes the child object under key, re-serializes it and lets Gson
     * map it. Malformed text, a missing key or a non-object value all raise JSONException, which
     * is printed and turned into a null result.
     */
    public static CloudEventListResult objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getJSONObject(key).toString(), CloudEventListResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path for an array under key; on JSONException the result is a new empty ArrayList
     * instead of null, so callers can iterate it without a null check.
     */
    public static List<CloudEventListResult> arrayCloudEventListResultFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<CloudEventListResult>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return new ArrayList();
    }

    public String getImgurlPrefix() {
        return imgurlPrefix;
    }

    public void setImgurlPrefix(String imgurlPrefix) {
        this.imgurlPrefix = imgurlPrefix;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CloudEventListResult{" +
                "imgurlPrefix='" + imgurlPrefix + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * One event entry; every field, times included, is a string, so ordering goes through
     * compareTo, which parses alarmTime.
     */
    public static class ListBean implements Comparable<ListBean> {

        public String id;
        public String alarmId;
        public String eventType;
        public String fileType;
        public String alarmTime;
        public String startTime;
        public String endTime;
        public String thumbnailSuffix;
        public String imgurlSuffix;

        public static List<ListBean> arrayListBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ListBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static ListBean objectFromData(String str) {

            return new Gson().fromJson(str, ListBean.class);
        }

        /**
         * Same extraction as the outer objectFromData(str, key): null when the key is missing or
         * its value is not an object.
         */
        public static ListBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getJSONObject(key).toString(), ListBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Empty list, not null, when the array under key can't be read.
         */
        public static List<ListBean> arrayListBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ListBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getJSONArray(key).toString(), listType);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            return new ArrayList();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(String alarmId) {
            this.alarmId = alarmId;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getThumbnailSuffix() {
            return thumbnailSuffix;
        }

        public void setThumbnailSuffix(String thumbnailSuffix) {
            this.thumbnailSuffix = thumbnailSuffix;
        }

        public String getImgurlSuffix() {
            return imgurlSuffix;
        }

        public void setImgurlSuffix(String imgurlSuffix) {
            this.imgurlSuffix = imgurlSuffix;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", alarmId='" + alarmId + '\'' +
                    ", eventType='" + eventType + '\'' +
                    ", fileType='" + fileType + '\'' +
                    ", alarmTime='" + alarmTime + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", thumbnailSuffix='" + thumbnailSuffix + '\'' +
                    ", imgurlSuffix='" + imgurlSuffix + '\'' +
                    '}';
        }

        /**
         * Equal times give 0. A null or non-numeric alarmTime sorts after a numeric one, and two
         * such values compare as 0. For example, "100" vs "200" gives -1, "200" vs "100" gives 1,
         * and "100" vs "100" gives 0.
         */
        @Override
        public int compareTo(ListBean o) {
            try {
                // Both parses share one try block, so a failure on either side skips the numeric
                // comparison and falls through to the hasTime ordering below.
                long my = Long.parseLong(getAlarmTime());
                long top = Long.parseLong(o.getAlarmTime());
                // Comparing the two longs directly, rather than subtracting them, keeps the sign
                // right even for values far apart, where a difference could overflow.
                if (my < top)
                    return -1;
                else
                    return my == top ? 0 : 1;
            } catch (Exception e) {
            }
            // Reached only when at least one side is not a number: for this = null and o = "500",
            // Boolean.compare(true, false) is 1, placing this after o; with both unparsable the
            // result is 0.
            return Boolean.compare(hasTime(o.getAlarmTime()), hasTime(getAlarmTime()));

        }

        /**
         * True only when s parses as a long; Long.parseLong throws NumberFormatException for null
         * as well, so null yields false.
         */
        private static boolean hasTime(String s) {
            try {
                Long.parseLong(s);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }
}
