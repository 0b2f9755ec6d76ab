/*
 * Reports app events and Activity resume and pause to Baidu's StatService, and keeps one lazily
 * created Google Analytics Tracker. When enabled, initStat sets the authorized state to false,
 * turns off MAC address collection and starts the service.
 */
package app.netconfig;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;
import java.util.Properties;

public class StatTracker {
        /**
         * Created by the first getTracker call and reused afterwards.
         */
        public static Tracker tracker = null;

    /**
     * 手动发送事件统计，计数固定为1。
     */
    public static void trackEvent(Context context, String event, String label){
        String event_id = event;
        String event_value = label;
        Log.d("MobileStatFilterUtil", "onEvent event_id:" + event_id);

        StatService.onEvent(context, event_id, event_value, 1);

        Properties properties = new Properties();
        properties.setProperty(event, label);
    }
    public static void endEvent(Context context,String event,String label){
        StatService.onEventEnd(context, event,label);
    }
    /**
     * 监测Activity的统计代码，放在Activity的onResume中。
     *
     * @param context
     */
    public static void onResume(Context context){
        // Only Activity contexts are reported; any other Context is ignored without error.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            StatService.onResume(act);
        }
    }

    /**
     * 监测Activity的统计代码，放在Activity的onPause中。
     *
     * @param context
     */
    public static void onPause(Context context){
        // Same Activity check as onResume.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            StatService.onPause(act);
        }
    }

    public static void initStat(Context context,boolean enable){
        if(enable){
            // Authorization is set to false before start; a later setAuthorized call changes it.
            setAuthorized(context,false);
            //关闭MAC地址采集
            StatService.enableDeviceMac(context, false);
            StatService.start(context);
        }
    }
    public static void initTracker(Context context,boolean enable){
        Tracker tracker = getTracker(context);
    }
    /**
     * Sends the event with count 1 and the map. params must not be null, because the loop reads
     * its key set.
     */
    public static void trackEventWithParams(Context context, String event, String label, Map<String,String> params){
        StatService.onEvent(context, event, label, 1, params);
        Properties prop = new Properties();
        for (String key:params.keySet()){
            prop.setProperty(key, params.get(key));
        }
    }

    public static void setAuthorized(Context context, boolean granted) {
        StatService.setAuthorizedState(context, granted);
    }

    /**
     * Synchronized so that concurrent first calls create a single Tracker. It is built from the
     * application context rather than the given one.
     */
    synchronized public static Tracker getTracker(Context context) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            tracker = analytics.newTracker("UA-XXXXXXXXX-X");
        }
        return tracker;
    }
}
