/*
 * Typed holder for the find_item layout: it exposes nineteen views as final fields and one
 * bindable variable, mMoment. Callers create it through inflate or bind and then call setMoment. A
 * later rebind in FindItemBindingImpl copies the moment's content, time and counts into text views
 * and buttons, and uses its status and relateBusiness values to set the visibility of the
 * exception icon and the company row.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.widget.roundedimageview.RoundedImageView;
import com.syvotia.mmtp.view.find.InterceptEventMaskLayout;
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.google.android.material.button.MaterialButton;

public abstract class FindItemBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final RoundedImageView civPortrait;

  @NonNull
  public final InterceptEventMaskLayout flMask;

  /**
   * Shown only when the bound moment's status is 9; otherwise it is GONE.
   */
  @NonNull
  public final ImageView ivBusinessException;

  @NonNull
  public final RoundedImageView ivCompanyLogo;

  /**
   * mbComment, mbLike and mbShare take their text from the moment's comment, like and share
   * counts, written as decimal strings.
   */
  @NonNull
  public final MaterialButton mbComment;

  @NonNull
  public final MaterialButton mbLike;

  @NonNull
  public final MaterialButton mbShare;

  /**
   * Visible only when the moment's relateBusiness is non-zero, and not clickable when its status
   * is 9.
   */
  @NonNull
  public final RelativeLayout rlCompanyInfo;

  @NonNull
  public final RelativeLayout rlInteract;

  /**
   * Receives no value from the binding; callers must fill it themselves.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvCompanyBrowse;

  @NonNull
  public final TextView tvCompanyDescribe;

  @NonNull
  public final TextView tvCompanyFollower;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Holds the moment last passed to setMoment. The binding reads it only inside executeBindings
   * and does not observe it, so changes made inside a Moment after it was set show only after
   * setMoment or invalidateAll runs again.
   */
  @Bindable
  protected Moment mMoment;

  protected FindItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, RoundedImageView civPortrait, InterceptEventMaskLayout flMask,
      ImageView ivBusinessException, RoundedImageView ivCompanyLogo, MaterialButton mbComment,
      MaterialButton mbLike, MaterialButton mbShare, RelativeLayout rlCompanyInfo,
      RelativeLayout rlInteract, RecyclerView rvImages, TextView tvCompanyBrowse,
      TextView tvCompanyDescribe, TextView tvCompanyFollower, TextView tvCompanyName,
      TextView tvDescribe, TextView tvName, TextView tvStatus, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.civPortrait = civPortrait;
    this.flMask = flMask;
    this.ivBusinessException = ivBusinessException;
    this.ivCompanyLogo = ivCompanyLogo;
    this.mbComment = mbComment;
    this.mbLike = mbLike;
    this.mbShare = mbShare;
    this.rlCompanyInfo = rlCompanyInfo;
    this.rlInteract = rlInteract;
    this.rvImages = rvImages;
    this.tvCompanyBrowse = tvCompanyBrowse;
    this.tvCompanyDescribe = tvCompanyDescribe;
    this.tvCompanyFollower = tvCompanyFollower;
    this.tvCompanyName = tvCompanyName;
    this.tvDescribe = tvDescribe;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  /**
   * Implemented by FindItemBindingImpl, which stores the moment, marks it dirty and requests a
   * rebind instead of updating the views at once.
   */
  public abstract void setMoment(@Nullable Moment moment);

  /**
   * Returns null until setMoment has been called.
   */
  @Nullable
  public Moment getMoment() {
    return mMoment;
  }

  @NonNull
  public static FindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, as do the other overloads that take no component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.find_item under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<FindItemBinding>inflateInternal(inflater, R.layout.find_item, root, attachToRoot, component);
  }

  @NonNull
  public static FindItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.<FindItemBinding>inflateInternal(inflater, R.layout.find_item, null, false, component);
  }

  public static FindItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FindItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from find_item; the cast assumes it came from that layout.
    return (FindItemBinding)bind(component, view, R.layout.find_item);
  }
}
