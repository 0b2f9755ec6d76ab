// Stand-in for the larksmart/lsemtmf sound-wave SDK (vendor JNI, not served; device): EMTMFOptions, the code of
// the last EMTMFSDK.initSDK call.
package com.larksmart.emtmf.jni;

public class EMTMFOptions {
    private static int curInitSDKCode;

    public static int getCurInitSDKCode() {
        return curInitSDKCode;
    }

    public static void setCurInitSDKCode(int code) {
        curInitSDKCode = code;
    }
}
