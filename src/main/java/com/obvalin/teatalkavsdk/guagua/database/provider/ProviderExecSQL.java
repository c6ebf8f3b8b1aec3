/*
 * Static helpers that run schema statements and schema checks against the user database through
 * InnerProvider, addressing it by content URIs on the user authority. Statements and table drops
 * go out as special URIs whose last segment, EXEC_SQL or DROP_TABLE, DBUserProvider.delete treats
 * as commands and not as tables. The existence checks query sqlite_master through a normal table
 * URI and return false on any exception. Callers can therefore run them before issuing ALTER TABLE
 * through the column helpers.
 */
package com.obvalin.teatalkavsdk.guagua.database.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.teatalkavsdk.content.InnerProvider;

public class ProviderExecSQL {

	/**
	 * DBUserProvider.delete matches this path segment as a command, not as a table name.
	 */
	public static final Uri CONTENT_URI_EXEC = Uri
			.parse("content://com.obvalin.teatalkavsdk.guagua.user/EXEC_SQL");

	public static final Uri CONTENT_URI_DROP_TABLE = Uri
			.parse("content://com.obvalin.teatalkavsdk.guagua.user/DROP_TABLE");

	public static void execSQL(ContentResolver cr, String sql) {
		execSQL(cr, sql, null);
	}

	public static void execSQL(ContentResolver cr, String sql, String[] params) {
	    InnerProvider.execSQL(CONTENT_URI_EXEC, sql);
	}

	/**
	 * A null table does nothing. Otherwise the name travels as the where argument, which
	 * DBUserProvider.delete appends to "DROP TABLE ".
	 */
	public static void deleteTable(ContentResolver cr, String table) {
		if (table != null) {
		    InnerProvider.delete(CONTENT_URI_DROP_TABLE, table, null);
		}
	}

	public static void execSQL(ContentResolver cr, String sql, String[] params,
			Uri uri) {
	    InnerProvider.execSQL(uri, sql);
	}


	/**
	 * Appends the name as the path segment and adds a notify=true query parameter, so "msg" yields
	 * a user-authority URI ending in /msg?notify=true.
	 */
	public static Uri getTableUri(String tabel) {
		return Uri
				.parse("content://com.obvalin.teatalkavsdk.guagua.user/" + tabel
						+ "?notify=true");
	}

	/**
	 * Any matching sqlite_master row of type table gives true. A null name, no rows, a null cursor
	 * or a thrown exception all give false, and the cursor is closed on every path.
	 */
	public static boolean tableIsExist(ContentResolver cr, String tabel) {
		if (tabel == null) {
			return false;
		}
		String sql = "type ='table' and name = ? ";
		boolean isExist = false;
		Cursor cursor = null;
		try {
            cursor = InnerProvider.query(getTableUri("Sqlite_master"), null,
                    sql, new String[] { tabel }, null);

			if (cursor != null && cursor.getCount() > 0) {
				isExist = true;
			}
		} catch (Exception E) {
			E.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isExist;
	}

    /**
     * Runs the same check against a caller-chosen URI, so the sqlite_master of another authority
     * can be queried.
     */
    public static boolean tableIsExist(ContentResolver cr, String tabel, Uri uri) {
        if (tabel == null) {
            return false;
        }
        String sql = "type ='table' and name = ? ";
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = InnerProvider.query(uri, null, sql, new String[] { tabel }, null);

            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception E) {
            E.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

	public static boolean columnIsExist(ContentResolver cr, String tabel, String column) {
	    Cursor cursor = null;
	    boolean ret = false;
	    // Any exception is swallowed and yields false.
	    try {
	        // The LIKE filter is only a cheap prefilter. "%id%" also matches a CREATE statement
	        // that contains "userid", so sqlHasColumn re-parses the stored sql for an exact name.
	        cursor = InnerProvider.query(getTableUri("Sqlite_master"), null, " name = ? and sql like ? ",
	                new String[] { tabel, "%" + column + "%" }, null);

	        if (cursor != null && cursor.moveToFirst()) {
	            ret = sqlHasColumn(cursor.getString(cursor.getColumnIndex("sql")), column);
	        }
	    } catch (Exception ignored) {
	    } finally {
	        if (cursor != null && !cursor.isClosed()) {
	            cursor.close();
	        }
	    }
	    return ret;
	}

	/**
	 * Takes the text after the first '(', splits it on commas and compares the first word of each
	 * definition case-insensitively, after stripping trailing ')' and one surrounding quote,
	 * backtick or bracket. For example, "CREATE TABLE t (id INTEGER, "Name" TEXT)" checked for
	 * "name" splits into "id INTEGER" and ""Name" TEXT)". Their first words are id and "Name", and
	 * the second unquotes to Name and matches.
	 */
	private static boolean sqlHasColumn(String sql, String column) {
		if (sql == null || column == null) {
			return false;
		}
		int start = sql.indexOf('(');
		if (start < 0) {
			return false;
		}
		for (String def : sql.substring(start + 1).split(",")) {
			String name = def.trim().split("\\s+")[0].replaceAll("\\)+$", "");
			name = name.replaceAll("^[\"`\\[]|[\"`\\]]$", "");
			if (name.equalsIgnoreCase(column)) {
				return true;
			}
		}
		return false;
	}

	public static void addIntColumInTable(ContentResolver cr, String tabel,
			String colum, int dft) {
		// With dft 0 this builds "ALTER TABLE t ADD COLUMN c INTEGER DEFAULT 0 ;". SQLite rejects
		// adding a column that already exists, and columnIsExist can check for that first.
		execSQL(cr, "ALTER TABLE " + tabel + " ADD COLUMN " + colum + " INTEGER DEFAULT " + dft
				+ " ;");
	}

	public static void addTextColumInTable(ContentResolver cr, String tabel,
			String colum) {
		execSQL(cr, "ALTER TABLE " + tabel + " ADD COLUMN " + colum + " TEXT;");
	}

}
