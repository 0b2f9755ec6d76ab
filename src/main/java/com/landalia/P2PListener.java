package com.landalia;

import android.content.Intent;

import com.landalia.global.MyApp;

import sdk.p2p.core.callback.P2PCallback;

/**
 * Turns the P2P SDK's call events into the "com.quareza.P2P_*" (and, for the first frame shown,
 * "com.quareza.RET_P2PDISPLAY") broadcasts that the live-view screens listen to (channelId, and type / error / code as their receivers read them).
 */
public class P2PListener implements P2PCallback {

    public P2PListener() {
        P2PConnect.mContext = MyApp.app;
    }

    @Override
    public void vAccept(int channelId, int[] type) {
        Intent intent = new Intent("com.quareza.P2P_ACCEPT");
        intent.putExtra("channelId", channelId);
        intent.putExtra("type", type);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vConnectReady(int channelId) {
        Intent intent = new Intent("com.quareza.P2P_READY");
        intent.putExtra("channelId", channelId);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetP2PDisplay(int channelId) {
        Intent intent = new Intent("com.quareza.RET_P2PDISPLAY");
        intent.putExtra("channelId", channelId);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vReject(int channelId, String error, int code) {
        Intent intent = new Intent("com.quareza.P2P_REJECT");
        intent.putExtra("channelId", channelId);
        intent.putExtra("error", error);
        intent.putExtra("code", code);
        MyApp.app.sendBroadcast(intent);
    }
}
