/*
 * Maps the inflated activity_ip_setting view tree into the binding fields and pushes bound values
 * into the included title bar. mapBindings fills a nine-slot array: slot 0 is the root, slot 1 the
 * title bar from sIncludes, and slots 2 to 8 the views listed in sViewsWithIds. mDirtyFlags
 * records pending work with three bits: 0x1 for a title bar change, 0x2 for the context and 0x4
 * for a full refresh. setContext and invalidateAll set bits and request a rebind, and
 * executeBindings consumes the bits under the lock and applies only the updates they select.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.syvotia.mmtp.R;

public class ActivityIpSettingBindingImpl extends ActivityIpSettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Nine slots are used: index 0 is the root ConstraintLayout, 1 is the included title bar, and
    // 2 to 8 are the id-bearing views below.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {R.layout.title_bar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_line, 2);
    sViewsWithIds.put(R.id.rg_group, 3);
    sViewsWithIds.put(R.id.rb_dev, 4);
    sViewsWithIds.put(R.id.rb_test, 5);
    sViewsWithIds.put(R.id.rb_domain_release, 6);
    sViewsWithIds.put(R.id.rb_ip_release, 7);
    sViewsWithIds.put(R.id.tv_ok, 8);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before any
   * binding pass runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityIpSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityIpSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields, which here is only the title bar (local field 0
    // in onFieldChange). The indices match sViewsWithIds, so slot 4 is rb_dev and slot 7 is
    // rb_ip_release.
    super(bindingComponent, root, 1
      , (RadioButton) bindings[4]
      , (RadioButton) bindings[6]
      , (RadioButton) bindings[7]
      , (RadioButton) bindings[5]
      , (RadioGroup) bindings[3]
      , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
      , (android.view.View) bindings[2]
      , (TextView) bindings[8]
      );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Queues the first pass so the title and context reach the title bar.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so it replaces any pending bits. The value 0x4 passes both
        // checks in executeBindings, because 0x4 & 0x6 is nonzero.
        mDirtyFlags = 0x4L;
    }
    // The title bar keeps its own dirty state, so it is invalidated separately.
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Reports pending work if either this binding or the included title bar still has dirty
        // bits.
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
    // Only variable id 7, the context, is accepted. Any other id returns false so the caller knows
    // it was not set here.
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
        // The OR keeps other pending bits. Bit 0x2 on its own passes only the 0x6 check, so only
        // the context is pushed.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwards the owner so the included title bar observes with the same lifecycle.
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // Local field 0 is the title bar counted in the constructor. Other ids report no change.
    switch (localFieldId) {
        case 0 :
            return onChangeTitleBar((com.syvotia.mmtp.databinding.TitleBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleBar(com.syvotia.mmtp.databinding.TitleBarBinding TitleBar, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // A title bar change with field id 0 sets bit 0x1 and returns true to mark it as
          // handled. Other field ids return false.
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
    // Copying and clearing the flags under one lock means a setter that runs during this pass sets
    // fresh bits for the next pass rather than losing them.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AppCompatActivity context = mContext;

    // After invalidateAll, dirtyFlags is 0x4, so the title and the context are both applied. After
    // setContext alone it is 0x2, which skips the title and only passes the 0x6 check.
    if ((dirtyFlags & 0x4L) != 0) {
        // Sets a fixed title string.
        this.titleBar.setTitle("\u5207\u6362IP");
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.titleBar.setContext(context);
    }
    // Runs the title bar's pending bindings now, so its views reflect the values set above in this
    // same pass.
    executeBindingsOn(titleBar);
  }
}
