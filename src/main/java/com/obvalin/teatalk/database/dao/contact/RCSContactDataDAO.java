/*
 * Reads and writes rows of the rcs_contact table, where each row can hold phone-book fields
 * (contact_id, mobile_num, phone_book_name, phone_book_data, phone_book_pinyin, is_black) and
 * server card fields (user_id, rcs_name, rcs_avatar, rcs_data, rcs_pinyin, active_status). Most
 * methods first check InnerProvider.local_query(). When it is true, the work runs through
 * InnerProvider against RCSContactDataTable.CONTENT_URI. When it is false, the method traces and
 * returns a default (null, false or an empty list), or, for several getters, forwards the call to
 * the AIDL manager from RCSAppContext. Writes mostly update first and insert only when no row
 * matched. Reads map cursor rows to TContact or TUser through shared converters, which also parse
 * rcs_data to copy the online status.
 */
package com.obvalin.teatalk.database.dao.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.pinyin.ChineseToPinyinResource;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.contact.RCSContactDataTable;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalkavsdk.contacts.PhoneBookContact;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteStatement;

public class RCSContactDataDAO {
    public static String TAG = "RCSContactDataDAO";

    /**
     * Deletes every row in one raw statement through ProviderExecSQL instead of
     * InnerProvider.delete. When local_query() is false, nothing is removed and only an error
     * trace is written.
     */
    public static void truncate(ContentResolver reslover) {

        if(InnerProvider.local_query()){
            Trace.F();

            ProviderExecSQL.execSQL(reslover, "DELETE FROM rcs_contact");
        }else{
            Trace.F("error");
        }
    }

    /**
     * Hands the whole array to InnerProvider.bulkInsert in one call against the contact table URI.
     * When local_query() is false, the rows are dropped after an error trace.
     */
    public static void bultInsert(ContentResolver resolver, ContentValues[] values) {
        if(InnerProvider.local_query()){
            Trace.T();
            InnerProvider.bulkInsert(RCSContactDataTable.CONTENT_URI, values);
        }else{
            Trace.F("error");
        }
    }

    /**
     * Inserts one row exactly as given and checks for no existing row first. The insertOrUpdate
     * overloads are the variants that update first.
     */
    public static void insert(ContentResolver resolver, ContentValues values){
        if(InnerProvider.local_query()){
            Trace.T(values.toString());
            InnerProvider.insert(RCSContactDataTable.CONTENT_URI, values);
        }else {
            Trace.F("error");
        }
    }

    /**
     * Deletes every row linked to this phone-book contact id. A null contactId is ignored
     * silently, with neither a delete nor a trace.
     */
    public static void remove(ContentResolver reslover, Long contactId) {
        if(InnerProvider.local_query()){
            if(null != contactId){
                Trace.T(contactId.longValue());
                InnerProvider.delete(RCSContactDataTable.CONTENT_URI, "contact_id=?", new String[]{
                    String.valueOf(contactId)
                });
            }
        }else {
            Trace.F("error");
        }
    }

    /**
     * set user id for card
     * 
     * @param resolver
     * @param userId
     *            user id
     * @param phoneNumber
     *            phone number
     * @param status
     *            0 is not active | 1 is active
     */
    public static void updateUserId(ContentResolver resolver, long userId,
            String phoneNumber, int status) {

        // Stamps user_id and active_status onto every row whose mobile_num equals phoneNumber
        // character for character. The number is not normalised here, so the caller's format must
        // match the stored one.
        if(InnerProvider.local_query()){
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("active_status", status);
            InnerProvider.update(RCSContactDataTable.CONTENT_URI, values, "mobile_num=?", new String[]{
                phoneNumber
            });
        }else {
            Trace.F("error");
        }
    }

    /**
     * rough check whether the number starts with '+' or a digit.
     */
    private static boolean simpleCheckMobile(String mobileNum) {
        // Only the first character is inspected. For example, '+123' and '9abc' both pass, while
        // null, '' and 'abc' fail. updateRCSCard uses the result to decide whether the mobile
        // number may widen its match.
        boolean result = false;

        if(mobileNum != null && mobileNum.length() != 0){
            char letter = mobileNum.charAt(0);

            if(letter == '+' || Character.isDigit(letter)){
                result = true;
            }
        }

        return result;
    }

    /**
     * update the rcs data from server.
     * 
     * @param resolver
     * @param version
     */
    public static boolean updateRCSCard(ContentResolver resolver, String version,
            long userId, String phoneNumber, String rcsName, String rcsAvatarId, byte[] rcsData) {

        // Rewrites the server card columns on matching rows and reports whether any row changed. A
        // false result tells the caller that nothing matched, so an insert may be needed.
        if(InnerProvider.local_query()){
            String where = null;
            String[] args = null;
            // For a number that passes simpleCheckMobile, such as '+100', rows match by user id OR
            // by mobile number. A phone-book row that carries the number but no card yet is
            // therefore updated as well. For null, '' or a number starting with a letter, the
            // filter is user_id alone.
            boolean isSimpleNum = simpleCheckMobile(phoneNumber);
            if(!isSimpleNum){
                args = new String[]{String.valueOf(userId)};
                where = "user_id =? ";
            }else{
                args = new String[]{String.valueOf(userId), phoneNumber};
                where = "user_id =? OR mobile_num =? ";
            }

            ContentValues value = new ContentValues();

            // user_id is written too, so rows matched only through mobile_num take on this user id
            // and are found by user id afterwards.
            value.put("user_id",userId);
            value.put("rcs_data", rcsData);
            value.put("rcs_name", rcsName);
            value.put("rcs_avatar", rcsAvatarId);

            // rcs_pinyin is recomputed from rcsName in the same write. An empty or null name
            // stores SQL NULL instead of calling the converter.
            if(!TextUtils.isEmpty(rcsName)){
                value.put("rcs_pinyin", ChineseToPinyinResource.getInstance()
                    .getPinYin(rcsName));
            }else{
                value.putNull("rcs_pinyin");
            }

            // updated counts the rows matched by either clause. It can exceed 1 when several rows
            // share the user id or the number, and every one of them gets the same card.
            int updated = InnerProvider.update(RCSContactDataTable.CONTENT_URI,
                value, where, args);
            Trace.T("return:"+updated+" id:"+userId+" mobile:"+phoneNumber+" values"+value.toString());
            return updated > 0;
        }else{
            Trace.F("error");
            Log.e("error", "error");
            return false;
        }
    }

