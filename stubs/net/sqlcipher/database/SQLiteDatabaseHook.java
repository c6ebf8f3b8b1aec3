// Stand-in for SQLCipher's SQLiteDatabaseHook: called around the keying of each database the open helper opens.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
