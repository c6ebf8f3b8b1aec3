/*
 * Supplies a new ManagerViewModel to the generic base fragment, which is typed with the generated
 * FragmentManagerBinding layout binding.
 */
package com.syvotia.mmtp.view.mine.manager;

import com.syvotia.mmtp.base.BaseFragment;
import com.syvotia.mmtp.databinding.FragmentManagerBinding;

/**
 * 账期管理界面
 */
public class ManagerFragment extends BaseFragment<FragmentManagerBinding, ManagerViewModel> {
    
    @Override
    protected ManagerViewModel initViewModel() {
        return new ManagerViewModel();
    }
}
