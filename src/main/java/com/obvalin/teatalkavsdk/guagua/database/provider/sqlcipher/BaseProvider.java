/*
 * Generic ContentProvider that maps URIs to tables of a SQLCipher database, which subclasses
 * supply through getReadableDatabase and getWritableDatabase. Every operation first parses the
 * URI, selection and arguments into a SqlArguments table, where and args, and then runs the
 * matching SQLiteDatabase call. Writes that change rows call the sendNotify hook, which does
 * nothing here. Most entry points are synchronized on the provider instance, so queries and writes
 * through one instance do not interleave. Failures are mostly logged and turned into null or zero
 * results instead of being thrown.
 */
package com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.utils.SqlArguments;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;
import net.sqlcipher.database.SQLiteStatement;

public abstract class BaseProvider extends ContentProvider {
    public static final String PARAMETER_NOTIFY = "notify";

    public static final String TAG = "BaseProvider";

    /**
     * Subclasses return the open database, or null before it is opened; query and insert return
     * null in that case.
     */
    public abstract SQLiteDatabase getReadableDatabase();

    public abstract SQLiteDatabase getWritableDatabase();

    /**
     * Returns the number of rows removed and notifies only when that number is above zero.
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        int count = 0;
        SqlArguments args = new SqlArguments(uri, where, selectionArgs);
        SQLiteDatabase db = getWritableDatabase();
        count = db.delete(args.table, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    /**
     * When the URI resolves to no where clause the type is a directory of rows, otherwise a single
     * item; both are suffixed with the table name.
     */
    @Override
    public String getType(Uri url) {
        SqlArguments args = new SqlArguments(url, null, null);
        if (TextUtils.isEmpty(args.where)) {
            return "vnd.android.cursor.dir/" + args.table;
        } else {
            return "vnd.android.cursor.item/" + args.table;
        }
    }

    // 批量插入的方法
    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        SqlArguments args = new SqlArguments(uri);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        int count = 0;
        for (ContentValues value : values) {
            try {
                long rowId = db.insert(args.table, null, value);
                if (rowId > 0) {
                    count++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // The notify happens even when no row was inserted.
        sendNotify(uri);
        return count;
    }

    /**
     * SQLiteDatabase.insert yields -1 on failure, so any rowId of zero or below returns null. On
     * success the id is appended to the URI, so rowId 42 gives a URI ending in /42, and that new
     * URI is notified.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        SqlArguments args = new SqlArguments(uri);
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            long rowId = db.insert(args.table, null, values);
            if (rowId <= 0) {
                return null;
            }
            uri = ContentUris.withAppendedId(uri, rowId);
            sendNotify(uri);
            Trace.T("yuan insert");
            return uri;
        }
        return null;
    }

    /**
     * Unlike bulkInsert there is no per-row catch, no notify and no count. The insert results are
     * ignored and the URI comes back unchanged.
     */
    public synchronized Uri insert(Uri uri, List<ContentValues> values) {
        SqlArguments args = new SqlArguments(uri);
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            int count = values.size();
            for (int i = 0; i < count; i++) {
                ContentValues value = values.get(i);
                db.insert(args.table, null, value);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return uri;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Builds the query from the table in SqlArguments and the caller's projection and sort order.
     * Returns null when no database is open or the query throws; otherwise the caller owns the
     * returned cursor and must close it.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs,
            String sortOrder) {
        Cursor c = null;
        SqlArguments args = new SqlArguments(uri, where, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(args.table);
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        try {
            c = qb.query(db, projection, args.where, args.args, null, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
            Trace.T(" query is error " + uri.getAuthority() + " " + e.getMessage());
        }
        return c;
    }

    /**
     * Errors are logged and give 0, so a failed update looks the same as one that matched no rows.
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        int count = 0;
        SqlArguments args = new SqlArguments(uri, where, selectionArgs);
        SQLiteDatabase db = getWritableDatabase();
        try {
            count = db.update(args.table, values, args.where, args.args);
            if (count > 0) {
                sendNotify(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Trace.T(" update is error " + uri.getAuthority() + " " + e.getMessage());
        }

        return count;
    }

    /**
     * Runs any statement on the writable database. Failures are logged, not thrown, so callers get
     * no error signal.
     */
    public synchronized void execSQL(String sql) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql);
            Trace.T(" yuan execSQL success");
        } catch (Exception e) {
            e.printStackTrace();
            Trace.T(" yuan execSQL is error " + sql + " " + e.getMessage());
        }
    }

    /**
     * The callback receives the compiled statement and must bind and execute it itself, possibly
     * many times, all inside one transaction. On success the transaction is marked successful
     * before it ends. If anything throws, the inTransaction flag makes the catch end the
     * transaction without that mark, so the whole batch rolls back; the statement is closed on
     * both paths.
     */
    public synchronized void fastInsert(String sql, InnerProvider.IFastInsert fastInsert) {
        SQLiteStatement sqLiteStatement = null;
        SQLiteDatabase db = null;
        boolean inTransaction = false;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            inTransaction = true;
            sqLiteStatement = db.compileStatement(sql);
            fastInsert.onBind(sqLiteStatement);
            db.setTransactionSuccessful();
            // Cleared before endTransaction, so an exception from endTransaction or close does not
            // end the transaction a second time.
            inTransaction = false;
            db.endTransaction();
            sqLiteStatement.close();
        } catch (Exception e) {
            if (inTransaction) {
                db.endTransaction();
            }
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
            e.printStackTrace();
            Trace.T(" execSQL is error " + sql + " " + e.getMessage());
        }
    }

    /**
     * Returns null on error; otherwise the caller must close the cursor.
     */
    public synchronized Cursor rawQuery(String sql) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            return db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
            Trace.T(" execSQL is error " + sql + " " + e.getMessage());
        }
        return null;
    }

    // 在完成INSERT，UPDATE，DELETE后调用，默认不做任何通知
    protected void sendNotify(Uri uri) {
    }
}
