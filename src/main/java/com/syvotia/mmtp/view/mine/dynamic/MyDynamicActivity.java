/*
 * Shows a searchable, paged list of moments with pull-to-refresh, load-more, liking and
 * commenting. Search, refresh, load-more, a successful like and an OK result from
 * MomentDetailActivity all set mPage and then call loadData. loadData fetches one page through
 * MyDynamicViewModel and either replaces the adapter list (page 1) or appends to it. keyword and
 * mPage are shared state read by every load, so they must be updated before loadData runs.
 * initView creates mLauncher, mAdapter and mDialog before the first load, and the later callbacks
 * depend on them.
 */
package com.syvotia.mmtp.view.mine.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityMyDynamicBinding;
import com.syvotia.mmtp.framework.widget.PromptDialog;
import com.syvotia.mmtp.view.find.MomentDetailActivity;
import com.syvotia.mmtp.view.find.OnOperatorLikeListener;
import com.syvotia.mmtp.view.find.adapter.FindAdapter;
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.syvotia.mmtp.view.find.model.response.MomentItem;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

public class MyDynamicActivity extends BaseActivity<ActivityMyDynamicBinding, MyDynamicViewModel> {

    /**
     * Page size sent with each request and also the threshold used to decide that the last page
     * has arrived.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page number of the current request: page 1 replaces the list, and higher pages
     * append to it.
     */
    private int mPage = 1;
    private FindAdapter mAdapter;
    private ActivityResultLauncher<Intent> mLauncher;
    /**
     * Empty until a search is submitted, after which it stays in effect for refresh and load-more.
     */
    private String keyword = "";
    private PromptDialog mDialog;

    @Override
    protected void initView() {
        mBinding.setContext(this);
        initActivityResult();
        initRefreshLayout();
        initRecyclerView();
        initSearch();
        loadData();
    }

    private void initSearch() {
        mBinding.etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // A new search starts again from page 1 of the new keyword, with load-more
                    // enabled again.
                    keyword = v.getText().toString().trim();
                    mPage = 1;
                    mBinding.refreshLayout.setNoMoreData(false);
                    loadData();
                    return true;
                }
                return false;
            }
        });
    }

    private void initRefreshLayout() {

        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        mBinding.refreshLayout.setOnRefreshListener(refresh -> {
            mPage = 1;
            loadData();
        });

        mBinding.refreshLayout.setOnLoadMoreListener(load -> {
            // The page is advanced before loading. If that load returns null, the observer steps
            // it back so the same page is requested again next time.
            mPage++;
            loadData();
        });
    }

    private void loadData() {
        mViewModel.moments(this, keyword, 1, mPage, PAGE_SIZE)
                .observe(this, momentInfo -> {
                    // Stops the indicator that matches the kind of request: page 1 ends a refresh,
                    // and later pages end a load-more.
                    if (mPage == 1) {
                        if (mBinding.refreshLayout.isRefreshing()) {
                            mBinding.refreshLayout.finishRefresh();
                        }
                    } else {
                        if (mBinding.refreshLayout.isLoading()) {
                            mBinding.refreshLayout.finishLoadMore();
                        }
                    }

                    if (momentInfo == null) {
                        // A failed load-more undoes the increment. For example, if page 3 fails,
                        // mPage returns to 2, while a failed page 1 stays at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        return;
                    }

                    List<MomentItem> list = momentInfo.getList();
                    if (list != null) {
                        int size = list.size();
                        // Page 1 replaces the list even when it is empty, so a search with no hits
                        // clears the old results.
                        if (mPage == 1) {
                            mAdapter.setList(list);
                        } else {
                            // With PAGE_SIZE 10, a full page of 10 is appended and more may
                            // follow. A page of 4 is appended and load-more is turned off. A page
                            // of 0 only turns load-more off.
                            if (size == PAGE_SIZE) {
                                mAdapter.addData(list);
                            } else if (size > 0 && size < PAGE_SIZE) {
                                mAdapter.addData(list);
                                mBinding.refreshLayout.setNoMoreData(true);
                            } else {
                                mBinding.refreshLayout.setNoMoreData(true);
                            }
                        }

                    }

                });
    }

    private void initActivityResult() {
        mLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Only an OK result from the detail screen reloads page 1. Any other result
                    // leaves the list as it is.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        mPage = 1;
                        loadData();
                    }
                });
    }


    private void initRecyclerView() {

        mBinding.rvMoment.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FindAdapter();
        mBinding.rvMoment.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MomentItem item = (MomentItem) adapter.getItem(position);
            Moment vo = item.getMomentVO();
            // Rows without a moment object are ignored instead of opening a detail screen.
            if (vo == null) {
                return;
            }
            Intent intent = new Intent(this, MomentDetailActivity.class);
            intent.putExtra("momentId", vo.getMomentId());
            intent.putExtra("businessType", vo.getBusinessType());
            mLauncher.launch(intent);
        });

        mAdapter.setOnOperatorLikeListener(new OnOperatorLikeListener() {
            @Override
            public void operatorLike(long momentId, int businessType) {
                // Checks the stored role before liking. If the check fails, a prompt is shown and
                // no request is sent.
                if (!assertAuth(Account.roleId)) {
                    return;
                }

                mViewModel.operatorLike(businessType, momentId, 1).observe(MyDynamicActivity.this,
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean res) {
                                if (res) {
                                    // After a successful like the list reloads from page 1, which
                                    // replaces the whole list and enables load-more again.
                                    mPage = 1;
                                    mBinding.refreshLayout.setNoMoreData(false);
                                    loadData();
                                }
                            }
                        });
            }

            @Override
            public void operatorComment(long momentId, int businessType) {
                // Commenting uses the same role check and then opens the same detail screen as a
                // row click, so the same launcher handles its result.
                if (!assertAuth(Account.roleId)) {
                    return;
                }

                Intent intent = new Intent(MyDynamicActivity.this, MomentDetailActivity.class);
                intent.putExtra("momentId", momentId);
                intent.putExtra("businessType", businessType);
                mLauncher.launch(intent);
            }
        });


        // A single dialog serves every role prompt, and assertAuth only changes its content.
        mDialog = new PromptDialog(this, R.style.NormalDialogStyle, "");
        mDialog.setPositiveButton("确定");
        mDialog.setTitle("提示");
    }

    /**
     * Returns true when the action may go ahead. Role 0 and role 1 each show their own prompt and
     * return false. Role 2 is blocked only when Account.userIsBlacklist is nonzero. Any other role
     * passes without a check.
     */
    private boolean assertAuth(int roleId) {

        // Closes any prompt that is still open so the dialog shows afresh with the new content.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (roleId == 0) {
            mDialog.show();
            mDialog.setContent("请先完成认证");
            return false;
        } else if (roleId == 1) {
            mDialog.show();
            mDialog.setContent("您还未认证企事业单位，请先认证");
            return false;
        } else if (roleId == 2) {
            if ((Account.userIsBlacklist != 0)) {
                mDialog.show();
                mDialog.setContent("您的用户信息异常，请联系客服");
                return false;
            }
        }
        return true;
    }

    @Override
    protected MyDynamicViewModel initViewModel() {
        return new MyDynamicViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the launcher and dismissing the dialog on destroy keeps them from
        // outliving the activity's window.
        if (mLauncher != null) {
            mLauncher.unregister();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
