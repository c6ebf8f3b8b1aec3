package com.alipay.android.phone.mobilecommon.dynamicrelease.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The applied resources, one version per kind and resource id, which decide whether an apply or a
 * rollback offered by a release makes sense.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class DynamicReleaseDatabaseHelper extends SQLiteOpenHelper {
    private static DynamicReleaseDatabaseHelper instance;
    private final Context appContext;

    private DynamicReleaseDatabaseHelper(Context context) {
        super(context, "dynamic_release.db", null, 1);
        appContext = context;
    }

    /** One helper per application. */
    public static synchronized DynamicReleaseDatabaseHelper getInstance(Context context) {
        // The same helper is returned for the same application context. Any other application
        // context replaces the cached helper.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DynamicReleaseDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key (biz_type, res_id) allows one row per kind and resource. res_version may be
        // null.
        db.execSQL("CREATE TABLE applied_item (biz_type TEXT NOT NULL, res_id TEXT NOT NULL, res_version TEXT,"
                + " PRIMARY KEY (biz_type, res_id))");
    }

    /**
     * Only schema version 1 exists, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** resId to applied version, over all kinds. */
    public Map<String, String> queryAppliedDynamicResourceItem() {
        Map<String, String> items = new HashMap<String, String>();
        Cursor c = getReadableDatabase().rawQuery("SELECT res_id, res_version FROM applied_item", null);
        try {
            while (c.moveToNext()) {
                // Kinds are merged by resId. When two kinds share a resId, the row read last wins.
                items.put(c.getString(0), c.getString(1));
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** An apply is legal unless that very version is already applied. */
    public boolean checkApplyOperationLegal(Context context, String drt, String resId, String resVersion) {
        String applied = appliedVersion(drt, resId);
        // With "1.0" applied, "1.1" is legal and "1.0" is not. With nothing applied, or a null
        // version stored, any version is legal.
        return applied == null || !applied.equals(resVersion);
    }

    /** A rollback is legal only while something of that resource is applied. */
    public boolean checkRollbackOperationLegal(Context context, String drt, String resId, String resVersion) {
        // context and resVersion are ignored. A row whose version is null counts as nothing
        // applied.
        return appliedVersion(drt, resId) != null;
    }

    private String appliedVersion(String drt, String resId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT res_version FROM applied_item WHERE biz_type = ? AND res_id = ?",
                new String[]{drt, resId});
        try {
            // The primary key allows at most one row, so the first row is the only one.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
