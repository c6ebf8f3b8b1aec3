/*
 * Delegates each call to an HttpLoggingInterceptor that writes its output through
 * CustomLogInterceptor.
 */
package com.syvotia.mmtp.network.interceptor;

import com.syvotia.mmtp.network.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs each exchange with its bodies through CustomLogInterceptor in debug builds.
 */
public class LogInterceptor implements Interceptor {
    /**
     * The level is fixed when the object is built. In debug builds, BODY logs headers and bodies;
     * in other builds, NONE passes the call on without logging.
     */
    private final HttpLoggingInterceptor mLogging = new HttpLoggingInterceptor(new CustomLogInterceptor())
            .setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mLogging.intercept(chain);
    }
}
