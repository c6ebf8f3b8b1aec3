/*
 * Loads each image URL of one moment into a find_images_item cell, with the generic placeholder.
 * FindAdapter creates one instance per row and handles its taps.
 */
package com.syvotia.mmtp.view.find.adapter;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.FindImagesItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;

import java.util.List;

public class FindImageAdapter extends BaseQuickAdapter<String, BaseDataBindingHolder> {

    public FindImageAdapter(List<String> data) {
        super(R.layout.find_images_item, data);
    }

    @Override
    protected void convert(BaseDataBindingHolder helper, String item) {
        ViewDataBinding binding = helper.getDataBinding();
        // Cells whose binding is not FindImagesItemBinding are left unbound.
        if (binding instanceof FindImagesItemBinding) {
            FindImagesItemBinding viewBinding = (FindImagesItemBinding) binding;
            ImageLoader.loadImage(getContext(), item, viewBinding.ivImage, 4, R.mipmap.img_placeholder);
        }
    }
}
