/*
 * Concrete main-screen binding. mapBindings fills a five-slot array, with the root FrameLayout at
 * slot 0 and four ID-mapped views at slots 1–4. The constructor forwards these to the superclass
 * in that constructor's parameter order. With no variables and no observed fields, the dirty flag
 * only schedules one initial pass, which clears it.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.view, 2);
        sViewsWithIds.put(R.id.bottom_bar, 3);
        sViewsWithIds.put(R.id.ly_publish_id, 4);
    }

    // 每个bit位记录一个待重新绑定的属性
    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 plus the four table indexes 1–4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: the first is slot 3 (bottom_bar), and
        // slot 0, the root, goes second as bottomNav.
        super(bindingComponent, root, 0
                , (com.syvotia.mmtp.framework.widget.BottomBar) bindings[3]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[4]
                , (android.view.View) bindings[2]
        );
        this.bottomNav.setTag(null);
        setRootTag(root);

        invalidateAll();// 初始式强制重新绘制一次UI

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit used, and assigning it replaces whatever was set before.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and zeroed under the lock, and no view is updated afterwards.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
