/*
 * Dialog whose layout is built in code in onCreate: a bold title, a message, and a row with the
 * negative button on the left and the positive one on the right at equal width, all on a white
 * rounded card 80% of the screen wide. The setters store text in fields and call updateViews,
 * which does nothing until onCreate has created the views. onCreate calls updateViews once at its
 * end, so text set before show() appears on creation. A null or empty string hides its view.
 */
package com.syvotia.mmtp.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title, message and up to two buttons (a button shows only once its text is set). A tap on
 * either button tells the listener (confirm true for the positive one) and closes the dialog.
 */
public class CommonDialog extends Dialog {
    private final OnCloseListener mListener;
    private String mTitle;
    private String mContent;
    private String mPositiveName;
    private String mNegativeName;
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mPositiveView;
    private TextView mNegativeView;

    /**
     * The message comes from this constructor. Title and button texts start null, so those views
     * stay hidden until set. themeResId goes straight to Dialog.
     */
    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContent = content;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which it does here, so no window title bar is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // A transparent window background lets the card's rounded corners show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float dp = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * dp);
        root.setBackground(bg);
        mTitleView = text(17, 0xFF333333);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setPadding(pad, pad, pad, 0);
        root.addView(mTitleView);
        mContentView = text(15, 0xFF666666);
        mContentView.setPadding(pad, pad, pad, pad);
        root.addView(mContentView);
        LinearLayout buttons = new LinearLayout(getContext());
        mNegativeView = text(16, 0xFF999999);
        mPositiveView = text(16, 0xFF1182FB);
        // The negative button is added first, so it sits to the left of the positive one.
        for (TextView b : new TextView[]{mNegativeView, mPositiveView}) {
            b.setPadding(0, pad, 0, pad);
            buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        // Set after setContentView. For example, a 1080 px wide screen gives an 864 px dialog, and
        // the height wraps the content.
        window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
                WindowManager.LayoutParams.WRAP_CONTENT);

        mPositiveView.setOnClickListener(v -> close(true));
        mNegativeView.setOnClickListener(v -> close(false));
        updateViews();
    }

    /**
     * Builds a centered TextView; the size is in sp.
     */
    private TextView text(int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * The listener is told first, and the dialog is then dismissed whatever the listener does.
     */
    private void close(boolean confirm) {
        if (mListener != null) {
            mListener.onClick(this, confirm);
        }
        dismiss();
    }

    private void updateViews() {
        // A null view means onCreate has not run yet. The fields keep their values until it does.
        if (mContentView == null) {
            return;
        }
        show(mTitleView, mTitle);
        show(mContentView, mContent);
        show(mPositiveView, mPositiveName);
        show(mNegativeView, mNegativeName);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * For a String argument this overload is chosen over Dialog.setTitle(CharSequence), so it
     * fills the in-layout title and returns this for chaining.
     */
    public CommonDialog setTitle(String title) {
        mTitle = title;
        updateViews();
        return this;
    }

    public CommonDialog setPositiveButton(String name) {
        mPositiveName = name;
        updateViews();
        return this;
    }

    public CommonDialog setNegativeButton(String name) {
        mNegativeName = name;
        updateViews();
        return this;
    }

    /**
     * Replaces the message given to the constructor. Unlike the other setters, it does not return
     * the dialog.
     */
    public void setContent(String content) {
        mContent = content;
        updateViews();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
