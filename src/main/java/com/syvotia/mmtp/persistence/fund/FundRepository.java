/*
 * Requests fund data over the network and exposes the resulting list as LiveData.
 */
package com.syvotia.mmtp.persistence.fund;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.view.home.model.request.FundParams;
import com.syvotia.mmtp.view.home.model.response.Fund;
import com.syvotia.mmtp.view.home.model.response.FundInfo;

import java.util.List;

public class FundRepository extends BaseRepository {

    private FundDao mFundDao =mDatabase.fundDao();


    /**
     * Returns an empty LiveData at once; it receives the list later, when onNext arrives. If the
     * result is null, the value is never set and observers see nothing.
     */
    public LiveData<List<Fund>>  fund(){
    final MutableLiveData<List<Fund>> data = new MutableLiveData<>();
        mRequestManager.fund(new FundParams(1,12), new CustomObserver<RspModel<FundInfo>>() {
            @Override
            public void onNext(RspModel<FundInfo> model) {
                if(model.getResult()!=null){
                    // setValue, unlike postValue, must be called on the main thread, so onNext has
                    // to arrive there.
                    data.setValue(model.getResult().getList());
                }
            }
        });
        return  data;
    }


}
