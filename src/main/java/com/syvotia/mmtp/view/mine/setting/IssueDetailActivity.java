/*
 * Detail screen that reads an issueId from the launching intent, requests that issue from
 * IssueDetailViewModel and binds the returned Issue to the layout whenever the LiveData emits.
 */
package com.syvotia.mmtp.view.mine.setting;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityIssueDetailBinding;
import com.syvotia.mmtp.view.mine.bean.response.Issue;

public class IssueDetailActivity extends BaseActivity<ActivityIssueDetailBinding, IssueDetailViewModel>{
    private int issueId;

    @Override
    protected boolean initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing, issueId becomes -1, and that value is what issueDetail
            // receives.
            issueId = intent.getIntExtra("issueId", -1);
        }
        return super.initVariable();
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mViewModel.issueDetail(issueId).observe(this, new Observer<Issue>() {
            @Override
            public void onChanged(Issue issue) {
                // Every emission replaces the bound issue, so the layout always shows the latest
                // value.
                mBinding.setIssue(issue);
            }
        });
    }

    @Override
    protected IssueDetailViewModel initViewModel() {
        return new IssueDetailViewModel();
    }
}
