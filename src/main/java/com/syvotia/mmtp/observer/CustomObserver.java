/*
 * Base RxJava observer for network calls: subscribe and complete do nothing, and every error is
 * turned into a ResponseThrowable, shown as a short toast, and on code 1007 sends the user to the
 * SMS login screen. Subclasses supply onNext and may override either onError overload.
 */
package com.syvotia.mmtp.observer;

import android.content.Intent;
import android.text.TextUtils;

import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.network.ResponseThrowable;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class CustomObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof ResponseThrowable) {
            onError((ResponseThrowable) throwable);
        } else {
            // Exceptions not already wrapped get code 1000, so they reach the same handler as
            // server errors.
            onError(new ResponseThrowable(throwable, 1000));
        }
    }

    public void onError(ResponseThrowable responseThrowable) {
        // An empty message shows no toast, and a message containing that phrase is also left
        // silent.
        if (!TextUtils.isEmpty(responseThrowable.message) && !responseThrowable.message.contains("查询不到该用户")) {
            ToastUtil.showShort(responseThrowable.message);
        }

        // 1007: the session is no longer valid, send the user back to login
        if (responseThrowable.code == 1007) {
            Intent intent = new Intent(BigPotato.getInstance(), LoginSmsActivity.class);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BigPotato.getInstance().startActivity(intent);
        }
    }

}
