/*
 * Base view model that creates its repository in the constructor and exposes the repository's
 * dialog LiveData, so screens observe whatever the repository emits.
 */
package com.syvotia.mmtp.base;

import androidx.lifecycle.AndroidViewModel;

import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.common.widget.SingleLiveData;

public abstract class BaseViewModel<T extends BaseRepository> extends AndroidViewModel {

    protected T mRepository;

    public BaseViewModel() {
        super(BigPotato.getInstance());
        // Called from the superclass constructor before subclass field initializers run, so
        // createRepository implementations cannot rely on their own fields.
        mRepository = createRepository();
    }

    /**
     * 显示加载进度条
     *
     * @return SingleLiveData<String>
     */
    public SingleLiveData<String> showDialogLiveData() {
        return mRepository.showDialogLiveData();
    }

    /**
     * 关闭加载进度条
     *
     * @return SingleLiveData<Void>
     */
    public SingleLiveData<Void> dismissDialogLiveData() {
        return mRepository.dismissDialogLiveData();
    }


    public abstract T createRepository();
}
