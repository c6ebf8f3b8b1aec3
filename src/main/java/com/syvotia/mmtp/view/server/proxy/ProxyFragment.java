/*
 * Base class for the two proxy list tabs: it owns the RecyclerView, the SmartRefreshLayout and a
 * 1-based page counter, and leaves the adapter and the actual fetch to subclasses. initView wires
 * up refresh, list and dialog, then calls loadData for page one. Pull-to-refresh resets the page
 * to 1, and load-more advances it before each call.
 */
package com.syvotia.mmtp.view.server.proxy;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseFragment;
import com.syvotia.mmtp.databinding.FragmentProxyBinding;
import com.syvotia.mmtp.view.server.model.response.AgentMatter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ProxyFragment extends BaseFragment<FragmentProxyBinding, ProxyViewModel> {

    /**
     * Both subclasses treat a page shorter than this as the last one.
     */
    public static final int PAGE_SIZE = 10;
    protected int mPage = 1;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;
    protected SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initView() {
        mRecyclerView = mBinding.recyclerview;

        mRefreshLayout = mBinding.refreshLayout;
        initRefresh();
        initRecyclerView();
        initDialog();
        // This runs last because the subclass loadData callbacks use mRefreshLayout and mAdapter,
        // which the calls above set up.
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_proxy;
    }

    @Override
    protected ProxyViewModel initViewModel() {
        return new ProxyViewModel();
    }

    protected void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(llm);
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                Object item = baseQuickAdapter.getItem(position);
                if (item instanceof AgentMatter) {
                    AgentMatter agentMatter = (AgentMatter) item;

                }
            }
        });
    }


    /**
     * Called once from initRecyclerView to supply the adapter that loadData fills.
     */
    protected abstract BaseQuickAdapter createAdapter();

    protected void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is incremented before the request, and subclasses step it back if the load
            // fails.
            mPage++;
            loadData();
        });
    }

    /**
     * Hook for subclasses that need a dialog; it is empty here.
     */
    protected void initDialog() {

    }

    protected abstract void loadData();
}
