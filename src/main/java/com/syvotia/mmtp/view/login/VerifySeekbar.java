/*
 * Seek bar that refuses a gesture whose press lands more than 20 pixels past x=130, consuming the
 * whole gesture so the thumb only moves when touched near the start.
 */
package com.syvotia.mmtp.view.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerifySeekbar extends AppCompatSeekBar {
    private boolean canDrag;
    /**
     * Fixed x position in pixels, set to 130 by every constructor.
     */
    private int index;

    public VerifySeekbar(Context context) {
        super(context);
        this.index = 130;
        this.canDrag = true;
    }

    public VerifySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.index = 130;
        this.canDrag = true;
    }

    public VerifySeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.index = 130;
        this.canDrag = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int curIndex = (int) event.getX();
        // Action 0 is ACTION_DOWN, so the check and the canDrag reset run once per gesture. E.g. a
        // press at x=160 gives 160-130=30 > 20 and is blocked; at x=140 it gives 10 and proceeds.
        if (event.getAction() == 0) {
            this.canDrag = true;
            if (curIndex - this.index > 20) {
                this.canDrag = false;
                return true;
            }
        }
        // Moves, the release and any other later events are swallowed for the rest of a blocked gesture.
        if (!this.canDrag) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
