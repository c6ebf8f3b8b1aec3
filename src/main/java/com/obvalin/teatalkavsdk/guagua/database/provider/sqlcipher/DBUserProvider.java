/*
 * Provider for a per-user encrypted database file named from a numeric user id. The connection is
 * held in static fields, so every instance of the class shares it. initDBUserHelper switches files
 * by closing the current connection and opening user_p_<id>.db. The delete override doubles as a
 * command channel for raw SQL and table drops.
 */
package com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher;

import android.content.Context;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.utils.SqlArguments;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class DBUserProvider extends BaseProvider {
    public static final String AUTHORITY = "com.obvalin.teatalkavsdk.guagua.user";

    /**
     * Id of the file currently open. Because it starts at 0, a first call with id 0 is treated as
     * already opened and opens nothing.
     */
    private long mDBUserId = 0;
    SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
        public void preKey(SQLiteDatabase database) {
        }

        public void postKey(SQLiteDatabase database) {
            database.rawExecSQL("PRAGMA cipher_migrate;"); // 迁移旧版SQLCipher数据库格式
        }
    };
    /**
     * Static, so a switch made through one instance changes the database that all instances see.
     */
    protected static SQLiteDatabase readableDatabase;
    protected static SQLiteDatabase writableDatabase;

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return writableDatabase;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return readableDatabase;
    }

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }

    /**
     * Returns at once for the current id. Otherwise it closes the old connection, opens the new
     * file and points both getters at it, so id 1001 opens user_p_1001.db.
     */
    public synchronized void initDBUserHelper(Context ctx, long dbUserId) {
        if (mDBUserId == dbUserId) {
            Trace.F("inited " + dbUserId);
            return;
        }
        Trace.T("1");
        if (writableDatabase != null) {
            writableDatabase.close();
        }

        Trace.T("user_p_" + dbUserId + ".db");
        writableDatabase = new MyDBUserDatabaseHelper(ctx, "user_p_" + dbUserId + ".db", null,
                7, hook).getWritableDatabase("YOUR_DB_PASSWORD");
        readableDatabase = writableDatabase;
        mDBUserId = dbUserId;

        Trace.T(writableDatabase == null ? "null" : "ok");
    }

    public static Uri getDataBaseUri(String tabel) {
        return Uri.parse("content://" + AUTHORITY + "/" + tabel + "?" + PARAMETER_NOTIFY + "=true");
    }

    /**
     * For EXEC_SQL the where text runs as a statement, with bind args when given. For DROP_TABLE
     * the raw where argument is appended to DROP TABLE, and failures are only logged. Both return
     * 0 and send no notify. Any other table gets a normal delete that notifies when rows were
     * removed.
     */
    @Override
    public synchronized int delete(Uri uri, String where, String[] selectionArgs) {
        int count = 0;
        SqlArguments args = new SqlArguments(uri, where, selectionArgs);
        SQLiteDatabase db = getWritableDatabase();
        if (args.table.equals("EXEC_SQL")) {
            if (args.args == null) {
                db.execSQL(args.where);
            } else {
                db.execSQL(args.where, args.args);
            }
        } else if (args.table.equals("DROP_TABLE")) {
            String sql = "DROP TABLE " + where;
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            count = db.delete(args.table, args.where, args.args);
            if (count > 0) {
                sendNotify(uri);
            }
        }
        return count;
    }

}
