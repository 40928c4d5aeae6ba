/*
 * Posts and cancels status-bar notifications through a lazily created singleton. notificationMsg
 * builds a notification that opens the given Intent and posts it through the platform
 * NotificationManager of the caller's Context; both cancel methods use that same manager.
 * createBuilder and showNotification form a two-step path: the first prepares a Builder with icon,
 * title, ticker and default sound, vibration and lights, and the second posts it through the
 * NotificationManagerCompat captured at construction. The constructor reads BaseApplication, so
 * the first getInstance() must come after the application exists.
 */
package com.alravia.doctor.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;

import com.alravia.doctor.R;
import com.alravia.doctor.function.application.BaseApplication;

public class NotificationUtil {
    /**
     * A later post with the same id replaces the earlier one, so only the latest order push stays
     * visible.
     */
    public static final int ORDER_PUSH_ID = 0;//订单推送消息notification id
    public static final int OFFLINE_PUSH_ID = 1;//离线消息通知ID

    private static NotificationUtil mInstance = null;//实例
    /**
     * Static and set by the private constructor, so it is filled on the first getInstance() call.
     */
    private static Context context;//上下文
    private static NotificationManagerCompat notificationManager;

    public static NotificationUtil getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationUtil();
        }
        return mInstance;
    }

    private NotificationUtil() {
        // The application context lives as long as the process, so holding it in a static field
        // keeps no screen alive.
        context = BaseApplication.getInstance().getApplicationContext();
        notificationManager = NotificationManagerCompat.from(context);
    }

    /**
     * @param context       上下文
     * @param title         Notification标题
     * @param content       Notification内容
     * @param intent        跳转页面
     * @param uniqueInt     唯一id
     */
    public void notificationMsg(Context context, String title, String content, Intent intent, int uniqueInt) {
        //广播接收到后，驻留notification
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title)//标题
                .setContentText(content)//内容
                .setContentIntent(PendingIntent.getActivity(context, uniqueInt, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setTicker(title + ":" + content)//通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                .setSmallIcon(R.drawable.ic_launcher)//设置通知小ICON
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // Example: two calls both using ORDER_PUSH_ID (0) leave one notification showing the
        // second title and content.
        mNotificationManager.notify(uniqueInt, mBuilder.build());
    }

    /**
     * 取消notification
     * @param uniqueInt notification uniqueInt对应的id
     */
    public void notificationCancel(Context context, int uniqueInt) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes only this app's notification with that id, whichever method posted it.
        mNotificationManager.cancel(uniqueInt);
    }

    /**
     * 取消所有的notification
     */
    public void notificationCancelALL(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also clears notifications posted through showNotification, since both reach the same
        // app-level notification list.
        mNotificationManager.cancelAll();
    }

    //创建通知构建器
    public android.support.v4.app.NotificationCompat.Builder createBuilder(String title, String subject) {
        Context context = BaseApplication.getInstance().getApplicationContext();
        android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)//设置通知小ICON
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title).setContentText(subject)
                .setTicker(subject)
                .setAutoCancel(true);// 自动消失
        //声音 震动 闪光
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        // Returned unposted so the caller can adjust it before handing it to showNotification.
        return mBuilder;
    }

    //显示通知栏提示
    public void showNotification(int id, android.support.v4.app.NotificationCompat.Builder mBuilder) {
        // Uses the compat manager from the constructor; an id already showing is replaced.
        notificationManager.notify(id, mBuilder.build());
    }

}
