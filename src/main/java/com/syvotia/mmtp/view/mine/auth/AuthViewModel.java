/*
 * Exposes the current user as LiveData for the authentication status screen by delegating to
 * UserRepository, which createRepository supplies, with the activity passed along together with
 * the user id.
 */
package com.syvotia.mmtp.view.mine.auth;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.user.UserRepository;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class AuthViewModel extends BaseViewModel<UserRepository> {

    public LiveData<User> user(RxAppCompatActivity activity, long userId) {
        return mRepository.user(activity, userId);
    }

    @Override
    public UserRepository createRepository() {
        return new UserRepository();
    }
}
