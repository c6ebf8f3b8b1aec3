/*
 * Carries out the User DAO on a Room database by pairing each write with a prepared SQL statement
 * and turning the one query into observable data. The constructor builds three adapters, each
 * binding a User's values to a statement in a fixed column order, and each write runs its adapter
 * inside its own transaction. The lookup binds the id once. It then reruns the SELECT whenever the
 * invalidation tracker reports a change to the User table, mapping the first row back into a User.
 */
package com.syvotia.mmtp.persistence.user;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvotia.mmtp.view.login.bean.response.User;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserDao_Impl implements UserDao {
  /**
   * Database shared by the adapters and methods; save, delete and update open and close their
   * transactions on it, and the lookup registers with its invalidation tracker.
   */
  private final RoomDatabase db;

  /**
   * Binds a whole User into an INSERT OR REPLACE statement; used only by save.
   */
  private final EntityInsertionAdapter<User> insertionAdapterOfUser;

  /**
   * Binds just the userId into a DELETE keyed on that column; used only by delete.
   */
  private final EntityDeletionOrUpdateAdapter<User> deletionAdapterOfUser;

  /**
   * Binds every column plus the userId for the WHERE clause of an UPDATE OR REPLACE; used only by
   * update.
   */
  private final EntityDeletionOrUpdateAdapter<User> updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfUser = new EntityInsertionAdapter<User>(db) {
      @Override
      public String createQuery() {
        // Column order here must match the bind indexes below: userId is 1, createTime is 2, and
        // so on up to orgIsBlacklist at 27. A new column needs its name, a placeholder and a bind
        // call at the matching index.
        return "INSERT OR REPLACE INTO `User` (`userId`,`createTime`,`image`,`isManager`,`phone`,`roleId`,`updateTime`,`username`,`realName`,`idNumber`,`idType`,`investmentId`,`managerId`,`orgId`,`orgStatus`,`orgType`,`sex`,`status`,`publishedBusinesses`,`publishedEvents`,`followedBusinesses`,`followedOrg`,`adjunctNum`,`orgIsComplete`,`investIsComplete`,`userIsBlacklist`,`orgIsBlacklist`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null String is written as SQL NULL through bindNull, since bindString rejects null;
        // numeric values go straight to bindLong.
        stmt.bindLong(1, value.getUserId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        // Numeric columns are bound with bindLong whatever their Java width; the read path picks
        // getInt or getLong per column.
        stmt.bindLong(4, value.getIsManager());
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        stmt.bindLong(6, value.getRoleId());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdateTime());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUsername());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRealName());
        }
        if (value.getIdNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIdNumber());
        }
        stmt.bindLong(11, value.getIdType());
        stmt.bindLong(12, value.getInvestmentId());
        stmt.bindLong(13, value.getManagerId());
        stmt.bindLong(14, value.getOrgId());
        stmt.bindLong(15, value.getOrgStatus());
        stmt.bindLong(16, value.getOrgType());
        stmt.bindLong(17, value.getSex());
        stmt.bindLong(18, value.getStatus());
        stmt.bindLong(19, value.getPublishedBusinesses());
        stmt.bindLong(20, value.getPublishedEvents());
        stmt.bindLong(21, value.getFollowedBusinesses());
        stmt.bindLong(22, value.getFollowedOrg());
        stmt.bindLong(23, value.getAdjunctNum());
        stmt.bindLong(24, value.getOrgIsComplete());
        stmt.bindLong(25, value.getInvestIsComplete());
        stmt.bindLong(26, value.getUserIsBlacklist());
        stmt.bindLong(27, value.getOrgIsBlacklist());
      }
    };
    this.deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(db) {
      @Override
      public String createQuery() {
        // Matches rows by userId alone, so the other fields of the passed User play no part; a
        // User with only the id set is enough to delete.
        return "DELETE FROM `User` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUserId());
      }
    };
    this.updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(db) {
      @Override
      public String createQuery() {
        // Takes 28 parameters: 27 for SET, with userId rewritten to the same value, and a 28th for
        // the WHERE clause. OR REPLACE means a constraint conflict removes the clashing row
        // instead of aborting the update.
        return "UPDATE OR REPLACE `User` SET `userId` = ?,`createTime` = ?,`image` = ?,`isManager` = ?,`phone` = ?,`roleId` = ?,`updateTime` = ?,`username` = ?,`realName` = ?,`idNumber` = ?,`idType` = ?,`investmentId` = ?,`managerId` = ?,`orgId` = ?,`orgStatus` = ?,`orgType` = ?,`sex` = ?,`status` = ?,`publishedBusinesses` = ?,`publishedEvents` = ?,`followedBusinesses` = ?,`followedOrg` = ?,`adjunctNum` = ?,`orgIsComplete` = ?,`investIsComplete` = ?,`userIsBlacklist` = ?,`orgIsBlacklist` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUserId());
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        stmt.bindLong(4, value.getIsManager());
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        stmt.bindLong(6, value.getRoleId());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdateTime());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUsername());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRealName());
        }
        if (value.getIdNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIdNumber());
        }
        stmt.bindLong(11, value.getIdType());
        stmt.bindLong(12, value.getInvestmentId());
        stmt.bindLong(13, value.getManagerId());
        stmt.bindLong(14, value.getOrgId());
        stmt.bindLong(15, value.getOrgStatus());
        stmt.bindLong(16, value.getOrgType());
        stmt.bindLong(17, value.getSex());
        stmt.bindLong(18, value.getStatus());
        stmt.bindLong(19, value.getPublishedBusinesses());
        stmt.bindLong(20, value.getPublishedEvents());
        stmt.bindLong(21, value.getFollowedBusinesses());
        stmt.bindLong(22, value.getFollowedOrg());
        stmt.bindLong(23, value.getAdjunctNum());
        stmt.bindLong(24, value.getOrgIsComplete());
        stmt.bindLong(25, value.getInvestIsComplete());
        stmt.bindLong(26, value.getUserIsBlacklist());
        stmt.bindLong(27, value.getOrgIsBlacklist());
        // Index 28 feeds the WHERE clause. Reusing getUserId means the update targets the row with
        // this User's id; if no row has that id, nothing changes.
        stmt.bindLong(28, value.getUserId());
      }
    };
  }

  @Override
  public void save(User user) {
    // Fails fast if the calling thread is inside a suspending transaction, where this blocking
    // transaction must not be opened.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The insert runs inside the transaction and is marked successful only after it returns; if
      // it throws, the finally block ends the transaction without committing.
      insertionAdapterOfUser.insert(user);
      db.setTransactionSuccessful();
    } finally {
      // Must run on every path so the transaction does not stay open on this thread; it commits
      // only if setTransactionSuccessful was reached.
      db.endTransaction();
    }
  }

  @Override
  public void delete(User user) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Runs the DELETE for this one User; an id that matches no row deletes nothing and the
      // transaction still commits.
      deletionAdapterOfUser.handle(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(User user) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Runs the UPDATE for this one User with the same commit-or-roll-back pattern as save and
      // delete.
      updateAdapterOfUser.handle(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<User> user(long userId) {
    // The single ? stands for userId; it is bound once below and reused by every run of the
    // callable.
    final String _sql = "select * from User where `userId`=?";
    // The statement comes from Room's pool with one argument slot. It is kept for the life of the
    // LiveData and released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Observes only the User table, and false runs the callable outside a transaction. Each time
    // that table is invalidated while the LiveData is active, call() queries again and delivers
    // the new result to observers.
    return db.getInvalidationTracker().createLiveData(new String[]{"User"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // false asks Room not to copy the cursor into memory first, and null passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name rather than position, so the mapping does not
          // depend on the table's column order; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "idNumber");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "idType");
          final int _cursorIndexOfInvestmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "investmentId");
          final int _cursorIndexOfManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "managerId");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfOrgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orgStatus");
          final int _cursorIndexOfOrgType = CursorUtil.getColumnIndexOrThrow(_cursor, "orgType");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPublishedBusinesses = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedBusinesses");
          final int _cursorIndexOfPublishedEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedEvents");
          final int _cursorIndexOfFollowedBusinesses = CursorUtil.getColumnIndexOrThrow(_cursor, "followedBusinesses");
          final int _cursorIndexOfFollowedOrg = CursorUtil.getColumnIndexOrThrow(_cursor, "followedOrg");
          final int _cursorIndexOfAdjunctNum = CursorUtil.getColumnIndexOrThrow(_cursor, "adjunctNum");
          final int _cursorIndexOfOrgIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "orgIsComplete");
          final int _cursorIndexOfInvestIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "investIsComplete");
          final int _cursorIndexOfUserIsBlacklist = CursorUtil.getColumnIndexOrThrow(_cursor, "userIsBlacklist");
          final int _cursorIndexOfOrgIsBlacklist = CursorUtil.getColumnIndexOrThrow(_cursor, "orgIsBlacklist");
          final User _result;
          // Only the first row is mapped, and any further rows with the same userId are ignored.
          // If no row matches, the result is null, so observers receive null for an unknown or
          // deleted user.
          if(_cursor.moveToFirst()) {
            _result = new User();
            _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
            // String columns are checked with isNull so that SQL NULL becomes a Java null; numeric
            // columns are read without that check.
            _result.setCreateTime(_cursor.isNull(_cursorIndexOfCreateTime) ? null : _cursor.getString(_cursorIndexOfCreateTime));
            _result.setImage(_cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage));
            _result.setIsManager(_cursor.getInt(_cursorIndexOfIsManager));
            _result.setPhone(_cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone));
            _result.setRoleId(_cursor.getInt(_cursorIndexOfRoleId));
            _result.setUpdateTime(_cursor.isNull(_cursorIndexOfUpdateTime) ? null : _cursor.getString(_cursorIndexOfUpdateTime));
            _result.setUsername(_cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername));
            _result.setRealName(_cursor.isNull(_cursorIndexOfRealName) ? null : _cursor.getString(_cursorIndexOfRealName));
            _result.setIdNumber(_cursor.isNull(_cursorIndexOfIdNumber) ? null : _cursor.getString(_cursorIndexOfIdNumber));
            _result.setIdType(_cursor.getInt(_cursorIndexOfIdType));
            // investmentId, managerId and orgId are read with getLong, like userId; the remaining
            // numeric columns are read with getInt.
            _result.setInvestmentId(_cursor.getLong(_cursorIndexOfInvestmentId));
            _result.setManagerId(_cursor.getLong(_cursorIndexOfManagerId));
            _result.setOrgId(_cursor.getLong(_cursorIndexOfOrgId));
            _result.setOrgStatus(_cursor.getInt(_cursorIndexOfOrgStatus));
            _result.setOrgType(_cursor.getInt(_cursorIndexOfOrgType));
            _result.setSex(_cursor.getInt(_cursorIndexOfSex));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _result.setPublishedBusinesses(_cursor.getInt(_cursorIndexOfPublishedBusinesses));
            _result.setPublishedEvents(_cursor.getInt(_cursorIndexOfPublishedEvents));
            _result.setFollowedBusinesses(_cursor.getInt(_cursorIndexOfFollowedBusinesses));
            _result.setFollowedOrg(_cursor.getInt(_cursorIndexOfFollowedOrg));
            _result.setAdjunctNum(_cursor.getInt(_cursorIndexOfAdjunctNum));
            _result.setOrgIsComplete(_cursor.getInt(_cursorIndexOfOrgIsComplete));
            _result.setInvestIsComplete(_cursor.getInt(_cursorIndexOfInvestIsComplete));
            _result.setUserIsBlacklist(_cursor.getInt(_cursorIndexOfUserIsBlacklist));
            _result.setOrgIsBlacklist(_cursor.getInt(_cursorIndexOfOrgIsBlacklist));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when mapping throws. The statement itself
          // stays acquired for later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when the callable is garbage-collected, because every
        // rerun of call() shares it and it cannot be released after one query.
        _statement.release();
      }
    });
  }

  /**
   * Reports that no type converters are needed, since each User column is bound as a plain string
   * or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
