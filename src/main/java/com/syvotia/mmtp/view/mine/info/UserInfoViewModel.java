/*
 * Forwards profile requests to UserRepository and hands the activity on for the request's
 * lifecycle. user returns the repository's LiveData directly. manager also stores the returned
 * LiveData in accountManagerInfoLiveData, replacing the empty one created with the view model, so
 * the field always refers to the latest manager request.
 */
package com.syvotia.mmtp.view.mine.info;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.user.UserRepository;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.bean.response.AccountManagerInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class UserInfoViewModel extends BaseViewModel<UserRepository> {
    LiveData<AccountManagerInfo> accountManagerInfoLiveData=new MutableLiveData<>();

    public LiveData<User> user(RxAppCompatActivity activity, long userId) {
        return mRepository.user(activity, userId);
    }

    public LiveData<AccountManagerInfo> manager(RxAppCompatActivity activity, long userId) {
        accountManagerInfoLiveData = mRepository.userManagerInfo(activity, userId);
        return accountManagerInfoLiveData ;
    }

    @Override
    public UserRepository createRepository() {
        return new UserRepository();
    }
}
