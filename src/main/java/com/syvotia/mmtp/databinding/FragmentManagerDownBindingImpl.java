/*
 * Concrete binding for fragment_manager_down that turns five rows into click targets, each opening
 * a page through a static H5Loader call. The constructor locates the views, builds one click
 * listener per row with a numeric source id, and invalidates. The first executeBindings then
 * attaches the listeners. A click comes back to _internalCallbackOnClick, which picks the H5Loader
 * call by that id.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.generated.callback.OnClickListener;
import com.syvotia.mmtp.h5helper.H5Loader;

public class FragmentManagerDownBindingImpl extends FragmentManagerDownBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 6 to 13 are views found by id. Slots 1 to 5 are the clickable rows, located through
    // their binding tags instead. Slot 0 is the root, giving 14 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llc_title, 6);
    sViewsWithIds.put(R.id.tv_title, 7);
    sViewsWithIds.put(R.id.iv_arrow, 8);
    sViewsWithIds.put(R.id.tv_message_prompt, 9);
    sViewsWithIds.put(R.id.my_dynamic, 10);
    sViewsWithIds.put(R.id.iv_annex_arrow, 11);
    sViewsWithIds.put(R.id.tv_annex_prompt, 12);
    sViewsWithIds.put(R.id.contact_customer, 13);
  }
  @NonNull
  private final ConstraintLayout mboundView0;
  @Nullable
  private final View.OnClickListener mCallback6;
  @Nullable
  private final View.OnClickListener mCallback7;
  @Nullable
  private final View.OnClickListener mCallback8;
  @Nullable
  private final View.OnClickListener mCallback9;
  @Nullable
  private final View.OnClickListener mCallback5;

  public FragmentManagerDownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private FragmentManagerDownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[13]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[5]
        , (ImageView) bindings[11]
        , (ImageView) bindings[8]
        , (LinearLayoutCompat) bindings[6]
        , (RelativeLayout) bindings[2]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[10]
        , (RelativeLayout) bindings[3]
        , (TextView) bindings[12]
        , (TextView) bindings[9]
        , (TextView) bindings[7]
        );
    // Only views located through binding tags, the five rows and the root, have those tags cleared
    // here. Id-found views such as contactCustomer are left untouched.
    this.followBusiness.setTag(null);
    this.followCompany.setTag(null);
    this.manageCorporate.setTag(null);
    this.manageProject.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.myMoment.setTag(null);
    setRootTag(root);
    // The second argument is the source id that _internalCallbackOnClick switches on. The field
    // numbers are offset by four: mCallback9 carries id 5, which reaches H5Loader.followOrg().
    mCallback9 = new OnClickListener(this, 5);
    mCallback7 = new OnClickListener(this, 3);
    mCallback8 = new OnClickListener(this, 4);
    mCallback5 = new OnClickListener(this, 1);
    mCallback6 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // Source ids map as follows: 1 (manageProject) calls manageBusiness, 2 (manageCorporate) calls
    // manageCorp, 3 (myMoment) calls myActivity, 4 (followBusiness) calls followBusiness, and 5
    // (followCompany) calls followOrg. Any other id does nothing, and the clicked view is not
    // used.
    switch(sourceId) {
      case 5: {
        H5Loader.followOrg();
        break;
      }
      case 3: {
        H5Loader.myActivity();
        break;
      }
      case 4: {
        H5Loader.followBusiness();
        break;
      }
      case 1: {
        H5Loader.manageBusiness();
        break;
      }
      case 2: {
        H5Loader.manageCorp();
        break;
      }
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and zeroed under the lock, so a concurrent invalidateAll sets a fresh
    // bit for the next pass rather than being wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only bit 0x1, set by invalidateAll, attaches the listeners, so they are attached on full
    // refreshes. contactCustomer gets no listener.
    if ((dirtyFlags & 0x1L) != 0) {
      this.followBusiness.setOnClickListener(mCallback8);
      this.followCompany.setOnClickListener(mCallback9);
      this.manageCorporate.setOnClickListener(mCallback6);
      this.manageProject.setOnClickListener(mCallback5);
      this.myMoment.setOnClickListener(mCallback7);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
