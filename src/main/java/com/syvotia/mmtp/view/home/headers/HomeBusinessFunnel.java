/*
 * Builds the home business funnel block: five vertical lists, one per stage (eoi, talk, do, fall,
 * finish), each with its own adapter and empty holder inside the inflated binding. createView must
 * run before update, because update writes into mBinding and into the adapters that createView
 * creates. update takes a FunnelInfo and, for each stage, either shows that stage's empty holder
 * or hands the stage's list to its adapter. A null FunnelInfo shows the block-wide empty holder
 * instead. Tapping any row opens the detail page through H5Loader.detail with the row's project
 * id, the constant 1 and the row's type.
 */
package com.syvotia.mmtp.view.home.headers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.HomeBusinessFunnelBinding;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.home.adapter.FunnelDoItemAdapter;
import com.syvotia.mmtp.view.home.adapter.FunnelEoiItemAdapter;
import com.syvotia.mmtp.view.home.adapter.FunnelFallItemAdapter;
import com.syvotia.mmtp.view.home.adapter.FunnelFinishItemAdapter;
import com.syvotia.mmtp.view.home.adapter.FunnelTalkItemAdapter;
import com.syvotia.mmtp.view.home.model.response.DoProject;
import com.syvotia.mmtp.view.home.model.response.EoiProject;
import com.syvotia.mmtp.view.home.model.response.FallProject;
import com.syvotia.mmtp.view.home.model.response.FinishProject;
import com.syvotia.mmtp.view.home.model.response.FunnelInfo;
import com.syvotia.mmtp.view.home.model.response.TalkProject;

public class HomeBusinessFunnel extends BaseHeader {

    /**
     * Assigned only in createView; it stays null until then, so neither update nor any init method
     * may run earlier.
     */
    private HomeBusinessFunnelBinding mBinding;

    private FunnelEoiItemAdapter mEoiAdapter;
    private FunnelDoItemAdapter mDoAdapter;
    private FunnelFallItemAdapter mFallAdapter;
    private FunnelFinishItemAdapter mFinishAdapter;
    private FunnelTalkItemAdapter mTalkAdapter;
    private ViewGroup parent;

    /** Inflation uses the parent's layout params without attaching to it. */
    public HomeBusinessFunnel(Context ctx, ViewGroup parent) {
        super(ctx);
        this.parent = parent;
    }

    @Override
    public View createView() {
        mBinding = HomeBusinessFunnelBinding.inflate(mInflater, parent, false);
        initView();
        return mBinding.getRoot();
    }

    /**
     * Each stage init touches only its own sub-binding and adapter, so the five calls do not
     * depend on one another's order. Every click listener casts the tapped item to its stage's
     * class, so each adapter must hold only that stage's rows.
     */
    private void initView() {
        initProEoi();
        initProTalk();
        initProDo();
        initProFall();
        initProFinish();
    }

    private void initProFinish() {
        LinearLayoutManager lm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mBinding.proFinish.rvContent.setLayoutManager(lm);
        mFinishAdapter = new FunnelFinishItemAdapter();
        mBinding.proFinish.rvContent.setAdapter(mFinishAdapter);

        mFinishAdapter.setOnItemClickListener((adapter, view, position) -> {
            FinishProject project = (FinishProject) adapter.getItem(position);
            H5Loader.detail(project.getProjectId(), 1, project.getType());
        });
    }

    private void initProFall() {
        LinearLayoutManager lm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mBinding.proFall.rvContent.setLayoutManager(lm);
        mFallAdapter = new FunnelFallItemAdapter();
        mBinding.proFall.rvContent.setAdapter(mFallAdapter);

        mFallAdapter.setOnItemClickListener((adapter, view, position) -> {
            FallProject project = (FallProject) adapter.getItem(position);
            H5Loader.detail(project.getProjectId(), 1, project.getType());
        });
    }

