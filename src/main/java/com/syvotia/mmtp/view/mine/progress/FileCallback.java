/*
 * Base NetCallback with empty onFail and onProgress defaults, so subclasses override only what
 * they need.
 */
package com.syvotia.mmtp.view.mine.progress;

import com.syvotia.mmtp.network.NetCallback;

/**
 * 文件进度回调
 */
public abstract class FileCallback<T> implements NetCallback<T> {


    @Override
    public void onFail(String error) {
    }

    /**
     * 进度回调
     *
     * @param value 值
     */
    public void onProgress(int value) {
    }
}
