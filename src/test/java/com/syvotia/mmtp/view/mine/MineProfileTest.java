/*
 * Checks the mine tab of a personally verified user, each test logging in afresh after the servers
 * start once. The profile block must show the server's name, both verification badges and a focus
 * count of 1, while the manager block stays hidden. An organisation-only entry must show a prompt
 * and start nothing. A QR text returned from the camera screen must be confirmed and posted to the
 * server unchanged. Contacting the manager must start the chat screen and send a first IM message.
 */
package com.syvotia.mmtp.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.im.chat.ChatActivity;
import com.syvotia.mmtp.view.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab of a personally verified user (13800000003): profile, QR login, the chat with the customer manager. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void profileShowsTheServersUserAndItsBadges() throws Exception {
        MainActivity main = Host.login("13800000003");
        MineFragment mine = MineSteps.mine(main);
        String shown = Host.texts(mine.getView().findViewById(R.id.ll_user));
        assertTrue(shown, shown.contains("[张华]"));
        assertTrue(shown, shown.contains("[个人已认证]") && shown.contains("[单位未认证]"));
        assertTrue(MineSteps.shows(mine.getView().findViewById(R.id.cv_business_focus), "[1]"));
        // The manager block is hidden for this role, the reverse of what MineManagerTest checks
        // for a manager.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.ll_manager).getVisibility());
    }

    @Test
    public void entriesForOrganisationsPromptAPersonallyVerifiedUser() throws Exception {
        MainActivity main = Host.login("13800000003");
        MineSteps.mine(main).getView().findViewById(R.id.manage_annex).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(MineSteps.shows(prompt.getWindow().getDecorView(), "[您还未认证企事业单位，请先认证]"));
        // started() gives null when nothing was started, so the prompt stands in place of any
        // navigation.
        assertNull(MineSteps.started());
    }

    @Test
    public void qrLoginPostsTheScannedText() throws Exception {
        MainActivity main = Host.login("13800000003");
        MineFragment mine = MineSteps.mine(main);
        mine.getView().findViewById(R.id.mine_up).findViewById(R.id.iv_qrcode).performClick();
        Intent scan = MineSteps.started();
        // The scan intent is launched with the result extra added, and once that screen finishes,
        // returnResult passes its result to main.
        Activity camera = Host.launch(scan.putExtra("qr_scan_result", "https://portal.example/qr?ticket=42"));
        MineSteps.returnResult(main, camera);
        MineSteps.tapDialog("确定");
        MineSteps.waitForToast("登录成功");
        assertEquals("https://portal.example/qr?ticket=42", Host.rest.records("qrLogins").get(0).getString("url"));
    }

    @Test
    public void contactMyCustomerManagerOpensTheChatWithHim() throws Exception {
        MainActivity main = Host.login("13800000003");
        MineSteps.mine(main).getView().findViewById(R.id.contact_customer).performClick();
        // A one-slot array lets the polling lambda keep the intent it found, since a lambda can
        // only read effectively final locals.
        Intent[] chat = new Intent[1];
        Host.waitFor("the chat", () -> (chat[0] = MineSteps.started()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        assertTrue(chat[0].hasExtra("sessionId"));
        // This is the IM id of user id 3, the logged-in user. Its first message must be the
        // session-creating text, addressed to the IM id of user id 1.
        long me = Host.im.imUserIdFor(3);
        Host.waitFor("the first message", () -> !Host.im.messagesFrom(me).isEmpty());
        assertEquals("创建会话", Host.im.messagesFrom(me).get(0).text);
        assertEquals(Host.im.imUserIdFor(1), Host.im.messagesFrom(me).get(0).to);
    }
}
