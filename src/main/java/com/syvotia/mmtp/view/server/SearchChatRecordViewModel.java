/*
 * View model that runs a keyword search on the IMControl singleton and publishes the result list
 * through one LiveData. It also resolves a session id to IM user info through ServerRepository.
 */
package com.syvotia.mmtp.view.server;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalkavsdk.IMControl;
import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.persistence.server.ServerRepository;

import java.util.List;

public class SearchChatRecordViewModel extends BaseViewModel<ServerRepository> {

    private MutableLiveData<List<SearchResultInfo>> searchData = new MutableLiveData<>();

    /**
     * The search runs synchronously on the caller's thread, and setValue must be called on the
     * main thread. Every call reuses the same searchData instance, so existing observers also
     * receive the newest list.
     */
    public LiveData<List<SearchResultInfo>> searchSessionByKeyword(String keyword, int maxResultCount){
        List<SearchResultInfo> results = IMControl.inst().searchMessageByKeyWord(keyword,maxResultCount);
        searchData.setValue(results);
        return searchData;
    }

    public LiveData<IMUserInfo> swapUserId(String sessionId){
        return mRepository.imUserInfo(sessionId);
    }

    @Override
    public ServerRepository createRepository() {
        return new ServerRepository();
    }


}
