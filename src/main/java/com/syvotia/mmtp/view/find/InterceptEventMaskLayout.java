package com.syvotia.mmtp.view.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Consumes every touch so no child and no parent ever handles it, which makes the covered area
 * inert.
 */
public class InterceptEventMaskLayout extends FrameLayout {

    public InterceptEventMaskLayout(Context context) {
        super(context);
    }

    public InterceptEventMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptEventMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptEventMaskLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true; // intercept every touch event so child views never receive it.
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; // return true not call super.onTouchEvent() will not trigger parent touch too.
    }
}
