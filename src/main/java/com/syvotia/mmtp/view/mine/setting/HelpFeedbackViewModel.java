/*
 * Fetches one page of help issues through HelpFeedbackRepository and publishes the result, or null
 * on failure, into one LiveData that is reused across calls.
 */
package com.syvotia.mmtp.view.mine.setting;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.network.NetCallback;
import com.syvotia.mmtp.persistence.HelpFeedbackRepository;
import com.syvotia.mmtp.view.mine.bean.response.HelpFeedback;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class HelpFeedbackViewModel extends BaseViewModel<HelpFeedbackRepository> {
    /**
     * Reused across refreshes and load-more requests, so the activity's single observer receives
     * every page in turn.
     */
    private MutableLiveData<HelpFeedback> issuesData = new MutableLiveData<>();

    /**
     * 获取问题列表
     *
     * @param context 上下文-网络请求对象
     * @param page    页数-用于分页
     * @return 通过LiveData观察-观察到数据时，注册的对象会收到问题列表数据
     */
    public LiveData<HelpFeedback> issues(RxAppCompatActivity context, int page) {
        // The page size of 7 must match HelpFeedbackActivity.PAGE_SIZE, which the activity uses to
        // detect the last page.
        mRepository.issues(context, page, 7, new NetCallback<HelpFeedback>() {
            @Override
            public void onSuccess(HelpFeedback helpFeedback) {
                issuesData.setValue(helpFeedback);
            }

            @Override
            public void onFail(String message) {
                // A null value is the only failure signal, and no message is passed on;
                // HelpFeedbackActivity logs and returns when it receives it.
                issuesData.setValue(null);
            }
        });
        return issuesData;
    }

    @Override
    public HelpFeedbackRepository createRepository() {
        return new HelpFeedbackRepository();
    }
}
