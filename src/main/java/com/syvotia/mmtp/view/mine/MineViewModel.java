/*
 * Passes MineFragment's requests to UserRepository, which createRepository supplies. Each method
 * forwards its arguments and returns the repository's LiveData unchanged. qrLogin first wraps the
 * scanned string in QRLoginParams.
 */
package com.syvotia.mmtp.view.mine;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.persistence.user.UserRepository;
import com.syvotia.mmtp.view.login.bean.request.QRLoginParams;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.bean.response.AccountManagerInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class MineViewModel extends BaseViewModel<UserRepository> {

    public LiveData<User> user(RxAppCompatActivity rxAppCompatActivity, long userId){
        return mRepository.user(rxAppCompatActivity, userId);
    }

    public LiveData<AccountManagerInfo> manager(RxAppCompatActivity rxAppCompatActivity, long userId){
        return mRepository.userManagerInfo(rxAppCompatActivity, userId);
    }

    public LiveData<IMUserInfo> imUserInfo(long managerId){
        return mRepository.imUserInfo(managerId);
    }

    /**
     * The scanned QR text arrives as url and goes into QRLoginParams without any checks.
     */
    public LiveData<String> qrLogin(RxFragment fragment, String url){
        QRLoginParams qrLoginParams = new QRLoginParams(url);
        return mRepository.qrLogin(fragment, qrLoginParams);
    }

    @Override
    public UserRepository createRepository() {
        return new UserRepository();
    }
}
