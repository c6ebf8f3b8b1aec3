/*
 * Concrete binding for the area-select layout. It maps the inflated views into slots, hands them
 * to the parent's fields, and keeps a bit set of dirty flags that decides what executeBindings
 * pushes into the included title bar. Setting the context marks one bit and requests a rebind,
 * while invalidateAll marks the constant-title bit and also invalidates the title bar. Flags are
 * read and written under the object's lock, and the view updates in executeBindings run outside
 * it.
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

public class ActivityAreaSelectBindingImpl extends ActivityAreaSelectBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Six slots: 0 is the root layout, 1 is the included title bar, and 2 to 5 hold the views with
    // ids listed below; mapBindings is given the same count.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    // Declares that the root in slot 0 includes the title_bar layout, whose binding goes into slot
    // 1.
    sIncludes.setIncludes(0, 
        new String[] {"title_bar"},
        new int[] {1},
        new int[] {R.layout.title_bar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_line, 2);
    sViewsWithIds.put(R.id.rv_select_area, 3);
    sViewsWithIds.put(R.id.area_line, 4);
    sViewsWithIds.put(R.id.rv_area_list, 5);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityAreaSelectBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityAreaSelectBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the number of observed local fields, and local field 0 is the title bar handled in
    // onFieldChange; each cast must match the slot that sViewsWithIds or sIncludes fills.
    super(bindingComponent, root, 1
      , (android.view.View) bindings[4]
      , (androidx.recyclerview.widget.RecyclerView) bindings[5]
      , (androidx.recyclerview.widget.RecyclerView) bindings[3]
      , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
      , (android.view.View) bindings[2]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding so a later bind on the same view can find it.
    setRootTag(root);
    // Replaces the all-ones initial flags with 0x4, so the first pass sets both the title and the
    // still-null context on the title bar.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only the constant bit 0x4 is set, but the context is still sent on the next pass because
        // the context branch masks with 0x6, which includes 0x4.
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
    // 7 is the id used here for the context variable, the same one setContext reports; any other
    // id leaves everything unchanged and returns false.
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
    // Example: with flags at 0, this leaves 0x2; on the next pass 0x2 & 0x6 is non-zero, so the
    // title bar gets the context, while 0x2 & 0x4 is zero, so the title is not set again.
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
    // Field id 0 sets bit 0x1, which makes hasPendingBindings report true; neither branch in
    // executeBindings tests that bit.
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
      // Copying and clearing the flags in one locked step means a setContext arriving mid-pass
      // sets fresh bits for the next pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.appcompat.app.AppCompatActivity context = mContext;
    if ((dirtyFlags & 0x6L) != 0) {
      this.titleBar.setContext(context);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.titleBar.setTitle("地区选择");
    }
    // Runs the title bar's own pending bindings after its inputs are set, so it shows this pass's
    // title and context.
    executeBindingsOn(titleBar);
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): titleBar
      flag 1 (0x2L): context
      flag 2 (0x4L): null
    flag mapping end*/
}
