/*
 * Sends a moment to the server through the shared service and exposes the reply as LiveData, which
 * gets a value only when the transformed stream emits.
 */
package com.syvotia.mmtp.view.find.post;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.find.model.request.MomentParams;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class PostStoryRepository extends BaseRepository {
    public LiveData<Object> postMoment(RxAppCompatActivity activity, MomentParams params) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        // The call is scheduled by rxSchedulerHelper, unwrapped by resultTransform and bound to
        // the activity lifecycle, so it is disposed when the activity ends.
        mServiceInstance.postMoment(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<Object>>() {
                    @Override
                    public void onNext(RspModel<Object> rspModel) {
                        liveData.setValue(rspModel.getResult());
                    }
                });
        // Returned at once while still empty; the caller observes it for the result.
        return liveData;
    }
}
