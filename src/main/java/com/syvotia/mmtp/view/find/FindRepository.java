/*
 * Issues the feed screen's network requests and exposes each result as LiveData. Every method
 * creates a new MutableLiveData and starts the call on mServiceInstance. It shows the loading
 * dialog on subscribe, hides it when the call ends, unwraps the response with resultTransform and
 * sets the result on the LiveData. banner and moments are tied to the given component's lifecycle;
 * operatorLike is not.
 */
package com.syvotia.mmtp.view.find;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.find.model.request.LikeParams;
import com.syvotia.mmtp.view.find.model.request.SearchMomentParams;
import com.syvotia.mmtp.view.find.model.response.MomentInfo;
import com.syvotia.mmtp.view.home.model.request.EventParams;
import com.syvotia.mmtp.view.home.model.response.EventInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class FindRepository extends BaseRepository {

    /**
     * If the request fails, the returned LiveData stays empty and observers are never called.
     */
    public LiveData<EventInfo> banner(RxFragment activity, EventParams params) {
        MutableLiveData<EventInfo> data = new MutableLiveData<>();
        mServiceInstance.event(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) {
                        //请求之前操作
                        showDialog();
                    }

                }).doFinally(new Action() {
            // doFinally runs after completion, error or disposal, so the dialog is hidden even
            // when the lifecycle binding cancels the request.
            @Override
            public void run() {
                //请求结束之后隐藏dialog
                dismissDialog();
            }
        }).compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<EventInfo>>() {
                    @Override
                    public void onNext(RspModel<EventInfo> result) {
                        data.setValue(result.getResult());
                    }
                });
        return data;
    }

    /**
     * On error the value is set to null, which FindFragment.loadData uses to step its page counter
     * back.
     */
    public LiveData<MomentInfo> moments(RxAppCompatActivity activity, SearchMomentParams params) {
        MutableLiveData<MomentInfo> data = new MutableLiveData<>();
        mServiceInstance.moments(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) {
                        //请求之前操作
                        showDialog();
                    }

                }).doFinally(new Action() {
            @Override
            public void run() {
                //请求结束之后隐藏dialog
                dismissDialog();
            }
        }).compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<MomentInfo>>() {
                    @Override
                    public void onNext(RspModel<MomentInfo> result) {
                        // setValue only works on the main thread, so the scheduler transform must
                        // deliver results there.
                        data.setValue(result.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        data.setValue(null);
                    }
                });
        return data;
    }

    /**
     * Nothing here disposes the request when the screen goes away, and on failure no value is set.
     */
    public LiveData<Boolean> operatorLike(LikeParams params) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        mServiceInstance.operatorLike(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) {
                        //请求之前操作
                        showDialog();
                    }

                }).doFinally(new Action() {
            @Override
            public void run() {
                //请求结束之后隐藏dialog
                dismissDialog();
            }
        }).compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<Boolean>>() {
                    @Override
                    public void onNext(RspModel<Boolean> result) {
                        data.setValue(result.getResult());
                    }
                });
        return data;
    }
}
