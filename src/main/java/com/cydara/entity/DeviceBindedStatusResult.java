/*
 * Holds a bound-device count as a string; toString, unlike several sibling results, includes the
 * inherited error code and error text read through HttpResult's getters.
 */
package com.cydara.entity;

public class DeviceBindedStatusResult extends HttpResult {

    public String BindedCount;

    public String getBindedCount() {
        return BindedCount;
    }

    public void setBindedCount(String BindedCount) {
        this.BindedCount = BindedCount;
    }

    @Override
    public String toString() {
        return "DeviceBindedStatusResult{" +
                "error_code='" + getError_code() + '\'' +
                "error='" + getError() + '\'' +
                "BindedCount='" + BindedCount + '\'' +
                '}';
    }
}
