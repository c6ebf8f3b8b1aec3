/*
 * Shows a paged list of match notices, opens a match detail on tap, and deletes a notice after a
 * long press and a confirmation. Pull-to-refresh resets mPage to 1 and pull-up advances it. Both
 * then call loadData, which asks MatchNoticeViewModel for that page and replaces or appends
 * adapter rows. mPage is the shared state: the response callback reads it again, so a failed load
 * can roll it back. Deletion goes through deleteMatchItem, and the row is removed only on a true
 * result.
 */
package com.syvotia.mmtp.view.server.notice;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityMatchNoticeBinding;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.server.ServerFragment;
import com.syvotia.mmtp.view.server.adapter.MatchNoticeMsgAdapter;
import com.syvotia.mmtp.view.server.model.response.MatchNotice;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

public class MatchNoticeActivity extends BaseActivity<ActivityMatchNoticeBinding, MatchNoticeViewModel> {
    /**
     * Page length sent to the server; a later page shorter than this marks the end of the data.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * The 1-based page being requested. loadData's callback reads it again when the response
     * arrives to choose between replacing and appending.
     */
    private int mPage = 1;
    /**
     * Kept in a field so onDestroy can dismiss a confirmation that is still on screen.
     */
    private CommonDialog mDialog;
    private MatchNoticeMsgAdapter mAdapter;


    @Override
    protected void initView() {
        mBinding.setContext(this);
        initRefresh();
        initRecyclerView();
        // Runs after initRecyclerView because the response callback writes into mAdapter and the
        // refresh layout.
        loadData();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mBinding.rvMatchNotice.setLayoutManager(manager);
        mAdapter = new MatchNoticeMsgAdapter();

        mBinding.rvMatchNotice.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is type-checked before the cast, so a row that is not a MatchNotice is
            // ignored.
            Object o = adapter.getItem(position);
            if (o instanceof MatchNotice) {
                MatchNotice item = (MatchNotice) o;
                // Opens the detail through H5Loader with the notice's match id, type and concrete
                // type.
                H5Loader.detail(item.getMatchId(), item.getType(), item.getConcreteType());

            }

        });
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MatchNotice item = (MatchNotice) adapter.getItem(position);
                // The item and position are captured now and used only when the user confirms, so
                // deleteItem removes the row at this index.
                mDialog = new CommonDialog(MatchNoticeActivity.this, R.style.NormalDialogStyle, "确定要删除此条通知么？",
                        (dialog, confirm) -> {
                            if (confirm) {
                                deleteItem(item.getMessageId(), position);
                            }
                        }).setPositiveButton("确定").setNegativeButton("取消").setTitle("删除提示");
                mDialog.show();
                // Returning true consumes the long press so the click listener does not fire.
                return true;
            }
        });

    }

    private void initRefresh() {
        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to 1 makes loadData's callback replace the rows instead of appending.
            mPage = 1;
            loadData();
        });
        mBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request; if the response is null, the callback steps it back.
            mPage += 1;
            loadData();
        });
    }

    private void deleteItem(long id, int position) {
        // Each call observes a fresh LiveData, so this observer gets only this deletion's result.
        mViewModel.deleteMatchItem(id).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // Only a true result removes the row; false leaves the list unchanged.
                if (success) {
                    mAdapter.removeAt(position);
                }
            }
        });
    }

    private void loadData() {
        mViewModel.matchNoticeMsg(mPage, PAGE_SIZE).observe(this, matchNoticeInfo -> {
            // Ends the spinner that belongs to this request: the refresh header for page 1, the
            // load-more footer otherwise.
            if (mPage == 1) {
                if (mBinding.refreshLayout.isRefreshing()) {
                    mBinding.refreshLayout.finishRefresh();
                }
            } else {
                if (mBinding.refreshLayout.isLoading()) {
                    mBinding.refreshLayout.finishLoadMore();
                }
            }

            // Null means the request failed, and mPage is stepped back so the next pull-up retries
            // the same page. For example, a failed page 3 leaves mPage at 2, and the next pull-up
            // asks for 3 again.
            if (matchNoticeInfo == null) {
                if (mPage > 1) {
                    mPage -= 1;
                }
                return;
            }
            List<MatchNotice> notices = matchNoticeInfo.getList();
            if (notices != null) {
                int size = notices.size();
                //第一次请求有可能返回有，有可能返回空 但是要根据size值来判断
                if (mPage == 1) {
                    // An empty first page leaves the current rows as they are.
                    if (size > 0) {
                        mAdapter.setList(notices);
                    }

                } else {
                    // A full page of 10 is appended, and more may follow.
                    if (size == PAGE_SIZE) {
                        mAdapter.addData(notices);
                    } else if (size > 0) {
                        // A short later page, for example 4 items on page 2, is appended and the
                        // footer is told there is no more data.
                        if (size < PAGE_SIZE) {
                            mAdapter.addData(notices);
                            mBinding.refreshLayout.setNoMoreData(true);
                        }

                    } else {
                        // An empty later page only marks the end; no rows are added.
                        mBinding.refreshLayout.setNoMoreData(true);
                    }
                }
            }
            // Result code REFRESH_NOTICE is set after every non-null response, even when the list is null.
            setResult(ServerFragment.REFRESH_NOTICE);
        });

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

    @Override
    protected MatchNoticeViewModel initViewModel() {
        // Each activity instance gets its own new MatchNoticeViewModel, which the code uses as
        // mViewModel.
        return new MatchNoticeViewModel();
    }
}
