/*
 * Static entry points route content-style calls (query, update, insert, delete, raw SQL and bulk
 * inserts) to a BaseProvider chosen by the URI's encoded authority. Every method first asks
 * getProvider for that provider, which goes through the CoreContext singleton. When the singleton
 * or the provider is missing, the call touches no database and returns null, 0 or nothing. Each
 * call traces its selection or SQL before delegating and traces again only after the provider
 * returns, so a lone first trace means no provider was found or the provider threw.
 */
package com.obvalin.teatalkavsdk.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.SDKApp;
import com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher.BaseProvider;

import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class InnerProvider {

    /**
     * Callback passed to the provider's fastInsert together with the SQL; onBind receives a
     * SQLCipher statement on which the caller binds its values.
     */
    public interface IFastInsert {
        public void onBind(SQLiteStatement statement);
    }

    /**
     * Returns null, not an empty cursor, when no provider matches, so callers must null-check the
     * result.
     */
    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Trace.T(selection);
        Cursor ret = null;
        BaseProvider dbProvider = getProvider(uri);
        if (dbProvider != null) {
            ret = dbProvider.query(uri, projection, selection, selectionArgs, sortOrder);
            Trace.T("---" + selection);
        }
        return ret;
    }

    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Trace.T(selection);
        int ret = 0;
        BaseProvider dbProvider = getProvider(uri);
        if (dbProvider != null) {
            ret = dbProvider.update(uri, values, selection, selectionArgs);
            Trace.T("---" + selection);
        }
        return ret;
    }

    public static Uri insert(Uri uri, ContentValues values) {
        Trace.T();
        Uri ret = null;
        BaseProvider dbProvider = getProvider(uri);
        if (dbProvider != null) {
            ret = dbProvider.insert(uri, values);
            Trace.T("yuan ---");
        }
        return ret;
    }

    /**
     * Unlike the array overload below, this hands the whole list to the provider's insert and
     * reports no count back.
     */
    public static void bulkInsert(Uri uri, List<ContentValues> values) {
        Trace.T();
        BaseProvider dbProvider = getProvider(uri);
        if (dbProvider != null) {
            dbProvider.insert(uri, values);
            Trace.T("---");
        }
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs) {
        Trace.T(selection);
        int ret = 0;
        BaseProvider dbProvider = getProvider(uri);
        if (dbProvider != null) {
            ret = dbProvider.delete(uri, selection, selectionArgs);
            Trace.T("---");
        }
        return ret;
    }

    public static void execSQL(Uri uri, String sql) {
        Trace.T(sql);
        BaseProvider dbProvider = getProvider(uri);
        if (dbProvider != null) {
            dbProvider.execSQL(sql);
            Trace.T("yuan ---");
        }

    }

    /**
     * The URI only selects the provider; the sql and callback are passed on unchanged.
     */
    public static void fastInsert(Uri uri, String sql, IFastInsert fastInsert) {
        Trace.T(sql);
        BaseProvider dbProvider = getProvider(uri);
        if (dbProvider != null) {
            dbProvider.fastInsert(sql, fastInsert);
            Trace.T("---");
        }
    }

    public static int bulkInsert(Uri uri, ContentValues[] values) {
        int ret = 0;
        Trace.T();
        BaseProvider dbProvider = getProvider(uri);
        if (dbProvider != null) {
            ret = dbProvider.bulkInsert(uri, values);
            Trace.T("---");
        }
        return ret;
    }

    public static Cursor rawQuery(Uri uri, String sql) {
        Cursor cursor = null;
        Trace.T(sql);
        BaseProvider dbProvider = getProvider(uri);
        if (dbProvider != null) {
            cursor = dbProvider.rawQuery(sql);
            Trace.T("---");
        }
        return cursor;
    }

    private static BaseProvider getProvider(Uri uri) {
        CoreContext core = CoreContext.getInstance();
        if (core == null) {
            return null;
        }
        return core.getProver(uri.getEncodedAuthority());
    }

    /**
     * Reports SDKApp's is_service flag as is; no other method in this class consults it.
     */
    public static boolean local_query() {
        return SDKApp.app().is_service();
    }
}
