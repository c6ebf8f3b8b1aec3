/*
 * Sends broadcast intents to the app's own package, as the push services would deliver them, and
 * checks what the receivers do with them. A registration token must end up in the IM server's
 * logon record, and a notification tap or message must start MainActivity with an SDK parameter
 * that holds msgList. Each broadcast is followed by Host.idle, so the receivers have run before
 * anything is asserted.
 */
package com.syvotia.mmtp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.view.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J45: the vendor push receivers, as their push services reach them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    /**
     * setPackage limits the broadcast to this app's receivers. Idling afterwards lets them finish
     * before the caller asserts.
     */
    static void push(Intent intent) {
        Host.app().sendBroadcast(intent.setPackage(Host.app().getPackageName()));
        Host.idle();
    }

    @Test
    public void aHuaweiTokenGoesIntoTheImLogon() throws Exception {
        // A token from a second push service arrives first. The assertion below expects hw-1, not
        // vivo-1, in the logon.
        push(new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("regId", "vivo-1"));
        push(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "hw-1"));
        // The IM login happens only after both tokens are in, so the logon for user 3 can carry
        // one of them.
        NotificationTest.loggedInToIm("13800000003", 3);
        assertEquals("hw-1", Host.im.pushToken(Host.im.imUserIdFor(3)));
    }

    @Test
    public void tappingAPushNotificationOpensTheClassTheSdkStored() throws Exception {
        push(new Intent("com.huawei.android.push.intent.CLICK"));
        assertOpensMain(shadowOf(Host.app()).getNextStartedActivity());
        push(new Intent("com.meizu.flyme.push.intent.MESSAGE").putExtra("notifyId", 7).putExtra("selfDefine", "{}"));
        assertOpensMain(shadowOf(Host.app()).getNextStartedActivity());
    }

    /**
     * Checks both the target class and that the extra carries a msgList, which shows the stored
     * parameter was passed on.
     */
    private static void assertOpensMain(Intent open) {
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("bankabc_sdk_notify_param").contains("msgList"));
    }
}
