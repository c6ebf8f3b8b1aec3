/*
 * Fetches an invest-zone detail from the server and writes it into the local InvestDetail table,
 * while callers observe that table rather than the response. The screen therefore shows any cached
 * row first and refreshes once the fetched row is saved. Saving an edited detail posts it to the
 * server and signals success through one LiveData held by the repository.
 */
package com.syvotia.mmtp.persistence.gov;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.mine.bean.request.InvestIdParams;
import com.syvotia.mmtp.view.mine.bean.response.InvestDetail;

public class GovManageRepository extends BaseRepository {
    private InvestDetailDao mInvestDetailDao;
    /**
     * Created once per repository, so every updateGovInfo call returns this same object; the code
     * here only ever sets it to true.
     */
    private MutableLiveData<Boolean> isSuccessData;

    public GovManageRepository() {
        mInvestDetailDao = mDatabase.investDetailDao();
        isSuccessData = new MutableLiveData<>();
    }

    public LiveData<InvestDetail> investDetail(long investZoneId) {
        mServiceInstance
                .investDetail(new InvestIdParams(investZoneId))
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<InvestDetail>>() {
                    @Override
                    public void onNext(RspModel<InvestDetail> model) {
                        // Runs INSERT OR REPLACE, so a repeated fetch overwrites the row with the
                        // same investZoneId instead of adding one.
                        mInvestDetailDao.save(model.getResult());
                    }
                });
        // The returned LiveData reads the table, not the response: it emits null while no row
        // matches and emits again after the save above lands.
        return mInvestDetailDao.investDetail(investZoneId);
    }

    public LiveData<Boolean> updateGovInfo(InvestDetail investDetail) {
        mServiceInstance
                .updateInvestInfo(investDetail.buildToInvestParams())
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<String>>() {
                    @Override
                    public void onNext(RspModel<String> model) {
                        // The local table is not updated here, so observers of investDetail see
                        // the edit only after another fetch.
                        isSuccessData.setValue(true);
                    }
                });
        return isSuccessData;
    }
}
