/*
 * Builds and posts the app's notifications through one shared NotificationManager, which is
 * fetched lazily from the application context MyApp.app and kept in a static field that the
 * constructor fills. The download notification is a custom RemoteViews layout posted again and
 * again under a fixed id, so each progress call replaces the previous one, and
 * hideDownNotification removes it. Message notifications from TopicSystemMessage are built
 * separately, as are system pushes that open either a web page or a device monitor. On API 26 and
 * later each kind registers its own channel before posting. Callers normally go through
 * getInstance, which creates one cached instance on first use.
 */
package com.landalia.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.landalia.MonitorActivity;
import com.landalia.activity.ForwardDownActivity;
import com.landalia.activity.SysMsgActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.web.WebViewActivity;
import com.cydara.R;

import sdk.msgcenter.TopicSystemMessage;

public class NotificationManagerUtil {
    /**
     * Last download notification built by showDownNotification; replaced on every call.
     */
    public Notification mNotification;
    /**
     * Download layout, rebuilt from scratch on each showDownNotification call, so no text or
     * progress carries over from an earlier state.
     */
    public RemoteViews cur_down_view;
    /**
     * Assigned from getNotificationManager before each download post or hide, so it refers to the
     * same object as the static field.
     */
    public NotificationManager mNotificationManager;
    /**
     * Fixed id for the download notification: posting again with it updates the existing entry
     * instead of adding another.
     */
    public static final int NOTIFICATION_DOWN_ID = 1394959714;
    /**
     * Shared by every instance; filled by the first getNotificationManager call, which the
     * constructor makes, and used directly by showNotification.
     */
    public static NotificationManager notificationManager;
    public static NotificationManagerUtil notificationManagerUtil;

    /**
     * Channel for showNotification; the download and system notifications each use their own
     * channel.
     */
    public static final String ID = "1";//通道id
    public static final String CHANNEL_NAME = "default";//通道名字
    /**
     * Channel id and name for the download notification on API 26+; hideDownNotification deletes
     * this channel.
     */
    public String downloadId = "download_apk_id";
    public String downloadName = "download_apk_file";


    /**
     * Resolves the shared manager at construction, so later uses of the static field find it set.
     */
    public NotificationManagerUtil() {
        getNotificationManager();
    }

    public static NotificationManagerUtil getInstance() {
        if (notificationManagerUtil == null) {
            notificationManagerUtil = new NotificationManagerUtil();
        }
        return notificationManagerUtil;
    }

