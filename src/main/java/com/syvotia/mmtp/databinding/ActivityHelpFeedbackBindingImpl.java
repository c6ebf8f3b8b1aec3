/*
 * Binds the activity_help_feedback layout. Static tables map the include and the view ids to slots
 * of a 5-entry array filled by mapBindings, and the private constructor casts those slots. A dirty
 * mask, set by invalidateAll, setContext and title-bar field changes, decides what executeBindings
 * writes into the nested title bar: the activity and a fixed title. The mask is only read and
 * written under the instance lock.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public class ActivityHelpFeedbackBindingImpl extends ActivityHelpFeedbackBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Five slots: 0 is the root ConstraintLayout, which directly contains the title_bar include
    // bound into slot 1, and slots 2 to 4 are the views with ids below. The 5 must match the count
    // given to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"title_bar"},
        new int[] {1},
        new int[] {R.layout.title_bar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.refresh_layout, 2);
    sViewsWithIds.put(R.id.rv_questions, 3);
    sViewsWithIds.put(R.id.iv_help_feed, 4);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityHelpFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings scans the tree once and returns the 5 objects in slot order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityHelpFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 observed local field: the title bar, handled as id 0 in onFieldChange.
    super(bindingComponent, root, 1
      , (android.widget.ImageView) bindings[4]
      , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
      , (androidx.recyclerview.widget.RecyclerView) bindings[3]
      , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's mapping tag, and setRootTag then records this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Resetting to 0x4 requests a full rebind, which covers the context bit too, because 0x4 &
        // 0x6 is non-zero.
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
    // The binding still counts as pending while the nested title bar has work, even when this mask
    // is 0.
    if (titleBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Accepts only variable id 7, casting it to AppCompatActivity. Other ids return false and
    // change nothing.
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
      // ORs the bit so that a pending full rebind is not lost.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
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
  private boolean onChangeTitleBar(com.syvotia.mmtp.databinding.TitleBarBinding TitleBar, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              // Title-bar field id 0 sets bit 0x1 and asks for a rebind, while other field ids are
              // ignored.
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
      // Copies and clears the mask in one locked step, so updates made during the pass are kept
      // for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.appcompat.app.AppCompatActivity context = mContext;
    // Example: the mask 0x2 from setContext matches 0x6, so the context is pushed, but it misses
    // 0x4, so the title is left as it was.
    if ((dirtyFlags & 0x6L) != 0) {
      titleBar.setContext(context);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // A constant title, rewritten only when the full-rebind bit is set.
      titleBar.setTitle("帮助与反馈");
    }
    // Executes the title bar's own pending bindings immediately, within this pass.
    executeBindingsOn(titleBar);
  }
  // bit 0x1: titleBar changed, 0x2: context changed, 0x4: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
