/*
 * Implements InvestDetailDao over a Room database. Three statement adapters, built once in the
 * constructor, map an InvestDetail onto insert, delete and update SQL, and each write method wraps
 * its adapter call in its own transaction. The lookup returns LiveData backed by Room's
 * invalidation tracker, which reruns a cursor query and rebuilds an InvestDetail whenever the
 * InvestDetail table changes while it is observed. String columns are copied with explicit NULL
 * checks; numeric ones are copied directly.
 */
package com.syvotia.mmtp.persistence.gov;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvotia.mmtp.view.mine.bean.response.InvestDetail;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class InvestDetailDao_Impl implements InvestDetailDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement used by save; Room reuses the compiled statement and
   * rebinds it on each call.
   */
  private final EntityInsertionAdapter<InvestDetail> __insertionAdapterOfInvestDetail;

  /**
   * Deletes match on investZoneId alone; every other field of the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<InvestDetail> __deletionAdapterOfInvestDetail;

  /**
   * Updates also match on investZoneId, the same column the delete and the lookup use as the row
   * key.
   */
  private final EntityDeletionOrUpdateAdapter<InvestDetail> __updateAdapterOfInvestDetail;

  public InvestDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvestDetail = new EntityInsertionAdapter<InvestDetail>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order follows this column list, with businessCount at 1 and investZoneId at
        // 8, so bind below must use the same indexes. OR REPLACE means a conflict on the key drops
        // the old row and writes the new one instead of failing.
        return "INSERT OR REPLACE INTO `InvestDetail` (`businessCount`,`eneAdvtge`,`image`,`investName`,`investSimDetail`,`investSimInfo`,`labAdvtge`,`investZoneId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvestDetail value) {
        stmt.bindLong(1, value.getBusinessCount());
        // Absent Strings are bound as SQL NULL, which keeps them distinct from an empty string;
        // the two numeric columns at 1 and 8 are bound directly.
        if (value.getEneAdvtge() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEneAdvtge());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getInvestName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInvestName());
        }
        if (value.getInvestSimDetail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInvestSimDetail());
        }
        if (value.getInvestSimInfo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInvestSimInfo());
        }
        if (value.getLabAdvtge() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLabAdvtge());
        }
        stmt.bindLong(8, value.getInvestZoneId());
      }
    };
    this.__deletionAdapterOfInvestDetail = new EntityDeletionOrUpdateAdapter<InvestDetail>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `InvestDetail` WHERE `investZoneId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvestDetail value) {
        stmt.bindLong(1, value.getInvestZoneId());
      }
    };
    this.__updateAdapterOfInvestDetail = new EntityDeletionOrUpdateAdapter<InvestDetail>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement. handle() returns the count of
        // changed rows, which update discards, so updating an investZoneId that has no row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `InvestDetail` SET `businessCount` = ?,`eneAdvtge` = ?,`image` = ?,`investName` = ?,`investSimDetail` = ?,`investSimInfo` = ?,`labAdvtge` = ?,`investZoneId` = ? WHERE `investZoneId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvestDetail value) {
        stmt.bindLong(1, value.getBusinessCount());
        if (value.getEneAdvtge() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEneAdvtge());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getInvestName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInvestName());
        }
        if (value.getInvestSimDetail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInvestSimDetail());
        }
        if (value.getInvestSimInfo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInvestSimInfo());
        }
        if (value.getLabAdvtge() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLabAdvtge());
        }
        // The key is bound twice, once as the new value and once for WHERE. For investZoneId 7
        // this runs SET ... investZoneId = 7 WHERE investZoneId = 7, so this path never moves a
        // row to another key.
        stmt.bindLong(8, value.getInvestZoneId());
        stmt.bindLong(9, value.getInvestZoneId());
      }
    };
  }

  @Override
  public void save(InvestDetail investDetail) {
    // Room's guard, which throws when called from inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvestDetail.insert(investDetail);
      // Marked successful only after the insert returns; if it throws, this line is skipped and
      // endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(InvestDetail investDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A delete that matches no row affects zero rows and is not treated as an error.
      __deletionAdapterOfInvestDetail.handle(investDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(InvestDetail investDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInvestDetail.handle(investDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<InvestDetail> investDetail(long investZoneId) {
    final String _sql = "select * from InvestDetail where `investZoneId`=? ";
    // Acquired from Room's pool once and reused by every rerun of the callable below, so the
    // argument is bound here rather than inside call().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, investZoneId);
    // Watches the InvestDetail table; false means the query is not wrapped in a transaction. A
    // write through save, delete or update invalidates the table and, while the LiveData has
    // active observers, reruns call() on Room's background executor and posts the new value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"InvestDetail"}, false, new Callable<InvestDetail>() {
      @Override
      public InvestDetail call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are looked up by name, so the mapping does not depend on the column order
          // that select * returns; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfBusinessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "businessCount");
          final int _cursorIndexOfEneAdvtge = CursorUtil.getColumnIndexOrThrow(_cursor, "eneAdvtge");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfInvestName = CursorUtil.getColumnIndexOrThrow(_cursor, "investName");
          final int _cursorIndexOfInvestSimDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "investSimDetail");
          final int _cursorIndexOfInvestSimInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "investSimInfo");
          final int _cursorIndexOfLabAdvtge = CursorUtil.getColumnIndexOrThrow(_cursor, "labAdvtge");
          final int _cursorIndexOfInvestZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "investZoneId");
          final InvestDetail _result;
          // Only the first matching row is read into the result.
          if(_cursor.moveToFirst()) {
            _result = new InvestDetail();
            _result.setBusinessCount(_cursor.getInt(_cursorIndexOfBusinessCount));
            final String _tmpEneAdvtge;
            if (_cursor.isNull(_cursorIndexOfEneAdvtge)) {
              _tmpEneAdvtge = null;
            } else {
              _tmpEneAdvtge = _cursor.getString(_cursorIndexOfEneAdvtge);
            }
            _result.setEneAdvtge(_tmpEneAdvtge);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _result.setImage(_tmpImage);
            final String _tmpInvestName;
            if (_cursor.isNull(_cursorIndexOfInvestName)) {
              _tmpInvestName = null;
            } else {
              _tmpInvestName = _cursor.getString(_cursorIndexOfInvestName);
            }
            _result.setInvestName(_tmpInvestName);
            final String _tmpInvestSimDetail;
            if (_cursor.isNull(_cursorIndexOfInvestSimDetail)) {
              _tmpInvestSimDetail = null;
            } else {
              _tmpInvestSimDetail = _cursor.getString(_cursorIndexOfInvestSimDetail);
            }
            _result.setInvestSimDetail(_tmpInvestSimDetail);
            final String _tmpInvestSimInfo;
            if (_cursor.isNull(_cursorIndexOfInvestSimInfo)) {
              _tmpInvestSimInfo = null;
            } else {
              _tmpInvestSimInfo = _cursor.getString(_cursorIndexOfInvestSimInfo);
            }
            _result.setInvestSimInfo(_tmpInvestSimInfo);
            final String _tmpLabAdvtge;
            if (_cursor.isNull(_cursorIndexOfLabAdvtge)) {
              _tmpLabAdvtge = null;
            } else {
              _tmpLabAdvtge = _cursor.getString(_cursorIndexOfLabAdvtge);
            }
            _result.setLabAdvtge(_tmpLabAdvtge);
            _result.setInvestZoneId(_cursor.getLong(_cursorIndexOfInvestZoneId));
          } else {
            // No match yields null, so observers must accept a null value, for example before the
            // first fetch has been saved.
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is garbage-collected, since the statement
        // must outlive every rerun.
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed, because every column maps to a numeric type or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
