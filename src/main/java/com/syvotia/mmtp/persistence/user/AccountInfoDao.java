/*
 * Declares a Room DAO interface with no methods, so it offers no queries or writes on account
 * data.
 */
package com.syvotia.mmtp.persistence.user;

import androidx.room.Dao;

@Dao
public interface AccountInfoDao {
}
