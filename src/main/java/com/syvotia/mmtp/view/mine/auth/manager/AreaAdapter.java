/*
 * Binds each AreaInfo into an area_item row through data binding, showing its name and marking the
 * row when the item is flagged selected. The selected flag lives on the AreaInfo objects
 * themselves, so callers change it and then rebind.
 */
package com.syvotia.mmtp.view.mine.auth.manager;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.AreaItemBinding;
import com.syvotia.mmtp.view.mine.bean.response.AreaInfo;

public class AreaAdapter extends BaseQuickAdapter<AreaInfo, BaseDataBindingHolder> {

    public AreaAdapter() {
        super(R.layout.area_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, AreaInfo item) {
        ViewDataBinding dataBinding = holder.getDataBinding();
        // Rows whose binding is not an AreaItemBinding are left unbound.
        if (dataBinding instanceof AreaItemBinding) {
            AreaItemBinding areaItemBinding = (AreaItemBinding) dataBinding;
            areaItemBinding.setName(item.getAreaName());
            areaItemBinding.name.setSelected(item.isSelected());
            // The check icon is set to GONE, not just hidden, so unselected rows take no space for
            // it.
            areaItemBinding.ivSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }
    }
}
