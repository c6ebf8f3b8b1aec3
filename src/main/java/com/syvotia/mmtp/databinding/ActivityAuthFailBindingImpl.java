/*
 * Concrete binding for the auth-fail layout. It maps the inflated views into seven slots, passes
 * them to the parent's fields, and keeps a bit set of dirty flags that decides what
 * executeBindings sends to the included title bar. setContext marks the context bit and
 * invalidateAll marks the constant-title bit, and each then requests a rebind. Flags change under
 * the object's lock, while view updates run outside it.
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

public class ActivityAuthFailBindingImpl extends ActivityAuthFailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seven slots: 0 is the root layout, 1 is the included title bar, and 2 to 6 are the views
    // with ids listed below.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // Declares that the root in slot 0 includes title_bar, whose binding fills slot 1.
    sIncludes.setIncludes(0, 
        new String[] {"title_bar"},
        new int[] {1},
        new int[] {R.layout.title_bar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_line, 2);
    sViewsWithIds.put(R.id.iv_success, 3);
    sViewsWithIds.put(R.id.tv_result, 4);
    sViewsWithIds.put(R.id.tv_result_detail, 5);
    sViewsWithIds.put(R.id.iv_retry, 6);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityAuthFailBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityAuthFailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the count of observed local fields, with the title bar as local field 0; for
    // example ivRetry is cast from slot 6, where iv_retry was mapped.
    super(bindingComponent, root, 1
      , (android.widget.ImageView) bindings[6]
      , (android.widget.ImageView) bindings[3]
      , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
      , (android.view.View) bindings[2]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[5]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding so a later bind on the same view can return it.
    setRootTag(root);
    // Turns the all-ones initial flags into 0x4, so the first pass sets the title and the
    // still-null context on the title bar.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only the constant bit is set; the context branch still runs because it tests 0x6, which
        // includes 0x4.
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
    // 7 is the id this binding uses for the context, the same id notified in setContext; any other
    // id is ignored and returns false.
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
    // Example: from flags 0 the next pass sees 0x2, so the title bar gets the new context (0x2 &
    // 0x6 is 2) but its title is not set again (0x2 & 0x4 is 0).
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
    // Field id 0 sets bit 0x1, so hasPendingBindings reports true until the next pass clears it;
    // neither branch in executeBindings tests that bit.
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
      // Reading and clearing the flags in one locked step means bits set during the pass survive
      // for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.appcompat.app.AppCompatActivity context = mContext;
    if ((dirtyFlags & 0x4L) != 0) {
      this.titleBar.setTitle("人脸识别");
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.titleBar.setContext(context);
    }
    // Runs the title bar's own bindings after its title and context are set, so it reflects this
    // pass.
    executeBindingsOn(titleBar);
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): titleBar
      flag 1 (0x2L): context
      flag 2 (0x4L): null
    flag mapping end*/
}
