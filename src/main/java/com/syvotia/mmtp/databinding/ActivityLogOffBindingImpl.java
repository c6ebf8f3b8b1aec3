/*
 * Maps the inflated activity_log_off tree into binding fields and pushes a fixed title and the
 * bound activity into the included title bar. mapBindings fills seven slots: 0 is the root, 1 is
 * the title bar and 2 to 6 are the id-bearing views. mDirtyFlags uses 0x1 for a title bar change,
 * 0x2 for the context and 0x4 for a full refresh. setContext and invalidateAll set bits and
 * schedule a rebind, and executeBindings consumes the bits under the lock and applies only the
 * updates they select.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.syvotia.mmtp.R;

public class ActivityLogOffBindingImpl extends ActivityLogOffBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seven slots are used: root, title bar include at 1, and the five views below at 2 to 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {R.layout.title_bar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_line, 2);
    sViewsWithIds.put(R.id.iv_log_off, 3);
    sViewsWithIds.put(R.id.tv_sub_title, 4);
    sViewsWithIds.put(R.id.tv_log_off_describe, 5);
    sViewsWithIds.put(R.id.tv_log_off, 6);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts fully set, and the constructor's invalidateAll narrows it to 0x4.
   */
  private long mDirtyFlags = -1L;

  public ActivityLogOffBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityLogOffBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed local field, the title bar. The text views come from slots 6, 5 and 4, which is
    // the reverse of their id order.
    super(bindingComponent, root, 1
      , (ImageView) bindings[3]
      , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
      , (android.view.View) bindings[2]
      , (TextView) bindings[6]
      , (TextView) bindings[5]
      , (TextView) bindings[4]
      );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass so the title and context are applied.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This replaces any pending bits with 0x4, which passes both checks in executeBindings.
        mDirtyFlags = 0x4L;
    }
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending if this binding or the title bar still has dirty bits.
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
    // Only id 7, the context, is handled. Other ids return false.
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
        // Bit 0x2 passes only the 0x6 check, so only the context is pushed and the title is not
        // reapplied.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Gives the included title bar the same lifecycle owner.
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Local field 0 is the title bar, and other ids report no change.
            return onChangeTitleBar((com.syvotia.mmtp.databinding.TitleBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleBar(com.syvotia.mmtp.databinding.TitleBarBinding TitleBar, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // Title bar field id 0 sets bit 0x1 and returns true. Other field ids return false.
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
    // Reading and clearing under one lock keeps bits set by a concurrent setter for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AppCompatActivity context = mContext;

    // Only a full refresh (0x4) sets the title. For example, dirtyFlags 0x2 from setContext fails
    // this check.
    if ((dirtyFlags & 0x4L) != 0) {
        // Sets a fixed title string.
        this.titleBar.setTitle("\u6ce8\u9500\u8d26\u53f7");
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.titleBar.setContext(context);
    }
    // Applies the title bar's pending values in this same pass.
    executeBindingsOn(titleBar);
  }
}
