/*
 * Immutable event carrying the session id and message id of an arrived IM message. Both are set
 * once in the constructor, unchecked, so either may be null if passed as null.
 */
package com.syvotia.mmtp.im.model;

/**
 * RxBus event: an IM message arrived.
 */
public class ChatMessageReceived {
    private final String sessionId;
    private final String messageId;

    public ChatMessageReceived(String sessionId, String messageId) {
        this.sessionId = sessionId;
        this.messageId = messageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }
}
