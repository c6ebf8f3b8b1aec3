/*
 * Maps the inflated activity_issue_detail tree into binding fields and copies the bound Issue and
 * activity into the views. mapBindings fills five slots: 0 is the root, 1 and 2 are the name and
 * description text views, 3 is the included title bar and 4 is the divider. mDirtyFlags uses 0x1
 * for a title bar change, 0x2 for the issue, 0x4 for the context and 0x8 for a full refresh. The
 * setters and invalidateAll set bits and request a rebind, and executeBindings consumes the bits
 * and updates only what they select. The issue name appears twice, as the title bar title and in
 * its own text view.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.mine.bean.response.Issue;

public class ActivityIssueDetailBindingImpl extends ActivityIssueDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Five slots are used. The title bar is registered as an include at slot 3, and only the
    // divider is listed by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {3},
            new int[] {R.layout.title_bar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.v_line, 4);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityIssueDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityIssueDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the single observed local field, the title bar. Slot 1 goes to tvIssueName and slot
    // 2 to tvDescribe, so their order is the reverse of the parameter order.
    super(bindingComponent, root, 1
      , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[3]
      , (TextView) bindings[2]
      , (TextView) bindings[1]
      , (android.view.View) bindings[4]
      );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the tags on the two text views that receive bound text.
    this.tvDescribe.setTag(null);
    this.tvIssueName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 alone reaches every branch in executeBindings, because both masks, 0xA and 0xC,
        // include it.
        mDirtyFlags = 0x8L;
    }
    // The title bar has its own dirty state, so it is invalidated separately.
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending work exists if this binding or the title bar still has dirty bits.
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
    // Id 10 routes to the issue and id 7 to the context. Any other id returns false.
    if (10 == variableId) {
        setIssue((Issue) variable);
    }
    else if (7 == variableId) {
        setContext((AppCompatActivity) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIssue(@Nullable Issue Issue) {
    this.mIssue = Issue;
    synchronized(this) {
        // Bit 0x2 matches only the 0xA mask, so a new issue refreshes the title and both text
        // views but not the context.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setContext(@Nullable AppCompatActivity Context) {
    this.mContext = Context;
    synchronized(this) {
        // Bit 0x4 matches only the 0xC mask, so only the title bar's context is updated.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same lifecycle owner to the included title bar.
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
    // Taking and clearing the flags together under the lock keeps a setter that runs during this
    // pass from losing its bit.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Issue issue = mIssue;
    java.lang.String tvDescribeJavaLangStringIssueDescription = null;
    java.lang.String tvIssueNameJavaLangStringIssueName = null;
    AppCompatActivity context = mContext;
    // This is the same mask as the check below: it passes for an issue change (0x2) or a full
    // refresh (0x8).
    long dataBindingTempValue = 0xAL;

    if ((dirtyFlags & dataBindingTempValue) != 0) {
            // With a null issue both strings stay null, and that null text is what gets applied.
            if (issue != null) {
                // read things for issue
                tvDescribeJavaLangStringIssueDescription = issue.getDescription();
                tvIssueNameJavaLangStringIssueName = issue.getName();
            }
    }
    // For example, setIssue sets 0x2. Since 0x2 & 0xA is nonzero, the name goes to the title and
    // the name view and the description to its view. Since 0x2 & 0xC is 0, the context is left as
    // it was.
    if ((dirtyFlags & 0xAL) != 0) {
        this.titleBar.setTitle(tvIssueNameJavaLangStringIssueName);
        TextViewBindingAdapter.setText(this.tvDescribe, tvDescribeJavaLangStringIssueDescription);
        TextViewBindingAdapter.setText(this.tvIssueName, tvIssueNameJavaLangStringIssueName);
    }
    if ((dirtyFlags & 0xCL) != 0) {
        this.titleBar.setContext(context);
    }
    // Flushes the title bar's pending title and context in this same pass.
    executeBindingsOn(titleBar);
  }
}
