/*
 * Logs in by SMS with user 3's phone. It checks that a token is set, waits until both the IM SDK
 * and the IM server report the user online, and checks that the visible fragment in MainActivity
 * is HomeFragment.
 */
package com.syvotia.mmtp.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.view.home.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SMS login and the IM login after it (a class of its own: the SDK keeps its login in static state). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void smsLoginOpensTheHomeTabAndLogsInToIm() throws Exception {
        MainActivity main = Host.login("13800000003");
        assertFalse(Account.token.isEmpty());
        // Both must agree: the SDK's own login flag and the IM server's online state for the
        // mapped IM user.
        Host.waitFor("IM login", () -> SDKApp.app().is_logined()
                && Host.im.isOnline(Host.im.imUserIdFor(Account.userId)));
        assertTrue(shownFragment(main) instanceof HomeFragment);
    }

    /**
     * Returns the first visible fragment in the support manager's list, or null if none is
     * visible.
     */
    static Fragment shownFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

}
