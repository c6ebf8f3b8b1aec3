/*
 * Loads one help issue through IssueRepository and exposes it as LiveData.
 */
package com.syvotia.mmtp.view.mine.setting;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.IssueRepository;
import com.syvotia.mmtp.view.mine.bean.response.Issue;

public class IssueDetailViewModel extends BaseViewModel<IssueRepository> {
    private final MutableLiveData<Issue> mIssue = new MutableLiveData<>();

    public LiveData<Issue> issueDetail(int issueId) {
        // Every call starts a new request but returns the same LiveData, so observers see
        // whichever answer arrives last. setValue works only on the main thread.
        mRepository.issueDetail(issueId, mIssue::setValue);
        return mIssue;
    }

    @Override
    public IssueRepository createRepository() {
        return new IssueRepository();
    }
}
