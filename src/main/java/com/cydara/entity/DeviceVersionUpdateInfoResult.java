/*
 * A server result listing available version upgrades. VersionNOCount holds the count as a string,
 * and VersionInfo holds one bean per version, each pairing a version string with its upgrade
 * description. Plain accessors read and write these public fields.
 */
package com.cydara.entity;

import java.util.List;

/**
 * 获取是否有设备需要升级结果
 */
public class DeviceVersionUpdateInfoResult extends HttpResult {
    public String VersionNOCount;
    /**
     * The list can be null when nothing has been set. The count string is stored separately and is
     * not derived from this list.
     */
    public List<VersionInfoBean> VersionInfo;


    public String getVersionNOCount() {
        return VersionNOCount;
    }

    public void setVersionNOCount(String VersionNOCount) {
        this.VersionNOCount = VersionNOCount;
    }

    public List<VersionInfoBean> getVersionInfo() {
        return VersionInfo;
    }

    public void setVersionInfo(List<VersionInfoBean> dataList) {
        this.VersionInfo = dataList;
    }

    public static class VersionInfoBean {

        public String UpgradeInfo;
        public String Version;

        public String getUpgradeInfo() {
            return UpgradeInfo;
        }

        public void setUpgradeInfo(String UpgradeInfo) {
            this.UpgradeInfo = UpgradeInfo;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }
    }

    @Override
    public String toString() {
        // Prepends the HttpResult base fields before the subclass fields.
        return "DeviceVersionUpdateInfoResult{" +
                super.toString() +
                "VersionNOCount='" + VersionNOCount + '\'' +
                ", VersionInfo=" + VersionInfo +
                '}';
    }
}
