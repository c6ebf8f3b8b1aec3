/*
 * EditText that turns off long-click and makes the text-selection action mode fail to start, so no
 * copy, cut or paste menu appears for a selection. The callback's onCreateActionMode returns
 * false, which cancels the mode before any menu is shown.
 */
package com.syvotia.mmtp.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText without the copy / paste menu: long press selects nothing and no action mode opens.
 */
public class NullMenuEditText extends AppCompatEditText {

    public NullMenuEditText(Context context) {
        this(context, null);
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With long-click off, a long press does not begin text selection.
        setLongClickable(false);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here cancels the action mode before its menu is created.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }
}
