/*
 * Keeps string settings as key/value rows under whatever URI the caller passes, using the
 * setting_key and setting_value columns. When InnerProvider.local_query() is true it works through
 * InnerProvider directly; otherwise it forwards the same uri, key and value to the AIDL manager.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalkavsdk.content.InnerProvider;

public class SettingDAO
{
    /**
     * Writes by updating first and inserting only when no row changed. The first put of a key
     * therefore inserts a row, and every later put overwrites that row's value.
     */
    public static void put(final ContentResolver resolver, final Uri uri, final String key,
        final String value)
    {
        if (InnerProvider.local_query())
        {
            final ContentValues values = new ContentValues();
            values.put("setting_key", key);
            values.put("setting_value", value);

            int updated = InnerProvider.update(uri, values, "setting_key=?",
                new String[] { key });

            if (updated <= 0)
                InnerProvider.insert(uri, values);
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().PutSettingDAO(uri, key, value);
        }
    }

    /**
     * Returns the value of the first row whose setting_key matches, or null when none matches.
     */
    public static String get(final ContentResolver resolver, final Uri uri, final String key)
    {
        if (InnerProvider.local_query())
        {
            final String[] projection = new String[] { "setting_value" };
            final String selection = "setting_key=?";
            String result = null;

            final Cursor c = InnerProvider.query(uri, projection, selection, new String[] { key },
                null);
            if (null != c)
            {
                while (c.moveToNext())
                {
                    // The projection holds only setting_value, so column 0 is that value; the
                    // break stops after the first row.
                    result = c.getString(0);
                    break;
                }

                c.close();
            }
            return result;
        }
        else
        {
            return RCSAppContext.getInstance().getAidlManager().GetSetting(uri, key);
        }

    }
}
