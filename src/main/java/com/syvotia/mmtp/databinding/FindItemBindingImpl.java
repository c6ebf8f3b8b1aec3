/*
 * Concrete binding for find_item that turns a Moment into view state. setMoment stores the moment,
 * sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead. When the rebind
 * runs, executeBindings snapshots and clears the flags under the object's lock, reads the moment's
 * fields once, derives strings and visibility from them and writes all eight bound views together.
 * Because either bit leads to the same full write, any change redraws every bound value.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public class FindItemBindingImpl extends FindItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 to 19 hold the views reached by id. Slots 1 to 7 hold the views with bound
        // expressions, which mapBindings locates through their layout tags, and slot 0 is the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.civ_portrait, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.tv_status, 10);
        sViewsWithIds.put(R.id.rv_images, 11);
        sViewsWithIds.put(R.id.iv_company_logo, 12);
        sViewsWithIds.put(R.id.tv_company_name, 13);
        sViewsWithIds.put(R.id.tv_company_describe, 14);
        sViewsWithIds.put(R.id.tv_company_follower, 15);
        sViewsWithIds.put(R.id.tv_company_browse, 16);
        sViewsWithIds.put(R.id.rl_interact, 17);
        sViewsWithIds.put(R.id.fl_mask, 18);
        sViewsWithIds.put(R.id.bottom_line, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FindItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 20 slots, indices 0 through 19, matching the highest index used above and
        // in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FindItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast slot lines up with one parameter of FindItemBinding's constructor. For
        // example, slot 1 becomes tvTime and slot 2 becomes tvDescribe, so reordering either side
        // would swap views.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[19]
            , (com.syvotia.mmtp.common.widget.roundedimageview.RoundedImageView) bindings[8]
            , (com.syvotia.mmtp.view.find.InterceptEventMaskLayout) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (com.syvotia.mmtp.common.widget.roundedimageview.RoundedImageView) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the lookup tags on the eight bound views and on the root once mapping is done.
        this.ivBusinessException.setTag(null);
        this.mbComment.setTag(null);
        this.mbLike.setTag(null);
        this.mbShare.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlCompanyInfo.setTag(null);
        this.tvDescribe.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Queues the first executeBindings; if no moment has been set by then, it binds the
        // null-moment defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks full invalidation. executeBindings tests the mask 0x3, so this bit
                // or the moment bit 0x1 triggers the same work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 16 is accepted, and it is routed to setMoment; any other id returns
        // false to show that it was ignored.
        boolean variableSet = true;
        // 16 is the variable id of "moment"
        if (16 == variableId) {
            setMoment((com.syvotia.mmtp.view.find.model.response.Moment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMoment(@Nullable com.syvotia.mmtp.view.find.model.response.Moment Moment) {
        // The field is written outside the lock and only the flag update is synchronized.
        // notifyPropertyChanged(16) then tells any listeners that the moment property changed,
        // before the rebind is requested.
        this.mMoment = Moment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setMoment that arrives during this pass
        // sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String momentContentTvDescribeJavaLangString = null;
        int momentStatusIvBusinessExceptionAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        int momentRelateBusinessRlCompanyInfoAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        boolean momentStatusRlCompanyInfoClickable = false;
        long momentRelateBusiness = 0;
        java.lang.String momentCreateTimeTvTimeJavaLangString = null;
        int momentStatus = 0;
        com.syvotia.mmtp.view.find.model.response.Moment moment = mMoment;
        java.lang.String moment2MbCommentandroidTextString = null;
        int momentCommentCount = 0;
        java.lang.String momentLikeCountMbLikeAndroidTextString = null;
        int momentShareCount = 0;
        java.lang.String momentShareCountMbShareAndroidTextString = null;
        int momentLikeCount = 0;
        boolean applyFlag0 = false;
        boolean applyFlag1 = false;

        // Values are derived only when bit 0x1 or 0x2 was set; otherwise the locals keep their
        // defaults and the view writes below are skipped too.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null moment every field keeps its default. The counts stay 0 and become
                // the text "0", content and time stay null, relateBusiness 0 hides the company
                // row, and status 0 hides the exception icon and leaves the row clickable.
                if (moment != null) {
                    // read moment.content
                    momentContentTvDescribeJavaLangString = moment.getContent();
                    // read moment.likeCount
                    momentLikeCount = moment.getLikeCount();
                    // read moment.createTime
                    momentCreateTimeTvTimeJavaLangString = moment.getCreateTime();
                    // read moment.shareCount
                    momentShareCount = moment.getShareCount();
                    // read moment.relateBusiness
                    momentRelateBusiness = moment.getRelateBusiness();
                    // read moment.status
                    momentStatus = moment.getStatus();
                    // read moment.commentCount
                    momentCommentCount = moment.getCommentCount();
                }


                // read ("") + moment.likeCount
                momentLikeCountMbLikeAndroidTextString = ("") + (momentLikeCount);
                // read ("") + moment.shareCount
                momentShareCountMbShareAndroidTextString = ("") + (momentShareCount);
                // read (moment.relateBusiness != 0L)
                applyFlag0 = (momentRelateBusiness != 0L) ? true : false;
                // read moment.status == 9
                applyFlag1 = (momentStatus == 9) ? true : false;
                // read ("") + moment.commentCount
                moment2MbCommentandroidTextString = ("") + (momentCommentCount);
            if((dirtyFlags & 0x3L) != 0) {
                if(applyFlag0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(applyFlag1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read (moment.relateBusiness != 0L) ? View.VISIBLE : View.GONE
                momentRelateBusinessRlCompanyInfoAndroidViewViewVISIBLEAndroidViewViewGONE = ((applyFlag0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read !(moment.status == 9)
                momentStatusRlCompanyInfoClickable = !applyFlag1;
                // read (moment.status == 9) ? View.VISIBLE : View.GONE
                momentStatusIvBusinessExceptionAndroidViewViewVISIBLEAndroidViewViewGONE = ((applyFlag1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Worked example: a moment with likeCount 12, relateBusiness 7 and status 9 gives mbLike
        // the text "12". It shows rlCompanyInfo because 7 is non-zero, shows ivBusinessException
        // and makes rlCompanyInfo not clickable. Status 3 would hide the icon and make the row
        // clickable again.
        if ((dirtyFlags & 0x3L) != 0) {

            this.ivBusinessException.setVisibility(momentStatusIvBusinessExceptionAndroidViewViewVISIBLEAndroidViewViewGONE);
            // TextViewBindingAdapter.setText skips the update when the new text matches what the
            // view already shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mbComment, moment2MbCommentandroidTextString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mbLike, momentLikeCountMbLikeAndroidTextString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mbShare, momentShareCountMbShareAndroidTextString);
            // Clickability and visibility come from different fields, so a hidden row can still be
            // marked clickable and a shown row can be unclickable.
            this.rlCompanyInfo.setClickable(momentStatusRlCompanyInfoClickable);
            this.rlCompanyInfo.setVisibility(momentRelateBusinessRlCompanyInfoAndroidViewViewVISIBLEAndroidViewViewGONE);
            // Content and createTime are passed through unchanged, so a null value reaches the
            // adapter as null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescribe, momentContentTvDescribeJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, momentCreateTimeTvTimeJavaLangString);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
