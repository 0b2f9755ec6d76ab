// Stand-in for the device network-config library (vendor, not served; device): ApConnectHelper sends the
// Wi-Fi name, password and phone MAC to a camera waiting for configuration and reports to the handler.
// Plain stand-in: no camera is reached, so nothing is sent and the handler gets no message; the screen's
// own UDP listener and timeout still run.
package lib.config.ap;

import android.content.Context;
import android.os.Handler;

public class ApConnectHelper {
    private static ApConnectHelper instance;
    public final Context context;
    public Handler handler;
    public boolean configuring;

    private ApConnectHelper(Context context) {
        this.context = context;
    }

    public static synchronized ApConnectHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ApConnectHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void startConfig(String ssid, String password, String mac) {
        configuring = true;
    }

    public void stopConfig() {
        configuring = false;
    }

    public void release() {
        configuring = false;
        handler = null;
    }
}
