/*
 * Concrete binding for the auth layout. It collects the inflated views into a twelve-slot array,
 * passes them to the parent's fields, and tracks what needs rebinding in a bit set of dirty flags.
 * setContext and invalidateAll mark bits and request a rebind, and executeBindings then sets the
 * fixed title and the context on the included title bar and runs its bindings. Flag changes happen
 * under the object's lock, while view work happens outside it.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.syvotia.mmtp.R;

public class ActivityAuthBindingImpl extends ActivityAuthBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Twelve slots: 0 is the root layout, 1 is the included title bar, and 2 to 11 are the views
    // with ids below.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    // Declares that the root in slot 0 includes the title_bar layout, bound into slot 1.
    sIncludes.setIncludes(0, 
        new String[] {"title_bar"},
        new int[] {1},
        new int[] {R.layout.title_bar});
    sViewsWithIds = new SparseIntArray();
    // Each id maps to a fixed slot; for example iv_arrow_down goes to slot 6, which the private
    // constructor casts into ivArrowDown.
    sViewsWithIds.put(R.id.iv_top, 2);
    sViewsWithIds.put(R.id.llc_auth, 3);
    sViewsWithIds.put(R.id.iv_auth_status, 4);
    sViewsWithIds.put(R.id.tv_auth_status, 5);
    sViewsWithIds.put(R.id.iv_arrow_down, 6);
    sViewsWithIds.put(R.id.llc_org_auth, 7);
    sViewsWithIds.put(R.id.iv_org_auth_status, 8);
    sViewsWithIds.put(R.id.tv_org_auth_status, 9);
    sViewsWithIds.put(R.id.tv_manager_do_auth, 10);
    sViewsWithIds.put(R.id.under_line, 11);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityAuthBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ActivityAuthBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the count of observed local fields, with local field 0 being the title bar; the
    // casts follow the parent's field-name order, not slot order.
    super(bindingComponent, root, 1
      , (android.widget.ImageView) bindings[6]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.ImageView) bindings[8]
      , (android.widget.ImageView) bindings[2]
      , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
      , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
      , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[10]
      , (android.widget.TextView) bindings[9]
      , (android.view.View) bindings[11]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding so a later bind on the same view returns it.
    setRootTag(root);
    // The all-ones initial flags become 0x4, so the first pass sets the title and also the
    // context, which is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x4 is set; the context is still pushed because its branch tests 0x6, which
        // covers 0x4.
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
    // 7 is the variable id used for the context, matching the id reported in setContext; other ids
    // change nothing and return false.
    if (7 == variableId) {
      setContext((androidx.appcompat.app.AppCompatActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setContext(@Nullable androidx.appcompat.app.AppCompatActivity Context) {
    this.mContext = Context;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    // Example: from flags 0 this leaves 0x2, so the next pass skips the title branch (0x2 & 0x4 is
    // 0) and runs the context branch (0x2 & 0x6 is 2).
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTitleBar((com.syvotia.mmtp.databinding.TitleBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleBar(com.syvotia.mmtp.databinding.TitleBarBinding titleBar, int fieldId) {
    // Field id 0 on the title bar sets bit 0x1; that keeps hasPendingBindings true until the next
    // pass, though neither branch below tests it.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshotting and clearing under the lock keeps a concurrent setContext from being lost,
      // because its bit lands in the fresh flags for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The context is read once, so both the test and the call use the same value even if it
    // changes during the pass.
    androidx.appcompat.app.AppCompatActivity context = mContext;
    if ((dirtyFlags & 0x4L) != 0) {
      this.titleBar.setTitle("我的认证");
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.titleBar.setContext(context);
    }
    // Runs the title bar's pending bindings after the title and context have been given to it.
    executeBindingsOn(titleBar);
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): titleBar
      flag 1 (0x2L): context
      flag 2 (0x4L): null
    flag mapping end*/
}
