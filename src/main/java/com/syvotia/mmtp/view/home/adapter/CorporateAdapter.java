/*
 * Binds each Corporate to a corporate_item row and chooses a placeholder icon by orgType, where
 * each value from 0 to 4 maps to its own mipmap. That icon is passed to ImageLoader as the
 * fallback for the first comma-separated picture, or it is loaded directly when there is no
 * picture.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.CorporateItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.home.model.response.Corporate;

public class CorporateAdapter extends BaseQuickAdapter<Corporate, BaseDataBindingHolder> {

    public CorporateAdapter() {
        super(R.layout.corporate_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, Corporate item) {
        CorporateItemBinding binding = (CorporateItemBinding) baseViewHolder.getDataBinding();
        binding.setVariable(BR.data, item);
        String picture = item.getPicture();
        int orgType = item.getOrgType();
        // For an orgType outside 0 to 4, this -1 is what reaches ImageLoader as the resource id.
        int resId = -1;
        if (orgType == 0) {
            resId = R.mipmap.icon_corporate_placeholder;
        } else if (orgType == 1) {
            resId = R.mipmap.icon_gov_placeholder;
        } else if (orgType == 2) {
            resId = R.mipmap.icon_shanghu_placeholder;
        } else if (orgType == 3) {
            resId = R.mipmap.icon_jiti_placeholder;
        } else if (orgType == 4) {
            resId = R.mipmap.icon_hezuoshe_placeholder;
        }
        if (!TextUtils.isEmpty(picture)) {
            // Only the first of the comma-separated URLs is loaded. For example, "x.png,y.png"
            // loads x.png.
            String[] split = picture.split(",");
            if (split.length > 0) {
                ImageLoader.loadImage(getContext(), split[0], binding.ivPic, 4, resId);
            }
        } else {
            ImageLoader.loadLocalImage(getContext(), resId, binding.ivPic, 4);
        }

    }

}
