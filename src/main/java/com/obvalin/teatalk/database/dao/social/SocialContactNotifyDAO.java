/*
 * Stores friend-request notifications in the social contact notify table: message id, sender,
 * type, status, read flag, name and timestamp. Each method picks local or remote mode through
 * InnerProvider.local_query(). Local mode works through InnerProvider on the URI from getTableUri,
 * and createContentValues and packageEntity map the seven columns in both directions. Remote mode
 * forwards the list, the unread count, readAll, the update by message id and the deletes to the
 * AIDL manager. In remote mode the single lookups, insert and updateNew only trace an error and
 * return null or 0. Rows are addressed either by message_id or by the fromId, status and type
 * triple, and insertOrUpdate chains updateNew and then insert.
 */
package com.obvalin.teatalk.database.dao.social;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.social.SocialContactNotifyTable;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

public class SocialContactNotifyDAO {
    /**
     * 依据fromId获取SocialContactNotify
     * 
     * @param contentResolver
     * @param fromId
     * @return
     */
    public static SocialContactNotify getSocialContactNotify(ContentResolver contentResolver, long fromId) {
        // No sort order is given, so when a sender has several notifications this query does not
        // fix which one is returned as the first row.
        if (InnerProvider.local_query()) {
            SocialContactNotify result = null;
            Cursor cursor = null;
            cursor = InnerProvider.query(getTableUri(), null, "from_id" + "=?",
                    new String[] {
                        String.valueOf(fromId)
                    }, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = packageEntity(cursor);
                }
                cursor.close();
            }
            return result;
        } else {
            Trace.T("error");
        }
        return null;
    }

    /**
     * Same shape as the lookup by sender, but it matches message_id and passes messageId into the
     * selection arguments as given.
     */
    public static SocialContactNotify getSocialContactNotify(ContentResolver contentResolver, String messageId) {
        if (InnerProvider.local_query()) {
            SocialContactNotify result = null;
            Cursor cursor = null;
            cursor = InnerProvider.query(getTableUri(), null, "message_id" + "=?",
                    new String[] {
                        messageId
                    }, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = packageEntity(cursor);
                }

                cursor.close();
            }
            return result;
        } else {
            Trace.T("error");
        }
        return null;
    }

    /**
     * 依据fromId、类型和状态获取SocialContactNotify
     * 
     * @param contentResolver
     * @param fromId
     * @param type
     * @param status
     * @return
     */
    public static SocialContactNotify getSocialContactNotify(ContentResolver contentResolver, long fromId, int type,
            int status) {
        // Matches the same from_id, type and status triple that updateNew uses, so it finds the
        // row that insertOrUpdate would overwrite.
        if (InnerProvider.local_query()) {
            SocialContactNotify result = null;
            Cursor cursor = null;
            cursor = InnerProvider.query(getTableUri(), null,
                    "from_id" + "=? and " + "notify_type"
                            + "=? and " + "notify_status" + "=?", new String[] {
                            String.valueOf(fromId), String.valueOf(type), String.valueOf(status)
                    }, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = packageEntity(cursor);
                }
                cursor.close();
            }
            return result;
        } else {
            Trace.T("error");
        }
        return null;
    }

    /**
     * 获取所有SocialContactNotify
     * 
     * @param contentResolver
     * @return
     */
    public static List<SocialContactNotify> getAllSocialContactNotify(ContentResolver contentResolver) {
        if (InnerProvider.local_query()) {
            List<SocialContactNotify> result = new ArrayList<SocialContactNotify>();
            Cursor cursor = null;
            // In SQL, DISTINCT applies to the whole selected row, so only rows that are equal in
            // all seven columns collapse into one.
            String[] columns = new String[] {
                    " DISTINCT " + "from_id",
                    "message_id",
                    "notify_type",
                    "notify_status",
                    "notify_datetime",
                    "rcs_name",
                    "notify_read"
            };

            try {
                // Results come back with the newest notify_datetime first.
                cursor = InnerProvider.query(getTableUri(), columns, null, null,
                        "notify_datetime" + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        result.add(packageEntity(cursor));
                    }
                }
            } catch (Exception e) {
                // The exception is only printed, and any rows read before it are still returned.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Trace.F(result.size());
            return result;
        } else {
            return RCSAppContext.getInstance().getAidlManager().getAllSocialContactNotify();
        }
    }

    /**
     * 获取未读新增联系人数量
     * 
     * @return
     */
    public static int getUnreadNotifyCount(ContentResolver contentResolver) {
        // Counts rows with notify_read=0, the value createContentValues writes for isRead false.
        // readAll sets exactly these rows to 1, which brings this count to 0.
        if (InnerProvider.local_query()) {
            int count = 0;
            Cursor cursor = null;
            String[] columns = new String[] {
                "count(*)"
            };
            try {
                cursor = InnerProvider.query(getTableUri(), columns, "notify_read" + "=0",
                        null, null);
                if (cursor != null && cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Trace.F(count);
            return count;
        } else {
            return RCSAppContext.getInstance().getAidlManager().getUnreadNotifyCount();
        }
    }

    /**
     * 浏览新增 更新所有未读为已读
     * 
     * @param contentResolver
     */
    public static void readAll(ContentResolver contentResolver) {
        if (InnerProvider.local_query()) {
            ContentValues values = new ContentValues();
            values.put("notify_read", 1);
            InnerProvider.update(getTableUri(), values, "notify_read" + "=0", null);
        } else {
            RCSAppContext.getInstance().getAidlManager().readAll();
        }
    }

    /**
     * 插入
     * 
     * @param socialContactNotify
     */
    public static void insert(ContentResolver contentResolver, SocialContactNotify socialContactNotify) {
        // Writes all seven columns without checking for an existing row, so calling it directly
        // can add duplicates. In remote mode it only traces.
        if (InnerProvider.local_query()) {
            Trace.F();
            InnerProvider.insert(getTableUri(), createContentValues(socialContactNotify));
        } else {
            Trace.T("error");
        }

    }

    /**
     * 使用fromId, notifyStatus, notifyType更新，无记录时插入
     * 
     */
    public static boolean insertOrUpdate(ContentResolver contentResolver, SocialContactNotify socialContactNotify) {
        // Returns true when a new row was inserted and false when an existing row was updated. For
        // example, with fromId 42, status 0, type 1 and no matching row, updateNew returns 0, so
        // the row is inserted and true is returned. Repeating the call with the same triple
        // updates that row and returns false. In remote mode updateNew returns 0, so true is
        // returned even though insert only traces.
        int count = updateNew(contentResolver, socialContactNotify);
        if (count <= 0) {
            insert(contentResolver, socialContactNotify);
            return true;
        }
        return false;
    }

    /**
     * 使用messageId更新
     * 
     * @param socialContactNotify
     * @return
     */
    public static int update(ContentResolver contentResolver, SocialContactNotify socialContactNotify) {
        // Rewrites every column of the row whose message_id matches, including from_id, type and
        // status, and returns the number of changed rows.
        if (InnerProvider.local_query()) {
            int result = 0;
            String selection = "message_id" + "=?";
            String[] selectionArgs = null;
            selectionArgs = new String[] {
                socialContactNotify.messageId
            };
            result = InnerProvider.update(getTableUri(), createContentValues(socialContactNotify), selection,
                    selectionArgs);
            Trace.F(result);
            return result;
        } else {
            return RCSAppContext.getInstance().getAidlManager().updateSCNDAO(socialContactNotify);
        }
    }

    /**
     * 使用fromId, notifyStatus, notifyType更新
     * 
     * @param contentResolver
     * @param socialContactNotify
     * @return
     */
    public static int updateNew(ContentResolver contentResolver, SocialContactNotify socialContactNotify) {
        if (InnerProvider.local_query()) {
            int result = 0;
            String selection = "from_id" + "=? and "
                    + "notify_status" + "=? and " + "notify_type"
                    + "=?";
            // The values are bound in the order from_id, status, type, which is the order of the
            // placeholders in the selection above.
            String[] selectionArgs = new String[] {
                    String.valueOf(socialContactNotify.fromId), String.valueOf(socialContactNotify.status),
                    String.valueOf(socialContactNotify.type)
            };
            // Every column is overwritten, including message_id, so the matched row takes the
            // message id of the new notification.
            result = InnerProvider.update(getTableUri(), createContentValues(socialContactNotify), selection,
                    selectionArgs);
            Trace.F(result);
            return result;
        } else {
            Trace.T("error");
            return 0;
        }
    }

    /**
     * 删除
     * 
     * @param contentResolver
     */
    public static void delete(ContentResolver contentResolver) {
        if (InnerProvider.local_query()) {
            // A null selection deletes every row. Remote mode passes null as the message id to the
            // AIDL delete.
            InnerProvider.delete(getTableUri(), null, null);
        } else {
            RCSAppContext.getInstance().getAidlManager().deleteSCNDAO(null);
        }
    }

    /**
     * 删除 按fromId 同意的添加好友通知
     * 
     * @param contentResolver
     * @param fromId
     */
    public static void delectAdded(ContentResolver contentResolver, long fromId) {
        if (InnerProvider.local_query()) {
            // Removes only this sender's rows with status 1, and the sender's notifications with
            // other statuses stay.
            InnerProvider.delete(getTableUri(),
                    "from_id" + "=? and " + "notify_status" + "=?",
                    new String[] {
                            String.valueOf(fromId), String.valueOf(1)
                    });
        } else {
            // The remote side deletes by message_id only, so the accepted notifications of this
            // sender are looked up first and removed by their message_id one by one.
            List<SocialContactNotify> notifies = getAllSocialContactNotify(contentResolver);
            if (notifies != null) {
                for (SocialContactNotify notify : notifies) {
                    if (notify.fromId == fromId && notify.status == 1) {
                        RCSAppContext.getInstance().getAidlManager().deleteSCNDAO(notify.messageId);
                    }
                }
            }
        }
    }

    /**
     * 删除 按messageId
     * 
     * @param contentResolver
     * @param messageId
     */
    public static void delete(ContentResolver contentResolver, String messageId) {
        if (InnerProvider.local_query()) {
            // Removes the rows matching this message id, in the same way as the remote branch
            // below.
            InnerProvider.delete(getTableUri(), "message_id" + "=?", new String[] {
                messageId
            });
        } else {
            RCSAppContext.getInstance().getAidlManager().deleteSCNDAO(messageId);
        }
    }

    // ===============================================================================================
    // 底层方法
    private static Uri getTableUri() {
        return SocialContactNotifyTable.CONTENT_URI;
    }

    private static ContentValues createContentValues(SocialContactNotify socialContactNotify) {
        // notify_read is stored as 1 or 0 from isRead, and packageEntity reads any nonzero value
        // back as true.
        ContentValues values = new ContentValues();
        values.put("message_id", socialContactNotify.messageId);
        values.put("from_id", socialContactNotify.fromId);
        values.put("notify_type", socialContactNotify.type);
        values.put("notify_status", socialContactNotify.status);
        values.put("notify_read", socialContactNotify.isRead ? 1 : 0);
        values.put("rcs_name", socialContactNotify.rcsName);
        values.put("notify_datetime", socialContactNotify.dateTime);
        return values;
    }

    private static SocialContactNotify packageEntity(Cursor cursor) {
        SocialContactNotify socialContactNotify = new SocialContactNotify();
        // Columns are read by name, so the cursor must contain all seven columns. Both the null
        // projection and the explicit column list in getAllSocialContactNotify provide them.
        socialContactNotify.messageId = cursor.getString(cursor
                .getColumnIndex("message_id"));
        socialContactNotify.fromId = cursor.getLong(cursor.getColumnIndex("from_id"));
        socialContactNotify.type = cursor.getInt(cursor.getColumnIndex("notify_type"));
        socialContactNotify.status = cursor.getInt(cursor.getColumnIndex("notify_status"));
        socialContactNotify.isRead = cursor.getInt(cursor.getColumnIndex("notify_read")) != 0;
        socialContactNotify.rcsName = cursor.getString(cursor.getColumnIndex("rcs_name"));
        socialContactNotify.dateTime = cursor.getLong(cursor.getColumnIndex("notify_datetime"));
        return socialContactNotify;
    }
}
