/*
 * Base RxJava observer that shows a loading dialog while a request runs. The dialog is built and
 * shown in onSubscribe and dismissed on completion or error, with default text when no loading
 * text is given. Subclasses supply onNext.
 */
package com.syvotia.mmtp.observer;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ProgressObserver<T> implements Observer<T> {

    private Context mContext;
    private String mLoadingText;
    private MaterialDialog mMaterialDialog;

    public ProgressObserver(Context context) {
        this(context, null);
    }

    public ProgressObserver(Context context, String loadingText) {
        mContext = context;
        mLoadingText = loadingText;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Only a live subscription gets a dialog, so the null checks below cover the case where
        // none was shown.
        if (!disposable.isDisposed()) {
            mMaterialDialog = new MaterialDialog.Builder(mContext)
                    .content(mLoadingText == null ? "正在加载中..." : mLoadingText)
                    .build();
            mMaterialDialog.show();
        }
    }

    @Override
    public void onComplete() {
        if (null != mMaterialDialog) {
            mMaterialDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (null != mMaterialDialog) {
            mMaterialDialog.dismiss();
        }
    }

}
