/*
 * Stores rows in phone_version that pair a phone number with a device contact_id and a
 * contact_version, and reads them back as PhoneVersionData. insert creates the table first when
 * needed, update and delete key on phone_number, and getSingleEntity finds a row by contact id or
 * by number, with or without a country-code prefix. Every method checks
 * InnerProvider.local_query() first. Without local access, readers return null, update reports
 * false, and the other writers write nothing.
 */
package com.obvalin.teatalk.database.dao.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.table.contact.PhoneVersionTable;
import com.obvalin.teatalk.model.sync.PhoneVersionData;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

import java.util.ArrayList;
import java.util.List;

/**
 * PhoneVersion表操作类，存储手机通讯录信息
 * 
 */

public class PhoneVersionDAO {

    public static void insert(ContentResolver resolver, String phoneNumber, long contactId, long contactVersion) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        // Empty or null numbers are never stored, so every row inserted here has a non-empty
        // phone_number key for update and delete.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // If tableIsExist reports false, the same CREATE TABLE IF NOT EXISTS statement is run
        // through the application context's resolver, so the insert below has a table to write to.
        if (!ProviderExecSQL.tableIsExist(resolver, "CREATE TABLE IF NOT EXISTS phone_version"
                + " (phone_number TEXT,contact_id INT64 ,contact_version INT64);")) {
            ProviderExecSQL.execSQL(CoreContext.getInstance().getContext().getContentResolver(), "CREATE TABLE IF NOT EXISTS phone_version"
                    + " (phone_number TEXT,contact_id INT64 ,contact_version INT64);");
        }
        final ContentValues contentValues = createContentValues(phoneNumber, contactId, contactVersion);
        InnerProvider.insert(getTableUri(), contentValues);
    }

    private static Uri getTableUri() {
        return PhoneVersionTable.CONTENT_URI;
    }

    public static void delete(ContentResolver resolver, String phoneNumber) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        // String.valueOf turns a null number into the text "null", which only matches rows holding
        // that literal value.
        InnerProvider.delete(getTableUri(), "phone_number=?", new String[] {String.valueOf(phoneNumber)});
    }

    public static boolean update(ContentResolver resolver, String phoneNumber, long contactId, long contactVersion) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return false;
        }
        final ContentValues values = createContentValues(phoneNumber, contactId, contactVersion);
        // Rewrites all three columns of every row with this number. A false result means no row
        // had the number.
        final int count = InnerProvider.update(getTableUri(), values, "phone_number=?",
                new String[] {phoneNumber});
        return (count > 0);
    }

    private static ContentValues createContentValues(String phoneNumber, long contactId, long contactVersion) {
        ContentValues values = new ContentValues();
        values.put("phone_number", phoneNumber);
        values.put("contact_id", contactId);
        values.put("contact_version", contactVersion);
        return values;
    }

    public static List<PhoneVersionData> getAll(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return null;
        }
        // Copies only phone_number into each PhoneVersionData, leaving id and version unset, and
        // skips rows with an empty number.
        List<PhoneVersionData> infos = new ArrayList<PhoneVersionData>();
        Cursor cursor = InnerProvider.query(getTableUri(), null, null, null, null);
        if (cursor != null) {
            try {
                String number = null;
                PhoneVersionData info = null;
                while (cursor.moveToNext()) {
                    number = cursor.getString(cursor.getColumnIndex("phone_number"));
                    if (!TextUtils.isEmpty(number)) {
                        info = new PhoneVersionData();
                        info.setPhoneNumber(number);
                        infos.add(info);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return infos;
    }

    /**
     * 根据联系人id或电话号码查询数据库，如果存在，获取电话号码、联系人id和联系人版本
     * 
     * @param resolver
     * @param phoneNumber
     * @param contactId 大于0时按联系人id查询
     * @param addCountryCode 国家码前缀，与电话号码拼接后一并查询
     * @return 第一条有效记录，没有时返回null
     */
    public static PhoneVersionData getSingleEntity(ContentResolver resolver, String phoneNumber, long contactId, String addCountryCode) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return null;
        }
        PhoneVersionData versionData = null;
        String[] selectionArgs = null;
        String selection = null;
        // A positive contactId takes precedence and phoneNumber is ignored. Otherwise an empty
        // number returns null without querying.
        if (contactId > 0) {
            selectionArgs = new String[] {String.valueOf(contactId)};
            selection = "contact_id=?";
        } else {
            if (TextUtils.isEmpty(phoneNumber)) {
                return versionData;
            }
            // Matches the bare or the prefixed number; for example, number 5551234 with prefix 01
            // matches either 5551234 or 015551234.
            selectionArgs = new String[] {phoneNumber, addCountryCode + phoneNumber};
            selection = "phone_number=? OR phone_number=?";
        }

        Cursor cursor = InnerProvider.query(getTableUri(), null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                String number = null;
                long temobileno = 0;
                long version = 0;
                while (cursor.moveToNext()) {
                    int phoneIndex = cursor.getColumnIndex("phone_number");
                    number = cursor.getString(phoneIndex);
                    temobileno = cursor.getLong(cursor.getColumnIndex("contact_id"));
                    version = cursor.getInt(cursor.getColumnIndex("contact_version"));
                    // Returns the first row that has a non-empty number and a positive contact_id;
                    // rows failing either test are passed over.
                    if (!TextUtils.isEmpty(number) && temobileno > 0) {
                        versionData = new PhoneVersionData();
                        versionData.setPhoneNumber(number);
                        versionData.setContactId(temobileno);
                        versionData.setContactVersion(version);
                        break;
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return versionData;
    }
}
