/*
 * Reports the outcome of IM.useIMFunc: onSuccess once login holds, or onFail with the SDK's error
 * message.
 */
package com.syvotia.mmtp.im;

public interface IMCallback {
    void onSuccess();
    void onFail(String errorMsg);
}
