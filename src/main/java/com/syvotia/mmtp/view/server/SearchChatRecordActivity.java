/*
 * Searches chat messages for a typed keyword, lists the matches and opens the chat for a tapped
 * result. A search starts from the keyboard's search action or from a pull-to-refresh, and both
 * paths run search with the stored keyword. search first goes through IM.useIMFunc, and only on
 * success asks the view model for up to 30 matches and passes the observed list to the adapter.
 * The observer writes into mAdapter, which initView creates before the user can start any search.
 */
package com.syvotia.mmtp.view.server;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivitySearchChatRecordBinding;
import com.syvotia.mmtp.im.IM;
import com.syvotia.mmtp.im.IMCallback;
import com.syvotia.mmtp.im.chat.ChatActivity;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.server.adapter.SearchChatRecordAdapter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

public class SearchChatRecordActivity extends BaseActivity<ActivitySearchChatRecordBinding, SearchChatRecordViewModel> {


    /**
     * Last submitted search text, reused by pull-to-refresh; it stays null until the first search
     * action.
     */
    private String keyword;
    private RecyclerView mRvServer;
    private SearchChatRecordAdapter mAdapter;

    @Override
    protected SearchChatRecordViewModel initViewModel() {
        return new SearchChatRecordViewModel();
    }

    @Override
    protected void initView() {
        initSearch();
        initRefresh();
        initRecyclerView();
    }

    private void initSearch() {
        mBinding.ivGoBack.setOnClickListener(view-> finish());
        // Only IME_ACTION_SEARCH is consumed by returning true; any other editor action returns
        // false and keeps its default handling.
        mBinding.etKeyword.setOnEditorActionListener((v, actionId, event)->{
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard from the focused view's window before searching, so the
                // results are not covered.
                if( imm.isActive()){
                    imm.hideSoftInputFromWindow(SearchChatRecordActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                keyword = v.getText().toString().trim();
                search(keyword);
                handled = true;
            }
            return handled;
        });
    }

    private void search(final String keyword){
        IM.useIMFunc(new IMCallback() {
            @Override
            public void onSuccess() {
                // search execute
                mViewModel.searchSessionByKeyword(keyword,30).observe(SearchChatRecordActivity.this, new Observer<List<SearchResultInfo>>() {
                    @Override
                    public void onChanged(List<SearchResultInfo> searchResultInfoList) {
                        LogUtils.i( searchResultInfoList.toString());
                        mAdapter.setList(searchResultInfoList);
                    }
                });
            }

            @Override
            public void onFail(String errorCode) {
                // Shown when the IM call fails; no search is made, and the list keeps its previous
                // contents.
                ToastUtil.showShort("交互中心登录失败");
            }
        });
    }


    private void initRefresh() {
        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The refresh indicator is closed immediately instead of after the results arrive, and the
        // search is repeated with the last keyword.
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            if(refreshLayout.isRefreshing()){
                refreshLayout.finishRefresh();
            }
            search(keyword);
        });
    }

    private void initRecyclerView() {
        mRvServer = mBinding.rvServe;
        mRvServer.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchChatRecordAdapter(this,mViewModel);
        mRvServer.setAdapter(mAdapter);
        // Opens the chat for the tapped session, then finishes so this search screen leaves the
        // back stack and pressing back skips it.
        mAdapter.setOnItemClickListener((sessionId, imUserInfo) -> {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("imUserInfo", imUserInfo);
            startActivity(intent);
            finish();
        });

    }

}
