/*
 * Checks that a logon refused for expired credentials logs the client out and that the next IM use
 * registers again. listen keeps the first bundle of one broadcast action. The test expires the
 * credentials on the server, forces a reconnect and waits for NOTIFY_LOG_OUT. It then calls
 * IM.useIMFunc and waits for a success callback with the same IM id online again.
 */
package com.syvotia.mmtp.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.IntentFilter;
import android.os.Bundle;

import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalkavsdk.SDKApp;
import com.obvalin.teatalkavsdk.SDKReceiver;
import com.syvotia.mmtp.Host;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A logon refused with 0x81 (expired credentials): logged out to register again (a class of its own). */
@RunWith(RobolectricTestRunner.class)
public class ImReRegisterTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    /** Records the bundle of the first broadcast of the action, as an app's SDKReceiver gets it. */
    static AtomicReference<Bundle> listen(String action) {
        AtomicReference<Bundle> got = new AtomicReference<Bundle>();
        new SDKReceiver() {
            @Override
            public void onReceive(String a, int type, Bundle data) {
                // compareAndSet keeps only the first broadcast; a broadcast without data becomes
                // an empty Bundle so a wait on non-null still ends.
                got.compareAndSet(null, data == null ? new Bundle() : data);
            }

            @Override
            public void onAddAction(IntentFilter filter) {
                // Limits the receiver to the one action; regReceiver then registers it.
                filter.addAction(action);
            }
        }.regReceiver();
        return got;
    }

    @Test
    public void aRefusedLogonLogsOutAndTheNextUseOfImRegistersAgain() throws Exception {
        long self = ImLoginTest.imLogin("13800000003");
        AtomicReference<Bundle> logOut = listen("NOTIFY_LOG_OUT");

        Host.im.expireCredentials(self);
        // Makes the client log on again, and the server now refuses that logon.
        RCSAppContext.getInstance().getAidlManager().reconnect();
        Host.waitFor("NOTIFY_LOG_OUT", () -> logOut.get() != null);
        assertEquals("密码错误或账号已过期，请重新登录", logOut.get().getString("error_msg"));
        assertFalse(SDKApp.app().is_logined());
        // The active account is also gone from the SDK's database, not only from memory.
        assertNull(UserAccountDAO.getActiveUser(null));

        AtomicBoolean ok = new AtomicBoolean();
        IM.useIMFunc(new IMCallback() {
            @Override
            public void onSuccess() {
                ok.set(true);
            }

            @Override
            public void onFail(String error) {
            }
        });
        Host.waitFor("the new IM login", () -> ok.get() && Host.im.isOnline(self));
    }
}
