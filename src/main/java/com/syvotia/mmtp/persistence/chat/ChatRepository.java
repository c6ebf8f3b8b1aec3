/*
 * Fetches IM user information through the network service inherited from BaseRepository and
 * exposes each answer as LiveData. Both overloads build the same request from a String or a long
 * id wrapped in UserIdParams, pass it through the two RxScheduler transformers, and push the
 * response's result into a LiveData made for that single call.
 */
package com.syvotia.mmtp.persistence.chat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.im.model.UserIdParams;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;

public class ChatRepository extends BaseRepository {

    /**
     * 获取【IM】用户基本信息
     */
    public LiveData<IMUserInfo> imUserInfo(String userId) {
        // A new holder per call, so separate callers never share results; it stays empty until
        // onNext fires.
        MutableLiveData<IMUserInfo> imUserInfoData = new MutableLiveData<>();
        mServiceInstance.swapUserId(new UserIdParams(userId))
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<IMUserInfo>>() {
                    @Override
                    public void onNext(RspModel<IMUserInfo> model) {
                        // LiveData.setValue must run on the main thread, so the composed
                        // schedulers must deliver onNext there; a null result is stored as null.
                        imUserInfoData.setValue(model.getResult());
                    }
                });
        return imUserInfoData;
    }

    /**
     * 获取【IM】用户基本信息
     */
    public LiveData<IMUserInfo> imUserInfo(long userId) {
        // Same flow as the String overload; only the UserIdParams constructor differs.
        MutableLiveData<IMUserInfo> imUserInfoData = new MutableLiveData<>();
        mServiceInstance.swapUserId(new UserIdParams(userId))
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<IMUserInfo>>() {
                    @Override
                    public void onNext(RspModel<IMUserInfo> model) {
                        imUserInfoData.setValue(model.getResult());
                    }
                });
        return imUserInfoData;
    }
}
