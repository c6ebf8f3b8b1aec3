/*
 * Binds mixed Recommend items to recommend_item rows and chooses the picture, the corner badge and
 * both text lines by busType: 1 for a project, 2 for a fund, 3 for a policy. The three private
 * lookups turn numeric codes into labels by array index.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.RecommendItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.home.model.response.Recommend;

public class RecommendAdapter extends BaseQuickAdapter<Recommend, BaseDataBindingHolder> {
    public RecommendAdapter() {
        super(R.layout.recommend_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, Recommend item) {
        RecommendItemBinding binding = (RecommendItemBinding) holder.getDataBinding();
        // A row whose layout produced no binding is left unbound rather than failing on the casts
        // below.
        if (binding == null) {
            return;
        }
        binding.setVariable(BR.data, item);
        int busType = item.getBusType();
        String picture = item.getPicture();
        // Only the first comma-separated picture is loaded. Fund items (busType 2) pass the fund
        // placeholder as a fallback image, and a fund with no picture shows that placeholder
        // directly. Other types with no picture load nothing.
        if (!TextUtils.isEmpty(picture)) {
            String[] pictures = picture.split(",");
            if (pictures.length > 0) {
                if (busType == 2) {
                    ImageLoader.loadImage(getContext(), pictures[0], binding.ivPic, 4, R.mipmap.icon_fund_placeholder);
                } else {
                    ImageLoader.loadImage(getContext(), pictures[0], binding.ivPic, 4);
                }
            }
        } else if (busType == 2) {
            ImageLoader.loadLocalImage(getContext(), Integer.valueOf(R.mipmap.icon_fund_placeholder), binding.ivPic, 4);
        }
        // The badge, city line and info line are set only for busType 1 to 3; any other value
        // leaves them as they were.
        if (1 == busType) {
            ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_project_superscript, binding.ivSuperscript);
            binding.tvCity.setText(item.getCity());
            binding.tvInfo.setText(projectTypeName(item.getType()) + " | ¥" + item.getInvestAmount() + "万" + " | " + item.getDemandDeadline() + "年");
        } else if (2 == busType) {
            ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_fund_superscript, binding.ivSuperscript);
            // Example: min 100, max 500 and limit 12 give "100-500万元 | 12个月". For funds, the city
            // line holds the financing method label instead of a city.
            binding.tvInfo.setText(item.getAmountMin() + "-" + item.getAmountMax() + "万元" + " | " + item.getFinancingLimit() + "个月");
            binding.tvCity.setText(orgName(item.getFinancingMethod()));
        } else if (3 == busType) {
            ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_policy_superscript, binding.ivSuperscript);
            binding.tvCity.setText(item.getCity());
            binding.tvInfo.setText(policyTypeName(item.getType()));
        }
    }

    private String projectTypeName(int index) {
        String[] types = new String[]{"ppp项目", "乡村振兴", "节能减排", "养老", "旅游", "文化产业", "资产租赁", "其他"};
        return types[index];
    }

    /**
     * The financing method code must lie in 0 to 6, one index per investor category label.
     */
    private String orgName(int index) {
        String[] arrays = new String[]{"政府机构类投资者", "金融机构类投资者", "合格境外机构投资者(QFII)", "合格境内机构投资者(QDII)", "企业和事业法人类机构投资者", "基金类投资者", "个人投资者"};
        return arrays[index];
    }

    /**
     * The policy type code must lie in 0 to 6; 0 gives "土地" and 6 gives "其他".
     */
    private String policyTypeName(int index) {
        String[] types = new String[]{"土地", "厂房", "税收", "补贴", "奖励", "人才", "其他"};
        return types[index];
    }
}
