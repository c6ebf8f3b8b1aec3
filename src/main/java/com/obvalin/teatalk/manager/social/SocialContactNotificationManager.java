/*
 * Shows one system notification with the count of unread social-friend notices while the main
 * process is in the background, and cancels it when the process comes to the front. notify records
 * the latest notice and count, then reschedules mNewsAlertRunnable 600 ms later on a private
 * HandlerThread, so a burst of notices produces a single notification with ticker plus one sound
 * or vibration alert through the inform manager. setMainProcessInFront(false) reloads the alert
 * switch, the unread count and the inform settings from UserSetting, then quietly redraws the
 * notification without ticker or alert. Tapping the notification starts a two-activity stack built
 * from the configured launch class names.
 */
package com.obvalin.teatalk.manager.social;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.manager.NewsAlertManager;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalk.utils.SystemUtils;
import com.obvalin.teatalkavsdk.ISDKNotificationContext;
import com.obvalin.teatalkavsdk.ISDKSocialFriendsNotificationCenter;
import com.obvalin.teatalkavsdk.SDKProfile;

import java.util.ArrayList;

public class SocialContactNotificationManager implements ISDKSocialFriendsNotificationCenter {

    /**
     * A fixed id, so each post replaces the previous notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 11255810;

    private boolean isMainProcessInFront;
    private NotificationManager mNotificationManager;
    private NewsAlertManager.InformManager mInformManager;
    private Notification mNotification;

    private int mUnreadCount;
    private SocialContactNotify mSocialContactNotify;

    /**
     * Started in the constructor; its looper backs mHandelr, which runs the delayed alert off the
     * caller's thread.
     */
    private HandlerThread mHandelrtTread = new HandlerThread("SocialContactNotify");
    private Handler mHandelr;
    /**
     * Stays false until setMainProcessInFront(false) reads the setting, so before that notify
     * schedules the runnable but nothing is shown.
     */
    private boolean isNotifyAlert;

    public SocialContactNotificationManager() {
        Context context = CoreContext.getInstance().getContext();
        mHandelrtTread.start();
        mHandelr = new Handler(mHandelrtTread.getLooper());
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        isMainProcessInFront = NewsAlertManager.isMainProcessInFront();
        UserSetting userSetting = CoreContext.getInstance().getSettingManager().getUserSetting();
        mInformManager = NewsAlertManager.getInformManager(context, userSetting);
        mNotification = new Notification();
        // In the background the count is restored from settings; in the front any leftover
        // notification is cancelled.
        if (!isMainProcessInFront) {
            mUnreadCount = userSetting.getSocialContactNotifyUnreadCount();
        } else {
            clearNotification();
        }
    }

    @Override
    public void setContext(ISDKNotificationContext context) {

    }

    @Override
    public void setMainProcessInFront(boolean flag) {
        // Clears only on a background-to-front transition, not on repeated front calls.
        if (!isMainProcessInFront && flag) {
            clearNotification();
        }
        isMainProcessInFront = flag;
        if (!isMainProcessInFront) {
            // With social features disabled, alerts stay off whatever the user setting says.
            if (SDKProfile.inst().isSocialEnabled()) {
                isNotifyAlert = CoreContext.getInstance().getSettingManager().getUserSetting()
                        .isSocialContactNotifyAlert();
            } else {
                isNotifyAlert = false;
            }

            mUnreadCount = CoreContext.getInstance().getSettingManager().getUserSetting()
                    .getSocialContactNotifyUnreadCount();

            mInformManager.reloadSetting();
            // Shake and sound are forced on after the settings reload, on each switch to the
            // background and in reloadMsgSetting alike.
            mInformManager.setShakeOpened(true);
            mInformManager.setSoundOpened(true);

            updateNotificationContentText();
        }
    }

    @Override
    public synchronized void notify(SocialContactNotify notify,
            int unreadCount) {
        if (!isMainProcessInFront) {
            mUnreadCount = unreadCount;
            mSocialContactNotify = notify;
            mHandelr.removeCallbacks(mNewsAlertRunnable);
            mHandelr.postDelayed(mNewsAlertRunnable, 600);
        }
    }

