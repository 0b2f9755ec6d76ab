package sdk.device.base.util;

import android.app.Activity;
import android.view.WindowManager;

/** Status-bar handling of the playback screens. */
public class StatusBarHelper {

    /** Hides the status bar: the window is laid out full screen. */
    public static void setFullScreen(Activity activity) {
        // A null activity is ignored rather than failing on getWindow().
        if (activity == null) {
            return;
        }
        // The flag is passed as its own mask, so the window's other flags keep their values.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
