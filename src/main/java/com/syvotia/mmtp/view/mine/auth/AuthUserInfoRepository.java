/*
 * Turns a map of named image files into multipart parts and sends them to the ID-card OCR
 * endpoint. The response is delivered through a FileCallback: the result payload on success, and
 * the error's text on failure. Each map key becomes a part's form-field name.
 */
package com.syvotia.mmtp.view.mine.auth;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.mine.bean.response.IdCardInfo;
import com.syvotia.mmtp.view.mine.progress.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AuthUserInfoRepository extends BaseRepository {
    public void idCardOcr(Map<String, File> fileMap, FileCallback<IdCardInfo> callback){
        // With a null map it returns at once and the callback is never invoked, so the caller gets
        // neither success nor failure.
        if(null==fileMap)return;
        List<MultipartBody.Part> parts = new ArrayList<>();
        // One part per entry, in HashMap iteration order. An empty map still sends a request, with
        // no parts.
        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
            MultipartBody.Part multipartBody = createMultipartBody(entry.getKey(),entry.getValue());
            parts.add(multipartBody);
        }
        mServiceInstance.idCardOcr(parts)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<IdCardInfo>>(){

                    @Override
                    public void onNext(RspModel<IdCardInfo> response) {

                        // Passes the payload through unchecked; it may be null, which the
                        // activity's onSuccess guards against.
                        callback.onSuccess(response.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the caller receives
                        // the throwable's toString text.
                        super.onError(e);
                        callback.onFail(e.toString());
                    }
                });
    }

    /**
     * 创建单个文件的MultipartBody
     * @param key 区分文件标记
     * @param file 文件
     */
    private MultipartBody.Part createMultipartBody(String key, File file) {

        // Each part body streams the file's bytes from disk under a multipart/form-data media
        // type, and the file's own name is sent as the part's filename.
        MediaType mediaType = MediaType.parse("multipart/form-data");
        RequestBody requestFile = RequestBody.create(mediaType, file);
        return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
    }
}
