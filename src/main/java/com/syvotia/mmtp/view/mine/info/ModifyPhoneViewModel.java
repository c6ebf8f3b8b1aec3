/*
 * Pass-through between the phone-change screens and ModifyRepository. Each method wraps its
 * arguments in a PhoneParams and returns the repository's LiveData unchanged. The verify methods
 * build PhoneParams from the number alone, and the confirm methods from the number and the SMS
 * code. The activity is handed on so the repository can bind each request to its lifecycle.
 */
package com.syvotia.mmtp.view.mine.info;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class ModifyPhoneViewModel extends BaseViewModel<ModifyRepository> {
    private MutableLiveData<String> smsData = new MutableLiveData<>();

    public LiveData<Boolean> confirmNewPhone(RxAppCompatActivity activity, String newPhone, String smsCode) {
        return mRepository.confirmNewPhone(activity, new PhoneParams(newPhone, smsCode));
    }

    public LiveData<Boolean> confirmOldPhone(RxAppCompatActivity activity, String oldPhone, String smsCode) {
        return mRepository.confirmOldPhone(activity, new PhoneParams(oldPhone, smsCode));
    }
    
    public LiveData<String> verifyOldPhone(RxAppCompatActivity activity, String oldPhone) {

        return mRepository.verifyOldPhone(activity, new PhoneParams(oldPhone));

    }

    public LiveData<String> verifyNewPhone(RxAppCompatActivity activity, String newPhone) {

        return mRepository.verifyNewPhone(activity, new PhoneParams(newPhone));
    }

    @Override
    public ModifyRepository createRepository() {
        return new ModifyRepository();
    }
}
