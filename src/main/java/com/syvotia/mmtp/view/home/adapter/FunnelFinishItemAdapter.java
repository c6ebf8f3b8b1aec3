/*
 * Binds each FinishProject to the shared business_funnel_sub_item layout, where the name and
 * description are set as data-binding variables. Apart from the item type, the code matches the
 * other funnel stage adapters.
 */
package com.syvotia.mmtp.view.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.BusinessFunnelSubItemBinding;
import com.syvotia.mmtp.view.home.model.response.FinishProject;

public class FunnelFinishItemAdapter extends BaseQuickAdapter<FinishProject, BaseDataBindingHolder> {

    public FunnelFinishItemAdapter() {
        super(R.layout.business_funnel_sub_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, FinishProject item) {
        BusinessFunnelSubItemBinding binding = (BusinessFunnelSubItemBinding) baseViewHolder.getDataBinding();
        // A missing binding is logged, and the method returns before setting either variable.
        if (binding == null) {
            LogUtils.e("BusinessFunnelSubItemBinding 不能为空");
            return;
        }
        // Variables BR.name and BR.describe hold the name and description.
        binding.setVariable(BR.name, item.getName());
        binding.setVariable(BR.describe, item.getDescrpition());
    }
}
