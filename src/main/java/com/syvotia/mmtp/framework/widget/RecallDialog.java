package com.syvotia.mmtp.framework.widget;

import android.content.Context;

/**
 * Tells the user a chat message can no longer be recalled.
 */
public class RecallDialog extends PromptDialog {

    public RecallDialog(Context context, int themeResId, String content) {
        // Adds nothing to PromptDialog; the caller supplies the text and buttons.
        super(context, themeResId, content);
    }
}
