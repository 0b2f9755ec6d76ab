/*
 * Expiry data for a device service: a renewal flag and an end date, exposed through plain getters
 * and setters.
 */
package com.cydara.entity;

/**
 * 设备到期信息
 */
public class ExpiringServiceDetail {
    public int renewed; //是否续费
    /**
     * A long holding the expiry date value as supplied.
     */
    public long endDate;   //到期日期

    public int getRenewed() {
        return renewed;
    }

    public void setRenewed(int renewed) {
        this.renewed = renewed;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return "ExpiringServiceDetail{" +
                "renewed='" + renewed + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
