/*
 * Stores one row per contact in the social contact table, keyed by user_id, with a cover id and a
 * remark name. Every public method first checks InnerProvider.local_query(). In local mode it
 * works on SocialContactTable.CONTENT_URI through InnerProvider. Otherwise only getAllIds and get
 * go through the AIDL manager, and the other methods trace "error" and return false, 0 or nothing.
 * packageValues and packageEntity map the three columns in both directions, and insertOrUpdate
 * relies on update reporting whether any row changed. No method here uses its ContentResolver
 * argument.
 */
package com.obvalin.teatalk.database.dao.social;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.social.SocialContactTable;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

public class SocialContactDAO {

    /**
     * 获取所有好友的 id
     * 
     * @param contentResolver
     * @return
     */
    public static List<Long> getAllIds(ContentResolver contentResolver) {
        // Local mode reads every row and keeps only user_id. Remote mode copies the long[] from
        // the AIDL manager, and a null array gives an empty list rather than null.
        if (InnerProvider.local_query()) {
            List<Long> result = new ArrayList<Long>();
            Cursor cursor = null;
            cursor = InnerProvider.query(SocialContactTable.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getLong(cursor.getColumnIndex("user_id")));
                }
                cursor.close();
            }
            Trace.F(result.size());
            return result;
        } else {
            long[] ids = RCSAppContext.getInstance().getAidlManager().getAllIdsSocialContactDAO();
            List<Long> result = new ArrayList<Long>();
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    result.add(ids[i]);
                }
            }
            return result;
        }

    }

    /**
     * 获取联系人
     * 
     * @param uid
     * @return
     */
    public static SocialContact get(ContentResolver contentResolver, long uid) {
        // Only the first matching row is mapped. With no row or no cursor the result is null.
        if (InnerProvider.local_query()) {
            SocialContact result = null;
            Cursor cursor = null;
            cursor = InnerProvider.query(SocialContactTable.CONTENT_URI, null, "user_id" + "=?",
                    new String[] {
                        String.valueOf(uid)
                    }, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = packageEntity(cursor);
                }
                cursor.close();
            }
            return result;
        }
        return RCSAppContext.getInstance().getAidlManager().getSocialContactDAO(uid);
    }

    /**
     * 获取联系人数量
     * 
     * @param contentResolver
     * @return
     */
    public static int getSocialContactCount(ContentResolver contentResolver) {
        // count stays 0 in remote mode, when the cursor is null and when the query throws, so a 0
        // does not separate an empty table from a failure.
        int count = 0;
        if (InnerProvider.local_query()) {
            Cursor cursor = null;
            String[] columns = {
                "count(*)"
            };
            try {
                cursor = InnerProvider.query(SocialContactTable.CONTENT_URI, columns, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        // count(*) is the only selected column, so it sits at index 0.
                        count = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Trace.T("error");
        }
        return count;
    }

    /**
     * 更新有无变更
     * 
     * @param socialContact
     * @return
     */
    public static boolean update(ContentResolver contentResolver, SocialContact socialContact) {
        // Returns true only when at least one row with this userId changed. In remote mode it
        // always returns false.
        boolean result = false;
        if (InnerProvider.local_query()) {
            ContentValues values = packageValues(socialContact);
            int updateCount = InnerProvider.update(SocialContactTable.CONTENT_URI, values,
                    "user_id" + "=?", new String[] {
                        String.valueOf(socialContact.userId)
                    });
            Trace.F(updateCount);
            if (updateCount > 0) {
                result = true;
            }
        } else {
            Trace.T("error");
        }
        return result;
    }

    /**
     * 删除
     * 
     * @param uid
     */
    public static void delete(ContentResolver contentResolver, long uid) {
        if (InnerProvider.local_query()) {
            InnerProvider.delete(SocialContactTable.CONTENT_URI, "user_id" + "=?", new String[] {
                String.valueOf(uid)
            });
        } else {
            Trace.T("error");
        }
    }

    /**
     * 插入
     * 
     * @param socialContact
     */
    public static void insert(ContentResolver contentResolver, SocialContact socialContact) {
        if (InnerProvider.local_query()) {
            ContentValues values = packageValues(socialContact);
            InnerProvider.insert(SocialContactTable.CONTENT_URI, values);
            Trace.F();
        } else {
            Trace.T("error");
        }
    }

    public static void insertOrUpdate(ContentResolver contentResolver, SocialContact socialContact) {
        Trace.F();
        // insert runs only when update changed no row. In remote mode update returns false and
        // insert only traces, so nothing is stored.
        if (!update(contentResolver, socialContact)) {
            insert(contentResolver, socialContact);
        }
    }

    /**
     * The column names must match those read back in packageEntity. userId is written too, so an
     * update rewrites the key with the value it already matched on.
     */
    private static ContentValues packageValues(SocialContact socialContact) {
        ContentValues values = new ContentValues();
        values.put("user_id", socialContact.userId);
        values.put("user_cover", socialContact.coverId);
        values.put("user_remarkname", socialContact.remarkName);
        return values;
    }

    /**
     * Columns are read by name, so the cursor must contain all three columns, as the null
     * projection in get provides.
     */
    private static SocialContact packageEntity(Cursor cursor) {
        SocialContact socialContact = new SocialContact();
        socialContact.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        socialContact.coverId = cursor.getString(cursor.getColumnIndex("user_cover"));
        socialContact.remarkName = cursor.getString(cursor.getColumnIndex("user_remarkname"));
        return socialContact;
    }
}
