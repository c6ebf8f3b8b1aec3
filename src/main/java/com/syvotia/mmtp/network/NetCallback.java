package com.syvotia.mmtp.network;

/**
 * 网络请求回调
 */

public interface NetCallback<T> {
    /**
     * 请求成功
     *
     * @param response 响应体
     */
    void onSuccess(T response);

    /**
     * 请求失败
     *
     * @param msg 失败原因
     */
    void onFail(String msg);
}
