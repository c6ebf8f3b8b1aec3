/*
 * Binds Business items into relate_business_item rows. Each row gets the data-binding variable, a
 * tag icon and a summary line chosen by businessType (1, 2, 3 or anything else), and a logo image.
 * The logo is the first comma-separated picture URL, or a local placeholder when there is none.
 * Type 2 items use a fund-specific placeholder; every other type uses the generic one.
 */
package com.syvotia.mmtp.view.find.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.RelateBusinessItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.find.model.response.Business;

public class BusinessAdapter extends BaseQuickAdapter<Business, BaseDataBindingHolder> {

    public BusinessAdapter() {
        super(R.layout.relate_business_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, Business item) {
        RelateBusinessItemBinding binding = (RelateBusinessItemBinding) holder.getDataBinding();
        // A holder with no data binding is left unbound.
        if (binding == null) {
            return;
        }

        // binding variable id of the business item
        binding.setVariable(BR.business, item);

        int businessType = item.getBusinessType();

        // The tag is set visible before branching, and every branch, including the fallback, keeps
        // it visible.
        binding.ivTypeTag.setVisibility(View.VISIBLE);
        if (businessType == 1) {
            ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_project_superscript, binding.ivTypeTag);
            // With type 0 and investAmount 500, the text reads typeName(0) + " | ¥500 万".
            binding.tvCompanyDescribe.setText(typeName(item.getType()) + " | ¥" + item.getInvestAmount() + " 万");
        } else if (businessType == 2) {
            ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_fund_superscript, binding.ivTypeTag);
            // With amountMin 100, amountMax 300 and deadline 12, the text reads "100-300 万元 ｜12
            // 个月".
            binding.tvCompanyDescribe.setText(item.getAmountMin() + "-" + item.getAmountMax() + " 万元" + " ｜" + item.getDeadline() + " 个月");
        } else if (businessType == 3) {
            ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_policy_superscript, binding.ivTypeTag);
            binding.tvCompanyDescribe.setText(policyTypeName(item.getType()));
        } else {
            binding.ivTypeTag.setVisibility(View.VISIBLE);
            binding.tvCompanyDescribe.setText(item.getDescription());
        }

        String imageString = item.getPicture();
        if (!TextUtils.isEmpty(imageString)) {
            // Only the first URL is loaded as the logo; the rest are ignored.
            String[] images = imageString.split(",");
            // A non-empty string can still split to zero parts, for example ",", which falls
            // through to the local placeholder below.
            if (images.length > 0) {
                if (businessType == 2) {
                    ImageLoader.loadImage(getContext(), images[0], binding.ivCompanyLogo, 4, R.mipmap.icon_fund_placeholder);
                } else {
                    ImageLoader.loadImage(getContext(), images[0], binding.ivCompanyLogo, 4, R.mipmap.img_placeholder);
                }
            } else {
                if (businessType == 2) {
                    ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_fund_placeholder, binding.ivCompanyLogo, 4);
                } else {
                    ImageLoader.loadLocalImage(getContext(), R.mipmap.img_placeholder, binding.ivCompanyLogo, 4);
                }
            }
        } else {
            if (businessType == 2) {
                ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_fund_placeholder, binding.ivCompanyLogo, 4);
            } else {
                ImageLoader.loadLocalImage(getContext(), R.mipmap.img_placeholder, binding.ivCompanyLogo, 4);
            }
        }
    }

    /**
     * projectType must be 0 to 7; any other value throws ArrayIndexOutOfBoundsException.
     */
    private String typeName(int projectType) {
        String[] typeArray = new String[]{"ppp项目", "乡村振兴", "节能减排", "养老", "旅游", "文化产业", "资产租赁","其他"};
        return typeArray[projectType];
    }

    /**
     * policyType must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
     */
    private String policyTypeName(int policyType) {
        String[] typeArray = new String[]{"土地", "厂房", "税收", "补贴", "奖励", "人才", "其他"};
        return typeArray[policyType];
    }
}
