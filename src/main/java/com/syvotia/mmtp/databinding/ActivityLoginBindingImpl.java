/*
 * Binds the login screen layout to typed view references. A static table maps ten view IDs to
 * slots 1–10 of the array that mapBindings fills from the root view, and slot 0 holds the
 * RelativeLayout root. The constructor hands those slots to the superclass in that constructor's
 * parameter order. No bindable variables are declared, so the dirty flag only drives the initial
 * pass, which clears it and sets nothing on the views.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

/**
 * DataBinder impl of {@link ActivityLoginBinding}
 */

public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is an index into the bindings array, so the size passed to mapBindings must
        // stay one more than the highest index here (10 + 1 = 11).
        sViewsWithIds.put(R.id.iv_login_logo, 1);
        sViewsWithIds.put(R.id.tv_login_phone_num, 2);
        sViewsWithIds.put(R.id.tv_login_operator, 3);
        sViewsWithIds.put(R.id.btn_login, 4);
        sViewsWithIds.put(R.id.tv_go_sms_login, 5);
        sViewsWithIds.put(R.id.tv_login_agreement, 6);
        sViewsWithIds.put(R.id.tv_third_show, 7);
        sViewsWithIds.put(R.id.ll_login_third_party, 8);
        sViewsWithIds.put(R.id.iv_login_wechat, 9);
        sViewsWithIds.put(R.id.iv_login_qq, 10);
    }

    private final android.widget.RelativeLayout mboundView0;
    // 每个bit位记录一个待重新绑定的属性
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 11 covers slot 0 for the root plus the ten ID-mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not index order; for example,
        // bindings[4] (btn_login) is passed first and bindings[1] second.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[7]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Once the root is held in bindings[0], its tag is cleared, and setRootTag then associates
        // this binding with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);

        invalidateAll();// 初始式强制重新绘制一次UI

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class uses; assignment replaces any earlier value instead
            // of OR-ing into it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from the constructor's invalidateAll until executeBindings zeroes the
            // flags.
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
            // Copying and zeroing under the same lock means a flag set during the pass survives
            // for the next pass.
            dirtyFlags = mDirtyFlags;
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
