package com.syvotia.mmtp.im.chat;

/**
 * An entry of the chat "+" menu: icon, title and what a tap does.
 */
public abstract class ConversationExt {
    private final int mIconResId;
    private final String mTitle;

    public ConversationExt(int iconResId, String title) {
        mIconResId = iconResId;
        mTitle = title;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Called on tap, after ChatInputPanel has hidden the "+" menu.
     */
    public abstract void onClick();
}
