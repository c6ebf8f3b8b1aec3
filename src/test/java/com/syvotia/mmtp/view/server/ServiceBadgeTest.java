/*
 * Checks that the service tab's badge adds unread notices and unread IM messages for a government
 * user. It waits for the four seeded notices, then for the user to be online on the IM server.
 * After that, each text sent from user 2 raises the count by one.
 */
package com.syvotia.mmtp.view.server;

import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.framework.widget.BottomBar;
import com.syvotia.mmtp.view.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service tab's badge of the government user 13800000004 (a class of its own: it counts from a fresh state). */
@RunWith(RobolectricTestRunner.class)
public class ServiceBadgeTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void theBadgeIsTheSumOfUnreadNoticesAndImMessages() throws Exception {
        MainActivity main = Host.login("13800000004");
        // getItem(3) is the fourth bottom bar item, and its second child is the badge text.
        TextView badge = (TextView) ((ViewGroup) ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(3)).getChildAt(1);
        // notices: 1 system, 2 business, 1 match
        Host.waitFor("the notice count", () -> "4".contentEquals(badge.getText()));
        Host.waitFor("IM login", () -> Host.im.isOnline(Host.im.imUserIdFor(Account.userId)));

        Host.im.sendText(Host.im.imUserIdFor(2), Host.im.imUserIdFor(Account.userId), "赵主任您好");
        // Four notices plus one message gives 5, and the second message below gives 6.
        Host.waitFor("notices plus a message", () -> "5".contentEquals(badge.getText()));
        Host.im.sendText(Host.im.imUserIdFor(2), Host.im.imUserIdFor(Account.userId), "想咨询一下园区政策");
        Host.waitFor("notices plus two messages", () -> "6".contentEquals(badge.getText()));
    }
}