    /**
     * Builds the phone-book half of a row without user_id or any card column; the result can be
     * passed to insert or to an insertOrUpdate overload. isBlack goes in as a boolean entry.
     * phone_book_pinyin follows the same rule as rcs_pinyin: NULL for an empty or null name.
     */
    public static ContentValues getContentValue(long contactId, String rcsNumber,
            String simName, byte[] simData, boolean isBlack) {
        ContentValues value = new ContentValues();
        value.put("contact_id", contactId);
        value.put("mobile_num", rcsNumber);
        value.put("phone_book_name", simName);
        value.put("phone_book_data", simData);
        value.put("is_black", isBlack);
        if(!TextUtils.isEmpty(simName)){
            value.put("phone_book_pinyin", ChineseToPinyinResource.getInstance()
                .getPinYin(simName));
        }else{
            value.putNull("phone_book_pinyin");
        }
        return value;
    }

    private static Uri getTableUri() {
        return RCSContactDataTable.CONTENT_URI;
    }

    /**
     * Returns one lightweight PhoneBookContact per row, holding only user id, number, name and
     * contact id. No WHERE clause is applied, so rows inserted with card data only appear too,
     * with a null name.
     */
    public static ArrayList<PhoneBookContact> readPhoneBooks() {

        ArrayList<PhoneBookContact> retArray = new ArrayList<PhoneBookContact>();

        if(!InnerProvider.local_query()){
            Trace.T("error");
            return retArray;
        }

        // The column order of this SELECT fixes the cursor indexes 0 to 3 read below. Reordering
        // or adding columns means changing those reads to match.
        StringBuilder sql = new StringBuilder("SELECT ")
            .append("user_id").append(",")
            .append("mobile_num").append(",").append("phone_book_name").append(",")
            .append("contact_id")
            .append(" FROM ").append("rcs_contact");

        Cursor cursor = InnerProvider.rawQuery(getTableUri(), sql.toString());

        // A null cursor yields an empty list, the same result the non-local path returns, so
        // callers never receive null from this method.
        if(cursor == null) {
            return retArray;
        }

        PhoneBookContact contact;
        while (cursor.moveToNext())
        {
            contact = new PhoneBookContact();
            contact.userId = cursor.getLong(0);
            contact.mobile = cursor.getString(1);
            contact.name = cursor.getString(2);
            contact.contactId = cursor.getLong(3);

            retArray.add(contact);
        }
        cursor.close();

        return retArray;
    }

    /**
     * Inserts each contact through one prepared INSERT, reused for every row inside the
     * InnerProvider.fastInsert callback. No update or existence check is made first, so every
     * contact in the list becomes a new row.
     */
    public static void fastInsertPhoneBooks(final ArrayList<PhoneBookContact> added) {

        StringBuilder sqlAdd = new StringBuilder("INSERT INTO ")
            .append("rcs_contact")
            .append(" (")
            .append("contact_id").append(",")
            .append("mobile_num").append(",").append("phone_book_name").append(",").append("phone_book_data").append(",").append("is_black").append(",").append("phone_book_pinyin")
            .append(")  VALUES (?, ?, ?, ?, ?, ?)");

        InnerProvider.fastInsert(getTableUri(), sqlAdd.toString(), new InnerProvider.IFastInsert() {
            public void onBind(SQLiteStatement statement) {

                PhoneBookContact contact = null;
                int size = added.size();
                for(int i = 0; i < size; i++){

                    contact = added.get(i);
                    // index restarts at 1 for every contact because SQLite parameters are 1-based.
                    // The binds must follow the column list order: contact_id, mobile_num,
                    // phone_book_name, phone_book_data, is_black, phone_book_pinyin.
                    int index = 1;
                    statement.bindLong(index++, contact.contactId);
                    // A null number or name is stored as an empty string rather than NULL, and a
                    // null name also gives an empty pinyin. A non-null empty name is still passed
                    // to the pinyin converter.
                    statement.bindString(index++, contact.mobile == null ? "" : contact.mobile);
                    statement.bindString(index++, contact.name == null ? "" : contact.name);
                    statement.bindBlob(index++, contact.bytes);
                    // is_black is stored as 1 or 0, the encoding that convertCursorToList compares
                    // against 1.
                    statement.bindLong(index++, contact.isBlack ? 1 : 0);
                    statement.bindString(index++, contact.name == null ? "" : ChineseToPinyinResource.getInstance().getPinYin(contact.name));
                    statement.execute();
                    // clearBindings resets all six parameters before the next contact, so no value
                    // from one iteration is carried into the next.
                    statement.clearBindings();
                }

            }
        });

    }

    /**
     * Deletes rows one contact id at a time by reusing the fastInsert hook with a DELETE
     * statement. onBind binds and runs it once per list entry, and every field of each
     * PhoneBookContact except contactId is ignored.
     */
    public static void removeAll(final ArrayList<PhoneBookContact> all) {

        StringBuilder sqlRemove = new StringBuilder("DELETE FROM ").append("rcs_contact").append(" WHERE ")
            .append("contact_id").append("=? ")
            ;

        if(!InnerProvider.local_query()){
            Trace.T("error");
            return;
        }

        InnerProvider.fastInsert(getTableUri(), sqlRemove.toString(), new InnerProvider.IFastInsert() {
            public void onBind(SQLiteStatement statement) {

                int size = all.size();
                for(int i = 0; i < size; i++){
                    // A contact id shared by several rows deletes all of them in one execution. A
                    // repeated id in the list simply deletes nothing the second time.
                    statement.bindLong(1, all.get(i).contactId);
                    statement.executeUpdateDelete();
                    statement.clearBindings();
                }
            }
        });
    }

