/*
 * View model for the success screen; it only supplies a DefaultRepository and makes no calls.
 */
package com.syvotia.mmtp.view.mine.auth;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.DefaultRepository;

public class AuthSuccessViewModel extends BaseViewModel<DefaultRepository> {

    @Override
    public DefaultRepository createRepository() {
        return new DefaultRepository();
    }
}
