/*
 * Fills match notice rows. The binding receives the whole notice, and then the code sets a corner
 * badge, the main picture and the operator text from the notice's type, picture list, message type
 * and role. Types 1 and 2 each get their own badge, and type 2 also gets its own placeholder.
 * Every other type falls back to the third badge and the general placeholder.
 */
package com.syvotia.mmtp.view.server.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.MatchNoticeMsgItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.server.model.response.MatchNotice;

public class MatchNoticeMsgAdapter extends BaseQuickAdapter<MatchNotice, BaseDataBindingHolder> {

    public MatchNoticeMsgAdapter() {
        super(R.layout.match_notice_msg_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, MatchNotice notice) {
        ViewDataBinding binding = holder.getDataBinding();
        if (binding instanceof MatchNoticeMsgItemBinding) {
            MatchNoticeMsgItemBinding itemBinding = (MatchNoticeMsgItemBinding) binding;
            itemBinding.setNotice(notice);
            // Type 1 gets the project badge, type 2 the fund badge, and any other type the policy
            // badge.
            int type = notice.getType();
            if (type == 1) {
                itemBinding.ivSubscript.setImageResource(R.mipmap.icon_project_superscript);
            } else if (type == 2) {
                itemBinding.ivSubscript.setImageResource(R.mipmap.icon_fund_superscript);
            } else {
                itemBinding.ivSubscript.setImageResource(R.mipmap.icon_policy_superscript);
            }
            // The picture field holds comma-separated URLs and only the first is shown, so
            // "a.png,b.png" loads "a.png".
            String picture = notice.getPicture();
            if (!TextUtils.isEmpty(picture)) {
                String[] split = picture.split(",");
                // String.split drops trailing empty strings. A value made only of commas, such as
                // ",,", therefore gives length 0 and takes the local placeholder path.
                if (split.length > 0) {
                    if (type == 2) {
                        ImageLoader.loadImage(getContext(), split[0], itemBinding.ivPic, 4, R.mipmap.icon_fund_placeholder);
                    } else {
                        ImageLoader.loadImage(getContext(), split[0], itemBinding.ivPic, 4, R.mipmap.img_placeholder);
                    }
                } else {
                    if (type == 2) {
                        ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_fund_placeholder,itemBinding.ivPic, 4);
                    } else {
                        ImageLoader.loadLocalImage(getContext(), R.mipmap.img_placeholder,itemBinding.ivPic, 4);
                    }
                }
            }else {
                // A null or empty picture shows the locally drawn placeholder, which is
                // fund-specific for type 2.
                if (type == 2) {
                    ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_fund_placeholder,itemBinding.ivPic, 4);
                } else {
                    ImageLoader.loadLocalImage(getContext(), R.mipmap.img_placeholder,itemBinding.ivPic, 4);
                }
            }

            // Runs on every bind, but the text view is set only for the message types and roles
            // handled inside. Otherwise this method leaves it untouched.
            showByMessageType(itemBinding.tvOperatorName, notice.getMessageType(), notice.getRoleId(),
                    notice.getManagerName(), notice.getOrgName());

        }
    }

    /**
     * 按消息类型和角色设置操作文字
     * @param messageType 消息类型
     * @param roleId  角色
     * @param managerName 客户经理名称
     * @param orgName 机构名称
     */
    private void showByMessageType(TextView textView, int messageType, int roleId,
                                   String managerName, String orgName) {
        // For message types 0 to 3 the text depends on role. Role 2 shows plain "查看详情", role 9
        // names the organisation (orgName X gives "匹配X业务较高，查看详情"), and other roles set nothing.
        // Types 4 to 6 name the manager, and other types set nothing.
        if (messageType >= 0 && messageType <= 3) {
            if (roleId == 2) {
                textView.setText("查看详情");
            }else if (roleId == 9) {
                textView.setText("匹配" + orgName + "业务较高，查看详情");
            }
        } else if (messageType >= 4 && messageType <= 6) {
            textView.setText("客户经理" + managerName + "为您推送，查看详情");
        }
    }
}
