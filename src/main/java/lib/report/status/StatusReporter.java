package lib.report.status;

import android.util.Log;

/**
 * Records the live view's progress (MonitorLandActivity reports "ready" when the first frame is
 * due); the last status is kept and logged.
 */
public class StatusReporter {
    /**
     * Holds only the latest status and is null before any report.
     */
    public static String lastStatus;

    public static void report(String status) {
        lastStatus = status;
        Log.d("StatusReporter", status);
    }
}
