/*
 * Builds request parameter objects from plain arguments and forwards them to FindRepository. Each
 * call starts a new request and returns a new LiveData, so callers must observe the returned
 * instance; the stored fields are simply overwritten with the latest one.
 */
package com.syvotia.mmtp.view.find;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.find.model.request.LikeParams;
import com.syvotia.mmtp.view.find.model.request.SearchMomentParams;
import com.syvotia.mmtp.view.find.model.response.MomentInfo;
import com.syvotia.mmtp.view.home.model.request.EventParams;
import com.syvotia.mmtp.view.home.model.response.EventInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class FindViewModel extends BaseViewModel<FindRepository> {

    private LiveData<MomentInfo> momentInfoData = new MutableLiveData<>();
    private LiveData<EventInfo> bannerData = new MutableLiveData<>();


    public LiveData<EventInfo> banner(RxFragment activity, int type, int size) {
        // type and size are passed through together with two fixed values, which the repository
        // sends as given.
        bannerData = mRepository.banner(activity, new EventParams(type, size, 9, 1));
        return bannerData;
    }

    public LiveData<MomentInfo> moments(RxAppCompatActivity activity, int roleId, int page, int pageSize) {
        // roleId, page and pageSize go straight into the search parameters; FindFragment passes
        // roleId 0.
        momentInfoData = mRepository.moments(activity, new SearchMomentParams(roleId, page, pageSize));
        return momentInfoData;
    }

    public LiveData<Boolean> operatorLike(int businessType, long momentId, int operator) {
        // Returns the repository's LiveData directly without keeping a reference.
        return mRepository.operatorLike(new LikeParams(businessType, momentId, operator));
    }

    @Override
    public FindRepository createRepository() {
        return new FindRepository();
    }
}
