/*
 * Wraps an optional result listener for a network-configuration request, passing start, error and
 * success through to it when one is set, and starts a periodic online-status query on success.
 */
package com.fenrevo.iotvideo.netconfig;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

public class NetConfigResultDecorator implements IResultListener<DataMessage>{
    public IResultListener listener;
    public NetConfigResultDecorator(IResultListener listener) {
        this.listener=listener;
    }

    @Override
    public void onError(int code, String message) {
        if(listener!=null){
            listener.onError(code,message);
        }
    }

    @Override
    public void onStart() {
        if(listener!=null){
            listener.onStart();
        }
    }

    @Override
    public void onSuccess(DataMessage data) {
        if(listener!=null){
            listener.onSuccess(data);
        }
        // Runs after the wrapped listener's onSuccess returns, even when no listener is set;
        // onError never reaches it.
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
    }
}
