/*
 * Tracks the soft keyboard on every measure pass. onMeasure calls updateKeyboardState, which
 * compares the root view's height with the bottom of the visible window frame and stores the
 * covered height. It fires the shown or hidden listeners only when the open state flips, so
 * repeated measures while the keyboard stays open notify no one.
 */
package com.syvotia.mmtp.im.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that notices the soft keyboard opening and closing (from the visible window frame) and
 * remembers the keyboard height.
 */
public class KeyboardAwareLayout extends LinearLayout {
    /**
     * Listeners are called in the order they were added; nothing removes them.
     */
    private final List<OnKeyboardShownListener> mShownListeners = new ArrayList<>();
    private final List<OnKeyboardHiddenListener> mHiddenListeners = new ArrayList<>();
    private final Rect mRect = new Rect();
    private final int mMinKeyboardHeight;
    private int mKeyboardHeight;
    private boolean mKeyboardOpen;

    public KeyboardAwareLayout(Context context) {
        this(context, null);
    }

    public KeyboardAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        // Both values are in pixels. At density 3, a covered gap must exceed 300 px to count as a
        // keyboard, and getKeyboardHeight returns 780 px until a keyboard has been seen.
        mMinKeyboardHeight = (int) (100 * dp);
        mKeyboardHeight = (int) (260 * dp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The state is updated before the layout measures, so listeners that change views react
        // within this pass.
        updateKeyboardState();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateKeyboardState() {
        getWindowVisibleDisplayFrame(mRect);
        // Example: a root height of 2340 and a frame bottom of 1500 give 840 covered. That is
        // above the threshold, so the keyboard counts as open and 840 becomes the stored height.
        int covered = getRootView().getHeight() - mRect.bottom;
        if (covered > mMinKeyboardHeight) {
            mKeyboardHeight = covered;
            if (!mKeyboardOpen) {
                mKeyboardOpen = true;
                // Iterates over a copy, so a listener may add listeners during the call without
                // breaking the loop.
                for (OnKeyboardShownListener l : new ArrayList<>(mShownListeners)) {
                    l.onKeyboardShown();
                }
            }
        } else if (mKeyboardOpen) {
            mKeyboardOpen = false;
            for (OnKeyboardHiddenListener l : new ArrayList<>(mHiddenListeners)) {
                l.onKeyboardHidden();
            }
        }
    }

    public boolean isKeyboardOpen() {
        return mKeyboardOpen;
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    public void addOnKeyboardShownListener(OnKeyboardShownListener listener) {
        mShownListeners.add(listener);
    }

    public void addOnKeyboardHiddenListener(OnKeyboardHiddenListener listener) {
        mHiddenListeners.add(listener);
    }

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }
}
