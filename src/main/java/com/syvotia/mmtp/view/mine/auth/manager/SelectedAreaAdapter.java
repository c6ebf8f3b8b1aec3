/*
 * Shows the chosen areas as a breadcrumb: the province at index 0, the city at index 1, and a
 * trailing "请选择" placeholder while fewer than three entries exist. addData puts each area at the
 * index of its level. Tapping the province entry cuts the list back to that province before the
 * listener is told which index was tapped. Row count and view type both come from the size of
 * mData, so every change ends in notifyDataSetChanged.
 */
package com.syvotia.mmtp.view.mine.auth.manager;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.databinding.SelectedAreaItemBinding;
import com.syvotia.mmtp.view.mine.bean.response.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectedAreaAdapter extends RecyclerView.Adapter<SelectedAreaAdapter.Holder> {

    public OnItemClickListener mListener;
    private static final int SELECT_SUFFIX = 100;
    private static final int NORMAL = 101;

    /**
     * Row cap: below it a placeholder row follows the data; at or above it no placeholder is
     * shown.
     */
    private int maxSelectSize = 3;

    private List<AreaInfo> mData;

    public SelectedAreaAdapter() {
        mData = new ArrayList<>();
    }

    /**
     * Null, empty or identical lists are ignored; otherwise the given list is adopted by
     * reference.
     */
    public void setNewData(List<AreaInfo> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        if (mData == data) {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(AreaInfo data) {
        if (data == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            if (mData.contains(data)) {
                return;
            }
        }
        // Level 1 replaces index 0 and level 2 replaces index 1. Inserting at index 1 needs a
        // province already at index 0. Areas of any other level are not stored.
        if (data.getAreaLevel() == 1) {
            if (mData.size() > 0) {
                AreaInfo areaInfo = mData.get(0);
                if (areaInfo != null) {
                    mData.remove(areaInfo);
                }
            }
            mData.add(0, data);
        } else if (data.getAreaLevel() == 2) {
            if (mData.size() > 1) {
                AreaInfo areaInfo = mData.get(1);
                if (areaInfo != null) {
                    mData.remove(areaInfo);
                }
            }
            mData.add(1, data);
        }
        notifyDataSetChanged();
    }

    public AreaInfo getItem(int position) {
        // Positions past the end, including the placeholder row, yield a new empty AreaInfo
        // instead of throwing.
        if (mData == null || position >= mData.size()) {
            return new AreaInfo();
        }
        return mData.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectedAreaItemBinding binding = SelectedAreaItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new Holder(binding, binding.getRoot());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The placeholder row sits at index mData.size(); orange text and a visible indicator mark
        // the level still to be chosen.
        if (getItemViewType(position) == SELECT_SUFFIX) {
            holder.binding.setName("请选择");
            holder.binding.tvSelectedName.setTextColor(Color.parseColor("#fb6041"));
            holder.binding.vIndicator.setVisibility(View.VISIBLE);
        } else {
            AreaInfo areaInfo = mData.get(position);
            holder.binding.setName(areaInfo.getAreaName());
            holder.binding.vIndicator.setVisibility(View.GONE);

            holder.binding.tvSelectedName.setTextColor(Color.parseColor("#222222"));
        }

        // Handlers use the position captured at bind time. With only a province chosen, index 1 is
        // the placeholder and its taps are ignored. An empty list makes the placeholder at index 0
        // inert.
        holder.itemView.setOnClickListener((v) -> {
            if (position == 0) {
                // 省
                if (mData.size() <= 0) {
                    return;
                }

                // Dropping the city before notifying leaves the breadcrumb showing only the
                // province plus a placeholder while the province list is shown again.
                if (mData.size() > 1) {
                    // 删除市数据
                    remove(1);
                }
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            } else if (position == 1) {
                // 市
                // 避免只选中了“省”的状态，再次点击“市”字段，
                if (mData.size() > 1) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            }
        });
    }

    /**
     * Cuts the list down to position entries; for example, [province, city] with remove(1) leaves
     * [province]. A position past the end changes nothing but still refreshes.
     */
    public void remove(int position) {
        if (position < mData.size()) {
            while (mData.size() > position) {
                mData.remove(position);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mData.size()) {
            return SELECT_SUFFIX;
        } else {
            return NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        int size;
        // For example, one entry gives two rows (province and placeholder), two give three, and
        // three or more give exactly three.
        if (mData.size() < maxSelectSize) {
            size = mData.size() + 1;
        } else {
            size = maxSelectSize;
        }
        return size;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        private SelectedAreaItemBinding binding;

        public Holder(SelectedAreaItemBinding binding, View root) {
            super(root);
            this.binding = binding;
        }
    }
}
