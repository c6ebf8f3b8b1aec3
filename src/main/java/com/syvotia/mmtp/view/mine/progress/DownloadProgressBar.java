/*
 * Declares a custom View with four constructors. The one-, two- and three-argument ones end in
 * View's own four-argument constructor, so only this class's four-argument constructor calls init.
 */
package com.syvotia.mmtp.view.mine.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DownloadProgressBar extends View {
    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {


    }

}
