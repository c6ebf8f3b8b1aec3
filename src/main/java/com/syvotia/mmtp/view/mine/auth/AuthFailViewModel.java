package com.syvotia.mmtp.view.mine.auth;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.base.BaseViewModel;

/**
 * Has no repository; createRepository returns null.
 */
public class AuthFailViewModel extends BaseViewModel  {

    @Override
    public BaseRepository createRepository() {
        return null;
    }
}
