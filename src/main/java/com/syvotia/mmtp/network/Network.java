/*
 * Builds one shared OkHttp client and a Retrofit instance on top of it, then hands out typed
 * service proxies. The first call to instance() runs the private constructor, which sets timeouts,
 * interceptors, connection pooling and TLS, then calls initRetrofit. client() and create() only
 * read the static fields that constructor filled. Every request passes through the interceptors in
 * the order they were added, so the URL rewrite happens before logging, the token header and the
 * progress wrappers.
 */
package com.syvotia.mmtp.network;

import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.network.interceptor.HttpUrlInterceptor;
import com.syvotia.mmtp.network.interceptor.ImageProgressInterceptor;
import com.syvotia.mmtp.network.interceptor.LogInterceptor;
import com.syvotia.mmtp.network.interceptor.ProgressInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class Network {
    /**
     * volatile so a thread in instance() that skips the lock still sees a fully constructed
     * object.
     */
    private static volatile Network mInstance;
    private static Retrofit mRetrofit;
    private static OkHttpClient mClient;

    private Network() {
        // 增加在header里插入其他参数的拦截器
        Interceptor otherParamsInterceptor = chain -> {
            // 原始请求
            Request oldRequest = chain.request();
            // The token is read from preferences on every request, so a token saved or cleared
            // after startup takes effect on the next call without rebuilding the client.
            String token = SpUtils.getInstance().getString("token", "");
            // 判断是否头部添加
            if (TextUtils.isEmpty(token)) {
                // With an empty or missing token the request goes out untouched, with no token
                // header.
                return chain.proceed(oldRequest);
            } else {
                // 添加公共头部
                Request.Builder requestBuilder = oldRequest.newBuilder().header("token", token);
                // 创建新的请求
                Request newRequest = requestBuilder.build();
                // 返回执行完成后的请求
                return chain.proceed(newRequest);
            }
        };
        // Because application interceptors run in insertion order, the request handed to
        // LogInterceptor already has the rewritten URL but not yet the token header, which is
        // added after it.
        mClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                //增加动态改变ip地址拦截器
                .addInterceptor(new HttpUrlInterceptor())
                .addInterceptor(new LogInterceptor())// 添加xx参数到header部
                .addInterceptor(otherParamsInterceptor)
                .addInterceptor(new ProgressInterceptor())
                .addInterceptor(new ImageProgressInterceptor())
                .connectionPool(new ConnectionPool(5, 2, TimeUnit.MINUTES))
                .sslSocketFactory(createSSlSocketFactory(), createX509TrustManager())
                .build();
        // Must follow the client build, because initRetrofit reads mClient.
        initRetrofit();
    }

    private void initRetrofit() {
        // The base URL is read once here, while HttpUrlInterceptor re-reads AppConfig.baseIp() on
        // each request and overrides the host and path.
        mRetrofit = new Retrofit.Builder()
                .client(mClient)
                .baseUrl(AppConfig.baseIp())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private X509TrustManager createX509TrustManager() {
        // 使用系统默认的证书校验
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when the factory returns no X509TrustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    private SSLSocketFactory createSSlSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{createX509TrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            // ignore
        }
        // Null when SSLContext setup threw.
        return ssfFactory;
    }

    public static Network instance() {
        if (mInstance == null) {
            synchronized (Network.class) {
                if (mInstance == null) {
                    mInstance = new Network();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient client() {
        return mClient;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
