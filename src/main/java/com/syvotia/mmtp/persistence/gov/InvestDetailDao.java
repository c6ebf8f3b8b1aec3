/*
 * Declares the InvestDetail table operations: single-row save, delete and update, plus an
 * observable lookup by investZoneId.
 */
package com.syvotia.mmtp.persistence.gov;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.view.mine.bean.response.InvestDetail;

public interface InvestDetailDao {
    void save(InvestDetail investDetail);

    void delete(InvestDetail investDetail);

    void update(InvestDetail investDetail);

    LiveData<InvestDetail> investDetail(long investZoneId);
}
