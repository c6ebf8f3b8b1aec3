/*
 * Binds each AgentMatter into a handled_proxy_item row, showing its creation time and its content
 * text.
 */
package com.syvotia.mmtp.view.server.adapter;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.HandledProxyItemBinding;
import com.syvotia.mmtp.view.server.model.response.AgentMatter;

public class HandledProxyAdapter extends BaseQuickAdapter<AgentMatter, BaseDataBindingHolder> {

    public HandledProxyAdapter() {
        super(R.layout.handled_proxy_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, AgentMatter matter) {
        // If the holder carries some other binding type, the instanceof check skips the row and
        // leaves its views unset.
        ViewDataBinding binding = holder.getDataBinding();
        if (binding instanceof HandledProxyItemBinding) {
            HandledProxyItemBinding itemBinding = (HandledProxyItemBinding) binding;
            itemBinding.tvTime.setText(matter.getCreateTime());
            itemBinding.tvContent.setText(matter.getContent());
        }
    }
}
