/*
 * Holds a list of AdvLoadTimesModel records; it is null until setAllNoUploadAdData stores the list
 * reference it is given.
 */
package com.raltara.GWAdSDK.entity;

import com.obdero.http.requestentity.AdvLoadTimesModel;

import java.util.List;

public class LocalShowedAdInfo {
    public List<AdvLoadTimesModel> allNoUploadAdData;

    public List<AdvLoadTimesModel> getAllNoUploadAdData() {
        return allNoUploadAdData;
    }

    public void setAllNoUploadAdData(List<AdvLoadTimesModel> allNoUploadAdData) {
        this.allNoUploadAdData = allNoUploadAdData;
    }
}
