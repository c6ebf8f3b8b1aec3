package com.syvotia.mmtp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Multi-line field inside a scrolling page: while its own text can scroll, the page does not take
 * the drag.
 */
public class NestEditText extends AppCompatEditText {

    public NestEditText(Context context) {
        super(context);
    }

    public NestEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both directions are checked, so text that fits in the field leaves the drag to the page.
        boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(canScroll);
        } else {
            // UP and CANCEL release the parent so the next gesture starts without a claim.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }
}
