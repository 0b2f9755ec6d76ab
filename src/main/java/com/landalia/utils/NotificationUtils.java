/*
 * Posts a full-screen, call-category notification that opens a given Activity with optional
 * extras. The wrapped Context supplies the intent, the pending intent and the NotificationManager.
 * sendNotificationFullScreen registers the high-importance channel, then builds the notification
 * with getChannelNotificationQ and posts it under id 1. Before API 26 it posts nothing.
 * clearAllNotifiication cancels every notification the app is showing, including ones posted by
 * other classes.
 */
package com.landalia.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.quareza.R;

public class NotificationUtils extends ContextWrapper {
    public Context mContext;
    public static final String TAG = NotificationUtils.class.getSimpleName();
    public static final String id = "channel_1";
    public static final String name = "default";
    /**
     * Cached by getManager on first use.
     */
    public NotificationManager manager;

    public NotificationUtils(Context context) {
        super(context);
        mContext = context;
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 清除掉本app创建的所有通知
     */
    public void clearAllNotifiication() {
        // cancelAll covers every notification of the app, not only the one with id 1.
        NotificationManager notificationManager =(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)

    public void createNotificationChannel() {
        //重要等级为HIGH的时候才允许handsUp
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

        // Re-registering the same channel id on each send keeps the importance set the first time.
        getManager().createNotificationChannel(channel);
    }


    /**
     * 构建点击后打开指定activity的全屏通知
     */
    public Notification getChannelNotificationQ(Class classes, String title, String content, Bundle bundles) {
        Intent intent = new Intent(this, classes);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundles != null){
            intent.putExtras(bundles);
        }
        // Fixed request code 100 with FLAG_UPDATE_CURRENT means calls for the same target class
        // share one pending intent whose extras are replaced, so an older notification tapped
        // later opens with the newest bundle.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,id)
                //小图标
                .setSmallIcon(R.mipmap.ic_notification_small)
                //标题
                .setContentTitle(title)
                //内容文字
                .setTicker(content)
                .setContentText(content)
                //点击意图，点击后自动消失
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                //声音、震动、呼吸灯均使用默认
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_CALL)
                .setFullScreenIntent(pendingIntent,true);//锁屏时可弹出全屏activity

        return builder.build();

    }


    /**
     * 创建通知
     *
     * @param classes
     * @param title
     * @param content
     * @param bundles
     */
    public void sendNotificationFullScreen(Class classes, String title, String content,Bundle bundles) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            //获取通知对象
            Notification notification = getChannelNotificationQ(classes, title, content,bundles);

            //加载通知
            getManager().notify(1, notification);
        }
    }
}
