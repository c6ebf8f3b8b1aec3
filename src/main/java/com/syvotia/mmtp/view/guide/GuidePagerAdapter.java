/*
 * Binds a list of GuideModel items into pages inflated from guide_pager_item, setting each page's
 * picture and caption; UseGuideActivity supplies the list and shows the pages in a ViewPager2.
 */
package com.syvotia.mmtp.view.guide;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.GuidePagerItemBinding;

public class GuidePagerAdapter extends BaseQuickAdapter<GuideModel, BaseDataBindingHolder> {

    public GuidePagerAdapter() {
        super(R.layout.guide_pager_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, GuideModel item) {
        ViewDataBinding dataBinding = holder.getDataBinding();
        // The instanceof check skips binding when the holder's binding is missing or of another
        // type, leaving that page's views untouched instead of throwing.
        if (dataBinding instanceof GuidePagerItemBinding) {
            GuidePagerItemBinding binding = (GuidePagerItemBinding) dataBinding;
            binding.ivImg.setImageResource(item.getImageResource());
            binding.tvDescribe.setText(item.getDescribe());
        }
    }


}
