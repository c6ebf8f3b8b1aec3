/*
 * Pushes a user's four counts into four CustomView widgets and routes clicks on the settings and
 * QR-code images to the fragment. The two setters store a variable, set its dirty bit and request
 * a rebind; executeBindings copies and clears the bits, reads the counts from the user and applies
 * them with CustomView.setCvCount. Click listeners are attached only on the bind that follows
 * invalidateAll, and every click comes back through _internalCallbackOnClick with a source id that
 * selects the fragment method. The fragment is read at click time, so changing it needs no view
 * update.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.MineFragment;

public class FragmentMineUpPartBindingImpl extends FragmentMineUpPartBinding implements com.syvotia.mmtp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.civ_portrait, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_status, 9);
        sViewsWithIds.put(R.id.llc_authenticate, 10);
        sViewsWithIds.put(R.id.iv_authenticate_tag, 11);
        sViewsWithIds.put(R.id.tv_authenticate, 12);
        sViewsWithIds.put(R.id.llc_org_authenticate, 13);
        sViewsWithIds.put(R.id.iv_org_authenticate_tag, 14);
        sViewsWithIds.put(R.id.tv_org_authenticate, 15);
        sViewsWithIds.put(R.id.llc_relative_data, 16);
        sViewsWithIds.put(R.id.h_line, 17);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback9;
    /**
     * mCallback9 reports source id 2 and goes on ivQrcode; mCallback8 reports source id 1 and goes
     * on ivSetting.
     */
    private final View.OnClickListener mCallback8;

    public FragmentMineUpPartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots, indices 0 through 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FragmentMineUpPartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: for example slot 1 is ivSetting, slot 2 is
        // ivQrcode and slots 3 to 6 are the four CustomViews.
        super(bindingComponent, root, 0
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[7]
                , (com.syvotia.mmtp.view.mine.CustomView) bindings[5]
                , (com.syvotia.mmtp.view.mine.CustomView) bindings[6]
                , (com.syvotia.mmtp.view.mine.CustomView) bindings[4]
                , (com.syvotia.mmtp.view.mine.CustomView) bindings[3]
                , (View) bindings[17]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
                , (TextView) bindings[12]
                , (TextView) bindings[8]
                , (TextView) bindings[15]
                , (TextView) bindings[9]
        );
        // Clears the mapping tags of the views that were located by tag rather than by id.
        this.cvBusinessFocus.setTag(null);
        this.cvCompanyFocus.setTag(null);
        this.cvMyActive.setTag(null);
        this.cvMyBusiness.setTag(null);
        this.ivQrcode.setTag(null);
        this.ivSetting.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 2);
        // The listeners are assigned before invalidateAll, so they already exist when the first
        // bind attaches them.
        mCallback8 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit and the only bit that attaches click listeners; it also
            // falls under the 0x6 count mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 15 and 25 match the ids the setters pass to notifyPropertyChanged; any other id
        // returns false, and a value of the wrong type fails the cast.
        if (15 == variableId) {
            setMineFragment((MineFragment) variable);
        } else if (25 == variableId) {
            setUser((User) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMineFragment(@Nullable MineFragment MineFragment) {
        // Sets bit 0x1, which no block in executeBindings tests, because the fragment is only read
        // when a click arrives.
        this.mMineFragment = MineFragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable User User) {
        // Sets bit 0x2, which falls under the 0x6 mask and so refreshes all four counts on the
        // next bind.
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the constructor passes 0 as the local field
        // count.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a setter that runs meanwhile from losing its
        // bit.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineFragment mineFragment = mMineFragment;
        int userFollowedBusinesses = 0;
        int userFollowedOrg = 0;
        User user = mUser;
        int userPublishedEvents = 0;
        int userPublishedBusinesses = 0;

        // A user change or a full refresh reads all four counts; when the user is null they stay
        // 0, so the views are reset to zero rather than left showing old values.
        if ((dirtyFlags & 0x6L) != 0) {


            if (user != null) {
                // read user.publishedEvents
                userPublishedEvents = user.getPublishedEvents();
                // read user.followedBusinesses
                userFollowedBusinesses = user.getFollowedBusinesses();
                // read user.followedOrg
                userFollowedOrg = user.getFollowedOrg();
                // read user.publishedBusinesses
                userPublishedBusinesses = user.getPublishedBusinesses();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The four counts are pushed together whenever the mask matches, even if only one of
            // them changed.
            com.syvotia.mmtp.view.mine.CustomView.setCvCount(this.cvBusinessFocus, userFollowedBusinesses);
            com.syvotia.mmtp.view.mine.CustomView.setCvCount(this.cvCompanyFocus, userFollowedOrg);
            com.syvotia.mmtp.view.mine.CustomView.setCvCount(this.cvMyActive, userPublishedEvents);
            com.syvotia.mmtp.view.mine.CustomView.setCvCount(this.cvMyBusiness, userPublishedBusinesses);
        }
        // Only the full refresh attaches listeners; since they read the fragment at click time,
        // later setMineFragment calls need no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ivQrcode.setOnClickListener(mCallback9);
            this.ivSetting.setOnClickListener(mCallback8);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        MineFragment mineFragment = mMineFragment;
        boolean mineFragmentJavaLangObjectNull = false;

        // Source id 2 comes from mCallback9 on ivQrcode and calls openQrcode; id 1 comes from
        // mCallback8 on ivSetting and calls openSetting; any other id does nothing.
        switch (sourceId) {
            case 2: {
                mineFragment = mMineFragment;
                // mineFragment != null
                mineFragmentJavaLangObjectNull = (mineFragment) != (null);
                // With no fragment set, the click is dropped without error.
                if (mineFragmentJavaLangObjectNull) {


                    mineFragment.openQrcode();
                }
                break;
            }
            case 1: {
                mineFragment = mMineFragment;
                // mineFragment != null
                mineFragmentJavaLangObjectNull = (mineFragment) != (null);
                if (mineFragmentJavaLangObjectNull) {


                    mineFragment.openSetting();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mineFragment
        flag 1 (0x2L): user
        flag 2 (0x4L): null
    flag mapping end*/
}
