/*
 * Shows a paged list of notices of one type, with the type and title taken from the launching
 * Intent. On open, it asks to mark that type read and loads page 1. Refresh and load-more move
 * mPage and call loadData, which replaces or appends rows. Row actions reach operator through
 * NoticeMsgAdapter.OperatorListener and, depending on the code, open a chat, an activity detail,
 * the authentication screen or a placeholder toast. A chat first exchanges the business id for an
 * IMUserInfo in swapUserInfo, then finds or creates a session before starting ChatActivity.
 */
package com.syvotia.mmtp.view.server.notice;

import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.IMControl;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityNoticeBinding;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.im.IM;
import com.syvotia.mmtp.im.IMCallback;
import com.syvotia.mmtp.im.chat.ChatActivity;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.mine.auth.AuthenticateActivity;
import com.syvotia.mmtp.view.server.ServerFragment;
import com.syvotia.mmtp.view.server.adapter.NoticeMsgAdapter;
import com.syvotia.mmtp.view.server.model.response.Notice;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

public class NoticeActivity extends BaseActivity<ActivityNoticeBinding, NoticeViewModel> implements NoticeMsgAdapter.OperatorListener {
    /**
     * Page length; a later page shorter than this ends paging.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * The 1-based page being requested, read again by loadData's callback when the response
     * arrives.
     */
    private int mPage = 1;
    /**
     * Taken from the "title" extra and bound to the layout in initView.
     */
    private String title;
    /**
     * Taken from the "type" extra, or -1 when the extra is missing; updateRead and every page
     * request use it.
     */
    private int mType;
    private CommonDialog mDialog;
    private NoticeMsgAdapter mAdapter;

