/*
 * Backs the splash screen with a DefaultRepository made in createRepository.
 */
package com.syvotia.mmtp.view;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.DefaultRepository;

public class SplashViewModel extends BaseViewModel<DefaultRepository> {

    @Override
    public DefaultRepository createRepository() {
        return new DefaultRepository();
    }
}
