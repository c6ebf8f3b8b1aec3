package com.syvotia.mmtp.utils;

import com.syvotia.mmtp.network.ResponseThrowable;
import com.syvotia.mmtp.network.model.RspModel;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxScheduler {

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        // Subscription runs on io, and everything composed after this point runs on the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A non-ok envelope becomes an error with its code and message; any other failure (network,
     * parsing) becomes a ResponseThrowable with code 1000 and a message for the user.
     */
    public static <T> ObservableTransformer<RspModel<T>, RspModel<T>> resultTransform() {
        // ResponseHandle turns a non-ok envelope into a ResponseThrowable.
        return upstream -> upstream.map(new ResponseHandle<T>())
                .onErrorResumeNext(throwable -> {
                    // A ResponseThrowable passes through unchanged, keeping the server's own code
                    // and message.
                    if (throwable instanceof ResponseThrowable) {
                        return Observable.error(throwable);
                    }
                    // Any other throwable is wrapped with the original as its cause.
                    ResponseThrowable error = new ResponseThrowable(throwable, 1000);
                    error.message = "网络连接异常，请稍后重试";
                    return Observable.<RspModel<T>>error(error);
                });
    }
}
