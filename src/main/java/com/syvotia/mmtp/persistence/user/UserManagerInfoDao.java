package com.syvotia.mmtp.persistence.user;

import androidx.room.Dao;

/**
 * Room DAO of the UserManagerInfo table.
 */
@Dao
public interface UserManagerInfoDao {
}
