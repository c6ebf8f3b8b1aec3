/*
 * Shows one moment and its comments. The moment id comes from the launching intent. The moment
 * fills a header view placed above the comment list, and the comments fill the adapter; both
 * reload on pull-to-refresh and after comment, delete and like actions. Click handlers first set
 * shared fields (root id, target id, type, selected comment id) and then open a dialog; the
 * dialog's send or menu callback reads those fields later, so they must be set before the dialog
 * is shown. Any change sets isRefresh, which makes finish and back press return RESULT_OK to the
 * caller.
 */
package com.syvotia.mmtp.view.find;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityMomentDetailBinding;
import com.syvotia.mmtp.databinding.MomentDetailItemBinding;
import com.syvotia.mmtp.framework.widget.PromptDialog;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.find.adapter.MomentDetailAdapter;
import com.syvotia.mmtp.view.find.model.response.Comment;
import com.syvotia.mmtp.view.find.model.response.CommentItem;
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.syvotia.mmtp.view.find.model.response.MomentItem;
import com.scwang.smart.refresh.header.ClassicsHeader;

public class MomentDetailActivity extends BaseActivity<ActivityMomentDetailBinding, MomentDetailViewModel> {

    private CommentDialog mCommentDialog;
    private CommentInputDialog mCommentInputDialog;

    //动态ID
    private long momentId;
    //父评论ID
    private long mRootCommentId;
    //当前评论的ID
    private long mCommentId;
    //评论类型
    private int type;
    //回复目标ID
    private long mToCommentId;

    private MomentDetailAdapter mAdapter;

    private MomentDetailHeader mHeader;

    /**
     * Prompt dialog shared by assertAuth and assertAccuseAuth. It is created in initRecyclerView,
     * so both checks depend on that method having run first.
     */
    private PromptDialog mDialog;

