/*
 * Checks once, on its own thread, whether the current user needs an update and reports the answer
 * to the given handler.
 */
package com.landalia.thread;

import android.os.Handler;
import android.os.Message;

import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.Utils;

import lib.p2p.core.update.UpdateManager;

public class UpdateCheckVersionThread extends Thread{
	public Handler handler;
	public boolean isNeedUpdate = false;
	public UpdateCheckVersionThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			isNeedUpdate = UpdateManager.getInstance().checkNeedUpdate(MyApp.app,NpcCommon.mThreeNum);
			// Message 18 carries the update info, in Chinese when Utils.isZh is true, and message
			// 17 means no update; if an exception is thrown, no message is sent and the handler
			// hears nothing.
			if (isNeedUpdate) {
				Message msg = new Message();
				msg.what = 18;
				msg.obj = Utils.isZh(MyApp.app) ?
							UpdateManager.getInstance().getUpdateInfoZh(MyApp.app,NpcCommon.mThreeNum) :
							UpdateManager.getInstance().getUpdateInfo(MyApp.app,NpcCommon.mThreeNum);
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 17;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
