/*
 * Binds a comment object to three text views of a moment detail item: user name, creation time and
 * content. The other located views, a portrait image, a like button, a look-more text, an expand
 * container, a sub-comment RecyclerView and a shrink text, are only handed to
 * MomentDetailItemBinding. setComment stores the comment, raises bit 0 of mDirtyFlags, notifies
 * listeners and requests a rebind, and invalidateAll raises bit 1. executeBindings snapshots and
 * clears the flags under the lock, reads the three getters when a comment is present, and writes
 * all three views.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class MomentDetailItemBindingImpl extends MomentDetailItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and slots 1 to 3 hold the tagged text views for name, time and
        // content, which are found by tag. The listed ids fill slots 4 to 9, so mapBindings is
        // given size 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_portrait, 4);
        sViewsWithIds.put(R.id.mb_like, 5);
        sViewsWithIds.put(R.id.tv_look_more, 6);
        sViewsWithIds.put(R.id.ll_expand, 7);
        sViewsWithIds.put(R.id.rv_sub_comments, 8);
        sViewsWithIds.put(R.id.tv_shrink, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MomentDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MomentDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each view is read from a fixed slot and passed by position. For example, slot 8 is
        // rv_sub_comments and slot 5 is mb_like.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags of the three text views that were located by tag, matching the root's
        // tag cleared just above.
        this.tvCommentContent.setTag(null);
        this.tvName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // This call comes after all fields are set, so the first pass writes the still-null
        // comment, which leaves all three texts null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with only bit 1, the full-rebind flag. A pending bit 0 is
                // dropped, but the 0x3 mask in executeBindings still rebinds the comment.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the same id that setComment passes to notifyPropertyChanged. Other ids return
        // false. A value with id 5 that is not a Comment fails the cast.
        if (5 == variableId) {
            setComment((com.syvotia.mmtp.view.find.model.response.Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setComment(@Nullable com.syvotia.mmtp.view.find.model.response.Comment Comment) {
        this.mComment = Comment;
        // The field is assigned before bit 0 is raised, so a pass that observes the bit reads the
        // new comment.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvotia.mmtp.view.find.model.response.Comment comment = mComment;
        // These locals start as null, so a null comment clears all three views instead of leaving
        // old text behind.
        java.lang.String commentUserName = null;
        java.lang.String commentCreateTime = null;
        java.lang.String commentContent = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // Each getter is called only for a non-null comment. Any getter that returns null
                // still sets its view's text to null.
                if (comment != null) {
                    // read comment.getUserName()
                    commentUserName = comment.getUserName();
                    // read comment.getCreateTime()
                    commentCreateTime = comment.getCreateTime();
                    // read comment.getContent()
                    commentContent = comment.getContent();
                }
        }
        // Both blocks use the same mask, so whenever values are read they are written. For
        // example, flags of 0x1 after setComment give 0x1 & 0x3, which is non-zero, so name, time
        // and content are all set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, commentUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, commentCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentContent, commentContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): comment
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
