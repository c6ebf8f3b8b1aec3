/*
 * Redirects every outgoing request to the scheme, host, port and path prefix of
 * AppConfig.baseIp(), which is read again for each request.
 */
package com.syvotia.mmtp.network.interceptor;

import android.text.TextUtils;

import com.syvotia.mmtp.common.app.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        HttpUrl oldHttpUrl = request.url();
        String baseIp = AppConfig.baseIp();
        HttpUrl newBaseIp = replaceDomain(baseIp, oldHttpUrl);
        // 不为空，说明有url需要替换
        if (newBaseIp != null) {
          return  chain.proceed(builder.url(newBaseIp).build());
        } else {
          return  chain.proceed(builder.build());
        }
    }

    /**
     * 返回new url
     */
    private HttpUrl replaceDomain(String baseIp, HttpUrl url) {
        // With no base address configured, the original URL is returned and the request proceeds
        // unchanged.
        if (TextUtils.isEmpty(baseIp)) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(baseIp);
        HttpUrl.Builder newUrlBuilder = url.newBuilder();
        for (int index = 0; index < url.pathSize(); index++) {
            newUrlBuilder.removePathSegment(0);
        }
        List<String> newSegment = new ArrayList<>();
        newSegment.addAll(httpUrl.encodedPathSegments());
        List<String> segment = url.encodedPathSegments();
        segment.remove("dev");
        newSegment.addAll(segment);
        for (String path: newSegment) {
            newUrlBuilder.addEncodedPathSegment(path);
        }
        // For a base without an explicit port, port() gives the scheme default, so the old
        // request's port is always replaced.
        return newUrlBuilder.scheme(httpUrl.scheme()).host(httpUrl.host()).port(httpUrl.port()).build();
    }
}
