/*
 * Forwards analytics calls from app code to StatTracker with the same arguments, one static method
 * per call. logEvent and trackEvent reach the same StatTracker method. trackEventMap reuses the
 * event id as the label.
 */
package app.netconfig;

import android.content.Context;

import java.util.Map;

public class ActionTrackUtil {
 
    public static void trackEvent(Context context, String eventId, String eventValue){
        StatTracker.trackEvent(context, eventId, eventValue);
    }
    public static void endEvent(Context context,String eventId,String eventValue){
        StatTracker.endEvent(context,eventId,eventValue);
    }
    public static void logEvent(Context context,String eventId,String eventValue){
        // Goes to StatTracker.trackEvent, the same call trackEvent makes, so logged and tracked
        // events end up identical.
        StatTracker.trackEvent(context,eventId,eventValue);
    }

    public static void trackEventMap(Context context,String event_id,Map<String,String>params){
        // The event id doubles as the label, e.g. trackEventMap(ctx, "login", p) sends event
        // "login" with label "login" and the params in p.
        trackEventWithParams(context,event_id,event_id,params);
    }
    public static void onResume(Context context){
        StatTracker.onResume(context);
    }
    public static void trackEventWithParams(Context context, String event, String label, Map<String,String> params){
        StatTracker.trackEventWithParams(context, event, label, params);
    }

    public static void initStat(Context context,boolean debug){
        StatTracker.initStat(context,debug);
    }

    public static void onPause(Context context){
        StatTracker.onPause(context);
    }
    public static void setAuthorized(Context context, boolean granted){
        // Passes the grant on to the statistics service; initTracker creates the shared tracker
        // whatever granted is.
        StatTracker.setAuthorized(context,granted);
        StatTracker.initTracker(context,granted);
    }
}
