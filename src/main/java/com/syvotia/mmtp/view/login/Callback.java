/*
 * Single-method listener for one result; LoginViewModel passes these into UserRepository calls.
 */
package com.syvotia.mmtp.view.login;

public interface Callback<T> {
    void onResult(T t);
}
