/*
 * Supplies the body row of a BaseListAdapter list: one exhibit section with a title, a "more" link
 * and a two-column grid of Event items. setNewData stores the events and triggers a redraw.
 * onBindViewHolder2 then builds a new BusinessExhibitItemAdapter, fills it with the events or
 * shows the empty holder, and opens the chosen event's detail page through H5Loader.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.HomeBusinessExhibitBinding;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.home.model.response.Event;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseListAdapter<HomeAdapter.Holder> {
    /**
     * This stays null until setNewData is first called, and the bind treats null and empty alike.
     */
    private List<Event> mData;

    @Override
    protected HomeAdapter.Holder onCreateViewHolder2(@NonNull ViewGroup parent, int viewType) {
        HomeBusinessExhibitBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.home_business_exhibit, parent, false);
        return new Holder(binding.getRoot(), binding);
    }

    @Override
    protected void onBindViewHolder2(@NonNull HomeAdapter.Holder holder, int position) {
        holder.mBinding.tvTitle.setText("展会活动");
        holder.mBinding.tvMore.setOnClickListener(v -> {
            H5Loader.moreExhibit();
        });
        // BaseListAdapter.onCreateViewHolder sets mContext, and RecyclerView runs it before any
        // bind, so mContext is already filled here.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        holder.mBinding.rvBusinessExhibit.setLayoutManager(gridLayoutManager);
        BusinessExhibitItemAdapter exhibitItemAdapter = new BusinessExhibitItemAdapter();
        holder.mBinding.rvBusinessExhibit.setAdapter(exhibitItemAdapter);
        // With no events, the grid is left without items and the empty holder is shown instead.
        if (mData != null && mData.size() > 0) {
            holder.mBinding.llEmptyHolder.setVisibility(View.GONE);
            exhibitItemAdapter.setList(mData);
        } else {
            holder.mBinding.llEmptyHolder.setVisibility(View.VISIBLE);
        }
        exhibitItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This position belongs to the inner grid, so the item comes from the grid's
                // adapter. The instanceof check skips anything that is not an Event.
                Object item = adapter.getItem(position);
                if (item instanceof Event) {
                    H5Loader.activityDetail(((Event) item).getEventId());
                }
            }
        });
    }

    public void setNewData(List<Event> data) {
        // Passing the same list instance returns without notifying, so changes made in place to
        // that list are not redrawn by calling this again.
        if (mData == data) return;
        // Null is stored as an empty list, so the bind shows the empty holder.
        this.mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        public HomeBusinessExhibitBinding mBinding;

        public Holder(@NonNull View itemView, HomeBusinessExhibitBinding binding) {
            super(itemView);
            mBinding = binding;
        }
    }
}
