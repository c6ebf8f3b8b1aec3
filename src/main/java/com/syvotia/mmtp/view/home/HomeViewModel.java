/*
 * Exposes the home screen's four data streams as LiveData, each delegated straight to the
 * HomeRepository made in createRepository. Every method takes the calling RxFragment and hands it
 * to the repository, and returns whatever LiveData the repository gives for that request.
 */
package com.syvotia.mmtp.view.home;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.HomeRepository;
import com.syvotia.mmtp.view.home.model.request.NewsParams;
import com.syvotia.mmtp.view.home.model.response.Event;
import com.syvotia.mmtp.view.home.model.response.FunnelInfo;
import com.syvotia.mmtp.view.home.model.response.Invest;
import com.syvotia.mmtp.view.home.model.response.RecentNews;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

public class HomeViewModel  extends BaseViewModel<HomeRepository> {
    @Override
    public HomeRepository createRepository() {
        return new HomeRepository();
    }

    public  LiveData<List<RecentNews>> recentNews(RxFragment rxFragment) {
        // A new default NewsParams is built on every call, so recent news is always requested with
        // default parameters.
        return mRepository.recentNews(rxFragment,new NewsParams());
    }

    public  LiveData<List<Invest>> businessInvest(RxFragment rxFragment) {
        return  mRepository.businessInvest(rxFragment);
    }

    public   LiveData<List<Event>> event(RxFragment rxFragment) {
        return mRepository.event(rxFragment);
    }

    public LiveData<FunnelInfo> businessFunnel(RxFragment rxFragment) {
        return mRepository.businessFunnel(rxFragment);
    }
}