    @Override
    protected boolean initVariable() {
        Intent intent = getIntent();
        // With no Intent, title stays null and mType keeps the field default of 0.
        if (intent != null) {
            title = intent.getStringExtra("title");
            mType = intent.getIntExtra("type", -1);
        }
        return super.initVariable();
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mBinding.setTitle(title);
        initRefresh();
        initRecyclerView();
        //一进页面加载时把指定类型 全部置成已读
        mViewModel.updateRead(mType).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // The result code is set only when marking read succeeds, so the caller is told to
                // refresh only in that case.
                if (success) {
                    setResult(ServerFragment.REFRESH_NOTICE);
                }
            }
        });
        // The first page is requested without waiting for updateRead's result.
        loadData();
    }


    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mBinding.rvNotice.setLayoutManager(manager);
        mAdapter = new NoticeMsgAdapter();
        mBinding.rvNotice.setAdapter(mAdapter);
        //把点击事件传递给界面
        mAdapter.setOperatorListener(this);
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // The item and position are captured at long-press time and used later, when the user
            // confirms.
            Notice item = (Notice) adapter.getItem(position);
            mDialog = new CommonDialog(this, R.style.NormalDialogStyle, "确定要删除此通知么？",
                    (dialog, confirm) -> {
                        if (confirm) {
                            deleteItem(item.getMessageId(), position);
                        }
                    }).setPositiveButton("确定").setNegativeButton("取消").setTitle("删除提示");
            mDialog.show();
            return false;
        });

    }

    private void initRefresh() {
        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        mBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPage += 1;
            loadData();
        });
    }

    /**
     * The row at position is removed whenever the LiveData emits, whatever Integer comes back; the
     * value itself is not checked.
     */
    final void deleteItem(long id, int position) {
        mViewModel.deleteItem(id).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mAdapter.removeAt(position);
            }
        });
    }

    private void loadData() {
        // mType is sent with every page, so paging stays on the type this screen was opened with.
        mViewModel.noticeMsg(mPage, PAGE_SIZE, mType).observe(this, noticeInfo -> {
            if (mPage == 1) {
                if (mBinding.refreshLayout.isRefreshing()) {
                    mBinding.refreshLayout.finishRefresh();
                }
            } else {
                if (mBinding.refreshLayout.isLoading()) {
                    mBinding.refreshLayout.finishLoadMore();
                }
            }

            // Null means the request failed; for pages past 1, mPage is stepped back so the next
            // pull-up asks for the same page again.
            if (noticeInfo == null) {
                if (mPage > 1) {
                    mPage -= 1;
                }
                return;
            }
            List<Notice> notices = noticeInfo.getList();
            if (notices != null) {
                int size = notices.size();
                //第一次请求有可能返回有，有可能返回空 但是要根据size值来判断
                if (mPage == 1) {
                    // An empty first page keeps the current rows.
                    if (size > 0) {
                        mAdapter.setList(notices);
                    }

                } else {
                    // A full page is appended. A shorter non-empty page, for example 7 items, is
                    // appended and ends paging. An empty page only ends paging.
                    if (size == PAGE_SIZE) {
                        mAdapter.addData(notices);
                    } else if (size > 0) {
                        if (size < PAGE_SIZE) {
                            mAdapter.addData(notices);
                            mBinding.refreshLayout.setNoMoreData(true);
                        }

                    } else {
                        mBinding.refreshLayout.setNoMoreData(true);
                    }
                }
            }
        });

    }


    @Override
    protected NoticeViewModel initViewModel() {
        return new NoticeViewModel();
    }

    @Override
    public void operator(int operator, long businessId) {
        // operator is the code passed from NoticeMsgAdapter and businessId the id tied to that
        // row; codes 1 and 9 share the chat path.
        switch (operator) {
            case 1:
            case 9:
                // When the id equals Account.userId, a toast is shown and no chat is started.
                if (businessId == Account.userId) {
                    ToastUtil.showShort("无法和本人聊天～");
                    return;
                }
                //跳转到IM聊天页面
                IM.useIMFunc(new IMCallback() {
                    @Override
                    public void onSuccess() {
                        // The id is exchanged and the chat opened only after IM.useIMFunc reports
                        // success; onFail only shows a toast with the returned message.
                        swapUserInfo(businessId);
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showShort("交互中心登录失败" + msg);
                    }
                });
                break;
            case 2:
                // Code 2 passes the id to H5Loader.activityDetail.
                H5Loader.activityDetail(businessId);
                break;
            case 3: {
                //跳转到实名认证页面
                Intent intent = new Intent(this, AuthenticateActivity.class);
                startActivity(intent);
                break;
            }
            // Every other code, for example 4 to 8, only shows a placeholder toast.
            default:
                ToastUtil.showShort("待确定");
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog left showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Exchanges a user id for IMUserInfo through the server, then opens ChatActivity for that
     * peer.
     */
    private void swapUserInfo(long userId) {
        mViewModel.swapUserInfo(userId).observe(this, new Observer<IMUserInfo>() {
            @Override
            public void onChanged(IMUserInfo imUserInfo) {
                // Long.parseLong throws NumberFormatException for a null or non-numeric
                // interUserId; such an id is only logged and no chat opens.
                try {
                    // Send a first message so that a session with the peer exists
                    if (IMControl.inst().getSessionByPeerId(Long.parseLong(imUserInfo.getInterUserId())) == null) {
                        IMControl.inst().send_txt_message(Long.parseLong(imUserInfo.getInterUserId()), "创建会话");
                    }
                    // Looked up again after the possible send so that a new session is found; if
                    // it is still null, ChatActivity starts without a sessionId extra.
                    RCSSession rcsSession = IMControl.inst().getSessionByPeerId(Long.parseLong(imUserInfo.getInterUserId()));
                    Intent intent = new Intent(NoticeActivity.this, ChatActivity.class);
                    if (rcsSession != null) {
                        intent.putExtra("sessionId", rcsSession.getSessionId());
                    }
                    // Putting IMUserInfo into the Intent compiles only because it is Parcelable or
                    // Serializable.
                    intent.putExtra("imUserInfo", imUserInfo);
                    startActivity(intent);
                } catch (NumberFormatException ex) {
                    LogUtils.e(ex.getMessage());
                }

            }
        });
    }
}
