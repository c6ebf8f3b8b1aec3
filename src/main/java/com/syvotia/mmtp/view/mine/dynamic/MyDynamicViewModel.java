/*
 * Connects the dynamic-list screen to FindRepository. Each call wraps its arguments in a request
 * object and returns the repository's LiveData for the caller to observe.
 */
package com.syvotia.mmtp.view.mine.dynamic;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.find.FindRepository;
import com.syvotia.mmtp.view.find.model.request.LikeParams;
import com.syvotia.mmtp.view.find.model.request.SearchMomentParams;
import com.syvotia.mmtp.view.find.model.response.MomentInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class MyDynamicViewModel extends BaseViewModel<FindRepository> {

    private LiveData<MomentInfo> momentInfoData = new MutableLiveData<>();

    /**
     * Each call replaces momentInfoData with a new LiveData from the repository and returns it, so
     * the field refers only to the latest request.
     */
    public LiveData<MomentInfo> moments(RxAppCompatActivity activity, String keyword, int searchType, int page, int pageSize) {
        momentInfoData = mRepository.moments(activity, new SearchMomentParams(keyword, searchType, page, pageSize));
        return momentInfoData;
    }

    public LiveData<Boolean> operatorLike(int businessType, long momentId, int optType){
        return mRepository.operatorLike(new LikeParams(businessType, momentId, optType));
    }


    @Override
    public FindRepository createRepository() {
        return new FindRepository();
    }
}
