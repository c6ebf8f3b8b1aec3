/*
 * Turns the notice-list and delete requests into LiveData for the view model. Each method starts a
 * request on mServiceInstance and shows the loading dialog on subscribe. doFinally hides the
 * dialog again, so it closes on both success and failure. The unwrapped result goes into a fresh
 * MutableLiveData, which the method returns at once. The two list methods differ only in the
 * request object, with or without a type.
 */
package com.syvotia.mmtp.view.server.notice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.model.bean.BasePaginationParams;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.server.model.request.InteractNoticeParams;
import com.syvotia.mmtp.view.server.model.request.NoticeParams;
import com.syvotia.mmtp.view.server.model.response.InteractNoticeInfo;

public class InteractNoticeRepository extends BaseRepository {

    /**
     * 获取分页数据消息列表
     */
    public LiveData<InteractNoticeInfo> interactNotices(BasePaginationParams basePaginationParams) {
        // A new LiveData per call means a reply reaches only the observer of the call that asked
        // for it.
        MutableLiveData<InteractNoticeInfo> interactNotice = new MutableLiveData<>();
        mServiceInstance.interactNotices(basePaginationParams)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(disposable -> showDialog()).doFinally(this::dismissDialog)
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<InteractNoticeInfo>>() {
                    @Override
                    public void onNext(RspModel<InteractNoticeInfo> noticeRsp) {
                        InteractNoticeInfo result = noticeRsp.getResult();
                        // setValue must run on the main thread, so this relies on the scheduler
                        // transform delivering results there.
                        interactNotice.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Posting null after the base error handling lets callers tell a failure
                        // from an empty list; the activity uses it to roll back its page.
                        interactNotice.setValue(null);
                    }
                });
        return interactNotice;
    }

    /**
     * Same flow as the overload above, for requests that also carry a filter type.
     */
    public LiveData<InteractNoticeInfo> interactNotices(InteractNoticeParams params) {
        MutableLiveData<InteractNoticeInfo> interactNotice = new MutableLiveData<>();
        mServiceInstance.interactNotices(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(disposable -> showDialog()).doFinally(this::dismissDialog)
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<InteractNoticeInfo>>() {
                    @Override
                    public void onNext(RspModel<InteractNoticeInfo> noticeRsp) {
                        InteractNoticeInfo result = noticeRsp.getResult();
                        interactNotice.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        interactNotice.setValue(null);
                    }
                });
        return interactNotice;
    }

    /**
     * 删除互动消息
     */
    public LiveData<Object> deleteNotice(NoticeParams params) {
        MutableLiveData<Object> notice = new MutableLiveData<>();
        // There is no onError override here, so a failed delete never sets this LiveData and
        // observers such as the activity's row removal never run.
        mServiceInstance.deleteInteractNotice(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnSubscribe(disposable -> showDialog()).doFinally(this::dismissDialog)
                .compose(RxScheduler.resultTransform())
                .subscribe(new CustomObserver<RspModel<Object>>() {
                    @Override
                    public void onNext(RspModel<Object> noticeRsp) {
                        JSON.toJSONString(noticeRsp.getResult());
                        // A successful delete emits the result as is, even null, and LiveData
                        // still notifies observers, so the activity removes the row either way.
                        notice.setValue(noticeRsp.getResult());
                    }
                });
        return notice;
    }
}
