/*
 * Checks a typed password and shows a toast for the first rule it breaks: the password must not be
 * blank after trimming, and must be at most 30 characters long.
 */
package com.landalia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quareza.R;

public class ValidPwdUtil {
    /**
     * 验证密码
     *
     * @param context
     * @param pwd
     * @return true 密码正确，false 密码非法
     */
    public static boolean validPwd(Context context, String pwd) {
        // pwd must not be null, since trim() is called on it directly.
        if (TextUtils.isEmpty(pwd.trim())) {
            T.showShort(context, R.string.input_password);
            return false;
        }

        // The length is measured before trimming, so surrounding spaces count toward the 30.
        if (pwd.length() > 30) {
            T.showShort(context, R.string.password_too_long_tip);
            return false;
        }
        return true;
    }
}
