/*
 * Wraps ManagerAuthRepository for the manager authentication screen and exposes the submit outcome
 * and the user lookup as LiveData.
 */
package com.syvotia.mmtp.view.mine.auth.manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.ManagerAuthRepository;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.bean.request.ManagerAuthParams;

public class ManagerAuthViewModel extends BaseViewModel<ManagerAuthRepository> {

    /**
     * Shared by every managerAuth call and only ever set to true, so an observer added after an
     * earlier success receives true at once.
     */
    private MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();

    public ManagerAuthViewModel() {
    }

    public LiveData<Boolean> managerAuth(ManagerAuthParams params) {
        mRepository.managerAuth(params, o -> {
            isSuccess.setValue(true);
        });
        return isSuccess;
    }

    public LiveData<User> user(long userId) {
        return mRepository.user(userId);
    }

    @Override
    public ManagerAuthRepository createRepository() {
        return new ManagerAuthRepository();
    }

}
