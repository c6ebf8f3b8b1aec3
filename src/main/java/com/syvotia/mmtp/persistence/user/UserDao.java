/*
 * Declares the Room operations on the User table: a lookup by userId that callers can observe,
 * plus save, delete and update. Save and update replace a conflicting row rather than failing.
 */
package com.syvotia.mmtp.persistence.user;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.syvotia.mmtp.view.login.bean.response.User;

@Dao
public interface UserDao {

    @Query("select * from User where `userId`=:userId")
    LiveData<User> user(long userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(User user);

    @Delete
    void delete(User user);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(User user);

}
