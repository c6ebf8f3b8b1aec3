/*
 * Binds system notice rows and sends taps on the operator area to a listener, together with the
 * notice's operation type and a business id. convert sets the notice on the binding, labels or
 * hides the operator area by operation type, and cuts the content text at the first "|||"
 * separator. For operation type 9 the content is a "|||"-delimited record whose tenth field
 * replaces the notice's own business id.
 */
package com.syvotia.mmtp.view.server.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.NoticeMsgItemBinding;
import com.syvotia.mmtp.view.server.model.response.Notice;

public class NoticeMsgAdapter extends BaseQuickAdapter<Notice, BaseDataBindingHolder> {

    /**
     * Public, and also settable through setOperatorListener. When it is null, taps on the operator
     * area do nothing.
     */
    public OperatorListener mOperatorListener;

    public interface OperatorListener {
        /**
         * Receives the operation type read from the notice at tap time and the business id worked
         * out in convert.
         */
        void operator(int type, long businessId);
    }

    public NoticeMsgAdapter() {
        super(R.layout.notice_msg_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, Notice notice) {
        ViewDataBinding binding = holder.getDataBinding();
        if (binding instanceof NoticeMsgItemBinding) {

            NoticeMsgItemBinding itemBinding = (NoticeMsgItemBinding) binding;
            itemBinding.setNotice(notice);
            long businessId = notice.getBusinessId();
            int msgOprType = notice.getMsgOprType();
            setOperatorName(itemBinding.tvOperatorName, itemBinding.llOperator, msgOprType);
            if (msgOprType == 9) {
                String content = notice.getContent();
                if (!TextUtils.isEmpty(content)) {
                    // The pipes are escaped because split takes a regex. For example, "Hi|||a|||b"
                    // shows "Hi".
                    String[] split = content.split("\\|\\|\\|");
                    if (split.length > 0) {
                        itemBinding.tvContent.setText(split[0]);
                    }

                    try {
                        // Fewer than ten fields or a non-numeric field is logged and the
                        // notice's own id kept.
                        businessId = Long.parseLong(split[9]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        LogUtils.e("NoticeMsgAdapter", e.getMessage());
                    }
                }
            } else {
                String content = notice.getContent();
                // content must not be null here, unlike in the type 9 branch. Only the text before
                // the first "|||" is shown, so "Meeting|||42" shows "Meeting".
                if (content.contains("|||")) {
                    int index = content.indexOf("|||");
                    itemBinding.tvContent.setText(content.substring(0, index));
                } else {
                    itemBinding.tvContent.setText(content);
                }
            }
            // Copied into an effectively final local so the click lambda can capture the id worked
            // out above.
            long finalBusinessId = businessId;
            itemBinding.llOperator.setOnClickListener(v -> {
                if (mOperatorListener != null) {
                    mOperatorListener.operator(notice.getMsgOprType(), finalBusinessId);
                }
            });
        }
    }

    /*
    按操作类型设置操作按钮文字，类型 0 不显示操作按钮
     */
    private void setOperatorName(TextView tvOperatorName, View layout, int msgOprType) {
        // Types 1 to 9 each get a label, and 1 and 9 share "去联系". Any value outside 0 to 9 leaves
        // the area visible with empty text.
        boolean showOperator = true;
        String operator = "";
        switch (msgOprType) {
            case 1:
                operator = "去联系";
                break;
            case 2:
                operator = "查看详情";
                break;
            case 3:
                operator = "去修改";
                break;
            case 4:
                operator = "去申诉";
                break;
            case 5:
                operator = "项目";
                break;
            case 6:
                operator = "资金";
                break;
            case 7:
                operator = "政策";
                break;
            case 8:
                operator = "活动";
                break;
            case 9:
                operator = "去联系";
                break;
            case 0:
                showOperator = false;
                break;
            default:
                break;
        }
        tvOperatorName.setText(operator);
        layout.setVisibility(showOperator ? View.VISIBLE : View.GONE);
    }

    public void setOperatorListener(OperatorListener operatorListener) {
        mOperatorListener = operatorListener;
    }
}
