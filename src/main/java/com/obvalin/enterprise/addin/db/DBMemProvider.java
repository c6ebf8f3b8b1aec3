/*
 * Keeps the enterprise address book table in one static in-memory database and serves it through a
 * content provider. initDBUserHelper must run first: it replaces any earlier database and creates
 * the table. Every other method, including the provider's database getters, then works on that
 * shared instance.
 */
package com.obvalin.enterprise.addin.db;

import android.content.ContentValues;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.utils.SqlArguments;
import com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher.BaseProvider;

import net.sqlcipher.database.SQLiteDatabase;

public class DBMemProvider extends BaseProvider {

    public static final String AUTHORITY = "com.obvalin.enterprise.addin.mem";

    public static Uri getDataBaseUri(String path) {
        return Uri.parse("content://" + AUTHORITY
                + "/" + path + "?notify=true");
    }

    @Override
    public boolean onCreate() {
    	return super .onCreate();
    }
    
    /**
     * Null until initDBUserHelper runs; rawExecSQL catches any exception, but rawInsert and users
     * of the getters get no such guard.
     */
    protected static SQLiteDatabase memDatabase;
    public static void initDBUserHelper() {
        Trace.T();
    	if (null != memDatabase) {
			// Closing the old database drops all its rows, so each call starts from an empty
			// table.
			memDatabase.close();
			memDatabase = null;
		}		
		// Opens a new in-memory database.
		memDatabase = SQLiteDatabase.create(null, "");
		createMemTables();
	}
	
	public static void rawExecSQL(String sql) {
		try {
			memDatabase.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void rawInsert(String tableName, ContentValues contentValues) {
		memDatabase.insert(tableName, null, contentValues);
	}
    private static void createMemTables() {
        Trace.T();
        CharSequence sqlMem = EnterprizeAddrbookTable.TABLE_SQL_MEM;
        memDatabase.execSQL(sqlMem.toString());
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return memDatabase;
    }
    
    @Override
    public SQLiteDatabase getReadableDatabase() {
        return memDatabase;
    }
    private static void restoreFromLocal() {
		new Thread() {
			@Override
			public void run() {
				// restore
				EnterprizeAddrbookDAO.resotreFromLocal(CoreContext.getInstance()
						.getContext().getContentResolver());
			}
		}.start();
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);

        SQLiteDatabase db = getWritableDatabase();
        // EXEC_SQL runs the where part as a statement, with bind arguments when there are any.
        // This branch and DROP_TABLE both return 0 and send no change notice.
        if (args.table.equals("EXEC_SQL")) {
            if (args.args == null) {
                db.execSQL(args.where);
            }
            else
                db.execSQL(args.where, args.args);
        }
        else if (args.table.equals("DROP_TABLE")) {
            // Takes the table name from the raw selection argument, not from the parsed where.
            String sql = "DROP TABLE " + selection;
            try {
            	db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 
        else {
            // Only this path returns the row count, and it notifies observers of the uri only when
            // at least one row was removed.
            int count = db.delete(args.table, args.where, args.args);
            if (count > 0)
                sendNotify(uri);

            return count;
        }
        return 0;
    }
}
