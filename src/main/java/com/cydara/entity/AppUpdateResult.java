/*
 * Describes an app update answer: a flag, a version number, a URL and a list of upgrade notes,
 * each a numbered piece of text; getVerionMsg flattens the notes into one string.
 */
package com.cydara.entity;

import java.io.Serializable;
import java.util.List;

public class AppUpdateResult extends HttpResult implements Serializable {

    public int UpdateFlag;
    public int VersionNO;
    public String URL;
    public List<UpgInfoBean> UpgInfo;

    public int getUpdateFlag() {
        return UpdateFlag;
    }

    public void setUpdateFlag(int UpdateFlag) {
        this.UpdateFlag = UpdateFlag;
    }

    public int getVersionNO() {
        return VersionNO;
    }

    public void setVersionNO(int VersionNO) {
        this.VersionNO = VersionNO;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public List<UpgInfoBean> getUpgInfo() {
        return UpgInfo;
    }

    public void setUpgInfo(List<UpgInfoBean> UpgInfo) {
        this.UpgInfo = UpgInfo;
    }

    @Override
    public String toString() {
        return "AppUpdateResult{" +
                super.toString() +
                "UpdateFlag=" + UpdateFlag +
                ", VersionNO=" + VersionNO +
                ", URL='" + URL + '\'' +
                ", UpgInfo=" + UpgInfo +
                '}';
    }

    /**
     * Concatenates every note's Content in list order, each followed by a newline: notes "Fix A"
     * and "Fix B" give "Fix A\nFix B\n", an empty list gives "" and a null Content adds "null\n".
     * UpgInfo must not be null, since size() is called on it directly.
     */
    public String getVerionMsg() {
        String msg = "";
        for (int i = 0; i < UpgInfo.size(); i++) {
            msg += (UpgInfo.get(i).getContent() + "\n");
        }
        return msg;
    }

    /**
     * Serializable like the enclosing result, so the UpgInfo list can be serialized along with it.
     */
    public static class UpgInfoBean implements Serializable {

        public String NO;

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String Content;

        public String getNO() {
            return NO;
        }

        public void setNO(String NO) {
            this.NO = NO;
        }

        @Override
        public String toString() {
            return "UpgInfoBean{" +
                    "NO='" + NO + '\'' +
                    ", Content='" + Content + '\'' +
                    '}';
        }
    }
}
