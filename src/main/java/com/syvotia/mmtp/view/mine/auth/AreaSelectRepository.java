/*
 * Fetches the province list, or the sub-areas of one node, from the network service and exposes
 * each result as LiveData. Each method subscribes through the shared RxScheduler scheduling and
 * result transforms and then returns at once. The LiveData gets its value later, when onNext
 * delivers the response. Only onNext sets it, so a request that errors never gives it a value.
 */
package com.syvotia.mmtp.view.mine.auth;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.mine.bean.request.NodeParams;
import com.syvotia.mmtp.view.mine.bean.response.AreaInfo;

import java.util.List;

public class AreaSelectRepository extends BaseRepository {

    public LiveData<List<AreaInfo>> provinceNode() {
        // A fresh LiveData per call means observers of an earlier call never see later responses.
        MutableLiveData<List<AreaInfo>> data = new MutableLiveData<>();
        mServiceInstance.provinceNode()
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<List<AreaInfo>>>() {
                    @Override
                    public void onNext(RspModel<List<AreaInfo>> area) {
                        // Only the result list is kept; the rest of the RspModel wrapper is
                        // dropped.
                        data.setValue(area.getResult());
                    }
                });
        return data;
    }

    public LiveData<List<AreaInfo>> subAreaNode(NodeParams params) {
        MutableLiveData<List<AreaInfo>> data = new MutableLiveData<>();
        mServiceInstance.subAreaNode(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<List<AreaInfo>>>() {
                    @Override
                    public void onNext(RspModel<List<AreaInfo>> area) {
                        data.setValue(area.getResult());
                    }
                });
        return data;
    }
}
