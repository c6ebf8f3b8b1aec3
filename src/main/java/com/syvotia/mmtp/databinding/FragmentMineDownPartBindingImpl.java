/*
 * Formats an Integer count into one prompt text view and holds the other views of the layout as
 * plain references. Setting the count through setAnnexCount or setVariable stores it, sets a dirty
 * bit and requests a rebind. executeBindings later copies and clears the dirty bits under the
 * object's lock and writes the text. The constructor maps the inflated views into a 15-slot array,
 * hands them to the superclass and calls invalidateAll, so the first bind writes the text even if
 * no count was ever set.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syvotia.mmtp.R;

public class FragmentMineDownPartBindingImpl extends FragmentMineDownPartBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llc_title, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.company_page, 4);
        sViewsWithIds.put(R.id.iv_arrow, 5);
        sViewsWithIds.put(R.id.tv_message_prompt, 6);
        sViewsWithIds.put(R.id.business_chance, 7);
        sViewsWithIds.put(R.id.my_moment, 8);
        sViewsWithIds.put(R.id.gov_manage, 9);
        sViewsWithIds.put(R.id.iv_gov_arrow, 10);
        sViewsWithIds.put(R.id.tv_gov_message_prompt, 11);
        sViewsWithIds.put(R.id.manage_annex, 12);
        sViewsWithIds.put(R.id.iv_annex_arrow, 13);
        sViewsWithIds.put(R.id.contact_customer, 14);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentMineDownPartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, the highest index used (14) plus one; the private constructor
        // consumes the resulting array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentMineDownPartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not slot order, so each cast
        // index must agree with the id table; the 0 is the number of observable fields tracked,
        // and none are.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[10]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[8]
                , (TextView) bindings[1]
                , (TextView) bindings[11]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the mapping tags of the root and the prompt view once mapBindings has used them.
        this.mboundView0.setTag(null);
        this.tvAnnexPrompt.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes the prompt text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x2 is the full-refresh bit, and the 0x3 mask in
            // executeBindings includes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, from a new count or from invalidateAll, means the text has not been
            // written yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 is the same id setAnnexCount passes to notifyPropertyChanged; any other id returns
        // false, and a non-Integer value for id 3 fails the cast with ClassCastException.
        if (3 == variableId) {
            setAnnexCount((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAnnexCount(@Nullable Integer AnnexCount) {
        // The field is written before the flag, so the rebind that follows reads the new value;
        // null is accepted.
        this.mAnnexCount = AnnexCount;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // Only schedules the rebind; the text changes when executeBindings runs, not inside this
        // call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running at the same time either lands
        // in this bind or sets a fresh bit for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer annexCount = mAnnexCount;
        String javaLangObjectsAnnexCount = null;

        // Either bit 0 (new count) or bit 1 (full refresh) rebuilds the text: for a count of 3 the
        // result is the fixed prefix, then 3, then the fixed suffix, and a null count is appended
        // by StringBuilder as the word null.
        if ((dirtyFlags & 0x3L) != 0) {


            javaLangObjectsAnnexCount = new StringBuilder().append("\u5df2\u4e0a\u4f20").append(annexCount).toString();

            javaLangObjectsAnnexCount = new StringBuilder().append(javaLangObjectsAnnexCount).append("\u4efd").toString();
        }
        // Same mask as above, so the text is written only when it was rebuilt; otherwise the view
        // keeps its previous text.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvAnnexPrompt, javaLangObjectsAnnexCount);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): annexCount
        flag 1 (0x2L): null
    flag mapping end*/
}
