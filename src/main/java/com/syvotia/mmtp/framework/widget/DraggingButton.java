/*
 * Image button that follows the finger within its parent's bounds. ACTION_DOWN records raw screen
 * coordinates. Each MOVE beyond the touch slop shifts the view by the delta and resets the
 * reference point. UP counts as a click only if no drag happened. Raw coordinates are used because
 * they do not change as the view itself moves.
 */
package com.syvotia.mmtp.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Floating button that can be dragged inside its parent; a touch that does not move is a click.
 */
public class DraggingButton extends AppCompatImageView {
    /**
     * System touch slop in pixels. Movement shorter than this still counts as a tap.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public DraggingButton(Context context) {
        this(context, null);
    }

    public DraggingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                // Returning true on DOWN is required for this view to receive the MOVE and UP
                // events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // The slop is checked only until dragging starts; after that every move is
                // applied.
                if (!mDragging && Math.hypot(dx, dy) < mTouchSlop) {
                    return true;
                }
                mDragging = true;
                View parent = (View) getParent();
                // Clamps the position to between 0 and the parent width minus the button width.
                // For example, parent 1000, button 100, x 950 and dx 30 give 900. The parent must
                // be a View for the cast.
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + dx)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + dy)));
                // Resetting the reference point makes the next delta incremental instead of
                // measured from the first touch.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // performClick runs any OnClickListener set on the view. Other actions, such
                    // as CANCEL, fall through to the default handling.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
