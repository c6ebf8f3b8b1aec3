/*
 * Shows and updates one download-progress notification. initNotification creates the channel on
 * Android 8 and later, builds the notification and posts it. updateNotification and
 * cancelNotification reuse the same builder and notification id 100, and both do nothing until
 * initNotification has built the builder. The receiver class and its helpers work with a broadcast
 * action made of the package name plus .upgrade.notification.
 */
package com.syvotia.mmtp.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class DownloadManager {

    private static final String TAG =  "DownloadManager";

    private Context mContext;

    /**
     * Kept between calls so each update changes the same notification instead of building a new
     * one.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    private NotificationClickReceiver notificationClickReceiver;

    public DownloadManager(Context context) {
        this.mContext = context;
    }


    public void initNotification() {

        try {
            // Any exception from here on is logged and swallowed; if it comes before the builder
            // is assigned, later updates and cancels return early.
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("download_channel", "下载", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(false);
                channel.enableVibration(true);
                // Alternates wait and vibrate times in milliseconds; the same pattern is set on
                // the builder for systems without channels.
                channel.setVibrationPattern(new long[]{200, 200, 1000, 200, 1000, 200});
                channel.setSound(null, null);
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }

            builder = new NotificationCompat.Builder(mContext, "download_channel");

            builder.setContentTitle("已下载(0%)")
                    .setSmallIcon(mContext.getApplicationInfo().icon)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), mContext.getApplicationInfo().icon))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    // 设定通知是否自动消失
                    .setAutoCancel(false)
                    .setSound(null)
                    .setVibrate(new long[]{200, 200, 1000, 200, 1000, 200})
                    .setOnlyAlertOnce(true)
                    .setContentText("正在下载中...")
                    .setProgress(100, 0, false);
            // Posted under id 100, the id that every later update and the cancel use.
            notificationManager.notify(100, builder.build());
        } catch (Exception e) {
            com.blankj.utilcode.util.LogUtils.e(TAG,"initNotification error="+e);
        }

    }

    public void updateNotification(int progress) {
        if(builder==null) {
            return;
        }
        // 0 to 99 shows the percent in both title and bar; for example, 42 gives the title with
        // (42%) and a bar at 42 of 100.
        if(progress>=0&&progress<100){
            builder.setContentTitle("已下载(" + progress + "%)");
            builder.setContentText("正在下载中...");
            builder.setProgress(100, progress, false);
        }else if(progress==100){
            builder.setContentText("下载完成 开始安装");
            builder.setAutoCancel(true);
        }else{
            builder.setContentText("下载失败");
        }
        notificationManager.notify(100, builder.build());
    }

    public void cancelNotification(){
        if(builder==null) {
            return;
        }
        notificationManager.cancel(100);
    }



    private PendingIntent createIntent() {
        Intent intent = new Intent(mContext.getPackageName() + ".upgrade.notification");
        intent.setPackage(mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT makes a later call with the same action and request code 0 replace
        // the extras of the earlier pending intent.
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private void registerReceiver() {
        notificationClickReceiver = new NotificationClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(mContext.getPackageName() + ".upgrade.notification");
        mContext.registerReceiver(notificationClickReceiver, filter);
    }


    public class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((mContext.getPackageName() + ".upgrade.notification").equals(action)) {
            }
        }
    }
}
