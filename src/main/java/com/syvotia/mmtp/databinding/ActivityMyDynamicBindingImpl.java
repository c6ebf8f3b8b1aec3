/*
 * Binds the my-dynamic layout. It maps the inflated tree into view fields and keeps the included
 * title bar's fixed title and context current. setContext sets a bit in mDirtyFlags under a lock
 * and requests a rebind. executeBindings then takes and clears the bits, pushes the title on a
 * full refresh and the context on either a context change or a full refresh, and finally runs the
 * title bar's own pass. invalidateAll, which the constructor calls, sets only the full-refresh
 * bit, and that bit alone is enough to push both values.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityMyDynamicBindingImpl extends ActivityMyDynamicBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 is the title-bar row, 2 is the title bar included inside
        // slot 1, and 3 to 7 are the views with ids.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"title_bar"},
            new int[] {2},
            new int[] {R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.rl_server_search, 4);
        sViewsWithIds.put(R.id.iv_search, 5);
        sViewsWithIds.put(R.id.et_keyword, 6);
        sViewsWithIds.put(R.id.rv_moment, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivityMyDynamicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityMyDynamicBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: keyword is slot 6, search
        // icon is slot 5, and the title-bar row is slot 1.
        super(bindingComponent, root, 1
            , (EditText) bindings[6]
            , (ImageView) bindings[5]
            , (LinearLayoutCompat) bindings[1]
            , (SmartRefreshLayout) bindings[3]
            , (RelativeLayout) bindings[4]
            , (RecyclerView) bindings[7]
            , (TitleBarBinding) bindings[2]
            );
        // llTitleBar fills slot 1 without an entry in sViewsWithIds.
        this.llTitleBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with the full-refresh bit only, so the next pass sets both
                // the title and the context.
                mDirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the only variable accepted; any other id returns false and changes nothing.
        if (7 == variableId) {
            setContext((AppCompatActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContext(@Nullable AppCompatActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x2 marks the context as dirty, under the same lock that executeBindings uses to
            // read and clear the flags.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included title bar observes the same lifecycle owner.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                // Only fieldId 0 from the title bar sets bit 0x1 and returns true; other ids
                // return false.
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Working on a cleared copy means bits set during this pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.appcompat.app.AppCompatActivity context = mContext;
        // For example, after setContext alone dirtyFlags is 0x2, so the context is pushed while
        // the title is left as it is.
        boolean dataBindingTrickyNullContext = (dirtyFlags & 0x6L) != 0;

        // Only a full refresh rewrites the fixed title.
        if ((dirtyFlags & 0x4L) != 0) {

            this.titleBar.setTitle("我的动态");
        }
        if (dataBindingTrickyNullContext) {

            this.titleBar.setContext(context);
        }
        // The title bar's own pass runs last, after its title and context were updated above.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): context
        flag 2 (0x4L): null
    flag mapping end*/
}
