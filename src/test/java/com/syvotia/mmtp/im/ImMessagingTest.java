/*
 * Logs user 3 in to the IM server that Host starts, then checks messages going out and coming in,
 * a lookup on the task queue, and reconnecting after the wifi drops. The tests share one set of
 * servers started in servers(), which also queues a text from user 4 to user 3 before anyone has
 * logged on. The name order fixed on the class makes the offline-message test run first, so that
 * text is still waiting at the first logon. Each test waits for its asynchronous result with
 * Host.waitFor, reading sessions through IMControl and rows through MessageDAO.
 */
package com.syvotia.mmtp.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.task.worker.GetUserIdWorker;
import com.obvalin.teatalkavsdk.IMControl;
import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.im.model.ChatMessageReceived;
import com.syvotia.mmtp.im.model.IMUnReadMsgTotalCount;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.im.ImServer;

/** Sending and receiving chat messages after the login (one login for the class). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the offline message's test makes the run's first logon
public class ImMessagingTest {

    /** Sent by user 4 to user 3 before the first logon of the run (user 3 offline). */
    private static final String OFFLINE_TEXT = "合同初稿已发您邮箱";

    @BeforeClass
    public static void servers() throws Exception {
        // The servers must be up before the text is queued. User 3 is not logged on yet, so the
        // server holds the text for later delivery.
        Host.startServers();
        Host.im.sendText(Host.im.imUserIdFor(4), Host.im.imUserIdFor(3), OFFLINE_TEXT);
    }

    @Test
    public void aMessageSentWhileOfflineShowsAfterTheLogon() throws Exception {
        ImLoginTest.imLogin("13800000003");
        long peer = Host.im.imUserIdFor(4);
        // Passes once the session with user 4 has the offline text as its last message. Each check
        // looks the session up again, since it may appear only after the logon completes.
        Host.waitFor("the offline message", () -> IMControl.inst().getSessionByPeerId(peer) != null
                && IMControl.inst().getSessionByPeerId(peer).getLastMessage() != null
                && OFFLINE_TEXT.equals(IMControl.inst().getSessionByPeerId(peer).getLastMessage().getContent()));
    }

    @Test
    public void aSentTextTakesTheServersSequenceAndTime() throws Exception {
        long self = ImLoginTest.imLogin("13800000003");
        long peer = Host.im.imUserIdFor(1);
        // The message is written locally right away, so the session's last message gives its id
        // before the server answers.
        IMControl.inst().send_txt_message(peer, "你好，项目资料已发送");
        RCSSession session = IMControl.inst().getSessionByPeerId(peer);
        String id = session.getLastMessage().getMessageId();

        // Waits for status 1 before comparing, so that the server's reply has been applied to the
        // row.
        Host.waitFor("the sent status", () -> MessageDAO.findMessage(null, session.getSessionId(), id).getMsgStatus() == 1);
        List<ImServer.Message> got = Host.im.messagesFrom(self);
        // The last message the server holds from this user is the one just sent.
        ImServer.Message onServer = got.get(got.size() - 1);
        MessageBase row = MessageDAO.findMessage(null, session.getSessionId(), id);
        assertEquals("你好，项目资料已发送", onServer.text);
        assertEquals(peer, onServer.to);
        // The row's sequence and time must be the server's values, not ones set locally when
        // sending.
        assertEquals(onServer.sequence, row.getSequence());
        assertEquals(onServer.time, row.getDateTime());
    }

    @Test
    public void aPushedMessageLandsInItsSessionAndRaisesTheUnreadCount() throws Exception {
        long self = ImLoginTest.imLogin("13800000003");
        List<Object> bus = new CopyOnWriteArrayList<Object>();
        // Subscribed before the push so neither event can be missed. The list is copy-on-write
        // because events may be added from another thread while has reads it.
        RxBus.getInstance().toObservable(ChatMessageReceived.class).subscribe(bus::add);
        RxBus.getInstance().toObservable(IMUnReadMsgTotalCount.class).subscribe(bus::add);
        long peer = Host.im.imUserIdFor(2);

        Host.im.sendText(peer, self, "项目路演改到周五");
        // Waits until the session with user 2 exists and counts exactly one unread message.
        Host.waitFor("the session", () -> IMControl.inst().getSessionByPeerId(peer) != null
                && IMControl.inst().getSessionByPeerId(peer).getUnreadCount() == 1);
        RCSSession session = IMControl.inst().getSessionByPeerId(peer);
        assertEquals("项目路演改到周五", session.getLastMessage().getContent());
        // Both the received-message event for this session and an unread total of at least 1 must
        // have reached the bus.
        Host.waitFor("the app's events", () -> has(bus, session.getSessionId()));
    }

    @Test
    public void aUserIdLookupPutOnTheTaskQueueIsAnswered() throws Exception {
        ImLoginTest.imLogin("13800000003");
        // Raises the connected-state notice again and lets the main looper run for 100 ms, so the
        // queue has seen it before the task is added.
        CoreContext.netWorkState.notifyData(); // the connected state's notice, which the task queue waits for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CountDownLatch answered = new CountDownLatch(1);
        // Either a result or a failure counts as an answer; the test only checks that one arrives.
        GetUserIdWorker.setDelegate(new GetUserIdWorker.GetUserIDDelegate() {
            @Override
            public void onGetUserIDResult(ArrayList<Long> userList, ArrayList<String> phoneList) {
                answered.countDown();
            }

            @Override
            public void onGetUserIDFailed() {
                answered.countDown();
            }
        });
        try {
            GetUserIdWorker.append("13800000001", "张三", "");
            Host.waitFor("the answer to the lookup", () -> answered.getCount() == 0);
        } finally {
            // The delegate is static, so it is cleared in finally to keep this latch out of later
            // lookups.
            GetUserIdWorker.setDelegate(null);
        }
    }

    /** A wifi-only tablet (no mobile network): the wifi goes and comes back, and messages arrive again. */
    @Test
    public void aWifiOnlyTabletReconnectsWhenItsWifiComesBack() throws Exception {
        long self = ImLoginTest.imLogin("13800000003");
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no mobile network, a disconnected wifi and no active network, the SDK must report
        // state -1.
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        net.setActiveNetworkInfo(null);
        connectivityChanged();
        Host.waitFor("the network to go", () -> SDKApp.app().get_connect_state() == -1);

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Once the wifi is connected and active again, the SDK must reach state 2 and the server
        // must see the user online before a pushed message is expected.
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        net.setActiveNetworkInfo(wifi);
        connectivityChanged();
        Host.waitFor("the connection back", () -> SDKApp.app().get_connect_state() == 2 && Host.im.isOnline(self));

        long peer = Host.im.imUserIdFor(2);
        Host.im.sendText(peer, self, "网络恢复后请回电");
        Host.waitFor("the message", () -> IMControl.inst().getSessionByPeerId(peer) != null
                && "网络恢复后请回电".equals(IMControl.inst().getSessionByPeerId(peer).getLastMessage().getContent()));
    }

    /** The system's connectivity broadcast; the SDK looks at the network once the burst has settled (1.5 s). */
    private static void connectivityChanged() {
        // Host.idle runs pending work, then the main looper advances 2 s, past the 1.5 s the SDK
        // waits for the network to settle.
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static boolean has(List<Object> bus, String sessionId) {
        // Both flags are ORed across all events, so their order doesn't matter: one
        // ChatMessageReceived for the session and one unread total of at least 1 are enough.
        boolean received = false, counted = false;
        for (Object e : bus) {
            received |= e instanceof ChatMessageReceived && sessionId.equals(((ChatMessageReceived) e).getSessionId());
            counted |= e instanceof IMUnReadMsgTotalCount && ((IMUnReadMsgTotalCount) e).getUnReadCount() >= 1;
        }
        return received && counted;
    }
}
