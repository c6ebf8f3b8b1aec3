/*
 * Uploads a photo file, a JSON string and an image name as one multipart request, then reports the
 * outcome through a NetCallback. The Rx chain applies the project's scheduler and result
 * transforms. It is also bound to the activity's lifecycle, which disposes the subscription at the
 * matching lifecycle event.
 */
package com.syvotia.mmtp.persistence.face;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.NetCallback;
import com.syvotia.mmtp.network.ResponseThrowable;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceDetectRepository extends BaseRepository {

    public void faceDetect(RxAppCompatActivity activity, File file,String json, String image,
                 NetCallback<RspModel<Object>> callback) {
        MediaType mediaType = MediaType.parse("image/jpg");
        RequestBody fileBody = RequestBody.create(mediaType, file);
        // The file is sent under the form field agr3PicObj, with its own name as the filename.
        MultipartBody.Part photoFile = MultipartBody.Part.createFormData("agr3PicObj", file.getName(), fileBody);
        // The two text parts go out as form-encoded bodies; the service takes them in the order
        // jsonBody, filename, photoFile.
        RequestBody jsonBody = RequestBody.create(MultipartBody.FORM, json);
        RequestBody filename = RequestBody.create(MultipartBody.FORM, image);

        mServiceInstance.faceDetect( jsonBody,filename, photoFile)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<Object>>() {
                    @Override
                    public void onNext(RspModel<Object> data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResponseThrowable's message is handed to onFail.
                        if (e instanceof ResponseThrowable) {
                            callback.onFail(((ResponseThrowable) e).message);
                        }
                    }
                });
    }
}
