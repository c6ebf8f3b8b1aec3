/*
 * Gives the base view model a new UserRepository each time createRepository is called, and adds
 * nothing else.
 */
package com.syvotia.mmtp.view.mine.manager;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.user.UserRepository;

public class ManagerViewModel extends BaseViewModel<UserRepository> {
    @Override
    public UserRepository createRepository() {
        return new UserRepository();
    }
}
