/*
 * Room interface for the Fund table: upserting saves, delete by entity, and a live query capped at
 * twelve rows.
 */
package com.syvotia.mmtp.persistence.fund;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvotia.mmtp.view.home.model.response.Fund;

import java.util.List;

@Dao
public interface FundDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Fund fund);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<Fund> funds);

    /**
     * Matches on fundId alone; the other fields of the passed Fund are ignored.
     */
    @Delete
    void delete(Fund fund);

    @Query("select * from Fund limit 12")
    LiveData<List<Fund>> fundList();

}
