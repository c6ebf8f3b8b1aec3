/*
 * Hands RecommendFragment the recommended list by passing on RecommendRepository's LiveData.
 */
package com.syvotia.mmtp.view.home.headers;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.recommend.RecommendRepository;
import com.syvotia.mmtp.view.home.model.response.Recommend;

import java.util.List;

public class RecommendViewModel extends BaseViewModel<RecommendRepository> {
    /**
     * Nothing is mapped or cached here; the caller observes exactly the LiveData that the
     * repository returns.
     */
    public LiveData<List<Recommend>> recommend() {
        return mRepository.recommend();
    }

    @Override
    public RecommendRepository createRepository() {
        return new RecommendRepository();
    }
}
