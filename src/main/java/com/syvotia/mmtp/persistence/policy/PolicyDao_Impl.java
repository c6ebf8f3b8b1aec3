/*
 * Implements PolicyDao over a Room database. An INSERT OR REPLACE adapter serves both save
 * overloads and a delete adapter is keyed on orgPolicyId, with each write running in its own
 * transaction. policyList returns LiveData that Room's invalidation tracker refreshes whenever the
 * Policy table changes while observed, each time reading at most 12 rows into a fresh list.
 * Nullable String columns are checked for NULL; numeric columns are copied directly.
 */
package com.syvotia.mmtp.persistence.policy;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvotia.mmtp.view.home.model.response.Policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PolicyDao_Impl implements PolicyDao {
  private final RoomDatabase __db;

  /**
   * Shared by both save overloads; a list insert binds and executes this one statement once per
   * element.
   */
  private final EntityInsertionAdapter<Policy> __insertionAdapterOfPolicy;

  private final EntityDeletionOrUpdateAdapter<Policy> __deletionAdapterOfPolicy;

  public PolicyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPolicy = new EntityInsertionAdapter<Policy>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow this column list: preferAmount is 2, preferPolicyType 6, orgPolicyId
        // 8 and status 11, so bind must use those same indexes. OR REPLACE overwrites a row whose
        // key already exists instead of failing.
        return "INSERT OR REPLACE INTO `Policy` (`policyLocationProvince`,`preferAmount`,`orgName`,`policyName`,`policyDetail`,`preferPolicyType`,`updateTime`,`orgPolicyId`,`policyLocationCity`,`policyPicture`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Policy value) {
        // A null String becomes SQL NULL; the numeric columns at 2, 6, 8 and 11 are bound
        // directly, without a check.
        if (value.getPolicyLocationProvince() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPolicyLocationProvince());
        }
        stmt.bindLong(2, value.getPreferAmount());
        if (value.getOrgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrgName());
        }
        if (value.getPolicyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPolicyName());
        }
        if (value.getPolicyDetail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPolicyDetail());
        }
        stmt.bindLong(6, value.getPreferPolicyType());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdateTime());
        }
        stmt.bindLong(8, value.getOrgPolicyId());
        if (value.getPolicyLocationCity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPolicyLocationCity());
        }
        if (value.getPolicyPicture() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPolicyPicture());
        }
        stmt.bindLong(11, value.getStatus());
      }
    };
    this.__deletionAdapterOfPolicy = new EntityDeletionOrUpdateAdapter<Policy>(__db) {
      @Override
      public String createQuery() {
        // Only orgPolicyId is matched, so any Policy carrying that id deletes the row, whatever
        // its other fields hold.
        return "DELETE FROM `Policy` WHERE `orgPolicyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Policy value) {
        stmt.bindLong(1, value.getOrgPolicyId());
      }
    };
  }

  @Override
  public void save(List<Policy> policies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any element fails, setTransactionSuccessful is
      // skipped and endTransaction rolls back every row of this call. An empty list commits
      // without writing anything.
      __insertionAdapterOfPolicy.insert(policies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(Policy policy) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPolicy.insert(policy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Policy policy) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A delete that matches no row affects zero rows; the count is discarded and no error is
      // raised.
      __deletionAdapterOfPolicy.handle(policy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Policy>> policyList() {
    // With no ORDER BY, SQLite decides which 12 rows come back and in what order; a table with
    // fewer rows returns all of them.
    final String _sql = "select * from Policy limit 12";
    // Acquired once with no arguments and reused by every rerun of call(); it is released in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction. Each write through this DAO
    // invalidates Policy and, while the LiveData is observed, reruns call() and posts a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Policy"}, false, new Callable<List<Policy>>() {
      @Override
      public List<Policy> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPolicyLocationProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "policyLocationProvince");
          final int _cursorIndexOfPreferAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "preferAmount");
          final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "orgName");
          final int _cursorIndexOfPolicyName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyName");
          final int _cursorIndexOfPolicyDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "policyDetail");
          final int _cursorIndexOfPreferPolicyType = CursorUtil.getColumnIndexOrThrow(_cursor, "preferPolicyType");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfOrgPolicyId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgPolicyId");
          final int _cursorIndexOfPolicyLocationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "policyLocationCity");
          final int _cursorIndexOfPolicyPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "policyPicture");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Sized from the row count, at most 12; an empty table yields an empty list, never null.
          final List<Policy> _result = new ArrayList<Policy>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once.
          while(_cursor.moveToNext()) {
            final Policy _item;
            _item = new Policy();
            final String _tmpPolicyLocationProvince;
            if (_cursor.isNull(_cursorIndexOfPolicyLocationProvince)) {
              _tmpPolicyLocationProvince = null;
            } else {
              _tmpPolicyLocationProvince = _cursor.getString(_cursorIndexOfPolicyLocationProvince);
            }
            _item.setPolicyLocationProvince(_tmpPolicyLocationProvince);
            // Numeric columns are read without a NULL check, unlike the Strings around them.
            _item.setPreferAmount(_cursor.getInt(_cursorIndexOfPreferAmount));
            final String _tmpOrgName;
            if (_cursor.isNull(_cursorIndexOfOrgName)) {
              _tmpOrgName = null;
            } else {
              _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
            }
            _item.setOrgName(_tmpOrgName);
            final String _tmpPolicyName;
            if (_cursor.isNull(_cursorIndexOfPolicyName)) {
              _tmpPolicyName = null;
            } else {
              _tmpPolicyName = _cursor.getString(_cursorIndexOfPolicyName);
            }
            _item.setPolicyName(_tmpPolicyName);
            final String _tmpPolicyDetail;
            if (_cursor.isNull(_cursorIndexOfPolicyDetail)) {
              _tmpPolicyDetail = null;
            } else {
              _tmpPolicyDetail = _cursor.getString(_cursorIndexOfPolicyDetail);
            }
            _item.setPolicyDetail(_tmpPolicyDetail);
            _item.setPreferPolicyType(_cursor.getInt(_cursorIndexOfPreferPolicyType));
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime);
            _item.setOrgPolicyId(_cursor.getLong(_cursorIndexOfOrgPolicyId));
            final String _tmpPolicyLocationCity;
            if (_cursor.isNull(_cursorIndexOfPolicyLocationCity)) {
              _tmpPolicyLocationCity = null;
            } else {
              _tmpPolicyLocationCity = _cursor.getString(_cursorIndexOfPolicyLocationCity);
            }
            _item.setPolicyLocationCity(_tmpPolicyLocationCity);
            final String _tmpPolicyPicture;
            if (_cursor.isNull(_cursorIndexOfPolicyPicture)) {
              _tmpPolicyPicture = null;
            } else {
              _tmpPolicyPicture = _cursor.getString(_cursorIndexOfPolicyPicture);
            }
            _item.setPolicyPicture(_tmpPolicyPicture);
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failed column lookup does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  /**
   * Empty, because every Policy column maps to a numeric type or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
