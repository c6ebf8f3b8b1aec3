/*
 * Implements RecommendDao against a RoomDatabase. A single insert adapter, built in the
 * constructor, binds the 19 Recommend fields to placeholders, and both save overloads run it
 * inside a transaction. recommendList gives the invalidation tracker a Callable that selects up to
 * 12 rows and maps each cursor row back into a Recommend; the LiveData reruns it when the
 * Recommend table changes. With no delete adapter, rows can only be added or replaced through this
 * class. The insert column list, the bind indexes and the cursor column names must all match the
 * Recommend entity.
 */
package com.syvotia.mmtp.persistence.recommend;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvotia.mmtp.view.home.model.response.Recommend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecommendDao_Impl implements RecommendDao {
  // The same database runs the inserts and the query, which is what lets saves here refresh open
  // recommendList observers.
  private final RoomDatabase __db;

  // Used by both save overloads, so a single item and a batch are written with the same statement
  // and binding.
  private final EntityInsertionAdapter<Recommend> __insertionAdapterOfRecommend;

  public RecommendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommend = new EntityInsertionAdapter<Recommend>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE drops any row whose key conflicts and writes the new values; the 19
        // placeholders match bind indexes 1 to 19 in this column order.
        return "INSERT OR REPLACE INTO `Recommend` (`id`,`descripition`,`orgName`,`city`,`fund`,`name`,`updateTime`,`requirement`,`busType`,`type`,`picture`,`amountMax`,`financingLimit`,`financingMethod`,`amountMin`,`investAmount`,`demandDeadline`,`orgType`,`followNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recommend value) {
        // Placeholder indexes start at 1; the long id is bound without a null check because a
        // primitive cannot be null.
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so each String field is tested first and a null one
        // becomes SQL NULL.
        if (value.getDescripition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescripition());
        }
        if (value.getOrgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrgName());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        // int getters are widened to long for binding, so any int value is stored exactly.
        stmt.bindLong(5, value.getFund());
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdateTime());
        }
        if (value.getRequirement() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRequirement());
        }
        stmt.bindLong(9, value.getBusType());
        stmt.bindLong(10, value.getType());
        if (value.getPicture() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPicture());
        }
        // Indexes 12 to 19 are all int getters bound in a row; reordering the column list means
        // renumbering these too.
        stmt.bindLong(12, value.getAmountMax());
        stmt.bindLong(13, value.getFinancingLimit());
        stmt.bindLong(14, value.getFinancingMethod());
        stmt.bindLong(15, value.getAmountMin());
        stmt.bindLong(16, value.getInvestAmount());
        stmt.bindLong(17, value.getDemandDeadline());
        stmt.bindLong(18, value.getOrgType());
        stmt.bindLong(19, value.getFollowNum());
      }
    };
  }

  @Override
  public void save(List<Recommend> recommends) {
    // Throws when called from a suspending transaction, where this blocking write is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch shares one transaction: an exception on any element skips
      // setTransactionSuccessful and endTransaction rolls back every row.
      __insertionAdapterOfRecommend.insert(recommends);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(Recommend recommend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Even a single row is wrapped in a transaction, so a failed insert leaves the table as it
      // was.
      __insertionAdapterOfRecommend.insert(recommend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Recommend>> recommendList() {
    final String _sql = "select * from Recommend limit 12";
    // Pooled query with 0 bind arguments; it is released in finalize rather than after each run,
    // because the Callable may be invoked many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the Recommend table; false means no transaction around the read. The Callable
    // runs on a background executor when the LiveData is active and after each write to Recommend.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Recommend"}, false, new Callable<List<Recommend>>() {
      @Override
      public List<Recommend> call() throws Exception {
        // Run with no cancellation signal and no copy; the cursor is closed in the finally block
        // whether or not mapping succeeds.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each of the 19 columns is found by name, so table column order does not matter; a
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescripition = CursorUtil.getColumnIndexOrThrow(_cursor, "descripition");
          final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "orgName");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfFund = CursorUtil.getColumnIndexOrThrow(_cursor, "fund");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRequirement = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement");
          final int _cursorIndexOfBusType = CursorUtil.getColumnIndexOrThrow(_cursor, "busType");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfAmountMax = CursorUtil.getColumnIndexOrThrow(_cursor, "amountMax");
          final int _cursorIndexOfFinancingLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "financingLimit");
          final int _cursorIndexOfFinancingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "financingMethod");
          final int _cursorIndexOfAmountMin = CursorUtil.getColumnIndexOrThrow(_cursor, "amountMin");
          final int _cursorIndexOfInvestAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "investAmount");
          final int _cursorIndexOfDemandDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "demandDeadline");
          final int _cursorIndexOfOrgType = CursorUtil.getColumnIndexOrThrow(_cursor, "orgType");
          final int _cursorIndexOfFollowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "followNum");
          // Capacity set from the row count, at most 12 due to the LIMIT; an empty table gives an
          // empty list rather than null.
          final List<Recommend> _result = new ArrayList<Recommend>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recommend _item;
            _item = new Recommend();
            final long _tmpId;
            // The id is read as long, matching the long it was bound from.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDescripition;
            if (_cursor.isNull(_cursorIndexOfDescripition)) {
              _tmpDescripition = null;
            } else {
              _tmpDescripition = _cursor.getString(_cursorIndexOfDescripition);
            }
            _item.setDescripition(_tmpDescripition);
            final String _tmpOrgName;
            if (_cursor.isNull(_cursorIndexOfOrgName)) {
              _tmpOrgName = null;
            } else {
              _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
            }
            _item.setOrgName(_tmpOrgName);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final int _tmpFund;
            // int columns are read with getInt; values written from int getters come back
            // unchanged.
            _tmpFund = _cursor.getInt(_cursorIndexOfFund);
            _item.setFund(_tmpFund);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpRequirement;
            if (_cursor.isNull(_cursorIndexOfRequirement)) {
              _tmpRequirement = null;
            } else {
              _tmpRequirement = _cursor.getString(_cursorIndexOfRequirement);
            }
            _item.setRequirement(_tmpRequirement);
            final int _tmpBusType;
            _tmpBusType = _cursor.getInt(_cursorIndexOfBusType);
            _item.setBusType(_tmpBusType);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpPicture;
            if (_cursor.isNull(_cursorIndexOfPicture)) {
              _tmpPicture = null;
            } else {
              _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
            }
            _item.setPicture(_tmpPicture);
            final int _tmpAmountMax;
            _tmpAmountMax = _cursor.getInt(_cursorIndexOfAmountMax);
            _item.setAmountMax(_tmpAmountMax);
            final int _tmpFinancingLimit;
            _tmpFinancingLimit = _cursor.getInt(_cursorIndexOfFinancingLimit);
            _item.setFinancingLimit(_tmpFinancingLimit);
            final int _tmpFinancingMethod;
            _tmpFinancingMethod = _cursor.getInt(_cursorIndexOfFinancingMethod);
            _item.setFinancingMethod(_tmpFinancingMethod);
            final int _tmpAmountMin;
            _tmpAmountMin = _cursor.getInt(_cursorIndexOfAmountMin);
            _item.setAmountMin(_tmpAmountMin);
            final int _tmpInvestAmount;
            _tmpInvestAmount = _cursor.getInt(_cursorIndexOfInvestAmount);
            _item.setInvestAmount(_tmpInvestAmount);
            final int _tmpDemandDeadline;
            _tmpDemandDeadline = _cursor.getInt(_cursorIndexOfDemandDeadline);
            _item.setDemandDeadline(_tmpDemandDeadline);
            final int _tmpOrgType;
            _tmpOrgType = _cursor.getInt(_cursorIndexOfOrgType);
            _item.setOrgType(_tmpOrgType);
            final int _tmpFollowNum;
            _tmpFollowNum = _cursor.getInt(_cursorIndexOfFollowNum);
            _item.setFollowNum(_tmpFollowNum);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when the Callable is garbage-collected, so later queries can
      // reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list: every Recommend column is a plain long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
