/*
 * Exposes the views of the activity_post_story layout as public final fields, along with a
 * bindable activity reference. The fields are a text field, an image list, location and
 * related-project rows with their name labels and arrows, a length label, a post label and an
 * included title bar. The static inflate and bind methods pass the layout id to ViewDataBinding
 * helpers, which return an instance of this type with every field filled. Storing the activity and
 * scheduling a rebind is left to the concrete subclass through setContext.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;

public abstract class ActivityPostStoryBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivLocationArrow;

  @NonNull
  public final ImageView ivRelateArrow;

  @NonNull
  public final RelativeLayout rlLocation;

  @NonNull
  public final RelativeLayout rlRelativeProject;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final TextView tvPost;

  @NonNull
  public final TextView tvRelateName;

  /**
   * Holds the activity handed in through setContext; it stays null until that call and is read
   * back unchanged by getContext.
   */
  @Bindable
  protected AppCompatActivity mContext;

  protected ActivityPostStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent,
      ImageView ivLocationArrow,
      ImageView ivRelateArrow,
      RelativeLayout rlLocation,
      RelativeLayout rlRelativeProject,
      RecyclerView rvImages,
      TitleBarBinding titleBar,
      TextView tvLength,
      TextView tvLocationName,
      TextView tvPost,
      TextView tvRelateName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.ivLocationArrow = ivLocationArrow;
    this.ivRelateArrow = ivRelateArrow;
    this.rlLocation = rlLocation;
    this.rlRelativeProject = rlRelativeProject;
    this.rvImages = rvImages;
    this.titleBar = titleBar;
    // Registering the included title bar as a contained binding ties its rebinds to this outer
    // binding, so it must happen once titleBar is assigned.
    setContainedBinding(this.titleBar);
    this.tvLength = tvLength;
    this.tvLocationName = tvLocationName;
    this.tvPost = tvPost;
    this.tvRelateName = tvRelateName;
  }

  /**
   * Implementations store the activity in mContext and mark it dirty so the next binding pass
   * forwards it to the title bar; null is accepted.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityPostStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component; when attachToRoot is false the inflated view is not
    // added to root, though root may still supply its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPostStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_post_story with an explicit component; the other inflate
    // overloads delegate here or to the sibling form.
    return ViewDataBinding.<ActivityPostStoryBinding>inflateInternal(inflater, R.layout.activity_post_story, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPostStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which suits an activity that sets the returned root as its content
    // view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPostStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and has no
    // parent layout parameters.
    return ViewDataBinding.<ActivityPostStoryBinding>inflateInternal(inflater, R.layout.activity_post_story, null, false, component);
  }

  public static ActivityPostStoryBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_post_story layout for the cast in the
    // component overload to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPostStoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or builds the binding for this view under R.layout.activity_post_story and casts it
    // to this type.
    return (ActivityPostStoryBinding)bind(component, view, R.layout.activity_post_story);
  }
}
