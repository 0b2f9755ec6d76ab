/*
 * Sends a named event with its properties to the Sensors SDK's shared instance; track is an alias
 * of report.
 */
package lib.analytics.event;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports user-behaviour events (event name and properties) to the Sensors analytics SDK.
 */
public class EventReporter {
    public static void report(String event, Map<String, ?> properties) {
        try {
            // Null properties go out as an empty JSON object; any exception from the conversion or
            // the SDK is printed and dropped, so callers never see a failure.
            SensorsDataAPI.sharedInstance().track(event, properties == null ? new JSONObject() : new JSONObject(properties));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void track(String event, Map<String, ?> properties) {
        report(event, properties);
    }

    public static void track(String event) {
        report(event, null);
    }
}
