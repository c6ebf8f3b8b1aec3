/*
 * A vertical, centred cell shows a number above a smaller grey label. The label is read once from
 * the layout's android:text attribute. The number starts at "0" and changes only through the
 * cvCount data-binding adapter, which writes to the private count view directly.
 */
package com.syvotia.mmtp.view.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

/**
 * Counter cell of the mine page: a count above its label (the label is the view's android:text).
 */
public class CustomView extends LinearLayout {
    private final TextView mCount;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Only android:text is read from the XML attributes. If the attribute is absent, the label
        // is null and the name view shows no text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = a.getText(0);
        a.recycle();
        mCount = new TextView(context);
        mCount.setTextSize(18);
        mCount.setTextColor(0xFF333333);
        mCount.setText("0");
        addView(mCount);
        TextView name = new TextView(context);
        name.setTextSize(12);
        name.setTextColor(0xFF999999);
        name.setText(label);
        addView(name);
    }

    /**
     * Binding adapter for the count (cvCount).
     */
    @BindingAdapter("cvCount")
    public static void setCvCount(CustomView view, int count) {
        // The int is shown in decimal, so a bound value of 7 displays as "7".
        view.mCount.setText(String.valueOf(count));
    }
}
