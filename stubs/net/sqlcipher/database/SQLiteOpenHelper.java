// Stand-in for SQLCipher's SQLiteOpenHelper over android.database.sqlite.SQLiteOpenHelper. The password is accepted
// and not applied; the hook runs on each open, before onCreate/onUpgrade.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private final SQLiteDatabaseHook hook;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            SQLiteDatabaseHook hook) {
        this.hook = hook;
        // The CursorFactory passed in is dropped here, whereas SQLCipher's helper opens the
        // database with it.
        this.helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                SQLiteDatabase wrapped = wrap(db);
                if (SQLiteOpenHelper.this.hook != null) {
                    // No key is set between these two calls, whereas SQLCipher calls preKey before
                    // it keys the database and postKey after.
                    SQLiteOpenHelper.this.hook.preKey(wrapped);
                    SQLiteOpenHelper.this.hook.postKey(wrapped);
                }
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || database.db != db) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrap(helper.getWritableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
