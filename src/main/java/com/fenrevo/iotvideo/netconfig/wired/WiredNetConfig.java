/*
 * Looks up devices on the local wired network on an RxJava io thread and hands the resulting
 * DeviceInfo array to a FindDeviceCallBack on the Android main thread. The shared
 * mFindDeviceDisposable allows only one lookup at a time. A call made while a lookup is running is
 * logged and dropped, and its callback is never invoked. A null list, including the one left when
 * the current ABI is unsupported, becomes an error that reaches the callback as null.
 */
package com.fenrevo.iotvideo.netconfig.wired;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.netconfig.DeviceInfo;
import com.fenrevo.iotvideo.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WiredNetConfig {

    public static final String TAG = "WiredNetConfig";

    public interface FindDeviceCallBack {
        void onResult(DeviceInfo[] deviceInfo);
    }

    /**
     * Holds the subscription of the running lookup. Once the stream terminates, the RxJava lambda
     * subscriber reports itself disposed, so the next getDeviceList call can start a new lookup.
     */
    public Disposable mFindDeviceDisposable;

    /**
     * getDeviceList uses whatever this returns as the lookup result and treats null as a failure.
     */
    public static DeviceInfo[] nativeGetDeviceList() { return com.fenrevo.iotvideo.sim.IoTCameraSim.getLanDeviceList(); }

    public void getDeviceList(FindDeviceCallBack callBack) {
        if (mFindDeviceDisposable != null && !mFindDeviceDisposable.isDisposed()) {
            LogUtils.i(TAG,"finding device and ignore this time");
            return;
        }

        mFindDeviceDisposable = Observable.create(new ObservableOnSubscribe<DeviceInfo[]>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceInfo[]> emitter) throws Exception {
                DeviceInfo[] deviceInfos = null;
                // On an unsupported ABI the lookup is skipped, so deviceInfos stays null and the
                // error branch below runs.
                if (IoTVideoSdk.isSupportedCurrentAbi()) {
                    deviceInfos = nativeGetDeviceList();
                }

                if (deviceInfos == null) {
                    emitter.onError(new Throwable("get deviceInfo error"));
                } else {
                    emitter.onNext(deviceInfos);
                }
                // After onError the emitter is already terminated, so this onComplete only takes
                // effect after onNext.
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DeviceInfo[]>() {
            @Override
            public void accept(DeviceInfo[] deviceInfos) throws Exception {
                if (callBack != null) {
                    callBack.onResult(deviceInfos);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors reach the callback as a null array rather than an exception, so callers
                // must null-check the result.
                if (callBack != null) {
                    callBack.onResult(null);
                }
            }
        });

    }
}
