/*
 * Checks that a kick-off from the IM server logs the client out. After the SMS and IM login the
 * test listens for NOTIFY_LOG_OFF and has Host.im kick the user with a reason. It expects that
 * reason as the broadcast's "content", no active user in CoreContext and the SDK no longer logged
 * in.
 */
package com.syvotia.mmtp.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.Host;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server kicks the client off (a class of its own: it ends the login). */
@RunWith(RobolectricTestRunner.class)
public class ImKickOffTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void aKickOffLogsTheClientOutWithTheServersReason() throws Exception {
        long self = ImLoginTest.imLogin("13800000003");
        // The listener is registered before the kick, so the broadcast cannot arrive unseen.
        AtomicReference<Bundle> logOff = ImReRegisterTest.listen("NOTIFY_LOG_OFF");

        Host.im.kickOff(self, "您的账号已在其他设备登录");
        Host.waitFor("NOTIFY_LOG_OFF", () -> logOff.get() != null);
        assertEquals("您的账号已在其他设备登录", logOff.get().getString("content"));
        // These run only after the broadcast has come, when the logout has already been announced.
        assertNull(CoreContext.getInstance().mActiveUser);
        assertFalse(SDKApp.app().is_logined());
    }
}