    /**
     * High importance lets these notifications appear as heads-up; content is hidden on the lock
     * screen and the channel asks to bypass Do Not Disturb. Creating a channel whose id already
     * exists does not change its importance, so repeat calls keep the first settings.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel(NotificationManager notificationManager) {
        NotificationChannel channel = new NotificationChannel(ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setBypassDnd(true);
        notificationManager.createNotificationChannel(channel);

    }


    /**
     * Resolves the system service from the application context, so it works without an Activity;
     * later calls return the cached object.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MyApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    /*隐藏下载Notification*/
    public void hideDownNotification() {
        mNotificationManager = getNotificationManager();
        // On API 26+ deleting the download channel also removes every notification posted to it,
        // and showDownNotification recreates the channel on its next call. Older versions cancel
        // the single notification by its fixed id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel(downloadId);
        } else {
            mNotificationManager.cancel(NOTIFICATION_DOWN_ID);
        }

    }

    /*显示下载通知*/
    public void showDownNotification(int state, int progress) {

        // Nothing is built or posted when the user has turned notifications off in preferences; an
        // existing download notification stays as it was.
        if (SharedPreferencesManager.getInstance().getIsShowNotify(MyApp.app)) {
            cur_down_view = new RemoteViews(MyApp.app.getPackageName(), R.layout.notification_download);
            cur_down_view.setImageViewResource(R.id.icon, R.mipmap.ic_notification_small);
            Intent intent = new Intent(MyApp.app, ForwardDownActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // State selects the label and bar: 17 shows progress while downloading, 18 shows
            // failure with the bar forced full, and 19 shows completion with the given progress.
            // Any other state leaves the layout's default texts and adds no state extra. Example:
            // state 17 with progress 42 shows "42%" and a bar at 42 of 100.
            switch (state) {
                case 17:
                    cur_down_view.setTextViewText(R.id.down_complete_text, MyApp.app.getResources().getString(R.string.downloading));
                    cur_down_view.setTextViewText(R.id.cur_down_view_text_view_text, progress + "%");
                    cur_down_view.setProgressBar(com.raltara.GWAdSDK.R.id.progress_bar, 100, progress, false);
                    intent.putExtra("state", 17);
                    break;
                case 18:
                    cur_down_view.setTextViewText(R.id.down_complete_text, MyApp.app.getResources().getString(R.string.download_failed));
                    cur_down_view.setTextViewText(R.id.cur_down_view_text_view_text, "100%");
                    cur_down_view.setProgressBar(com.raltara.GWAdSDK.R.id.progress_bar, 100, 100, false);
                    intent.putExtra("state", 18);
                    break;
                case 19:
                    cur_down_view.setTextViewText(R.id.down_complete_text, MyApp.app.getResources().getString(R.string.download_done));
                    cur_down_view.setTextViewText(R.id.cur_down_view_text_view_text, progress + "%");
                    cur_down_view.setProgressBar(com.raltara.GWAdSDK.R.id.progress_bar, 100, progress, false);
                    intent.putExtra("state", 19);
                    break;
            }
            mNotificationManager = getNotificationManager();
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for
            // ForwardDownActivity and replaces its state extra, so a tap delivers the latest
            // state.
            PendingIntent pending = PendingIntent.getActivity(MyApp.app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long mapTime = System.currentTimeMillis();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Low importance keeps progress updates quiet; the channel is registered on every
                // call so it exists again after hideDownNotification deleted it.
                NotificationChannel channel = new NotificationChannel(downloadId, downloadName, NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(channel);
                mNotification = new Notification.Builder(MyApp.app)
                        .setChannelId(downloadId)
                        .setSmallIcon(R.mipmap.ic_notification_small)
                        .setCustomContentView(cur_down_view)
                        .setTicker(MyApp.app.getResources().getString(com.qq.e.R.string.app_name))
                        .setWhen(mapTime)
                        .setContentIntent(pending)
                        .build();


            } else {
                mNotification = new NotificationCompat.Builder(MyApp.app)
                        .setSmallIcon(R.mipmap.ic_notification_small)
                        .setCustomContentView(cur_down_view)
                        .setTicker(MyApp.app.getResources().getString(com.qq.e.R.string.app_name))
                        .setWhen(mapTime)
                        .setContentIntent(pending)
                        .build();

            }
            // The same id every time, so each call updates the one download entry in place.
            mNotificationManager.notify(NOTIFICATION_DOWN_ID, mNotification);
        }
    }

    /**
     * 展示消息内通知
     *
     * @param event
     */
    public void showNotification(TopicSystemMessage event) {

        // On API 26+ the notification is posted to the channel with ID "1", created here first.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApp.app);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(getNotificationManager());
            builder.setChannelId(ID);
        }
        builder.setContentTitle(event.getTitle());// 标题
        builder.setContentText(event.getSummary());// 内容
        builder.setTicker(event.getContent());// 通知栏提示
        builder.setSmallIcon(R.mipmap.ic_notification_small);
        Intent intent = new Intent(MyApp.app, SysMsgActivity.class);
        // FLAG_CANCEL_CURRENT discards any earlier pending intent with request code 0 for
        // SysMsgActivity, so only the newest message notification keeps a valid tap target.
        builder.setContentIntent(PendingIntent.getActivity(MyApp.app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setAutoCancel(false);//点击后是否消失
        builder.setOngoing(true);//常驻通知
        builder.setDefaults(Notification.DEFAULT_SOUND);//添加默认声音
        Notification notification = builder.build();
        // Assigning rather than combining replaces every flag the builder set, including the
        // ongoing flag from setOngoing, so the posted notification can be swiped away and clears
        // on tap.
        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动消失
        // The notification id comes from parsing event.getMsgId() as an int; a non-numeric value throws
        // NumberFormatException. This uses the static manager, which is set only once an instance
        // has been constructed.
        notificationManager.notify(Integer.parseInt(event.getMsgId()), notification);//发送通知
    }

    /**
     * @param title   推送消息标题
     * @param content 推送消息内容
     * @param id      通知id
     * @param url     code为1时打开的网页地址
     * @param contact code为2时打开监控的设备
     * @param code    1打开网页，2打开监控
     */
    public void showSystemNotification(Context context, String title, String content, int id, String url, Contact contact, int code) {
        // Looks the manager up from the application context on each call rather than using the
        // cached field.
        NotificationManager nm = (NotificationManager) MyApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pIntent = null;
        Intent intent;
        // Code 1 opens WebViewActivity with the url extra; code 2 opens MonitorActivity for the
        // contact after IntentUtils adds its extras. Using id as the request code gives each
        // notification id its own pending intent. Any other code leaves pIntent null, so the
        // notification carries no tap action.
        if (code == 1) {
            Uri.parse(url);
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pIntent = PendingIntent.getActivity(MyApp.app, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (code == 2) {
            intent = new Intent(context, MonitorActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intent);
            intent.putExtra("contact", contact);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pIntent = PendingIntent.getActivity(MyApp.app, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notify;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One low-importance channel is shared by all system pushes; below API 26 the ticker
            // shows the app name instead of the title.
            NotificationChannel notificationChannel = new NotificationChannel("system_id", "system_name", NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(notificationChannel);
            notify = new Notification.Builder(MyApp.app)
                    .setChannelId("system_id")
                    .setSmallIcon(R.mipmap.ic_notification_small).setTicker(title).setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentTitle(title)// 标题
                    .setContentText(content)
                    .setContentIntent(pIntent)
                    .build();
        } else {
            notify = new NotificationCompat.Builder(MyApp.app)
                    .setSmallIcon(R.mipmap.ic_notification_small)
                    .setTicker(MyApp.app.getResources().getString(com.qq.e.R.string.app_name))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pIntent)
                    .build();
        }
        // Posting with an id already in use replaces that notification, so pushes with the same id
        // do not stack.
        nm.notify(id, notify); // 设置通知消息
    }


}
