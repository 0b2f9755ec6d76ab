/*
 * Serializable holder for a filter: a device ID, a time string and a list of LocalRec results.
 * Serializing it also needs the list and each LocalRec inside it to be serializable, or
 * writeObject throws NotSerializableException.
 */
package com.landalia.entity;

import java.io.Serializable;
import java.util.List;

public class FilterOption implements Serializable {

    public String filterDeviceId;
    public String filterTime;
    public List<LocalRec> filterResults;



    public String getFilterDeviceId() {
        return filterDeviceId;
    }

    public String getFilterTime() {
        return filterTime;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned
     * reference are seen by this object.
     */
    public List<LocalRec> getFilterResults() {
        return filterResults;
    }


    public void setFilterDeviceId(String filterDeviceId) {
        this.filterDeviceId = filterDeviceId;
    }

    public void setFilterTime(String filterTime) {
        this.filterTime = filterTime;
    }


    public void setFilterResults(List<LocalRec> filterResults) {
        this.filterResults = filterResults;
    }

    @Override
    public String toString() {
        return "FilterOption{" +
                "filterDeviceId='" + filterDeviceId + '\'' +
                ", filterTime='" + filterTime + '\'' +
                ", filterResults=" + filterResults +
                '}';
    }
}
