/*
 * Groups callback interfaces: IErrorCallBack carries a status code and a message, and ICallBack
 * and ISimpleCallBack extend it with a success method that either takes a typed result or takes
 * none.
 */
package com.obvalin.teatalkavsdk;

import com.obvalin.teatalk.annotation.RunInMain;

/**
 * <p>回调基类申明
 */
public class CakeCallback {
    
    public static interface ICallBack<T extends Object> extends IErrorCallBack {
        @RunInMain
        void onSuccess(T t);
    }
    
    public static interface IErrorCallBack {
    
        /**
         * 错误信息回调
         * @param result 回调状态码
         * @param msg 提示信息
         */
        
        @RunInMain
        void onError(int result, String msg);
    }
    
    public static interface ISimpleCallBack extends IErrorCallBack {
        
        /**
         * 成功回调
         */
        @RunInMain
        void onSuccess();
    }
}
