/*
 * Help screen showing a header plus a paged list of issues, with a button that opens
 * FeedbackActivity. Pull-to-refresh resets page to 1 and load-more increments it. Every request
 * observes HelpFeedbackViewModel.issues with this activity as the observer, so all results meet in
 * onChanged. onChanged stops the refresh and load animations, replaces the list on page 1 or
 * appends on later pages, and marks no more data when a page comes back shorter than PAGE_SIZE.
 * Tapping an issue opens IssueDetailActivity with its issueId.
 */
package com.syvotia.mmtp.view.mine.setting;

import android.content.Intent;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityHelpFeedbackBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.mine.bean.response.HelpFeedback;
import com.syvotia.mmtp.view.mine.bean.response.Issue;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class HelpFeedbackActivity extends BaseActivity<ActivityHelpFeedbackBinding,
        HelpFeedbackViewModel> implements CustomAdapt, Observer<HelpFeedback> {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvQuestions;
    private ImageView mHelpFeedBtn;
    /**
     * The page number of the latest request. onChanged reads it to decide between replacing the
     * list and appending to it, so it must be updated before each request.
     */
    private int page = 1;
    /**
     * Must match the page size of 7 that HelpFeedbackViewModel.issues sends to the repository;
     * otherwise the short-page check below gives wrong answers.
     */
    private static final int PAGE_SIZE = 7;

    private HelpFeedbackAdapter mAdapter;

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mRefreshLayout = mBinding.refreshLayout;
        mRvQuestions = mBinding.rvQuestions;
        mHelpFeedBtn = mBinding.ivHelpFeed;
        ImageLoader.loadLocalImage(this, R.mipmap.icon_help_feedback, mHelpFeedBtn, 4);
        mHelpFeedBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mViewModel.issues(this, page).observe(this, this);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            mViewModel.issues(this, page).observe(this, this);
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvQuestions.setLayoutManager(linearLayoutManager);
        mAdapter = new HelpFeedbackAdapter();
        mRvQuestions.setAdapter(mAdapter);

        HelpFeedbackHeader helpFeedbackHeader = new HelpFeedbackHeader(this);
        mAdapter.addHeaderView(helpFeedbackHeader.createView());

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Issue item = (Issue) adapter.getItem(position);
            Intent intent = new Intent(this, IssueDetailActivity.class);
            // The key "issueId" must match the one IssueDetailActivity reads; that screen falls
            // back to -1 when it is absent.
            intent.putExtra("issueId", item.getIssueId());
            startActivity(intent);
        });

        // Loads the first page when the screen opens, before any pull-to-refresh.
        mViewModel.issues(this, page).observe(this, this);
    }

    @Override
    protected HelpFeedbackViewModel initViewModel() {
        return new HelpFeedbackViewModel();
    }

    /**
     * issues方法获得数据后的回调处理
     */
    @Override
    public void onChanged(HelpFeedback helpFeedback) {
        // Both animations are stopped before the null checks, so the spinner also ends when the
        // request fails.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
        if (helpFeedback == null) {
            LogUtils.e("请求出问题了，具体什么问题这里没做详细区分，可能是");
            return;
        }
        List<Issue> list = helpFeedback.getList();
        if(list == null){
            return;
        }
        // Page 1 replaces the adapter data. An empty first page returns and leaves the current
        // rows in place.
        if (page == 1) {
            if (list.size() <= 0) {
                return;
            }
            mAdapter.setNewInstance(list);
            // For example, a first page of 5 items is fewer than 7, so the footer switches to
            // no-more-data at once.
            if (list.size() < PAGE_SIZE) {
                //加载结束-显示这个
                mRefreshLayout.setNoMoreData(true);
            }
        } else {
            if (list.size() == 0) {
                // An empty later page rolls page back, for example from 3 to 2, so page again
                // matches the last page actually shown.
                page--;
                mRefreshLayout.setNoMoreData(true);
                return;
            }
            if (list.size() < PAGE_SIZE) {
                //加载结束-显示这个
                mRefreshLayout.setNoMoreData(true);
            }
            mAdapter.addData(list);
        }
    }

    @Override
    public float getSizeInDp() {
        return 812f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
