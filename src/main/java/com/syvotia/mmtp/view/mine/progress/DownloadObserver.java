/*
 * Adapts an RxJava observer to a ProgressCallBack. Start, each emitted item, completion and error
 * are forwarded to the matching callback method, and each is skipped when the callback is null.
 */
package com.syvotia.mmtp.view.mine.progress;

import io.reactivex.observers.DisposableObserver;

public class DownloadObserver<T> extends DisposableObserver<T> {

    private ProgressCallBack fileCallBack;

    public DownloadObserver(ProgressCallBack fileCallBack){
        this.fileCallBack=fileCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fileCallBack!=null)
            fileCallBack.onStart();
    }

    @Override
    public void onComplete() {
        if (fileCallBack!=null)
        fileCallBack.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        if (fileCallBack!=null)
        fileCallBack.onError(e);
    }

    @Override
    public void onNext(T t) {
        // Every item goes to onSuccess, so a stream that emits several items calls it several
        // times.
        if (fileCallBack!=null)
        fileCallBack.onSuccess(t);
    }

}
