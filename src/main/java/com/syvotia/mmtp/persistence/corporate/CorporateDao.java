/*
 * Declares Corporate storage operations: single and batch save, delete, and an observable query of
 * up to four rows.
 */
package com.syvotia.mmtp.persistence.corporate;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.view.home.model.response.Corporate;

import java.util.List;

public interface CorporateDao {

    void save(Corporate data);

    void save(List<Corporate> data);

    void delete(Corporate data);

    LiveData<List<Corporate>> corporateList();
}
