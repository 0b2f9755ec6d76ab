// Stand-in for the push-help library's third step (not served): opens the system page where the
// user lets the app keep running in the background (battery optimisation settings).
package push.help.settings.page;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class ThirdStepSettings {
    private final Context context;

    private ThirdStepSettings(Context context) {
        this.context = context;
    }

    public static ThirdStepSettings getInstance(Context context) {
        return new ThirdStepSettings(context);
    }

    public void open() {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
