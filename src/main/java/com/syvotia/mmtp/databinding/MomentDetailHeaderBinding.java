/*
 * Exposes the views of the moment detail header layout as typed final fields and carries two
 * independent bindable values, a Moment and a MomentUnite, that a concrete subclass maps onto
 * those views. The static inflate and bind factories resolve to R.layout.moment_detail_header, and
 * callers then supply data through setMoment and setMomentUnite, in either order.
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
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.syvotia.mmtp.view.find.model.response.MomentUnite;

public abstract class MomentDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView civPortrait;

  @NonNull
  public final View commentLine;

  @NonNull
  public final ImageView ivBusinessException;

  @NonNull
  public final RoundedImageView ivCompanyLogo;

  @NonNull
  public final RelativeLayout rlCompanyInfo;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvCommentCount;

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
  public final TextView tvTime;

  /**
   * Set only through setMomentUnite; may be null, and getMomentUnite returns it unchanged.
   */
  @Bindable
  protected MomentUnite mMomentUnite;

  /**
   * Set only through setMoment; kept apart from mMomentUnite so either can be replaced without the
   * other.
   */
  @Bindable
  protected Moment mMoment;

  protected MomentDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView civPortrait, View commentLine, ImageView ivBusinessException,
      RoundedImageView ivCompanyLogo, RelativeLayout rlCompanyInfo, RecyclerView rvImages,
      TextView tvCommentCount, TextView tvCompanyBrowse, TextView tvCompanyDescribe,
      TextView tvCompanyFollower, TextView tvCompanyName, TextView tvDescribe, TextView tvName,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.civPortrait = civPortrait;
    this.commentLine = commentLine;
    this.ivBusinessException = ivBusinessException;
    this.ivCompanyLogo = ivCompanyLogo;
    this.rlCompanyInfo = rlCompanyInfo;
    this.rvImages = rvImages;
    this.tvCommentCount = tvCommentCount;
    this.tvCompanyBrowse = tvCompanyBrowse;
    this.tvCompanyDescribe = tvCompanyDescribe;
    this.tvCompanyFollower = tvCompanyFollower;
    this.tvCompanyName = tvCompanyName;
    this.tvDescribe = tvDescribe;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  /**
   * Implementations store the value and schedule a rebind; changing it alone does not have to
   * touch the views fed by the Moment.
   */
  public abstract void setMomentUnite(@Nullable MomentUnite momentUnite);

  @Nullable
  public MomentUnite getMomentUnite() {
    return mMomentUnite;
  }

  /**
   * Same contract as setMomentUnite, for the Moment value.
   */
  public abstract void setMoment(@Nullable Moment moment);

  @Nullable
  public Moment getMoment() {
    return mMoment;
  }

  @NonNull
  public static MomentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent set through DataBindingUtil, null if none was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MomentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MomentDetailHeaderBinding>inflateInternal(inflater, R.layout.moment_detail_header, root, attachToRoot, component);
  }

  @NonNull
  public static MomentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MomentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller adds the returned root to a container and
    // layout params come from there.
    return ViewDataBinding.<MomentDetailHeaderBinding>inflateInternal(inflater, R.layout.moment_detail_header, null, false, component);
  }

  public static MomentDetailHeaderBinding bind(@NonNull View view) {
    // The view must already be the root of a moment_detail_header layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MomentDetailHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The library creates the binding for the layout id; the cast relies on that binding being
    // this type.
    return (MomentDetailHeaderBinding)bind(component, view, R.layout.moment_detail_header);
  }
}
