/*
 * Adds an allotted id, a reserved integer and a head image URL to the fields inherited from
 * LoginResult.
 */
package com.cydara.entity;

public class ThirdPartyLoginResult extends LoginResult {
    /**
     * AutoAllotID
     * Reserve : 0 小i机器人的接口预留标识
     */


    public String AutoAllotID;
    /**
     * A primitive, so it is 0 when the response omits it.
     */
    public int Reserve;
    public String HeadimgUrl;

    public ThirdPartyLoginResult() {
    }

    public String getAutoAllotID() {
        return AutoAllotID;
    }

    public String getHeadimgUrl() {
        return HeadimgUrl;
    }

    public int getReserve() {
        return Reserve;
    }

    public void setAutoAllotID(String autoAllotID) {
        AutoAllotID = autoAllotID;
    }

    public void setHeadimgUrl(String headimgUrl) {
        HeadimgUrl = headimgUrl;
    }

    public void setReserve(int reserve) {
        Reserve = reserve;
    }

    /**
     * Prints only the three fields declared here, not those inherited from LoginResult.
     */
    @Override
    public String toString() {
        return "ThirdPartyLoginResult{" +
                "AutoAllotID='" + AutoAllotID + '\'' +
                ", Reserve=" + Reserve +
                ", HeadimgUrl='" + HeadimgUrl + '\'' +
                '}';
    }

    /**
     * Sets only AutoAllotID; Reserve stays 0 and HeadimgUrl stays null.
     */
    public ThirdPartyLoginResult(String autoAllotID) {
        AutoAllotID = autoAllotID;
    }
}
