/*
 * Shows the corporate list vertically and checks Account.roleId on each item click before opening
 * the corporate detail page. It builds its own RecyclerView on the same FragmentBaseFinanceBinding
 * layout that BaseFinanceFragment uses, instead of extending that class. loadData observes
 * CorporateViewModel's list and toggles the empty placeholder. onDestroy dismisses the prompt if
 * it is still on screen.
 */
package com.syvotia.mmtp.view.home.headers.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.base.BaseFragment;
import com.syvotia.mmtp.databinding.FragmentBaseFinanceBinding;
import com.syvotia.mmtp.framework.widget.PromptDialog;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.home.adapter.CorporateAdapter;
import com.syvotia.mmtp.view.home.headers.CorporateViewModel;
import com.syvotia.mmtp.view.home.model.response.Corporate;

public class CorporateFragment extends BaseFragment<FragmentBaseFinanceBinding,CorporateViewModel> {

    protected RecyclerView mRv;
    protected CorporateAdapter mAdapter;
    private PromptDialog mPromptDialog;

    @Override
    protected void initView() {
        mRv = mBinding.rv;
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.setNestedScrollingEnabled(true);
        // Lets RecyclerView skip measuring itself again when the adapter's contents change.
        mRv.setHasFixedSize(true);
        mAdapter=new CorporateAdapter();
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter,view, position) -> {
            boolean needShow=true;
            String content="";
            // Only roles 0 and 1 are blocked with a prompt. Every other value, including 2 and 9,
            // falls to default and opens the detail, and orgStatus and the blacklist flags are not
            // checked here.
            switch (Account.roleId) {
                case 0:
                    //0:普通用户,
                    content="您还未认证，请认证后查看";
                    break;
                case 1:
                    //1:待认证企业
                    content="您还未认证企业，请认证后查看";
                    break;
                default:
                    needShow=false;
                    break;
            }

            if (needShow) {
                mPromptDialog = new PromptDialog(mContext,R.style.NormalDialogStyle, content);
                mPromptDialog.setPositiveButton("确定").setTitle("提示");
                mPromptDialog.show();
            } else{
                // The instanceof check ignores any item that is not a Corporate, including null,
                // so such a click does nothing.
                Object item = adapter.getItem(position);
                if (item instanceof Corporate) {
                    Corporate bean= (Corporate) item;
                    H5Loader.corporateDetail(bean.getOrgType(), bean.getOrgId());
                }
            }

        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadData();
    }
    public void loadData() {
        if(mViewModel == null){
            return;
        }
        mViewModel.corporate().observe(getViewLifecycleOwner(), data -> {
            // A null or empty list only shows the placeholder and leaves the adapter's earlier
            // items in place.
            if(data == null || data.isEmpty()){
                mBinding.llEmptyHolder.setVisibility(View.VISIBLE);
            }else{
                mBinding.llEmptyHolder.setVisibility(View.GONE);
                mAdapter.setList(data);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only a dialog that is still showing is dismissed and cleared before the fragment goes.
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
            mPromptDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected CorporateViewModel initViewModel() {
        return new CorporateViewModel();
    }
}
