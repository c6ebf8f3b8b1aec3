/*
 * Wraps two server calls, one fetching a page of match notices and one deleting a notice, and
 * turns each RxJava stream into a LiveData that the view model passes to the activity. Each method
 * builds a new MutableLiveData and subscribes, showing a loading dialog on subscribe and
 * dismissing it in doFinally. It returns the LiveData at once, and the value arrives later from
 * onNext or onError.
 */
package com.syvotia.mmtp.view.server.notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.server.model.request.MatchNoticeMsgParams;
import com.syvotia.mmtp.view.server.model.request.NoticeParams;
import com.syvotia.mmtp.view.server.model.response.MatchNoticeInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class MatchNoticeRepository extends BaseRepository {
    public LiveData<MatchNoticeInfo> matchNoticeMsg(MatchNoticeMsgParams params) {
        // A new instance per call, so each caller observes only the result of its own request.
        MutableLiveData<MatchNoticeInfo> data = new MutableLiveData<>();
        mServiceInstance.matchNoticeMsg(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.<MatchNoticeInfo>resultTransform())
                .subscribe(new CustomObserver<RspModel<MatchNoticeInfo>>() {

                    @Override
                    public void onNext(RspModel<MatchNoticeInfo> result) {
                        // setValue is only allowed on the main thread, so this depends on the
                        // scheduler transform delivering results there.
                        data.setValue(result.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Publishing null on error is the signal MatchNoticeActivity uses to end
                        // its spinner and step mPage back.
                        data.setValue(null);
                    }
                });

        return data;
    }

    /**
     * Publishes the server's Boolean result for deleting one notice by its message id.
     */
    public LiveData<Boolean> deleteMatchItem(NoticeParams params) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        mServiceInstance.deleteMatchItem(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.<Boolean>resultTransform())
                .subscribe(new CustomObserver<RspModel<Boolean>>() {

                    // Only onNext writes to data; after an error the LiveData gets no value and
                    // the activity keeps the row.
                    @Override
                    public void onNext(RspModel<Boolean> result) {
                        data.setValue(result.getResult());
                    }

                });


        return data;

    }
}
