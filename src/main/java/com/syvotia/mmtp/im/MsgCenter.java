/*
 * Names two message-type codes, 1 for a session-list refresh and 2 for a chat-message-list
 * refresh; the constructor hands the given code to dispatchMsg.
 */
package com.syvotia.mmtp.im;

public class MsgCenter {

    public static final int SESSION_LIST_REFRESH = 1;//会话列表刷新
    public static final int CHAT_MESSAGE_LIST_REFRESH = 2;//聊天信息列表刷新

    public MsgCenter(int msgType) {
        dispatchMsg(msgType);
    }

    private void dispatchMsg(int msgType) {
    }
}
