/*
 * Draws a row of round dots, one per adapter item of the attached ViewPager2, and gives the
 * current page's dot the selected colour. setViewPager builds the dots and listens for page
 * selection. The caller must register the observer from getAdapterDataObserver on the adapter, so
 * that inserts, removals and full changes rebuild the dots. Every rebuild, including one caused by
 * a new tint, recreates all dots and reselects the pager's current item.
 */
package com.syvotia.mmtp.common.widget.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * One dot per page of a ViewPager2; the current page's dot has the selected colour.
 */
public class CircleIndicator extends LinearLayout {
    private ViewPager2 mViewPager;
    private int mSelectedColor = 0xFF0AB8C3;
    private int mUnselectedColor = 0xFFDAE5E2;
    /**
     * Moves and in-place range changes are not overridden; they keep the item count, so the dots
     * stay as they are.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            createIndicators();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            createIndicators();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            createIndicators();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager2 viewPager) {
        mViewPager = viewPager;
        createIndicators();
        // Each call registers a further callback on the pager; this class never unregisters
        // callbacks.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void tintIndicator(int selectedColor, int unselectedColor) {
        mSelectedColor = selectedColor;
        mUnselectedColor = unselectedColor;
        createIndicators();
    }

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return mObserver;
    }

    private void createIndicators() {
        removeAllViews();
        // Without a pager or adapter, the indicator is left empty after the views are removed.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        // 8 dp in pixels: at density 2, each dot is 16 px wide with 8 px margins on both sides.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mViewPager.getAdapter().getItemCount(); i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, lp);
        }
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? mSelectedColor : mUnselectedColor);
            getChildAt(i).setSelected(i == position);
        }
    }
}
