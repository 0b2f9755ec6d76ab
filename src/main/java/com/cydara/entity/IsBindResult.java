/*
 * Reports whether a device has been bound, with the bind status as a string and a guest key, on
 * HttpResult.
 */
package com.cydara.entity;

/**
 * 设备是否绑定过
 */
public class IsBindResult extends HttpResult {

    public String BindStatus;
    public String GuestKey;

    /**
     * 返回0表示没有获取到
     * @return
     */
    public int getBindStatus() {

        // Catches every exception, including the one a null BindStatus causes, so missing or
        // non-numeric values read as 0.
        try {
            return Integer.parseInt(BindStatus);
        }catch (Exception e){

        }
        return 0;
    }

    public void setBindStatus(String BindStatus) {
        this.BindStatus = BindStatus;
    }

    public String getGuestKey() {
        return GuestKey;
    }

    public void setGuestKey(String GuestKey) {
        this.GuestKey = GuestKey;
    }

    @Override
    public String toString() {
        return "IsBindResult{" +
                super.toString() +
                "BindStatus='" + BindStatus + '\'' +
                ", GuestKey='" + GuestKey + '\'' +
                '}';
    }
}
