/*
 * Checks how IM messages from user 2 to user 3 are handled depending on whether the app's process
 * counts as in the background. inBackground sets the importance that ActivityManager reports,
 * Host.im sends a text, and fromSender finds the notification posted for that sender. In the
 * background the notification must carry the text and the sender's name, and tapping it must
 * switch the running MainActivity to the service tab. In the foreground the message must reach
 * RxBus as ChatMessageReceived with no notification posted.
 */
package com.syvotia.mmtp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;

import androidx.fragment.app.Fragment;

import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.im.model.ChatMessageReceived;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.server.ServerFragment;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J45: IM messages received while the app is in the background (user 2 writes to user 3). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    /** Logs the app user in (app and IM); returns the main screen. */
    public static MainActivity loggedInToIm(String phone, long appUserId) throws Exception {
        MainActivity main = Host.login(phone);
        // Host.login only brings up the main screen; this also waits until the SDK reports the IM
        // login and the server has the IM id of appUserId online.
        Host.waitFor("IM login", () -> SDKApp.app().is_logined() && Host.im.isOnline(Host.im.imUserIdFor(appUserId)));
        return main;
    }

    /** What the device reports about the app's process. */
    static void inBackground(boolean background) {
        // A single process entry for this app with its own pid replaces the list ActivityManager
        // returns. IMPORTANCE_CACHED marks the process as in the background, IMPORTANCE_FOREGROUND
        // as in the foreground.
        ActivityManager.RunningAppProcessInfo p =
                new ActivityManager.RunningAppProcessInfo(Host.app().getPackageName(), Process.myPid(), null);
        p.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(Host.app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(p));
    }

    /** MtpNotification's notification of the sender's messages. */
    static Notification fromSender(long senderImId) {
        // Looks the notification up by the tag "app notification" and the sender's IM id as an int
        // id. It yields null while none is posted, which the waits and the foreground test rely
        // on.
        return shadowOf(Host.app().getSystemService(NotificationManager.class))
                .getNotification("app notification", (int) senderImId);
    }

    @Test
    public void aBackgroundMessagePostsTheNotificationThatOpensTheServiceTab() throws Exception {
        MainActivity main = loggedInToIm("13800000003", 3);
        inBackground(true);
        Host.im.sendText(Host.im.imUserIdFor(2), Host.im.imUserIdFor(3), "明天见面谈");
        Host.waitFor("the notification", () -> fromSender(Host.im.imUserIdFor(2)) != null);
        Notification n = fromSender(Host.im.imUserIdFor(2));
        assertEquals("明天见面谈", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The title is the sender's display name, looked up by the app.
        assertEquals("李明", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))); // has never logged in

        // The process counts as in the foreground again before the tap, as after the user opens
        // the app.
        inBackground(false);
        // Sending the PendingIntent records the started activity instead of launching it, so
        // getNextStartedActivity can take it.
        n.contentIntent.send();
        Intent tap = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(),
                Host.app().getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        new Instrumentation().callActivityOnNewIntent(main, tap); // singleTask: the running main screen gets it
        Host.idle();
        Fragment service = main.getSupportFragmentManager().findFragmentByTag("three"); // the service tab
        assertTrue(service instanceof ServerFragment && service.isVisible());
        // The first tab being hidden shows that the tap switched tabs rather than just adding one.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("first").isHidden());
    }

    @Test
    public void aForegroundMessagePostsNone() throws Exception {
        loggedInToIm("13800000003", 3);
        inBackground(false);
        // A copy-on-write list, since the subscriber can run on another thread than the test
        // thread that polls it.
        List<ChatMessageReceived> received = new CopyOnWriteArrayList<>();
        Disposable d = RxBus.getInstance().toObservable(ChatMessageReceived.class).subscribe(received::add);
        Host.im.sendText(Host.im.imUserIdFor(2), Host.im.imUserIdFor(3), "在吗");
        Host.waitFor("the message", () -> !received.isEmpty());
        // Disposed before the assertion so the subscription does not outlive the test.
        d.dispose();
        // The missing notification is checked only after the message has been received.
        assertNull(fromSender(Host.im.imUserIdFor(2)));
    }
}
