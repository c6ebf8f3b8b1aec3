/*
 * Looks up IM user info from a session id string. swapUserId hands that string to a
 * ServerRepository and returns the repository's LiveData unchanged.
 */
package com.syvotia.mmtp.view.server;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.persistence.server.ServerRepository;

public class SessionViewModel extends BaseViewModel<ServerRepository> {

    public LiveData<IMUserInfo> swapUserId(String sessionId) {
        return mRepository.imUserInfo(sessionId);
    }

    @Override
    public ServerRepository createRepository() {
        return new ServerRepository();
    }

}
