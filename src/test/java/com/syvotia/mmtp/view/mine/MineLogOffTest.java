/*
 * Logs in, waits for the IM SDK session, and opens settings and then the log-off screen. After
 * confirming in the dialog, it checks that the app returns to SMS login, that the server record is
 * marked deleted, that the token is cleared and that the IM session has ended.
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
import com.syvotia.mmtp.view.login.LogOffActivity;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;
import com.syvotia.mmtp.view.mine.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log off from the settings (a class of its own: the account is deleted). */
@RunWith(RobolectricTestRunner.class)
public class MineLogOffTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void logOffDeletesTheAccountAndReturnsToLogin() throws Exception {
        MainActivity main = Host.login("13800000003");
        // Waiting for the IM login first means the final is_logined() false shows that log-off
        // ended the session, not that it never began.
        Host.waitFor("IM login", () -> SDKApp.app().is_logined());
        MineSteps.mine(main).getView().findViewById(R.id.mine_up).findViewById(R.id.iv_setting).performClick();
        Activity setting = Host.follow();
        assertTrue(setting instanceof SettingActivity);
        setting.findViewById(R.id.tv_log_off).performClick();
        Activity logOff = Host.follow();
        assertTrue(logOff instanceof LogOffActivity);

        // This button on the log-off screen has the same id as the settings entry; the confirming
        // dialog button is then chosen by its text.
        logOff.findViewById(R.id.tv_log_off).performClick();
        MineSteps.tapDialog("去意已决");
        Host.waitFor("the log-off", () -> logOff.isFinishing());
        assertTrue(Host.follow() instanceof LoginSmsActivity);
        // Index 2 is taken as the logged-in user's record; isDeleted 1 marks the account as
        // removed.
        assertEquals(1, Host.rest.records("users").get(2).getIntValue("isDeleted"));
        assertTrue(TextUtils.isEmpty(Account.token));
        assertFalse(SDKApp.app().is_logined());
    }
}
