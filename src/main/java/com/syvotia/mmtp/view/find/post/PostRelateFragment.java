/*
 * Shared base for the picker tabs. It wires a SmartRefreshLayout and a RecyclerView, leaves the
 * adapter and the page fetch to subclasses, and hands the tapped business back to the calling
 * activity. initView sets up refresh, then the list, then fetches page 1. mPage is shared state:
 * pull-to-refresh resets it to 1, load-more raises it before loadData, and subclasses lower it
 * again when a page fails or comes back empty.
 */
package com.syvotia.mmtp.view.find.post;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseFragment;
import com.syvotia.mmtp.databinding.FragmentPostRelateBinding;
import com.syvotia.mmtp.view.find.model.response.Business;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 发布Moments-关联项目
 */
public abstract class PostRelateFragment extends BaseFragment<FragmentPostRelateBinding, PostRelateViewModel> {
    //页码
    protected int mPage = 1;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    protected BaseQuickAdapter mAdapter;

    /**
     * Used as the result code in place of RESULT_OK, so the launching screen has to compare
     * against this value.
     */
    public static final int RELATE_BUSINESS_CODE = 1000;

    @Override
    protected void initView() {
        mRecyclerView = mBinding.recyclerview;
        mRefreshLayout = mBinding.refreshLayout;

        initRefresh();
        initRecyclerView();
        // loadData runs last because subclass callbacks write to mAdapter and mRefreshLayout,
        // which are set only in the steps above.
        loadData();
    }
    //加载数据
    protected abstract void loadData();
    //初始化RecyclerView
    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Business vo = (Business) adapter.getItem(position);
            Intent intent = new Intent();
            // The business id, name and type go back to the launching screen in the result intent.
            intent.putExtra("relateBusiness", vo.getBusinessId());
            intent.putExtra("businessName", vo.getBusinessName());
            intent.putExtra("businessType", vo.getBusinessType());
            mContext.setResult(RELATE_BUSINESS_CODE, intent);
            mContext.finish();
        });
    }
    protected abstract BaseQuickAdapter createAdapter();

    //初始化刷新组件
    protected void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh starts again from page 1, and the subclass then replaces the whole list.
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the fetch; subclasses undo it when the page brings nothing.
            mPage++;
            loadData();
        });
    }

    @Override
    protected PostRelateViewModel initViewModel() {
        // Each fragment makes its own view model, separate from the one the activity creates.
        return new PostRelateViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_relate;
    }
}
