/*
 * Runs the moments feed screen: a banner header of events above a paged list of moments, with
 * pull-to-refresh and load-more. mPage is shared by the refresh and load-more listeners and by the
 * loadData callback. That callback uses it to decide whether to replace or append rows, and
 * corrects it after a failure or a multi-page reload. A RESULT_OK return from the detail or post
 * screen, or a successful like, reloads every loaded page in one request. Like, comment and post
 * actions first pass assertAuth, which checks Account.roleId and shows a prompt dialog when the
 * action is blocked.
 */
package com.syvotia.mmtp.view.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.base.BaseFragment;
import com.syvotia.mmtp.databinding.FragmentFindBinding;
import com.syvotia.mmtp.framework.widget.PromptDialog;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.find.adapter.FindAdapter;
import com.syvotia.mmtp.view.find.adapter.ImageAdapter;
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.syvotia.mmtp.view.find.model.response.MomentItem;
import com.syvotia.mmtp.view.find.post.PostStoryActivity;
import com.syvotia.mmtp.view.home.model.response.Event;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

public class FindFragment extends BaseFragment<FragmentFindBinding, FindViewModel> {

    private Banner banner;
    private FindAdapter mAdapter;
    private ImageAdapter mBannerAdapter;
    /**
     * Last page requested; 1 means the next response replaces the list.
     */
    private int mPage = 1;
    /**
     * Normal page size; any larger pageSize passed to loadData is a multiple of it.
     */
    private static final int PAGE_SIZE = 10;
    private ActivityResultLauncher<Intent> mLauncher;
    private PromptDialog mDialog;
    private TextView describe;

