/*
 * Declares Policy table operations: batch and single-row save, delete by entity, and an
 * observable, capped list.
 */
package com.syvotia.mmtp.persistence.policy;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.view.home.model.response.Policy;

import java.util.List;

public interface PolicyDao {
    void save(List<Policy> policies);

    void save(Policy policy);

    void delete(Policy policy);

    LiveData<List<Policy>> policyList();
}
