/*
 * Binds the activity_gov_manage layout. A static table maps view ids to slots in a 28-entry array,
 * mapBindings fills that array from the inflated tree, and the private constructor hands the slots
 * to the parent in parameter order. Pending work is tracked in a bit mask: invalidateAll,
 * setContext and title-bar field changes set bits and request a rebind. executeBindings then
 * clears the mask and pushes the activity and a fixed title into the included title bar. Reads and
 * writes of the mask happen under the instance lock, while the view work in executeBindings runs
 * outside it.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public class ActivityGovManageBindingImpl extends ActivityGovManageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // 28 is the slot count and must equal the count passed to mapBindings. Slots 0 and 1 are the
    // two containers without ids, slot 2 is the include, and slots 3 to 27 are the views with ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(28);
    // Declares that the view in slot 1 contains the title_bar include, whose binding lands in slot
    // 2; the constructor casts that slot to TitleBarBinding.
    sIncludes.setIncludes(1, 
        new String[] {"title_bar"},
        new int[] {2},
        new int[] {R.layout.title_bar});
    // Each entry maps a resource id to an array slot. For example, R.id.et_title maps to 5, and
    // bindings[5] is passed as etTitle, so changing a slot number here requires the same change in
    // the cast list below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_title, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.et_title, 5);
    sViewsWithIds.put(R.id.rl_image, 6);
    sViewsWithIds.put(R.id.tv_image_title, 7);
    sViewsWithIds.put(R.id.rv_images, 8);
    sViewsWithIds.put(R.id.rl_describe, 9);
    sViewsWithIds.put(R.id.tv_describe, 10);
    sViewsWithIds.put(R.id.tv_length_limit, 11);
    sViewsWithIds.put(R.id.et_describe, 12);
    sViewsWithIds.put(R.id.tv_describe_length, 13);
    sViewsWithIds.put(R.id.rl_base_info, 14);
    sViewsWithIds.put(R.id.tv_info_title, 15);
    sViewsWithIds.put(R.id.et_base_info, 16);
    sViewsWithIds.put(R.id.tv_base_info_length, 17);
    sViewsWithIds.put(R.id.tv_energy_resource_advantage, 18);
    sViewsWithIds.put(R.id.rl_energy_resource, 19);
    sViewsWithIds.put(R.id.tv_energy_title, 20);
    sViewsWithIds.put(R.id.et_energy_advantage, 21);
    sViewsWithIds.put(R.id.tv_energy_advantage_length, 22);
    sViewsWithIds.put(R.id.rl_labour, 23);
    sViewsWithIds.put(R.id.tv_labour_title, 24);
    sViewsWithIds.put(R.id.et_labour_advantage, 25);
    sViewsWithIds.put(R.id.tv_labour_advantage_length, 26);
    sViewsWithIds.put(R.id.iv_save, 27);
  }
  /**
   * Root NestedScrollView from slot 0, kept so that its tag can be cleared once mapping is done.
   */
  @NonNull
  private final androidx.core.widget.NestedScrollView mboundView0;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

  public ActivityGovManageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once, using the include table and the id table, and returns
    // the 28 found objects that the private constructor casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }
  private ActivityGovManageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields, and that single field, the title bar, is id 0
    // in onFieldChange.
    super(bindingComponent, root, 1
      , (com.syvotia.mmtp.common.widget.NestEditText) bindings[16]
      , (com.syvotia.mmtp.common.widget.NestEditText) bindings[12]
      , (com.syvotia.mmtp.common.widget.NestEditText) bindings[21]
      , (com.syvotia.mmtp.common.widget.NestEditText) bindings[25]
      , (com.syvotia.mmtp.common.widget.NestEditText) bindings[5]
      , (android.widget.ImageView) bindings[27]
      , (android.widget.RelativeLayout) bindings[14]
      , (android.widget.RelativeLayout) bindings[9]
      , (android.widget.RelativeLayout) bindings[19]
      , (android.widget.RelativeLayout) bindings[6]
      , (android.widget.RelativeLayout) bindings[23]
      , (android.widget.RelativeLayout) bindings[3]
      , (androidx.recyclerview.widget.RecyclerView) bindings[8]
      , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[2]
      , (android.widget.TextView) bindings[17]
      , (android.widget.TextView) bindings[10]
      , (android.widget.TextView) bindings[13]
      , (android.widget.TextView) bindings[22]
      , (android.widget.TextView) bindings[18]
      , (android.widget.TextView) bindings[20]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[15]
      , (android.widget.TextView) bindings[26]
      , (android.widget.TextView) bindings[24]
      , (android.widget.TextView) bindings[11]
      , (android.widget.TextView) bindings[4]
      );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    // Clears the tag that mapping read from the container views; the id'd views are found by their
    // ids instead.
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Stores this binding on the root view, so a later bind call on the same view finds this
    // instance.
    setRootTag(root);
    // Sets the full-rebind bit, so the first executeBindings writes both the context and the
    // title.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because a full rebind covers every narrower bit. Since 0x4 &
        // 0x6 is non-zero, the context is pushed as well.
        mDirtyFlags = 0x4L;
    }
    // Invalidates the nested binding too, otherwise its own expressions would keep stale values.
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
    // There is pending work if this mask is non-zero or if the title bar still has unexecuted
    // bindings.
    if (titleBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 7 is accepted, and it is routed to setContext. Any other id returns false
    // without changes. A value that is not an AppCompatActivity throws ClassCastException at the
    // cast.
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
      // ORs in the context bit, so bits already pending, such as 0x4, survive until the next pass.
      mDirtyFlags |= 0x2L;
    }
    // Notifies observers of property id 7 before the rebind is scheduled.
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to the title bar, so observers on both bindings follow one lifecycle.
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
    // Only field id 0 of the title bar marks this binding dirty. Returning true tells the base
    // class that a rebind is needed, and other ids return false.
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
      // Snapshots and clears the mask under the lock, so a change that arrives while views are
      // being updated sets fresh bits for the next pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.appcompat.app.AppCompatActivity context = mContext;
    // Example: after setContext alone the mask is 0x2, so 0x2 & 0x6 is non-zero and the context is
    // pushed, while 0x2 & 0x4 is zero and the title is skipped. A mask of 0x1 alone skips both and
    // only runs the title bar's bindings.
    if ((dirtyFlags & 0x6L) != 0) {
      titleBar.setContext(context);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // The title is a constant, so it is written only on a full rebind (bit 0x4).
      titleBar.setTitle("政府专区");
    }
    // Runs the title bar's pending bindings in this same pass, after its inputs have been set.
    executeBindingsOn(titleBar);
  }
  // bit 0x1: titleBar changed, 0x2: context changed, 0x4: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
