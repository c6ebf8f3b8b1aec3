/*
 * Requests policies from the network and hands them to the caller through a new LiveData on each
 * call, without reading or writing the local Policy table.
 */
package com.syvotia.mmtp.persistence.policy;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseRepository;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.view.home.model.request.PolicyParams;
import com.syvotia.mmtp.view.home.model.response.Policy;
import com.syvotia.mmtp.view.home.model.response.PolicyInfo;

import java.util.List;

public class PolicyRepository extends BaseRepository {
    private PolicyDao mPolicyDao;

    public PolicyRepository() {
        mPolicyDao = mDatabase.policyDao();
    }

    public LiveData<List<Policy>> policy() {
        // A fresh object per call, so separate callers never share or overwrite each other's
        // results.
        MutableLiveData<List<Policy>> data = new MutableLiveData<>();
        mRequestManager.policy(
                new PolicyParams(1, 12), new CustomObserver<RspModel<PolicyInfo>>() {
                    @Override
                    public void onNext(RspModel<PolicyInfo> model) {
                        // A null result is skipped, so the returned LiveData gets no value from
                        // this request.
                        if (model.getResult() != null) {
                            data.setValue(model.getResult().getList());
                        }
                    }
                });
        return data;
    }
}
