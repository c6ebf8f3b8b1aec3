/*
 * Shows each AgentMatter in a list row, filling in its creation time and content. Taps on the
 * row's reject and ok views turn that item into ApplyProxyParams and pass them to one registered
 * listener. Until a listener is set, taps do nothing.
 */
package com.syvotia.mmtp.view.server.adapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.UnhandledProxyItemBinding;
import com.syvotia.mmtp.view.server.model.request.ApplyProxyParams;
import com.syvotia.mmtp.view.server.model.response.AgentMatter;

/**
 * 待处理代办 适配器
 */
public class UnHandledProxyAdapter extends BaseQuickAdapter<AgentMatter, BaseDataBindingHolder> {

    /**
     * Stays null until setOnHandleListener is called, and each click checks for null.
     */
    private OnHandleListener mListener;
    public interface OnHandleListener{
        void onReject(ApplyProxyParams params);
        void onOk(ApplyProxyParams params);
    }

    public UnHandledProxyAdapter() {
        super(R.layout.unhandled_proxy_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, AgentMatter agent) {
        ViewDataBinding dataBinding = holder.getDataBinding();

        // Only this binding type gets its text and click handlers; any other or missing binding
        // leaves the row untouched.
        if(dataBinding instanceof  UnhandledProxyItemBinding){
            UnhandledProxyItemBinding binding = (UnhandledProxyItemBinding)dataBinding;

            binding.tvTime.setText(agent.getCreateTime());
            binding.tvContent.setText(agent.getContent());

            // Handlers are set again on every bind, so a recycled row reports the item it
            // currently shows.
            binding.tvReject.setOnClickListener(v -> {
                // 拒绝
                if(null != mListener){
                    // The params are built when the tap happens, not when the row is bound.
                    mListener.onReject(agent.transformToApplyProxyParams());
                }
            });

            binding.tvOk.setOnClickListener(v -> {
                // 同意
                if(null != mListener){
                    mListener.onOk(agent.transformToApplyProxyParams());
                }
            });
        }

    }


    /**
     * 处理 拒绝、同意请求
     */
    public void setOnHandleListener(OnHandleListener listener){
        mListener = listener;
    }

}
