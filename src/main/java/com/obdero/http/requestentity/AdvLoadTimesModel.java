/*
 * Mutable record of load statistics for one pair of ad space id and ad source id: last load time
 * plus request, success and load counts. Fields are public and also reachable through getters and
 * setters, and toString renders the whole object as JSON through Gson.
 */
package com.obdero.http.requestentity;

import com.google.gson.Gson;

public class AdvLoadTimesModel {
    public int advSpaceId;
    public int advSourceId;
    public long lastLoadTime;
    public int requestTimes;
    public int successTimes;
    public int loadTimes;

    public AdvLoadTimesModel() {
    }

    public AdvLoadTimesModel(int advSpaceId, int advSourceId, long lastLoadTime, int requestTimes, int successTimes, int loadTimes) {
        this.advSpaceId = advSpaceId;
        this.advSourceId = advSourceId;
        this.loadTimes = loadTimes;
        this.lastLoadTime = lastLoadTime;
        this.requestTimes = requestTimes;
        this.successTimes = successTimes;
    }
    /**
     * Leaves requestTimes and successTimes at zero; its argument order puts loadTimes before
     * lastLoadTime, unlike the six-argument constructor.
     */
    public AdvLoadTimesModel(int advSpaceId, int advSourceId, int loadTimes,long lastLoadTime) {
        this.advSpaceId = advSpaceId;
        this.advSourceId = advSourceId;
        this.loadTimes = loadTimes;
        this.lastLoadTime = lastLoadTime;
    }


    public int getAdvSourceId() {
        return advSourceId;
    }

    public int getAdvSpaceId() {
        return advSpaceId;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public int getLoadTimes() {
        return loadTimes;
    }

    public int getRequestTimes() {
        return requestTimes;
    }

    public int getSuccessTimes() {
        return successTimes;
    }

    public void setAdvSourceId(int advSourceId) {
        this.advSourceId = advSourceId;
    }

    public void setAdvSpaceId(int advSpaceId) {
        this.advSpaceId = advSpaceId;
    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    public void setLoadTimes(int loadTimes) {
        this.loadTimes = loadTimes;
    }

    public void setRequestTimes(int requestTimes) {
        this.requestTimes = requestTimes;
    }

    public void setSuccessTimes(int successTimes) {
        this.successTimes = successTimes;

    }
    @Override
    public String toString(){
        // Creates a new Gson on each call and serialises every field by name, so the output is a
        // JSON object keyed advSpaceId, advSourceId, lastLoadTime and so on.
        return new Gson().toJson(this);
    }
}
