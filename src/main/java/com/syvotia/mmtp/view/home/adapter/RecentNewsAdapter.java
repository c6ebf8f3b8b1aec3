/*
 * Feeds a list of RecentNews items to a Banner. Each page inflates recent_news_item, and binding
 * sets the item's content as the text of that page's tv_news view.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.home.model.response.RecentNews;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class RecentNewsAdapter extends BannerAdapter<RecentNews, RecentNewsAdapter.RecentNewsHolder> {

    public RecentNewsAdapter(List<RecentNews> newsList) {
        super(newsList);
    }

    @Override
    public RecentNewsHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new RecentNewsHolder(BannerUtils.getView(parent, R.layout.recent_news_item));
    }

    @Override
    public void onBindView(RecentNewsHolder holder, RecentNews data, int position, int size) {
        holder.message.setText(data.getContent());
    }

    /**
     * Looks up tv_news once when the holder is created, so onBindView only sets text on the cached
     * view each time the holder is reused.
     */
    static class RecentNewsHolder extends RecyclerView.ViewHolder {

        public TextView message;

        public RecentNewsHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.tv_news);
        }
    }
}
