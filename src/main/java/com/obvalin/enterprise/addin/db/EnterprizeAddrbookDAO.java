/*
 * Keeps two copies of the enterprise address-book table in step and serves the address-book
 * screens and search from them. One copy is local, reached through InnerProvider, and the other is
 * mem, reached through memDB(). Most writes (update, remove, truncate, avatar changes) go to both
 * copies, while tree browsing, listing and search mostly read mem. resotreFromLocal refills an
 * empty mem copy from local and then calls appendASCII to add one-letter marker rows of type 4.
 * Those markers sort among the real rows by pinyin_o, the key made by getPinyinOrder, and the list
 * builders use them to cut the sorted rows into AlphaSection ranges in a caller-supplied list.
 * Search first applies a loose SQL LIKE filter, then re-checks each row in Java with the check_key
 * matchers, which record the matched ranges on the view_pair.
 */
package com.obvalin.enterprise.addin.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.api.utils.pinyin.ChineseToPinyinResource;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.AlphaSection;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.DeptInfor;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.EnterpriseInfo;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.view_pair;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalkavsdk.SDKResource;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EnterprizeAddrbookDAO {
    /**
     * Read by getAllEnterpriseEmp, which copies it into a local flag; while it is true, each
     * marker row there opens an AlphaSection.
     */
    public static final boolean bHaveSplitter = true;

    /**
     * The EXEC_SQL URIs receive a whole SQL statement as the selection text of a delete call, as
     * truncate shows; the URIs of the first pair belong to the local copy and the MEM_ ones to the
     * mem copy.
     */
    public static final Uri CONTENT_URI_EXEC = Uri
            .parse("content://com.obvalin.teatalkavsdk.guagua.user/EXEC_SQL");
    public static final Uri CONTENT_URI_DROP_TABLE = Uri
            .parse("content://com.obvalin.teatalkavsdk.guagua.user/DROP_TABLE");

    public static final Uri MEM_CONTENT_URI_EXEC = Uri
            .parse("content://com.obvalin.enterprise.addin.mem/EXEC_SQL");
    public static final Uri MEM_CONTENT_URI_DROP_TABLE = Uri
            .parse("content://com.obvalin.enterprise.addin.mem/DROP_TABLE");

    /**
     * Empties the table in both copies, local first. None of the methods here reads the
     * ContentResolver they take; getEnterpriseByUserId even passes null for it.
     */
    public static void truncate(ContentResolver rsl) {
        InnerProvider.delete(CONTENT_URI_EXEC, "DELETE FROM enterprize_addrbook", null);
        memDB().delete(MEM_CONTENT_URI_EXEC, "DELETE FROM enterprize_addrbook", null);
        Lg("truncate ");
    }

    /**
     * Looked up from CoreContext on every call rather than cached; onLogoff checks the result for
     * null, while every other caller uses it directly.
     */
    private static DBMemProvider memDB() {
        return CoreContext.getInstance().getMemDB();
    }

    /**
     * Clears only the mem copy and leaves the local rows in place, so resotreFromLocal can later
     * refill mem from them.
     */
    public static void onLogoff() {
        if (memDB() == null) {
            return;
        }

        truncateMem(null);
    }

    public static void truncateLocal(ContentResolver rsl) {
        InnerProvider.delete(CONTENT_URI_EXEC, "DELETE FROM enterprize_addrbook", null);
        Lg("truncateLocal ");
    }

    public static void truncateMem(ContentResolver rsl) {
        memDB().delete(MEM_CONTENT_URI_EXEC, "DELETE FROM enterprize_addrbook", null);
        Lg("truncateMem ");
    }

    /**
     * Copies every local row into an empty mem table and then adds the marker rows. It returns
     * early if mem already has a company row, if the local query fails or if local has no rows; in
     * each of these cases no markers are added.
     */
    public static void resotreFromLocal(ContentResolver rsl) {
        String[] projection;
        ContentValues emptyres;
        Cursor res;
        long timer, timerm;

        Lg("resotreFromLocal ");
        timer = System.currentTimeMillis();
        // Emptiness here means that mem has no type 1 row (see isMemDBEmpty), so mem rows that
        // lack a company row do not block the copy.
        if (!isMemDBEmpty()) {
            Lg("resotreFromLocal not empty");
            return;
        }

        // The column order here fixes the cursor indexes 0 to 8 used in the loop below.
        projection = new String[] {"id",
                "mobile_num", "name",
                "pinyin", "portrait",
                "parent_id", "type",
                "mood", "pinyin_o"
        };

        // There is no selection, so every local row is copied, whatever its type.
        res = InnerProvider.query(
                EnterprizeAddrbookTable.CONTENT_URI, projection, null, null,
                null);
        Lg("resotreFromLocal  read:" + (System.currentTimeMillis() - timer));
        if (res == null) {
            Lg("resotreFromLocal no table");
            return;
        }

        if (res.getCount() <= 0) {
            res.close();
            Lg("resotreFromLocal 0");
            return;
        }

        // One ContentValues is reused for every row; all ten keys are put on each pass, so no
        // value from an earlier row is carried over.
        emptyres = new ContentValues(9);

        while (res.moveToNext()) {

            emptyres.put("id", res.getLong(0));
            emptyres.put("mobile_num", res.getString(1));
            emptyres.put("name", res.getString(2));
            emptyres.put("pinyin", res.getString(3));
            emptyres.put("portrait", res.getString(4));
            emptyres.put("parent_id", res.getLong(5));
            emptyres.put("type", res.getShort(6));
            emptyres.put("mood", res.getString(7));
            emptyres.put("pinyin_o", res.getString(8));
            // activity exists only in mem; copied rows start at 0 until updateDetail writes a
            // value.
            emptyres.put("activity", 0);

            // rawInsert is a static call on DBMemProvider, not a call on the instance returned by
            // memDB().
            DBMemProvider.rawInsert("enterprize_addrbook", emptyres);

            Lg("resotreFromLocal " + res.getLong(0) + " " + res.getString(1) + " "
                    + res.getString(2) + " " + res.getString(3) + " " + res.getString(4) + " "
                    + res.getLong(5) + " " + res.getShort(6) + " " + res.getString(7));

        }

        res.close();

        // Marker rows go in only after the copy and only into mem; getAllEnterpriseEmp,
        // getAllEnterpriseEmpChat and the search rely on them to build sections.
        appendASCII();

        timerm = System.currentTimeMillis();
        Lg("resotreFromLocal " + res.getCount() + " mem:" + (timerm - timer));

    }

    /**
     * Bulk-inserts into the local copy and logs the time taken, then logs every row of the local
     * table through dumpLocal, so the cost grows with the whole table and not just with the batch.
     */
    public static void bultInsertLocal(ContentResolver rsl, ContentValues[] insertValues) {
        long mem, local;

        mem = System.currentTimeMillis();
        InnerProvider.bulkInsert(EnterprizeAddrbookTable.CONTENT_URI, insertValues);
        local = System.currentTimeMillis();
        Lg("bultInsertLocal " + insertValues.length + " local:" + (local - mem));
        dumpLocal();
    }

    /**
     * Counterpart of bultInsertLocal for mem; insertValues should come from getContentValueMem,
     * since mem rows carry no email, duty or gender.
     */
    public static void bultInsertMem(ContentResolver rsl, ContentValues[] insertValues) {
        long mem, local;

        mem = System.currentTimeMillis();
        memDB().bulkInsert(EnterprizeAddrbookTable.MEM_CONTENT_URI, insertValues);
        local = System.currentTimeMillis();
        Lg("bultInsertMem " + insertValues.length + " mem:" + (local - mem));
        dumpMem();
    }

    private static void dumpMem() {
        Cursor res;
        res = memDB().rawQuery("SELECT * FROM enterprize_addrbook");
        dumpCursor(res, "local :");
    }

    private static void dumpLocal() {
        Cursor res;
        res = InnerProvider.rawQuery(EnterprizeAddrbookTable.CONTENT_URI,
                "SELECT * FROM enterprize_addrbook");
        dumpCursor(res, "mem :");
    }

    /**
     * Logs each row as name:value pairs. Only integer and string columns get a value; float, blob
     * and null columns print just their name and a colon. The cursor is closed here, so callers
     * must not reuse it, and a null cursor is not handled.
     */
    private static void dumpCursor(Cursor res, String prefix) {
        int col_count;
        StringBuffer str;

        while (res.moveToNext()) {
            col_count = res.getColumnCount();
            str = new StringBuffer();
            for (int i = 0; i < col_count; i++) {
                str.append(res.getColumnName(i)).append(":");
                switch (res.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        str.append(res.getInt(i));
                        break;

                    case Cursor.FIELD_TYPE_STRING:
                        str.append(res.getString(i));
                        break;

                    case Cursor.FIELD_TYPE_FLOAT:
                    case Cursor.FIELD_TYPE_BLOB:
                    case Cursor.FIELD_TYPE_NULL:
                        break;
                }
            }

            Lg(prefix + str.toString());

        }

        res.close();
    }

    /**
     * An id of 0 is ignored; any other id is deleted from both copies with the same id=?
     * selection.
     */
    public static void remove(ContentResolver rsl, Long leaseID) {
        if (leaseID == 0) {
            return;
        }

        String[] selectionArgs;

        selectionArgs = new String[1];
        selectionArgs[0] = Long.toString(leaseID);

        InnerProvider.delete(EnterprizeAddrbookTable.CONTENT_URI, "id"
                + "=?", selectionArgs);

        memDB().delete(EnterprizeAddrbookTable.MEM_CONTENT_URI, "id" + "=?",
                selectionArgs);

        Lg("remove " + leaseID);
    }

    /**
     * Applies a partial update. Null strings, parent ids rejected by
     * EnterprizeAddrbookTable.isValidID and types rejected by isValidType leave those columns
     * unchanged. Passing pinyin also rewrites pinyin_o, so the sort key stays in step with it.
     */
    public static void updateRow(ContentResolver rsl, long member_id, String mobile, String name,
            String pinyin,
            String email,
            String duty,
            String avatarId, long parentDept, short type) {

        String[] selectionArgs;
        ContentValues cv;

        selectionArgs = new String[1];
        selectionArgs[0] = Long.toString(member_id);
        cv = new ContentValues();

        if (mobile != null)
            cv.put("mobile_num", mobile);

        if (name != null)
            cv.put("name", name);

        if (pinyin != null)
            cv.put("pinyin", pinyin);

        if (pinyin != null)
            cv.put("pinyin_o", getPinyinOrder(pinyin));

        if (avatarId != null)
            cv.put("portrait", avatarId);

        if (EnterprizeAddrbookTable.isValidID(parentDept))
            cv.put("parent_id", parentDept);

        if (EnterprizeAddrbookTable.isValidType(type))
            cv.put("type", type);

        // The mem update is sent before email and duty are added, because mem rows built by
        // getContentValueMem hold neither column. The same ContentValues, now with more keys, then
        // goes to the local copy.
        memDB().update(EnterprizeAddrbookTable.MEM_CONTENT_URI, cv, "id"
                + "=?", selectionArgs);
        if (email != null)
            cv.put("email", email);

        if (duty != null)
            cv.put("duty", duty);

        InnerProvider.update(EnterprizeAddrbookTable.CONTENT_URI, cv, "id"
                + "=?", selectionArgs);

        Lg("updateRow " + member_id + " " + name);
    }

    /**
     * Same partial-update pattern as updateRow, but it also writes signature (into mood), the
     * activity status and version. activity goes only to mem; expression, gender and version go
     * only to local.
     */
    public static void updateDetail(ContentResolver rsl, long member_id, String mobile, String name,
            String signature, String expression, String gender, String avatarId, String pinyin,
            long version, byte activeStatus) {

        String[] selectionArgs;
        ContentValues cv;
        selectionArgs = new String[1];
        selectionArgs[0] = Long.toString(member_id);

        cv = new ContentValues();

        if (mobile != null)
            cv.put("mobile_num", mobile);

        if (name != null)
            cv.put("name", name);

        if (pinyin != null)
            cv.put("pinyin", pinyin);

        if (pinyin != null)
            cv.put("pinyin_o", getPinyinOrder(pinyin));

        if (signature != null)
            cv.put("mood", signature);

        if (avatarId != null)
            cv.put("portrait", avatarId);

        // Written on every call, even when every other field is null.
        cv.put("activity", activeStatus);

        // the activity column only exists in the memory database
        memDB().update(EnterprizeAddrbookTable.MEM_CONTENT_URI, cv, "id"
                + "=?", selectionArgs);

        // Must be taken out before cv is reused for the local update below.
        cv.remove("activity");

        if (expression != null)
            cv.put("expression", expression);

        if (gender != null)
            cv.put("gender", gender);

        // Unlike the optional string fields, version is written on every call.
        cv.put("version", version);

        InnerProvider.update(EnterprizeAddrbookTable.CONTENT_URI, cv, "id"
                + "=?", selectionArgs);

        Lg("updateDetail " + member_id + " " + name);
    }

    /**
     * Builds the pinyin_o sort key: the pinyin in lower case, with '{' in front when the first
     * char is not a..z. In ASCII '{' sorts right after 'z', so such names end up after every
     * letter. Examples: 'Zhang San' gives 'zhang san', '3D' gives '{3d', and null or empty gives
     * null.
     */
    private static final String getPinyinOrder(String pinyin) {
        if (pinyin == null || pinyin.isEmpty())
            return null;

        char ch;
        String orderstr;

        orderstr = pinyin.toLowerCase();

        ch = orderstr.charAt(0);
        if (ch <= 'z' && ch >= 'a')
            return orderstr;

        // non-letters sort after 'z'
        return "{" + orderstr;
    }

    /**
     * Builds a full local row. Null arguments are stored as nulls rather than skipped, and
     * pinyin_o is derived from pinyin so that the local and mem sort keys agree.
     */
    public static ContentValues getContentValueLocal(
            long leaseID,
            String mobile,
            String name,
            String pinyin,
            String email,
            String duty,
            String avatarID,
            long parentDeptID,
            short type, String gender) {
        ContentValues value;

        value = new ContentValues();
        value.put("id", leaseID);
        value.put("mobile_num", mobile);
        value.put("name", name);
        value.put("pinyin", pinyin);
        value.put("email", email);
        value.put("duty", duty);
        value.put("portrait", avatarID);
        value.put("parent_id", parentDeptID);
        value.put("type", type);
        value.put("gender", gender);
        value.put("pinyin_o", getPinyinOrder(pinyin));
        return value;
    }

    /**
     * The mem row leaves out email, duty and gender; updateRow and updateDetail keep those columns
     * out of mem as well.
     */
    public static ContentValues getContentValueMem(
            long leaseID,
            String mobile,
            String name,
            String pinyin,
            String avatarID,
            long parentDeptID,
            short type) {
        ContentValues value;

        value = new ContentValues();
        value.put("id", leaseID);
        value.put("mobile_num", mobile);
        value.put("name", name);
        value.put("pinyin", pinyin);
        value.put("portrait", avatarID);
        value.put("parent_id", parentDeptID);
        value.put("type", type);
        value.put("pinyin_o", getPinyinOrder(pinyin));
        return value;
    }

    /**
     * Writes the portrait column in both copies, including a null newId.
     */
    public static void updateAvatarId(ContentResolver rsl, long userid, String newId) {

        String[] selectionArgs;
        ContentValues values;
        values = new ContentValues();

        values.put("portrait", newId);
        selectionArgs = new String[1];
        selectionArgs[0] = Long.toString(userid);
        InnerProvider.update(EnterprizeAddrbookTable.CONTENT_URI, values,
                "id"
                        + "=?", selectionArgs);
        memDB().update(EnterprizeAddrbookTable.MEM_CONTENT_URI, values,
                "id"
                        + "=?", selectionArgs);
        Lg("updateAvatarId " + userid + " " + newId);
    }

    /**
     * Returns the id and name of the first type 1 row in mem. It returns null when the query fails
     * or when no such row exists; if there are several type 1 rows, the order the store returns
     * decides which one is used.
     */
    public static CompanyInfor getCompany(ContentResolver rsl) {
        Cursor res;
        String where =
                "type" + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(1);
        CompanyInfor ret;

        res = memDB().query(EnterprizeAddrbookTable.MEM_CONTENT_URI,
                new String[] {
                        "id",
                        "name"
                },
                where, selectionArgs, null);

        if (res == null) {
            Lg("getCompany null");
            return null;
        }

        if (res.moveToNext()) {
            ret = new CompanyInfor();
            ret.eid = res.getLong(0);
            ret.company_infor = res.getString(1);
            res.close();

            Lg("getCompany " + ret.eid + " " + ret.company_infor);
            return ret;
        }
        res.close();

        Lg("getCompany emp");

        return null;
    }

    /**
     * Empty here means that mem has no type 1 row, not that its row count is zero.
     */
    public static boolean isMemDBEmpty() {
        if (getCompany(CoreContext.getInstance().getContext().getContentResolver()) == null) {
            Lg("isMemDBEmpty true");
            return true;
        }
        Lg("isMemDBEmpty false");

        return false;
    }

    /**
     * Builds the alphabetic list from mem: employees (type 3), departments (type 2) when with_dept
     * is set, and marker rows (type 4), all sorted by pinyin_o. Each marker row becomes an
     * AlphaSection appended to secs. Letters with no rows are dropped, and each section that is
     * kept ends with position set to the index of its last row. Rows sorted ahead of every marker
     * are moved into a final '#' section. Returns the rows without the markers, or null when the
     * query fails.
     */
    public static List<view_pair> getAllEnterpriseEmp(ContentResolver rsl, boolean with_dept,
                                                      List<AlphaSection> secs) {
        // Local copy of the constant; after the loop it is reused to mean that a separate '#'
        // section still has to be added.
        boolean bHaveSplitter;
        bHaveSplitter = EnterprizeAddrbookDAO.bHaveSplitter;

        long timer, timerm;
        timer = System.currentTimeMillis();
        List<view_pair> result;
        Cursor res;
        short dep_type;
        // bsplitter is set by a marker so that the next row placed gets bsec_first. last_type is 4
        // while the most recent row was a marker with no row placed after it yet.
        boolean bsplitter = false;
        short last_type = 0;
        String pinyin;

        boolean bChinese = is_chinese();

        String where;
        // The selection text ends in ') GROUP BY (id' with an extra closing parenthesis. It only
        // forms valid SQL when the query layer puts the selection inside parentheses, and that is
        // how the grouping by id gets in, so this exact shape must be kept.
        if (with_dept) {
            where = "type" + "="
                    + String.valueOf(2) + " " + "OR"
                    + " " + "type" + "="
                    + String.valueOf(3)
                    + " " + "OR" + " " + "type" + "="
                    + String.valueOf(4) + ")" + " ";
        } else {
            where = "type" + "="
                    + String.valueOf(3)
                    + " " + "OR" + " " + "type" + "="
                    + String.valueOf(4) + ")"
                    + " ";
        }

        where += "GROUP BY (" + "id";

        // Index in result_pinyin of the last row placed, or -1 before any row is placed.
        int last_ptr = -1;
        String sorder;

        String[] projection = new String[] {
                "id",
                "name",
                "portrait",
                "type",
                "mood"
        };

        // is_chinese always returns true, so the pinyin_o order is the one in use, and the marker
        // rows interleave with real rows only under that order.
        if (bChinese)
            sorder = "pinyin_o" + " ASC";
        else
            sorder = "LOWER(" + "name" + ") ASC";

        res = memDB().query(EnterprizeAddrbookTable.MEM_CONTENT_URI, projection, where, null,
                sorder);

        List<view_pair> result_entpr = new ArrayList<view_pair>();
        List<view_pair> result_pinyin = new ArrayList<view_pair>();

        // On a failed query, secs is left untouched.
        if (res == null) {
            Lg("getAllEnterpriseEmp return null");
            return null;
        }

        while (res.moveToNext()) {
            dep_type = res.getShort(3);
            if (dep_type == 4) {
                bsplitter = true;
                if (bHaveSplitter) {
                    // Two markers in a row mean the earlier letter has no rows, so its section is
                    // dropped. For example, markers a then b with nothing between them leave only
                    // b.
                    if (last_type == 4) {
                        secs.remove(secs.size() - 1);
                    }
                    // Closes the previous section at the last row placed so far.
                    if (!secs.isEmpty())
                        secs.get(secs.size() - 1).position = last_ptr;
                    pinyin = res.getString(1);
                    // The new section starts out with the previous section's end index; its real
                    // end is written when the next marker arrives or after the loop.
                    secs.add(new AlphaSection(pinyin, last_ptr));
                }
                last_type = 4;
            } else {
                view_pair iter;

                iter = new view_pair(res.getLong(0), res.getString(1),
                        res.getString(2), (byte) res.getShort(3), res.getString(4));
                // Rows ahead of the first marker are held in result_entpr and placed after the
                // loop. These include rows whose pinyin_o is null, since SQLite puts NULL first in
                // ascending order.
                if (secs.isEmpty()) {
                    result_entpr.add(iter);
                } else {
                    // sec_position is the index in secs of the section this row falls in; only the
                    // first row after a marker gets bsec_first.
                    iter.sec_position = secs.size() - 1;
                    if (bsplitter) {
                        iter.bsec_first = bsplitter;
                        bsplitter = false;
                    }
                    result_pinyin.add(iter);
                    last_ptr++;
                    last_type = iter.getDep();
                }
            }
        }
        res.close();
        // A marker at the very end with no rows after it has its section dropped. This happens,
        // for example, to '{' when no key starts with '{'.
        if (last_type == 4) // splitter is the last one
        {
            secs.remove(secs.size() - 1);
        }

        // from here on: whether a separate "#" section is still needed
        if (!secs.isEmpty()) {
            AlphaSection last_sec = secs.get(secs.size() - 1);

            // Trace: marker a, rows A1 and A2, marker b, row B1. Section a ends at 1, and b,
            // closed here, ends at 2.
            last_sec.position = last_ptr;

            // The '{' marker collects keys that do not start with a letter. It is shown as '#',
            // and because a '#' section then already exists, no second one is made.
            if (last_sec.cToken.equals("{")) {
                last_sec.cToken = "#";
                bHaveSplitter = false;
            } else {
                bHaveSplitter = true;
            }
        } else {
            bHaveSplitter = true;
        }

        // A new '#' section is added only when none came from '{' and there are leading rows to
        // put in it.
        if (bHaveSplitter)
            if (!result_entpr.isEmpty())
                secs.add(new AlphaSection("#", last_ptr));

        if (result_entpr.isEmpty() == false) {
            int cur_secpos;
            // Start of the last section: one past the end of the section before it, or 0 when '#'
            // is the only section.
            if (secs.size() >= 2)
                cur_secpos = (secs.get(secs.size() - 2).position) + 1;
            else
                cur_secpos = 0;

            // Leading rows go to the head of the '#' section, ahead of any '{' rows. When '#' was
            // newly added, this start is one past the last row, so they land at the end of the
            // list.
            result_pinyin.addAll(cur_secpos, result_entpr);
            int size = result_pinyin.size();
            view_pair iter;

            // Every row from the start of the section to the end of the list is relabelled,
            // because the insert shifted them; only the first row keeps bsec_first.
            for (int i = cur_secpos; i < size; i++) {
                iter = result_pinyin.get(i);
                iter.bsec_first = (i == cur_secpos);
                iter.sec_position = secs.size() - 1;
            }

            // The '#' section runs to the end of the list.
            secs.get(secs.size() - 1).position = (size - 1);
        }

        timerm = System.currentTimeMillis();
        Lg("getAllEnterpriseEmp " + with_dept + " mem:" + (timerm - timer));

        result = result_pinyin;
        Trace.T(result.toString());

        return result;
    }

    /**
     * Sets every section whose position is still negative to last_ptr; it scans the whole list,
     * not only its tail.
     */
    private static void fillSecsPosition(List<AlphaSection> secs, int last_ptr) {
        short i = (short) (secs.size() - 1);
        AlphaSection cell;
        for (; i >= 0; i--) {
            cell = secs.get(i);
            if (cell.position < 0)
                cell.position = last_ptr;
        }
    }

    /**
     * Marker names are single characters; '{' is shown as '#'.
     */
    private static String checkSplitterName(String name) {
        if (name.charAt(0) == '{')
            return "#";

        return name;
    }

    /**
     * Logs name, pinyin and pinyin_o for every local row in pinyin_o order. It only reads, and it
     * copes with a null cursor.
     */
    private static void dump() {
        StringBuffer sql_string;

        sql_string = new StringBuffer("SELECT ")
                .append("name")
                .append(",")
                .append("pinyin")
                .append(",")
                .append("pinyin_o")
                .append(" FROM ").append("enterprize_addrbook")
                .append(" ORDER BY ")
                .append("pinyin_o")
                .append(" ASC");

        Cursor res;
        res = InnerProvider.rawQuery(EnterprizeAddrbookTable.CONTENT_URI, sql_string.toString());
        while (res != null && res.moveToNext()) {
            Trace.T(new StringBuffer()
                    .append(res.getString(0)).append(" ")
                    .append(res.getString(1)).append(" ")
                    .append(res.getString(2)).append(" ").toString());
        }

        if (res != null)
            res.close();
    }

    /**
     * Lists rows like getAllEnterpriseEmp but fills secs differently. Every marker adds a section,
     * with a '{' marker named '#', and no section is dropped when it is empty. Each section's
     * position is the index of its first row, and a section with no rows takes the first index of
     * the next filled section. Rows before the first marker belong to no section. The view_pair
     * objects made here also carry mobile and pinyin.
     */
    public static List<view_pair> getAllEnterpriseEmpChat(ContentResolver rsl, boolean with_dept,
            List<AlphaSection> secs) {
        Cursor res;

        short dep_type;

        boolean bChinese = is_chinese();

        // Only logs the local table; the result does not depend on it.
        dump();

        String where;
        // Same selection shape as in getAllEnterpriseEmp: the text relies on the query layer
        // wrapping it in parentheses so that GROUP BY (id closes.
        if (with_dept) {
            where = "type" + "="
                    + String.valueOf(2) + " " + "OR"
                    + " " + "type" + "="
                    + String.valueOf(3)
                    + " " + "OR" + " " + "type" + "="
                    + String.valueOf(4) + ")" + " ";
        } else {
            where = "type" + "="
                    + String.valueOf(3)
                    + " " + "OR" + " " + "type" + "="
                    + String.valueOf(4) + ")"
                    + " ";
        }

        where += "GROUP BY (" + "id";
        String sorder;

        String[] projection = new String[] {
                "id",
                "mobile_num",
                "name",
                "pinyin",
                "portrait",
                "type",
                "mood"
        };

        if (bChinese)
            sorder = "pinyin_o" + " ASC";
        else
            sorder = "LOWER(" + "name" + ") ASC";

        res = memDB().query(EnterprizeAddrbookTable.MEM_CONTENT_URI,
                projection, where, null,
                sorder);

        List<view_pair> result_pinyin = new ArrayList<view_pair>();

        if (res == null) {
            Lg("getAllEnterpriseEmp return null");
            return null;
        }

        // last_ptr is the index of the last row added; bSetSecPos marks that sections were opened
        // and still wait for their first row.
        int last_ptr = -1;
        boolean bSetSecPos = false;
        while (res.moveToNext()) {
            dep_type = res.getShort(5);
            if (dep_type == 4) {
                secs.add(new AlphaSection(checkSplitterName(res.getString(2)), -1));
                bSetSecPos = true;
            } else {
                view_pair iter;

                iter = new view_pair(res.getLong(0), res.getString(1),
                        res.getString(2), res.getString(3), res.getString(4),
                        (byte) res.getShort(5), res.getString(6));
                result_pinyin.add(iter);
                last_ptr++;

                // Trace: markers a and b, row B1 at index 0, marker c, row C1 at index 1. Sections
                // a and b become 0, and c becomes 1.
                if (bSetSecPos) {
                    fillSecsPosition(secs, last_ptr);
                    bSetSecPos = false;
                }
            }
        }
        res.close();

        // last_ptr + 1 is the list size, so sections opened by markers after the last row point
        // one past the end.
        fillSecsPosition(secs, last_ptr + 1);

        return result_pinyin;
    }

    /**
     * Reads the local copy instead of mem and has no marker rows or sections. It returns type 3
     * rows (plus type 2 when with_dept is set) sorted by type descending, so type 3 comes before
     * type 2, and then by pinyin.
     */
    public static List<view_pair> getAllEnterpriseEmpWithoutLine(ContentResolver rsl,
            boolean with_dept) {
        long timer, timerm;
        timer = System.currentTimeMillis();
        List<view_pair> result;
        Cursor res;
        view_pair iter;

        String where;
        // The text ends in ') GROUP BY (id' and only forms valid SQL when the query layer wraps
        // the selection in parentheses.
        if (with_dept) {
            where = "type" + "="
                    + String.valueOf(2) + " " + "OR"
                    + " " + "type" + "="
                    + String.valueOf(3)
                    + ") ";
        } else {
            where = "type" + "="
                    + String.valueOf(3)
                    + ") ";
        }

        where += "GROUP BY (" + "id";

        String[] projection = new String[] {
                "id",
                "mobile_num",
                "name",
                "portrait",
                "type",
                "mood"
        };

        res = InnerProvider.query(
                EnterprizeAddrbookTable.CONTENT_URI,
                projection, where, null,
                "type" + " DESC, " + "pinyin"
                        + " ASC");

        List<view_pair> result_pinyin = new ArrayList<view_pair>();

        if (res == null) {
            Lg("getAllEnterpriseEmp return null");
            return null;
        }

        while (res.moveToNext()) {

            iter = new view_pair(res.getLong(0), res.getString(1),
                    res.getString(2), res.getString(3), (byte) res.getShort(4), res.getString(5));

            result_pinyin.add(iter);
        }

        res.close();

        timerm = System.currentTimeMillis();
        Lg("getAllEnterpriseEmp " + with_dept + " mem:" + (timerm - timer));

        result = result_pinyin;
        return result;
    }

    /**
     * Returns the direct children of parent_id from mem: type 3 rows, plus type 2 rows when
     * with_dept is set, with type 3 first and each group ordered by pinyin. parent_id goes into
     * the SQL as a number, and the method returns null when the query fails.
     */
    public static List<view_pair> loadChildrenNodes(ContentResolver rsl, long parent_id,
            boolean with_dept) {
        long timer, timerm;

        timer = System.currentTimeMillis();
        Cursor res;

        String where = "(";

        // The opening '(' is matched in the line that appends ') AND', so this selection needs no
        // outside wrapping.
        if (with_dept) {
            where = where + "type" + "="
                    + String.valueOf(2) + " " + "OR"
                    + " " + "type" + "="
                    + String.valueOf(3)
                    + " ";
        } else {
            where = where + "type" + "="
                    + String.valueOf(3)
                    + " ";
        }

        where += ") AND " + "parent_id" + "="
                + parent_id;

        String[] projection = new String[] {
                "id",
                "name",
                "portrait",
                "type",
                "mood"
        };
        res = memDB().query(EnterprizeAddrbookTable.MEM_CONTENT_URI,
                projection, where, null,
                "type" + " DESC, " + "pinyin"
                        + " ASC");
        if (res == null) {
            Lg("loadChildrenNodes null");
            return null;
        }

        ArrayList<view_pair> result;
        view_pair iter;
        result = new ArrayList<view_pair>();
        while (res.moveToNext()) {

            iter = new view_pair(res.getLong(0), res.getString(1),
                    res.getString(2), (byte) res.getShort(3), res.getString(4));

            result.add(iter);
        }
        res.close();

        timerm = System.currentTimeMillis();
        Lg("loadChildrenNodes " + parent_id + " " + with_dept + " mem:" + (timerm - timer));

        return result;
    }

    /**
     * Returns only the type 2 children of parent_id, ordered by pinyin; null when the query fails.
     */
    public static List<view_pair> loadChildrenDepts(ContentResolver rsl, long parent_id) {
        short dept_type;
        long timer, timerm;

        timer = System.currentTimeMillis();
        Cursor res;

        dept_type = 2;

        String where = "(";
        where = where + "type" + "="
                + String.valueOf(dept_type) + " ";
        where += ") AND " + "parent_id" + "=" + parent_id;

        String[] projection = new String[] {
                "id",
                "name",
                "portrait",
                "type",
                "mood"
        };
        res = memDB().query(EnterprizeAddrbookTable.MEM_CONTENT_URI,
                projection, where, null,
                "pinyin"
                        + " ASC");
        if (res == null) {
            Lg("loadChildrenDepts null");
            return null;
        }

        ArrayList<view_pair> result;
        view_pair iter;
        result = new ArrayList<view_pair>();
        while (res.moveToNext()) {

            iter = new view_pair(res.getLong(0), res.getString(1), res.getString(2),
                    (byte) res.getShort(3), res.getString(4));

            result.add(iter);
        }
        res.close();

        timerm = System.currentTimeMillis();
        Lg("loadChildrenDepts " + parent_id + "  mem:" + (timerm - timer));

        return result;
    }

    /**
     * Returns the top-level rows, those with parent_id 0, that are of type 2 or 3, with type 3
     * first.
     */
    public static List<view_pair> loadRootNodeList(ContentResolver rsl) {
        String where;
        long timer, timerm;
        timer = System.currentTimeMillis();
        Cursor res;

        where = "(";
        where = where + "type" + "="
                + String.valueOf(2) + " " + "OR"
                + " " + "type" + "="
                + String.valueOf(3)
                + " ";

        where += ") AND " + "parent_id" + "=0";

        String[] projection = new String[] {
                "id",
                "name",
                "portrait",
                "type",
                "mood"
        };

        // The row built by appendUnassignedDept has parent 0 and type 2, so once it is inserted it
        // is listed here.
        res = memDB().query(EnterprizeAddrbookTable.MEM_CONTENT_URI, projection, where, null,
                "type" + " DESC, " + "pinyin"
                        + " ASC");

        if (res == null) {
            Lg("loadRootNodeList null");
            return null;
        }

        ArrayList<view_pair> result;
        view_pair iter;
        result = new ArrayList<view_pair>();
        while (res.moveToNext()) {
            iter = new view_pair(res.getLong(0), res.getString(1),
                    res.getString(2), (byte) res.getShort(3), res.getString(4));

            result.add(iter);
        }
        res.close();

        timerm = System.currentTimeMillis();
        Lg("loadRootNodeList  mem:" + (timerm - timer));

        return result;
    }

    /**
     * Row i holds the digit i followed by the letters on that phone key; 0 and 1 have no letters.
     */
    private static char[][] STRS = {
            {
                    '0',
            },
            {
                    '1',
            },
            {
                    '2', 'a', 'b', 'c'
            },
            {
                    '3', 'd', 'e', 'f'
            },
            {
                    '4', 'g', 'h', 'i'
            },
            {
                    '5', 'j', 'k', 'l'
            },
            {
                    '6', 'm', 'n', 'o'
            },
            {
                    '7', 'p', 'q', 'r', 's'
            },
            {
                    '8', 't', 'u', 'v'
            },
            {
                    '9', 'w', 'x', 'y', 'z'
            },
    };

    /**
     * A digit selects its STRS row by value, for example '7' gives 7, p, q, r, s. Any other char
     * stands only for itself.
     */
    private static char[] getT9Str(char iter) {
        int el = (int) iter;

        if (iter >= '0' && iter <= '9')
            return STRS[el - 0x30];
        else
            return new char[] {
                    iter
            };
    }

    /**
     * Tries to match key from start using word initials and the leading letters of words. key must
     * be in lower case. In status 0 it consumes key chars while they match. A mismatch inside a
     * word records the current range and switches to status 1, which skips to the next word start.
     * Returns true once every key char is used, with res holding (start, length) ranges; otherwise
     * res is cleared. Trace for 'Zhang San' and key 'zs': z matches at 0, the mismatch at 'h'
     * records (0,1), and 'S' at 6 adds (6,1).
     */
    private static boolean check_key_abbreviation(String input, int start, char[] key,
            ArrayList<view_pair.MatchedRange> res) {
        int key_off, len;
        int matched_start;
        char iter_w;
        int status;

        len = input.length();
        matched_start = start;

        status = 0;
        key_off = 0;
        boolean bBoundary = true;

        for (int i = start; i < len; i++) {
            iter_w = input.charAt(i);
            // Spaces and dots are skipped and make the next char a word start.
            if (iter_w == ' ' || iter_w == '.') {
                bBoundary = true;
                continue;
            }
            // convert to small chars; a capital letter also starts a word
            if (iter_w >= 'A' && iter_w <= 'Z') {
                iter_w += ('a' - 'A');
                bBoundary = true;
            }

            switch (status) {
                case 0: // matching
                {
                    if (iter_w == key[key_off]) {
                        key_off++;
                    } else {
                        // A mismatch inside a word ends the current run; the rest of that word is
                        // skipped in status 1.
                        if (!bBoundary) {
                            status = 1;
                            res.add(new view_pair.MatchedRange(matched_start, i - matched_start));
                            break;
                        } else {
                            // At a word start, a mismatch fails the whole match unless the char
                            // equals key[0].
                            if (iter_w == key[0]) {
                                key_off = 0;
                                matched_start = i;
                            } else {
                                res.clear();
                                return false;
                            }
                        }
                    }
                }
                    break;
                // Status 1 ignores the rest of the word. At the next word start, the char must
                // equal the next key char or key[0], or the match fails.
                case 1: // ignore
                {
                    if (!bBoundary)
                        continue;

                    if (iter_w == key[key_off]) {
                        status = 0;
                        key_off++;
                        matched_start = i;
                    } else if (iter_w == key[0]) {
                        status = 0;
                        matched_start = i;
                        key_off = 0;
                    } else {
                        res.clear();
                        return false; // stop matching
                    }
                }
                    break;

                case 2:
                    if (!bBoundary)
                        continue;

                    if (iter_w == key[0]) {
                        key_off = 0;
                        matched_start = i;
                        status = 0;
                    }
                    break;

                default:
                    break;
            }

            // Checked after every char that is consumed, so a full match returns at once with its
            // final range.
            if (key_off == key.length) {
                res.add(new view_pair.MatchedRange(matched_start, i + 1 - matched_start));
                return true;
            }

            bBoundary = false;
        }

        // The input ran out before every key char was used.
        res.clear();
        return false;
    }

    /**
     * Returns the ranges where key matches input, or null when it does not match. key must be in
     * lower case; only A-Z in input are folded to lower case.
     */
    private static view_pair.MatchedRange[] check_key(String input, char[] key) {
        if (input == null)
            return null;

        int len = input.length();
        int k_len = key.length;

        int input_off, key_off;
        List<view_pair.MatchedRange> res = new ArrayList<view_pair.MatchedRange>();

        boolean bBoundary = true;

        for (input_off = 0; input_off < len; input_off++) {
            // At each offset, a contiguous case-insensitive run is tried first, and a hit returns
            // one range of the key's length. For example, 'Zhang San' with key 'san' gives (6,3).
            if (input_off + k_len <= len) {
                for (key_off = 0; key_off < k_len; key_off++) {
                    char c = input.charAt(input_off + key_off);
                    if (c >= 'A' && c <= 'Z')
                        c += ('a' - 'A');
                    if (c != key[key_off]) {
                        break;
                    }
                }
                if (key_off == k_len) {
                    view_pair.MatchedRange[] result = new view_pair.MatchedRange[1];
                    result[0] = new view_pair.MatchedRange(input_off, k_len);
                    return result;
                }
            }

            // Only offsets at a word start (index 0, after a space or dot, or at a capital) get an
            // abbreviation attempt. res is empty at every attempt, because check_key_abbreviation
            // clears it on each failing return.
            char iter = input.charAt(input_off);
            if (iter == ' ' || iter == '.') {
                bBoundary = true;
                continue;
            }

            if (iter >= 'A' && iter <= 'Z')
                bBoundary = true;

            if (bBoundary)
                if (check_key_abbreviation(input, input_off, key,
                        (ArrayList<view_pair.MatchedRange>) res))
                    return res.toArray(new view_pair.MatchedRange[res.size()]);

            bBoundary = false;
        }
        return null;
    }

    /**
     * Plain case-insensitive substring search. It returns one (offset, key length) range for the
     * first hit, or null; key must already be in lower case.
     */
    private static view_pair.MatchedRange[] check_key_simple(String input, char[] key) {
        if (input == null)
            return null;

        int len = input.length();
        int k_len = key.length;

        int input_off, key_off;
        input = input.toLowerCase();
        for (input_off = 0; input_off < len; input_off++) {
            if (input_off + k_len <= len) {
                for (key_off = 0; key_off < k_len; key_off++) {
                    if (input.charAt(input_off + key_off) != key[key_off]) {
                        break;
                    }
                }
                if (key_off == k_len) {
                    view_pair.MatchedRange[] result = new view_pair.MatchedRange[1];
                    result[0] = new view_pair.MatchedRange(input_off, k_len);
                    return result;
                }
            }

        }
        return null;
    }

    /**
     * True when iter equals any char in list; an empty list matches nothing.
     */
    private static boolean multi_check(char iter, char[] list) {
        for (int i = 0; i < list.length; i++) {
            if (iter == list[i])
                return true;
        }
        return false;
    }

    /**
     * Same state machine as check_key_abbreviation, but key position n accepts any char of key[n],
     * a keypad group from getT9Str. Example with key '95' on 'wang li': w is in the 9 group, 'a'
     * misses inside the word so (0,1) is recorded, and then 'l' at 5 adds (5,1).
     */
    private static boolean check_key_abbreviation_by_t9(String input, int start, char[][] key,
            ArrayList<view_pair.MatchedRange> res) {
        int key_off, len;
        int matched_start;
        char iter_w;
        int status;

        len = input.length();
        status = 0;
        key_off = 0;
        matched_start = start;

        status = 0;
        key_off = 0;
        boolean bBoundary = true;

        for (int i = start; i < len; i++) {
            iter_w = input.charAt(i);
            if (iter_w == ' ' || iter_w == '.') {
                bBoundary = true;
                continue;
            }

            switch (status) {
                case 0: // matching
                {
                    if (multi_check(iter_w, key[key_off])) {
                        key_off++;
                    } else {
                        if (!bBoundary) {
                            status = 1;
                            res.add(new view_pair.MatchedRange(matched_start, i - matched_start));
                            break;
                        } else {
                            if (multi_check(iter_w, key[0])) {
                                key_off = 0;
                                matched_start = i;
                            } else {
                                res.clear();
                                return false;
                            }
                        }
                    }
                }
                    break;
                case 1: // ignore
                {
                    if (!bBoundary)
                        continue;

                    if (multi_check(iter_w, key[key_off])) {
                        status = 0;
                        key_off++;
                        matched_start = i;
                    } else if (multi_check(iter_w, key[0])) {
                        status = 0;
                        matched_start = i;
                        key_off = 0;
                    } else {
                        res.clear();
                        return false; // stop matching
                    }
                }
                    break;

                case 2:
                    if (!bBoundary)
                        continue;

                    if (multi_check(iter_w, key[0])) {
                        key_off = 0;
                        matched_start = i;
                        status = 0;
                    }
                    break;

                default:
                    break;
            }

            if (key_off == key.length) {
                res.add(new view_pair.MatchedRange(matched_start, i + 1 - matched_start));
                return true;
            }

            bBoundary = false;
        }

        res.clear();
        return false;
    }

    /**
     * Works like check_key with keypad groups: first a contiguous run at each offset, then an
     * abbreviation attempt at each word start. For example, key '94' finds 'zh' at offset 0 in
     * 'zhang'.
     */
    private static view_pair.MatchedRange[] check_key_by_t9(String input, char[][] key) {
        if (input == null)
            return null;

        int len = input.length();
        int k_len = key.length;

        int input_off, key_off;
        List<view_pair.MatchedRange> res = new ArrayList<view_pair.MatchedRange>();
        // Because input is lower-cased here, capitals in the original never count as word starts
        // in the T9 matchers.
        input = input.toLowerCase();

        boolean bBoundary = true;

        for (input_off = 0; input_off < len; input_off++) {
            if (input_off + k_len <= len) {
                for (key_off = 0; key_off < k_len; key_off++) {
                    if (!multi_check(input.charAt(input_off + key_off), key[key_off])) {
                        break;
                    }
                }
                if (key_off == k_len) {
                    view_pair.MatchedRange[] result = new view_pair.MatchedRange[1];
                    result[0] = new view_pair.MatchedRange(input_off, k_len);
                    return result;
                }
            }

            char iter = input.charAt(input_off);
            if (iter == ' ' || iter == '.') {
                bBoundary = true;
                continue;
            }

            if (bBoundary)
                if (check_key_abbreviation_by_t9(input, input_off, key,
                        (ArrayList<view_pair.MatchedRange>) res))
                    return res.toArray(new view_pair.MatchedRange[res.size()]);

            bBoundary = false;
        }
        return null;
    }

    /**
     * Contiguous keypad-group run only, with no abbreviation; it returns the first hit as one
     * range.
     */
    private static view_pair.MatchedRange[] check_key_by_t9_simple(String input, char[][] key) {
        if (input == null)
            return null;

        int len = input.length();
        int k_len = key.length;

        int input_off, key_off;

        input = input.toLowerCase();
        for (input_off = 0; input_off < len; input_off++) {
            if (input_off + k_len <= len) {
                for (key_off = 0; key_off < k_len; key_off++) {
                    if (!multi_check(input.charAt(input_off + key_off), key[key_off])) {
                        break;
                    }
                }

                if (key_off == k_len) {
                    view_pair.MatchedRange[] result = new view_pair.MatchedRange[1];
                    result[0] = new view_pair.MatchedRange(input_off, k_len);

                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Checks name, then pinyin, then mobile, and stops at the first field with a hit, recording
     * MA_NAME, MA_PINYIN or MA_PHONE. With match_pinyin, the name needs a contiguous run and the
     * pinyin may match by abbreviation. Without it, the name may match by abbreviation and pinyin
     * is not checked. On a hit, both the public fields of input and its setters are updated; on a
     * miss, input is left as it was.
     */
    private static view_pair.MatchedRange[] filter_by_regexp_t9(view_pair input, boolean match_pinyin,
            char[][] key) {
        view_pair.MatchedRange[] result;

        view_pair.MATCH_ATTRIB attr_type = view_pair.MATCH_ATTRIB.MA_EMPTY;

        if (!match_pinyin) {
            result = check_key_by_t9(input.getName(), key);
        } else {
            result = check_key_by_t9_simple(input.getName(), key);
        }

        if (result != null) {
            attr_type = view_pair.MATCH_ATTRIB.MA_NAME;
        } else {
            if (match_pinyin)
                result = check_key_by_t9(input.getPinyin(), key);

            if (result != null) {
                attr_type = view_pair.MATCH_ATTRIB.MA_PINYIN;
            } else {
                // The mobile number always needs a contiguous run.
                result = check_key_by_t9_simple(input.getMobile(), key);
                if (result != null) {
                    attr_type = view_pair.MATCH_ATTRIB.MA_PHONE;
                }
            }
        }

        if (result != null) {
            input.matched = result;
            input.match_type = attr_type;

            input.setMatched(true);
            input.setMatchedType(attr_type);
        }

        return result;
    }

    /**
     * Same field order and recording as filter_by_regexp_t9, but key holds literal lower-case
     * chars instead of keypad groups.
     */
    private static view_pair.MatchedRange[] filter_by_regexp(view_pair input, boolean match_pinyin,
            char[] key) {
        view_pair.MatchedRange[] result;

        view_pair.MATCH_ATTRIB attr_type = view_pair.MATCH_ATTRIB.MA_EMPTY;

        if (!match_pinyin) {
            result = check_key(input.getName(), key);
        } else {
            result = check_key_simple(input.getName(), key);
        }

        if (result != null) {
            attr_type = view_pair.MATCH_ATTRIB.MA_NAME;
        } else {
            if (match_pinyin)
                result = check_key(input.getPinyin(), key);

            if (result != null) {
                attr_type = view_pair.MATCH_ATTRIB.MA_PINYIN;
            } else {
                result = check_key_simple(input.getMobile(), key);
                if (result != null) {
                    attr_type = view_pair.MATCH_ATTRIB.MA_PHONE;
                }
            }
        }

        if (result != null) {
            input.matched = result;
            input.match_type = attr_type;

            input.setMatched(true);
            input.setMatchedType(attr_type);
        }

        return result;
    }

    /**
     * Returns the parent_id of the mem row. It returns null when the query fails and 0 when no row
     * has this id, so a missing id looks the same as a top-level row.
     */
    public static Long getParentDetpID(ContentResolver rsl, long leaseID) {
        Cursor res;

        String where = "id" + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(leaseID);
        Long ret;

        String[] projection = new String[] {
                "parent_id"
        };
        res = memDB().query(EnterprizeAddrbookTable.MEM_CONTENT_URI,
                projection, where, selectionArgs, null);
        if (res == null) {

            Lg("getParentDetpID null");
            return null;
        }

        if (res.moveToNext()) {
            ret = res.getLong(0);
            res.close();
            Lg("getParentDetpID " + ret);

            return ret;
        }

        res.close();

        Lg("getParentDetpID emp");
        return (long) 0;
    }

    /**
     * Checks only the mem copy; a row that exists only in local gives false.
     */
    public static boolean isIDExist(ContentResolver rsl, long leaseID) {
        Cursor res;
        String where;
        String[] projection;
        String[] selectionArgs;

        where = "id" + "=?";
        selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(leaseID);
        projection = new String[] {
                "parent_id"
        };
        res = memDB().query(EnterprizeAddrbookTable.MEM_CONTENT_URI,
                projection, where, selectionArgs, null);
        if (res == null) {
            Lg("isIDExist false");
            return false;
        }

        if (res.moveToNext()) {
            res.close();
            Lg("isIDExist true");
            return true;
        }

        res.close();

        Lg("isIDExist false");
        return false;
    }

    /**
     * Reads every column of the local row, so fields kept only in local (email, duty, gender) are
     * included; null when the query fails or no row matches.
     */
    public static ContentValues getValuesByID(ContentResolver rsl, long leaseID) {
        long timer, timerm;
        Cursor cursor;
        timer = System.currentTimeMillis();

        cursor = InnerProvider.query(
                EnterprizeAddrbookTable.CONTENT_URI, null, "id=?",
                new String[]
                {
                    String.valueOf(leaseID)
                }, null);
        if (cursor == null) {
            Lg("getValuesByID null");
            return null;
        }

        if (cursor.moveToNext()) {
            ContentValues ret = EnterprizeAddrbookTable.cursorToContentValuesLocal(cursor);
            cursor.close();

            timerm = System.currentTimeMillis();
            Lg("ContentValues " + ret + " tm: " + (timerm - timer));
            return ret;
        }
        cursor.close();

        timerm = System.currentTimeMillis();
        Lg("ContentValues emp " + " tm: " + (timerm - timer));

        return null;
    }

    /**
     * eid is the id and company_infor the name of the type 1 row read by getCompany.
     */
    public static class CompanyInfor {
        public long eid;
        public String company_infor;
    }

    /**
     * Finds the parent id and then that row's name in mem. Returns null when either query fails or
     * no row has the parent id; that includes a parent of 0 unless a row with id 0 exists.
     */
    public static DeptInfor getParentDetp(ContentResolver rsl, long leaseID) {
        Cursor res;
        Long dept_id;
        String where;
        String[] selectionArgs;
        String[] projection;

        dept_id = getParentDetpID(rsl, leaseID);
        if (dept_id == null) {
            return null;
        }

        selectionArgs = new String[1];
        selectionArgs[0] = dept_id.toString();

        where = "id" + "=?";

        projection = new String[] {
            "name"
        };
        res = memDB().query(
                EnterprizeAddrbookTable.MEM_CONTENT_URI,
                projection, where, selectionArgs, null);
        if (res == null) {
            Lg("getParentDetp null");
            return null;
        }

        if (res.moveToNext()) {
            DeptInfor dinfor = new DeptInfor(dept_id, res.getString(0));
            res.close();

            Lg("DeptInfor " + dinfor.id + " " + dinfor.name);

            return dinfor;
        }
        res.close();

        Lg("DeptInfor emp");
        return null;
    }

    /**
     * Inserts only into the local copy; the mem copy is filled separately by insertValueMem or
     * resotreFromLocal.
     */
    public static void insertValueLocal(ContentResolver rsl, ContentValues value) {
        InnerProvider.insert(EnterprizeAddrbookTable.CONTENT_URI, value);
        Lg("insertValueLocal ");
    }

    public static void insertValueMem(ContentResolver rsl, ContentValues value) {
        memDB().insert(EnterprizeAddrbookTable.MEM_CONTENT_URI, value);
        Lg("insertValueMem ");
    }

    /**
     * Inserts 27 marker rows into mem, with ids -2 down to -28. Each has name and pinyin_o set to
     * one of 'a' to 'z' or '{', and type 4. In pinyin_o order, marker 'b' sorts just before the
     * keys starting with 'b', and '{' sorts before the '{'-prefixed keys made by getPinyinOrder.
     * The SQL is built only from these fixed letters.
     */
    public static void appendASCII() {
        String TEMPLATE = "abcdefghijklmnopqrstuvwxyz{";
        // Starting at -2 keeps the marker ids apart from the -1 used by appendUnassignedDept.
        long id = -2;
        String insert;
        for (int i = 0; i < TEMPLATE.length(); i++) {
            String n = TEMPLATE.substring(i, i + 1);
            insert = "INSERT INTO " + "enterprize_addrbook" + " "
                    + "(" + "id" + ", "
                    + "name" + ", "
                    + "pinyin_o" + ", "
                    + "type" + ") " + "VALUES" + " "
                    + "(" + (id--) + ", " + "'" + n + "'" + ", " + "'"
                    + n + "'" + ", " + 4 + ")";

            DBMemProvider.rawExecSQL(insert);
        }

        Lg("appendASCII ");
    }

    /**
     * Builds a type 2 department row with id -1 and parent 0, named from the SDK resource string
     * and given that name's pinyin, but does not insert it. No pinyin_o is set here.
     */
    public static ContentValues appendUnassignedDept() {
        ContentValues value;
        String no_assigned_dept;
        String pinyin;

        value = new ContentValues();

        no_assigned_dept = SDKResource.getResource().getAssignedDept();
        pinyin = ChineseToPinyinResource.getInstance().getPinYin(no_assigned_dept);

        value.put("id", -1L);
        value.put("name", no_assigned_dept);
        value.put("pinyin", pinyin);
        value.put("parent_id", 0L);
        value.put("type", (short) 2);

        Lg("appendUnassignedDept " + no_assigned_dept + " " + pinyin);
        return value;
    }

    /**
     * Builds a TContact from the name, portrait and mobile number of the mem row; returns null
     * when the query fails or no row matches.
     */
    public static TContact getContactByUserId(ContentResolver rsl, long userId) {

        Cursor cursor;
        cursor = memDB().query(
                EnterprizeAddrbookTable.MEM_CONTENT_URI,
                new String[] {
                        "name",
                        "portrait",
                        "mobile_num",
                        "activity"
                }, "id=?",
                new String[]
                {
                    String.valueOf(userId)
                }, null);

        if (cursor == null) {
            Lg("getValuesByID null");
            return null;
        }

        if (cursor.moveToNext()) {
            TContact ret = new TContact();
            ret.setUserId(userId);
            ret.setRcsName(cursor.getString(0));
            ret.setRcsAvatarId(cursor.getString(1));
            ret.setMobileNum(cursor.getString(2));
            ret.setActiveStatus(1);
            ret.setEut(true);

            cursor.close();

            Lg("getContactByUserId " + ret.getRcsName() + " activity: " + ret.getActiveStatus());
            return ret;
        }
        cursor.close();

        return null;
    }

    /**
     * Every message goes both to Android's error log, under an empty tag with a fixed prefix, and
     * to Trace.
     */
    static void Lg(String X) {
        Log.e("", "EnterprizeWorker--> " + X);
        Trace.T(X);
    }

    /**
     * Turns 'zs' into 'z%s' for a LIKE pattern, so '%z%s%' matches any pinyin that holds z and
     * later s. Returns null when any char is not a letter or digit, so a quote can never reach the
     * SQL through it.
     */
    private static String getNameKey(String str) {
        StringBuffer key = new StringBuffer();
        int length = str.length();
        boolean bLast = false;
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                return null;
            }
            if (bLast) {
                key.append("%");
            } else {
                bLast = true;
            }
            key.append(c);
        }
        return key.toString();
    }

    /**
     * Only the first key char shapes the SQL. For '5', the group 5, j, k, l gives 'mobile_num like
     * '%5%' OR name like '%5%' OR pinyin like '%5%' OR mobile_num like '%j%' ...'. This is only a
     * coarse prefilter, and filter_by_regexp_t9 checks the full key on each row. keyStr must not
     * be empty.
     */
    private static String buildT9Key(String keyStr, boolean match_pinyin) {
        StringBuffer sql;
        final String MOBILE_NUM = "mobile_num";
        final String NAME = "name";
        final String PINYIN = "pinyin";
        sql = new StringBuffer();

        char firstChar = keyStr.charAt(0);
        char[] T9str = getT9Str(firstChar);
        boolean bFirst = true;
        for (int i = 0; i < T9str.length; i++) {
            // quotes are doubled so the character stays inside the SQL literal
            String t9Char = String.valueOf(T9str[i]).replace("'", "''");
            if (match_pinyin) {
                if (!bFirst) {
                    sql.append(" OR ");
                }
                sql.append(MOBILE_NUM);
                sql.append(" like '%");
                sql.append(t9Char);
                sql.append("%' OR ");
                sql.append(NAME);
                sql.append(" like '%");
                sql.append(t9Char);
                sql.append("%' OR ");
                sql.append(PINYIN);
                sql.append(" like '%");
                sql.append(t9Char);
                sql.append("%' ");
            } else {
                if (!bFirst) {
                    sql.append(" OR ");
                }
                sql.append(MOBILE_NUM);
                sql.append(" like '%");
                sql.append(t9Char);
                sql.append("%' OR ");
                sql.append(NAME);
                sql.append(" like '%");
                sql.append(t9Char);
                sql.append("%' ");
            }
            if (bFirst) {
                bFirst = false;
            }
        }

        return sql.toString();
    }

    /**
     * Appends 27 sections, 'a' to 'z' and '#', all with position -1 to mark them unset.
     */
    private static void initSecs(List<AlphaSection> secs) {
        final String TEMPLATE = "abcdefghijklmnopqrstuvwxyz#";
        for (int i = 0; i < TEMPLATE.length(); i++) {
            String n = TEMPLATE.substring(i, i + 1);
            AlphaSection sec = new AlphaSection(n, -1);
            secs.add(sec);
        }
    }

    /**
     * Sets section (charKey - 'a') and every unset section before it to index, stopping at the
     * first one already set; '{' maps to 26, the '#' section. Example: with a set to 0, a first
     * row starting with 'd' at index 3 sets b, c and d to 3, so an empty letter points at the next
     * letter's first row.
     */
    private static void setSecs(List<AlphaSection> secs, Character charKey, int index) {
        int i = charKey - 'a';
        AlphaSection sec = secs.get(i);
        for (; i >= 0; i--) {
            sec = secs.get(i);
            if (sec.position < 0) {
                sec.position = index;
            } else {
                break;
            }
        }
    }

    /**
     * Always returns true, so every caller takes its pinyin branch.
     */
    private static boolean is_chinese() {
        return true;
    }

    /**
     * Finds type 3 rows in mem whose mobile, name or pinyin match key, and fills secs with 27
     * letter sections. When simple is set, matching uses the key's literal chars in lower case.
     * Otherwise each digit in key stands for its keypad group and matching is T9 style. The SQL
     * only narrows the rows loosely; each row is then re-checked by filter_by_regexp or
     * filter_by_regexp_t9, and rows that fail are skipped.
     */
    public static List<view_pair> getEntEmployeesBySearchKey(ContentResolver rsl, String key,
            List<AlphaSection> secs, boolean simple) {
        long timer, timerm;
        String String_key = key.replace("'", "''"); /* escaped for use inside SQL literals */
        timer = System.currentTimeMillis();

        String key_regexp;

        boolean match_pinyin = is_chinese();

        StringBuffer where;
        where = new StringBuffer();

        final String PINYIN_O = "pinyin_o";
        final String PINYIN = "pinyin";
        final String MOBILE_NUM = "mobile_num";
        final String NAME = "name";
        final String TYPE = "type";
        final String _ID = "id";

        where.append("(").append(TYPE).append("=").append(3)
                .append(" )");
        // Only the simple path builds a pinyin key; when getNameKey returns null, pinyin is left
        // out of the SQL.
        String key_name = null;
        if (simple) {
            key_name = getNameKey(key);
        }
        // The selection text ends in ') GROUP BY (id' and only forms valid SQL when the query
        // layer wraps the selection in parentheses.
        String sub_where;
        // buildT9Key doubles quotes itself, so it takes the raw key rather than String_key.
        if (!simple) {
            key_regexp = buildT9Key(key, match_pinyin);
            sub_where = key_regexp;
        } else if (match_pinyin) {
            StringBuffer swhere = new StringBuffer();
            swhere.append(MOBILE_NUM).append(" like '%").append(String_key).append("%' OR ").append(NAME)
                    .append(" like '%").append(String_key).append("%' ");
            if (key_name != null) {
                swhere.append(" OR ").append(PINYIN).append(" like '%").append(key_name).append("%' ");
            }
            sub_where = swhere.toString();
        } else {
            sub_where = new StringBuffer().append(MOBILE_NUM).append(" like '%").append(String_key).append("%' OR ")
                    .append(NAME).append(" like '%").append(key_name == null ? String_key : key_name).append("%' ")
                    .toString();
        }
        where.append(" AND (").append(sub_where).append(")").append(") GROUP BY (").append(_ID);

        String[] projection = new String[] {
                _ID,
                "name",
                "portrait",
                "type",
                "pinyin",
                "mobile_num", "activity",
                "pinyin_o"
        };

        String orderBy;

        if (match_pinyin)
            orderBy = PINYIN_O + " ASC";
        else
            orderBy = NAME + " ASC";

        Cursor cursor;
        cursor = memDB().query(EnterprizeAddrbookTable.MEM_CONTENT_URI,
                projection, where.toString(), null, orderBy);
        if (cursor == null) {
            Lg("getEntEmployeesBySearchKey null");
            return null;
        }

        ArrayList<view_pair> result;
        view_pair iter;
        result = new ArrayList<view_pair>();

        char[][] key_t9 = null;
        char[] key_char = null;

        // Key forms for the per-row checks: one keypad group per key char, or the lower-cased key
        // chars.
        if (!simple) {
            key_t9 = new char[key.length()][];
            for (int i = 0; i < key.length(); i++) {
                key_t9[i] = getT9Str(key.charAt(i));
            }
        } else {
            key_char = key.toLowerCase(Locale.getDefault()).toCharArray();
        }

        // secs must be empty on entry, because initSecs appends the 27 sections and setSecs
        // indexes them from 0 by letter.
        initSecs(secs);
        // First char of the previous kept row's pinyin_o. It starts at 0, which matches no row, so
        // the first kept row always calls setSecs.
        Character last = 0;

        while (cursor.moveToNext()) {
            iter = new view_pair(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    (byte) cursor.getShort(3),
                    cursor.getString(4), cursor.getString(5),
                    (byte) cursor.getShort(6));
            // Rows that pass the SQL but fail the exact check are dropped and do not affect the
            // sections.
            if (!simple) {
                if (filter_by_regexp_t9(iter, match_pinyin, key_t9) == null) {
                    continue;
                }
            } else {
                if (filter_by_regexp(iter, match_pinyin, key_char) == null) {
                    continue;
                }
            }

            // pinyin_o must be non-empty and start with a..z or '{', as getPinyinOrder makes it.
            // The ascending order means these first chars never go backward, so setSecs only fills
            // gaps forward.
            String name = cursor.getString(7);
            if (name.charAt(0) != last) {
                last = name.charAt(0);
                setSecs(secs, last, result.size());
            }
            result.add(iter);
        }

        // When no '{' row was kept, '#' and the unset letters before it get result.size(), one
        // past the last row.
        setSecs(secs, '{', result.size());

        cursor.close();

        timerm = System.currentTimeMillis();
        Lg("getEntEmployeesBySearchKey  mem:" + (timerm - timer));

        return result;
    }

    /**
     * Assembles EnterpriseInfo from three reads: the user's local row, the local row of its
     * parent_id for the department name, and the mem company row. A missing parent or company
     * gives an empty string, and a missing user gives null.
     */
    public static EnterpriseInfo getEnterpriseByUserId(long user_id) {
        EnterpriseInfo entinf = null;

        ContentValues values = EnterprizeAddrbookDAO
                .getValuesByID(null, user_id);

        if (values == null)
            return null;

        ContentValues nameopValue = EnterprizeAddrbookDAO
                .getValuesByID(null, values
                        .getAsLong("parent_id"));

        EnterprizeAddrbookDAO.CompanyInfor com = EnterprizeAddrbookDAO
                .getCompany(null);

        if (values != null) {
            entinf = new EnterpriseInfo(
                    user_id,
                    values
                            .getAsString("name"),
                    values
                            .getAsString("gender"),
                    values
                            .getAsString("mobile_num"),
                    values
                            .getAsString("email"),
                    nameopValue == null ? ""
                            : nameopValue.getAsString("name"),
                    values
                            .getAsString("duty"),
                    com == null ? ""
                            : com.company_infor);

        }
        return entinf;
    }

    /**
     * 根据企业联系人ID获取企业联系人信息<br>
     * 
     * @param entId
     * @return TContact
     */
    public static TContact getEmployerById(long entId) {
        // entId is a long, so it goes into the SQL as a plain number.
        StringBuffer where = new StringBuffer();
        final String _ID = "id";

        where.append("SELECT * FROM ").append("enterprize_addrbook").append(" WHERE ")
                .append(_ID).append(" = ").append(entId);
        Cursor cursor = memDB()
                .rawQuery(where.toString());
        if (null != cursor) {
            if (cursor.moveToNext()) {
                TContact contact = new TContact();
                TUser user = new TUser();
                // Columns are read by position from SELECT *, and 0, 1, 2 and 4 are taken as id,
                // mobile, name and portrait, so this depends on the mem table's column order.
                user.setUserId(cursor.getLong(0));
                user.setPhoneNumber(cursor.getString(1));
                user.setName(cursor.getString(2));
                user.setPortraitCrc(cursor.getString(4));
                contact.setRcsUser(user);
                contact.setUserId(cursor.getLong(0));
                contact.setMobileNum(cursor.getString(1));
                contact.setRcsName(cursor.getString(2));
                contact.setPortraitCrc(cursor.getString(4));
                cursor.close();
                return contact;
            } else {
                return null;
            }
        }
        return null;
    }
}
