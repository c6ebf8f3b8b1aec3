/*
 * Lets a panel take the height its caller passes in, typically the stored keyboard height.
 */
package com.syvotia.mmtp.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Input panel container whose height follows the soft keyboard's.
 */
public class KeyboardHeightLayout extends FrameLayout {

    public KeyboardHeightLayout(Context context) {
        super(context);
    }

    public KeyboardHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Does nothing before the view has layout params, and skips an unchanged height so no
        // extra layout is requested.
        if (lp != null && lp.height != height) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
