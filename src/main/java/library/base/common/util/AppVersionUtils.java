package library.base.common.util;

import android.content.Context;

import com.cydara.utils.HttpUtils;

/**
 * App version as stored in the preferences ("APP_VERSION"); empty when none was stored.
 */
public class AppVersionUtils {
    public static String getStoredAppVersion(Context context) {
        // This is the last stored version, which is not necessarily the installed package's
        // version.
        return HttpUtils.getVersion(context);
    }
}
