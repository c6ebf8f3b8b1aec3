/*
 * Declares the typed view fields and the bindable data for the moment-detail layout, plus the
 * static ways to obtain a binding for it; the setters are left to a subclass. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.activity_moment_detail. The bind
 * overloads wrap a view that is already inflated. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). The constructor only stores the views it is handed and
 * links the included title bar, so the subclass must supply every field already cast.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityMomentDetailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton mbComment;

  @NonNull
  public final MaterialButton mbLike;

  @NonNull
  public final MaterialButton mbShare;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlInteract;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final TitleBarWithAccuseBinding titleBar;

  @NonNull
  public final View topLine;

  /**
   * Holds the current moment. Subclasses write it in setMoment and read it when binding, and
   * getMoment returns it as it is, which may be null.
   */
  @Bindable
  protected Moment mMoment;

  /**
   * The activity that is passed down into the title bar; it stays null until setContext is called.
   */
  @Bindable
  protected AppCompatActivity mContext;

  protected ActivityMomentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton mbComment, MaterialButton mbLike, MaterialButton mbShare,
      SmartRefreshLayout refreshLayout, RelativeLayout rlInteract, RecyclerView rvComments,
      TitleBarWithAccuseBinding titleBar, View topLine) {
    // _localFieldCount tells the base class how many observed fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.mbComment = mbComment;
    this.mbLike = mbLike;
    this.mbShare = mbShare;
    this.refreshLayout = refreshLayout;
    this.rlInteract = rlInteract;
    this.rvComments = rvComments;
    this.titleBar = titleBar;
    // Links the included title bar binding to this one, so the title bar is rebound as part of
    // this binding's passes.
    setContainedBinding(this.titleBar);
    this.topLine = topLine;
  }

  /**
   * Implementations store the moment, mark it dirty and request a rebind.
   */
  public abstract void setMoment(@Nullable Moment moment);

  @Nullable
  public Moment getMoment() {
    return mMoment;
  }

  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityMomentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form that uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object. It is suggested to use this method only in XML layouts.
   * Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityMomentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMomentDetailBinding>inflateInternal(inflater, R.layout.activity_moment_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMomentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object. It is suggested to use this method only in XML layouts.
   * Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityMomentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot set to false, so the returned root is not added to
    // any view group.
    return ViewDataBinding.<ActivityMomentDetailBinding>inflateInternal(inflater, R.layout.activity_moment_detail, null, false, component);
  }

  @NonNull
  public static ActivityMomentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object. It is suggested to use this method only in XML layouts.
   * Use {@link #bind(View)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityMomentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout.
    return (ActivityMomentDetailBinding)bind(component, view, R.layout.activity_moment_detail);
  }
}