    /**
     * get all, keyed by phone number
     * 
     * @param resolver
     * @return
     */
    public static Map<String, TUser> getAllGroupByPhoneNumner(ContentResolver resolver) {

        // Builds a number-keyed map from packageContact results. Rows with a null or empty number
        // are skipped. When several rows share a number, the first one the cursor returns is kept,
        // because later ones are never put.
        if(InnerProvider.local_query()){
            Cursor cursor = InnerProvider.query(getTableUri(), null, null, null, null);
            Map<String, TUser> map = new HashMap<String, TUser>();

            if (cursor != null) {
                try {

                    while (cursor.moveToNext()) {
                        TUser user = packageContact(cursor);
                        String phoneNumber = user.getPhoneNumber();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            if (!map.containsKey(phoneNumber)) {
                                map.put(phoneNumber, user);
                            }
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return map;
        }else{
            Trace.F("error");
            // Non-local callers receive null here, not an empty map, so callers must check for it.
            return null;
        }
    }

    /**
     * get all, keyed by user id
     * 
     * @param resolver
     * @return
     */
    public static Map<Long, TUser> getAllContacts(ContentResolver resolver) {

        // Runs without a local_query() check and keys the map by user id. Rows sharing a user id
        // overwrite one another, so the last row the cursor returns wins. Exceptions are handled
        // as in getAllGroupByPhoneNumner.
        Cursor cursor = InnerProvider.query(getTableUri(), null, null, null, null);
        Map<Long, TUser> map = new HashMap<Long, TUser>();

        if (cursor != null) {
            try {

                while (cursor.moveToNext()) {
                    TUser user = packageContact(cursor);
                    map.put(user.getUserId(), user);
                }
                cursor.close();
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return map;
    }

    /**
     * insert rcs data
     * 
     * @param resolver
     * @param userId
     * @param rcsData
     */
    public static void insertRCSData(ContentResolver resolver,
            long userId, String mobileNum, String rcsName, String rcsAvatarId, byte[] rcsData) {

        // Always inserts a new row with active_status 1 and the card fields; no update is tried
        // first. Any existing row with this user id stays as it was.
        if(InnerProvider.local_query()){
            ContentValues values = new ContentValues();
            values.put("user_id",userId);
            values.put("active_status",1);
            values.put("mobile_num",mobileNum);
            values.put("rcs_data", rcsData);
            values.put("rcs_name", rcsName);
            if(!TextUtils.isEmpty(rcsName)){
                values.put("rcs_pinyin", ChineseToPinyinResource.getInstance()
                    .getPinYin(rcsName));
            }else{
                values.putNull("rcs_pinyin");
            }
            values.put("rcs_avatar", rcsAvatarId);
            Trace.T(values.toString());
            InnerProvider.insert(RCSContactDataTable.CONTENT_URI, values);

            // These follow-up reads only feed the trace. Each getDataByUserIdNoParse call
            // re-queries and re-converts every row for the user, so up to three extra queries run.
            // The name is traced only when exactly one row exists.
            Trace.T("getDataByUserIdNoParse"+getDataByUserIdNoParse(userId).size());
            if(getDataByUserIdNoParse(userId).size()==1)
            Trace.T("getDataByUserIdNoParse"+getDataByUserIdNoParse(userId).get(0).getRcsName());

        }else{
            Trace.F("error");
        }
    }

    /**
     * update avatar
     * 
     * @param resolver
     * @param userId
     * @param rcsAvatarId
     */
    public static void updateAvatarId(ContentResolver resolver,
            long userId, String rcsAvatarId) {

        // Only rcs_avatar is written, on every row with this user id. The card blob in rcs_data
        // keeps whatever avatar it already holds.
        if(InnerProvider.local_query()){
            Trace.T(userId);
            ContentValues values = new ContentValues();
            values.put("rcs_avatar", rcsAvatarId);
            InnerProvider.update(RCSContactDataTable.CONTENT_URI, values,
                "user_id =? ", new String[]{
                String.valueOf(userId)
            });
        }else{
            Trace.F("error");
        }
    }


    /**
     * update name
     * 
     * @param resolver
     * @param userId
     * @param rcsName
     */
    public static void updateRCSName(ContentResolver resolver,
            long userId, String rcsName) {
        // Only rcs_name is written, on every row with this user id. Every other column, rcs_pinyin
        // included, keeps its value.
        if(InnerProvider.local_query()){
            Trace.T(userId);
            ContentValues values = new ContentValues();
            values.put("rcs_name", rcsName);
            InnerProvider.update(RCSContactDataTable.CONTENT_URI, values,
                "user_id =? ", new String[]{
                String.valueOf(userId)
            });
        }else{
            Trace.F("error");
        }
    }

    /**
     * synchronized on the class, so concurrent calls to this method run one at a time. No other
     * method in the class is synchronized, and those can still run alongside it. A conversion
     * exception is traced and the rows converted so far are returned. The finally block closes the
     * cursor on both paths.
     */
    public synchronized static ArrayList<TContact> getAllDataNoParse() {
        if (InnerProvider.local_query()) {
            ArrayList<TContact> ret = new ArrayList<TContact>();
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null, null, null, null);
            try {
                if (cursor != null) {
                    convertCursorToListNoParse(ret, cursor);
                }
            } catch (Exception e) {
                Trace.T("getAllDataNoParse error:"+(e.getMessage()==null?"null":e.getMessage()));
            }finally {
                if (cursor != null) {
                    cursor.close();
                cursor = null;
                }
            }
            Trace.T(ret.size());
            return ret;
        }else {
            Trace.F("error");
            return null;
        }
    }

    /**
     * get all
     * 
     * @return
     */
    public static List<TContact> getAllData(ContentResolver resolver) {

        // Unlike getAllDataNoParse, a non-local call is forwarded to the AIDL manager instead of
        // returning null. A local conversion error that the converter does not catch itself
        // propagates, and the cursor is then not closed here.
        if(InnerProvider.local_query()){
            ArrayList<TContact> ret = new ArrayList<TContact>();
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null, null, null, null);
            if (cursor != null) {
                convertCursorToList(ret, cursor);
                cursor.close();
            }
            Trace.T(ret.size());
            return ret;
        }else {
            return RCSAppContext.getInstance().getAidlManager()
                .getAllDataRCSContactDataDAO();
        }

    }

    /**
     * Column indexes are looked up once before the loop, so the cursor must contain every column
     * named here, as a null projection or SELECT * provides. Each row becomes one TContact,
     * appended to ret in cursor order.
     */
    private static void convertCursorToList(ArrayList<TContact> ret,
            Cursor cursor) {

        int contactIdColumn = cursor.getColumnIndex("contact_id");
        int mobileNumColumn = cursor.getColumnIndex("mobile_num");
        int userIdColumn = cursor.getColumnIndex("user_id");
        int rcsNameColumn = cursor.getColumnIndex("rcs_name");
        int rcsPhotoColumn = cursor.getColumnIndex("rcs_avatar");
        int phoneBookNameColumn = cursor.getColumnIndex("phone_book_name");
        int activeStatusColumn = cursor.getColumnIndex("active_status");
        int isBlackColumn = cursor.getColumnIndex("is_black");
        int rcsDataColumn = cursor.getColumnIndex("rcs_data");
        int phoneBookDataColumn = cursor.getColumnIndex("phone_book_data");
        int rcsPinyinColumn = cursor.getColumnIndex("rcs_pinyin");
        int phoneBookPinyinColumn = cursor.getColumnIndex("phone_book_pinyin");

        while (cursor.moveToNext()) {
            TContact item = new TContact();
            item.setContactId(cursor.getLong(contactIdColumn));
            item.setMobileNum(cursor.getString(mobileNumColumn));
            item.setUserId(cursor.getLong(userIdColumn));
            item.setRcsName(cursor.getString(rcsNameColumn));
            item.setRcsAvatarId(cursor.getString(rcsPhotoColumn));
            item.setPhonebookName(cursor.getString(phoneBookNameColumn));
            item.setActiveStatus(cursor.getInt(activeStatusColumn));
            // The black flag is true only when the stored value is exactly 1. packageContact
            // instead treats any value above 0 as black.
            item.setBlack(cursor.getInt(isBlackColumn) == 1);
            // The phone-book pinyin goes to setPinyin and the card pinyin to setRcsPinyin. The two
            // pinyin columns are not interchangeable.
            item.setPinyin(cursor.getString(phoneBookPinyinColumn));
            item.setRcsPinyin(cursor.getString(rcsPinyinColumn));
            item.setRcsData(cursor.getBlob(rcsDataColumn));
            item.setSysData(cursor.getBlob(phoneBookDataColumn));

            // When getSysContact() is non-null, its CinMessage bytes are hashed with MD5 and
            // hex-encoded by CinHelper.bytes2Hex. The same string becomes both the system
            // contact's md5 key and the item's cloud key, so identical phone-book data yields
            // identical keys. If MD5 is unavailable, the stack trace is printed and both keys stay
            // unset.
            try {
                if(item.getSysContact() != null){
                    String key = CinHelper.bytes2Hex(MessageDigest.getInstance("MD5").digest(item.getSysContact().toCinMessage().toBytes()));
                    item.getSysContact().setMd5Key(key);
                    item.setCloudKey(key);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // A throwaway TUser parses the card only to copy its online status into the item. A
            // parse failure is traced and the row is still added, just without an online status
            // set.
            TUser user = new TUser();
            user.setUserId(item.getUserId());
            try {
                byte[] rcsCardBytes = cursor.getBlob(cursor.getColumnIndex("rcs_data"));
                if (null != rcsCardBytes) {
                    user.parseRcsCardFromServer(rcsCardBytes);
                    item.setOnLineStatus(user.getOnLineStatus());
                }
            } catch (Exception e) {
                Trace.T("parseRcsCardFromServer error:"+(e.getMessage()==null?"null":e.getMessage()));
            }

            ret.add(item);
        }
    }

    /**
     * Uses the same row mapping as convertCursorToList, with two differences: both blobs go to
     * setInnerData together, and no MD5 key is computed. The rcs_data card is still parsed
     * separately for the online status.
     */
    private static void convertCursorToListNoParse(ArrayList<TContact> ret,
            Cursor cursor) {
        Trace.T("convertCursorToListNoParse");
        int contactIdColumn = cursor.getColumnIndex("contact_id");
        int mobileNumColumn = cursor.getColumnIndex("mobile_num");
        int userIdColumn = cursor.getColumnIndex("user_id");
        int rcsNameColumn = cursor.getColumnIndex("rcs_name");
        int rcsPhotoColumn = cursor.getColumnIndex("rcs_avatar");
        int phoneBookNameColumn = cursor.getColumnIndex("phone_book_name");
        int activeStatusColumn = cursor.getColumnIndex("active_status");
        int isBlackColumn = cursor.getColumnIndex("is_black");
        int rcsDataColumn = cursor.getColumnIndex("rcs_data");
        int phoneBookDataColumn = cursor.getColumnIndex("phone_book_data");
        int rcsPinyinColumn = cursor.getColumnIndex("rcs_pinyin");
        int phoneBookPinyinColumn = cursor.getColumnIndex("phone_book_pinyin");

        while (cursor.moveToNext()) {
            // Traces the card name and, after the item is built, its ids, names, status, black
            // flag and pinyin for every row. Large result sets therefore produce many trace lines.
            Trace.T("rcsNameColumn"+cursor.getString(rcsNameColumn));
            TContact item = new TContact();
            item.setContactId(cursor.getLong(contactIdColumn));
            item.setMobileNum(cursor.getString(mobileNumColumn));
            item.setUserId(cursor.getLong(userIdColumn));
            item.setRcsName(cursor.getString(rcsNameColumn));
            item.setRcsAvatarId(cursor.getString(rcsPhotoColumn));
            item.setPhonebookName(cursor.getString(phoneBookNameColumn));
            item.setActiveStatus(cursor.getInt(activeStatusColumn));
            item.setBlack(cursor.getInt(isBlackColumn) == 1);
            item.setPinyin(cursor.getString(phoneBookPinyinColumn));
            item.setRcsPinyin(cursor.getString(rcsPinyinColumn));
            item.setInnerData(cursor.getBlob(rcsDataColumn), cursor.getBlob(phoneBookDataColumn));

            Trace.T("getContactId:"+item.getContactId()+"setMobileNum:"+item.getMobileNum()+"setUserId:"+item.getUserId()+"setRcsName:"+item.getRcsName()+
                "setRcsAvatarId:"+item.getRcsAvatarId()+"setPhonebookName:"+item.getPhonebookName()+"setActiveStatus:"+item.getActiveStatus()+
                "setBlack:"+item.isBlack()+"setPinyin:"+item.getPinyin());

            TUser user = new TUser();
            user.setUserId(item.getUserId());
            try {
                byte[] rcsCardBytes = cursor.getBlob(cursor.getColumnIndex("rcs_data"));
                if (null != rcsCardBytes) {
                    user.parseRcsCardFromServer(rcsCardBytes);
                    item.setOnLineStatus(user.getOnLineStatus());
                }
            } catch (Exception e) {
                Trace.T("parseRcsCardFromServer error:"+(e.getMessage()==null?"null":e.getMessage()));
            }
            ret.add(item);
        }
    }

    /**
     * get one
     * 
     * @param resolver
     * @param userId
     * @return
     */
    public static TUser getContactByUserId(ContentResolver resolver,
            long userId) {

        // Only rows that have rcs_data are considered, and only the first of them is parsed. On
        // the local path the result is never null: with no match it is a TUser carrying just the
        // user id. getUserByUserId, by contrast, returns null in that case.
        if(InnerProvider.local_query()){
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null, "user_id =? AND rcs_data IS NOT NULL", new String[]{
                        String.valueOf(userId)
                    }, null);
            TUser ret = new TUser();
            ret.setUserId(userId);

            boolean result = false;

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = true;
                    ret.parseRcsCardFromServer(cursor.getBlob(cursor.getColumnIndex("rcs_data")));
                }
                cursor.close();
            }
            Trace.T(userId+" "+result);
            return ret;
        }else {
            Trace.F("error");
            return null;
        }
    }

    /**
     * get by mobile number
     * 
     * @param resolver
     * @param phoneNumber
     * @return
     */
    public static ArrayList<TContact> getDataByMobileNum(ContentResolver resolver,
            String phoneNumber) {
        // Matches mobile_num exactly and uses the parsing converter. A non-local call is forwarded
        // to the AIDL manager, and that List result is cast to ArrayList.
        if(InnerProvider.local_query()){
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null, "mobile_num =? ", new String[]{
                            phoneNumber
                    }, null);
            ArrayList<TContact> ret = new ArrayList<TContact>();
            if (cursor != null) {
                convertCursorToList(ret, cursor);
                cursor.close();
            }
            Trace.T(ret.size());
            return ret;
        }else {
            return (ArrayList<TContact>) RCSAppContext.getInstance()
                .getAidlManager().getDataByMobileNum(phoneNumber);
        }

    }

    /**
     * get by mobile number
     * 
     * @param phoneNumber
     * @return
     */
    public static ArrayList<TContact> getDataByMobileNumNoParse(String phoneNumber) {
        // NoParse counterpart of getDataByMobileNum. When local_query() is false it returns null
        // after a trace instead of forwarding.
        if(InnerProvider.local_query()){
            ArrayList<TContact> ret = new ArrayList<TContact>();
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null, "mobile_num =? ", new String[]{
                            phoneNumber
                    }, null);

            if (cursor != null) {
                convertCursorToListNoParse(ret, cursor);
                cursor.close();
            }
            Trace.T(ret.size());
            return ret;
        }else {
            Trace.F("error");
            return null;
        }

    }

