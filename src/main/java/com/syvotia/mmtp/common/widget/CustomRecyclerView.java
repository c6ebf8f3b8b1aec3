/*
 * Decides for each gesture whether the parent may intercept touches. On the press, it blocks the
 * parent. On each move, it measures the drag from the press point and keeps blocking only while
 * the drag is mostly sideways and the list can still scroll that way.
 */
package com.syvotia.mmtp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list inside a pager: keeps sideways drags for itself while it can still scroll that
 * way, and lets the parent take vertical drags.
 */
public class CustomRecyclerView extends RecyclerView {
    private float mDownX;
    private float mDownY;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Blocking at once stops the parent from taking the gesture before the first move
                // is judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                boolean horizontal = Math.abs(dx) > Math.abs(dy);
                // A leftward drag (dx negative) checks direction 1, scrolling further right. For
                // example, dx -30 and dy 10 on a list at its right end releases the parent.
                getParent().requestDisallowInterceptTouchEvent(horizontal && canScrollHorizontally(dx < 0 ? 1 : -1));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
