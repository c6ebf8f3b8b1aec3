/*
 * Lets callers register a progress listener per URL string in a shared static map, and wraps every
 * response body in a ProgressResponseBody tagged with the full request URL.
 */
package com.syvotia.mmtp.network.interceptor;

import com.syvotia.mmtp.network.progress.ProgressListener;
import com.syvotia.mmtp.network.progress.ProgressResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ImageProgressInterceptor implements Interceptor {
    public static final Map<String, ProgressListener> LISTENER_MAP = new HashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The response is obtained first, then rebuilt with only its body swapped; status and
        // headers carry over.
        Response originalResponse = chain.proceed(chain.request());
        final String key = chain.request().url().toString();
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(key, originalResponse.body())).build();
    }
}
