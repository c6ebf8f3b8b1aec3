/*
 * Implements CorporateDao on a Room database with an insert-or-replace adapter and a
 * delete-by-orgId adapter, each write wrapped in its own transaction. The adapters bind a
 * Corporate's getters to statement positions in the column order their SQL strings list, with text
 * columns mapped to SQL NULL when absent. No update adapter exists, so replacing a stored row goes
 * through save(). corporateList() gives Room's invalidation tracker a query callable, so the
 * returned LiveData re-reads the table after each change to Corporate while observed.
 */
package com.syvotia.mmtp.persistence.corporate;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvotia.mmtp.view.home.model.response.Corporate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CorporateDao_Impl implements CorporateDao {
    // Database shared by both adapters, the transactions in each write method and the LiveData
    // query.
    private final RoomDatabase __db;

    // Binds a Corporate to eight positions; INSERT OR REPLACE turns a key conflict into replacing
    // the stored row, so save() also serves as an overwrite.
    private final EntityInsertionAdapter<Corporate> __insertionAdapterOfCorporate;

    // Deletes by orgId only; the other seven fields of the passed Corporate play no part.
    private final EntityDeletionOrUpdateAdapter<Corporate> __deletionAdapterOfCorporate;

    public CorporateDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCorporate = new EntityInsertionAdapter<Corporate>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Corporate` (`locatProvince`,`orgType`,`orgName`,`reqPublishNum`,`description`,`locatCity`,`orgId`,`picture`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Corporate value) {
                // Position 1 is locatProvince, not orgId: indexes follow the INSERT column list,
                // which puts orgId seventh, and each must keep matching that list.
                if (value.getLocatProvince() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocatProvince());
                }
                // orgType, reqPublishNum and orgId have no null branch and always receive a
                // number.
                stmt.bindLong(2, value.getOrgType());
                // Each of the five text columns binds SQL NULL for a null value because bindString
                // does not accept null.
                if (value.getOrgName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOrgName());
                }
                stmt.bindLong(4, value.getReqPublishNum());
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                if (value.getLocatCity() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLocatCity());
                }
                stmt.bindLong(7, value.getOrgId());
                if (value.getPicture() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPicture());
                }
            }
        };
        this.__deletionAdapterOfCorporate = new EntityDeletionOrUpdateAdapter<Corporate>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Corporate` WHERE `orgId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Corporate value) {
                // Sole parameter of the DELETE, bound from the same getter the insert uses for
                // position 7.
                stmt.bindLong(1, value.getOrgId());
            }
        };
    }

    @Override
    public void save(Corporate data) {
        // Rejects calls from inside a suspending Room transaction before this blocking one opens.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCorporate.insert(data);
            // Reached only if the insert did not throw; otherwise endTransaction in finally rolls
            // it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void save(List<Corporate> data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows commit together or not at all; two entries with the same key leave the
            // later one stored, since each replace overwrites the earlier.
            __insertionAdapterOfCorporate.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Corporate data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The row count from handle is discarded, so deleting a Corporate that is not stored
            // changes nothing and raises nothing.
            __deletionAdapterOfCorporate.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Corporate>> corporateList() {
        // No ORDER BY, so SQL does not define which four rows come back or their order; with three
        // stored rows all three are returned.
        final String _sql = "select * from Corporate limit 4";
        // Pooled statement with no arguments, reused for every re-query until finalize releases
        // it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Re-runs the callable on each invalidation of Corporate while active, so every save or
        // delete above gives observers a fresh list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Corporate"}, false, new Callable<List<Corporate>>() {
            @Override
            public List<Corporate> call() throws Exception {
                // The cursor is closed in finally, whether mapping finishes or throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are resolved by name once per run, so the mapping does not rely on
                    // column order; a missing column throws.
                    final int _cursorIndexOfLocatProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "locatProvince");
                    final int _cursorIndexOfOrgType = CursorUtil.getColumnIndexOrThrow(_cursor, "orgType");
                    final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "orgName");
                    final int _cursorIndexOfReqPublishNum = CursorUtil.getColumnIndexOrThrow(_cursor, "reqPublishNum");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfLocatCity = CursorUtil.getColumnIndexOrThrow(_cursor, "locatCity");
                    final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
                    final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    // Capacity equals the row count, at most four given the LIMIT.
                    final List<Corporate> _result = new ArrayList<Corporate>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Corporate _item;
                        _item = new Corporate();
                        final String _tmpLocatProvince;
                        // Text columns keep SQL NULL as a null field; integer columns below are
                        // read without a null check.
                        if (_cursor.isNull(_cursorIndexOfLocatProvince)) {
                            _tmpLocatProvince = null;
                        } else {
                            _tmpLocatProvince = _cursor.getString(_cursorIndexOfLocatProvince);
                        }
                        _item.setLocatProvince(_tmpLocatProvince);
                        final int _tmpOrgType;
                        _tmpOrgType = _cursor.getInt(_cursorIndexOfOrgType);
                        _item.setOrgType(_tmpOrgType);
                        final String _tmpOrgName;
                        if (_cursor.isNull(_cursorIndexOfOrgName)) {
                            _tmpOrgName = null;
                        } else {
                            _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
                        }
                        _item.setOrgName(_tmpOrgName);
                        final int _tmpReqPublishNum;
                        _tmpReqPublishNum = _cursor.getInt(_cursorIndexOfReqPublishNum);
                        _item.setReqPublishNum(_tmpReqPublishNum);
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final String _tmpLocatCity;
                        if (_cursor.isNull(_cursorIndexOfLocatCity)) {
                            _tmpLocatCity = null;
                        } else {
                            _tmpLocatCity = _cursor.getString(_cursorIndexOfLocatCity);
                        }
                        _item.setLocatCity(_tmpLocatCity);
                        final long _tmpOrgId;
                        // orgId is read as a long, matching the bindLong used for it on insert and
                        // delete.
                        _tmpOrgId = _cursor.getLong(_cursorIndexOfOrgId);
                        _item.setOrgId(_tmpOrgId);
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
                    _cursor.close();
                }
            }

            // Returns the pooled statement once the callable, and so the LiveData holding it, is
            // garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Empty because every column maps directly to an int, long or String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
