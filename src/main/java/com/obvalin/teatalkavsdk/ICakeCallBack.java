/*
 * Generic callback: onSuccess gets a typed result, and onError gets an int code.
 */
package com.obvalin.teatalkavsdk;

public interface ICakeCallBack<T> {
    public void onSuccess(T arg);

    public void onError(int arg);

}
