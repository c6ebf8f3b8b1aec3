/*
 * Concrete binding for activity_accuse. It maps the layout's six views into an array and keeps
 * dirty bits for what must be rebound. executeBindings pushes a fixed title and the context
 * variable into the included title bar, then runs the title bar's own bindings.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.syvotia.mmtp.R;

public class ActivityAccuseBindingImpl extends ActivityAccuseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    // Slot 1 of the six holds the included title_bar layout, which sits under the root at index 0.
    sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {R.layout.title_bar});
    // Views with ids take slots 2 to 5; these numbers must match the casts in the private
    // constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_line, 2);
    sViewsWithIds.put(R.id.rg_reason, 3);
    sViewsWithIds.put(R.id.et_other_reason, 4);
    sViewsWithIds.put(R.id.tv_submit, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Bit 0x1 marks a title bar change, 0x2 the context variable and 0x4 a full invalidate. Starting
   * at -1 marks every bit dirty.
   */
  private long mDirtyFlags = -1L;

  public ActivityAccuseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityAccuseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is observed: the title bar, at index 0, which onFieldChange handles.
    super(bindingComponent, root, 1
      , (EditText) bindings[4]
      , (RadioGroup) bindings[3]
      , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
      , (View) bindings[2]
      , (TextView) bindings[5]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, dropping 0x1 and 0x2. Bit 0x4 alone still rebinds both the
        // title and the context, because executeBindings tests it in both checks.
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
    // 7 is the id that the common module's mapper names context. Any other id returns false, so
    // the caller can try another binding.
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
        // Only the context bit is marked, so the next pass sets the context again without
        // resetting the title.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeTitleBar((com.syvotia.mmtp.databinding.TitleBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleBar(com.syvotia.mmtp.databinding.TitleBarBinding TitleBar, int fieldId) {
    switch (fieldId) {
      // Field 0 is a change to all of the title bar's properties. Bit 0x1 sets no value here, but
      // the pass still runs the title bar's own bindings.
      case 0: {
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
    // Flags are copied and cleared under the lock, so a change made during the pass marks a new
    // pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AppCompatActivity context = mContext;

    if ((dirtyFlags & 0x4L) != 0) {
        // This runs only on a full invalidate, since the title is a constant.
        this.titleBar.setTitle("\u4e3e\u62a5");
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // This runs on a full invalidate or a new context; flags 0x2 after setContext skip the
        // title and pass only the context.
        this.titleBar.setContext(context);
    }
    // Runs the title bar's pending bindings now, within this pass.
    executeBindingsOn(titleBar);
  }
}
