/*
 * Binds each Fund to a fund_item row. The row gets the item as its data variable and the first
 * picture URL, with the fund placeholder as fallback. It also gets a summary line built from the
 * amount range and the financing limit, and a name looked up from financingMethod.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.FundItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.home.model.response.Fund;

public class FundAdapter extends BaseQuickAdapter<Fund, BaseDataBindingHolder> {

    public FundAdapter() {
        super(R.layout.fund_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, Fund item) {
        FundItemBinding binding = (FundItemBinding) baseViewHolder.getDataBinding();
        binding.setVariable(BR.data, item);
        String picture = item.getPicture();
        if (!TextUtils.isEmpty(picture)) {
            // Only the first comma-separated URL is shown. A value of just "," yields no element,
            // and nothing is loaded.
            String[] split = picture.split(",");
            if (split.length > 0) {
                ImageLoader.loadImage(getContext(), split[0], binding.ivPic, 4, R.mipmap.icon_fund_placeholder);
            }
        } else {
            ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_fund_placeholder, binding.ivPic, 4);
        }
        // A fund with amountMin 10, amountMax 50 and financingLimit 12 is shown as "10-50万元 |
        // 12个月".
        binding.tvInfo.setText(item.getAmountMin()+"-"+item.getAmountMax()+"万元"+" | "+item.getFinancingLimit()+"个月");
        // financingMethod is passed straight through as the list index.
        binding.tvOrg.setText(orgName(item.getFinancingMethod()));
    }

    /**
     * index picks from a fixed list of seven names. Any value outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String orgName(int index){
        String[] arr = {"政府机构类投资者","金融机构类投资者","合格境外机构投资者(QFII)","合格境内机构投资者(QDII)","企业和事业法人类机构投资者","基金类投资者","个人投资者"};
        return arr[index];
    }
}
