/*
 * Grid of 56 emoji plus a delete cell, built once in the constructor. Taps act on the EditText
 * most recently passed to attachEditText and do nothing before one is attached. An emoji tap
 * replaces the current selection with that emoji, and the delete cell sends a DEL key-down to the
 * field.
 */
package com.syvotia.mmtp.im.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji grid of the chat input: a tap inserts the emoji at the cursor of the attached EditText,
 * the last cell deletes the character before the cursor.
 */
public class EmotionLayout extends LinearLayout {
    private static final String DELETE = "\u232B";
    private EditText mEditText;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final List<String> items = new ArrayList<>();
        // Code points U+1F600 to U+1F637 inclusive, 56 in all. Each lies above U+FFFF, so toChars
        // returns a two-char surrogate pair.
        for (int cp = 0x1F600; cp <= 0x1F637; cp++) {
            items.add(new String(Character.toChars(cp)));
        }
        // The delete cell comes last, at index 56, and is recognised by its text rather than its
        // position.
        items.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        // With 8 columns, the 57 cells fill 7 full rows plus one cell in an eighth row.
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (mEditText == null) {
                return;
            }
            if (DELETE.equals(items.get(position))) {
                // A key-down alone is enough for the EditText to delete the character before the
                // cursor, or the selection.
                mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                // Selection values are -1 when the field has none, so clamping to 0 inserts at the
                // start. min/max also order a backward selection: start 5 and end 2 replace the
                // range 2 to 5.
                int start = Math.max(mEditText.getSelectionStart(), 0);
                int end = Math.max(mEditText.getSelectionEnd(), 0);
                mEditText.getText().replace(Math.min(start, end), Math.max(start, end), items.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void attachEditText(EditText editText) {
        mEditText = editText;
    }
}
