/*
 * Holds the Room database for UserManagerInfoDao, which declares no queries, so this class only
 * stores it and needs no converters.
 */
package com.syvotia.mmtp.persistence.user;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class UserManagerInfoDao_Impl implements UserManagerInfoDao {
  private final RoomDatabase __db;

  public UserManagerInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
