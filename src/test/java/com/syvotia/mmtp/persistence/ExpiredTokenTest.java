/*
 * Logs in, expires the session token on the REST server and asks FindViewModel for the first
 * moments page. The call must still answer, but with a null value, a re-login toast and the login
 * screen as the next activity. The observer only records that an answer came, because the value
 * itself is expected to be null.
 */
package com.syvotia.mmtp.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.find.FindViewModel;
import com.syvotia.mmtp.view.find.model.response.MomentInfo;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A token that the server no longer takes (1007) sends the user back to the login (a class of its own: it ends the session). */
@RunWith(RobolectricTestRunner.class)
public class ExpiredTokenTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void anExpiredTokenLeadsBackToTheLogin() throws Exception {
        MainActivity main = Host.login("13800000002");
        // This follow consumes what the login started, so the one at the end is expected to return
        // the screen the expired token opens.
        Host.follow();
        Host.rest.expireToken(Account.token);
        // A one-element array, because the observer lambda can only capture effectively final
        // locals.
        boolean[] answered = {false};
        LiveData<MomentInfo> feed = new FindViewModel().moments(main, 0, 1, 10);
        feed.observe(main, info -> answered[0] = true);
        Host.waitFor("the answer", () -> answered[0]);
        // An answer arrived, but it carries no feed, only the session's end.
        assertNull(feed.getValue());
        assertEquals("登录信息已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.follow() instanceof LoginSmsActivity);
    }
}
