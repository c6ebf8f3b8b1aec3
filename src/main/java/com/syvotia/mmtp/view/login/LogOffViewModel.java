/*
 * Thin layer that creates a LogOffRepository and forwards each logOff call to it, returning the
 * repository's LiveData unchanged.
 */
package com.syvotia.mmtp.view.login;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LogOffViewModel extends BaseViewModel<LogOffRepository> {
    public LiveData<Boolean> logOff(RxAppCompatActivity activity) {
        return this.mRepository.logOff(activity);
    }

    @Override
    public LogOffRepository createRepository() {
        return new LogOffRepository();
    }
}
