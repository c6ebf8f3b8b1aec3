package com.syvotia.mmtp.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Chat root that switches between the soft keyboard and an input panel (emotions, extensions)
 * of the keyboard's height, so only one of them is open at a time.
 */
public class InputAwareLayout extends KeyboardAwareLayout implements KeyboardAwareLayout.OnKeyboardShownListener {
    /**
     * The open panel, or null when none is shown; this layout keeps at most one panel visible at a
     * time.
     */
    private View mCurrentInput;

    public InputAwareLayout(Context context) {
        this(context, null);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout listens to itself, so the keyboard opening always closes whichever panel is
        // open.
        addOnKeyboardShownListener(this);
    }

    @Override
    public void onKeyboardShown() {
        hideAttachedInput();
    }

    /**
     * Closes the keyboard (if open) and shows the panel in its place.
     */
    public void show(EditText editText, View input) {
        // The previous panel is hidden before the new one appears. Showing the panel that is
        // already open leaves it untouched.
        if (mCurrentInput != null && mCurrentInput != input) {
            mCurrentInput.setVisibility(GONE);
        }
        if (isKeyboardOpen()) {
            hideSoftKeyboard(editText);
        }
        // The panel is sized before it becomes visible, so it takes the keyboard's last measured
        // height and the screen does not jump.
        if (input instanceof KeyboardHeightLayout) {
            ((KeyboardHeightLayout) input).updateHeight(getKeyboardHeight());
        }
        input.setVisibility(VISIBLE);
        mCurrentInput = input;
    }

    public void showSoftkey(EditText editText) {
        hideAttachedInput();
        // The EditText takes focus first, because showSoftInput is meant for the focused view.
        editText.requestFocus();
        imm().showSoftInput(editText, 0);
    }

    public void hideAttachedInput() {
        if (mCurrentInput != null) {
            mCurrentInput.setVisibility(GONE);
            mCurrentInput = null;
        }
    }

    public View getCurrentInput() {
        return mCurrentInput;
    }

    private void hideSoftKeyboard(EditText editText) {
        imm().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
