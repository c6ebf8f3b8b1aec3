/*
 * Logs the user into the IM SDK in two steps. It asks RequestManager.accsm4 for a key tied to
 * Account.userId, then passes that key to SDKApi.login with fixed values and logs the result. init
 * only logs the outcome. useIMFunc skips both steps when SDKApp already reports a login, and
 * otherwise reports the outcome to an IMCallback.
 */
package com.syvotia.mmtp.im;

import abc.feinno.uilibrary.SDKApi;

import com.obvalin.teatalkavsdk.SDKApp;
import com.obvalin.teatalkavsdk.zhaohang.RegApi;
import com.syvotia.mmtp.RequestManager;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;

public class IM {

    /**
     * 初始化（登陆）
     */
    public static void init() {
        RequestManager.instance().accsm4(Account.userId, new CustomObserver<RspModel<Accsm4Info>>() {
            @Override
            public void onNext(RspModel<Accsm4Info> result) {
                // Login can only start once accsm4 delivers its response, because the login key is
                // taken from result.getResult().
                SDKApi.inst().login(6L, result.getResult().getKey(), "70006", new RegApi.onLogin() {
                    @Override
                    public void onOK() {
                        LogUtils.i("IM SDKApi is OK!");
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        LogUtils.e("IM SDKApi is Fail,Because:" + errMsg);
                    }
                });

            }
        });
    }

    public void rejectPublicMessages() {

    }

    public static void useIMFunc(final IMCallback callback) {
        // When already logged in, onSuccess runs at once before useIMFunc returns. Otherwise it
        // runs later from the login callback, so callers must not rely on it having run when this
        // method returns.
        if (!SDKApp.app().is_logined()) {
            RequestManager.instance().accsm4(Account.userId, new CustomObserver<RspModel<Accsm4Info>>() {
                @Override
                public void onNext(RspModel<Accsm4Info> result) {
                    SDKApi.inst().login(6L, result.getResult().getKey(), "70006", new RegApi.onLogin() {
                        @Override
                        public void onOK() {
                            LogUtils.i("IM SDKApi is OK!");
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            LogUtils.e("IM SDKApi is Fail,Because:" + errMsg);
                            callback.onFail(errMsg);
                        }
                    });

                }
            });
        } else {
            callback.onSuccess();
        }
    }
}
