/*
 * Concrete binding for the mine screen. It shows either a user section or a manager section based
 * on the user's role id, and passes its variables down to four included bindings. Setters OR a bit
 * into mDirtyFlags and request a rebind. executeBindings takes the bits, updates the two section
 * containers, pushes values into the included bindings through their own setters, and then flushes
 * each included binding in the same pass. invalidateAll, hasPendingBindings and setLifecycleOwner
 * all pass through to the four children.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the refresh layout root, 1 the user container and 2 the manager
        // container. Slot 1 hosts the mine up and down parts at 3 and 4, and slot 2 hosts the
        // manager up and down parts at 5 and 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"fragment_mine_up_part", "fragment_mine_down_part"},
            new int[] {3, 4},
            new int[] {R.layout.fragment_mine_up_part,
                R.layout.fragment_mine_down_part});
        sIncludes.setIncludes(2, 
            new String[] {"fragment_manager_up", "fragment_manager_down"},
            new int[] {5, 6},
            new int[] {R.layout.fragment_manager_up,
                R.layout.fragment_manager_down});
        sViewsWithIds = null;
    }

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 4 matches cases 0 to 3 in onFieldChange, which map to managerDown,
        // mineUp, mineDown and managerUp in that order.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (com.syvotia.mmtp.databinding.FragmentManagerDownBinding) bindings[6]
            , (com.syvotia.mmtp.databinding.FragmentManagerUpBinding) bindings[5]
            , (com.syvotia.mmtp.databinding.FragmentMineDownPartBinding) bindings[4]
            , (com.syvotia.mmtp.databinding.FragmentMineUpPartBinding) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            );
        this.llManager.setTag(null);
        this.llUser.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-rebind bit and falls inside all three masks 0xc0, 0x90 and
                // 0xa0, so the next pass sets visibility, the annex count and every forwarded
                // variable; each child is invalidated too, so its own views refresh when flushed.
                mDirtyFlags = 0x80L;
        }
        mineUp.invalidateAll();
        mineDown.invalidateAll();
        managerUp.invalidateAll();
        managerDown.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or any included binding has bits set; the first hit returns true
        // without asking the rest.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mineUp.hasPendingBindings()) {
            return true;
        }
        if (mineDown.hasPendingBindings()) {
            return true;
        }
        if (managerUp.hasPendingBindings()) {
            return true;
        }
        if (managerDown.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 15, 13 and 25 go to the three setters and any other id returns false; a value of the
        // wrong type fails the cast.
        if (15 == variableId) {
            setMineFragment((com.syvotia.mmtp.view.mine.MineFragment) variable);
        }
        else if (13 == variableId) {
            setManager((com.syvotia.mmtp.view.login.bean.response.UserManagerInfo) variable);
        }
        else if (25 == variableId) {
            setUser((com.syvotia.mmtp.view.login.bean.response.User) variable);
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
            // 0x10 matches only mask 0x90, so the fragment reaches managerUp and mineUp on the
            // next pass without touching visibility.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setManager(@Nullable com.syvotia.mmtp.view.login.bean.response.UserManagerInfo Manager) {
        this.mManager = Manager;
        synchronized(this) {
            // 0x20 matches only mask 0xa0, so a new manager is forwarded to managerUp alone.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.syvotia.mmtp.view.login.bean.response.User User) {
        this.mUser = User;
        synchronized(this) {
            // 0x40 matches mask 0xc0, which re-derives both visibilities, the annex count and
            // mineUp's user.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Gives every included binding the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        mineUp.setLifecycleOwner(lifecycleOwner);
        mineDown.setLifecycleOwner(lifecycleOwner);
        managerUp.setLifecycleOwner(lifecycleOwner);
        managerDown.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any localFieldId outside 0 to 3 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeManagerDown((com.syvotia.mmtp.databinding.FragmentManagerDownBinding) object, fieldId);
            case 1 :
                return onChangeMineUp((com.syvotia.mmtp.databinding.FragmentMineUpPartBinding) object, fieldId);
            case 2 :
                return onChangeMineDown((com.syvotia.mmtp.databinding.FragmentMineDownPartBinding) object, fieldId);
            case 3 :
                return onChangeManagerUp((com.syvotia.mmtp.databinding.FragmentManagerUpBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeManagerDown(com.syvotia.mmtp.databinding.FragmentManagerDownBinding ManagerDown, int fieldId) {
        // Each onChange method handles only fieldId 0 and sets its child's bit (0x1, 0x2, 0x4 or
        // 0x8) so that hasPendingBindings sees the change; any other fieldId returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineUp(com.syvotia.mmtp.databinding.FragmentMineUpPartBinding MineUp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineDown(com.syvotia.mmtp.databinding.FragmentMineDownPartBinding MineDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeManagerUp(com.syvotia.mmtp.databinding.FragmentManagerUpBinding ManagerUp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so setters that run during this pass schedule
        // a new one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvotia.mmtp.view.mine.MineFragment mineFragment = mMineFragment;
        com.syvotia.mmtp.view.login.bean.response.UserManagerInfo manager = mManager;
        int llUserVisibility = 0;
        int UserAdjunctNum = 0;
        boolean userRoleIdEquals9 = false;
        int UserRoleId = 0;
        int llManagerVisibility = 0;
        com.syvotia.mmtp.view.login.bean.response.User user = mUser;

        if ((dirtyFlags & 0xc0L) != 0) {



                // A null user leaves adjunctNum and roleId at 0, so the role test fails and the
                // user section shows with an annex count of 0.
                if (user != null) {
                    // read user.adjunctNum
                    UserAdjunctNum = user.getAdjunctNum();
                    // read user.roleId
                    UserRoleId = user.getRoleId();
                }


                // read user.roleId == 9
                userRoleIdEquals9 = (UserRoleId) == (9);
            if((dirtyFlags & 0xc0L) != 0) {
                if(userRoleIdEquals9) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }


                // read user.roleId == 9 ? View.GONE : View.VISIBLE
                llUserVisibility = ((userRoleIdEquals9) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read user.roleId == 9 ? View.VISIBLE : View.GONE
                llManagerVisibility = ((userRoleIdEquals9) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0xc0L) != 0) {

            // Example: roleId 9 sets llManager VISIBLE and llUser GONE, while roleId 3 or a null
            // user sets llManager GONE and llUser VISIBLE.
            this.llManager.setVisibility(llManagerVisibility);
            this.llUser.setVisibility(llUserVisibility);
            // The int adjunct number is autoboxed into the child's Integer variable.
            this.mineDown.setAnnexCount(UserAdjunctNum);
            // mineUp gets the user object as is, null included.
            this.mineUp.setUser(user);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            // managerDown gets no variable from this class; it is only invalidated and flushed.
            this.managerUp.setMineFragment(mineFragment);
            this.mineUp.setMineFragment(mineFragment);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.managerUp.setManager(manager);
        }
        // Flushes every included binding on each pass whatever bits were set, so values forwarded
        // above reach the children's views in this same pass.
        executeBindingsOn(mineUp);
        executeBindingsOn(mineDown);
        executeBindingsOn(managerUp);
        executeBindingsOn(managerDown);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): managerDown
        flag 1 (0x2L): mineUp
        flag 2 (0x4L): mineDown
        flag 3 (0x8L): managerUp
        flag 4 (0x10L): mineFragment
        flag 5 (0x20L): manager
        flag 6 (0x40L): user
        flag 7 (0x80L): null
        flag 8 (0x100L): user.roleId == 9 ? View.GONE : View.VISIBLE
        flag 9 (0x200L): user.roleId == 9 ? View.GONE : View.VISIBLE
        flag 10 (0x400L): user.roleId == 9 ? View.VISIBLE : View.GONE
        flag 11 (0x800L): user.roleId == 9 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
