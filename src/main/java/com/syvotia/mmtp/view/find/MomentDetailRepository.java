/*
 * Wraps six moment-detail network calls and hands each result back as a LiveData the caller
 * observes. Every method takes a call from the inherited mServiceInstance and applies the
 * scheduler helper, the result transform and the activity's lifecycle binding, in that order. It
 * then subscribes a CustomObserver that writes the unwrapped result into a LiveData created for
 * that call alone, so nothing is shared between calls. Only momentDetail overrides onError; the
 * other methods write nothing to their LiveData from the shown code when a request fails.
 */
package com.syvotia.mmtp.view.find;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.RxScheduler;
import com.syvotia.mmtp.view.find.model.request.CommentParams;
import com.syvotia.mmtp.view.find.model.request.DeleteCommentParams;
import com.syvotia.mmtp.view.find.model.request.LikeParams;
import com.syvotia.mmtp.view.find.model.request.MomentDetailParams;
import com.syvotia.mmtp.view.find.model.request.PostCommentParams;
import com.syvotia.mmtp.view.find.model.response.Comment;
import com.syvotia.mmtp.view.find.model.response.CommentInfo;
import com.syvotia.mmtp.view.find.model.response.CommentItem;
import com.syvotia.mmtp.view.find.model.response.MomentItem;
import com.syvotia.mmtp.view.find.model.response.SubCommentInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class MomentDetailRepository extends BaseRepository {

    /**
     * Returns at once with an empty LiveData; the value arrives later, when the subscription
     * emits.
     */
    public LiveData<MomentItem> momentDetail(RxAppCompatActivity activity, MomentDetailParams params) {
        final MutableLiveData<MomentItem> data = new MutableLiveData<>();
        mServiceInstance.momentDetail(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<MomentItem>>() {
                    @Override
                    public void onNext(RspModel<MomentItem> itemRspModel) {
                        // Whatever getResult returns is published, including null, so observers
                        // see null both for an empty result and for a failure.
                        data.setValue(itemRspModel.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling still runs first; the null that
                        // follows tells observers the load ended without a moment.
                        super.onError(e);
                        data.setValue(null);
                    }
                });
        return data;
    }


    /**
     * Unwraps the CommentInfo envelope and publishes only its list of top-level comments.
     */
    public LiveData<List<CommentItem>> comments(RxAppCompatActivity activity, CommentParams params) {
        final MutableLiveData<List<CommentItem>> data = new MutableLiveData<>();
        mServiceInstance.comments(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<CommentInfo>>() {
                    @Override
                    public void onNext(RspModel<CommentInfo> commentInfoRspModel) {
                        // A response without a result is only logged, so observers get no callback
                        // for it rather than an empty list.
                        if(commentInfoRspModel.getResult() != null) {
                            data.setValue(commentInfoRspModel.getResult().getList());
                        }else{
                            LogUtils.e("MomentDetailRepository：CommentInfo 为空");
                        }
                    }
                });
        return data;
    }

    /**
     * Same pipeline as comments, but the envelope is SubCommentInfo and the list holds Comment
     * entries.
     */
    public LiveData<List<Comment>> subComments(RxAppCompatActivity activity, CommentParams params) {
        final MutableLiveData<List<Comment>> data = new MutableLiveData<>();
        mServiceInstance.subComments(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<SubCommentInfo>>() {
                    @Override
                    public void onNext(RspModel<SubCommentInfo> subCommentInfoRspModel) {
                        if(subCommentInfoRspModel.getResult() != null) {
                            data.setValue(subCommentInfoRspModel.getResult().getList());
                        }else{
                            // As with comments, a missing result leaves the LiveData untouched.
                            LogUtils.e("MomentDetailRepository：SubCommentInfo 为空");
                        }

                    }
                });
        return data;
    }

    /**
     * Publishes the integer result of posting a comment exactly as the server returns it.
     */
    public LiveData<Integer> postComment(RxAppCompatActivity activity, PostCommentParams params) {
        final MutableLiveData<Integer> data = new MutableLiveData<>();
        mServiceInstance.postComment(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<Integer>>() {
                    @Override
                    public void onNext(RspModel<Integer> model) {
                        data.setValue(model.getResult());
                    }
                });
        return data;
    }

    /**
     * Publishes the integer result of deleting a comment; observers decide what the value means.
     */
    public LiveData<Integer> deleteComment(RxAppCompatActivity activity, DeleteCommentParams params) {
        final MutableLiveData<Integer> data = new MutableLiveData<>();
        mServiceInstance.deleteComment(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<Integer>>() {
                    @Override
                    public void onNext(RspModel<Integer> model) {
                        data.setValue(model.getResult());
                    }
                });
        return data;
    }

    /**
     * Publishes the Boolean result of a like or unlike request.
     */
    public LiveData<Boolean> operatorLike(RxAppCompatActivity activity, LikeParams params) {
        final MutableLiveData<Boolean> data = new MutableLiveData<>();
        mServiceInstance.operatorLike(params)
                .compose(RxScheduler.rxSchedulerHelper())
                .compose(RxScheduler.resultTransform())
                .compose(activity.bindToLifecycle())
                .subscribe(new CustomObserver<RspModel<Boolean>>() {
                    @Override
                    public void onNext(RspModel<Boolean> model) {
                        data.setValue(model.getResult());
                    }
                });
        return data;
    }

}
