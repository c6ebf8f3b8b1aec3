/*
 * Logs out from settings and checks that the app returns to SMS login with the token cleared and
 * the IM session closed on both sides. The server must keep the account, with isDeleted still 0.
 */
package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out from the settings, keeping the account (a class of its own: the session ends). */
@RunWith(RobolectricTestRunner.class)
public class MineLogoutTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void logoutEndsTheSessionsAndReturnsToLogin() throws Exception {
        MainActivity main = Host.login("13800000002");
        // Maps the app user id to its IM id so the IM server can be asked about this user's
        // presence.
        long me = Host.im.imUserIdFor(Account.userId);
        // Both the SDK and the IM server must show the user online first; otherwise the offline
        // check below could pass without the logout doing anything.
        Host.waitFor("IM login", () -> SDKApp.app().is_logined() && Host.im.isOnline(me));
        MineSteps.mine(main).getView().findViewById(R.id.mine_up).findViewById(R.id.iv_setting).performClick();
        Activity setting = Host.follow();
        setting.findViewById(R.id.tv_logout).performClick();
        MineSteps.tapDialog("确定");
        Host.waitFor("the logout", () -> setting.isFinishing());
        assertTrue(Host.follow() instanceof LoginSmsActivity);
        assertTrue(TextUtils.isEmpty(Account.token));
        assertFalse(SDKApp.app().is_logined());
        // The IM server's view is polled with waitFor rather than checked once.
        Host.waitFor("IM offline", () -> !Host.im.isOnline(me));
        // Unlike log-off, logout leaves the record at index 1 undeleted.
        assertEquals(0, Host.rest.records("users").get(1).getIntValue("isDeleted"));
    }
}
