/*
 * A thin layer that builds AgencyParams from the list arguments and forwards both list and
 * handling requests to ProxyRepository.
 */
package com.syvotia.mmtp.view.server.proxy;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.view.server.model.request.AgencyParams;
import com.syvotia.mmtp.view.server.model.request.ApplyProxyParams;
import com.syvotia.mmtp.view.server.model.response.AgentMatterInfo;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class ProxyViewModel extends BaseViewModel<ProxyRepository> {


    /**
     * The unhandled tab passes status 0 and the handled tab passes 1; page is 1-based.
     */
    public LiveData<AgentMatterInfo> agentList(RxFragment rxFragment, int status, int page, int pageSize) {
        AgencyParams p = new AgencyParams(status, page, pageSize);
        return mRepository.agentList(rxFragment, p);
    }

    public LiveData<String> handleApply(RxFragment rxFragment, ApplyProxyParams p) {
        return mRepository.handleApply(rxFragment, p);
    }

    @Override
    public ProxyRepository createRepository() {
        return new ProxyRepository();
    }
}
