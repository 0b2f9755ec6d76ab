/*
 * Two static checks used before acting on an activity or reacting to the app leaving the
 * foreground.
 */
package com.landalia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether an activity can still show dialogs, and whether the app went to the background.
 */
public class CheckActivityUseableUtil {
    public static boolean isUseable(Activity activity) {
        // Null, finishing or destroyed activities all count as unusable.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for; a null or empty list, or no top activity, counts as
        // foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
}
