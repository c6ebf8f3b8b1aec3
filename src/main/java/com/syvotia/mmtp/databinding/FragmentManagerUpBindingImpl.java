/*
 * Binds the manager header layout: it fills a name text and an affiliation text from a
 * UserManagerInfo, and sends five click targets either to a MineFragment or to static H5Loader
 * calls. Setters store a variable, OR a bit into mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits and updates only the views whose mask matches. Each click
 * listener carries a source id from 1 to 5 and calls back into _internalCallbackOnClick. That
 * method reads the fragment at click time, so a fragment set after binding takes effect without a
 * rebind.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class FragmentManagerUpBindingImpl extends FragmentManagerUpBinding implements com.syvotia.mmtp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Pins six view ids to slots 8 to 13 of the 14-slot bindings array that the constructor
        // hands to mapBindings; the private constructor reads every slot by this numbering.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.civ_portrait, 8);
        sViewsWithIds.put(R.id.iv_profession, 9);
        sViewsWithIds.put(R.id.tv_manager_status, 10);
        sViewsWithIds.put(R.id.llc_relative_data, 11);
        sViewsWithIds.put(R.id.tv_attach_manage, 12);
        sViewsWithIds.put(R.id.h_line, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback18;

    public FragmentManagerUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and returns the views in slot order, and the
        // private constructor casts them by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentManagerUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because this binding observes no fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag on each captured view; setRootTag then stores this binding on the root
        // view.
        this.ivQrcode.setTag(null);
        this.ivSetting.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvApplySend.setTag(null);
        this.tvGoodChance.setTag(null);
        this.tvMixRecord.setTag(null);
        this.tvName.setTag(null);
        this.tvOrgName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 3);
        mCallback15 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 1);
        mCallback19 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 5);
        mCallback16 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 2);
        mCallback18 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough because the text mask 0x6 also
                // contains it, so any pending 0x1 or 0x2 bit can be dropped.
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
        // Any id other than 15 or 13 returns false, telling the caller the variable was not
        // accepted here.
        boolean variableSet = true;
        if (15 == variableId) {
            setMineFragment((com.syvotia.mmtp.view.mine.MineFragment) variable);
        }
        else if (13 == variableId) {
            setManager((com.syvotia.mmtp.view.login.bean.response.UserManagerInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMineFragment(@Nullable com.syvotia.mmtp.view.mine.MineFragment MineFragment) {
        this.mMineFragment = MineFragment;
        synchronized(this) {
            // Bit 0x1 matches neither mask in executeBindings, so setting the fragment redraws
            // nothing; the click handlers read mMineFragment directly when a tap arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setManager(@Nullable com.syvotia.mmtp.view.login.bean.response.UserManagerInfo Manager) {
        this.mManager = Manager;
        synchronized(this) {
            // Bit 0x2 falls inside mask 0x6, so the next pass rewrites both texts but skips the
            // listeners: 0x2 & 0x6 = 0x2, while 0x2 & 0x4 = 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the bits under the lock, so a setter running during this pass sets
        // fresh bits and requests another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvotia.mmtp.view.mine.MineFragment mineFragment = mMineFragment;
        java.lang.String managerAffiliation = null;
        java.lang.String managerRealName = null;
        com.syvotia.mmtp.view.login.bean.response.UserManagerInfo manager = mManager;

        // A null manager leaves both strings null, and the setText calls below then write null
        // into tvName and tvOrgName.
        if ((dirtyFlags & 0x6L) != 0) {



                if (manager != null) {
                    // read manager.affiliation
                    managerAffiliation = manager.getAffiliation();
                    // read manager.realName
                    managerRealName = manager.getRealName();
                }
        }
        // Only the full-rebind bit attaches the listeners; they are final objects, so attaching
        // them on that pass is enough.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ivQrcode.setOnClickListener(mCallback16);
            this.ivSetting.setOnClickListener(mCallback15);
            this.tvApplySend.setOnClickListener(mCallback19);
            this.tvGoodChance.setOnClickListener(mCallback17);
            this.tvMixRecord.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, managerRealName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrgName, managerAffiliation);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1 and 2 need the fragment and do nothing while it is null; ids 3 to 5 call static
        // H5Loader methods and work without it.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.syvotia.mmtp.view.mine.MineFragment mineFragment = mMineFragment;
                boolean mineFragmentOpenSettingJavaLangObjectNull = false;



                    // mineFragment != null
                    mineFragmentOpenSettingJavaLangObjectNull = (mineFragment) != (null);
                if (mineFragmentOpenSettingJavaLangObjectNull) {




                    mineFragment.openSetting();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.syvotia.mmtp.view.mine.MineFragment mineFragment = mMineFragment;
                boolean mineFragmentOpenQrcodeJavaLangObjectNull = false;



                    // mineFragment != null
                    mineFragmentOpenQrcodeJavaLangObjectNull = (mineFragment) != (null);
                if (mineFragmentOpenQrcodeJavaLangObjectNull) {




                    mineFragment.openQrcode();
                }
                break;
            }
            case 3: {
                    com.syvotia.mmtp.h5helper.H5Loader.goodBusiness();

                break;
            }
            case 4: {
                    com.syvotia.mmtp.h5helper.H5Loader.matchRecord();

                break;
            }
            case 5: {
                    com.syvotia.mmtp.h5helper.H5Loader.applyProxy();

                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): mineFragment
        flag 1 (0x2L): manager
        flag 2 (0x4L): null
    flag mapping end*/
}
