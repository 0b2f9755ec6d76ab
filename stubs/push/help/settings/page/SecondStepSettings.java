// Stand-in for the push-help library's second step (not served): opens the system page where the
// user lets the app notify (the app's details page, from which notifications are allowed).
package push.help.settings.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SecondStepSettings {
    private final Context context;

    private SecondStepSettings(Context context) {
        this.context = context;
    }

    public static SecondStepSettings getInstance(Context context) {
        return new SecondStepSettings(context);
    }

    public void open() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
