package com.landalia.iotvideo.util.utils;

import android.content.Context;
import android.content.Intent;

import com.landalia.global.MyApp;
import com.landalia.utils.T;
import com.landalia.utils.Utils;

public class HttpErrorToastUtils {
    /**
     * errorCode must not be null: a switch on a String throws NullPointerException for null.
     */
    public static void showErrorToast(String errorCode, Context mContext){
        switch (errorCode){
            // This code shows no toast. It broadcasts a session-error action through the
            // application context, not mContext.
            case "10903007":
                Intent intent = new Intent();
                intent.setAction("com.quareza.SESSION_ID_ERROR");
                MyApp.app.sendBroadcast(intent);
                break;
            case "10017":
                T.showShort(mContext, 2131821945);
                break;
            case "999":
                T.showShort(mContext, 2131822133);
                break;
            // Several codes deliberately share one message, as do the other fall-through groups
            // below.
            case "10902005":
            case "10902003":
                T.showShort(mContext, 2131822141);
                break;
            case "10902011":
                T.showShort(mContext, 2131820796);
                break;
            case "10902007":
                T.showLong(mContext, 2131821632);
                break;
            case "10905001":
                T.showShort(mContext, 2131821548);
                break;
            case "10901022":
                T.showShort(mContext, 2131822159);
                break;
            case "20001":
            case "22001":
            case "-2020":
                T.showShort(mContext, 2131822593);
                break;
            case "10000":
            case "10901060":
                T.showShort(mContext, 2131822555);
                break;
            case "10902020":
                T.showShort(mContext, 2131822158);
                break;
            case "10902021":
            case "12001":
                T.showShort(mContext, 2131821419);
                break;
            case "10901023":
                T.showShort(mContext, 2131821412);
                break;
            case "10902009":
            case "10902029":
                T.showShort(mContext, 2131822868);
                break;
            case "10902010":
                T.showShort(mContext, 2131822877);
                break;
            case "10902024":
                T.showShort(mContext, 2131821447);
                break;
            case "10902026":
                T.showShort(mContext, 2131821528);
                break;
            case "10902025":
            case "10902027":
            case "10902028":
                T.showShort(mContext, 2131821487);
                break;
            case "10908103":
                T.showShort(mContext, 2131822200);
                break;
            case "8000":
                T.showShort(mContext, 2131822079);
                break;
            case "10905009":
                T.showLong(mContext, 2131820906);
                break;
            case "10905010":
                T.showShort(mContext, 2131820909);
                break;
            case "10902004":
                T.showShort(mContext, 2131820795);
                break;
            case "11048":
                T.showShort(mContext, 2131820815);
                break;
            case "10902013":
                T.showShort(mContext, 2131821950);
                break;
            default:
                // Unknown codes still produce a toast, built from a generic resource together with
                // the raw code.
                T.showShort(mContext, Utils.getErrorWithCode(2131822128, errorCode));
                break;
        }
    }
}
