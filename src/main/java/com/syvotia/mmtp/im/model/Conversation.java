package com.syvotia.mmtp.im.model;

/**
 * The chat an input panel sends to: its kind and its target.
 */
public class Conversation {
    public enum ConversationType {
        /**
         * The only kind, so every Conversation here has type Single.
         */
        Single
    }

    private final ConversationType type;
    private final String target;

    public Conversation(ConversationType type, String target) {
        this.type = type;
        this.target = target;
    }

    public ConversationType getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
