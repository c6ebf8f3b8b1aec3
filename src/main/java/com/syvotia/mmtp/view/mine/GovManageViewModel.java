/*
 * Passes the screen's two requests straight to a GovManageRepository that it creates: loading one
 * record by id as LiveData, and saving an edited record, with success reported as a Boolean
 * LiveData.
 */
package com.syvotia.mmtp.view.mine;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.gov.GovManageRepository;
import com.syvotia.mmtp.view.mine.bean.response.InvestDetail;

public class GovManageViewModel extends BaseViewModel<GovManageRepository> {

    @Override
    public GovManageRepository createRepository() {
        return new GovManageRepository();
    }

    public LiveData<InvestDetail> investDetail(long investmentId) {
        return mRepository.investDetail(investmentId);
    }

    public LiveData<Boolean> updateInvestDetail(InvestDetail mInvestDetail) {
        return mRepository.updateGovInfo(mInvestDetail);
    }
}
