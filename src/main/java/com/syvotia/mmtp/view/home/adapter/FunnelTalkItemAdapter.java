package com.syvotia.mmtp.view.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.BusinessFunnelSubItemBinding;
import com.syvotia.mmtp.view.home.model.response.TalkProject;

public class FunnelTalkItemAdapter extends BaseQuickAdapter<TalkProject, BaseDataBindingHolder> {
    public FunnelTalkItemAdapter() {
        super(R.layout.business_funnel_sub_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, TalkProject s) {
        // A null binding is logged and the row is skipped.
        BusinessFunnelSubItemBinding binding = (BusinessFunnelSubItemBinding) baseViewHolder.getDataBinding();
        if (binding == null) {
            LogUtils.e("BusinessFunnelSubItemBinding 不能为空");
            return;
        }
        // Variables 18 and 9 take the name and description.
        binding.setVariable(18, s.getName());
        binding.setVariable(9, s.getDescrpition());
    }
}
