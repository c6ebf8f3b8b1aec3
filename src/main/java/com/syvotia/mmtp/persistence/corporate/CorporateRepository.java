/*
 * Loads a corporate list from the network and hands it to callers as LiveData. The constructor
 * keeps a CorporateDao from the inherited database, while corporate() sends one request per call
 * through the inherited request manager and copies the list out of the response's result into a
 * fresh LiveData.
 */
package com.syvotia.mmtp.persistence.corporate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.view.home.model.request.CorporateParams;
import com.syvotia.mmtp.view.home.model.response.Corporate;
import com.syvotia.mmtp.view.home.model.response.CorporateInfo;

import java.util.List;

public class CorporateRepository extends BaseRepository {

    private CorporateDao mCorporateDao;

    public CorporateRepository() {
        mCorporateDao = mDatabase.corporateDao();
    }

    public LiveData<List<Corporate>> corporate() {
        // New per call, so each caller observes only its own request's answer.
        MutableLiveData<List<Corporate>> data = new MutableLiveData<>();
        mRequestManager.corporate(new CorporateParams(1, 4), new CustomObserver<RspModel<CorporateInfo>>() {
            @Override
            public void onNext(RspModel<CorporateInfo> rspModel) {
                // A null result leaves the LiveData without any value, so observers receive
                // nothing rather than a null list.
                if (rspModel.getResult() != null) {
                    CorporateInfo response = rspModel.getResult();
                    data.setValue(response.getList());
                }
            }
        });
        return data;
    }
}
