package com.landalia.entity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A device recording parsed from its file name, e.g. "disc1/2020-01-02_10:20:30_M(10:25:00).av":
 * date, start time, end time (in brackets) and record type (the letter after the time).
 */
public class RecordFileName implements Comparable<RecordFileName>, java.io.Serializable {
    public String fileName;
    public String date = "";
    public String time = "";
    public String eTime = "";
    public String recordType = "";

    public RecordFileName(String fileName) {
        this.fileName = fileName;
        // Drops any folder prefix: "disc1/2020-01-02_10:20:30_M(10:25:00).av" gives date
        // "2020-01-02", time "10:20:30", type "M", eTime "10:25:00".
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        String[] parts = name.split("_");
        if (parts.length > 0) date = parts[0];
        if (parts.length > 1) time = parts[1];
        if (parts.length > 2) {
            recordType = parts[2].substring(0, 1);
            int s = parts[2].indexOf('('), e = parts[2].indexOf(')');
            // eTime stays empty unless a ")" follows a "(".
            if (s >= 0 && e > s) eTime = parts[2].substring(s + 1, e);
        }
    }

    public String getFileName() { return fileName; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String geteTime() { return eTime; }
    public String getRecordType() { return recordType; }

    /** Start time in ms, or 0 when the name does not parse. */
    public long getStartTime() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date + " " + time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Newest first. */
    @Override
    public int compareTo(RecordFileName o) {
        // Arguments swapped for newest first; names that do not parse give 0 and sort last.
        return Long.compare(o.getStartTime(), getStartTime());
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use the full path, so the same name in another folder is a different
        // record.
        return o instanceof RecordFileName && fileName.equals(((RecordFileName) o).fileName);
    }

    @Override
    public int hashCode() {
        return fileName.hashCode();
    }
}
