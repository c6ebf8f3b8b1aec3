package com.syvotia.mmtp.view.home.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.BusinessExhibitItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.home.model.response.Event;

public class BusinessExhibitItemAdapter extends BaseQuickAdapter<Event, BaseDataBindingHolder> {
    public BusinessExhibitItemAdapter() {
        super(R.layout.business_exhibit_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, Event s) {
        // The binding can be null, and then the row is left unbound.
        BusinessExhibitItemBinding binding = (BusinessExhibitItemBinding) baseViewHolder.getDataBinding();
        if (binding == null) return;
        binding.setVariable(8, s);
        String masterPicture = s.getMasterPicture();
        if (!TextUtils.isEmpty(masterPicture)) {
            // masterPicture may hold several comma-separated URLs, and only the first is shown. A
            // leading comma gives an empty first URL.
            String[] split = masterPicture.split(",");
            if (split.length > 0) {
                // The plain placeholder shows while the picture loads and if it fails.
                ImageLoader.loadImage(getContext(), split[0], binding.ivPic, 4, R.mipmap.img_placeholder);
            }
        } else {
            // Without a picture the row shows the placeholder, as the other lists' rows do.
            ImageLoader.loadLocalImage(getContext(), R.mipmap.img_placeholder, binding.ivPic, 4);
        }
    }
}
