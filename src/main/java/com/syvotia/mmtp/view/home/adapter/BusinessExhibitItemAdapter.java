/*
 * Binds each Event to a business_exhibit_item row. The event goes into the layout's data variable,
 * and the first picture URL is loaded into ivPic. Rows are recycled, so the image view is reset
 * before any new load starts.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.BusinessExhibitItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.home.model.response.Event;

public class BusinessExhibitItemAdapter extends BaseQuickAdapter<Event, BaseDataBindingHolder> {
    public BusinessExhibitItemAdapter() {
        super(R.layout.business_exhibit_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, Event item) {
        BusinessExhibitItemBinding binding = (BusinessExhibitItemBinding) baseViewHolder.getDataBinding();
        // With no data binding there is no view to fill, so the row is skipped.
        if (binding == null) return;
        binding.setVariable(BR.data, item);
        String masterPicture = item.getMasterPicture();
        // A load of the row's previous event is cleared and the layout's placeholder shown again,
        // so an event without a picture never keeps another event's image.
        Glide.with(getContext()).clear(binding.ivPic);
        binding.ivPic.setImageResource(R.mipmap.img_placeholder);
        if (!TextUtils.isEmpty(masterPicture)) {
            // masterPicture can hold several comma-separated URLs, and only the first is shown:
            // "a.jpg,b.jpg" loads a.jpg. A value of just "," splits to an empty array, and the
            // placeholder stays.
            String[] split = masterPicture.split(",");
            if (split.length > 0) {
                ImageLoader.loadImage(getContext(), split[0], 167, 108, binding.ivPic, 4);
            }
        }
    }
}
