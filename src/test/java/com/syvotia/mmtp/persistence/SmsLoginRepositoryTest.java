/*
 * Drives the SMS login from a logged-out start. It requests a code and checks that it matches the
 * one the server issued. It then sends a code that cannot match and expects a refusal with no
 * token saved. Finally it sends the issued code and expects the account's user id, role, token and
 * the stored token to be set. Both attempts share one LoginViewModel, so the refusal must leave
 * its login LiveData empty.
 */
package com.syvotia.mmtp.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.view.login.LoginViewModel;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The SMS login through LoginViewModel and UserRepository as the login screen calls them (logged out at the start). */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginRepositoryTest {
    /**
     * The phone of user 3. The assertions below expect role 1 for it.
     */
    private static final String PHONE = "13800000003";

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheIssuedCodeLogsIn() throws Exception {
        // The first-start flag is cleared before starting, and the cast below relies on the start
        // then landing on LoginSmsActivity.
        SpUtils.getInstance().setBoolean(AppConfig.FIRST_START, false);
        LoginSmsActivity screen = (LoginSmsActivity) Host.start();
        LoginViewModel login = new LoginViewModel();
        login.smsCode(screen, PHONE);
        Host.waitFor("the code", () -> login.smsData().getValue() != null);
        String code = login.smsData().getValue();
        assertEquals(Host.rest.lastCode(PHONE), code);

        // Picks a code guaranteed to differ from the issued one. If the server issued 000000,
        // 111111 is sent, otherwise 000000.
        login.loginSms(screen, PHONE, code.equals("000000") ? "111111" : "000000", true);
        Host.waitFor("the refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(login.login().getValue());
        // After the refusal, the stored token still reads as the empty default.
        assertEquals("", SpUtils.getInstance().getString("token", ""));

        login.loginSms(screen, PHONE, code, true);
        Host.waitFor("the login", () -> login.login().getValue() != null);
        assertEquals(0, login.login().getValue().getCode()); // the role signature verified
        assertEquals(3, Account.userId);
        assertEquals(1, Account.roleId);
        assertTrue(Account.token.length() > 0);
        // The token must be both in Account and persisted under the same key that was empty after
        // the refusal.
        assertEquals(Account.token, SpUtils.getInstance().getString("token", ""));
    }
}
