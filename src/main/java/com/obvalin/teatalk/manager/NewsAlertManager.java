/*
 * Turns incoming SDK messages into one replaceable system notification plus debounced sound and
 * vibration. notify first filters by the user's alert switch and the group's receive mode. While
 * the main process is in the background it also bumps an unread counter and posts the
 * notification; it then schedules an alert. Alerts run on a private HandlerThread through
 * InformManager, which checks the do-not-disturb window and the sound and shake switches loaded
 * from UserSetting. The static front flag is shared by every instance; coming to the front cancels
 * the notification and resets the counter.
 */
package com.obvalin.teatalk.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.text.TextUtils;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalkavsdk.ISDKMessageNotificationCenter;
import com.obvalin.teatalkavsdk.ISDKNotificationContext;
import com.obvalin.teatalkavsdk.NotificationBuilder;

import java.util.Calendar;

/**
 * The SDK's own message notification center (core process): while the app is in the background
 * each incoming message updates one system notification; sound and vibration follow the user's
 * settings and do-not-disturb window and are debounced.
 */
public class NewsAlertManager implements ISDKMessageNotificationCenter {
    /**
     * Every notification is posted and cancelled under this one id, so each new message replaces
     * the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 11255800;
    /**
     * Channel id used on API 26 and later; the channel is created again before each post.
     */
    private static final String CHANNEL_ID = "sdk_im_message";

    /**
     * Static and volatile: written by setMainProcessInFront from any thread, read in notify, and
     * shared by all instances.
     */
    private static volatile boolean sMainProcessInFront = false;

    private final Context mContext;
    private final NotificationManager mNotificationManager;
    private final InformManager mInformManager;
    /**
     * Handler on the NewsAlert thread; sound and vibration run there, not on the caller's thread.
     */
    private final Handler mHandler;
    /**
     * Lookup source for a message's group and contact; while null, group receive modes are ignored
     * and the title falls back to the resource default.
     */
    private ISDKNotificationContext mNotificationContext;
    /**
     * Set by setTip; while true showNotification posts nothing, though notify still counts the
     * message and still alerts.
     */
    private boolean mIsChat;
    /**
     * Messages counted since the last clear; only touched inside the synchronized notify and
     * clearNotification.
     */
    private int mUnreadCount;

    /**
     * One shared instance, so removeCallbacks in delayInform can find and drop the pending run.
     */
    private final Runnable mInformRunnable = new Runnable() {
        @Override
        public void run() {
            mInformManager.inform();
        }
    };

