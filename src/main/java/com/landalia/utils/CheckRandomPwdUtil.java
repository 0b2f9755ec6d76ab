/*
 * Produces and caches random password pairs for master (type 0) and visitor accounts, and decodes
 * device passwords through DeviceCommander keyed by NpcCommon.mThreeNum. A new pair is accepted
 * only after its first element survives an encrypt-then-decode round trip. Cached pairs live in
 * static fields and are reused until resetRandomKey clears them.
 */
package com.landalia.utils;

import android.text.TextUtils;

import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import app.netconfig.NetUtils2;

/**
 * 密码工具类
 * CheckRandomPwdUtil
 */
public class CheckRandomPwdUtil {

    public static final String TAG = "CheckRandomPwdUtil";

    /**
     * Filled lazily by createRandomPassword and shared by every caller.
     */
    public static String[] masterRandomKey;

    public static String[] visitorRandomKey;

    /**
     * Uses 128 as the encryption status, the same value getRandomKey passes.
     */
    public static String checkDecodePwd(String mThreeNum, String pwd) {
        return checkDecodePwd(mThreeNum, pwd, 128);
    }


    public static String checkDecodePwd(String mThreeNum, String pwd, int encryptStatus) {
        String password = DeviceCommander.getInstance().decodePassword(mThreeNum, pwd, encryptStatus);
        // A decode result starting with passwordError is logged, tracked as an event and returned
        // as the string 0, which callers must treat as a failure.
        if (password.startsWith("passwordError")) {
            LogUtils.d(TAG, "checkDecode mThreeNum：" + mThreeNum);
            ActionTrackUtil.trackEvent(MyApp.app, "id_decrypt_http_pwd_error", "userId = " + mThreeNum);
            return "0";
        } else {
            return password;
        }
    }



    public static String[] createRandomPassword(int type) {
        LogUtils.d(TAG, "create mThreeNum:" + NpcCommon.mThreeNum + ", type:" + type);
        String[] randomKey;
        // Type 0 selects the master pair; any other value selects the visitor pair, which is
        // generated with type 1.
        if (type == 0) {
            if (masterRandomKey == null) {
                masterRandomKey = getRandomKey(0);
            }

            randomKey = masterRandomKey;
        } else {
            if (visitorRandomKey == null) {
                visitorRandomKey = getRandomKey(1);
            }

            randomKey = visitorRandomKey;
        }
        return randomKey;
    }



    /**
     * 产生随机key
     */
    public static String[] getRandomKey(int type) {

        // If mThreeNum is still empty, it is filled from the active account so that encryption
        // uses the current user; with no active account it stays empty.
        if (TextUtils.isEmpty(NpcCommon.mThreeNum)) {// 通过当前活跃账号获取threeNum, 防止NpcCommon没赋值
            Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
            if (account != null) {
                NpcCommon.mThreeNum = account.three_number;
            }
        }
        String[] randomKey = NetUtils2.createSessionPair(type);//产生随机密码对
        String encodePwd = DeviceCommander.getInstance().encryptPassword(NpcCommon.mThreeNum, randomKey[0], 128);//加密产生的随机密码
        String decodePwd = DeviceCommander.getInstance().decodePassword(NpcCommon.mThreeNum, encodePwd, 128);//解密产生的加密密码
        /**
         * 如果解密产生的密码包含passwordError字符串,或产生的加密密码为空,递归重新生成密码对
         */
        if (decodePwd.startsWith("passwordError") || TextUtils.isEmpty(encodePwd)) {
            randomKey = getRandomKey(type);
        }
        LogUtils.d(TAG, String.format("type:%s", type));
        return randomKey;
    }

    /**
     * Clears both caches so the next createRandomPassword call builds fresh pairs.
     */
    public static void resetRandomKey() {
        masterRandomKey = null;
        visitorRandomKey = null;

    }
}
