/*
 * Singleton that reads the account server's session id from shared preferences under
 * HttpRegistrant.HTTP_SESSIONID on each call, so it reflects the latest saved value.
 */
package common.base.core.session;

import com.cydara.http.HttpRegistrant;
import com.cydara.utils.SharedPrefreUtils;
import com.landalia.global.MyApp;

/** The account server session id kept by HttpRegistrant.saveUserIdAndSessionId. */
public class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return SharedPrefreUtils.getInstance().getStringData(MyApp.app, HttpRegistrant.HTTP_SESSIONID);
    }
}