    /**
     * get by user id
     * 
     * @param resolver
     * @param userId
     * @return
     */
    public static ArrayList<TContact> getDataByUserId(ContentResolver resolver,
            long userId) {
        // Matches user_id with the parsing converter, so every row for the user is returned with
        // MD5 keys and online status filled. Non-local calls go to the AIDL manager.
        if(InnerProvider.local_query()){
            ArrayList<TContact> ret = new ArrayList<TContact>();
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null,"user_id =? ", new String[]{
                            String.valueOf(userId)
                    }, null);

            if (cursor != null) {
                convertCursorToList(ret, cursor);
                cursor.close();
            }
            Trace.T(ret.size());
            return ret;
        }else {
            return (ArrayList<TContact>) RCSAppContext.getInstance()
                .getAidlManager().getDataByUserId(userId);
        }

    }

    /**
     * get by user ids or mobile numbers, plus rows sharing their contact id
     * 
     * @param resolver
     * @param selection
     * @param mobileNum
     * @return
     */
    public static ArrayList<TContact> getDataByDummyUserIdMobile(
            ContentResolver resolver, List<Long> selection, List<String> mobileNum) {

        if(InnerProvider.local_query()){
            // Both lists are written into the SQL text as IN lists rather than bound as
            // parameters. For selection [5, 7], builder holds '(5,7)'. Each Long is appended as
            // its decimal text, and a null element appears as the bare word null.
            StringBuilder builder = new StringBuilder("(");

            boolean isFirst = true;
            for (Long value : selection) {
                if (!isFirst) {
                    builder.append(",");
                }
                builder.append(value);
                isFirst = false;
            }

            builder.append(")");

            StringBuilder numBuilder = new StringBuilder("(");

            isFirst = true;
            for (String value : mobileNum) {
                if (!isFirst) {
                    numBuilder.append(",");
                }
                // Each number is single-quoted with embedded quotes doubled, so 12'3 becomes
                // '12''3' and stays one literal. A null element becomes the quoted text 'null'
                // through String.valueOf.
                numBuilder.append("'" + String.valueOf(value).replace("'", "''") +"'");
                isFirst = false;
            }

            numBuilder.append(")");

            // Returns rows matching any listed user id or number, plus every row that shares a
            // contact_id with such a row. Example: if user 5's row has contact_id 12, a phone-book
            // row with contact_id 12 and no user id is returned too. Rows whose contact_id is -1
            // are never pulled in this second way. Each IN list text appears twice, in the outer
            // WHERE and in the subquery.
            String sql = "SELECT * FROM rcs_contact WHERE "
                + "user_id IN " + builder
                + " OR mobile_num IN " + numBuilder
                + " OR (contact_id != -1 AND contact_id IN "
                + " (SELECT DISTINCT contact_id FROM rcs_contact WHERE user_id IN " + builder + " OR mobile_num IN " + numBuilder +" ))"
                ;

            ArrayList<TContact> ret = new ArrayList<TContact>();
            Cursor cursor = InnerProvider.rawQuery(RCSContactDataTable.CONTENT_URI, sql);
            if (cursor != null) {
                convertCursorToListNoParse(ret, cursor);
                cursor.close();
            }

            Trace.T(ret.size());
            return ret;
        }else {
            return (ArrayList<TContact>) RCSAppContext.getInstance()
            .getAidlManager().getDataByDummyUserIdMobile(selection, mobileNum);
        }
    }

    /**
     * get by user ids, plus rows sharing their contact id
     * 
     * @param resolver
     * @param selection
     * @return
     */
    public static ArrayList<TContact> getDataByUserIds(
            ContentResolver resolver, List<Long> selection) {

        // Same expansion as getDataByDummyUserIdMobile, restricted to user ids. For example, [5]
        // selects user_id IN (5) plus all rows whose contact_id appears on user 5's rows,
        // excluding -1.
        if(InnerProvider.local_query()){
            StringBuilder builder = new StringBuilder("(");

            boolean isFirst = true;
            for (Long value : selection) {
                if (!isFirst) {
                    builder.append(",");
                }
                builder.append(value);
                isFirst = false;
            }

            builder.append(")");

            String sql = "SELECT * FROM rcs_contact WHERE "
                + "user_id IN " + builder
                + " OR (contact_id != -1 AND contact_id IN "
                + " (SELECT DISTINCT contact_id FROM rcs_contact WHERE user_id IN " + builder  + " ))"
                ;

            ArrayList<TContact> ret = new ArrayList<TContact>();
            Cursor cursor = InnerProvider.rawQuery(RCSContactDataTable.CONTENT_URI, sql);
            if (cursor != null) {
                convertCursorToListNoParse(ret, cursor);
                cursor.close();
            }

            Trace.T(ret.size());
            return ret;
        }else {
            return (ArrayList<TContact>) RCSAppContext.getInstance()
            .getAidlManager().getDataByUserIds(selection);
        }
    }


    /**
     * get by user id
     * 
     * @param userId
     * @return
     */
    public static ArrayList<TContact> getDataByUserIdNoParse(long userId) {

        // Returns null rather than forwarding when local_query() is false. insertRCSData calls
        // this method for its trace output.
        if(InnerProvider.local_query()){
            ArrayList<TContact> ret = new ArrayList<TContact>();
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null,"user_id =? ", new String[]{
                            String.valueOf(userId)
                    }, null);

            Trace.T("cursor is not null");
            if (cursor != null) {
                Trace.T("cursor is not null");
                convertCursorToListNoParse(ret, cursor);
                cursor.close();
            }else {
                Trace.T("cursor is null");
            }

            Trace.T(ret.size());
            return ret;
        }else {
            Trace.F("error");
            return null;
        }

    }

    /**
     * get all id is blacklist
     * 
     * @param resolver
     */
    public static ArrayList<Long> getBlackList(ContentResolver resolver) {

        // The values collected are contact_id of rows with is_black = 1, not user ids. A contact
        // with several flagged rows appears once per row. A null cursor gives an empty list; a
        // non-local call gives null.
        if(InnerProvider.local_query()){
            ArrayList<Long> ret = new ArrayList<Long>();
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    new String[] { "contact_id" },
                    "is_black =? ", new String[]{
                        "1"
                    },
                    null);

            if (cursor == null){
                Trace.T("null");
                return ret;
            }

            while (cursor.moveToNext()) {
                ret.add(cursor.getLong(0));
            }
            cursor.close();
            Trace.T(ret);
            return ret;
        }else {
            Trace.F("error");
            return null;
        }
    }

    /**
     * get single data by userid
     * 
     * @param resolver
     * @param userId
     * @return
     */
    public static TContact getSingleDataByUserId(ContentResolver resolver, long userId) {
        // Takes the first row in cursor order. The query has no ORDER BY, so with several rows for
        // one user the choice follows whatever order the query returns. Returns null for a null or
        // empty list.
        ArrayList<TContact> datas = getDataByUserId(resolver, userId);
        if (null != datas && datas.size() > 0) {
            return datas.get(0);
        }
        return null;
    }

    /**
     * get by contact id
     * 
     * @param resolver
     * @param contactId
     * @return
     */
    public static ArrayList<TContact> getDataByContactId(ContentResolver resolver, long contactId) {

        // Matches contact_id with the parsing converter; non-local calls go to the AIDL manager.
        if(InnerProvider.local_query()){
            ArrayList<TContact> ret = new ArrayList<TContact>();
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI, null,
                    "contact_id =? ", new String[]{
                        String.valueOf(contactId)
                    }, null);
            if (cursor != null) {
                convertCursorToList(ret, cursor);
                cursor.close();
            }
            Trace.T(ret.size());
            return ret;
        }else {
            return (ArrayList<TContact>) RCSAppContext.getInstance()
                .getAidlManager().getDataByContactId(contactId);
        }
    }

    /**
     * get by contact id
     * 
     * @param contactId
     * @return
     */
    public static ArrayList<TContact> getDataByContactIdNoParse(long contactId) {

        // NoParse variant of getDataByContactId that returns null instead of forwarding when
        // local_query() is false.
        if(InnerProvider.local_query()){
            ArrayList<TContact> ret = new ArrayList<TContact>();
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI, null,
                    "contact_id =? ", new String[]{
                        String.valueOf(contactId)
                    }, null);
            if (cursor != null) {
                convertCursorToListNoParse(ret, cursor);
                cursor.close();
            }
            Trace.T(ret.size());
            return ret;
        }else {
            Trace.F("error");
            return null;
        }
    }

    /**
     * Tries updateValue by user_id first and inserts value only when no row matched. The insert
     * uses value unchanged, so the new row has a user_id only if the caller put one into value.
     */
    public static void insertOrUpdate(ContentResolver resolver,
            ContentValues value, long userId) {

        if(InnerProvider.local_query()){
            Trace.T(userId+" "+value.toString());
            if(!updateValue(resolver, value, userId)) {
                InnerProvider.insert(RCSContactDataTable.CONTENT_URI, value);
            }
        }else{
            Trace.F("error");
        }
    }

    /**
     * Upserts card names and avatars for many users in two passes. First an UPDATE runs per user
     * id, also setting active_status to 1. Then an INSERT runs for each id whose update touched no
     * row. names and photos are read at every index of selection, so they need at least as many
     * entries. Example: for ids [5, 9] where only 5 has a row, row 5 is updated and a new row is
     * inserted for 9 with names[1] and photos[1].
     */
    public static void fastInsert(final List<Long> selection, final List<String> names, final List<String> photos){

        Trace.T(selection.size());
        StringBuilder sqlUpdate = new StringBuilder("UPDATE ")
            .append("rcs_contact")
            .append(" SET ")
            .append("rcs_name").append(" = ?, ")
            .append("active_status").append(" = 1, ")
            .append("rcs_avatar").append(" = ? ")
            .append(" WHERE ").append("user_id").append(" = ? ")
            ;

        // These lists collect the entries whose UPDATE changed nothing. They are filled inside
        // onBind and read after fastInsert returns, so they hold results only if the callback has
        // already run by then.
        final ArrayList<Long> inertIDs = new ArrayList<Long>();
        final ArrayList<String> inertNames = new ArrayList<String>();
        final ArrayList<String> inertPortraits = new ArrayList<String>();

        InnerProvider.fastInsert(RCSContactDataTable.CONTENT_URI, sqlUpdate.toString(), new InnerProvider.IFastInsert() {

            public void onBind(SQLiteStatement statement) {
                for(int i = 0; i < selection.size(); i++){
                    statement.bindString(1, names.get(i));
                    statement.bindString(2, photos.get(i));
                    statement.bindLong(3, selection.get(i));
                    // executeUpdateDelete returns the number of rows changed. Zero means no row
                    // has this user id, so the entry is queued for the insert pass. Several
                    // existing rows with the same id are all updated and none is queued.
                    if(statement.executeUpdateDelete() <= 0){
                        inertIDs.add(selection.get(i));
                        inertNames.add(names.get(i));
                        inertPortraits.add(photos.get(i));
                    }
                    statement.clearBindings();
                }
            }
        });

        if(inertIDs.isEmpty()){
            return;
        }

        Trace.T(inertIDs.size());
        StringBuilder sqlAdd = new StringBuilder("INSERT INTO ")
            .append("rcs_contact")
            .append(" (")
            .append("user_id").append(", ")
            .append("rcs_name").append(", ")
            .append("active_status").append(", ")
            .append("rcs_avatar")
            .append(") VALUES (?, ?, 1, ?)");

        // New rows get only user_id, rcs_name, active_status 1 and rcs_avatar. Phone-book columns,
        // card data and pinyin get whatever the table supplies by default.
        InnerProvider.fastInsert(RCSContactDataTable.CONTENT_URI, sqlAdd.toString(), new InnerProvider.IFastInsert() {

            public void onBind(SQLiteStatement statement) {
                for(int i = 0; i < inertIDs.size(); i++){
                    statement.bindLong(1, inertIDs.get(i));
                    statement.bindString(2, inertNames.get(i));
                    statement.bindString(3, inertPortraits.get(i));
                    statement.execute();
                    statement.clearBindings();
                }
            }
        });
    }

    /**
     * Runs the same two-pass upsert without an avatar. Existing rows keep their rcs_avatar, and
     * inserted rows have none written.
     */
    public static void fastInsert(final List<Long> selection, final List<String> names){

        Trace.T(selection.size());
        StringBuilder sqlUpdate = new StringBuilder("UPDATE ")
            .append("rcs_contact")
            .append(" SET ")
            .append("rcs_name").append(" = ?, ")
            .append("active_status").append(" = 1 ")
            .append(" WHERE ").append("user_id").append(" = ? ")
            ;

        final ArrayList<Long> inertIDs = new ArrayList<Long>();
        final ArrayList<String> inertNames = new ArrayList<String>();
        InnerProvider.fastInsert(RCSContactDataTable.CONTENT_URI, sqlUpdate.toString(), new InnerProvider.IFastInsert() {

            public void onBind(SQLiteStatement statement) {
                for(int i = 0; i < selection.size(); i++){
                    statement.bindString(1, names.get(i));
                    statement.bindLong(2, selection.get(i));
                    if(statement.executeUpdateDelete() <= 0){
                        inertIDs.add(selection.get(i));
                        inertNames.add(names.get(i));
                    }
                    statement.clearBindings();
                }
            }
        });

        if(inertIDs.isEmpty()){
            return;
        }

        Trace.T(inertIDs.size());
        StringBuilder sqlAdd = new StringBuilder("INSERT INTO ")
            .append("rcs_contact")
            .append(" (")
            .append("user_id").append(", ")
            .append("rcs_name").append(", ")
            .append("active_status")
            .append(") VALUES (?, ?, 1)");

        InnerProvider.fastInsert(RCSContactDataTable.CONTENT_URI, sqlAdd.toString(), new InnerProvider.IFastInsert() {

            public void onBind(SQLiteStatement statement) {
                for(int i = 0; i < inertIDs.size(); i++){
                    statement.bindLong(1, inertIDs.get(i));
                    statement.bindString(2, inertNames.get(i));
                    statement.execute();
                    statement.clearBindings();
                }
            }
        });
    }

    /**
     * The update step here is the (ContentResolver, ContentValues, long, boolean) overload of
     * updateValue, which filters on contact_id. The userId argument is therefore matched against
     * contact_id, not user_id.
     */
    public static void insertOrUpdate(ContentResolver resolver,
            ContentValues value, long userId,boolean isBlack) {

        if(InnerProvider.local_query()){

            Trace.T(userId);
            if(!updateValue(resolver, value, userId,isBlack)) {
                InnerProvider.insert(RCSContactDataTable.CONTENT_URI, value);
            }
        }else{
            Trace.F("error");
        }
    }

    /**
     * Applies the caller's values to every row with this user id. Returns whether at least one row
     * changed, which drives the insert fallback in insertOrUpdate.
     */
    public static boolean updateValue(ContentResolver resolver,
            ContentValues value, long userId) {

        if(InnerProvider.local_query()){
            Trace.T(userId);
            int updated = InnerProvider.update(RCSContactDataTable.CONTENT_URI, value,
                "user_id =? ", new String[]{
                String.valueOf(userId)
                });
            return updated > 0;
        }else {
            Trace.F("error");
            return false;
        }
    }

    /**
     * The update step matches the number within contact vid or within rows whose contact_id is
     * negative. The insert fallback again uses value exactly as given.
     */
    public static void insertOrUpdate(ContentResolver resolver,
            ContentValues value, String phoneNumber, long vid) {

        if(InnerProvider.local_query()){
            Trace.T(phoneNumber);
            if(!updateValue(resolver, value, phoneNumber, vid)) {
                InnerProvider.insert(RCSContactDataTable.CONTENT_URI, value);
            }
        }else{
            Trace.F("error");
        }
    }

    /**
     * The update step here filters on mobile_num alone, so every row carrying the number is
     * updated, whatever its contact id.
     */
    public static void insertOrUpdate(ContentResolver resolver,
            ContentValues value, String phoneNumber, long vid,boolean isBlack) {

        if(InnerProvider.local_query()){
            Trace.T(phoneNumber);
            if(!updateValue(resolver, value, phoneNumber, vid,isBlack)) {
                InnerProvider.insert(RCSContactDataTable.CONTENT_URI, value);
            }
        }else{
            Trace.F("error");
        }
    }

    public static boolean updateValue(ContentResolver resolver,
            ContentValues value, String phoneNumber, long vid) {

        if(InnerProvider.local_query()){
            Trace.T(phoneNumber);
            // Example: with vid 12 and number N, rows (12, N) and (-1, N) are updated, while (30,
            // N) is not. A number present only under another contact therefore counts as no match
            // and leads to an insert.
            int updated = InnerProvider.update(RCSContactDataTable.CONTENT_URI, value,
                "(contact_id =? OR contact_id < 0 ) AND mobile_num =? ", new String[]{
                        String.valueOf(vid),phoneNumber
                });
            return updated > 0;
        }else {
            Trace.F("error");
            return false;
        }
    }

    public static boolean updateValue(ContentResolver resolver,
            ContentValues value, String phoneNumber, long vid ,boolean isBlack) {

        if(InnerProvider.local_query()){
            Trace.T(phoneNumber);
            // The filter is mobile_num only, the same as the three-argument updateValue with a
            // phone number.
            int updated = InnerProvider.update(RCSContactDataTable.CONTENT_URI, value,
                "mobile_num =? ", new String[]{
                        phoneNumber
                });
            return updated > 0;
        }else {
            Trace.F("error");
            return false;
        }
    }

    public static void insertOrUpdate(ContentResolver resolver,
            ContentValues value, String phoneNumber) {

        // Updates by exact mobile_num and inserts value as given only when no row has that number.
        if(InnerProvider.local_query()){
            Trace.T(phoneNumber);
            if(!updateValue(resolver, value, phoneNumber)) {
                InnerProvider.insert(RCSContactDataTable.CONTENT_URI, value);
            }
        }else{
            Trace.F("error");
        }
    }

    public static boolean updateValue(ContentResolver resolver,
            ContentValues value, String phoneNumber) {

        if(InnerProvider.local_query()){
            Trace.T(phoneNumber);
            int updated = InnerProvider.update(RCSContactDataTable.CONTENT_URI, value,
                "mobile_num=?", new String[]{
                    phoneNumber
                });
            return updated > 0;
        }else{
            Trace.F("error");
            return false;
        }
    }

    public static boolean updateValue(ContentResolver resolver,
            ContentValues value, long vid,boolean isBlack) {

        if(InnerProvider.local_query()){
            Trace.T(vid);
            // Filters by contact_id only, so all rows linked to the contact take the caller's
            // values.
            int updated = InnerProvider.update(RCSContactDataTable.CONTENT_URI, value,
                "contact_id=?", new String[]{
                String.valueOf(vid)
            });
            return updated > 0;
        }else {
            Trace.F("error");
            return false;
        }
    }

    public static boolean isActiveByPhoneNumber(ContentResolver resolver,
            String phoneNumber) {

        boolean exist = false;
        if(InnerProvider.local_query()){
            // True only when some row has the number, a positive user id and active_status 1. A
            // row with user_id 0, or one not yet activated, does not count.
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null, "mobile_num=? AND user_id>0 AND active_status=1", new String[]{
                        phoneNumber
                    }, null);
            if (cursor != null) {
                exist = cursor.moveToNext();
                cursor.close();
                cursor = null;
            }
            Trace.T(phoneNumber+" "+exist);
            return exist;
        }else {
            Trace.F("error");
            return false;
        }
    }

    public static boolean hasContactByUserId(ContentResolver resolver,
            long userId) {

        boolean exist = false;

        if(InnerProvider.local_query()){
            // Any row with the user id counts, with or without card data, unlike the rcs_data
            // filter used by getContactByUserId.
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null, "user_id=?", new String[]{
                            String.valueOf(userId)
                    }, null);
            if (cursor != null) {
                exist = cursor.moveToNext();
                cursor.close();
            }
            Trace.T(exist+"");
            return exist;
        }else {
            Trace.F("error");
            return false;
        }
    }


    public static void clearBlackList(ContentResolver resolver) {

        if(InnerProvider.local_query()){
            ContentValues values = new ContentValues();
            values.put("is_black", 0);
            // A null selection resets is_black to 0 on every row in the table.
            InnerProvider.update(RCSContactDataTable.CONTENT_URI, values, null, null);
            Trace.T();
        }else {
            Trace.F("error");
        }
    }

    /**
     * @param resolver
     * @param userId
     *            the Id is -1 means every row
     */
    public static boolean updateBlackStateByUserId(ContentResolver resolver,
            long userId, boolean isBlack) {

        if(InnerProvider.local_query()){
            ContentValues values = new ContentValues();
            values.put("is_black", isBlack ? 1 : 0);
            int updated = 0;
            // Any value other than -1, including 0, is matched as an exact user_id.
            if (userId == -1) {
                updated = InnerProvider.update(RCSContactDataTable.CONTENT_URI, values, null,
                        null);
            } else {
                updated = InnerProvider.update(RCSContactDataTable.CONTENT_URI, values,
                        "user_id=?", new String[]{
                            String.valueOf(userId)
                        });
            }
            Trace.T(userId+" "+isBlack);
            return updated > 0;
        }else {
            Trace.F("error");
            return false;
        }
    }

    public static boolean updateBlackStateByPhoneNumber(ContentResolver resolver,
            String phoneNumber, boolean isBlack) {

        if(InnerProvider.local_query()){
            ContentValues values = new ContentValues();
            values.put("is_black", isBlack ? 1 : 0);
            // Sets the flag on every row with this exact number. Returns false when no row has it,
            // in which case nothing is inserted.
            int updated = InnerProvider.update(RCSContactDataTable.CONTENT_URI, values,
                "mobile_num=?", new String[]{
                    phoneNumber
                });
            Trace.T(phoneNumber+" "+isBlack);
            return updated > 0;
        }else {
            Trace.F("error");
            return false;
        }
    }

    /**
     * Reads only user id, card name, black flag and number from the current row, locating each
     * column by name. Any is_black value above 0 counts as black.
     */
    private static TUser packageContact(Cursor cursor) {
        TUser ret = new TUser();
        int idIndex = cursor.getColumnIndex("user_id");
        ret.setUserId(cursor.getLong(idIndex));
        int nameIndex = cursor.getColumnIndex("rcs_name");
        ret.setName(cursor.getString(nameIndex));
        int blackIndex = cursor.getColumnIndex("is_black");
        ret.setBlack(cursor.getInt(blackIndex) > 0);
        int numberIndex = cursor.getColumnIndex("mobile_num");
        ret.setPhoneNumber(cursor.getString(numberIndex));

        return ret;
    }

    public static TUser getUserByUserId(ContentResolver resolver, long userId) {

        // Queries through the given ContentResolver directly rather than InnerProvider, with no
        // local_query() check. Returns null when no row with card data exists; otherwise returns a
        // TUser parsed from the first such row.
        Cursor cursor = resolver.query(RCSContactDataTable.CONTENT_URI, null,
                "user_id =? AND rcs_data IS NOT NULL", new String[]{
                    String.valueOf(userId)
                }, null);
        TUser ret = null;

        if (cursor != null) {
            if (cursor.moveToNext()) {
                ret = new TUser();
                ret.setUserId(userId);
                ret.parseRcsCardFromServer(cursor.getBlob(cursor.getColumnIndex("rcs_data")));
            }
            cursor.close();
        }

        return ret;
    }

    public static void updateOnlineStatus(ContentResolver resolver, long userId,
            byte onlineStatus) {

        if(InnerProvider.local_query()){
            // Reads the card from the first row that has rcs_data, sets the status header on the
            // parsed message, and writes the re-serialised bytes back.
            Cursor cursor = InnerProvider.query(RCSContactDataTable.CONTENT_URI,
                    null, "user_id =? AND rcs_data IS NOT NULL", new String[]{
                        String.valueOf(userId)
                    }, null);
            CinMessage rcsData = null;
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    rcsData = CinMessageReader.parse(cursor.getBlob(cursor.getColumnIndex("rcs_data")));
                    // header -128 carries the online status
                    if (rcsData.containsHeader((byte) -128))
                    {
                        CinHeader header = rcsData.getHeader((byte) -128);
                        // An existing header is updated in place with a one-byte value. For
                        // example, onlineStatus 1 gives the value {1}; other headers keep their
                        // contents.
                        header.setValue(new byte[] {
                            onlineStatus
                        });
                    }
                    else
                    {
                        CinHeader header = new CinHeader((byte) -128, onlineStatus);
                        rcsData.addHeader(header);
                    }
                }
                cursor.close();
            }
            // rcsData stays null when no row has card data, and then nothing is written. The
            // update filter drops the rcs_data condition, so every row with this user id receives
            // the rebuilt card taken from the first row.
            if (null != rcsData) {
                ContentValues values = new ContentValues();
                values.put("rcs_data", rcsData.toBytes());
                InnerProvider.update(RCSContactDataTable.CONTENT_URI, values,
                        "user_id =? ", new String[]{
                            String.valueOf(userId)
                        });
            }
        }else {
            Trace.F("error");
        }
    }

}
