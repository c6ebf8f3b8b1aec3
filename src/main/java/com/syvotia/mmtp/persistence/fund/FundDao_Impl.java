/*
 * Carries out FundDao against a RoomDatabase using two statement adapters: one for INSERT OR
 * REPLACE and one for DELETE by fundId. Each write is wrapped in its own transaction. A read
 * returns a LiveData whose Callable queries up to twelve rows and rebuilds each Fund from the
 * cursor. The Callable reruns whenever the invalidation tracker reports that the Fund table
 * changed. The insert column order, the bind positions and the column names read back must stay in
 * step, so adding a Fund field means updating all three.
 */
package com.syvotia.mmtp.persistence.fund;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvotia.mmtp.view.home.model.response.Fund;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class FundDao_Impl implements FundDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Fund> __insertionAdapterOfFund;

  private final EntityDeletionOrUpdateAdapter<Fund> __deletionAdapterOfFund;

  public FundDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFund = new EntityInsertionAdapter<Fund>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns match eleven placeholders. OR REPLACE deletes any row that clashes on a
        // unique key and writes the new one, as the REPLACE strategy on the interface asks.
        return "INSERT OR REPLACE INTO `Fund` (`amountMax`,`fundId`,`financingMethod`,`orgName`,`amountMin`,`name`,`requirement`,`rspLocationProvince`,`rspLocationCity`,`financingLimit`,`picture`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Fund value) {
        // Positions are one-based and follow the column list above: 1 is amountMax, 2 is fundId,
        // and so on up to 11 for picture.
        stmt.bindLong(1, value.getAmountMax());
        stmt.bindLong(2, value.getFundId());
        stmt.bindLong(3, value.getFinancingMethod());
        // bindString rejects null, so a null orgName is bound as SQL NULL and read back as null.
        if (value.getOrgName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrgName());
        }
        stmt.bindLong(5, value.getAmountMin());
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getRequirement() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRequirement());
        }
        if (value.getRspLocationProvince() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRspLocationProvince());
        }
        if (value.getRspLocationCity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRspLocationCity());
        }
        stmt.bindLong(10, value.getFinancingLimit());
        if (value.getPicture() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPicture());
        }
      }
    };
    this.__deletionAdapterOfFund = new EntityDeletionOrUpdateAdapter<Fund>(__db) {
      @Override
      public String createQuery() {
        // Only fundId identifies the row, so deleting a Fund that is not stored changes nothing.
        return "DELETE FROM `Fund` WHERE `fundId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Fund value) {
        stmt.bindLong(1, value.getFundId());
      }
    };
  }

  @Override
  public void save(final Fund fund) {
    // Fails fast if this thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFund.insert(fund);
      // Skipped if insert throws, so endTransaction then rolls the write back instead of
      // committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final List<Fund> funds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: any failing row discards them all. An empty list
      // commits nothing.
      __insertionAdapterOfFund.insert(funds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Fund fund) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed; that count is not passed on, so a fund that was
      // not stored goes unreported.
      __deletionAdapterOfFund.handle(fund);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, and commits only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Fund>> fundList() {
    final String _sql = "select * from Fund limit 12";
    // There are no bind arguments. The statement lives as long as the LiveData and is reused on
    // every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the Fund table. False means the Callable runs outside a transaction, on a
    // background executor while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Fund"}, false, new Callable<List<Fund>>() {
      @Override
      public List<Fund> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name on each run, so a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfAmountMax = CursorUtil.getColumnIndexOrThrow(_cursor, "amountMax");
          final int _cursorIndexOfFundId = CursorUtil.getColumnIndexOrThrow(_cursor, "fundId");
          final int _cursorIndexOfFinancingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "financingMethod");
          final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "orgName");
          final int _cursorIndexOfAmountMin = CursorUtil.getColumnIndexOrThrow(_cursor, "amountMin");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRequirement = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement");
          final int _cursorIndexOfRspLocationProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "rspLocationProvince");
          final int _cursorIndexOfRspLocationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "rspLocationCity");
          final int _cursorIndexOfFinancingLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "financingLimit");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          // Capacity comes from the row count, which is at most twelve. An empty table gives an
          // empty list, not null.
          final List<Fund> _result = new ArrayList<Fund>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Fund _item;
            _item = new Fund();
            final int _tmpAmountMax;
            // Numeric columns are read directly, so a stored NULL would come back as zero.
            _tmpAmountMax = _cursor.getInt(_cursorIndexOfAmountMax);
            _item.setAmountMax(_tmpAmountMax);
            final long _tmpFundId;
            // fundId is the key the delete adapter matches on, so the value read here is what
            // delete later binds.
            _tmpFundId = _cursor.getLong(_cursorIndexOfFundId);
            _item.setFundId(_tmpFundId);
            final int _tmpFinancingMethod;
            _tmpFinancingMethod = _cursor.getInt(_cursorIndexOfFinancingMethod);
            _item.setFinancingMethod(_tmpFinancingMethod);
            final String _tmpOrgName;
            if (_cursor.isNull(_cursorIndexOfOrgName)) {
              _tmpOrgName = null;
            } else {
              _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
            }
            _item.setOrgName(_tmpOrgName);
            final int _tmpAmountMin;
            _tmpAmountMin = _cursor.getInt(_cursorIndexOfAmountMin);
            _item.setAmountMin(_tmpAmountMin);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpRequirement;
            if (_cursor.isNull(_cursorIndexOfRequirement)) {
              _tmpRequirement = null;
            } else {
              _tmpRequirement = _cursor.getString(_cursorIndexOfRequirement);
            }
            _item.setRequirement(_tmpRequirement);
            final String _tmpRspLocationProvince;
            if (_cursor.isNull(_cursorIndexOfRspLocationProvince)) {
              _tmpRspLocationProvince = null;
            } else {
              _tmpRspLocationProvince = _cursor.getString(_cursorIndexOfRspLocationProvince);
            }
            _item.setRspLocationProvince(_tmpRspLocationProvince);
            final String _tmpRspLocationCity;
            if (_cursor.isNull(_cursorIndexOfRspLocationCity)) {
              _tmpRspLocationCity = null;
            } else {
              _tmpRspLocationCity = _cursor.getString(_cursorIndexOfRspLocationCity);
            }
            _item.setRspLocationCity(_tmpRspLocationCity);
            final int _tmpFinancingLimit;
            _tmpFinancingLimit = _cursor.getInt(_cursorIndexOfFinancingLimit);
            _item.setFinancingLimit(_tmpFinancingLimit);
            final String _tmpPicture;
            if (_cursor.isNull(_cursorIndexOfPicture)) {
              _tmpPicture = null;
            } else {
              _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
            }
            _item.setPicture(_tmpPicture);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only once this Callable is collected, since each rerun
        // reuses it.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converters are needed: every column is int, long or String.
    return Collections.emptyList();
  }
}
