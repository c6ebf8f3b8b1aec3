/*
 * Loads one page of help and feedback issues for the given page number and page size, bound to the
 * activity's lifecycle. The unwrapped result or the error text goes to a NetCallback.
 */
package com.syvotia.mmtp.persistence;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.NetCallback;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.mine.bean.request.IssueParams;
import com.syvotia.mmtp.view.mine.bean.response.HelpFeedback;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class HelpFeedbackRepository extends BaseRepository {

    public void issues(RxAppCompatActivity activity, int pageNum, int numPerPage, NetCallback<HelpFeedback> netCallback) {
        mServiceInstance.issues(new IssueParams(pageNum, numPerPage))
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<HelpFeedback>>() {
                    @Override
                    public void onNext(RspModel<HelpFeedback> model) {
                        netCallback.onSuccess(model.getResult());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Calling super first keeps the shared toast and session-expiry redirect;
                        // the callback then gets the throwable's toString, not only the server
                        // message.
                        super.onError(throwable);
                        netCallback.onFail(throwable.toString());
                    }
                });
    }

}
