package com.fenrevo.iotvideo.netconfig.wired;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.netconfig.DeviceInfo;
import com.fenrevo.iotvideo.utils.LogUtils;

import i.a.f_2;
import i.a.g_2;
import i.a.h_2;
import i.a.r.b.a;
import i.a.s.b;
import i.a.u.e_2;

public class WiredNetConfig {

    public static final String TAG = "WiredNetConfig";

    public interface FindDeviceCallBack {
        void onResult(DeviceInfo[] deviceInfo);
    }

    public b mFindDeviceDisposable;

    public static native DeviceInfo[] nativeGetDeviceList();

    public void getDeviceList(FindDeviceCallBack callBack) {
        // A lookup still in flight is not restarted; the second caller's callback is dropped and
        // never invoked.
        if (mFindDeviceDisposable != null && !mFindDeviceDisposable.isDisposed()) {
            LogUtils.i(TAG,"finding device and ignore this time");
            return;
        }

        mFindDeviceDisposable = f_2.a(new h_2<DeviceInfo[]>() {
            @Override
            public void subscribe(g_2<DeviceInfo[]> emitter) throws Exception {
                DeviceInfo[] deviceInfos = null;
                // The native lookup runs only on a supported ABI; otherwise the result stays null
                // and is reported as an error.
                if (IoTVideoSdk.isSupportedCurrentAbi()) {
                    deviceInfos = nativeGetDeviceList();
                }

                // A null array becomes an error, so callers see null only through the error path,
                // never as a normal result.
                if (deviceInfos == null) {
                    emitter.onError(new Throwable("get deviceInfo error"));
                } else {
                    emitter.onNext(deviceInfos);
                }
                emitter.onComplete();
            }
        }).b(i.a.y.a.b()).a(a.a()).a(new e_2<DeviceInfo[]>() {
            @Override
            public void accept(DeviceInfo[] deviceInfos) throws Exception {
                if (callBack != null) {
                    callBack.onResult(deviceInfos);
                }
            }
        }, new e_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    // On any failure the callback receives null rather than an exception, so
                    // callers must null-check the array.
                    callBack.onResult(null);
                }
            }
        });

    }
}
