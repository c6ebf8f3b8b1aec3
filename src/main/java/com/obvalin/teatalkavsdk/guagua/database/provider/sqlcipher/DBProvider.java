/*
 * Provider for the shared common database, with one SQLCipher connection held in instance fields
 * and used for both reads and writes. createDB must run before any operation, because the getters
 * return null until then. Calling it again closes the current connection and opens common.db
 * afresh at schema version 7, through MyDatabaseHelper with the hook below.
 */
package com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher;

import android.content.Context;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class DBProvider extends BaseProvider {
    public static final String AUTHORITY = "com.obvalin.teatalkavsdk.guagua.common";
    SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
        public void preKey(SQLiteDatabase database) {
        }

        public void postKey(SQLiteDatabase database) {
            database.rawExecSQL("PRAGMA cipher_migrate;"); // 迁移旧版SQLCipher数据库格式
        }
    };

    protected SQLiteDatabase readableDatabase;
    protected SQLiteDatabase writableDatabase;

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

    public synchronized void createDB(Context context) {
        Trace.T("1");
        try {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            readableDatabase = writableDatabase = new MyDatabaseHelper(context, "common.db", null, 7, hook)
                    .getWritableDatabase("YOUR_DB_PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.T("2");
    }

    public static Uri getDataBaseUri(String tabel) {
        return Uri.parse("content://" + AUTHORITY + "/" + tabel + "?" + PARAMETER_NOTIFY + "=true");
    }

}
