/*
 * Submits manager authentication and keeps the current user in the local database, reading the
 * user back as Room LiveData. managerAuth reports only successful results to its callback. user()
 * starts a refresh from the server and returns the DAO's stored row at once, so observers first
 * see the cached user and then any saved update.
 */
package com.syvotia.mmtp.persistence;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.persistence.user.UserDao;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.login.Callback;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.bean.request.ManagerAuthParams;

public class ManagerAuthRepository extends BaseRepository {

    private UserDao mUserDao;

    public ManagerAuthRepository() {
        super();
        mUserDao = mDatabase.userDao();
    }

    public void managerAuth(ManagerAuthParams managerAuthParams, Callback<Object> callback) {
        mServiceInstance.managerAuth(managerAuthParams)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<Object>>() {
                    @Override
                    public void onNext(RspModel<Object> model) {
                        callback.onResult(model.getResult());
                    }
                });
    }

    /**
     * userId only selects which stored row is returned; the server call takes no id.
     */
    public LiveData<User> user(long userId) {
        mServiceInstance.user()
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<User>>() {
                    @Override
                    public void onNext(RspModel<User> model) {
                        // Saving makes the server's user visible through the returned LiveData
                        // when it is the row that userId selects.
                        mUserDao.save(model.getResult());
                    }
                });
        return mUserDao.user(userId);
    }

}
