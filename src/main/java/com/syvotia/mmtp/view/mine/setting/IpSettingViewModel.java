/*
 * View model for the server environment screen; it supplies only a DefaultRepository, and that
 * screen makes no requests through it.
 */
package com.syvotia.mmtp.view.mine.setting;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.DefaultRepository;

public class IpSettingViewModel extends BaseViewModel<DefaultRepository> {

    @Override
    public DefaultRepository createRepository() {
        return new DefaultRepository();
    }
}
