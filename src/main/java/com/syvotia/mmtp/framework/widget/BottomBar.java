/*
 * Horizontal bar that owns an ordered list of tabs, wires each tab's click to its index, and keeps
 * the selected index in mCurrentPosition. setCurrentItem is the single point where selection
 * changes: it updates every tab's selected state and then notifies the listener. A listener set
 * after a selection is not told about the earlier one.
 */
package com.syvotia.mmtp.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal-width tabs; one is selected at a time and the listener hears every change.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    /**
     * -1 means nothing is selected yet. The first setCurrentItem then skips onTabUnselected and
     * passes prePosition -1.
     */
    private int mCurrentPosition = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(BottomBarTab tab) {
        // The index is captured at add time. Tabs are only ever appended, so it stays correct.
        final int position = mTabs.size();
        tab.setOnClickListener(v -> setCurrentItem(position));
        // Width 0 with weight 1 gives every tab an equal share of the bar.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        return this;
    }

    public BottomBarTab getItem(int position) {
        return mTabs.get(position);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int position) {
        // Tapping the current tab again only fires onTabReselected; the selected states and the
        // other callbacks are skipped.
        if (position == mCurrentPosition) {
            if (mListener != null) {
                mListener.onTabReselected(position);
            }
            return;
        }
        int prePosition = mCurrentPosition;
        mCurrentPosition = position;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == position);
        }
        if (mListener != null) {
            if (prePosition >= 0) {
                mListener.onTabUnselected(prePosition);
            }
            // The position must be a valid tab index. The id is the tab view's id. For example,
            // with tab 2 selected and tab 0 tapped, the listener hears onTabUnselected(2) and then
            // onTabSelected(0, 2, id).
            mListener.onTabSelected(position, prePosition, mTabs.get(position).getId());
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition, int id);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
