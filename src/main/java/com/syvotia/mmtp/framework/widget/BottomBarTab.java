/*
 * Tab view built entirely in code. A centered column with a 22dp icon and an 11sp title fills the
 * frame, and a red rounded badge is layered on top near the top center. The overridden setSelected
 * drives both the title colour and the icon choice. The constructor calls it once so the tab
 * starts with the unselected look, and setUnreadCount alone controls whether the badge shows.
 */
package com.syvotia.mmtp.framework.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab of BottomBar: icon (the selected icon while selected), title and an unread badge.
 */
public class BottomBarTab extends FrameLayout {
    /**
     * ARGB colours for the title text; the alpha byte FF makes them fully opaque.
     */
    private static final int COLOR_SELECTED = 0xFF0AB8C3;
    private static final int COLOR_NORMAL = 0xFF999999;
    /**
     * An icon resource of 0 means no icon: the image view is hidden and never set.
     */
    private final int mIcon;
    private final int mSelectedIcon;
    private final ImageView mIconView;
    private final TextView mTitleView;
    private final TextView mBadgeView;

    public BottomBarTab(Context context, int icon, int selectedIcon, CharSequence title) {
        super(context);
        mIcon = icon;
        mSelectedIcon = selectedIcon;
        // Converts dp sizes to pixels. For example, at density 2 the icon is 44 px square and the
        // badge is 32 px tall.
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        mIconView = new ImageView(context);
        mIconView.setVisibility(icon == 0 ? GONE : VISIBLE);
        column.addView(mIconView, new LinearLayout.LayoutParams((int) (22 * dp), (int) (22 * dp)));
        mTitleView = new TextView(context);
        mTitleView.setText(title);
        mTitleView.setTextSize(11);
        mTitleView.setGravity(Gravity.CENTER);
        column.addView(mTitleView);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBadgeView = new TextView(context);
        mBadgeView.setTextSize(9);
        mBadgeView.setTextColor(0xFFFFFFFF);
        mBadgeView.setGravity(Gravity.CENTER);
        mBadgeView.setMinWidth((int) (16 * dp));
        GradientDrawable badge = new GradientDrawable();
        badge.setCornerRadius(8 * dp);
        badge.setColor(0xFFFF3B30);
        mBadgeView.setBackground(badge);
        mBadgeView.setVisibility(GONE);
        // The badge is anchored at the top center and then pushed 20dp right by the left margin,
        // so it sits to the right of the icon rather than over it.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = (int) (20 * dp);
        lp.topMargin = (int) (2 * dp);
        addView(mBadgeView, lp);
        // Runs after every child view exists, because the override writes to mTitleView and
        // mIconView.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTitleView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // Falls back to the normal icon when no selected icon was given. If both are 0, the image
        // is left untouched.
        int icon = selected && mSelectedIcon != 0 ? mSelectedIcon : mIcon;
        if (icon != 0) {
            mIconView.setImageResource(icon);
        }
    }

    /**
     * Shows the count on the badge (99+ above 99); 0 or less hides it.
     */
    public void setUnreadCount(int count) {
        // For example, 150 shows "99+" and 5 shows "5". The text is updated even when the count
        // hides the badge.
        mBadgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        mBadgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
