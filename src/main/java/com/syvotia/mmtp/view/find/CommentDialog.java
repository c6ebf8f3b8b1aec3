/*
 * Builds the bottom menu in code: a vertical white layout with three centred text rows, in a
 * transparent full-width window pinned to the bottom. Report and delete first dismiss the dialog,
 * then call the listener if one is set, while cancel only dismisses. The rows are created in
 * onCreate, which runs on the first show.
 */
package com.syvotia.mmtp.view.find;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.mmtp.R;

/**
 * Bottom menu on a long-pressed comment: report, delete, cancel. Both actions show again on every
 * show(); the caller then hides the one that does not apply.
 */
public class CommentDialog extends Dialog {
    private OperatorListener mListener;
    private TextView mAccuse;
    private TextView mDelete;

    public CommentDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mAccuse = item(root, "举报");
        mDelete = item(root, "删除");
        TextView cancel = item(root, "取消");
        mAccuse.setOnClickListener(v -> {
            // Dismissed before the listener runs, so the menu is gone whatever the listener does
            // next.
            dismiss();
            if (mListener != null) {
                mListener.accuse();
            }
        });
        mDelete.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.delete();
            }
        });
        cancel.setOnClickListener(v -> dismiss());
        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private TextView item(LinearLayout root, String text) {
        TextView tv = new TextView(getContext());
        // 14 dp turned into whole pixels by truncation; at density 3 this gives 42 px of top and
        // bottom padding.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        // The single-argument setTextSize takes scaled pixels, so the text follows the user's font
        // scale.
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setText(text);
        root.addView(tv);
        return tv;
    }

    @Override
    public void show() {
        super.show();
        // Both rows are made visible after super.show, so hiding from an earlier use does not
        // carry over.
        mAccuse.setVisibility(View.VISIBLE);
        mDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Call only after show(): before the first show the rows do not exist yet, and show() makes
     * both visible again.
     */
    public void hideAccuse() {
        mAccuse.setVisibility(View.GONE);
    }

    public void hideDelete() {
        mDelete.setVisibility(View.GONE);
    }

    public void setOperatorListener(OperatorListener listener) {
        mListener = listener;
    }

    public interface OperatorListener {
        void accuse();

        void delete();
    }
}
