/*
 * Feeds a banner carousel with Event items and renders each page as a full-size ImageView built in
 * code rather than inflated from a layout. The context is taken from the first parent seen and
 * reused for image loading. An optional listener receives the event name whenever a page is bound.
 */
package com.syvotia.mmtp.view.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.home.model.response.Event;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<Event, ImageAdapter.ImageHolder> {
    private Context mContext;
    private OnItemSelectedListener mListener;

    public ImageAdapter(List<Event> eventList) {
        super(eventList);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent because the constructor receives only the list.
        // onBindView uses this field, and RecyclerView creates a holder before it binds one.
        if (mContext == null)
            mContext = parent.getContext();

        ImageView view = new ImageView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ImageHolder(view);
    }

    @Override
    public void onBindView(ImageHolder holder, Event data, int position, int size) {
        // masterPicture may hold several comma-separated URLs; only the first is shown
        String mPictureUrl = data.getMasterPicture();
        if (!TextUtils.isEmpty(mPictureUrl)) {
            // For "a.jpg,b.jpg" split yields two entries and only "a.jpg" is loaded. A string made
            // only of commas, such as ",", splits to an empty array, so nothing is loaded then.
            String[] masterPictureUrl = mPictureUrl.split(",");
            if (masterPictureUrl.length > 0) {
                ImageLoader.loadImage(mContext, masterPictureUrl[0], holder.imageView, 4, R.mipmap.img_placeholder);
            }
        } else {
            // A null or empty URL shows the bundled placeholder instead.
            ImageLoader.loadLocalImage(mContext, R.mipmap.img_placeholder, holder.imageView, 4);
        }

        if (mListener != null) {
            // This runs from binding, so it fires each time a page is bound, including rebinding a
            // recycled page.
            mListener.onItemSelected(data.getEventName());
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            // The cast relies on onCreateHolder, which always passes an ImageView as the item
            // view.
            this.imageView = (ImageView) view;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String titleName);
    }

}
