/*
 * Declares the Room operations for Recommend rows: batch and single saves that replace on a key
 * conflict, and an observable read of at most 12 rows.
 */
package com.syvotia.mmtp.persistence.recommend;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvotia.mmtp.view.home.model.response.Recommend;

import java.util.List;

@Dao
public interface RecommendDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<Recommend> recommends);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Recommend recommend);

    @Query("select * from Recommend limit 12")
    LiveData<List<Recommend>> recommendList();
}
