/*
 * Sends one complaint and exposes the server's answer as LiveData that stays empty unless the call
 * succeeds.
 */
package com.syvotia.mmtp.view.find;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.find.model.request.AccuseParams;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class AccuseRepository extends BaseRepository {

    /**
     * Posts the server's answer once the complaint is stored; on error nothing is posted.
     */
    public LiveData<String> accuse(RxAppCompatActivity activity, AccuseParams params) {
        final MutableLiveData<String> data = new MutableLiveData<>();
        // The operator order matters. The schedulers come first, so the request runs on io and
        // onNext arrives on the main thread. The dialog shows on subscribe and is dismissed on
        // completion, error or disposal. resultTransform then turns failures into
        // ResponseThrowable, and bindToLifecycle disposes the call when the activity ends.
        mServiceInstance.accuse(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(disposable -> showDialog())
                .doFinally(this::dismissDialog)
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<String>>() {
                    @Override
                    public void onNext(RspModel<String> model) {
                        // setValue is allowed here only because observeOn moved delivery to the
                        // main thread.
                        data.setValue(model.getResult());
                    }
                });
        return data;
    }
}
