/*
 * Fills the moment detail header from two sources: a Moment drives the content, time, comment
 * count and the visibility and clickability of the company block, while a MomentUnite drives the
 * name and company texts. Each setter sets its own bit in mDirtyFlags (0x1 for the moment, 0x2 for
 * the unite) and invalidateAll sets 0x4; executeBindings snapshots and clears the bits and runs
 * only the blocks whose source changed. Replacing only the MomentUnite thus rewrites four text
 * views and leaves the moment-driven views as they were.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public class MomentDetailHeaderBindingImpl extends MomentDetailHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with an id but no binding expression take fixed slots 10 to 14; slots 1 to 9 are
        // views the layout binds data into, and slot 0 is the root.
        sViewsWithIds.put(R.id.civ_portrait, 10);
        sViewsWithIds.put(R.id.rv_images, 11);
        sViewsWithIds.put(R.id.iv_company_logo, 12);
        sViewsWithIds.put(R.id.tv_company_describe, 13);
        sViewsWithIds.put(R.id.comment_line, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MomentDetailHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots cover indices 0 to 14 read in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MomentDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the abstract constructor, not the slot order: for example tvName
        // sits in slot 1 but is the thirteenth view passed.
        super(bindingComponent, root, 0
            , (com.syvotia.mmtp.common.widget.roundedimageview.RoundedImageView) bindings[10]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (com.syvotia.mmtp.common.widget.roundedimageview.RoundedImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags of the bound views after mapBindings has located each one.
        this.ivBusinessException.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlCompanyInfo.setTag(null);
        this.tvCommentCount.setTag(null);
        this.tvCompanyBrowse.setTag(null);
        this.tvCompanyFollower.setTag(null);
        this.tvCompanyName.setTag(null);
        this.tvDescribe.setTag(null);
        this.tvName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Queues the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces the all-ones start value with the single
                // full-refresh bit.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 selects the Moment and 17 the MomentUnite; a value of the wrong type throws
        // ClassCastException, and any other id returns false.
        if (16 == variableId) {
            setMoment((com.syvotia.mmtp.view.find.model.response.Moment) variable);
        }
        else if (17 == variableId) {
            setMomentUnite((com.syvotia.mmtp.view.find.model.response.MomentUnite) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setMoment(@Nullable com.syvotia.mmtp.view.find.model.response.Moment Moment) {
        this.mMoment = Moment;
        synchronized(this) {
            // Marks only the Moment bit, so the next pass skips the MomentUnite block unless
            // something else marked it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setMomentUnite(@Nullable com.syvotia.mmtp.view.find.model.response.MomentUnite MomentUnite) {
        this.mMomentUnite = MomentUnite;
        synchronized(this) {
            // Marks only the MomentUnite bit; listeners for id 17 are then notified before the
            // rebind is scheduled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so only the two setters and invalidateAll trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock keeps any bit a setter sets mid-bind for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvotia.mmtp.view.find.model.response.Moment moment = mMoment;
        com.syvotia.mmtp.view.find.model.response.MomentUnite momentUnite = mMomentUnite;
        int momentStatus = 0;
        boolean momentStatusInt9 = false;
        java.lang.String momentContent = null;
        long momentRelateBusiness = 0;
        java.lang.String momentUnitePageviewsJavaLangString0 = null;
        java.lang.String momentUniteProjectName = null;
        java.lang.String momentCreateTime = null;
        int momentCommentCount = 0;
        java.lang.String momentUniteUserName = null;
        int momentUniteFollowNum = 0;
        int momentRelateBusinessNOT_NULLViewVISIBLEViewGONE = 0;
        java.lang.String momentUniteFollowNumJavaLangString0 = null;
        int momentStatusViewVISIBLEViewGONE = 0;
        boolean MomentRelateBusinessNOTNULL = false;
        int momentUnitePageviews = 0;
        java.lang.String momentCommentCountJavaLangString0101 = null;
        boolean rlCompanyInfoAndroidClickableMomentStatusInt9 = false;

        // 0x5 means the Moment changed or a full refresh. With a null Moment the defaults apply,
        // status 0 and relateBusiness 0, so the company block is hidden but clickable, the
        // exception icon is gone and the count reads "0条评论".
        if ((dirtyFlags & 0x5L) != 0) {



                // Primitive fields keep their zero defaults when moment is null, and the content
                // and time strings stay null, so those texts are cleared.
                if (moment != null) {
                    // read moment.content
                    momentContent = moment.getContent();
                    // read moment.createTime
                    momentCreateTime = moment.getCreateTime();
                    // read moment.relateBusiness
                    momentRelateBusiness = moment.getRelateBusiness();
                    // read moment.status
                    momentStatus = moment.getStatus();
                    // read moment.commentCount
                    momentCommentCount = moment.getCommentCount();
                }


                // read moment.relateBusiness != 0
                MomentRelateBusinessNOTNULL = momentRelateBusiness != 0;
                // read moment.status == 9
                momentStatusInt9 = momentStatus == 9;
            // read (moment.commentCount) + ("条评论")
            momentCommentCountJavaLangString0101 = (momentCommentCount) + ("条评论");
            if((dirtyFlags & 0x5L) != 0) {
                if(MomentRelateBusinessNOTNULL) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(momentStatusInt9) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read moment.relateBusiness != 0 ? View.VISIBLE : View.GONE
                momentRelateBusinessNOT_NULLViewVISIBLEViewGONE = ((MomentRelateBusinessNOTNULL) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read moment.status == 9 ? View.VISIBLE : View.GONE
                momentStatusViewVISIBLEViewGONE = ((momentStatusInt9) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read !(moment.status == 9)
                rlCompanyInfoAndroidClickableMomentStatusInt9 = !momentStatusInt9;
        }
        // 0x6 means the MomentUnite changed or a full refresh; a null unite leaves both counts at
        // 0, giving "0浏览" and "0关注", and clears both names.
        if ((dirtyFlags & 0x6L) != 0) {

                if (momentUnite != null) {
                    // read momentUnite.pageviews
                    momentUnitePageviews = momentUnite.getPageviews();
                    // read momentUnite.projectName
                    momentUniteProjectName = momentUnite.getProjectName();
                    // read momentUnite.userName
                    momentUniteUserName = momentUnite.getUserName();
                    // read momentUnite.followNum
                    momentUniteFollowNum = momentUnite.getFollowNum();
                }


                // read (momentUnite.pageviews) + ("浏览")
                momentUnitePageviewsJavaLangString0 = (momentUnitePageviews) + ("浏览");
                // read (momentUnite.followNum) + ("关注")
                momentUniteFollowNumJavaLangString0 = (momentUniteFollowNum) + ("关注");
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // Status 9 shows the exception icon; any other status hides it.
            this.ivBusinessException.setVisibility(momentStatusViewVISIBLEViewGONE);
            // The company block is clickable for every status except 9, so within one pass the
            // icon's visibility and this flag are set from the same test.
            this.rlCompanyInfo.setClickable(rlCompanyInfoAndroidClickableMomentStatusInt9);
            // Shown only when relateBusiness is nonzero, e.g. 0 gives GONE and 42 gives VISIBLE.
            this.rlCompanyInfo.setVisibility(momentRelateBusinessNOT_NULLViewVISIBLEViewGONE);
            // The count is joined to a fixed suffix, so 5 shows as "5条评论".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentCount, momentCommentCountJavaLangString0101);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescribe, momentContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, momentCreateTime);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Pageviews and follow counts carry their own suffixes, e.g. pageviews 120 shows
            // "120浏览" and followNum 3 shows "3关注".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCompanyBrowse, momentUnitePageviewsJavaLangString0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCompanyFollower, momentUniteFollowNumJavaLangString0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCompanyName, momentUniteProjectName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, momentUniteUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
