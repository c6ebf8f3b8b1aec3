/*
 * Implements ProjectDao against a RoomDatabase. The constructor builds one insert adapter and one
 * delete adapter, each pairing a SQL statement with a bind method that copies Project getters into
 * numbered placeholders. Both saves and the delete wrap their adapter call in a transaction.
 * projectList hands a Callable to the invalidation tracker, which reruns the select and rebuilds
 * Project objects whenever the table changes while the LiveData is observed. The insert column
 * list, the bind indexes and the cursor column names must stay in step with the Project entity.
 */
package com.syvotia.mmtp.persistence.project;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvotia.mmtp.view.home.model.response.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDao_Impl implements ProjectDao {
  // Every write and read here goes through this one database, so its invalidation tracker sees the
  // writes made by save and delete.
  private final RoomDatabase __db;

  // Shared by both save overloads, so single and batch inserts use the same column list and
  // binding.
  private final EntityInsertionAdapter<Project> __insertionAdapterOfProject;

  // Matches rows by projectId only; the other fields of the Project passed in play no part.
  private final EntityDeletionOrUpdateAdapter<Project> __deletionAdapterOfProject;

  public ProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes a row with a conflicting key and writes the new values, so
        // save also acts as an update; the 11 placeholders map in order to bind indexes 1 to 11.
        return "INSERT OR REPLACE INTO `Project` (`projectId`,`orgName`,`province`,`city`,`name`,`investAmount`,`descrpition`,`demandDeadline`,`type`,`picture`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        stmt.bindLong(1, value.getProjectId());
        // String fields are checked first because bindString does not accept null; a null field is
        // stored as SQL NULL and read back as null.
        if (value.getOrgName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrgName());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // Primitive getters cannot be null and are bound directly; the int is widened to long, so
        // any int amount is stored exactly.
        stmt.bindLong(6, value.getInvestAmount());
        if (value.getDescrpition() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescrpition());
        }
        stmt.bindLong(8, value.getDemandDeadline());
        stmt.bindLong(9, value.getType());
        if (value.getPicture() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPicture());
        }
        stmt.bindLong(11, value.getStatus());
      }
    };
    this.__deletionAdapterOfProject = new EntityDeletionOrUpdateAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // The key is the only placeholder; a Project with no matching row deletes nothing and
        // raises no error.
        return "DELETE FROM `Project` WHERE `projectId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        stmt.bindLong(1, value.getProjectId());
      }
    };
  }

  @Override
  public void save(Project project) {
    // Throws if called from inside a suspending transaction, where a blocking call like this one
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProject.insert(project);
      // Reached only if the insert returns normally; if it throws, this is skipped and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(List<Project> projects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted under one transaction, so an exception on any element rolls
      // back every row of the batch.
      __insertionAdapterOfProject.insert(projects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Project project) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed; that count is discarded here.
      __deletionAdapterOfProject.handle(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Project>> projectList() {
    final String _sql = "select * from Project limit 12";
    // Takes a pooled query object with 0 bind arguments; it goes back to the pool in finalize, not
    // after each run, because the Callable may run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the Project table; false means the query is not wrapped in a transaction. The
    // Callable runs on a background executor when the LiveData becomes active and again after each
    // change to Project.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Project"}, false, new Callable<List<Project>>() {
      @Override
      public List<Project> call() throws Exception {
        // Run without a cancellation signal and without copying the cursor; the finally block
        // closes it even when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name on each run, so their order in the table does not
          // matter; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "orgName");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfInvestAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "investAmount");
          final int _cursorIndexOfDescrpition = CursorUtil.getColumnIndexOrThrow(_cursor, "descrpition");
          final int _cursorIndexOfDemandDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "demandDeadline");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Sized to the row count, at most 12 because of the LIMIT; an empty table yields an
          // empty list, never null.
          final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Project _item;
            _item = new Project();
            final long _tmpProjectId;
            _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
            _item.setProjectId(_tmpProjectId);
            final String _tmpOrgName;
            if (_cursor.isNull(_cursorIndexOfOrgName)) {
              _tmpOrgName = null;
            } else {
              _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
            }
            _item.setOrgName(_tmpOrgName);
            final String _tmpProvince;
            if (_cursor.isNull(_cursorIndexOfProvince)) {
              _tmpProvince = null;
            } else {
              _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
            }
            _item.setProvince(_tmpProvince);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpInvestAmount;
            // Read back with getInt to match the int setter; values written by save from int
            // getters come back unchanged.
            _tmpInvestAmount = _cursor.getInt(_cursorIndexOfInvestAmount);
            _item.setInvestAmount(_tmpInvestAmount);
            final String _tmpDescrpition;
            if (_cursor.isNull(_cursorIndexOfDescrpition)) {
              _tmpDescrpition = null;
            } else {
              _tmpDescrpition = _cursor.getString(_cursorIndexOfDescrpition);
            }
            _item.setDescrpition(_tmpDescrpition);
            final int _tmpDemandDeadline;
            _tmpDemandDeadline = _cursor.getInt(_cursorIndexOfDemandDeadline);
            _item.setDemandDeadline(_tmpDemandDeadline);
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
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage-collected and returns the pooled query for reuse.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list: every Project column maps straight to a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
