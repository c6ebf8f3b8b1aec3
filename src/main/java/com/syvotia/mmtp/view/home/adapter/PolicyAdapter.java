/*
 * Binds each Policy to a policy_item row. The item is set as the data variable, the first
 * comma-separated picture is loaded into ivPic when there is one, and a type label is looked up
 * from preferPolicyType.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.PolicyItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.home.model.response.Policy;

public class PolicyAdapter extends BaseQuickAdapter<Policy, BaseDataBindingHolder> {

    public PolicyAdapter() {
        super(R.layout.policy_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, Policy item) {
        PolicyItemBinding binding = (PolicyItemBinding) baseViewHolder.getDataBinding();
        binding.setVariable(BR.data, item);
        String policyPicture = item.getPolicyPicture();
        if (!TextUtils.isEmpty(policyPicture)) {
            // Only the first URL is used. A value of just "," splits to no elements, and nothing
            // is loaded.
            String[] split = policyPicture.split(",");
            if (split.length > 0) {
                ImageLoader.loadImage(getContext(), split[0], binding.ivPic, 4);
            }
        }
        int preferPolicyType = item.getPreferPolicyType();
        // preferPolicyType is used directly as the index into the label list.
        binding.tvInfo.setText(policyTypeName(preferPolicyType));
    }

    /**
     * 优惠政策类型标签
     */
    private String policyTypeName(int index){
        String[] arr = {"土地","厂房","税收","补贴","奖励","人才","其他"};
        // Any index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return arr[index];
    }
}
