/*
 * Sends user feedback and uploads images through the shared service instance. Each call is
 * scheduled by RxScheduler, unwrapped by resultTransform and bound to the given activity's
 * lifecycle, so it is disposed when that lifecycle ends. Results reach the caller's callback from
 * onNext. The upload also reports percentage progress as the body is written, and reports failure
 * to the callback after the base error handling.
 */
package com.syvotia.mmtp.persistence;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.login.Callback;
import com.syvotia.mmtp.view.mine.bean.request.FeedbackParams;
import com.syvotia.mmtp.view.mine.bean.response.FileInfo;
import com.syvotia.mmtp.view.mine.progress.FileCallback;
import com.syvotia.mmtp.view.mine.progress.ProgressRequestBody;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackRepository extends BaseRepository {

    public void submit(RxAppCompatActivity activity,String content, String contact, Callback<Object> callback) {
        mServiceInstance.feedback(new FeedbackParams(content, contact))
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<Object>>() {
                    @Override
                    public void onNext(RspModel<Object> model) {
                        // On failure this callback is not called; errors go only to
                        // CustomObserver's toast and login redirect.
                        callback.onResult(model.getResult());
                    }
                });
    }

    public void uploadImage(RxAppCompatActivity activity,File file, FileCallback<FileInfo> callback) {
        // The whole file becomes the body, and ProgressRequestBody wraps it so its listener
        // receives progress against total.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long progress, final long total) {
                // Progress is scaled before the int cast: 512 of 2048 bytes gives 512 * 100 / 2048
                // = 25, and the long multiply keeps large files from overflowing.
                callback.onProgress((int) (progress * 100 / total));
            }
        });
        // The part goes out under the form field name "file" with the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), progressRequestBody);
        mServiceInstance.uploadImage(part).compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<FileInfo>>() {
                    @Override
                    public void onNext(RspModel<FileInfo> model) {
                        callback.onSuccess(model.getResult());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super keeps the toast and 1007 redirect; the callback then gets the
                        // throwable's toString, not only the server message.
                        super.onError(throwable);
                        callback.onFail(throwable.toString());
                    }
                });
    }

}
