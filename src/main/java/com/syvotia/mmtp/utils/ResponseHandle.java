/*
 * An RxJava map step that passes successful RspModel responses through unchanged and turns the
 * others into an ApiException carrying their code and message, so failures reach the subscriber's
 * onError.
 */
package com.syvotia.mmtp.utils;

import com.syvotia.mmtp.error.ApiException;
import com.syvotia.mmtp.network.model.RspModel;

import io.reactivex.functions.Function;

public class ResponseHandle<T> implements Function<RspModel<T>, RspModel<T>>{

    @Override
    public RspModel<T> apply(RspModel<T> tRspModel) throws Exception {
        if (!tRspModel.isOk()) {//表示请求失败
            throw new ApiException(tRspModel.code, tRspModel.message);
        }
        return tRspModel;
    }
}