    /**
     * Reads the context and settings from CoreContext, so that singleton must be set up before
     * this is built.
     */
    public NewsAlertManager() {
        mContext = CoreContext.getInstance().getContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mInformManager = getInformManager(mContext, CoreContext.getInstance().getSettingManager().getUserSetting());
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread thread = new HandlerThread("NewsAlert");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static boolean isMainProcessInFront() {
        return sMainProcessInFront;
    }

    /**
     * Builds a fresh InformManager on each call; its constructor loads the current sound, shake
     * and do-not-disturb settings at once.
     */
    public static InformManager getInformManager(Context context, UserSetting setting) {
        return new InformManager(context, setting);
    }

    @Override
    public void setContext(ISDKNotificationContext ctx) {
        mNotificationContext = ctx;
    }

    @Override
    public synchronized void notify(MessageBase msg, int what) {
        UserSetting setting = CoreContext.getInstance().getSettingManager().getUserSetting();
        // A null message, or the global notify switch off, drops the message before any counting
        // or alert.
        if (msg == null || !setting.isNotifyAlert()) {
            return;
        }
        // The group is looked up only for group sessions with a context set; otherwise group stays
        // null and the message is handled as an ordinary one.
        RCSGroup group = what == RCSSession.SESSION_TYPE_GROUP && mNotificationContext != null
                ? mNotificationContext.getMessageGroup(msg) : null;
        // Groups set to not receive are dropped entirely: no count, no notification, no sound.
        if (group != null && group.msgType == RCSGroup.GROUP_MSG_NOT_RECEIVE) {
            return;
        }
        // In the foreground the count is left alone and no notification is shown, but the alert
        // below still plays.
        if (!sMainProcessInFront) {
            mUnreadCount++;
            showNotification(msg, group);
        }
        // Groups in RECEIVE_SCLIENCE mode still get the notification but no sound or vibration.
        if (group == null || group.msgType != RCSGroup.GROUP_MSG_RECEIVE_SCLIENCE) {
            delayInform();
        }
    }

    /** Sound/vibrate once for a burst of messages (600 ms after the last one). */
    public void delayInform() {
        // Dropping the pending run first means only the last message of a burst triggers the
        // alert: messages at 0, 200 and 400 ms give one alert at 1000 ms.
        mHandler.removeCallbacks(mInformRunnable);
        mHandler.postDelayed(mInformRunnable, 600);
    }

    private void showNotification(MessageBase msg, RCSGroup group) {
        SDKResourceMessage res = CoreContext.getInstance().mResouceMessage;
        // With no resources or builder, or a chat screen open, nothing is posted; the caller has
        // already counted the message.
        if (res == null || res.mBuilder == null || mIsChat) {
            return;
        }
        // Title precedence: a non-empty group name, else the contact's non-empty display name,
        // else the default sender text from resources.
        String title = res.getNotificationFrom();
        if (group != null && !TextUtils.isEmpty(group.groupName)) {
            title = group.groupName;
        } else if (mNotificationContext != null) {
            TContact contact = mNotificationContext.getMessageContact(msg);
            if (contact != null && !TextUtils.isEmpty(contact.getDisplayName())) {
                title = contact.getDisplayName();
            }
        }
        String text = summary(msg, res.mBuilder);
        // With more than one unread message the count is prefixed, so a third message "hello"
        // shows as "[3]hello".
        if (mUnreadCount > 1) {
            text = "[" + mUnreadCount + "]" + text;
        }
        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating one with an existing id leaves a
        // single channel, here named after the current title.
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // Auto-cancel removes the notification when it is tapped; the ticker repeats the text.
        builder.setAutoCancel(true).setContentTitle(title).setContentText(text).setTicker(text)
                .setSmallIcon(res.getNotificationIcon()).setWhen(System.currentTimeMillis())
                .setContentIntent(launchIntent(res.mBuilder));
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private String summary(MessageBase msg, NotificationBuilder b) {
        // 0 stands for no resource: a type without a case, or a builder field left at 0, falls
        // back to the message content.
        int res = 0;
        switch (msg.getType()) {
        case MessageBase.TYPE_IMAGE:
        case MessageBase.TYPE_MULTI_IMAGE:
            res = b.mResTypeImage;
            break;
        case MessageBase.TYPE_VOICE:
            res = b.mResTypeVoice;
            break;
        case MessageBase.TYPE_FILE:
            res = b.mResTypeFile;
            break;
        case MessageBase.TYPE_VIDEO:
            res = b.mResTypeVideo;
            break;
        case MessageBase.TYPE_LOCATION:
            res = b.mResTypeLocation;
            break;
        case MessageBase.TYPE_EMOTICON:
            res = b.mResTypeEmotion;
            break;
        default:
            break;
        }
        if (res != 0) {
            return mContext.getString(res);
        }
        // Null content becomes an empty string so the notification never gets null text.
        return msg.getContent() == null ? "" : msg.getContent();
    }

    private PendingIntent launchIntent(NotificationBuilder b) {
        Intent intent = new Intent();
        // Without a launch class name the intent is implicit by action but limited to this app's
        // package; otherwise it names the component directly.
        if (TextUtils.isEmpty(b.mLaunchClassName)) {
            intent.setAction(b.mLaunchIntentFilter);
            intent.setPackage(mContext.getPackageName());
        } else {
            intent.setClassName(mContext, b.mLaunchClassName);
        }
        intent.putExtra("type", NotificationBuilder.NOTIFICATION_TYPE_IM);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each post; FLAG_IMMUTABLE is required on Android 12 and later.
        return PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public synchronized void clearNotification() {
        // Resetting the count makes the next notification start at 1, with no prefix.
        mUnreadCount = 0;
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void reloadMsgSetting() {
        // Re-reads UserSetting, overwriting any values set through setSoundOpened or
        // setShakeOpened.
        mInformManager.reloadSetting();
    }

    /** The message was read on another device: its notification is no longer wanted. */
    @Override
    public void onReadReplyRecved(long originalMsgId) {
        clearNotification();
    }

    @Override
    public String getToken() {
        // Identifies this center by the IM notification type constant.
        return NotificationBuilder.NOTIFICATION_TYPE_IM;
    }

    @Override
    public void setTokenParam(Bundle param) {
    }

    @Override
    public void setMainProcessInFront(boolean isInFront) {
        sMainProcessInFront = isInFront;
        // Coming to the front cancels the notification and resets the count; going to the back
        // leaves both unchanged.
        if (isInFront) {
            clearNotification();
        }
    }

    public void setSoundOpened(boolean open) {
        // Holds only until the next reloadMsgSetting, which restores the stored value.
        mInformManager.setSoundOpened(open);
    }

    public void setShakeOpened(boolean open) {
        mInformManager.setShakeOpened(open);
    }

    /** True while a chat screen is open: alerts only, no system notification. */
    public void setTip(boolean isChat) {
        mIsChat = isChat;
    }

    /**
     * Plays the notification sound and vibrates, each when switched on and outside the
     * do-not-disturb window (start = ms after midnight, interval in ms).
     */
    public static class InformManager {
        private final Context mContext;
        private final UserSetting mSetting;
        private boolean mSoundOpened;
        private boolean mShakeOpened;
        /**
         * Start of the do-not-disturb window in ms after midnight; inDnd reduces it modulo one
         * day.
         */
        private long mDndStart;
        /**
         * Length of the window in ms; zero or less turns do-not-disturb off.
         */
        private long mDndInterval;

        InformManager(Context context, UserSetting setting) {
            mContext = context;
            mSetting = setting;
            // Loads the switches at once, so a new manager never alerts with default values.
            reloadSetting();
        }

        public void reloadSetting() {
            mSoundOpened = mSetting.isSoundAlert();
            mShakeOpened = mSetting.isShakeAlert();
            mDndStart = mSetting.getDNDStart();
            mDndInterval = mSetting.getDNDInterval();
        }

        public void setSoundOpened(boolean open) {
            mSoundOpened = open;
        }

        public void setShakeOpened(boolean open) {
            mShakeOpened = open;
        }

        boolean inDnd() {
            if (mDndInterval <= 0) {
                return false;
            }
            Calendar c = Calendar.getInstance();
            // Current local time as ms since midnight, to the second.
            long now = ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000;
            long day = 24L * 3600 * 1000;
            // Distance from start to now, wrapped into one day, so windows across midnight work:
            // start 22:00 (79,200,000) with 8 h (28,800,000) at 01:00 gives (3,600,000 −
            // 79,200,000 + 86,400,000) % 86,400,000 = 10,800,000, inside; at 07:00 it gives
            // 32,400,000, outside. An interval of a day or more covers every time.
            return ((now - mDndStart % day) + day) % day < mDndInterval;
        }

        public void inform() {
            // Do-not-disturb silences both sound and vibration and logs the skip.
            if (inDnd()) {
                Trace.T("dnd");
                return;
            }
            if (mSoundOpened) {
                // Plays the default notification sound; getRingtone can return null when none
                // resolves, hence the check.
                Ringtone ringtone = RingtoneManager.getRingtone(mContext,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            }
            if (mShakeOpened) {
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // Vibrates for 300 ms.
                    vibrator.vibrate(300);
                }
            }
        }
    }
}
