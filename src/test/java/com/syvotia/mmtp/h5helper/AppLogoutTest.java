/*
 * Checks the appLogout event that an H5 page dispatches once the user has logged in and opened the
 * business page. The first test expects the invalid-session toast, a LoginSmsActivity and an empty
 * Account.token. The second expects the IM server to see the user go offline.
 */
package com.syvotia.mmtp.h5helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.nebula.adapter.api.H5StandInActivity;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.notification.NotificationTest;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An H5 page reports an invalid session through appLogout (a class of its own: it logs out). */
@RunWith(RobolectricTestRunner.class)
public class AppLogoutTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void appLogoutClearsTheAccountAndOpensTheLogin() throws Exception {
        Host.login("13800000003");
        H5Loader.myBusiness();
        // Shows the page H5Loader started, so the event has a page to go to; dispatchEvent must
        // return true.
        Host.follow();
        assertTrue(H5StandInActivity.dispatchEvent("appLogout", new JSONObject()));
        assertEquals("您的登录信息已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.follow() instanceof LoginSmsActivity);
        // The token is checked only after the login screen has opened.
        assertTrue(TextUtils.isEmpty(Account.token));
    }

    @Test
    public void appLogoutLogsTheImOff() throws Exception {
        // The IM user must be online first, so that the wait below sees a real logoff.
        NotificationTest.loggedInToIm("13800000003", 3);
        long self = Host.im.imUserIdFor(3);
        H5Loader.myBusiness();
        Host.follow();
        assertTrue(H5StandInActivity.dispatchEvent("appLogout", new JSONObject()));
        Host.waitFor("the IM logoff", () -> !Host.im.isOnline(self));
    }
}
