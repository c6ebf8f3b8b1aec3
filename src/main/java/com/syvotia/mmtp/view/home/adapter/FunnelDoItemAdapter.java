/*
 * Binds each DoProject to the shared business_funnel_sub_item layout by setting the item's name
 * and description as data-binding variables. The other funnel stage adapters in this package do
 * the same for their own project types.
 */
package com.syvotia.mmtp.view.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.BusinessFunnelSubItemBinding;
import com.syvotia.mmtp.view.home.model.response.DoProject;

public class FunnelDoItemAdapter extends BaseQuickAdapter<DoProject, BaseDataBindingHolder> {
    public FunnelDoItemAdapter() {
        super(R.layout.business_funnel_sub_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, DoProject item) {
        BusinessFunnelSubItemBinding binding = (BusinessFunnelSubItemBinding) baseViewHolder.getDataBinding();
        // When the holder has no data binding, the error is logged and the bind stops, so no
        // variable is set on that row.
        if (binding == null) {
            LogUtils.e("BusinessFunnelSubItemBinding 不能为空");
            return;
        }
        // The name and description go into data-binding variables BR.name and BR.describe of the shared funnel
        // sub-item layout.
        binding.setVariable(BR.name, item.getName());
        binding.setVariable(BR.describe, item.getDescrpition());
    }
}