    @Override
    public void clearNotification() {
        // Any exception from cancel is printed and swallowed.
        try {
            mNotificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadMsgSetting() {
        mInformManager.reloadSetting();
        mInformManager.setShakeOpened(true);
        mInformManager.setSoundOpened(true);
    }

    /**
     * Redraws without ticker or alert; a count of zero or less cancels the notification instead.
     */
    private void updateNotificationContentText() {
        if (isNotifyAlert) {
            if (mUnreadCount <= 0) {
                clearNotification();
                return;
            }
            if (!isMainProcessInFront) {
                if (mUnreadCount > 0) {
                    String text = CoreContext
                            .getInstance()
                            .getContext()
                            .getResources()
                            .getString(
                                    CoreContext.getInstance().mResouceSocial.mBuilder.mResSocialFriendsText,
                                    String.valueOf(mUnreadCount));
                    // Notification.Builder.build exists from API 16; older releases use
                    // getNotification.
                    if (Build.VERSION.SDK_INT >= 16) {
                        mNotification = new Notification.Builder(CoreContext.getInstance()
                                .getContext())
                                .setAutoCancel(true)
                                .setContentTitle(
                                        CoreContext.getInstance().mResouceSocial
                                                .getNotificationFrom())
                                .setContentText(text)
                                .setContentIntent(getPendingIntent())

                                .setWhen(System
                                        .currentTimeMillis())
                                .setSmallIcon(
                                        CoreContext.getInstance().mResouceSocial
                                                .getNotificationIcon())
                                .build();
                    } else {
                        mNotification = new Notification.Builder(CoreContext.getInstance()
                                .getContext())
                                .setAutoCancel(true)
                                .setContentTitle(
                                        CoreContext.getInstance().mResouceSocial
                                                .getNotificationFrom())
                                .setContentText(text)
                                .setContentIntent(getPendingIntent())
                                .setSmallIcon(
                                        CoreContext.getInstance().mResouceSocial
                                                .getNotificationIcon())
                                .setWhen(System.currentTimeMillis())
                                .getNotification();
                    }
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                } else {
                    clearNotification();
                }
            }
        }
    }

    /**
     * Runs on the handler thread; it needs mSocialContactNotify, which notify always sets before
     * posting it.
     */
    private Runnable mNewsAlertRunnable = new Runnable() {

        @Override
        public void run() {
            if (isNotifyAlert) {
                updateNotification();
                mInformManager.inform();
            }
        }
    };

    private void updateNotification() {
        String text = CoreContext
                .getInstance()
                .getContext()
                .getResources()
                .getString(
                        CoreContext.getInstance().mResouceSocial.mBuilder.mResSocialFriendsText,
                        String.valueOf(mUnreadCount));
        String tickerText = getTickerText();
        if (Build.VERSION.SDK_INT >= 16) {
            mNotification = new Notification.Builder(CoreContext.getInstance().getContext())
                    .setAutoCancel(true)
                    .setContentTitle(CoreContext.getInstance().mResouceSocial.getNotificationFrom())
                    .setContentText(text)
                    .setContentIntent(getPendingIntent())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(
                            CoreContext.getInstance().mResouceSocial.getNotificationIcon())
                    .setTicker(TextUtils.isEmpty(tickerText) ? null : tickerText).build();
        } else {
            mNotification = new Notification.Builder(CoreContext.getInstance().getContext())
                    .setAutoCancel(true)
                    .setContentTitle(CoreContext.getInstance().mResouceSocial.getNotificationFrom())
                    .setContentText(text).setContentIntent(getPendingIntent())
                    .setSmallIcon(CoreContext.getInstance().mResouceSocial.getNotificationIcon())
                    .setTicker(TextUtils.isEmpty(tickerText) ? null : tickerText)
                    .setWhen(System.currentTimeMillis()).getNotification();
        }
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    private PendingIntent getPendingIntent() {
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code, so the
        // new one carries the current intents.
        return PendingIntent.getActivities(CoreContext.getInstance().getContext(), 0, makeIntentStack(CoreContext
                .getInstance().getContext()),
                PendingIntent.FLAG_CANCEL_CURRENT);

    }

    /**
     * In getActivities the first intent is the bottom of the back stack and the last one is the
     * activity shown.
     */
    private Intent[] makeIntentStack(Context context) {
        Intent[] intents = new Intent[2];
        CoreContext.getInstance().getContext().getPackageName();
        // Add the parent then add the launching activity. This
        // ensures that when navigating backward it will know where to
        // go.
        Intent intent = getIntent();
        Intent backIntent = new Intent();
        try {
            backIntent.setClass(CoreContext.getInstance().getContext(), Class
                    .forName(CoreContext.getInstance().mResouceSocial.mBuilder.mLaunchClassName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intents[0] = intent;
        intents[1] = backIntent;
        return intents;
    }

    private String getTickerText() {
        StringBuilder builder = new StringBuilder();
        // Prefers the local contact's display name for the sender and falls back to the name
        // carried by the notice.
        ArrayList<TContact> cs = RCSContactDataDAO.getDataByUserId(CoreContext.getInstance()
                .getContext().getContentResolver(),
                mSocialContactNotify.fromId);
        if (cs != null && cs.size() > 0) {
            builder.append(cs.get(0).getDisplayName());
        } else {
            builder.append(mSocialContactNotify.rcsName);
        }
        // Type 1 and 2 append resource texts; any other type appends a fixed text.
        if (mSocialContactNotify.type == 1) {
            builder.append(CoreContext
                    .getInstance()
                    .getContext()
                    .getResources()
                    .getString(
                            CoreContext.getInstance().mResouceSocial.mBuilder.mResSocialRequestAddFrientText));
        } else if (mSocialContactNotify.type == 2) {
            builder.append(CoreContext
                    .getInstance()
                    .getContext()
                    .getResources()
                    .getString(
                            CoreContext.getInstance().mResouceSocial.mBuilder.mResSocialAcceptRequestText));
        } else {
            builder.append("开通了teatalk");
        }
        // A trailing space is added when the text equals the current notification's ticker, so the
        // new ticker always differs from it.
        if (mNotification.tickerText != null
                && builder.toString().equals(mNotification.tickerText.toString())) {
            builder.append(" ");
        }
        return builder.toString();
    }

    private Intent getIntent() {
        Intent intent;
        // With no launch class configured, an implicit intent with the configured action is used.
        if (CoreContext.getInstance().mResouceMessage.mBuilder.mLaunchClassName == null
                || CoreContext.getInstance().mResouceMessage.mBuilder.mLaunchClassName.length() <= 0) {
            intent = new Intent();
            intent.setAction(CoreContext.getInstance().mResouceMessage.mBuilder.mLaunchIntentFilter);
        } else {
            String packageName = CoreContext.getInstance().getContext().getPackageName();

            intent = new Intent();
            // While the app is alive the class is loaded directly; otherwise a launcher MAIN
            // intent names the component by package and class name, which needs no class loading.
            if (SystemUtils.isAppAlive(CoreContext.getInstance().getContext(), packageName)) {
                try {
                    intent.setClass(CoreContext.getInstance().getContext(),
                            Class.forName(CoreContext.getInstance().mResouceMessage.mBuilder.mLaunchClassName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName,
                        CoreContext.getInstance().mResouceMessage.mBuilder.mLaunchClassName);
                intent.setComponent(cn);
            }
        }
        // The extra marks the launch as coming from a social-friends notification.
        intent.putExtra("type", "NOTIFICATION_TYPE_SOCIAL_FRIENDS");
        // Starting an activity from a notification needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    @Override
    public void setTokenParam(Bundle bundle) {

    }

    @Override
    public String getToken() {
        return "SocialContactNotificationManager";
    }
}
