/*
 * Binds each Annex to a manage_annex_item row through data binding and forwards taps on the row's
 * rename icon to one registered OnRenameListener, passing the item's file id and expected file
 * name; ManageAnnexActivity uses that callback to start the rename page.
 */
package com.syvotia.mmtp.view.mine.annex;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.ManageAnnexItemBinding;
import com.syvotia.mmtp.view.mine.bean.response.Annex;

/**
 * 管理附件适配器
 */
public class AnnexAdapter extends BaseQuickAdapter<Annex, BaseDataBindingHolder> {

    private OnRenameListener mListener;

    public AnnexAdapter() {
        super(R.layout.manage_annex_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder helper, final Annex item) {
        ViewDataBinding dataBinding = helper.getDataBinding();
        if (dataBinding instanceof ManageAnnexItemBinding) {
            ManageAnnexItemBinding binding = (ManageAnnexItemBinding) dataBinding;
            binding.setAnnex(item);
            // The listener field is read when the icon is tapped, not when the row is bound, so a
            // listener set after rows are shown still receives taps.
            binding.ivRename.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onRename(item.getFileId(), item.getExpectFileName());
                }
            });
        }
    }

    /**
     * 设置重命名回调
     *
     * @param listener 重命名回调
     */
    public void setOnRenameListener(OnRenameListener listener) {
        mListener = listener;
    }

    public interface OnRenameListener {
        void onRename(String fileId, String fileName);
    }
}
