/*
 * Posts this app's notifications through the system NotificationManager from a lazily created
 * singleton. init stores the context and manager that the checking and posting methods read, so it
 * must run first. handleIMNotificationMessage runs init itself, checks permission and then posts
 * one notification per message sender through createNotification. createNotification keeps its
 * builder in a shared field that updateNotification reuses to show download progress under the
 * untagged id 100, which cancelNotification removes. tapNotification builds a separate
 * notification on its own channel, with a new id on each call.
 */
package com.syvotia.mmtp.notification;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.sync.TContact;
import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MtpNotification {
    private static final String TAG = "NotificationUtil";
    Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * Builder from the last createNotification call; updateNotification and cancelNotification do
     * nothing while it is null.
     */
    private NotificationCompat.Builder builder;
    private volatile static MtpNotification mInstance;
    /**
     * Name of the AppOpsManager field read reflectively for the notification op code.
     */
    public static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * Name of the AppOpsManager method invoked reflectively to check that op.
     */
    public static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private String downloadUrl;
    private String savePath;
    private NotificationClickReceiver notificationClickReceiver;

    private MtpNotification() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance lazily; it holds no
     * context until init runs.
     */
    public static MtpNotification instance() {
        if (mInstance == null) {
            synchronized (MtpNotification.class) {
                if (mInstance == null) {
                    mInstance = new MtpNotification();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否有通知权限
     */
    public boolean areNotificationsEnabled() {
        // Needs init first, since both the manager and mContext are read here. Android 7.0 and
        // later answer directly from the notification manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return mNotificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On Android 4.4 to 6.x the check goes through app ops: the op code and checkOpNoThrow
            // are looked up by reflection, and the result is compared with MODE_ALLOWED.
            AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            String pkg = mContext.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                // The field is static, so the argument passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // Any reflection failure is treated as permission granted.
                return true;
            }
        } else {
            // Below 4.4 the method reports enabled without checking.
            return true;
        }
    }

    /**
     * Stores the context and notification manager that the other methods use;
     * handleIMNotificationMessage calls it on each message, so the last context passed wins.
     */
    public void init(Context context) {
        this.mContext = context;
        // Get the notification manager
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createNotification(String title, String content, int id, PendingIntent pendingIntent) {
        try {
            // Channel id shared by every message notification. On Android 8.0+ the channel is
            // registered on each call, and registering an existing id does not add a second
            // channel.
            String channelid = "mmtp_little_boy";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel mChannel = null;
                mChannel = new NotificationChannel(channelid, "示例应用通知", NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.setShowBadge(true);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            // Create new builder to make the notification
            builder = new NotificationCompat.Builder(mContext, channelid);
            // Sets the content title, icon and large icon
            builder.setContentTitle(title)
                    .setSmallIcon(mContext.getApplicationInfo().icon)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), mContext.getApplicationInfo().icon))
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH);
            // Posted under a tag plus the caller's id, so a second call with the same id replaces
            // the earlier notification without touching the untagged id 100 used for progress.
            mNotificationManager.notify("app notification", id, builder.build());
        } catch (Exception e) {
            LogUtils.e(TAG, "initNotification error=" + e);
        }
    }

    /**
     * Sets the percent of the progress bar.
     *
     * @param progress Percent of the progress in Notification.
     */
    public void updateNotification(int progress) {
        if (builder == null) {
            return;
        }
        // For 0 to 99 the title shows the percentage and the bar is set to progress out of 100, so
        // 42 shows 42% and a bar at 42/100. Exactly 100 only marks the notification auto-cancel. A
        // value below 0 or above 100 sets the text to the failure message.
        if (progress >= 0 && progress < 100) {
            builder.setContentTitle("已下载(" + progress + "%)");
            builder.setProgress(100, progress, false);
        } else if (progress == 100) {
            builder.setAutoCancel(true);
        }else {
            builder.setContentText("下载失败");
        }

        // Posted untagged under id 100, separate from the tagged notification from
        // createNotification, so each update replaces the previous progress notification.
        mNotificationManager.notify(100, builder.build());
    }

    /**
     * 点击通知跳转
     *
     * @param context 上下文
     * @param message IM收到的推送消息
     */
    public void handleIMNotificationMessage(Context context,MessageBase message) {
        if (context == null || message == null) {
            return;
        }
        init(context);
        if (!areNotificationsEnabled()) {
            //未开启通知权限
            LogUtils.i("未开启通知权限");
            return;
        }
        // The local contact's display name is preferred as the title; the sender name carried in
        // the message is the fallback when no contact row is found.
        TContact contact = RCSContactDataDAO.getSingleDataByUserId(null, message.getFrom());
        String title = contact != null ? contact.getDisplayName() : message.getFromName();
        String content = message.getContent();
        try {
            // The sender id cast to int is both the notification id and the PendingIntent request
            // code, so messages from one sender replace a single notification instead of stacking.
            int id = (int) message.getFrom();
            Intent intent = new Intent();
            // The action is built from the package name and pinned to this package, so only this
            // app can resolve it; the extra marks the launch as coming from a notification.
            intent.setAction(context.getPackageName() + ".main");
            intent.setPackage(context.getPackageName());
            intent.putExtra("FromNotification",true);
            // FLAG_CANCEL_CURRENT drops the previous PendingIntent with the same request code, so
            // the newest message's intent is the one delivered; FLAG_IMMUTABLE stops other apps
            // from altering it.
            PendingIntent pendingIntent= PendingIntent.getActivity(context,id,intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            createNotification(title,content,id,pendingIntent);
        } catch (NumberFormatException e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * @return PendingIntent
     */
    private PendingIntent createIntent() {
        Intent mIntent = new Intent(mContext.getPackageName() + ".upgrade.notification");
        mIntent.setPackage(mContext.getPackageName());
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getBroadcast(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 添加接收器,用于接收通知栏的点击事件
     */
    private void registerReceiver() {
        notificationClickReceiver = new NotificationClickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mContext.getPackageName() + ".upgrade.notification");
        mContext.registerReceiver(notificationClickReceiver, intentFilter);
    }

    int index = 0;

    /**
     * Removes only the untagged id 100 progress notification; tagged message notifications stay.
     */
    public void cancelNotification() {
        if(builder==null){
            return;
        }
        mNotificationManager.cancel(100);
    }

    /**
     * 接收通知栏点击事件的广播接收器
     */
    public static class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        }
    }

    public void tapNotification(String title, String content) {
        // Each call bumps the counter used as the notification id, so every call adds a new
        // notification rather than replacing the last one.
        index++;
        // Click and delete actions are broadcasts to NotificationClickReceiver, told apart by
        // their action strings and by request codes 1 and 2.
        Intent intentclick = new Intent(mContext, NotificationClickReceiver.class);
        intentclick.setAction("com.xxx.xxx.click");
        PendingIntent clickIntent = PendingIntent.getBroadcast(mContext, 1, intentclick, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent intentcancel = new Intent(mContext, NotificationClickReceiver.class);
        intentcancel.setAction("com.xxx.xxx.cancel");
        PendingIntent cancelIntent = PendingIntent.getBroadcast(mContext, 2, intentcancel, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent intentFullscreen = new Intent(mContext, NotificationClickReceiver.class);
        intentFullscreen.setAction("com.xxx.xxx.fullscreen");
        PendingIntent fullscreenIntent =
                PendingIntent.getBroadcast(mContext, 2, intentFullscreen, PendingIntent.FLAG_UPDATE_CURRENT);  //未设置

        // Channel id 101 must match the channel created below on Android 8.0+.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "101");
        builder.setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(clickIntent)
                .setAutoCancel(true)
                .setDeleteIntent(cancelIntent)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), mContext.getApplicationInfo().icon))
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setVibrate(new long[]{3000, 1000, 500, 700, 500, 300})
                .setLights(Color.RED, 2000, Color.BLUE)
                .setTicker(title)
                .setUsesChronometer(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setWhen(System.currentTimeMillis())
                .setLocalOnly(true)
                .setShowWhen(true);

        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        //通知栏之内行内回复,RemoteInput仅能添加到24级以上的通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Inline reply is attached only on Android 7.0+; the typed text is stored under
            // key_text_reply in the reply broadcast.
            Intent intentreply = new Intent(mContext, NotificationClickReceiver.class);
            intentreply.setAction("com.xxx.xxx.replypending");
            PendingIntent replyPendingIntent = PendingIntent.getBroadcast(mContext, 2, intentreply, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setRemoteInputHistory(new String[]{"这条通知可以点击下面按钮直接回复..."});

            // Create the reply action and add the remote input.
            RemoteInput remoteInput = new RemoteInput.Builder("key_text_reply")
                    .setLabel("回复")
                    .build();
            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(mContext.getApplicationInfo().icon,
                            "点击直接回复", replyPendingIntent)
                            .addRemoteInput(remoteInput)
                            .build();
            builder.addAction(action);
        }

        int importance = NotificationManager.IMPORTANCE_HIGH;
        //IMPORTANCE_NONE 关闭通知
        //IMPORTANCE_MIN 开启通知，不会弹出，不发出提示音，状态栏中无显示，会在通知栏的折叠区显示通知
        //IMPORTANCE_LOW 开启通知，不会弹出，不发出提示音，状态栏中显示
        //IMPORTANCE_DEFAULT 开启通知，不会弹出，发出提示音，状态栏中显示
        //IMPORTANCE_HIGH 开启通知，会弹出，发出提示音，状态栏中显示
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On Android 8.0+ the channel's settings govern sound, lights and vibration; the later
            // setName and setImportance calls overwrite the constructor's values before the
            // channel is registered.
            NotificationChannel mChannel = new NotificationChannel("101", "我是通知渠道", importance);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setDescription("AAAAAAAAAA");
            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            mChannel.setLightColor(Color.YELLOW);
            mChannel.setName("wweqw");
            mChannel.setVibrationPattern(new long[]{200, 200, 1000, 200, 1000, 200});
            mNotificationManager.createNotificationChannel(mChannel);
            builder.setChannelId("101");
        }
        Notification incomingCallNotification = builder.build();
        builder.setPublicVersion(incomingCallNotification);
        mNotificationManager.notify(index, incomingCallNotification);
    }

}
