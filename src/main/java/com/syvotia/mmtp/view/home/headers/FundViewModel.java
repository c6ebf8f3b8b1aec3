/*
 * Exposes the repository's fund list as LiveData through funds(). createRepository supplies a new
 * FundRepository for the inherited mRepository.
 */
package com.syvotia.mmtp.view.home.headers;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.fund.FundRepository;
import com.syvotia.mmtp.view.home.model.response.Fund;

import java.util.List;

public class FundViewModel extends BaseViewModel<FundRepository> {


    public LiveData<List<Fund>> funds() {
        return mRepository.fund();
    }

    @Override
    public FundRepository createRepository() {
        return new FundRepository();
    }
}
