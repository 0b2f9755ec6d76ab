/*
 * Logs the active account into the P2P service through DeviceCommander. On success it starts the
 * listeners, the connection helper and the main thread, then tells MediaPlayer which P2P library
 * version each stored contact uses. Every step runs inside one try block, so a parse failure or
 * other exception is logged and stops the rest. Earlier steps, such as clearing
 * MyApp.isP2pDisconnect, stay in effect.
 */
package com.landalia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.P2PConnect;
import com.landalia.P2PListener;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.thread.MainThread;
import com.p2p.core.MediaPlayer;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import app.netconfig.NetUtils2;

import java.util.List;

public class RegisterGP2PManager {
    public static final String TAG = "RegisterGP2PManager";

    public static void registerGP2P(Context context){
        Account account = AccountPersist.getInstance().getActiveAccountInfo(context);
        if (account ==null ){
            LogUtils.e(TAG,"account is null,do not register");
            return;
        }
        try {
            MyApp.isP2pDisconnect = false;
            // Each credential is parsed as a long and narrowed to int, which keeps its low 32
            // bits; for example "4294967295" becomes -1.
            int rcode1 = (int) Long.parseLong(account.rCode1);
            int rcode2 = (int) Long.parseLong(account.rCode2);
            int sessionId = (int) Long.parseLong(account.sessionId);
            int sessionId2 = (int) Long.parseLong(account.SessionId2);
            if (account != null) {
                int version = NetUtils2.parseVersionNumber(AppConfig.Relese.VERSION);
                int language = Utils.getlanguage();
                String messageCenterMsgID=SharedPreferencesManager.getInstance().getMessageCenterMsgID(context,account.three_number);
                long messageId=0;
                // The permission-message id stays 0 when the account has no three_number;
                // messageCenterMsgID must parse as a long, or the whole registration is abandoned.
                if (!TextUtils.isEmpty(account.three_number)){
                    messageId= SharedPreferencesManager.getInstance().getMsgID(context,account.three_number,"permission_message");
                }
                DeviceCommander.getInstance().setMessageIds(language,Long.parseLong(messageCenterMsgID),messageId);
                boolean registerResult = DeviceCommander.getInstance().connect(account.three_number, sessionId,
                      sessionId2,rcode1,rcode2,  version);
                LogUtils.d(TAG,"connect result:"+registerResult);
                if (registerResult) {
                    SharedPreferencesManager.getInstance().putp2pConnectTime(MyApp.app,System.currentTimeMillis());
                    DeviceCommander.getInstance().init(MyApp.app,new P2PListener(),new SettingListener());
                    new P2PConnect(MyApp.app);
                    MainThread.setOpenThread(true);
                    MainThread.getInstance(MyApp.app).go();

                    // Contacts are looked up by NpcCommon.mThreeNum, not by the three_number of
                    // the account just connected.
                    List<Contact> contactList = DataManager.findContactByActiveUser(context, NpcCommon.mThreeNum);
                    if (contactList != null && contactList.size() > 0) {
                        final int contactIds[] = new int[contactList.size()];
                        final short p2pVesions[] = new short[contactList.size()];
                        for (int i = 0; i < contactList.size(); i++) {

                            final Contact contact = contactList.get(i);
                            // A contact with a null id or an IoT-device id keeps 0 in contactIds
                            // but still gets a version entry, so both arrays stay as long as the
                            // list.
                            if (!(null == contact.contactId || Utils.isIoTDevice(contactList.get(i).contactId))) {
                                // An id with a leading 0 gets its top bit set: "0123" parses to
                                // 123, and 123 | 0x80000000 is -2147483525.
                                if (contact.contactId.substring(0, 1).equals("0")) {
                                    contactIds[i] = Integer.parseInt(contact.contactId) | 0x80000000;
                                }else {
                                    contactIds[i] = Integer.parseInt(contact.contactId);
                                }
                            }

                            short p2pVesion = 0;
                            if (null != contactList.get(i)) {
                                p2pVesion = (short) contact.getP2pLibVersion();
                                LogUtils.d(TAG,String.format("contactId:%s,p2pVersion:%s",contact.contactId,contact.getP2pLibVersion()));
                            }
                            p2pVesions[i] = p2pVesion;
                        }
                        MediaPlayer.setP2PLibVersion(contactIds, p2pVesions, contactList.size());
                    }
                } else {
                    LogUtils.e(TAG, "p2pConnect:30402002");
                    Log.e(TAG, "30402002");
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "register G p2p error:" + e.toString());
        }
    }
}
