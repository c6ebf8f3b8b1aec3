/*
 * Turns primitive UI arguments into request parameter objects and forwards them to the repository,
 * returning its LiveData unchanged. mRepository is inherited from BaseViewModel and is typed by
 * createRepository. The view model holds no state of its own, so each call starts an independent
 * request.
 */
package com.syvotia.mmtp.view.find;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.find.model.request.CommentParams;
import com.syvotia.mmtp.view.find.model.request.DeleteCommentParams;
import com.syvotia.mmtp.view.find.model.request.LikeParams;
import com.syvotia.mmtp.view.find.model.request.MomentDetailParams;
import com.syvotia.mmtp.view.find.model.request.PostCommentParams;
import com.syvotia.mmtp.view.find.model.response.Comment;
import com.syvotia.mmtp.view.find.model.response.CommentItem;
import com.syvotia.mmtp.view.find.model.response.MomentItem;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class MomentDetailViewModel extends BaseViewModel<MomentDetailRepository> {
    public LiveData<MomentItem> momentDetail(RxAppCompatActivity activity, long momentId) {
        return mRepository.momentDetail(activity, new MomentDetailParams(momentId));
    }

    public LiveData<List<CommentItem>> comments(RxAppCompatActivity activity, long momentId, int pageNumber) {
        return mRepository.comments(activity, new CommentParams(momentId, pageNumber));
    }

    /**
     * Builds the same CommentParams as comments, so the momentId slot carries whatever id the
     * caller passes for the sub-comment list.
     */
    public LiveData<List<Comment>> subComments(RxAppCompatActivity activity, long momentId, int pageNumber) {
        return mRepository.subComments(activity, new CommentParams(momentId, pageNumber));
    }

    /**
     * The argument order differs from the constructor: level comes third here but last in
     * PostCommentParams, after both comment ids.
     */
    public LiveData<Integer> postComment(RxAppCompatActivity activity, long momentId, String content, int level, long momentCommentId, long parentCommentId) {
        return mRepository.postComment(activity, new PostCommentParams(momentId, content, momentCommentId, parentCommentId, level));
    }

    public LiveData<Integer> deleteComment(RxAppCompatActivity activity, long momentCommentId) {
        return mRepository.deleteComment(activity, new DeleteCommentParams(momentCommentId));
    }

    /**
     * The like value is passed through as given; callers such as FindAdapter send 1 to like and 0
     * to unlike.
     */
    public LiveData<Boolean> operatorLike(RxAppCompatActivity activity, int businessType, long businessId, int like) {
        return mRepository.operatorLike(activity, new LikeParams(businessType, businessId, like));
    }

    /**
     * Returns a new repository on each call.
     */
    @Override
    public MomentDetailRepository createRepository() {
        return new MomentDetailRepository();
    }
}
