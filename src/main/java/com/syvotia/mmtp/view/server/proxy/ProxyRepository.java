/*
 * Wraps the two proxy service calls, agentList and handleApply, in Rx chains. Each result comes
 * back through a new MutableLiveData that is returned at once and filled when the response
 * arrives. Both chains show a loading dialog on subscribe, hide it in doFinally, and are bound to
 * the given fragment's lifecycle, so they are disposed when that lifecycle ends. Only agentList
 * reports a failure to its observers, which it does by posting null.
 */
package com.syvotia.mmtp.view.server.proxy;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.server.model.request.AgencyParams;
import com.syvotia.mmtp.view.server.model.request.ApplyProxyParams;
import com.syvotia.mmtp.view.server.model.response.AgentMatterInfo;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class ProxyRepository extends BaseRepository {


    public LiveData<AgentMatterInfo> agentList(RxFragment rxFragment, AgencyParams p) {
        MutableLiveData<AgentMatterInfo> data = new MutableLiveData<>();

        mServiceInstance.agentList(p)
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
                .compose(RxScheduler.<AgentMatterInfo>resultTransform())
                .compose(rxFragment.<RspModel<AgentMatterInfo>>bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<AgentMatterInfo>>() {
                    @Override
                    public void onNext(RspModel<AgentMatterInfo> model) {
                        data.setValue(model.getResult());
                    }

                    // Posting null lets observers tell a failed request apart and roll back their
                    // page counter.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        data.setValue(null);
                    }
                });

        return data;
    }

    public LiveData<String> handleApply(RxFragment rxFragment, ApplyProxyParams p) {
        MutableLiveData<String> data = new MutableLiveData<>();

        // Unlike agentList, this chain has no onError override, so on failure the LiveData never
        // gets a value and the observers' success code does not run.
        mServiceInstance.handleApply(p)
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
                .compose(RxScheduler.<String>resultTransform())
                .compose(rxFragment.<RspModel<String>>bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<String>>() {
                    @Override
                    public void onNext(RspModel<String> model) {
                        String json = JSON.toJSONString(model.getResult());
                        // Any result, null included, triggers the observers, and callers treat
                        // every value as success.
                        data.setValue(model.getResult());
                    }
                });

        return data;
    }
}
