/*
 * Thin layer between the picker fragments and the repository. It packs a page number and page size
 * into the matching request object and returns the repository's LiveData unchanged. Each call
 * starts a new request and yields a new LiveData, and apart from the repository the view model
 * keeps no state.
 */
package com.syvotia.mmtp.view.find.post;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.find.model.request.FollowBusinessParams;
import com.syvotia.mmtp.view.find.model.request.RelateBusinessParams;
import com.syvotia.mmtp.view.find.model.response.FollowBusinessInfo;
import com.syvotia.mmtp.view.find.model.response.RelateBusinessInfo;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class PostRelateViewModel extends BaseViewModel<PostRelateRepository> {
    public LiveData<RelateBusinessInfo> relateBusiness(RxFragment rxFragment, int page, int pageSize) {
        return mRepository.relateBusiness(rxFragment, new RelateBusinessParams(page, pageSize));
    }

    public LiveData<FollowBusinessInfo> followBusiness(RxFragment rxFragment, int page, int pageSize) {
        return mRepository.followBusiness(rxFragment, new FollowBusinessParams(page, pageSize));
    }

    @Override
    public PostRelateRepository createRepository() {
        // Returns a new repository on each call.
        return new PostRelateRepository();
    }
}
