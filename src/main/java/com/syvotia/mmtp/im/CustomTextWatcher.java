package com.syvotia.mmtp.im;

import android.text.TextWatcher;

/**
 * TextWatcher with empty before / on change steps, for listeners that only need afterTextChanged.
 */
public abstract class CustomTextWatcher implements TextWatcher {
    /**
     * These are empty, so subclasses implement only afterTextChanged and may still override these
     * two.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
