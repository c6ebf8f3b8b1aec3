/*
 * Declares Room operations on the UserInfo table: a lookup by userId that callers can observe, a
 * save that replaces a conflicting row, and a delete of a given row.
 */
package com.syvotia.mmtp.persistence.user;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvotia.mmtp.view.login.bean.response.UserInfo;

@Dao
public interface UserInfoDao {

    @Query("select * from UserInfo where `userId`=:userId")
    LiveData<UserInfo> userInfo(long userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(UserInfo userInfo);

    @Delete
    void delete(UserInfo userInfo);
}
