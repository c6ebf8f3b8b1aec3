/*
 * Splits a list of conversation extensions into pages of eight and builds one
 * ConversationExtPageView per page for a ViewPager. Built pages are cached by position in a
 * SparseArray until the pager destroys them, and every page shares one click listener.
 */
package com.syvotia.mmtp.im.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.syvotia.mmtp.im.chat.ConversationExt;
import com.syvotia.mmtp.im.widget.ConversationExtPageView;

import java.util.List;

/**
 * 项目功能区适配器（聊天窗口+）
 */
public class ConversationExtPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied; getCount reads its current size on each call.
     */
    private List<ConversationExt> exts;
    private ConversationExtPageView.OnExtViewClickListener listener;
    private SparseArray<ConversationExtPageView> pagers = new SparseArray<>();

    public ConversationExtPagerAdapter(List<ConversationExt> exts, ConversationExtPageView.OnExtViewClickListener listener) {
        this.exts = exts;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A cached page is returned as is; it is already attached to the container, so adding it
        // again is skipped.
        ConversationExtPageView v = pagers.get(position);
        if (v == null) {
            v = new ConversationExtPageView(container.getContext());
            v.setPageIndex(position);
            v.setOnExtViewClickListener(listener);
            // Page p shows entries p*8 up to p*8+8, cut at the list size: with 17 entries, page 2
            // gets subList(16, 17).
            int pageCount = 8;
            int startIndex = position * pageCount;
            int endIndex = startIndex + pageCount;
            endIndex = endIndex > exts.size() ? exts.size() : endIndex;
            v.updateExtViews(exts.subList(startIndex, endIndex));
            container.addView(v);
            pagers.put(position, v);
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // the removed page must be rebuilt and re-added when it comes back
        pagers.remove(position);
    }

    @Override
    public int getCount() {
        if (exts == null) {
            return 0;
        }
        // Ceiling of size/8, matching the page size in instantiateItem: 16 entries give 2 pages,
        // 17 give 3, 0 give 0.
        return (exts.size() + 7) / 8;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
