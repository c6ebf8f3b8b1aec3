/*
 * Concrete binding for fragment_manager that drives its two included bindings as one unit.
 * Invalidation, pending-binding checks, the lifecycle owner and execution are each forwarded to
 * managerUp and managerDown after this object's own flags are handled. Change notices from either
 * child set a bit in mDirtyFlags. executeBindings clears all bits before running both children.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;

public class FragmentManagerBindingImpl extends FragmentManagerBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The root, slot 0, includes fragment_manager_up at slot 1 and fragment_manager_down at slot
    // 2. mapBindings therefore fills a 3-entry array with the child bindings themselves, and no
    // view needs an id.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
            new String[] {"fragment_manager_up", "fragment_manager_down"},
            new int[] {1, 2},
            new int[] {R.layout.fragment_manager_up,
                R.layout.fragment_manager_down});
    sViewsWithIds = null;
  }
  @NonNull
  private final LinearLayoutCompat mboundView0;

  public FragmentManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 local fields are the two children: field 0 is managerDown and field 1 is managerUp,
    // which are the ids onFieldChange switches on.
    super(bindingComponent, root, 2
        , (FragmentManagerDownBinding) bindings[2]
        , (FragmentManagerUpBinding) bindings[1]
        );
    this.mboundView0 = (LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is bit 2, above the two child bits, and marks a full refresh. The children are
        // invalidated too, and their rebind requests reach this parent through containment.
        mDirtyFlags = 0x4L;
    }
    managerUp.invalidateAll();
    managerDown.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Own flags are checked first; if either child still has pending work, the parent also reports
    // true.
    if (managerUp.hasPendingBindings()) {
        return true;
    }
    if (managerDown.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    managerUp.setLifecycleOwner(lifecycleOwner);
    managerDown.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any localFieldId other than 0 or 1 is ignored and returns false.
    switch (localFieldId) {
        case 0 :
            return onChangeManagerDown((FragmentManagerDownBinding) object, fieldId);
        case 1 :
            return onChangeManagerUp((FragmentManagerUpBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeManagerDown(FragmentManagerDownBinding ManagerDown, int fieldId) {
    switch (fieldId) {
      // Only the catch-all BR._all id marks the child dirty; a specific property id returns false
      // and sets no bit.
      case BR._all: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeManagerUp(FragmentManagerUpBinding ManagerUp, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the children run, so a change raised while they execute sets a
      // bit for a new pass instead of being lost.
      mDirtyFlags = 0;
    }
    executeBindingsOn(managerUp);
    executeBindingsOn(managerDown);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): managerDown
      flag 1 (0x2L): managerUp
    flag mapping end*/
}
