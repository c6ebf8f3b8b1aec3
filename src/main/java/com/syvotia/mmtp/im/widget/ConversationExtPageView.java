/*
 * Builds one page of a grid menu from a list of ConversationExt entries. updateExtViews replaces
 * all children with one vertical item per entry and places each item by its position in the list;
 * onMeasure later gives each item an equal share of the width. Call setPageIndex before
 * updateExtViews, because each item's click index is computed and captured when it is built. The
 * listener is read at click time, so it may be set before or after.
 */
package com.syvotia.mmtp.im.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.mmtp.im.chat.ConversationExt;

import java.util.List;

/**
 * One page of the chat "+" menu: up to 8 entries in 4 columns of equal width, from the top left. Each
 * entry shows its icon on a rounded tile with its title under it. A tap reports the entry's index in
 * the whole menu.
 */
public class ConversationExtPageView extends GridLayout {
    /**
     * Entries per page. It is used only to turn a page index and a local position into a menu-wide
     * index; it does not cap the list, so more than 8 entries just add rows.
     */
    private static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;
    /**
     * Zero-based; stays 0 unless setPageIndex is called.
     */
    private int mPageIndex;
    private OnExtViewClickListener mListener;

    public ConversationExtPageView(Context context) {
        super(context);
        setColumnCount(COLUMNS);
        // 8dp of padding on every side, which onMeasure subtracts before splitting the width.
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public void setOnExtViewClickListener(OnExtViewClickListener listener) {
        mListener = listener;
    }

    public void updateExtViews(List<ConversationExt> exts) {
        // Clears the old items first, so calling this again with a new list does not stack
        // entries.
        removeAllViews();
        for (int i = 0; i < exts.size(); i++) {
            ConversationExt ext = exts.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(0, dp(12), 0, dp(12));
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(ext.getIconResId());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int iconPad = dp(12);
            icon.setPadding(iconPad, iconPad, iconPad, iconPad);
            // Each item gets its own GradientDrawable, so the tiles share no drawable state.
            GradientDrawable tile = new GradientDrawable();
            tile.setColor(0xFFF2F2F2);
            tile.setCornerRadius(dp(8));
            icon.setBackground(tile);
            // A 56dp square that includes the 12dp padding on each side, which leaves 32dp for the
            // image itself.
            item.addView(icon, new LinearLayout.LayoutParams(dp(56), dp(56)));
            TextView title = new TextView(getContext());
            title.setText(ext.getTitle());
            title.setTextSize(12);
            title.setTextColor(0xFF666666);
            title.setGravity(Gravity.CENTER);
            // Titles stay on one line; a longer title is cut at the item's width.
            title.setSingleLine(true);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLp.topMargin = dp(6);
            item.addView(title, titleLp);
            // Menu-wide index: on page 2, the fourth entry (i = 3) gives 2 * 8 + 3 = 19. The value
            // is frozen here, so a later setPageIndex does not change it.
            final int index = mPageIndex * PAGE_SIZE + i;
            item.setOnClickListener(v -> {
                // With no listener set, a tap does nothing.
                if (mListener != null) {
                    mListener.onClick(index);
                }
            });
            // The width is set to a quarter of the page in onMeasure, so a lone entry takes one
            // column's width and not the whole page.
            LayoutParams lp = new LayoutParams(spec(i / COLUMNS), spec(i % COLUMNS));
            // The row is i / 4 and the column is i % 4, so i = 5 lands in row 1, column 1. A width
            // of 0 is only a placeholder until the first measure pass.
            lp.width = 0;
            lp.height = LayoutParams.WRAP_CONTENT;
            addView(item, lp);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The cell width is the spec's size less both paddings, split four ways with the remainder
        // dropped. At density 3 with 1080 px: 1080 - 48 = 1032, giving cells of 258 px. When the
        // usable width is 0 or less, as an unspecified spec can give, the widths are left as they
        // are.
        int width = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            int cell = width / COLUMNS;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Layout params are replaced only when the cell width changes, so a steady width
                // does not request a new layout on every pass.
                if (lp.width != cell) {
                    lp.width = cell;
                    child.setLayoutParams(lp);
                }
            }
        }
        // Runs after the widths are fixed, so GridLayout measures the children with the new
        // values.
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel: dp(8) at density 2.75 is 22.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Receives the menu-wide index computed in updateExtViews, not the position on this page.
     */
    public interface OnExtViewClickListener {
        void onClick(int index);
    }
}
