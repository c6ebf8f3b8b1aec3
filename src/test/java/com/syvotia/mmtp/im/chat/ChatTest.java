package com.syvotia.mmtp.im.chat;

import static com.syvotia.mmtp.view.server.ServiceUi.find;
import static com.syvotia.mmtp.view.server.ServiceUi.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalkavsdk.service.CoreService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.framework.widget.RecallDialog;
import com.syvotia.mmtp.im.model.ChatMessageReceived;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.server.SearchChatRecordActivity;
import com.syvotia.mmtp.view.server.ServiceUi;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.im.ImServer;

/** The personally verified user 13800000003 chats with the customer manager (王经理, app user 1). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void aSentTextReachesTheServerAndShowsAsSent() throws Exception {
        ChatActivity chat = openChatWithManager();
        assertTrue(Host.screen(chat).contains("王经理"));
        send(chat, "项目材料已准备好");
        Host.waitFor("the server got it", () -> serverGot("项目材料已准备好") != null);
        View list = chat.findViewById(R.id.rv_chat);
        Host.waitFor("shown as sent", () -> sent(list, "项目材料已准备好"));
    }

    @Test
    public void aPushedMessageShowsInTheOpenChatAndACardAsACard() throws Exception {
        ChatActivity chat = openChatWithManager();
        View list = chat.findViewById(R.id.rv_chat);
        Host.im.sendText(manager(), me(), "收到，下午见");
        Host.waitFor("the pushed text", () -> find(list, "收到，下午见") != null);

        Host.im.sendText(manager(), me(), "[卡片]\n\n\n\n{\"projectJSON\":{\"businessId\":\"1\",\"businessType\":\"1\","
                + "\"projectType\":\"0\",\"businessName\":\"智能工厂升级项目\",\"businessDesc\":\"建设数字化车间\"}}");
        Host.waitFor("the card", () -> find(list, "智能工厂升级项目") != null);
        assertNotNull(row(list, "智能工厂升级项目").findViewById(R.id.receive_card));
    }

    @Test
    public void aMessageArrivingInTheBackgroundIsNotified() throws Exception {
        openChatWithManager();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                Host.app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);

        Host.im.sendText(manager(), me(), "方便时回个电话");
        Host.waitFor("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("方便时回个电话", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aTextIsRecalledWithinTwoMinutesAndAnOlderOneIsRefused() throws Exception {
        ChatActivity chat = openChatWithManager();
        View list = chat.findViewById(R.id.rv_chat);
        send(chat, "这条要撤回");
        Host.waitFor("shown as sent", () -> sent(list, "这条要撤回"));
        row(list, "这条要撤回").findViewById(R.id.tv_send_content).performLongClick();
        Host.idle();
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_recall).performClick();
        Host.waitFor("the recall", () -> serverGot("这条要撤回").undone && find(list, "这条要撤回") == null
                && find(list, "你撤回了一条消息") != null);

        Host.im.clockOffset = -3 * 60 * 1000;
        try {
            send(chat, "三分钟前发出的消息");
            Host.waitFor("shown as sent", () -> sent(list, "三分钟前发出的消息"));
        } finally {
            Host.im.clockOffset = 0;
        }
        row(list, "三分钟前发出的消息").findViewById(R.id.tv_send_content).performLongClick();
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecallDialog);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送消息超过2分钟，无法撤回"));
        assertFalse(serverGot("三分钟前发出的消息").undone);
    }

    @Test
    public void aRefusedTextIsMarkedAndResent() throws Exception {
        ChatActivity chat = openChatWithManager();
        View list = chat.findViewById(R.id.rv_chat);
        Host.im.refuseMessages = true;
        try {
            send(chat, "合同草稿稍后发您");
            Host.waitFor("the resend mark", () -> find(list, "合同草稿稍后发您") != null
                    && row(list, "合同草稿稍后发您").findViewById(R.id.iv_resend).getVisibility() == View.VISIBLE);
        } finally {
            Host.im.refuseMessages = false;
        }
        row(list, "合同草稿稍后发您").findViewById(R.id.iv_resend).performClick();
        Host.waitFor("the server got it", () -> serverGot("合同草稿稍后发您") != null);
        Host.waitFor("shown as sent", () -> sent(list, "合同草稿稍后发您"));
    }

    @Test
    public void chatSearchFindsASentTextAndOpensItsChat() throws Exception {
        ChatActivity chat = openChatWithManager();
        send(chat, "关于厂房租赁的补充说明");
        Host.waitFor("the server got it", () -> serverGot("关于厂房租赁的补充说明") != null);

        MainActivity main = ServiceUi.serviceTab("13800000003");
        main.findViewById(R.id.rl_server_search).performClick();
        Host.waitFor("the search screen", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        Activity search = Host.follow();
        assertTrue(search instanceof SearchChatRecordActivity);
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.requestFocus();
        keyword.setText("厂房租赁");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.rv_serve);
        Host.waitFor("the result", () -> find(results, "王经理") != null);

        row(results, "王经理").performClick();
        assertTrue(Host.follow() instanceof ChatActivity);
    }

    @Test
    public void pullingShowsThePreviousPage() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000003");
        for (int i = 1; i <= 25; i++) {
            Host.im.sendText(Host.im.imUserIdFor(2), me(), String.format("历史消息%02d", i));
            Thread.sleep(30); // messages at distinct times, as a person sends them
        }
        ChatActivity chat = openChatFromTheList(main, "李明", "历史消息25");
        RecyclerView list = chat.findViewById(R.id.rv_chat);
        assertEquals(20, list.getAdapter().getItemCount());

        ((SmartRefreshLayout) chat.findViewById(R.id.refresh_layout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(25, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        Host.idle();
        assertNotNull(find(list, "历史消息01"));
    }

    @Test
    public void aLateNoticeOfAnOlderMessageLeavesTheRowAsStored() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000003");
        View sessions = main.findViewById(R.id.rv_serve);
        long peer = Host.im.imUserIdFor(4);
        Host.im.sendText(peer, me(), "材料收到了");
        Thread.sleep(30);
        Host.im.sendText(peer, me(), "明天上午过来");
        Host.waitFor("the row", () -> find(sessions, "赵主任") != null && find(sessions, "明天上午过来") != null
                && "2".contentEquals(((TextView) row(sessions, "赵主任").findViewById(R.id.tv_unread_count)).getText()));

        // The first message's notice after the second's, as a notice held for a card reply can come.
        String sessionId = RCSAppContext.getInstance().getSessionManager().findSession(peer, null).getSessionId();
        String olderId = CinHelper.bytes2Hex(Host.im.messagesFrom(peer).get(0).msgId);
        assertEquals("材料收到了", MessageDAO.findMessage(Host.app().getContentResolver(), sessionId, olderId).getContent());
        List<String> noticed = new CopyOnWriteArrayList<>();
        Disposable d = RxBus.getInstance().toObservable(ChatMessageReceived.class).subscribe(m -> noticed.add(m.getMessageId()));
        CoreService.sendToMain("message_received", 1048576, MessageWorker.getMsgBundle(olderId, sessionId));
        Host.waitFor("the notice", () -> noticed.contains(olderId));
        d.dispose();
        Host.idle();
        View shown = row(sessions, "赵主任");
        assertEquals("明天上午过来", ((TextView) shown.findViewById(R.id.tv_news)).getText().toString());
        assertEquals("2", ((TextView) shown.findViewById(R.id.tv_unread_count)).getText().toString());
    }

    @Test
    public void aDeletedOrBlacklistedPeerGetsATipAndNothingIsSent() throws Exception {
        peer(7, "钱多多", "isDeleted");
        peer(8, "孙红", "userIsBlacklist");
        MainActivity main = ServiceUi.serviceTab("13800000003");
        Host.im.sendText(Host.im.imUserIdFor(7), me(), "我的账号要注销了");
        Host.im.sendText(Host.im.imUserIdFor(8), me(), "你好");

        ChatActivity chat = openChatFromTheList(main, "钱多多", "我的账号要注销了");
        assertTrue(Host.screen(chat).contains("对方用户已注销，无法发送消息"));
        send(chat, "还在吗");
        assertEquals("对方用户已注销，无法发送消息", ShadowToast.getTextOfLatestToast());

        chat.finish();
        chat = openChatFromTheList(main, "孙红", "你好");
        assertTrue(Host.screen(chat).contains("对方用户状态异常，无法发送消息"));
        send(chat, "还在吗");
        Host.idle();
        assertNull(serverGot("还在吗"));
    }

    private static void peer(long userId, String name, String flag) {
        JSONObject u = new JSONObject();
        u.put("userId", userId);
        u.put("realName", name);
        u.put("roleId", 1);
        u.put(flag, 1);
        Host.rest.add("users", u);
    }

    /** Taps the peer's row on the service tab once it shows the last message. */
    static ChatActivity openChatFromTheList(MainActivity main, String peer, String lastText) throws Exception {
        View sessions = main.findViewById(R.id.rv_serve);
        Host.waitFor("the session of " + peer, () -> find(sessions, peer) != null && find(sessions, lastText) != null);
        row(sessions, peer).performClick();
        return (ChatActivity) Host.follow();
    }

    static long me() {
        return Host.im.imUserIdFor(Account.userId);
    }

    static long manager() {
        return Host.im.imUserIdFor(1);
    }

    /** From the service tab: the business notice "客户经理已分配" and its button 去联系. */
    static ChatActivity openChatWithManager() throws Exception {
        MainActivity main = ServiceUi.serviceTab("13800000003");
        main.findViewById(R.id.business_notice).performClick();
        Activity notices = Host.follow();
        View list = notices.findViewById(R.id.rv_notice);
        Host.waitFor("the notice", () -> find(list, "去联系") != null);
        ((View) find(list, "去联系").getParent()).performClick();
        Host.waitFor("the chat", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return (ChatActivity) Host.follow();
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.editText)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        Host.idle();
    }

    static ImServer.Message serverGot(String text) {
        for (ImServer.Message m : Host.im.messagesFrom(me())) {
            if (m.text.equals(text)) {
                return m;
            }
        }
        return null;
    }

    /** The sent row shows the text with neither the progress nor the resend mark. */
    static boolean sent(View list, String text) {
        TextView shown = find(list, text);
        if (shown == null) {
            return false;
        }
        View r = row(list, text);
        return r.findViewById(R.id.pb_bar).getVisibility() == View.GONE
                && r.findViewById(R.id.iv_resend).getVisibility() == View.GONE;
    }
}
