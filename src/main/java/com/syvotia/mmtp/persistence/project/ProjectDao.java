/*
 * Declares the Room operations for Project rows: single and batch saves that replace on a key
 * conflict, a delete, and an observable read of at most 12 rows.
 */
package com.syvotia.mmtp.persistence.project;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvotia.mmtp.view.home.model.response.Project;

import java.util.List;

@Dao
public interface ProjectDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Project project);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<Project> projects);

    @Delete
    void delete(Project project);

    /**
     * With no ORDER BY, which 12 rows come back is left to SQLite's scan order.
     */
    @Query("select * from Project limit 12")
    LiveData<List<Project>> projectList();

}
