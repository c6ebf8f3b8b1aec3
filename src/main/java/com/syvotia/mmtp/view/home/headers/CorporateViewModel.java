/*
 * Exposes the repository's corporate list as LiveData. mRepository is inherited from
 * BaseViewModel, and createRepository supplies a new CorporateRepository for it.
 */
package com.syvotia.mmtp.view.home.headers;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.corporate.CorporateRepository;
import com.syvotia.mmtp.view.home.model.response.Corporate;

import java.util.List;

public class CorporateViewModel extends BaseViewModel<CorporateRepository> {

    public LiveData<List<Corporate>> corporate() {
        return mRepository.corporate();
    }

    @Override
    public CorporateRepository createRepository() {
        return new CorporateRepository();
    }
}
