/*
 * initSDK reports through a callback, and loadGwAD takes a GwAdStatisticsListener, so
 * statistics-aware decorators can receive the load events.
 */
package com.raltara.GWAdSDK.listener;

import android.app.Activity;
import android.content.Context;

import com.raltara.GWAdSDK.GwAdSdkCallBack;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;

public interface GwAdLoader {

    void loadGwAD(Activity activity, GwAdPositionInfo positionInfo, GwAdSlot gwAdSlot, GwAdStatisticsListener adLoadListener);

    void onDestroyAdLoader();

    void initSDK(Context context, GwAdSdkCallBack initCallback);
}
