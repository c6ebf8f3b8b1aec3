/*
 * Drives the openChat event of H5 pages as app user 3 and checks what the IM server receives from
 * that user's IM id. projectPage opens the page and chat builds the event's parameters. openChat
 * dispatches the event and returns the first message sent after it. chatType "1" sends a project
 * card and then opens ChatActivity, "3" sends chatMessage as text, and "2" sends a fixed
 * session-opening text.
 */
package com.syvotia.mmtp.h5helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.nebula.adapter.api.H5StandInActivity;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.im.chat.ChatActivity;
import com.syvotia.mmtp.notification.NotificationTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.im.ImServer;

/** The H5 pages' openChat (CustomJSApiPlugin): user 3 on project 1's page. */
@RunWith(RobolectricTestRunner.class)
public class OpenChatTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    /** The project page that H5Loader opens in the Nebula container. */
    static Activity projectPage() throws Exception {
        H5Loader.detail(1, 1, 0);
        // Fails early when the started activity is not the Nebula page, before any event is sent.
        Activity page = Host.follow();
        assertTrue(page instanceof H5StandInActivity);
        return page;
    }

    static JSONObject chat(long chatUserId, String chatType, String chatMessage) {
        JSONObject p = new JSONObject();
        // The user id and the type both go as strings; chatMessage stays null for the card and
        // session types.
        p.put("chatUserId", String.valueOf(chatUserId));
        p.put("chatType", chatType);
        p.put("chatMessage", chatMessage);
        p.put("projectName", "智能工厂升级项目");
        return p;
    }

    /** Sends what the page asks and returns the message that the IM server got next. */
    static ImServer.Message openChat(JSONObject params) throws Exception {
        long me = Host.im.imUserIdFor(3);
        // Counting first makes get(before) the first message after the event, even when earlier
        // tests left messages from the same IM id. Host.startServers starts the servers only once
        // per JVM.
        int before = Host.im.messagesFrom(me).size();
        assertTrue(H5StandInActivity.dispatchEvent("openChat", params));
        Host.waitFor("a message", () -> Host.im.messagesFrom(me).size() > before);
        return Host.im.messagesFrom(me).get(before);
    }

    @Test
    public void aProjectCardIsSentAndTheChatOpens() throws Exception {
        NotificationTest.loggedInToIm("13800000003", 3);
        Activity page = projectPage();
        ImServer.Message card = openChat(chat(2, "1", null));
        assertEquals(Host.im.imUserIdFor(2), card.to);
        // The card text is a fixed prefix followed by a JSON payload under projectJSON, and that
        // payload carries projectName.
        assertTrue(card.text.startsWith("[卡片]\n\n\n\n{\"projectJSON\":"));
        assertTrue(card.text.contains("智能工厂升级项目"));
        // The page finishes first; follow then shows the ChatActivity that it started.
        Host.waitFor("the chat", page::isFinishing);
        assertTrue(Host.follow() instanceof ChatActivity);
    }

    @Test
    public void chatType3SendsTheTextAndOtherTypesOpenASession() throws Exception {
        NotificationTest.loggedInToIm("13800000003", 3);
        projectPage();
        assertEquals("请问项目还在融资吗", openChat(chat(2, "3", "请问项目还在融资吗")).text);
        // follow sits inside the wait because it launches only activities already started, and the
        // chat may start later.
        Host.waitFor("the chat", () -> Host.follow() instanceof ChatActivity);

        // A fresh project page carries the second event.
        projectPage();
        ImServer.Message first = openChat(chat(4, "2", null));
        assertEquals("创建会话", first.text);
        assertEquals(Host.im.imUserIdFor(4), first.to);
    }
}
