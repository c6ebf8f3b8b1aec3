/*
 * A pass-through to the repository. subAreaNode wraps the given code in NodeParams, and both
 * methods return the repository's LiveData, which fills in once the response arrives.
 */
package com.syvotia.mmtp.view.mine.auth;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.mine.bean.request.NodeParams;
import com.syvotia.mmtp.view.mine.bean.response.AreaInfo;

import java.util.List;

public class AreaSelectViewModel extends BaseViewModel<AreaSelectRepository> {

    public LiveData<List<AreaInfo>> provinceNode() {
        return mRepository.provinceNode();
    }

    public LiveData<List<AreaInfo>> subAreaNode(String code) {
        return mRepository.subAreaNode(new NodeParams(code));
    }

    @Override
    public AreaSelectRepository createRepository() {
        return new AreaSelectRepository();
    }
}
