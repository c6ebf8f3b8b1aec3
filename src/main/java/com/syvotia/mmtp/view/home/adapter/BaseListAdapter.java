/*
 * Wraps a RecyclerView adapter so that header views come first, a single body row follows, and
 * footer views come last, while subclasses supply only the body through the methods ending in 2.
 * Each added header or footer is stored in a SparseArray under a new view-type key. That key is
 * what getItemViewType returns for its position, and it is also what onCreateViewHolder looks up
 * to return the stored View. getItemCount splits positions into the three ranges, and body
 * positions are shifted down by the header count before they reach the subclass.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView使用通用适配器当列表有头和脚布局时候调用该方法
 */

public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Keys are view types taken from the counters below. SparseArray keeps its keys sorted and the
     * counters only grow, so index order matches the order in which views were added.
     */
    private SparseArray<View> mHeaders = new SparseArray<>();
    private SparseArray<View> mFooters = new SparseArray<>();
    /**
     * Header view types start here and increase on each add, so a key freed by removal is never
     * handed out again.
     */
    private int BASE_ITEM_TYPE_HEADER = 100000;
    private int BASE_ITEM_TYPE_FOOTER = 200000;
    protected Context mContext;

    public void addHeaderView(View view) {
        // A view that is already present is ignored, so adding it twice does not create a second
        // row.
        if (mHeaders.indexOfValue(view) < 0) {
            mHeaders.put(BASE_ITEM_TYPE_HEADER++, view);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (mFooters.indexOfValue(view) < 0) {
            mFooters.put(BASE_ITEM_TYPE_FOOTER++, view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        int index = mHeaders.indexOfValue(view);
        if (index < 0) {
            return;
        }
        mHeaders.removeAt(index);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        int index = mFooters.indexOfValue(view);
        if (index < 0) {
            return;
        }
        mFooters.removeAt(index);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    @Override
    public int getItemCount() {
        // The body always counts as exactly one row. For example, 2 headers and 1 footer give 4
        // positions.
        return mHeaders.size() + 1 + mFooters.size();
    }

    public int getOriginalItemCount() {
        return getItemCount() - mHeaders.size() - mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return mHeaders.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers and 1 footer, position 3 gives 3 - 1 - 2 = 0, which is the first
            // footer.
            position = position - getOriginalItemCount() - mHeaders.size();
            return mFooters.keyAt(position);
        } else {
            // Body view types from getItemViewType2 must not equal any header or footer key, or
            // onCreateViewHolder would return that stored View instead.
            return getItemViewType2(position - mHeaders.size());
        }
    }

    private boolean isFooterPosition(int position) {
        return position >= getOriginalItemCount() + mHeaders.size();
    }

    private boolean isHeaderPosition(int position) {
        return position < mHeaders.size();
    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mContext is filled here, before any bind, so onBindViewHolder2 can rely on it.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (mHeaders.indexOfKey(viewType) >= 0) {
            final View headerView = mHeaders.get(viewType);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the stored View. The
            // cast to VH is unchecked.
            return (VH) new RecyclerView.ViewHolder(headerView) {
            };
        } else if (mFooters.indexOfKey(viewType) >= 0) {
            final View footerView = mFooters.get(viewType);
            return (VH) new RecyclerView.ViewHolder(footerView) {
            };
        }
        return onCreateViewHolder2(parent, viewType);

    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isHeaderPosition(position)) {
            // Header and footer views are shown exactly as they were added and have nothing to
            // bind.
            return;
        } else if (isFooterPosition(position)) {
            return;
        } else {
            onBindViewHolder2(holder, position - mHeaders.size());
        }
    }

    protected int getItemViewType2(int position) {
        return 0;
    }

    protected abstract VH onCreateViewHolder2(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder2(VH holder, int position);
}
