/*
 * Maps a server error code to user feedback: one code sends an app-wide session error broadcast,
 * listed codes show a short or long toast with a fixed string resource, and any other code shows a
 * generic request-failed message built with the code.
 */
package com.landalia.iotvideo.util.utils;

import android.content.Context;
import android.content.Intent;

import com.landalia.global.MyApp;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.quareza.R;

public class HttpErrorToastUtils {
    public static void showErrorToast(String errorCode, Context mContext){
        // A switch on a String compares with hashCode and equals, so errorCode must not be null or
        // a NullPointerException is thrown.
        switch (errorCode){
            case "10903007":
                // This case shows no toast; the broadcast is sent through the application object
                // MyApp.app rather than mContext.
                Intent intent = new Intent();
                intent.setAction("com.quareza.SESSION_ID_ERROR");
                MyApp.app.sendBroadcast(intent);
                break;
            case "10017":
                T.showShort(mContext, R.string.error_10017);
                break;
            case "999":
                T.showShort(mContext, R.string.network_busy);
                break;
            case "10902005":
            // Several labels fall through to one message, e.g. "10902005" and "10902003" both show
            // error_password.
            case "10902003":
                T.showShort(mContext, R.string.error_password);
                break;
            case "10902011":
                T.showShort(mContext, R.string.error_10902011);
                break;
            case "10902007":
                // Only this code and 10905009 use the long toast.
                T.showLong(mContext, R.string.error_10902007);
                break;
            case "10905001":
                T.showShort(mContext, R.string.error_10905001);
                break;
            case "10901022":
                T.showShort(mContext, R.string.error_10901022);
                break;
            case "20001":
            case "22001":
            case "-2020":
                T.showShort(mContext, R.string.device_data_failed);
                break;
            case "10000":
            case "10901060":
                T.showShort(mContext, R.string.error_10901060);
                break;
            case "10902020":
                T.showShort(mContext, R.string.error_10902020);
                break;
            case "10902021":
            case "12001":
                T.showShort(mContext, R.string.error_10902021);
                break;
            case "10901023":
                T.showShort(mContext, R.string.error_10901023);
                break;
            case "10902009":
            case "10902029":
                T.showShort(mContext, R.string.error_10902009);
                break;
            case "10902010":
                T.showShort(mContext, R.string.error_10902010);
                break;
            case "10902024":
                T.showShort(mContext, R.string.get_code_failed);
                break;
            case "10902026":
                T.showShort(mContext, R.string.error_10902026);
                break;
            case "10902025":
            case "10902027":
            case "10902028":
                T.showShort(mContext, R.string.error_10902025);
                break;
            case "10908103":
                T.showShort(mContext, R.string.error_10908103);
                break;
            case "8000":
                T.showShort(mContext, R.string.device_offline_error);
                break;
            case "10905009":
                T.showLong(mContext, R.string.error_10905009);
                break;
            case "10905010":
                T.showShort(mContext, R.string.error_10905010);
                break;
            case "10902004":
                T.showShort(mContext, R.string.error_10902004);
                break;
            case "11048":
                T.showShort(mContext, R.string.error_11048);
                break;
            case "10902013":
                T.showShort(mContext, R.string.error_10902013);
                break;
            default:
                // Unlisted codes, e.g. "12345", go to Utils.getErrorWithCode with request_failed
                // and the code, so the user still sees the raw code.
                T.showShort(mContext, Utils.getErrorWithCode(R.string.request_failed, errorCode));
                break;
        }
    }
}
