/*
 * Declares Invest storage operations: single and batch save, delete, update, and an observable
 * query of stored rows.
 */
package com.syvotia.mmtp.persistence.business;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.view.home.model.response.Invest;

import java.util.List;

public interface InvestDao {

    void save(Invest data);

    void save(List<Invest> data);

    void delete(Invest data);

    void update(Invest data);

    LiveData<List<Invest>> invests();
}
