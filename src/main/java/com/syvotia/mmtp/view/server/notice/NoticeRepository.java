/*
 * Wraps four server calls for the notice screen: fetching a page, deleting a notice, marking a
 * type read, and exchanging a user id for IMUserInfo. Each result is exposed as a LiveData. Every
 * method creates a new MutableLiveData, subscribes, and returns it at once; the value arrives
 * later from onNext. All calls but updateRead show a loading dialog while the request runs. Only
 * noticeMsg publishes null on error, which NoticeActivity uses to end its spinner and roll back
 * the page.
 */
package com.syvotia.mmtp.view.server.notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.im.model.UserIdParams;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.server.model.request.NoticeMsgParams;
import com.syvotia.mmtp.view.server.model.request.NoticeParams;
import com.syvotia.mmtp.view.server.model.response.NoticeInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class NoticeRepository extends BaseRepository {
    public LiveData<NoticeInfo> noticeMsg(NoticeMsgParams params) {
        // A new instance per call, so each observer in NoticeActivity sees only the result of its
        // own request.
        MutableLiveData<NoticeInfo> data = new MutableLiveData<>();
        mServiceInstance.noticeMsg(params)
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
                .compose(RxScheduler.<NoticeInfo>resultTransform())
                .subscribe(new CustomObserver<RspModel<NoticeInfo>>() {

                    @Override
                    public void onNext(RspModel<NoticeInfo> result) {
                        // setValue must run on the main thread, so this depends on the scheduler
                        // transform delivering results there.
                        data.setValue(result.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Null on error is what NoticeActivity checks before stepping mPage back.
                        data.setValue(null);
                    }
                });

        return data;
    }

    /**
     * Publishes the server's Integer result for deleting one notice by its message id.
     */
    public LiveData<Integer> deleteItem(NoticeParams params) {
        MutableLiveData<Integer> data = new MutableLiveData<>();
        mServiceInstance.deleteItem(params)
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
                .compose(RxScheduler.<Integer>resultTransform())
                .subscribe(new CustomObserver<RspModel<Integer>>() {

                    @Override
                    public void onNext(RspModel<Integer> result) {
                        JSON.toJSONString(result.getResult());
                        // Only onNext sets a value; on error nothing is published and the row
                        // stays in the list.
                        data.setValue(result.getResult());
                    }

                });

        return data;

    }

    /**
     * Takes a NoticeMsgParams built from the type alone and shows no loading dialog for this call.
     */
    public LiveData<Boolean> updateRead(NoticeMsgParams params) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        mServiceInstance.updateRead(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.<Boolean>resultTransform())
                .subscribe(new CustomObserver<RspModel<Boolean>>() {

                    @Override
                    public void onNext(RspModel<Boolean> result) {
                        JSON.toJSONString(result.getResult());
                        // A false result leaves NoticeActivity's result code unset; an error
                        // publishes nothing.
                        data.setValue(result.getResult());
                    }

                });

        return data;

    }

    /**
     * Wraps the user id in UserIdParams and publishes the IMUserInfo the server returns.
     */
    public LiveData<IMUserInfo> swapUserInfo(long userId) {
        MutableLiveData<IMUserInfo> data = new MutableLiveData<>();
        mServiceInstance.swapUserId(new UserIdParams(userId))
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
                .compose(RxScheduler.<IMUserInfo>resultTransform())
                .subscribe(new CustomObserver<RspModel<IMUserInfo>>() {

                    @Override
                    public void onNext(RspModel<IMUserInfo> imUserInfoRspModel) {
                        // There is no onError override, so a failed lookup publishes nothing and
                        // NoticeActivity opens no chat.
                        data.setValue(imUserInfoRspModel.getResult());
                    }

                });

        return data;

    }
}
