/*
 * Room interface for the Event table: upserting saves and a live query capped at four rows.
 */
package com.syvotia.mmtp.persistence.event;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvotia.mmtp.view.home.model.response.Event;

import java.util.List;

@Dao
public interface EventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Event event);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<Event> events);

    /**
     * There is no ORDER BY, so SQLite decides which four rows come back.
     */
    @Query("select * from Event limit 4")
    LiveData<List<Event>> eventList();

}
