/*
 * Has no logic of its own; it only hands BaseViewModel a DefaultRepository.
 */
package com.syvotia.mmtp.view.mine.auth;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.DefaultRepository;

public class AgreementViewModel extends BaseViewModel<DefaultRepository> {

    @Override
    public DefaultRepository createRepository() {
        return new DefaultRepository();
    }
}