    @Override
    protected boolean initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            // The id falls back to -1 when the extra is missing. That value is then passed
            // unchanged to momentDetail and comments.
            this.momentId = intent.getLongExtra("momentId", -1L);
        }
        return super.initVariable();
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);
        initRefresh();
        // Must run before initHeader, because initRecyclerView creates mAdapter and mDialog, and
        // initHeader adds its view to mAdapter.
        initRecyclerView();
        initHeader();
        initComment();

        // loadMoment also wires the like, comment and report buttons, so those buttons do nothing
        // until the first moment result arrives.
        loadMoment();
        loadComments();
    }

    private void initComment() {
        mCommentDialog = new CommentDialog(this);
        mCommentDialog.setOperatorListener(new CommentDialog.OperatorListener() {
            @Override
            public void accuse() {
                //举报动态评论
                if (!assertAccuseAuth(Account.userIsBlacklist)) return;

                Intent intent = new Intent(MomentDetailActivity.this, AccuseActivity.class);
                // Uses complaintType 8 here, while loadMoment uses 7 for reporting the moment. The
                // id extra carries the comment id captured by the most recent long press.
                intent.putExtra("complaintType", 8);
                intent.putExtra("id", mCommentId);//评论ID
                startActivity(intent);
            }

            @Override
            public void delete() {
                if(!assertAuth(Account.roleId)) return;

                //删除评论
                mViewModel.deleteComment(MomentDetailActivity.this, mCommentId).observe(MomentDetailActivity.this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer momentCount) {
                        ToastUtil.showShort("评论删除成功");
                        loadMoment();
                        loadComments();

                        // Marks the data as changed, so the caller receives RESULT_OK when this
                        // screen closes.
                        isRefresh = true;
                    }
                });
            }
        });

        mCommentInputDialog = new CommentInputDialog(this);
        mCommentInputDialog.setmOnTextSendListener((content) -> {
            // Sends type, mRootCommentId and mToCommentId as last set by setCommentParams. For
            // example, the moment comment button sends type 4 with root 0 and target 0, while
            // tapping a top-level comment with id 12 sends type 5 with root 12 and target 12.
            mViewModel.postComment(MomentDetailActivity.this, momentId, content, type, mRootCommentId, mToCommentId).observe(MomentDetailActivity.this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer count) {
                    ToastUtil.showShort("评论发布成功");
                    loadMoment();
                    loadComments();

                    isRefresh = true;
                }
            });
        });
    }

    final void loadComments() {
        // setList replaces the adapter's whole data, so a deleted comment disappears on reload
        // instead of lingering.
        mViewModel.comments(this, momentId, 4).observe(MomentDetailActivity.this, list -> mAdapter.setList(list));
    }

    private void initRefresh() {
        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        // The spinner stops in loadMoment's observer, so it ends when the moment arrives, whether
        // or not the comments have loaded.
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadMoment();
            loadComments();
        });
    }

    final void loadMoment() {
        mViewModel.momentDetail(this, momentId).observe(this, new Observer<MomentItem>() {
            @Override
            public void onChanged(MomentItem moment) {
                // The refresh is finished before the null check, so an empty result still stops
                // the spinner.
                if (mBinding.refreshLayout.isRefreshing()) {
                    mBinding.refreshLayout.finishRefresh();
                }

                if (moment == null) return;
                mHeader.updateMomentInfo(moment);
                Moment momentVO = moment.getMomentVO();
                if(momentVO != null) {
                    //是否点赞
                    mBinding.mbLike.setIconResource(momentVO.getIsLike() == 0 ? R.mipmap.icon_like_unselected : R.mipmap.icon_like_selected);
                    //动态点赞
                    mBinding.mbLike.setOnClickListener(v -> {
                        if(!assertAuth(Account.roleId)) return;

                        // Toggles the like: isLike 0 sends 1, and any other value sends 0. The
                        // last argument is 1 here, while the comment-like path passes 2.
                        int like = momentVO.getIsLike() == 0 ? 1 : 0;
                        mViewModel.operatorLike(MomentDetailActivity.this, like, momentVO.getMomentId(), 1)
                                .observe(MomentDetailActivity.this, new Observer<Boolean>() {
                                    @Override
                                    public void onChanged(Boolean success) {
                                        if (success) {
                                            // Only the moment is reloaded, which redraws the like
                                            // icon from the new isLike value.
                                            loadMoment();

                                            isRefresh = true;
                                        }
                                    }
                                });
                    });

                    //动态评论
                    mBinding.mbComment.setOnClickListener(v -> {
                        if(!assertAuth(Account.roleId)) return;

                        // Root 0, target 0 and type 4 make the next sent text a direct comment on
                        // the moment.
                        setCommentParams(0, 0, 4);
                        showInputCommentDialog("请输入评论...");
                    });

                    //发起投诉
                    mBinding.titleBar.tvAccuse.setOnClickListener(v -> {
                        // Compares the moment's author with the current user; unlike the other
                        // actions, no auth check runs here.
                        if (Account.userId == momentVO.getUserId()) {
                            ToastUtil.showShort("无法举报自己的动态");
                            return;
                        }

                        Intent intent = new Intent(MomentDetailActivity.this, AccuseActivity.class);
                        intent.putExtra("complaintType", 7);
                        intent.putExtra("id", momentId);//动态ID
                        startActivity(intent);
                    });
                }
            }
        });
    }

    /**
     * Stores the three values that the send callback in initComment reads; the toUser argument
     * lands in mToCommentId.
     */
    private void setCommentParams(long root, long toUser, int type) {
        mRootCommentId = root;
        mToCommentId = toUser;
        this.type = type;
    }

    private void initRecyclerView() {
        mDialog = new PromptDialog(this, R.style.NormalDialogStyle, "").setPositiveButton("确定").setTitle("提示");

        // The layout manager gives every row full width and wrap-content height, and auto-measure
        // is turned off.
        LinearLayoutManager lm = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        lm.setAutoMeasureEnabled(false);

        mBinding.rvComments.setLayoutManager(lm);
        mBinding.rvComments.setNestedScrollingEnabled(false);
        mBinding.rvComments.setHasFixedSize(false);

        mAdapter = new MomentDetailAdapter();
        mBinding.rvComments.setAdapter(mAdapter);
        //父评论点击-回复评论
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(!assertAuth(Account.roleId)) return;

            // The instanceof check skips any entry that is not a CommentItem.
            Object data = adapter.getItem(position);
            if(data instanceof CommentItem) {
                Comment commentVO = ((CommentItem) data).getCommentsVO();
                if (commentVO == null) return;

                //是父请求
                setCommentParams(commentVO.getCommentId(), commentVO.getCommentId(), 5);
                showInputCommentDialog("回复：" + commentVO.getUserName());
            }
        });
        //子评论点击-回复回复
        mAdapter.setOnSubItemClickListener(new MomentDetailAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(String userName, long root, long userId, int type) {
                if(!assertAuth(Account.roleId)) return;

                //是子请求
                setCommentParams(root, userId, type);
                showInputCommentDialog("回复：" + userName);
            }
        });

        //评论长按
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true in every branch consumes the long press, so the item click does
                // not also fire.
                Object data = adapter.getItem(position);
                if(data instanceof CommentItem) {
                    Comment commentVO = ((CommentItem) data).getCommentsVO();
                    if (commentVO == null) {
                        return true;
                    }

                    // Saved for the delete and accuse callbacks of mCommentDialog.
                    mCommentId = commentVO.getCommentId();
                    showLongClickCommentDialog(commentVO.getUserId());
                }
                return true;
            }
        });

        //子评论长按
        mAdapter.setOnSubItemLongClickListener(new MomentDetailAdapter.OnSubItemLongClickListener() {
            @Override
            public void onSubItemLongClick(long id, long userId) {
                mCommentId = id;
                showLongClickCommentDialog(userId);
            }
        });

        //展开子评论
        mAdapter.setOnExpandSubCommentListener(new MomentDetailAdapter.OnExpandSubCommentListener() {
            @Override
            public void onExpandSubComment(MomentDetailItemBinding binding, long commentId) {
                // The replies are handed back together with that row's binding, so the adapter
                // fills only the expanded row.
                mViewModel.subComments(MomentDetailActivity.this, commentId, 5).observe(MomentDetailActivity.this, list -> mAdapter.expandSubComments(binding, list));
            }
        });

        //评论点赞
        mAdapter.setOnOperatorLikeListener((id, operation) -> {
            if(!assertAuth(Account.roleId)) return;

            // Comments reload on any emitted value, not only on success, unlike the moment like,
            // which reloads only when success is true.
            mViewModel.operatorLike(MomentDetailActivity.this, operation, id, 2).observe(MomentDetailActivity.this, o -> loadComments());
        });
    }

    private void initHeader() {
        mHeader = new MomentDetailHeader(this);
        // The header is an adapter header, so it scrolls with the comments; createView also builds
        // the binding that updateMomentInfo uses.
        mAdapter.addHeaderView(mHeader.createView());
    }

    /**
     * Reuses one menu dialog. After it is shown, the accuse option is hidden for the user's own
     * comment and the delete option for anyone else's.
     */
    private void showLongClickCommentDialog(long userId) {
        if (mCommentDialog != null) {
            if (mCommentDialog.isShowing()) {
                mCommentDialog.dismiss();
            }
        } else {
            mCommentDialog = new CommentDialog(this);
        }

        mCommentDialog.show();
        if (Account.userId == userId) {
            mCommentDialog.hideAccuse();
        } else {
            mCommentDialog.hideDelete();
        }
    }

    private void showInputCommentDialog(String hint) {
        if (mCommentInputDialog != null) {
            if (mCommentInputDialog.isShowing()) {
                mCommentDialog.dismiss();
            }
        } else {
            mCommentInputDialog = new CommentInputDialog(this);
        }

        // The hint is set on every show, because one input dialog serves both moment comments and
        // replies.
        mCommentInputDialog.show();
        mCommentInputDialog.showInputKeyboard();
        mCommentInputDialog.setHint(hint);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing any dialog still showing avoids a leaked window once the activity is
        // destroyed.
        if (mCommentDialog != null && mCommentDialog.isShowing()) {
            mCommentDialog.dismiss();
            mCommentDialog = null;
        }
        if (mCommentInputDialog != null && mCommentInputDialog.isShowing()) {
            mCommentInputDialog.dismiss();
            mCommentInputDialog = null;
        }
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    protected MomentDetailViewModel initViewModel() {
        return new MomentDetailViewModel();
    }

    /**
     * Set after a successful post, delete or moment like; read by finish and onBackPressed.
     */
    boolean isRefresh = false;

    @Override
    public void finish() {
        // Both exit paths set the result, so a back press and a direct finish report changes in
        // the same way.
        if (isRefresh) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (isRefresh) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Status 0 and 1 are blocked with different messages. Status 2 passes unless the blacklist
     * flag is nonzero, and any other value passes. For example, roleId 2 with userIsBlacklist 1 is
     * blocked. The dialog is dismissed first so that a repeated check reopens it with fresh text.
     */
    private boolean assertAuth(int status) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (status == 0) {
            mDialog.show();
            mDialog.setContent("请先完成认证");
            return false;
        } else if (status == 1) { //企业未认证
            mDialog.show();
            mDialog.setContent("您还未认证企事业单位，请先认证");
            return false;
        } else if (status == 2) {
            if (Account.userIsBlacklist != 0) {
                mDialog.show();
                mDialog.setContent("您的用户信息异常，请联系客服");
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Only status 0 passes; any other value shows the prompt and blocks the report.
     */
    private boolean assertAccuseAuth(int status) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (status != 0) {
            mDialog.show();
            mDialog.setContent("您的用户状态异常，无法举报");
            return false;
        }

        return true;
    }
}
