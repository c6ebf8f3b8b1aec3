/*
 * Fetches the home screen's news, events, investments and funnel data, each as a LiveData that is
 * returned empty and filled when the request succeeds. Every request follows the same chain:
 * schedule with RxScheduler, show the base loading dialog on subscribe, dismiss it in doFinally,
 * unwrap with resultTransform, bind to the fragment's lifecycle, then set the value in onNext. A
 * failed request leaves its LiveData unset and falls to CustomObserver's toast and login redirect.
 */
package com.syvotia.mmtp.persistence;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.persistence.business.InvestDao;
import com.syvotia.mmtp.persistence.event.EventDao;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.home.model.request.EventParams;
import com.syvotia.mmtp.view.home.model.request.NewsParams;
import com.syvotia.mmtp.view.home.model.response.Event;
import com.syvotia.mmtp.view.home.model.response.EventInfo;
import com.syvotia.mmtp.view.home.model.response.FunnelInfo;
import com.syvotia.mmtp.view.home.model.response.Invest;
import com.syvotia.mmtp.view.home.model.response.RecentNews;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HomeRepository extends BaseRepository {

    private InvestDao mInvestDao;

    private EventDao mEventDao;

    /**
     * mDatabase comes from BaseRepository; each DAO is fetched once per repository.
     */
    public HomeRepository() {
        mInvestDao = mDatabase.investDao();
        mEventDao = mDatabase.eventDao();
    }

    public LiveData<List<RecentNews>> recentNews(RxFragment fragment, NewsParams newsParams) {
        // Returned before the request finishes, so observers first see no value until onNext sets
        // one.
        MutableLiveData<List<RecentNews>> liveData = new MutableLiveData<>();
        mServiceInstance.recentNews(newsParams)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.resultTransform())
                .compose(fragment.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<List<RecentNews>>>() {
                    @Override
                    public void onNext(RspModel<List<RecentNews>> model) {
                        // The list is set as received, null included.
                        liveData.setValue(model.getResult());
                    }
                });
        return liveData;
    }

    public LiveData<List<Event>> event(RxFragment fragment) {
        MutableLiveData<List<Event>> liveData = new MutableLiveData<>();
        // The event request takes no arguments from the caller; its parameters are fixed.
        mServiceInstance.event(new EventParams(1, 4, 9, 1))
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.resultTransform())
                .compose(fragment.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<EventInfo>>() {
                    @Override
                    public void onNext(RspModel<EventInfo> model) {
                        // A null result leaves the LiveData unset, unlike businessInvest, which
                        // sets null.
                        if (null != model.getResult()) {
                            List<Event> list = model.getResult().getList();
                            liveData.setValue(list);
                        }
                    }
                });
        return liveData;
    }

    public LiveData<List<Invest>> businessInvest(RxFragment fragment) {
        MutableLiveData<List<Invest>> liveData = new MutableLiveData<>();
        mServiceInstance.businessInvest()
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.resultTransform())
                .compose(fragment.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<List<Invest>>>() {
                    @Override
                    public void onNext(RspModel<List<Invest>> model) {
                        List<Invest> investList = model.getResult();
                        if (investList != null) {
                            // At most four items are set. Six results give subList(0, 4), items 0
                            // to 3, while four or fewer pass through whole. subList is a view over
                            // the received list, not a copy.
                            if (investList.size() <= 4) {
                                liveData.setValue(investList);
                            } else {
                                liveData.setValue(investList.subList(0, 4));
                            }
                        } else {
                            // null is set explicitly so observers are told there is no data.
                            liveData.setValue(null);
                        }
                    }
                });
        return liveData;
    }

    public LiveData<FunnelInfo> businessFunnel(RxFragment fragment) {
        MutableLiveData<FunnelInfo> liveData = new MutableLiveData<>();
        mServiceInstance.funnel()
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .compose(RxScheduler.resultTransform())
                .compose(fragment.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<FunnelInfo>>() {
                    @Override
                    public void onNext(RspModel<FunnelInfo> model) {
                        // The funnel result is set as received, null included.
                        liveData.setValue(model.getResult());
                    }
                });
        return liveData;
    }

}
