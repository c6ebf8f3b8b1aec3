/*
 * Sends the log-off request and turns its result into a LiveData<Boolean>, showing the base
 * class's dialog while the request runs and binding the chain to the activity lifecycle.
 */
package com.syvotia.mmtp.view.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class LogOffRepository extends BaseRepository {
    public LiveData<Boolean> logOff(RxAppCompatActivity activity) {
        final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        this.mServiceInstance.logOff().compose(RxScheduler.rxSchedulerHelper()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                LogOffRepository.this.showDialog();
            }
        }).doFinally(new Action() {
            // doFinally runs after success, error or disposal, so the dialog is hidden on every
            // path that showed it.
            @Override
            public void run() throws Exception {
                LogOffRepository.this.dismissDialog();
            }
        }).compose(RxScheduler.resultTransform()).compose(activity.bindToLifecycle()).subscribe(new CustomObserver<RspModel<Boolean>>() {
            @Override
            public void onNext(RspModel<Boolean> model) {
                // Only onNext sets a value, so when no item arrives the returned LiveData stays
                // without one and the activity's observer never fires.
                liveData.setValue(model.getResult());
            }
        });
        return liveData;
    }
}
