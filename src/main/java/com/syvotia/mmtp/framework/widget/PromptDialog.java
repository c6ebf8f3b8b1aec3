/*
 * CommonDialog with no close listener, so tapping a button only dismisses it. The three setters
 * are overridden only to narrow the return type to PromptDialog, which keeps chained calls typed
 * as this class.
 */
package com.syvotia.mmtp.framework.widget;

import android.content.Context;

/**
 * A CommonDialog without a listener: its buttons only close it.
 */
public class PromptDialog extends CommonDialog {

    public PromptDialog(Context context, int themeResId, String content) {
        // A null listener makes CommonDialog's close skip the callback and just dismiss.
        super(context, themeResId, content, null);
    }

    @Override
    public PromptDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public PromptDialog setPositiveButton(String name) {
        super.setPositiveButton(name);
        return this;
    }

    @Override
    public PromptDialog setNegativeButton(String name) {
        super.setNegativeButton(name);
        return this;
    }
}
