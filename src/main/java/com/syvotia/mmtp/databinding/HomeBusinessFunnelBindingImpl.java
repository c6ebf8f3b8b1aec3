/*
 * Concrete binding for home_business_funnel that wires five included stage rows and gives each one
 * a fixed title. The static tables tell mapBindings which slots hold includes and which holds the
 * empty-state view. The private constructor then picks the five nested bindings out of those
 * slots. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass the
 * call on to the children. A change reported by a child sets that child's bit in mDirtyFlags. Only
 * the 0x20 full-refresh bit rewrites the titles.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class HomeBusinessFunnelBindingImpl extends HomeBusinessFunnelBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 to 5 are the five includes, and 6 is ll_empty_holder.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // Includes found inside slot 0. The tag names, slot indices and layout ids are parallel
        // arrays and must keep the same length and order.
        sIncludes.setIncludes(0, 
            new String[] {"business_funnel_item", "business_funnel_item", "business_funnel_item", "business_funnel_item", "business_funnel_item"},
            new int[] {1, 2, 3, 4, 5},
            new int[] {R.layout.business_funnel_item,
                R.layout.business_funnel_item,
                R.layout.business_funnel_item,
                R.layout.business_funnel_item,
                R.layout.business_funnel_item});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_empty_holder, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HomeBusinessFunnelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven matches the IncludedLayouts size above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HomeBusinessFunnelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of observed local fields. The slots give proEoi 1, proTalk 2, proDo 3,
        // proFall 4 and proFinish 5, the same order as local field ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) bindings[3]
            , (com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) bindings[1]
            , (com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) bindings[4]
            , (com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) bindings[5]
            , (com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after super has stored the five children, which invalidateAll dereferences.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with the title bit 0x20, then marks each child fully dirty, so
                // one rebind refreshes the titles and every row.
                mDirtyFlags = 0x20L;
        }
        proEoi.invalidateAll();
        proTalk.invalidateAll();
        proDo.invalidateAll();
        proFall.invalidateAll();
        proFinish.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own bits are checked first, then the children in slot order; the check
        // stops at the first child with work pending.
        if (proEoi.hasPendingBindings()) {
            return true;
        }
        if (proTalk.hasPendingBindings()) {
            return true;
        }
        if (proDo.hasPendingBindings()) {
            return true;
        }
        if (proFall.hasPendingBindings()) {
            return true;
        }
        if (proFinish.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner as this binding, so the rows observe with it too.
        super.setLifecycleOwner(lifecycleOwner);
        proEoi.setLifecycleOwner(lifecycleOwner);
        proTalk.setLifecycleOwner(lifecycleOwner);
        proDo.setLifecycleOwner(lifecycleOwner);
        proFall.setLifecycleOwner(lifecycleOwner);
        proFinish.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 4 map to proEoi, proTalk, proDo, proFall and proFinish; any other
        // id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeProEoi((com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) object, fieldId);
            case 1 :
                return onChangeProTalk((com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) object, fieldId);
            case 2 :
                return onChangeProDo((com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) object, fieldId);
            case 3 :
                return onChangeProFall((com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) object, fieldId);
            case 4 :
                return onChangeProFinish((com.syvotia.mmtp.databinding.BusinessFunnelItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProEoi(com.syvotia.mmtp.databinding.BusinessFunnelItemBinding ProEoi, int fieldId) {
        // Only fieldId 0 dirties this binding: it sets bit 0x1 and returns true so a rebind is
        // requested. Any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProTalk(com.syvotia.mmtp.databinding.BusinessFunnelItemBinding ProTalk, int fieldId) {
        // Same rule with bit 0x2; proDo, proFall and proFinish use 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProDo(com.syvotia.mmtp.databinding.BusinessFunnelItemBinding ProDo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProFall(com.syvotia.mmtp.databinding.BusinessFunnelItemBinding ProFall, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProFinish(com.syvotia.mmtp.databinding.BusinessFunnelItemBinding ProFinish, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set meanwhile lead to another pass.
            mDirtyFlags = 0;
        }
        // Only the full-refresh bit rewrites the titles. After a proTalk change the snapshot is
        // 0x2, and 0x2 & 0x20 = 0, so the titles stay while the children below are still rebound.
        if ((dirtyFlags & 0x20L) != 0) {

            this.proEoi.setTitle("意向项目");
            this.proTalk.setTitle("洽谈项目");
            this.proDo.setTitle("在办项目");
            this.proFall.setTitle("落地项目");
            this.proFinish.setTitle("完成项目");
        }
        // Runs on every pass, whatever the snapshot held, in slot order.
        executeBindingsOn(proEoi);
        executeBindingsOn(proTalk);
        executeBindingsOn(proDo);
        executeBindingsOn(proFall);
        executeBindingsOn(proFinish);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): proEoi
        flag 1 (0x2L): proTalk
        flag 2 (0x4L): proDo
        flag 3 (0x8L): proFall
        flag 4 (0x10L): proFinish
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
