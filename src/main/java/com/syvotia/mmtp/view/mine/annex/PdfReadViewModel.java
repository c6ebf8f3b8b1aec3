/*
 * Has no logic of its own; it only hands BaseViewModel a DefaultRepository.
 */
package com.syvotia.mmtp.view.mine.annex;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.DefaultRepository;

public class PdfReadViewModel extends BaseViewModel<DefaultRepository> {

    @Override
    public DefaultRepository createRepository() {
        return new DefaultRepository();
    }
}
