/*
 * Runs the four phone-change requests on the service instance from BaseRepository and turns each
 * single response into LiveData. Each method takes the same path: it builds the request from
 * PhoneParams and applies the scheduler and result transforms from RxScheduler. It then binds the
 * stream to the calling activity's lifecycle and subscribes, copying the response result into a
 * fresh MutableLiveData. That LiveData is returned before the request completes, so callers must
 * observe it; no state is shared between calls.
 */
package com.syvotia.mmtp.view.mine.info;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.persistence.user.UserDao;
import com.syvotia.mmtp.utils.RxScheduler;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class ModifyRepository extends BaseRepository {
    private UserDao mUserDao;

    public ModifyRepository() {
        mUserDao = mDatabase.userDao();
    }

    /**
     * Returns an empty LiveData at once. Only onNext writes a value, so a stream that ends without
     * an item never notifies observers.
     */
    public LiveData<String> verifyOldPhone(RxAppCompatActivity activity,PhoneParams phoneParams) {
        MutableLiveData<String> data = new MutableLiveData<>();
        // bindToLifecycle disposes the subscription at the matching end of the activity's
        // lifecycle, so a response that arrives after that is not written.
        mServiceInstance.verifyOldPhone(phoneParams)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<String>>() {
                    @Override
                    public void onNext(RspModel<String> smsRspModel) {
                        data.setValue(smsRspModel.getResult());
                    }
                });

        return data;
    }

    /**
     * Same flow as verifyOldPhone, but for the new number.
     */
    public LiveData<String> verifyNewPhone(RxAppCompatActivity activity, PhoneParams phoneParams) {
        MutableLiveData<String> data = new MutableLiveData<>();
        mServiceInstance.verifyNewPhone(phoneParams)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<String>>() {
                    @Override
                    public void onNext(RspModel<String> smsRspModel) {
                    
                        data.setValue(smsRspModel.getResult());
                    }
                });

        return data;
    }

    /**
     * Publishes the server's Boolean result as received; both callers treat only true as
     * confirmation.
     */
    public LiveData<Boolean> confirmOldPhone(RxAppCompatActivity activity,PhoneParams phoneParams) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        mServiceInstance.confirmOldPhone(phoneParams)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<Boolean>>() {
                    @Override
                    public void onNext(RspModel<Boolean> value) {
                        data.setValue(value.getResult());
                    }
                });

        return data;
    }

    /**
     * Same flow as confirmOldPhone, but for the new number and its code.
     */
    public LiveData<Boolean> confirmNewPhone(RxAppCompatActivity activity,PhoneParams phoneParams) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        mServiceInstance.confirmNewPhone(phoneParams)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<Boolean>>() {
                    @Override
                    public void onNext(RspModel<Boolean> value) {
                        data.setValue(value.getResult());
                    }
                });

        return data;
    }




}
