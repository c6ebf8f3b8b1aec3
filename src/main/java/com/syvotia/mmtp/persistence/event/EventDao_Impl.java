/*
 * Carries out EventDao against a RoomDatabase. Each write goes through a single insertion adapter,
 * which binds an Event's ten fields into an INSERT OR REPLACE statement inside its own
 * transaction. A read returns a LiveData whose Callable queries the table and maps every cursor
 * row into a fresh Event. The Callable reruns whenever the invalidation tracker reports that the
 * Event table changed. The column order in the insert SQL, the bind positions and the column names
 * looked up on read must all stay in step.
 */
package com.syvotia.mmtp.persistence.event;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvotia.mmtp.view.home.model.response.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that clashes on a unique key and writes the new one in its
        // place, as the REPLACE strategy on the interface asks.
        return "INSERT OR REPLACE INTO `Event` (`eventId`,`eventCity`,`eventState`,`subEventType`,`eventProvince`,`masterPicture`,`eventEndTime`,`eventName`,`eventStartTime`,`eventType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        stmt.bindLong(1, value.getEventId());
        // bindString rejects null, so a null getter result is bound with bindNull; a null
        // eventCity is stored as SQL NULL and read back as null.
        if (value.getEventCity() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventCity());
        }
        stmt.bindLong(3, value.getEventState());
        stmt.bindLong(4, value.getSubEventType());
        if (value.getEventProvince() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEventProvince());
        }
        if (value.getMasterPicture() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMasterPicture());
        }
        if (value.getEventEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventEndTime());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventName());
        }
        if (value.getEventStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEventStartTime());
        }
        stmt.bindLong(10, value.getEventType());
      }
    };
  }

  @Override
  public void save(final Event event) {
    // Fails fast if this thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEvent.insert(event);
      // If insert throws, this line is skipped and endTransaction rolls the write back instead of
      // committing it.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on failure, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void save(final List<Event> events) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any row fails, none of them is kept. An empty
      // list commits nothing.
      __insertionAdapterOfEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Event>> eventList() {
    final String _sql = "select * from Event limit 4";
    // There are no arguments to bind, hence zero. The statement is held for the LiveData's
    // lifetime and reused on every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the Event table. False means the Callable runs outside a transaction, on a
    // background executor while the LiveData has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Event"}, false, new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name on each run, so the mapping does not depend on the
          // table's column order; a missing column throws.
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventCity = CursorUtil.getColumnIndexOrThrow(_cursor, "eventCity");
          final int _cursorIndexOfEventState = CursorUtil.getColumnIndexOrThrow(_cursor, "eventState");
          final int _cursorIndexOfSubEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "subEventType");
          final int _cursorIndexOfEventProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "eventProvince");
          final int _cursorIndexOfMasterPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "masterPicture");
          final int _cursorIndexOfEventEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndTime");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfEventStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartTime");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          // Sized from the row count, which is at most four here. An empty table yields an empty
          // list, not null.
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Event _item;
            _item = new Event();
            final long _tmpEventId;
            // Numeric columns are read directly, so a stored NULL would come back as zero.
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            _item.setEventId(_tmpEventId);
            final String _tmpEventCity;
            if (_cursor.isNull(_cursorIndexOfEventCity)) {
              _tmpEventCity = null;
            } else {
              _tmpEventCity = _cursor.getString(_cursorIndexOfEventCity);
            }
            _item.setEventCity(_tmpEventCity);
            final int _tmpEventState;
            _tmpEventState = _cursor.getInt(_cursorIndexOfEventState);
            _item.setEventState(_tmpEventState);
            final int _tmpSubEventType;
            _tmpSubEventType = _cursor.getInt(_cursorIndexOfSubEventType);
            _item.setSubEventType(_tmpSubEventType);
            final String _tmpEventProvince;
            if (_cursor.isNull(_cursorIndexOfEventProvince)) {
              _tmpEventProvince = null;
            } else {
              _tmpEventProvince = _cursor.getString(_cursorIndexOfEventProvince);
            }
            _item.setEventProvince(_tmpEventProvince);
            final String _tmpMasterPicture;
            if (_cursor.isNull(_cursorIndexOfMasterPicture)) {
              _tmpMasterPicture = null;
            } else {
              _tmpMasterPicture = _cursor.getString(_cursorIndexOfMasterPicture);
            }
            _item.setMasterPicture(_tmpMasterPicture);
            final String _tmpEventEndTime;
            if (_cursor.isNull(_cursorIndexOfEventEndTime)) {
              _tmpEventEndTime = null;
            } else {
              _tmpEventEndTime = _cursor.getString(_cursorIndexOfEventEndTime);
            }
            _item.setEventEndTime(_tmpEventEndTime);
            final String _tmpEventName;
            if (_cursor.isNull(_cursorIndexOfEventName)) {
              _tmpEventName = null;
            } else {
              _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            }
            _item.setEventName(_tmpEventName);
            final String _tmpEventStartTime;
            if (_cursor.isNull(_cursorIndexOfEventStartTime)) {
              _tmpEventStartTime = null;
            } else {
              _tmpEventStartTime = _cursor.getString(_cursorIndexOfEventStartTime);
            }
            _item.setEventStartTime(_tmpEventStartTime);
            final int _tmpEventType;
            _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
            _item.setEventType(_tmpEventType);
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
        // The pooled query is returned only when this Callable is collected, because every rerun
        // of the LiveData reuses the same statement.
        _statement.release();
      }
    });
  }

  /**
   * Empty because every column maps to long, int or String, and none of these needs a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
