/*
 * Stores and reads per-user chat session themes. Each method checks InnerProvider.local_query()
 * and either works on the theme table through InnerProvider or hands the call to the app's AIDL
 * manager. Reads select rows by user_id and build a SessionTheme from each row with
 * getSessionThemeByCursor. Writes turn a SessionTheme into ContentValues with
 * getContentValuesBySessionTheme and then update the user's row, or insert one when none exists.
 * The global theme is the row with user id 0, and it can only be read through the local path.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.SessionThemeTable;
import com.obvalin.teatalk.model.chat.SessionTheme;
import com.obvalin.teatalkavsdk.content.InnerProvider;

/**
 * 会话主题数据库访问类
 * 
 */
public class SessionThemeDAO
{

    private static final String TAG = SessionThemeDAO.class.getSimpleName();

    /**
     * Returns the theme stored for userId, or null when no row matches or the query yields no
     * cursor.
     */
    public static SessionTheme getSessionThemeByUserId(final ContentResolver contentResolver,
        long userId)
    {
        // Chooses between direct provider access in this process and the remote AIDL call; both
        // branches must return the same kind of result.
        if (InnerProvider.local_query())
        {
            final String[] selectionArgs = new String[] { String.valueOf(userId) };
            final String selection = "user_id=?";

            SessionTheme theme = null;
            final Cursor c = InnerProvider.query(SessionThemeTable.CONTENT_URI, null, selection,
                selectionArgs, null);

            if (null != c)
            {
                // Each matching row overwrites the previous result, so if several rows share a
                // user_id the last one read is returned.
                while (c.moveToNext())
                    theme = getSessionThemeByCursor(c);

                c.close();
            }
            return theme;
        }
        else
        {
            // The remote path passes only userId; the resolver argument plays no part in either
            // branch.
            return RCSAppContext.getInstance().getAidlManager()
                .getSessionThemeByUserId(userId);
        }
    }

    /**
     * 获取所有人的全局对话主题
     * 
     * @param contentResolver
     * @return
     */
    public static SessionTheme getGlobalSessionTheme(final ContentResolver contentResolver)
    {
        if (InnerProvider.local_query())
        {
            // user id 0 holds the global theme
            final String[] selectionArgs = new String[] { "0" };
            final String selection = "user_id=?";

            SessionTheme theme = null;
            final Cursor c = InnerProvider.query(SessionThemeTable.CONTENT_URI, null, selection,
                selectionArgs, null);

            if (null != c)
            {
                while (c.moveToNext())
                    theme = getSessionThemeByCursor(c);

                c.close();
            }
            return theme;
        }
        else
        {
            // Unlike getSessionThemeByUserId, there is no remote fallback here, so callers get
            // null whenever local queries are off.
            Trace.T("error");
            return null;
        }
    }

    /**
     * Converts the theme and upserts it under theme.userId; theme must be non-null, because its
     * fields are read straight away.
     */
    public static void insert(final ContentResolver resolver, final SessionTheme theme)
    {
        insert(resolver, getContentValuesBySessionTheme(theme), theme.userId);
    }

    /**
     * Upsert keyed on user_id: the existing rows are counted first, and that count decides between
     * update and insert.
     */
    public static void insert(final ContentResolver resolver, final ContentValues values,
        long userId)
    {
        if (InnerProvider.local_query())
        {
            final String[] selectionArgs = new String[] { String.valueOf(userId) };
            final String selection = "user_id=?";

            // query first
            Cursor cursor = InnerProvider.query(SessionThemeTable.CONTENT_URI, null, selection,
                selectionArgs, null);

            // A count above zero updates every row with this user_id, so an existing user never
            // gets a second row from this method.
            if (cursor.getCount() > 0)
            {
                InnerProvider.update(SessionThemeTable.CONTENT_URI, values, selection, selectionArgs);
            }
            else
            {
                InnerProvider.insert(SessionThemeTable.CONTENT_URI, values);
            }

            // The cursor is closed only after the write, because the count is read from it first.
            cursor.close();
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().insertSessionThemeDAO(values, userId);
        }
    }

    /**
     * Column names here must match the ones getSessionThemeByCursor reads, or a saved theme would
     * not load back the same.
     */
    private static ContentValues getContentValuesBySessionTheme(SessionTheme theme)
    {
        final ContentValues values = new ContentValues();

        values.put("theme_id", theme.theme_id);
        values.put("token", theme.token);
        values.put("user_id", theme.userId);
        values.put("name", theme.name);
        values.put("theme_path", theme.themePath);
        values.put("icon_path", theme.iconPath);
        values.put("status", theme.status);
        // The boolean is stored as 1 or 0; the reader treats any non-zero value as true.
        values.put("is_inner", theme.isInnerResource ? 1 : 0);
        return values;
    }

    /**
     * Reads a session theme from the current cursor row. The caller closes the cursor.
     * 
     * @param cursor
     * @return the session theme
     */
    private static SessionTheme getSessionThemeByCursor(Cursor cursor)
    {
        // Columns are looked up by name on each row, so the table's column order does not matter.
        SessionTheme theme = new SessionTheme();

        theme.theme_id = cursor.getInt(cursor.getColumnIndex("theme_id"));
        theme.token = cursor.getString(cursor.getColumnIndex("token"));
        theme.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        theme.name = cursor.getString(cursor.getColumnIndex("name"));
        theme.themePath = cursor.getString(cursor.getColumnIndex("theme_path"));
        theme.iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
        theme.status = cursor.getInt(cursor.getColumnIndex("status"));
        theme.isInnerResource = cursor.getInt(cursor.getColumnIndex("is_inner")) != 0;
        return theme;

    }
}
