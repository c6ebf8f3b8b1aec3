/*
 * Thin view-model for the user-info screen: idCardOcr forwards the file map and callback unchanged
 * to AuthUserInfoRepository, which createRepository supplies as a new instance.
 */
package com.syvotia.mmtp.view.mine.auth;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.mine.bean.response.IdCardInfo;
import com.syvotia.mmtp.view.mine.progress.FileCallback;

import java.io.File;
import java.util.Map;

public class AuthUserInfoViewModel extends BaseViewModel<AuthUserInfoRepository> {

    public void idCardOcr(Map<String, File> fileMap, FileCallback<IdCardInfo> callback){
        mRepository.idCardOcr(fileMap,callback);
    }

    @Override
    public AuthUserInfoRepository createRepository() {
        return new AuthUserInfoRepository();
    }
}
