/*
 * Implements InvestDao on a Room database by pairing each write method with a prepared SQL adapter
 * and wrapping every write in its own transaction. The constructor builds three adapters
 * (insert-or-replace, delete by investZoneId, update by investZoneId) that bind an Invest's
 * getters to statement positions in the column order their SQL strings list. Each write method
 * first rejects calls from inside a suspending transaction, then begins, marks and ends a blocking
 * one around the adapter call. Reads go the other way: invests() gives Room's invalidation tracker
 * a query callable, so the returned LiveData reloads whenever the Invest table changes while it is
 * observed.
 */
package com.syvotia.mmtp.persistence.business;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvotia.mmtp.view.home.model.response.Invest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InvestDao_Impl implements InvestDao {
    // Database that every adapter, transaction and LiveData query in this class runs against;
    // fixed at construction.
    private final RoomDatabase __db;

    // Binds an Invest to six positional parameters; INSERT OR REPLACE makes a save that collides
    // with a stored row's key replace that row instead of failing.
    private final EntityInsertionAdapter<Invest> __insertionAdapterOfInvest;

    // Deletes by investZoneId alone, so every other field of the passed Invest is ignored.
    private final EntityDeletionOrUpdateAdapter<Invest> __deletionAdapterOfInvest;

    // Rewrites all six columns of the row whose investZoneId matches; since SET and WHERE both
    // take getInvestZoneId, update() never changes the key itself.
    private final EntityDeletionOrUpdateAdapter<Invest> __updateAdapterOfInvest;

    public InvestDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInvest = new EntityInsertionAdapter<Invest>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Invest` (`investZoneId`,`investName`,`image`,`investZoneType`,`createTime`,`updateTime`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Invest value) {
                // Positions 1 to 6 must follow the column order of the INSERT string above;
                // reordering either side writes values into the wrong columns.
                stmt.bindLong(1, value.getInvestZoneId());
                // Nullable text columns are bound explicitly as SQL NULL because bindString does
                // not accept a null value.
                if (value.getInvestName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getInvestName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImage());
                }
                // Numeric fields have no null branch and are always bound as numbers.
                stmt.bindLong(4, value.getInvestZoneType());
                stmt.bindLong(5, value.getCreateTime());
                stmt.bindLong(6, value.getUpdateTime());
            }
        };
        this.__deletionAdapterOfInvest = new EntityDeletionOrUpdateAdapter<Invest>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Invest` WHERE `investZoneId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Invest value) {
                stmt.bindLong(1, value.getInvestZoneId());
            }
        };
        this.__updateAdapterOfInvest = new EntityDeletionOrUpdateAdapter<Invest>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Invest` SET `investZoneId` = ?,`investName` = ?,`image` = ?,`investZoneType` = ?,`createTime` = ?,`updateTime` = ? WHERE `investZoneId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Invest value) {
                // Same six bindings as the insert adapter, in the same order as the SET list.
                stmt.bindLong(1, value.getInvestZoneId());
                if (value.getInvestName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getInvestName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImage());
                }
                stmt.bindLong(4, value.getInvestZoneType());
                stmt.bindLong(5, value.getCreateTime());
                stmt.bindLong(6, value.getUpdateTime());
                // Position 7 feeds the WHERE clause; UPDATE OR ABORT makes a constraint violation
                // throw, which skips setTransactionSuccessful in update() so the change rolls
                // back.
                stmt.bindLong(7, value.getInvestZoneId());
            }
        };
    }

    @Override
    public void save(Invest data) {
        // Rejects calls made inside a suspending Room transaction before this blocking transaction
        // is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfInvest.insert(data);
            // Success is marked only after the insert returns; an exception skips this line and
            // endTransaction in finally rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void save(List<Invest> data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list shares one transaction, so a failure on any row also undoes rows
            // already inserted from this list; an empty list writes nothing.
            __insertionAdapterOfInvest.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Invest data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of deleted rows, which is dropped here, so deleting an
            // Invest that is not stored is not an error.
            __deletionAdapterOfInvest.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Invest data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A zero row count from handle, when no row has this investZoneId, is likewise ignored
            // and the empty transaction still commits.
            __updateAdapterOfInvest.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Invest>> invests() {
        // Newest first by updateTime and capped at four: stored updateTimes 10, 50, 20, 40, 30
        // yield rows 50, 40, 30, 20; fewer rows yield them all, an empty table an empty list.
        final String _sql = "select * from Invest order by updateTime desc limit 4";
        // Pooled statement with zero bind arguments; it is reused on every re-query and returned
        // to the pool only by finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches the Invest table with inTransaction false; the callable runs when the LiveData
        // becomes active and again after each invalidation of Invest while it stays active.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Invest"}, false, new Callable<List<Invest>>() {
            @Override
            public List<Invest> call() throws Exception {
                // No cancellation signal is passed; the cursor is closed in finally even when
                // mapping throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up by column name once per run, so mapping does not
                    // depend on the table's column order; a missing column throws.
                    final int _cursorIndexOfInvestZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "investZoneId");
                    final int _cursorIndexOfInvestName = CursorUtil.getColumnIndexOrThrow(_cursor, "investName");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfInvestZoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "investZoneType");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                    // Capacity is the row count, at most four because of the LIMIT.
                    final List<Invest> _result = new ArrayList<Invest>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Invest _item;
                        _item = new Invest();
                        final long _tmpInvestZoneId;
                        _tmpInvestZoneId = _cursor.getLong(_cursorIndexOfInvestZoneId);
                        _item.setInvestZoneId(_tmpInvestZoneId);
                        final String _tmpInvestName;
                        // Text columns keep SQL NULL as a null field, while numeric columns are
                        // read directly without a null check.
                        if (_cursor.isNull(_cursorIndexOfInvestName)) {
                            _tmpInvestName = null;
                        } else {
                            _tmpInvestName = _cursor.getString(_cursorIndexOfInvestName);
                        }
                        _item.setInvestName(_tmpInvestName);
                        final String _tmpImage;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImage = null;
                        } else {
                            _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        }
                        _item.setImage(_tmpImage);
                        final int _tmpInvestZoneType;
                        _tmpInvestZoneType = _cursor.getInt(_cursorIndexOfInvestZoneType);
                        _item.setInvestZoneType(_tmpInvestZoneType);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled statement once the callable, and with it the LiveData holding it,
            // is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Empty because every column maps directly to a long, int or String without a type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
