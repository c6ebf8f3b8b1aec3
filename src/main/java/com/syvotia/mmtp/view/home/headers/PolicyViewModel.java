/*
 * Hands PolicyFragment the policy list by passing on PolicyRepository's LiveData.
 */
package com.syvotia.mmtp.view.home.headers;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.persistence.policy.PolicyRepository;
import com.syvotia.mmtp.view.home.model.response.Policy;

import java.util.List;

public class PolicyViewModel extends BaseViewModel<PolicyRepository> {
    /**
     * Nothing is mapped or cached here; the caller gets the repository's own LiveData.
     */
    public LiveData<List<Policy>> policy() {
        return mRepository.policy();
    }

    @Override
    public PolicyRepository createRepository() {
        return new PolicyRepository();
    }
}
