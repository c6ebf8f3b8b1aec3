/*
 * Lets the request run, then checks the response. Unless it has no body or a JSON body, it swaps
 * in a ProgressResponseBody whose onProgress posts each read's byte counts on RxBus. Progress is
 * reported only as the caller reads the wrapped body.
 */
package com.syvotia.mmtp.network.interceptor;

import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.network.download.DownLoadStateModel;
import com.syvotia.mmtp.network.progress.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts the progress of file downloads (every body that is not JSON) on RxBus as
 * DownLoadStateModel, where ProgressCallBack listens.
 */
public class ProgressInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Progress covers the response only; the request is sent unchanged.
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        // "application/json; charset=utf-8" has subtype "json" and passes through untouched. A
        // body with no content type at all is wrapped.
        if (body == null || (type != null && "json".equalsIgnoreCase(type.subtype()))) {
            return response;
        }
        String url = chain.request().url().toString();
        return response.newBuilder().body(new ProgressResponseBody(url, body) {
            // Overrides the listener-map lookup of ProgressResponseBody. A post therefore happens
            // on every read, even when the total is unknown (-1), and once more at the end of the
            // stream.
            @Override
            protected void onProgress(long bytesRead, long total) {
                RxBus.getInstance().post(new DownLoadStateModel(total, bytesRead));
            }
        }).build();
    }
}
