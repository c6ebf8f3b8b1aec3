/*
 * Fetches one issue's details by id and passes the unwrapped result to the callback. The request
 * has no lifecycle binding, so the callback can still fire after the caller's screen is gone.
 * Errors go only to CustomObserver's toast and login redirect.
 */
package com.syvotia.mmtp.persistence;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.login.Callback;
import com.syvotia.mmtp.view.mine.bean.request.IssueIdParams;
import com.syvotia.mmtp.view.mine.bean.response.Issue;

public class IssueRepository extends BaseRepository {

    public void issueDetail(int issueId, Callback<Issue> callback) {
        mServiceInstance.issueDetail(new IssueIdParams(issueId))
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<Issue>>() {
                    @Override
                    public void onNext(RspModel<Issue> model) {
                        callback.onResult(model.getResult());
                    }
                });
    }

}
