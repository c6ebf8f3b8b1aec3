package com.syvotia.mmtp.view.mine.auth;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.DefaultRepository;

/**
 * Needs nothing beyond a default repository (a null one would break BaseActivity).
 */
public class AuthFailViewModel extends BaseViewModel  {

    @Override
    public BaseRepository createRepository() {
        return new DefaultRepository();
    }
}
