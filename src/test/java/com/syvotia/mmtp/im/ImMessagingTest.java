package com.syvotia.mmtp.im;

import static org.junit.Assert.assertEquals;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.IMControl;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.im.model.ChatMessageReceived;
import com.syvotia.mmtp.im.model.IMUnReadMsgTotalCount;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.im.ImServer;

/** Sending and receiving chat messages after the login (one login for the class). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the offline message's test makes the run's first logon
public class ImMessagingTest {

    /** Sent by user 4 to user 3 before the first logon of the run (user 3 offline). */
    private static final String OFFLINE_TEXT = "合同初稿已发您邮箱";

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
        Host.im.sendText(Host.im.imUserIdFor(4), Host.im.imUserIdFor(3), OFFLINE_TEXT);
    }

    @Test
    public void aMessageSentWhileOfflineShowsAfterTheLogon() throws Exception {
        ImLoginTest.imLogin("13800000003");
        long peer = Host.im.imUserIdFor(4);
        Host.waitFor("the offline message", () -> IMControl.inst().getSessionByPeerId(peer) != null
                && IMControl.inst().getSessionByPeerId(peer).getLastMessage() != null
                && OFFLINE_TEXT.equals(IMControl.inst().getSessionByPeerId(peer).getLastMessage().getContent()));
    }

    @Test
    public void aSentTextTakesTheServersSequenceAndTime() throws Exception {
        long self = ImLoginTest.imLogin("13800000003");
        long peer = Host.im.imUserIdFor(1);
        IMControl.inst().send_txt_message(peer, "你好，项目资料已发送");
        RCSSession session = IMControl.inst().getSessionByPeerId(peer);
        String id = session.getLastMessage().getMessageId();

        Host.waitFor("the sent status", () -> MessageDAO.findMessage(null, session.getSessionId(), id).getMsgStatus() == 1);
        List<ImServer.Message> got = Host.im.messagesFrom(self);
        ImServer.Message onServer = got.get(got.size() - 1);
        MessageBase row = MessageDAO.findMessage(null, session.getSessionId(), id);
        assertEquals("你好，项目资料已发送", onServer.text);
        assertEquals(peer, onServer.to);
        assertEquals(onServer.sequence, row.getSequence());
        assertEquals(onServer.time, row.getDateTime());
    }

    @Test
    public void aPushedMessageLandsInItsSessionAndRaisesTheUnreadCount() throws Exception {
        long self = ImLoginTest.imLogin("13800000003");
        List<Object> bus = new CopyOnWriteArrayList<Object>();
        RxBus.getInstance().toObservable(ChatMessageReceived.class).subscribe(bus::add);
        RxBus.getInstance().toObservable(IMUnReadMsgTotalCount.class).subscribe(bus::add);
        long peer = Host.im.imUserIdFor(2);

        Host.im.sendText(peer, self, "项目路演改到周五");
        Host.waitFor("the session", () -> IMControl.inst().getSessionByPeerId(peer) != null
                && IMControl.inst().getSessionByPeerId(peer).getUnreadCount() == 1);
        RCSSession session = IMControl.inst().getSessionByPeerId(peer);
        assertEquals("项目路演改到周五", session.getLastMessage().getContent());
        Host.waitFor("the app's events", () -> has(bus, session.getSessionId()));
    }

    private static boolean has(List<Object> bus, String sessionId) {
        boolean received = false, counted = false;
        for (Object e : bus) {
            received |= e instanceof ChatMessageReceived && sessionId.equals(((ChatMessageReceived) e).getSessionId());
            counted |= e instanceof IMUnReadMsgTotalCount && ((IMUnReadMsgTotalCount) e).getUnReadCount() >= 1;
        }
        return received && counted;
    }
}
