/*
 * Shows a fixed list of four funnel stage rows, each with a title and a nested vertical list.
 * onBindViewHolder chooses the title from the position. On every bind it also gives the inner
 * RecyclerView a new LinearLayoutManager and a new FunnelEoiItemAdapter, so a recycled row never
 * keeps the previous row's inner adapter.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;

public class FunnelItemAdapter extends RecyclerView.Adapter<FunnelItemAdapter.Holder> {
    /**
     * This context comes from the constructor and is used for the nested layout managers.
     */
    private Context mContext;

    public FunnelItemAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_funnel_item, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // getItemCount is 4, so only positions 0 to 3 reach this switch, and it needs no default.
        switch (position) {
            case 0:
                holder.mTitle.setText("意向项目");
                break;
            case 1:
                holder.mTitle.setText("洽谈项目");
                break;
            case 2:
                holder.mTitle.setText("在办项目");
                break;
            case 3:
                holder.mTitle.setText("落地项目");
                break;
        }
        // Because a new layout manager and adapter are set on every bind, the nested list starts
        // fresh each time the row is reused.
        holder.mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.mRv.setHasFixedSize(true); // 固定 RecyclerView 的大小
        FunnelEoiItemAdapter itemAdapter = new FunnelEoiItemAdapter();
        holder.mRv.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at four. Raising it also needs more titles in the switch above.
        return 4;
    }

    static class Holder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public RecyclerView mRv;

        public Holder(View itemView) {
            super(itemView);
            // Both ids must exist in business_funnel_item. Otherwise the fields are null, and the
            // setText or setAdapter call in onBindViewHolder throws.
            mTitle = (TextView) itemView.findViewById(R.id.mb_title);
            mRv = (RecyclerView) itemView.findViewById(R.id.rv_content);
        }
    }
}
