/*
 * Base class for data repositories. Each instance gets the RequestManager and LittleBoyDatabase
 * singletons, while one RemoteService is created per process through double-checked locking on a
 * volatile static field. It also holds the dialog-request LiveData that screens observe through
 * BaseViewModel.
 */
package com.syvotia.mmtp.base;

import com.syvotia.mmtp.RemoteService;
import com.syvotia.mmtp.RequestManager;
import com.syvotia.mmtp.common.widget.SingleLiveData;
import com.syvotia.mmtp.network.Network;
import com.syvotia.mmtp.persistence.LittleBoyDatabase;

public abstract class BaseRepository {
    protected final RequestManager mRequestManager = RequestManager.instance();
    protected static volatile RemoteService mServiceInstance;
    protected final LittleBoyDatabase mDatabase = LittleBoyDatabase.instance();

    public BaseRepository() {
        if (mServiceInstance == null) {
            synchronized (BaseRepository.class) {
                // Checked again under the lock because another thread may have created the service
                // while this one was waiting.
                if (mServiceInstance == null) {
                    mServiceInstance = Network.instance().create(RemoteService.class);
                }
            }
        }
    }

    private SingleLiveData<String> mShowDialogLiveData;
    private SingleLiveData<Void> mDismissDialogLiveData;

    public SingleLiveData<String> showDialogLiveData() {
        mShowDialogLiveData = createSingleLiveData(mShowDialogLiveData);
        return mShowDialogLiveData;
    }

    public SingleLiveData<Void> dismissDialogLiveData() {
        mDismissDialogLiveData = createSingleLiveData(mDismissDialogLiveData);
        return mDismissDialogLiveData;
    }

    /**
     * 显示弹框
     */
    public void showDialog() {
        showDialog("");
    }

    /**
     * 显示弹框
     *
     * @param title 弹框文字
     */
    public void showDialog(String title) {
        // The LiveData is created lazily when a view first asks for it, so showDialog and
        // dismissDialog do nothing until a screen has called showDialogLiveData or
        // dismissDialogLiveData.
        if (mShowDialogLiveData != null) {
            mShowDialogLiveData.setValue(title);
        }
    }

    /**
     * 隐藏弹框
     */
    public void dismissDialog() {
        if (mDismissDialogLiveData != null) {
            mDismissDialogLiveData.call();
        }
    }

    private <M> SingleLiveData<M> createSingleLiveData(SingleLiveData<M> liveData) {
        return null == liveData ? new SingleLiveData<>() : liveData;
    }
}
