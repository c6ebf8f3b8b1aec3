/*
 * Adapter for a list of String items, built on BaseQuickAdapter. Every row inflates the
 * business_exhibit_item layout that the constructor passes to the superclass.
 */
package com.syvotia.mmtp.view.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;

public class BusinessExhibitAdapter extends BaseQuickAdapter<String, BaseDataBindingHolder> {

    public BusinessExhibitAdapter(int layoutResId) {
        super(R.layout.business_exhibit_item);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder baseViewHolder, String item) {
    }

}
