/*
 * Gives the app one shared object that sends some of RemoteService's requests. instance() builds
 * it lazily, and its constructor asks Network for a RemoteService proxy. Each method that sends a
 * request calls the matching endpoint, passes the Observable through
 * RxScheduler.rxSchedulerHelper() and then RxScheduler.resultTransform(), and subscribes the
 * caller's Observer. Results and errors reach the caller only through that Observer, since these
 * methods return nothing.
 */
package com.syvotia.mmtp;

import com.syvotia.mmtp.im.Accsm4Info;
import com.syvotia.mmtp.im.Accsm4Params;
import com.syvotia.mmtp.network.Network;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.home.model.request.CorporateParams;
import com.syvotia.mmtp.view.home.model.request.EventParams;
import com.syvotia.mmtp.view.home.model.request.FundParams;
import com.syvotia.mmtp.view.home.model.request.PolicyParams;
import com.syvotia.mmtp.view.home.model.request.ProjectParams;
import com.syvotia.mmtp.view.home.model.response.CorporateInfo;
import com.syvotia.mmtp.view.home.model.response.EventInfo;
import com.syvotia.mmtp.view.home.model.response.FundInfo;
import com.syvotia.mmtp.view.home.model.response.PolicyInfo;
import com.syvotia.mmtp.view.home.model.response.ProjectInfo;
import com.syvotia.mmtp.view.home.model.response.Recommend;
import com.syvotia.mmtp.view.login.bean.request.LoginParams;
import com.syvotia.mmtp.view.login.bean.response.AccountInfo;

import io.reactivex.Observer;

import java.util.List;

public class RequestManager {
    /**
     * volatile is what makes the double-checked locking in instance() sound: without it, another
     * thread could see a non-null reference before the constructor's writes are visible.
     */
    private volatile static RequestManager mInstance = null;
    /**
     * Shared by every instance method; it is written only inside the constructor, which runs under
     * the class lock in instance().
     */
    private static RemoteService mServiceInstance = null;

    private RequestManager() {
        if (mServiceInstance == null) {
            mServiceInstance = Network.instance().create(RemoteService.class);
        }
    }

    public static RequestManager instance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * For example, recommend(obs) subscribes obs to the transformed recommend() stream. The
     * request starts at that subscribe, and the Disposable that obs receives in onSubscribe is the
     * only handle for cancelling it.
     */
    public void recommend(Observer<RspModel<List<Recommend>>> observer) {
        mServiceInstance
                .recommend()
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(observer);
    }

    public void projects(ProjectParams params, Observer<RspModel<ProjectInfo>> observer) {
        mServiceInstance
                .projects(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(observer);
    }

    public void fund(FundParams params, Observer<RspModel<FundInfo>> observer) {
        mServiceInstance
                .fund(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(observer);
    }

    public void policy(PolicyParams params, Observer<RspModel<PolicyInfo>> observer) {
        mServiceInstance
                .policy(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(observer);
    }

    public void corporate(CorporateParams params, Observer<RspModel<CorporateInfo>> observer) {
        mServiceInstance
                .corporate(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(observer);
    }

    public void event(EventParams params, Observer<RspModel<EventInfo>> observer) {
        mServiceInstance
                .event(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(observer);
    }

    public void smsCode(LoginParams params, Observer<RspModel<String>> observer) {

    }

    public void smsLogin(LoginParams params, Observer<RspModel<AccountInfo>> observer) {

    }

    /**
     * The caller passes only the long tag, which is wrapped in a new Accsm4Params that becomes the
     * request body.
     */
    public void accsm4(long tag, Observer<RspModel<Accsm4Info>> observer) {
        mServiceInstance
                .accsm4(new Accsm4Params(tag))
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(observer);
    }

}
