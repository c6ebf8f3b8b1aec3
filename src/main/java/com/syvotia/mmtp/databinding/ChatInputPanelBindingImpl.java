/*
 * Connects the chat input layout's views to the fields of ChatInputPanelBinding without binding
 * any data. The constructor asks mapBindings for seventeen slots (the root plus sixteen views
 * found by resource id), casts each to its field type, and then invalidates. Every later rebind
 * only clears the dirty flag, so this class never writes to a view.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.im.emoji.EmotionLayout;
import com.syvotia.mmtp.im.widget.KeyboardHeightLayout;
import com.syvotia.mmtp.im.widget.ViewPagerFixed;

public class ChatInputPanelBindingImpl extends ChatInputPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to a slot index, and that index must agree with the cast applied to it in
        // the constructor. For example, editText is slot 4, cast to EditText and handed over as
        // the editText argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inputContainerLinearLayout, 1);
        sViewsWithIds.put(R.id.audioImageView, 2);
        sViewsWithIds.put(R.id.pttImageView, 3);
        sViewsWithIds.put(R.id.editText, 4);
        sViewsWithIds.put(R.id.refRelativeLayout, 5);
        sViewsWithIds.put(R.id.refEditText, 6);
        sViewsWithIds.put(R.id.clearRefImageButton, 7);
        sViewsWithIds.put(R.id.audioButton, 8);
        sViewsWithIds.put(R.id.emotionImageView, 9);
        sViewsWithIds.put(R.id.extImageView, 10);
        sViewsWithIds.put(R.id.sendButton, 11);
        sViewsWithIds.put(R.id.disableInputTipTextView, 12);
        sViewsWithIds.put(R.id.emotionContainerFrameLayout, 13);
        sViewsWithIds.put(R.id.emotionLayout, 14);
        sViewsWithIds.put(R.id.extContainerContainerLayout, 15);
        sViewsWithIds.put(R.id.conversationExtViewPager, 16);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * No setter exists, so only invalidateAll sets a bit. The value stays nonzero, and
     * hasPendingBindings stays true, until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public ChatInputPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ChatInputPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[8]
                , (ImageView) bindings[2]
                , (ImageButton) bindings[7]
                , (ViewPagerFixed) bindings[16]
                , (TextView) bindings[12]
                , (EditText) bindings[4]
                , (KeyboardHeightLayout) bindings[13]
                , (ImageView) bindings[9]
                , (EmotionLayout) bindings[14]
                , (KeyboardHeightLayout) bindings[15]
                , (ImageView) bindings[10]
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[3]
                , (EditText) bindings[6]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[11]);
        // The root sits in slot 0 and is kept only here. Its tag is cleared before setRootTag
        // stores this binding on root.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }


    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every id and stores nothing, since this binding has no variables to take.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;

        }
    }

    /**
     * Clearing the flag under the lock is all a rebind does, and it ends the pending state that
     * hasPendingBindings reports.
     */
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
