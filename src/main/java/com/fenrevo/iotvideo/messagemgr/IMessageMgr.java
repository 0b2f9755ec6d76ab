/*
 * Declares the message manager. It keeps listeners for pushed events, app link state and
 * thing-model changes, each with add and remove calls plus a remove-all. Requests report through
 * an IResultListener. Raw bytes go to the server by URL or to a device, with or without a device
 * reply. Thing-model property reads, writes and pro-user operations address a device path with
 * text data. Overloads that take no timeout leave it to the implementation.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

public interface IMessageMgr {
    void addEventListener(IEventListener eventListener);

    void removeEventListener(IEventListener eventListener);

    void removeEventListeners();

    void addAppLinkListener(IAppLinkListener appLinkListener);

    void removeAppLinkListeners();

    void removeAppLinkListener(IAppLinkListener appLinkListener);

    void addModelListener(IModelListener modelListener);

    void removeModelListener(IModelListener modelListener);

    void removeModelListeners();

    /**
     * NetConfig uses this overload for its token, query and subscribe requests, and passes a null
     * listener for subscribe.
     */
    void sendDataToServer(String url, byte[] data, IResultListener<DataMessage> resultListener);

    void sendDataToServer(String url, byte[] data, int timeout, IResultListener<DataMessage> resultListener);

    /**
     * needResp and timeout are set explicitly here; the two named variants below take neither.
     */
    void sendDataToDevice(String deviceId, byte[] data, boolean needResp, int timeout,
                          IResultListener<DataMessage> resultListener);

    void sendDataToDeviceWithResponse(String deviceId, byte[] data, IResultListener<DataMessage> resultListener);

    void sendDataToDeviceWithoutResponse(String deviceId, byte[] data, IResultListener<DataMessage> resultListener);

    void readProperty(String deviceId, String path, IResultListener<ModelMessage> resultListener);

    void readProperty(String deviceId, String path, int timeout, IResultListener<ModelMessage> resultListener);

    void writeProperty(String deviceId, String path, String data, IResultListener<ModelMessage> resultListener);

    void writeProperty(String deviceId, String path, String data, int timeout,
                       IResultListener<ModelMessage> resultListener);

    void operateProUser(String deviceId, String path, String paramName, String data,
                        IResultListener<ModelMessage> resultListener);

    void operateProUser(String deviceId, String path, String paramName, String data, int timeout,
                        IResultListener<ModelMessage> resultListener);
}
