/*
 * Binds each Invest to a business_invest_item row. The item is set as the layout's data variable,
 * and the first comma-separated image is loaded into ivPic, or the placeholder when the image is
 * empty.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.BusinessInvestItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.home.model.response.Invest;

public class BusinessInvestAdapter extends BaseQuickAdapter<Invest, BaseDataBindingHolder> {

    public BusinessInvestAdapter() {
        super(R.layout.business_invest_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, Invest item) {
        BusinessInvestItemBinding binding = (BusinessInvestItemBinding) baseViewHolder.getDataBinding();
        if (binding == null) return;
        binding.setVariable(BR.data, item);
        String image = item.getImage();
        if (!TextUtils.isEmpty(image)) {
            // Only the first URL is loaded. A value of just "," splits to an empty array, and then
            // neither the image nor the placeholder is loaded.
            String[] split = image.split(",");
            if (split.length > 0) {
                ImageLoader.loadImage(getContext(), split[0], 167, 108, binding.ivPic, 4);
            }
        } else {
            // A row bound again, after a refresh, shows the placeholder rather than another zone's picture.
            ImageLoader.loadLocalImage(getContext(), R.mipmap.img_placeholder, binding.ivPic, 4);
        }
    }
}
