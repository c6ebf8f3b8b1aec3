/*
 * Binds each Project to a project_item row through data binding, loads the first of its
 * comma-separated pictures into the image view through ImageLoader, and writes one info line from
 * the type label, invest amount and deadline.
 */
package com.syvotia.mmtp.view.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.ProjectItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.home.model.response.Project;

public class ProjectAdapter extends BaseQuickAdapter<Project, BaseDataBindingHolder> {

    public ProjectAdapter() {
        super(R.layout.project_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, Project item) {
        ProjectItemBinding binding = (ProjectItemBinding) holder.getDataBinding();
        // Variable id BR.data is the generated binding id for the item in project_item; it must match
        // the layout's variable or the binding ignores it.
        binding.setVariable(BR.data, item);
        // Only the first comma-separated entry is loaded, e.g. "a.jpg,b.jpg" loads "a.jpg"; a null
        // or empty picture skips loading.
        String picture = item.getPicture();
        if (!TextUtils.isEmpty(picture)) {
            String[] pictures = picture.split(",");
            if (pictures.length > 0) {
                ImageLoader.loadImage(getContext(), pictures[0], binding.ivPic, 4);
            }
        }
        // Example: type 1, invest amount 500 and deadline 3 give "乡村振兴 | ¥500万 | 3年".
        binding.tvInfo.setText(typeName(item.getType()) + " | ¥" + item.getInvestAmount() + "万" + " | " + item.getDemandDeadline() + "年");
    }

    /**
     * Maps a type code to its label by array index, so the code must lie in 0 to 7; 0 gives
     * "ppp项目" and 7 gives "其他".
     */
    private String typeName(int type) {
        String[] types = new String[]{"ppp项目", "乡村振兴", "节能减排", "养老", "旅游", "文化产业", "资产租赁", "其他"};
        return types[type];
    }
}