    public static FindFragment newInstance() {
        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FindViewModel initViewModel() {
        return new FindViewModel();
    }

    @Override
    protected void initView() {
        initActivityResult();
        initRefreshLayout();
        initRecyclerView();
        initHeader(mContext.getLayoutInflater());

        loadBanner();
        loadData(mPage, PAGE_SIZE);
    }

    private void loadBanner() {
        // When new data arrives, the caption is set for whichever banner item is current, because
        // the page-change listener only updates it when a page is selected.
        mViewModel.banner(this, 1, 4).observe(mContext, data -> {
            if (data == null) {
                return;
            }
            List<Event> list = data.getList();
            mBannerAdapter.setDatas(list);
            int index = banner.getCurrentItem();
            Event event = mBannerAdapter.getRealData(index);
            if (event != null) {
                describe.setText(event.getEventName());
            }
        });
    }

    private void initRefreshLayout() {
        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts from page 1 at the normal size and reloads the banner too.
            mPage = 1;
            loadData(mPage, PAGE_SIZE);
            loadBanner();
        });
        // mPage is raised before the request; if the response fails, loadData steps it back.
        mBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(++mPage, PAGE_SIZE));
    }

    private void loadData(int page, int pageSize) {
        // The host must be an RxAppCompatActivity, since mContext is cast to one here.
        mViewModel.moments((RxAppCompatActivity) mContext, 0, page, pageSize).observe(mContext, info -> {
            // Only the spinner of the kind that was started is stopped: page 1 means refresh,
            // later pages mean load-more.
            if (mPage == 1) {
                if (mBinding.refreshLayout.isRefreshing()) {
                    mBinding.refreshLayout.finishRefresh();
                }
            } else {
                if (mBinding.refreshLayout.isLoading()) {
                    mBinding.refreshLayout.finishLoadMore();
                }
            }
            // A null result comes from a failed request; stepping mPage back makes the next
            // load-more ask for the same page again.
            if (info == null) {
                if (mPage > 1)
                    mPage--;
                return;
            }
            List<MomentItem> lists = info.getList();
            if (lists == null) {
                return;
            }
            int size = lists.size();
            if (mPage == 1) {
                // An empty first page leaves the current rows in place.
                if (size > 0)
                    mAdapter.setList(lists);
                // After a reload of several pages, paging goes on after the last of them; a full
                // reload may have more moments after it.
                mPage = pageSize / PAGE_SIZE;
                // Only a full response reopens load-more. For example, a 30-row reload that
                // returns 30 rows allows more; one that returns 27 leaves the load-more state as
                // it was.
                if (size == pageSize)
                    mBinding.refreshLayout.setNoMoreData(false);
            } else if (size == PAGE_SIZE) {
                mAdapter.addData(lists);
            } else if (size > 0 && size < PAGE_SIZE) {
                mAdapter.addData(lists);
                mBinding.refreshLayout.setNoMoreData(true);
            } else {
                mBinding.refreshLayout.setNoMoreData(true);
            }
        });
    }

    private void initActivityResult() {
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Cancelled or other results leave the list as it is.
            if (result.getResultCode() == Activity.RESULT_OK) {
                mPage = 1;
                // Reloads from page 1 with a page size of the whole pages loaded (at least one),
                // so all loaded rows come back in one request.
                loadData(mPage, Math.max(1, (mAdapter.getData().size() + PAGE_SIZE - 1) / PAGE_SIZE) * PAGE_SIZE);
            }
        });
    }

    private void initRecyclerView() {
        mBinding.rvFind.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new FindAdapter();
        mBinding.rvFind.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail for the moment's id and business type; rows without a moment do
            // nothing.
            MomentItem item = (MomentItem) adapter.getItem(position);
            Moment moment = item.getMomentVO();
            if (moment != null) {
                Intent intent = new Intent(mContext, MomentDetailActivity.class);
                intent.putExtra("momentId", moment.getMomentId());
                intent.putExtra("businessType", moment.getBusinessType());
                mLauncher.launch(intent);
            }
        });
        mAdapter.setOnOperatorLikeListener(new OnOperatorLikeListener() {
            @Override
            public void operatorLike(long momentId, int businessType) {
                if (!assertAuth(Account.roleId)) {
                    return;
                }
                mViewModel.operatorLike(businessType, momentId, 1).observe(mContext, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSuccess) {
                        // On success the whole loaded range is reloaded, sized the same way as
                        // after an activity result.
                        if (isSuccess) {
                            mPage = 1;
                            loadData(mPage, Math.max(1, (mAdapter.getData().size() + PAGE_SIZE - 1) / PAGE_SIZE) * PAGE_SIZE);
                        }
                    }
                });
            }

            @Override
            public void operatorComment(long momentId, int businessType) {
                if (!assertAuth(Account.roleId)) {
                    return;
                }
                Intent intent = new Intent(mContext, MomentDetailActivity.class);
                intent.putExtra("momentId", momentId);
                intent.putExtra("businessType", businessType);
                mLauncher.launch(intent);
            }
        });
        // One prompt dialog is reused for every auth message; its content is replaced on each
        // block.
        mDialog = new PromptDialog(mContext, R.style.NormalDialogStyle, "").setPositiveButton("确定").setTitle("提示");
        mBinding.draggingBt.setOnClickListener(v -> {
            if (assertAuth(Account.roleId)) {
                Intent intent = new Intent(mContext, PostStoryActivity.class);
                mLauncher.launch(intent);
            }
        });
    }

    /**
     * Returns false and shows a prompt for roles 0 and 1, and for role 2 when
     * Account.userIsBlacklist is non-zero. Role 2 with a flag of 0, and every other role, pass.
     * Any open prompt is closed first so each call shows fresh content.
     */
    private boolean assertAuth(int roleId) {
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
            if (Account.userIsBlacklist != 0) {
                mDialog.show();
                mDialog.setContent("您的用户信息异常，请联系客服");
                return false;
            }
        } else {
            return true;
        }
        return true;
    }

    private void initHeader(LayoutInflater inflater) {
        // The header holds the banner, its caption and the "more" link, and sits above the moments
        // in the same RecyclerView.
        View view = inflater.inflate(R.layout.find_banner, null, false);
        describe = view.findViewById(R.id.tv_describe);
        TextView tv_more = view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(v -> {
            H5Loader.moreExhibit();
        });
        mAdapter.addHeaderView(view);
        banner = view.findViewById(R.id.banner);
        // Starts with no data; loadBanner fills it.
        mBannerAdapter = new ImageAdapter(null);
        mBannerAdapter.setOnItemSelectedListener(new ImageAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String url) {
            }
        });
        // add Transformer effect
        banner.setAdapter(mBannerAdapter)
                .setIndicator(new CircleIndicator(getContext()))
                .setBannerGalleryEffect(10, 10)
                .setOnBannerListener((data, position) -> H5Loader.activityDetail(((Event) data).getEventId()))
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the caption in step with the banner page; the caption is left
                        // unchanged when no event is at that position.
                        Event event = mBannerAdapter.getData(position);
                        if (event != null) {
                            describe.setText(event.getEventName());
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The launcher is unregistered and any open prompt is closed, so neither outlives the
        // fragment.
        super.onDestroy();
        if (mLauncher != null)
            mLauncher.unregister();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
