/*
 * Fills the user-info screen from a User object and an activity. Each setter stores its value,
 * raises a bit in mDirtyFlags and requests a rebind; executeBindings later takes and clears those
 * bits to decide which views to rewrite. The static tables tell mapBindings where each view goes
 * in a 19-slot array, with slot 5 holding the included title_bar binding. That binding receives
 * invalidation, pending-binding checks, the lifecycle owner, the activity and a fixed title. The
 * displayed name depends on the user's role id, so only one of two name getters is read per pass,
 * and every access to mDirtyFlags is under the object's lock.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size matches the 19 slots later given to mapBindings; setIncludes places the
        // title_bar layout under the root view (slot 0) at slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {5},
            new int[] {R.layout.title_bar});
        // Views in this table are located by resource id and stored at the given slot; slots 1 to
        // 4 are not listed here, they are the bound TextViews whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_line, 6);
        sViewsWithIds.put(R.id.rl_name, 7);
        sViewsWithIds.put(R.id.rl_id_number, 8);
        sViewsWithIds.put(R.id.rl_sex, 9);
        sViewsWithIds.put(R.id.rl_phone, 10);
        sViewsWithIds.put(R.id.rl_area, 11);
        sViewsWithIds.put(R.id.tv_area_tag, 12);
        sViewsWithIds.put(R.id.tv_area, 13);
        sViewsWithIds.put(R.id.rl_org_name, 14);
        sViewsWithIds.put(R.id.tv_org_name, 15);
        sViewsWithIds.put(R.id.rl_address, 16);
        sViewsWithIds.put(R.id.tv_address, 17);
        sViewsWithIds.put(R.id.tv_org_address, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and returns the 19-slot array that the private
        // constructor casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, here only the included title bar, matching
        // the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on the root and on the four bound TextViews are cleared once the views have been
        // mapped.
        this.mboundView0.setTag(null);
        this.tvIdNumber.setTag(null);
        this.tvPhone.setTag(null);
        this.tvRealName.setTag(null);
        this.tvSex.setTag(null);
        setRootTag(root);
        // Marks everything for the first bind, so the views and the title are filled even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 is covered by the 0xc, 0xa and 0x8 masks in
                // executeBindings, so one full pass rewrites every view and the title.
                mDirtyFlags = 0x8L;
        }
        // The included title bar is invalidated too, so its views refresh along with this binding.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one raised by onChangeTitleBar, means a bind is still
            // due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so the answer covers both bindings.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 and 25 are the same ids setContext and setUser pass to notifyPropertyChanged; any
        // other id returns false, and a value of the wrong type fails the cast.
        if (7 == variableId) {
            setContext((androidx.appcompat.app.AppCompatActivity) variable);
        }
        else if (25 == variableId) {
            setUser((com.syvotia.mmtp.view.login.bean.response.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContext(@Nullable androidx.appcompat.app.AppCompatActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x2 feeds only the 0xa test, so a new activity reaches the title bar without
            // re-reading the user fields.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setUser(@Nullable com.syvotia.mmtp.view.login.bean.response.User User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x4 feeds the 0xc tests, which re-read every user field and rewrite the four
            // TextViews; the title bar is not touched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included title bar binding uses the same lifecycle owner.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included title bar, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.syvotia.mmtp.databinding.TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.syvotia.mmtp.databinding.TitleBarBinding TitleBarBinding, int fieldId) {
        // Only fieldId 0 raises bit 0x1 and reports the change; other field ids return false and
        // leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs while views are being
            // updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so the whole pass works from one activity and one
        // user.
        androidx.appcompat.app.AppCompatActivity context = mContext;
        com.syvotia.mmtp.view.login.bean.response.User user = mUser;

        // These defaults apply when user is null: sex and role id stay 0 and every string stays
        // null.
        int userGetSex = 0;
        int userGetRoleId = 0;
        boolean userGetRoleIdEqualsZero = false;
        java.lang.String userGetRealName = null;
        java.lang.String userGetUsername = null;
        java.lang.String userGetPhone = null;
        java.lang.String userGetIdNumber = null;
        java.lang.String userGetRoleIdEqualsZeroUserGetUsernameUserGetRealName = null;
        java.lang.String tvSex = null;

        if ((dirtyFlags & 0xcL) != 0) {
                // A null user skips the getters, so with the defaults the sex text takes the first
                // of its two literals, and the name path picks getUsername, which stays null and
                // clears the name text.
                if (user != null) {
                    // read user.getIdNumber()
                    userGetIdNumber = user.getIdNumber();
                    // read user.getPhone()
                    userGetPhone = user.getPhone();
                    // read user.getSex()
                    userGetSex = user.getSex();
                    // read user.getRoleId()
                    userGetRoleId = user.getRoleId();
                }

                // read (user.getSex()) == (0)
                boolean userGetSexEqualsZero = (userGetSex) == (0);
                // read (user.getRoleId()) == (0)
                userGetRoleIdEqualsZero = (userGetRoleId) == (0);
                // Bits 0x10 to 0x80 are set only on the local copy to record which branch applies;
                // they never reach mDirtyFlags.
                if ((dirtyFlags & 0xcL) != 0) {
                    if (userGetSexEqualsZero) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    // Role id 0 selects the username read (bit 0x20) and any other role id the
                    // real-name read (0x10); for example role 3 sets 0x10, so only getRealName is
                    // called.
                    if (userGetRoleIdEqualsZero) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // Sex 0 picks the first literal; every other value, negatives included, picks the
                // second.
                tvSex = ((userGetSexEqualsZero) ? ("\u5973") : ("\u7537"));
        }
        if ((dirtyFlags & 0x20L) != 0) {
                if (user != null) {
                    // read user.getUsername()
                    userGetUsername = user.getUsername();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
                if (user != null) {
                    // read user.getRealName()
                    userGetRealName = user.getRealName();
                }
        }

        // Example: a user with role 0 shows getUsername in tvRealName, while the same user with
        // role 2 shows getRealName instead.
        if ((dirtyFlags & 0xcL) != 0) {
                // read ((user.getRoleId()) == (0)) ? (user.getUsername()) : (user.getRealName())
                userGetRoleIdEqualsZeroUserGetUsernameUserGetRealName = ((userGetRoleIdEqualsZero) ? (userGetUsername) : (userGetRealName));
        }
        // Mask 0xa: a new activity or a full refresh forwards the activity to the title bar.
        if ((dirtyFlags & 0xaL) != 0) {
            this.titleBar.setContext(context);
        }
        // The title is constant, so it is written only on a full refresh, not on each user or
        // activity change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.titleBar.setTitle("\u4e2a\u4eba\u4fe1\u606f");
        }
        // All four bound TextViews are written together whenever the user changed or a full
        // refresh is due.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdNumber, userGetIdNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, userGetPhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRealName, userGetRoleIdEqualsZeroUserGetUsernameUserGetRealName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSex, tvSex);
        }
        // Runs the included title bar's pending bindings after its context and title were set
        // above, so they apply in this same pass.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): context
        flag 2 (0x4L): user
        flag 3 (0x8L): null
        flag 4 (0x10L): user.getRoleId() != 0, reads user.getRealName()
        flag 5 (0x20L): user.getRoleId() == 0, reads user.getUsername()
        flag 6 (0x40L): user.getSex() != 0
        flag 7 (0x80L): user.getSex() == 0
    flag mapping end*/
}
