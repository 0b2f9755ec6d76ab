/*
 * Describes one alarm record with twelve string fields and a list of picture strings, all
 * initialised so none is null unless a setter stores null. The nested class gathers string codes
 * for alarm and arming events. Because those codes are strings, compare them with equals rather
 * than ==. The class only stores and prints values; it does no parsing or checking of its own.
 */
package com.cydara.entity;

import java.util.ArrayList;
import java.util.List;

public class VasCloudAlarmResult {

    public String fdes = "";
    public String fid = "";
    public String fmsg = "";
    public String fname = "";
    /**
     * Picture count kept as text, apart from fpic; nothing here keeps it in step with fpic's size.
     */
    public String fpicnum = "";
    public String fread = "";
    public String fsourceid = "";
    public String ftag = "";
    public String fsubtag = "";
    /**
     * Time is text, so sorting on it is lexical: "9" sorts after "10" unless both have the same
     * width.
     */
    public String ftime = "";
    public String ftype = "";
    public String furl = "";
    /**
     * Starts empty; setFpic replaces the reference, so a caller can store null or share one list
     * between objects.
     */
    public List<String> fpic = new ArrayList<>();

    public String getFdes() {
        return fdes;
    }

    public String getFid() {
        return fid;
    }

    public String getFmsg() {
        return fmsg;
    }

    public String getFname() {
        return fname;
    }

    /**
     * Returns the live list, so changes the caller makes show up in this object.
     */
    public List<String> getFpic() {
        return fpic;
    }

    public String getFpicnum() {
        return fpicnum;
    }

    public String getFread() {
        return fread;
    }

    public String getFsourceid() {
        return fsourceid;
    }

    public String getFsubtag() {
        return fsubtag;
    }

    public String getFtag() {
        return ftag;
    }

    public String getFtime() {
        return ftime;
    }

    public String getFtype() {
        return ftype;
    }

    public String getFurl() {
        return furl;
    }

    public void setFdes(String fdes) {
        this.fdes = fdes;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFmsg(String fmsg) {
        this.fmsg = fmsg;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFpic(List<String> fpic) {
        this.fpic = fpic;
    }

    public void setFpicnum(String fpicnum) {
        this.fpicnum = fpicnum;
    }

    public void setFread(String fread) {
        this.fread = fread;
    }

    public void setFsourceid(String fsourceid) {
        this.fsourceid = fsourceid;
    }

    public void setFsubtag(String fsubtag) {
        this.fsubtag = fsubtag;
    }

    public void setFtag(String ftag) {
        this.ftag = ftag;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    /**
     * Prints fpic through List.toString, giving for example [a.png, b.png].
     */
    @Override
    public String toString() {
        return "VasCloudAlarmResult{" +
                "fdes='" + fdes + '\'' +
                ", fid='" + fid + '\'' +
                ", fmsg='" + fmsg + '\'' +
                ", fname='" + fname + '\'' +
                ", fpicnum='" + fpicnum + '\'' +
                ", fread='" + fread + '\'' +
                ", fsourceid='" + fsourceid + '\'' +
                ", ftag='" + ftag + '\'' +
                ", fsubtag='" + fsubtag + '\'' +
                ", ftime='" + ftime + '\'' +
                ", ftype='" + ftype + '\'' +
                ", furl='" + furl + '\'' +
                ", fpic=" + fpic +
                '}';
    }

    /**
     * Holds constants only; each value is a four-digit string, to be compared with received values
     * through equals.
     */
    public static class SubTyep {
        public final static String TYPE_MOTION = "1101";//移动物体检测报警
        public final static String TYPE_SENSOR = "1102";//红外传感器报警
        public final static String TYPE_SET_DEFENCE = "1201";//布防
        public final static String TYPE_NO_DEFENCE = "1202";//撤防
        public final static String TYPE_START_MONITOR = "1203";//开启远程监控
        public final static String TYPE_PLAY_BACK = "1204";//回放
    }
}