    private void initProDo() {
        LinearLayoutManager lm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mBinding.proDo.rvContent.setLayoutManager(lm);
        mDoAdapter = new FunnelDoItemAdapter();
        mBinding.proDo.rvContent.setAdapter(mDoAdapter);

        mDoAdapter.setOnItemClickListener((adapter, view, position) -> {
            DoProject project = (DoProject) adapter.getItem(position);
            H5Loader.detail(project.getProjectId(), 1, project.getType());
        });
    }

    private void initProTalk() {
        LinearLayoutManager lm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mBinding.proTalk.rvContent.setLayoutManager(lm);
        mTalkAdapter = new FunnelTalkItemAdapter();
        mBinding.proTalk.rvContent.setAdapter(mTalkAdapter);

        mTalkAdapter.setOnItemClickListener((adapter, view, position) -> {
            TalkProject project = (TalkProject) adapter.getItem(position);
            H5Loader.detail(project.getProjectId(), 1, project.getType());
        });
    }

    private void initProEoi() {
        LinearLayoutManager lm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mBinding.proEoi.rvContent.setLayoutManager(lm);
        mEoiAdapter = new FunnelEoiItemAdapter();
        mBinding.proEoi.rvContent.setAdapter(mEoiAdapter);

        mEoiAdapter.setOnItemClickListener((adapter, view, position) -> {
            EoiProject project = (EoiProject) adapter.getItem(position);
            H5Loader.detail(project.getProjectId(), 1, project.getType());
        });
    }

    /**
     * The stages are handled independently. A null or empty list shows that stage's placeholder;
     * otherwise the placeholder is hidden and the list replaces the adapter's data.
     */
    public void update(FunnelInfo info) {
        // With null info, only the outer placeholder changes; the stage lists and their
        // placeholders keep whatever the previous update set.
        if (info == null) {
            LogUtils.e("FunnelInfo is null!");
            mBinding.llEmptyHolder.setVisibility(View.VISIBLE);
            return;
        } else {
            // Hiding the outer placeholder on every non-null update undoes an earlier null update.
            mBinding.llEmptyHolder.setVisibility(View.GONE);
        }
        // When a stage list is null or empty, only the placeholder is shown; the adapter keeps the
        // data it last received.
        if (info.getEoiProjectVOS() == null || info.getEoiProjectVOS().size() == 0) {
            mBinding.proEoi.llEmptyHolder.setVisibility(View.VISIBLE);
        } else {
            mBinding.proEoi.llEmptyHolder.setVisibility(View.GONE);
            // setNewInstance replaces the adapter's data with this list, which refreshes the
            // stage's rows.
            mEoiAdapter.setNewInstance(info.getEoiProjectVOS());
        }
        if (info.getTalkProjectVOS() == null || info.getTalkProjectVOS().size() == 0) {
            mBinding.proTalk.llEmptyHolder.setVisibility(View.VISIBLE);
        } else {
            mBinding.proTalk.llEmptyHolder.setVisibility(View.GONE);
            mTalkAdapter.setNewInstance(info.getTalkProjectVOS());
        }
        if (info.getDoProjectVOS() == null || info.getDoProjectVOS().size() == 0) {
            mBinding.proDo.llEmptyHolder.setVisibility(View.VISIBLE);
        } else {
            mBinding.proDo.llEmptyHolder.setVisibility(View.GONE);
            mDoAdapter.setNewInstance(info.getDoProjectVOS());
        }
        if (info.getFallProjectVOS() == null || info.getFallProjectVOS().size() == 0) {
            mBinding.proFall.llEmptyHolder.setVisibility(View.VISIBLE);
        } else {
            mBinding.proFall.llEmptyHolder.setVisibility(View.GONE);
            mFallAdapter.setNewInstance(info.getFallProjectVOS());
        }
        if (info.getFinishProjectVOS() == null || info.getFinishProjectVOS().size() == 0) {
            mBinding.proFinish.llEmptyHolder.setVisibility(View.VISIBLE);
        } else {
            mBinding.proFinish.llEmptyHolder.setVisibility(View.GONE);
            mFinishAdapter.setNewInstance(info.getFinishProjectVOS());
        }
    }
}
