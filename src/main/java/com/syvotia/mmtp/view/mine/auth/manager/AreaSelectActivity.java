/*
 * Lets the user pick a province, then a city, then a district, and returns the choice to the
 * caller as a RESULT_OK intent. A vertical list (AreaAdapter) shows the current level. A
 * horizontal breadcrumb (SelectedAreaAdapter) holds the chosen province at index 0 and the city at
 * index 1. Provinces load on start; tapping an entry fetches its children through the view model,
 * pushes the entry into the breadcrumb and swaps the list. Tapping a breadcrumb entry shows the
 * cached provinces or cities again. The result is sent when a level has no children, or when a
 * district-level entry is tapped.
 */
package com.syvotia.mmtp.view.mine.auth.manager;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityAreaSelectBinding;
import com.syvotia.mmtp.view.mine.auth.AreaSelectViewModel;
import com.syvotia.mmtp.view.mine.bean.response.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectActivity extends BaseActivity<ActivityAreaSelectBinding, AreaSelectViewModel> {

    private AreaAdapter mAreaAdapter;
    private SelectedAreaAdapter mSelectedAreaAdapter;
    /**
     * Cached province, city and district lists. Their AreaInfo objects keep their selected flags,
     * so going back through the breadcrumb shows the earlier choice highlighted.
     */
    private List<AreaInfo> mProvinces;
    private List<AreaInfo> mCities;
    private List<AreaInfo> mDistricts;

    public AreaSelectActivity() {
        mProvinces = new ArrayList<>();
        mCities = new ArrayList<>();
        mDistricts = new ArrayList<>();
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);

        // The adapters must exist before loadProvince, because its observer writes into
        // mAreaAdapter.
        initRecyclerView();

        //加载省列表
        loadProvince();
    }

    private void initRecyclerView() {
        //已选中地区列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mBinding.rvSelectArea.setLayoutManager(layoutManager);
        mSelectedAreaAdapter = new SelectedAreaAdapter();
        mBinding.rvSelectArea.setAdapter(mSelectedAreaAdapter);
        // Breadcrumb taps show a cached level again without reloading it; for index 0 the adapter
        // has already dropped the city entry.
        mSelectedAreaAdapter.setOnItemClickListener((position) -> {
            if (position == 0) {
                mAreaAdapter.setList(mProvinces);
            } else if (position == 1) {
                mAreaAdapter.setList(mCities);
            }
        });

        //地区列表
        LinearLayoutManager areaLayoutManager = new LinearLayoutManager(this);
        mBinding.rvAreaList.setLayoutManager(areaLayoutManager);
        mAreaAdapter = new AreaAdapter();
        mBinding.rvAreaList.setAdapter(mAreaAdapter);
        mAreaAdapter.setOnItemClickListener((adapter, view, position) -> {
            AreaInfo item = (AreaInfo) adapter.getItem(position);
            // Clears the previous highlight in the shown list. The loop stops at the first
            // selected entry, relying on at most one being selected per level.
            try {
                for (AreaInfo info : mAreaAdapter.getData()) {
                    if (info.isSelected()) {
                        info.setSelected(false);
                        break;
                    }
                }
            } catch (ClassCastException e) {
                LogUtils.e(e.getMessage());
            }

            item.setSelected(true);

            // Level 1 (province) loads cities and level 2 (city) loads districts; any other level
            // is treated as the final pick.
            if (item.getAreaLevel() == 1) {
                //省
                loadSubAreaNode(item, true);
            } else if (item.getAreaLevel() == 2) {
                //市
                loadSubAreaNode(item, false);
            } else {
                Intent intent = new Intent();
                // Province and city are read back from breadcrumb indexes 0 and 1, which
                // loadSubAreaNode filled on the way down.
                AreaInfo province = mSelectedAreaAdapter.getItem(0);
                AreaInfo city = mSelectedAreaAdapter.getItem(1);
                intent.putExtra("province", province.getAreaName());
                intent.putExtra("city", city.getAreaName());
                intent.putExtra("district", item.getAreaName());
                intent.putExtra("areaCode", item.getAreaCode());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //加载省节点
    private void loadProvince() {
        // A null or empty result leaves the list unchanged; otherwise the cache is refilled and
        // shown.
        mViewModel.provinceNode().observe(this, (list) -> {
            if (list != null && list.size() > 0) {
                if (mProvinces.size() > 0) {
                    mProvinces.clear();
                }
                mProvinces.addAll(list);
                mAreaAdapter.setList(mProvinces);
            }
        });
    }

    //加载子地区节点
    private void loadSubAreaNode(AreaInfo info, boolean loadCities) {
        // Serves both provinces (loadCities true) and cities; an empty child list ends the
        // selection at that level.
        mViewModel.subAreaNode(info.getAreaCode())
                .observe(this, list -> {
                    if (list == null) {
                        return;
                    }

                    if (loadCities) {
                        // A province without cities finishes with only province and areaCode, so
                        // the city and district extras are absent.
                        if (list.size() <= 0) {
                            Intent intent = new Intent();
                            intent.putExtra("province", info.getAreaName());
                            intent.putExtra("areaCode", info.getAreaCode());

                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                        // The tapped area joins the breadcrumb only once it has children,
                        // replacing any earlier entry at its level.
                        mSelectedAreaAdapter.addData(info);
                        if (mCities.size() > 0) {
                            mCities.clear();
                        }
                        mCities.addAll(list);
                        mAreaAdapter.setList(mCities);
                    } else {
                        if (list.size() <= 0) {
                            // A city without districts finishes with the breadcrumb's province
                            // plus this city and its code.
                            Intent intent = new Intent();
                            intent.putExtra("province", mSelectedAreaAdapter.getItem(0).getAreaName());
                            intent.putExtra("areaCode", info.getAreaCode());
                            intent.putExtra("city", info.getAreaName());

                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                        mSelectedAreaAdapter.addData(info);
                        if (mDistricts.size() > 0) {
                            mDistricts.clear();
                        }
                        mDistricts.addAll(list);
                        mAreaAdapter.setList(mDistricts);
                    }
                });
    }

    @Override
    protected AreaSelectViewModel initViewModel() {
        return new AreaSelectViewModel();
    }
}
