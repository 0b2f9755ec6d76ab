/*
 * Downloads the scenarios file through HttpMethods and passes the response body to
 * ResponseBodyUtil.write2Disk, which reports the write's start, error and finish through the
 * listener. The call returns at once, and nothing reports the result or the saved path back to the
 * caller.
 */
package com.landalia.utils;

import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.cydara.http.HttpMethods;

import okhttp3.ResponseBody;

public class DownloadScenariosUtil {
    public static final String TAG = "DownloadScenariosUtil";

    public static void download() {
        HttpMethods.getInstance().downloadScenariosFile(new SubscriberListener<ResponseBody>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(ResponseBody response) {
                ResponseBodyUtil.write2Disk(response, new ResponseBodyUtil.DiskOperatorListener() {
                    @Override
                    public void onStart() {
                        LogUtils.d(TAG, "onStart");
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.d(TAG, "onError e:" + error);

                    }

                    @Override
                    public void onFinish(String path) {
                        // The saved path is received, but only a message is logged.
                        LogUtils.d(TAG, "onFinish");

                    }
                });
            }

            // A failed download is ignored, with no log.
            @Override
            public void onError(String error, Throwable e) {

            }
        });
    }
}
