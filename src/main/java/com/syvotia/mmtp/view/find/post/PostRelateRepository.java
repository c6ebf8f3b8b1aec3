/*
 * Fetches the two business lists from the network service and hands each response to the UI as
 * LiveData. Both methods work the same way. Each creates an empty MutableLiveData, starts the Rx
 * request with the shared scheduler and result transforms, and binds it to the fragment's
 * lifecycle. It then returns the LiveData at once, before any data arrives. Success posts the
 * response's result and an error posts null, so observers treat null as failure.
 */
package com.syvotia.mmtp.view.find.post;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.find.model.request.FollowBusinessParams;
import com.syvotia.mmtp.view.find.model.request.RelateBusinessParams;
import com.syvotia.mmtp.view.find.model.response.FollowBusinessInfo;
import com.syvotia.mmtp.view.find.model.response.RelateBusinessInfo;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class PostRelateRepository extends BaseRepository {
    public LiveData<RelateBusinessInfo> relateBusiness(RxFragment rxFragment, RelateBusinessParams params) {
        //返回给UI的数据
        MutableLiveData<RelateBusinessInfo> data = new MutableLiveData<>();

        // The lifecycle binding comes last so the whole chain is disposed when the fragment's
        // bound lifecycle event arrives.
        mServiceInstance.relateBusiness(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(rxFragment.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<RelateBusinessInfo>>() {
                    @Override
                    public void onNext(RspModel<RelateBusinessInfo> rspModel) {
                        RelateBusinessInfo result = rspModel.getResult();
                        // setValue may only be called on the main thread, so the scheduler
                        // transform has to deliver results there.
                        data.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The shared error handling runs first; then null tells the fragment to
                        // stop its spinner and undo the page step.
                        super.onError(e);
                        data.setValue(null);
                    }
                });

        // Returned before the request completes; if the lifecycle binding disposes the request
        // first, the LiveData never gets a value.
        return data;
    }

    public LiveData<FollowBusinessInfo> followBusiness(RxFragment rxFragment, FollowBusinessParams params) {
        //返回给UI的数据
        MutableLiveData<FollowBusinessInfo> data = new MutableLiveData<>();

        // Same pipeline as relateBusiness, but for the followed list.
        mServiceInstance.followBusiness(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(rxFragment.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<FollowBusinessInfo>>() {
                    @Override
                    public void onNext(RspModel<FollowBusinessInfo> rspModel) {
                        FollowBusinessInfo result = rspModel.getResult();
                        data.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Null on error matches relateBusiness, so both fragments handle failure
                        // the same way.
                        data.setValue(null);
                    }
                });

        return data;
    }
}
