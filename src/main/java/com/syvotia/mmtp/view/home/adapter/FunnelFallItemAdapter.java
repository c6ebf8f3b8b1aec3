/*
 * Binds each FallProject to the shared business_funnel_sub_item layout, passing the item's name
 * and description to the layout through its data binding. The layout and binding class are the
 * same as in the other funnel stage adapters.
 */
package com.syvotia.mmtp.view.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.BusinessFunnelSubItemBinding;
import com.syvotia.mmtp.view.home.model.response.FallProject;

public class FunnelFallItemAdapter extends BaseQuickAdapter<FallProject, BaseDataBindingHolder> {
    public FunnelFallItemAdapter() {
        super(R.layout.business_funnel_sub_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, FallProject item) {
        BusinessFunnelSubItemBinding binding = (BusinessFunnelSubItemBinding) baseViewHolder.getDataBinding();
        // With no data binding on the holder, an error is logged and nothing is set for that row.
        if (binding == null) {
            LogUtils.e("BusinessFunnelSubItemBinding 不能为空");
            return;
        }
        // The same variable ids BR.name and BR.describe are used for every funnel stage.
        binding.setVariable(BR.name, item.getName());
        binding.setVariable(BR.describe, item.getDescrpition());
    }
}
