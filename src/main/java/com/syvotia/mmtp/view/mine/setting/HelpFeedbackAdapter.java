/*
 * Adapter for the help issue list that inflates one item layout per row and hands each Issue to
 * that layout's data-binding variable, leaving all rendering to the layout.
 */
package com.syvotia.mmtp.view.mine.setting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.BR;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.mine.bean.response.Issue;

public class HelpFeedbackAdapter extends BaseQuickAdapter<Issue, BaseDataBindingHolder> {

    public HelpFeedbackAdapter() {
        super(R.layout.help_feedback_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, Issue issue) {
        // binding variable id of the issue item
        holder.getDataBinding().setVariable(BR.issue, issue);
    }
}
