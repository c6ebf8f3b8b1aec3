/*
 * Mirrors the device address book for the sync layer. readAllContactList pulls every non-deleted
 * raw contact, then its name, phone, email, company, nickname, birthday and address rows. It
 * caches the result in the static _contactsMap and _contactsList, and checkUpdate compares that
 * cache with fresh raw-contact versions to decide whether a re-read is due.
 * insertCloudContactsDataToPhonebook writes contacts back into the provider with one batch per
 * contact. The remaining static helpers each run a single query, update or delete against the
 * contacts provider and close their cursor in finally where one is held. Most of them print and
 * swallow exceptions, returning null, false, 0 or a partial list.
 */
package com.obvalin.teatalk.database.dao.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.dalnetix.cinclient.entity.ContactDataItem;
import com.android.api.utils.FinLog;
import com.android.api.utils.business.PhoneNumberUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.model.sync.MatchContact;
import com.obvalin.teatalk.model.sync.SysContact;
import com.obvalin.teatalk.utils.ContactDataLabelUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 读写手机通讯录
 *
 */
public class SysContactDAO {

    private static final String TAG = SysContactDAO.class.getSimpleName();
    private static final Uri SYS_RAW_CONTACT = RawContacts.CONTENT_URI;
    private static final Uri SYS_CONTACT_DATA = Data.CONTENT_URI;
    private static final Uri SYS_PHONE_BOOK = CommonDataKinds.Phone.CONTENT_URI;
    /**
     * Literal text compared case-insensitively against birthday values, so a stored word "null" is
     * treated like an empty birthday and never reaches the cache.
     */
    private static final String NULL = "null";

    /**
     * Cache rebuilt by every readAllContactList call and keyed by contact id; checkUpdate reads
     * it, and a null value means no full read has happened yet.
     */
    public static ConcurrentHashMap<Long, SysContact> _contactsMap;// key:contactId
    /**
     * Same SysContact objects as the map, in raw-contact query order; readAllContactList returns
     * this instance, and clear() empties it in place.
     */
    private static LinkedList<SysContact> _contactsList;
    /**
     * Start time of the most recent readAllContactList call, taken before any query runs.
     */
    private static long _update;

    /**
     * Only writes each raw contact's account type and name to the debug log; nothing is returned
     * or cached.
     */
    public static void getContactAccount(final ContentResolver resolver) {
        Cursor cursor = null;
        try {
            // No selection, so deleted raw contacts are listed as well.
            cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{
                            RawContacts.ACCOUNT_NAME,
                            RawContacts.ACCOUNT_TYPE},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String accountName = cursor.getString(0);
                String accountType = cursor.getString(1);
                FinLog.d(TAG, "[ getContactAccount ] account type = " + accountType + "  account name = " + accountName);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Synchronized, so two concurrent reads cannot interleave their rebuilds of the static cache.
     * Data is joined in memory: pass one creates a SysContact per raw contact, and pass two
     * attaches data rows to it by contact id. Because the list and map are replaced before
     * querying, a thrown exception leaves the cache holding whatever was filled so far, and that
     * partial list is returned. homeCountry is only forwarded to getFilterNumber.
     */
    public static synchronized LinkedList<SysContact> readAllContactList(final ContentResolver resolver, final String homeCountry) {
        long begin = System.currentTimeMillis();
        // Fresh containers are assigned up front, so a caller still holding the previous list
        // keeps an untouched copy.
        _update = begin;
        _contactsList = new LinkedList<SysContact>();
        _contactsMap = new ConcurrentHashMap<Long, SysContact>();
        Cursor cursor = null;
        try {
            // 1. 先读取rawcontact
            cursor = resolver.query(SYS_RAW_CONTACT, new String[]{
                            RawContacts.CONTACT_ID,
                            RawContacts.VERSION,
                            RawContacts.DELETED},
                    RawContacts.DELETED + " =?", new String[]{"0"},
                    null);
            // Only the contact id and raw-contact version are kept; the version is what
            // checkUpdate later compares.
            while (cursor != null && cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                SysContact c = new SysContact();
                c.getCommonData().setContactId(contactId);
                c.getCommonData().setSystemVersion(cursor.getInt(1));
                _contactsList.add(c);
                _contactsMap.put(contactId, c);
            }
            // The first cursor is closed and nulled before the variable is reused, so the finally
            // block only ever closes the second cursor.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            // 2. 再读取contact data
            cursor = resolver.query(SYS_CONTACT_DATA, new String[]{
                            Data.CONTACT_ID,
                            Data.DISPLAY_NAME,
                            Data.MIMETYPE,
                            Data.DATA1,
                            Data.DATA2,
                            Data.DATA3},
                    Data.MIMETYPE + " in (?,?,?,?,?,?,?)",
                    new String[]{
                            CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,//姓名
                            CommonDataKinds.Phone.CONTENT_ITEM_TYPE,//电话号码
                            CommonDataKinds.Email.CONTENT_ITEM_TYPE,//email
                            CommonDataKinds.Organization.CONTENT_ITEM_TYPE,//公司
                            CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,//昵称
                            CommonDataKinds.Event.CONTENT_ITEM_TYPE,//生日
                            CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE//地址
                    },
                    null);

            String mimetype;
            // A single query covers all seven mimetypes, so each row is routed by its MIMETYPE
            // value and the columns are read by name.
            while (cursor != null && cursor.moveToNext()) {
                long cid = cursor.getLong(cursor.getColumnIndex(Data.CONTACT_ID));
                SysContact c = _contactsMap.get(cid);
                // Data rows whose contact has no surviving raw contact in the first pass are
                // ignored.
                if (c == null) {
                    continue;
                }

                // 名字
                mimetype = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
                // For StructuredName rows, DATA1 is the display name; a later name row for the
                // same contact overwrites an earlier one.
                if (mimetype.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                    c.getCommonData().setName(cursor.getString(cursor.getColumnIndex(Data.DATA1)));
                }
                // 号码
                else if (mimetype.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                    String originalData = cursor.getString(cursor.getColumnIndex(Data.DATA1));
                    // The number is reduced to its dialable network portion first, so separators
                    // such as spaces or dashes are dropped. Example: "138-0013 8000" becomes
                    // "13800138000". An empty result skips the row.
                    String data1 = getFilterNumber(originalData, homeCountry);
                    if (!TextUtils.isEmpty(data1)) {
                        // A number that becomes empty after this second filter is also skipped, so
                        // the phone list never gets an empty entry.
                        data1 = PhoneNumberUtil.filterPhoneNumber(data1);
                        if (!TextUtils.isEmpty(data1)) {
                            List<ContactDataItem> list = c.getPhoneList();
                            if (list == null) {
                                list = new ArrayList<ContactDataItem>();
                                c.setPhoneList(list);
                            }
                            ContactDataItem item = new ContactDataItem();
                            item.setData(data1);
                            // DATA2 holds the native type code, which is mapped to the cloud label
                            // type; only a custom type also carries its own label text from DATA3.
                            int nativeType = cursor.getInt(cursor.getColumnIndex(Data.DATA2));
                            int type = ContactDataLabelUtil.convertToCloudPhoneLabelType(nativeType);
                            item.setDataType(type);
                            if (nativeType == CommonDataKinds.BaseTypes.TYPE_CUSTOM) {
                                item.setDataTypeName(cursor.getString(cursor.getColumnIndex(Data.DATA3)));
                            }
                            list.add(item);
                        }
                    }
                }
                // EMAIL
                else if (mimetype.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                    // Empty emails are dropped before the list is created, so a contact with only
                    // blank emails keeps a null email list.
                    String data = cursor.getString(cursor.getColumnIndex(Data.DATA1));
                    if (!TextUtils.isEmpty(data)) {
                        List<ContactDataItem> list = c.getEmailList();
                        if (list == null) {
                            list = new ArrayList<ContactDataItem>();
                            c.getCommonData().setEmailList(list);
                        }
                        ContactDataItem item = new ContactDataItem();
                        item.setData(cursor.getString(cursor.getColumnIndex(Data.DATA1)));
                        int nativeType = cursor.getInt(cursor.getColumnIndex(Data.DATA2));
                        int type = ContactDataLabelUtil.convertToCloudEmailLabelType(nativeType);
                        item.setDataType(type);
                        if (nativeType == CommonDataKinds.BaseTypes.TYPE_CUSTOM) {
                            item.setDataTypeName(cursor.getString(cursor.getColumnIndex(Data.DATA3)));
                        }
                        list.add(item);
                    }
                }

                // ORG
                else if (mimetype.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                    String data = cursor.getString(cursor.getColumnIndex(Data.DATA1));
                    if (!TextUtils.isEmpty(data)) {
                        List<ContactDataItem> list = c.getCompanyList();
                        if (list == null) {
                            list = new ArrayList<ContactDataItem>();
                            c.getCommonData().setCompanyList(list);
                        }
                        ContactDataItem item = new ContactDataItem();
                        item.setData(data);
                        // The native organization type is not read from the row; every company is
                        // labelled as a work organization.
                        int nativeType = CommonDataKinds.Organization.TYPE_WORK;
                        int type = ContactDataLabelUtil.convertToCloudOrganizationLabelType(nativeType);
                        item.setDataType(type);
                        list.add(item);
                    }
                }

                // 昵称
                else if (mimetype.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                    // Nickname overwrites directly, with no empty check, so a later nickname row
                    // replaces an earlier one.
                    c.getCommonData().setNickName(cursor.getString(cursor.getColumnIndex(Data.DATA1)));
                }
                // 地址
                else if (mimetype.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
                    // DATA1 of a StructuredPostal row is the formatted address; the type mapping
                    // works the same way as for phones, including the custom label from DATA3.
                    String data1 = cursor.getString(cursor.getColumnIndex(Data.DATA1));
                    if (!TextUtils.isEmpty(data1)) {
                        int nativeType = cursor.getInt(cursor.getColumnIndex(Data.DATA2));
                        List<ContactDataItem> list = c.getAddressList();
                        if (list == null) {
                            list = new ArrayList<ContactDataItem>();
                            c.getCommonData().setAddressList(list);
                        }
                        ContactDataItem item = new ContactDataItem();
                        item.setData(data1);
                        int type = ContactDataLabelUtil.convertToCloudAddressLabelType(nativeType);
                        item.setDataType(type);
                        if (nativeType == CommonDataKinds.BaseTypes.TYPE_CUSTOM) {
                            item.setDataTypeName(cursor.getString(cursor.getColumnIndex(Data.DATA3)));
                        }
                        list.add(item);
                    }
                }
                // 生日
                else if (mimetype.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                    int nativeType = cursor.getInt(cursor.getColumnIndex(Data.DATA2));
                    // Only birthday events are kept; anniversaries and other event types are
                    // skipped, and an empty or "null" date leaves the birthday unchanged.
                    if (nativeType == CommonDataKinds.Event.TYPE_BIRTHDAY) {
                        String data = cursor.getString(cursor.getColumnIndex(Data.DATA1));
                        if (!TextUtils.isEmpty(data) && !data.equalsIgnoreCase(NULL)) {
                            c.getCommonData().setBirthday(data);
                        }
                    }
                }
            }
            // end while

            for (Iterator<SysContact> it = _contactsList.iterator(); it.hasNext(); ) {
                // Contacts with neither a name nor any phone are pruned from both the list and the
                // map. Example: a raw contact holding only an email is removed, while one with a
                // name and no number stays.
                SysContact c = it.next();
                if (c.getName() == null && (c.getPhoneList() == null || c.getPhoneList().size() == 0)) {
                    it.remove();
                    _contactsMap.remove(c.getContactId());
                }
            }

        } catch (Exception e) {
            // Failures are logged, not thrown, so callers cannot tell a failed read from an
            // address book with fewer contacts.
            Trace.F("ERROR");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        Trace.F(_contactsList.size());
        // The returned list is the same object as the static cache, so edits by the caller change
        // the cache.
        return _contactsList;
    }

    /**
     * homeCountry is not used; the result is whatever extractNetworkPortion keeps from the number.
     */
    private static String getFilterNumber(String number, String homeCountry) {
        return PhoneNumberUtils.extractNetworkPortion(number);
    }

    /**
     * Returns true if any data row's DATA4 ends with phoneNum, because the pattern is "%" plus the
     * number. For phone rows DATA4 is the normalized number, so "5551234" matches "+15555551234".
     * The query is not limited to phone rows.
     */
    public static boolean containsPhone(final ContentResolver resolver, final String phoneNum) {
        Cursor cursor = null;
        try {
            String selection = Data.DATA4 + " like ?";

            cursor = resolver.query(SYS_CONTACT_DATA, new String[]{Data.DATA4}, selection,
                    new String[]{"%" + phoneNum}, null);
            // One matching row is enough; the cursor is not walked further.
            if (cursor.moveToNext()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns the contact's photo bytes, or null when it has no photo, no phone rows, or the
     * lookup fails.
     */
    public static byte[] getContactPortrait(final ContentResolver resolver, final long contactId) {
        Cursor cursor = null;
        try {
            // Queries phone data rows only, so a contact without any phone number yields no row
            // here and therefore no portrait.
            cursor = resolver.query(SYS_PHONE_BOOK, new String[]{
                            CommonDataKinds.Phone.PHOTO_ID},
                    "contact_id=?", new String[]{String.valueOf(contactId)},
                    null);
            if (cursor.moveToNext()) {
                int photo_id = cursor.getInt(0);
                // A photo id of 0 means no photo is linked; otherwise the bytes are read through
                // the contact URI, not by this photo id.
                if (photo_id != 0) {
                    return getPhotoBytes(resolver, contactId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Opens the contact's photo stream and reads it into a buffer sized from available(). Any
     * exception, including a null stream for a contact without a photo, is printed and leaves data
     * null.
     */
    public static byte[] getPhotoBytes(ContentResolver resolver, long contactId) {
        byte[] data = null;
        try {
            Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
            InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
            data = new byte[input.available()];
            input.read(data);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds a bitmap from getPhotoBytes; null or empty bytes give a null bitmap without decoding.
     */
    public static Bitmap getPhotoBitmap(ContentResolver resolver, long contactId) {
        Bitmap bitmap = null;
        byte[] data = getPhotoBytes(resolver, contactId);
        if (data != null && data.length > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            // RGB_565 uses two bytes per pixel instead of four, so a 96x96 photo decodes to 18,432
            // bytes rather than 36,864; the photo's alpha channel is not kept.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return bitmap;
    }

    /**
     * Same decoding as getPhotoBitmap, but the bytes come from the photo data row with the given
     * id.
     */
    public static Bitmap getPhotoBitmapByPhotoId(ContentResolver resolver, long photoId) {
        Bitmap bitmap = null;
        byte[] data = getPhotoBytesByPhotoId(resolver, photoId);
        if (data != null && data.length > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return bitmap;
    }

    /**
     * photoId is the _ID of a Data row; Photo.PHOTO is that row's blob column. With no matching
     * row, null is returned.
     */
    private static byte[] getPhotoBytesByPhotoId(ContentResolver resolver, long photoId) {
        Cursor c = resolver.query(Data.CONTENT_URI,
                new String[]{Photo.PHOTO},
                ContactsContract.Data._ID + " = ?",
                new String[]{String.valueOf(photoId)}, null);

        byte[] data = null;
        if (c.moveToFirst()) {
            data = c.getBlob(0);
        }
        c.close();
        return data;
    }


    /**
     * 写入头像数据到rawContact，有记录被写入则返回true
     */
    public static boolean writePhotoBytes(ContentResolver resolver, byte[] buffer, long rawContactId) {
        // Tries an update of the existing photo row first and inserts only when nothing was
        // updated, so a raw contact ends with at most one photo row written by this method.
        boolean success = false;
        Uri rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
        ContentValues values = new ContentValues();
        values.put(Data.DATA15, buffer);
        // The update targets every photo row of this raw contact; the count tells whether any
        // existed.
        int result = resolver.update(Data.CONTENT_URI, values, Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                new String[]{String.valueOf(rawContactId), Photo.CONTENT_ITEM_TYPE});
        // RAW_CONTACT_ID and MIMETYPE are added only for the insert, because an update through a
        // selection does not need them.
        if (result == 0) {
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
            if (resolver.insert(Data.CONTENT_URI, values) != null) {
                result = 1;
            }
        }
        if (result > 0) {
            success = true;
        }
        return success;
    }

    /**
     * Scans from the end, so with duplicate ids the last matching contact in the list is returned;
     * an empty list or no match returns null.
     */
    private static SysContact getSameIDContact(long contactId, List<SysContact> list) {
        if (list.isEmpty()) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (contactId == list.get(i).getContactId()) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * 根据群组ID 获取群组成员数量
     */
    public static int getContactGroupCountByGid(ContentResolver resolver,
                                                int gid) {
        // The group id is concatenated into the selection; for group-membership rows DATA1 is the
        // group row id.
        String selection = Data.DATA1 + "=" + gid + " and " + Data.MIMETYPE
                + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'";

        Cursor cursor = null;
        try {
            cursor = resolver.query(Data.CONTENT_URI,
                    new String[]{Data.CONTACT_ID}, selection, null, null);
            // The count is of membership rows, one per raw contact in the group; a null cursor or
            // an exception gives 0.
            return cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 把云端联系人插入到手机通讯录中
     */
    public static List<MatchContact> insertCloudContactsDataToPhonebook(ContentResolver resolver, List<SysContact> contacts) {
        // A null or empty input returns null rather than an empty list. Each contact is written in
        // its own batch, so one failed contact is logged and skipped while the others are still
        // inserted. On success its new raw-contact id and version are collected as a MatchContact
        // in input order.
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }
        List<MatchContact> sysContacts = new ArrayList<MatchContact>();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        for (SysContact contact : contacts) {
            // The list is reused across contacts and cleared first, so backRef is always 0. The
            // raw-contact insert is always the first operation, and every data row points back to
            // its generated id.
            operationList.clear();
            int backRef = operationList.size();
            // Null account type and name create a local raw contact that belongs to no sync
            // account.
            operationList.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null)
                    .build());

            // Name
            if (!TextUtils.isEmpty(contact.getName())) {
                // Only the display name is written; the provider derives the structured parts from
                // it.
                operationList.add(ContentProviderOperation
                        .newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                        .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.DISPLAY_NAME, contact.getName())
                        .build());
            }
            // nickname
            if (!TextUtils.isEmpty(contact.getNickName())) {
                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                        .withValue(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE)
                        .withValue(Nickname.NAME, contact.getNickName())
                        .build());
            }
            // birthday
            if (!TextUtils.isEmpty(contact.getBirthday())) {
                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                        .withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
                        .withValue(Event.START_DATE, contact.getBirthday())
                        .withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
                        .build());
            }
            // Note
            if (!TextUtils.isEmpty(contact.getNote())) {
                operationList.add(ContentProviderOperation
                        .newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                        .withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE)
                        .withValue(Note.NOTE, contact.getNote())
                        .build());
            }
            // Phones
            if (contact.getPhoneList() != null) {
                for (ContactDataItem phone : contact.getPhoneList()) {
                    if (!TextUtils.isEmpty(phone.getData())) {
                        // A native type of 0 is the custom type, so that branch also writes the
                        // item's label text; any other type is written without a label.
                        int type = ContactDataLabelUtil.convertToNativePhoneLabelType(phone.getDataType());
                        if (type != 0) {
                            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                    .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                                    .withValue(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(CommonDataKinds.Phone.NUMBER, phone.getData())
                                    .withValue(CommonDataKinds.Phone.TYPE, type)
                                    .build());
                        } else {
                            // For custom phones the cloud label name becomes the phone's LABEL
                            // column.
                            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                    .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                                    .withValue(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(CommonDataKinds.Phone.NUMBER, phone.getData())
                                    .withValue(CommonDataKinds.Phone.TYPE, type)
                                    .withValue(CommonDataKinds.Phone.LABEL, phone.getDataTypeName())
                                    .build());
                        }
                    }
                }
            }
            // EMails
            if (contact.getEmailList() != null) {
                for (ContactDataItem email : contact.getEmailList()) {
                    if (!TextUtils.isEmpty(email.getData())) {
                        // Emails follow the same rule as phones: type 0 carries the custom label,
                        // any other type does not.
                        int type = ContactDataLabelUtil.convertToNativeEmailLabelType(email.getDataType());
                        if (type != 0) {
                            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                    .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                                    .withValue(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                    .withValue(CommonDataKinds.Email.DATA, email.getData())
                                    .withValue(CommonDataKinds.Email.TYPE, type)
                                    .build());
                        } else {
                            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                    .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                                    .withValue(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                    .withValue(CommonDataKinds.Email.DATA, email.getData())
                                    .withValue(CommonDataKinds.Email.TYPE, type)
                                    .withValue(CommonDataKinds.Email.LABEL, email.getDataTypeName())
                                    .build());
                        }
                    }
                }
            }
            // ORG
            if (contact.getCompanyList() != null) {
                for (ContactDataItem org : contact.getCompanyList()) {
                    if (!TextUtils.isEmpty(org.getData())) {
                        // Company entries follow the same type-to-label rule; the company name
                        // goes into COMPANY.
                        int type = ContactDataLabelUtil.convertToNativeOrganizationLabelType(org.getDataType());
                        if (type != 0) {
                            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                    .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                                    .withValue(Data.MIMETYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                    .withValue(CommonDataKinds.Organization.COMPANY, org.getData())
                                    .withValue(CommonDataKinds.Organization.TYPE, type)
                                    .build());
                        } else {
                            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                    .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                                    .withValue(Data.MIMETYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                    .withValue(CommonDataKinds.Organization.COMPANY, org.getData())
                                    .withValue(CommonDataKinds.Organization.TYPE, type)
                                    .withValue(CommonDataKinds.Organization.LABEL, org.getDataTypeName())
                                    .build());
                        }
                    }
                }
            }
            // ADDR
            if (contact.getAddressList() != null) {
                for (ContactDataItem addr : contact.getAddressList()) {
                    if (!TextUtils.isEmpty(addr.getData())) {
                        // Addresses are written only as a formatted address, not split into street
                        // or city fields.
                        int type = ContactDataLabelUtil.convertToNativeAddressLabelType(addr.getDataType());
                        if (type != 0) {
                            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                    .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                                    .withValue(Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                                    .withValue(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, addr.getData())
                                    .withValue(CommonDataKinds.StructuredPostal.TYPE, type)
                                    .build());
                        } else {
                            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                    .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                                    .withValue(Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                                    .withValue(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, addr.getData())
                                    .withValue(CommonDataKinds.StructuredPostal.TYPE, type)
                                    .withValue(CommonDataKinds.StructuredPostal.LABEL, addr.getDataTypeName())
                                    .build());
                        }
                    }
                }
            }
            try {
                // Nothing reaches the provider until this batch runs; if it fails, no rows for
                // this contact are written.
                ContentProviderResult[] result = resolver.applyBatch(ContactsContract.AUTHORITY,
                        operationList);
                // result[0] belongs to the raw-contact insert, so the parsed id is the new
                // raw-contact id, not an aggregate contact id.
                long contactId = ContentUris.parseId(result[0].uri);

                MatchContact mc = new MatchContact();
                mc.setRawId(contactId);
                // The version is read back after the insert so the sync side can later detect
                // edits made on the phone.
                Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts.VERSION}, RawContacts._ID + " =?", new String[]{String.valueOf(contactId)}, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    mc.setVersion(cursor.getLong(0));
                    cursor.close();
                    cursor = null;
                }
                sysContacts.add(mc);
            } catch (RemoteException e) {
                // RemoteException and OperationApplicationException are printed and the contact is
                // left out of the returned list; other exceptions are not caught here.
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        return sysContacts;
    }

    /**
     * Deletes every raw contact the provider exposes, with no selection. The sync-adapter flag
     * asks the provider to remove rows outright instead of only flagging them deleted.
     */
    public static void deleteAll(ContentResolver resolver) {
        Uri uri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        resolver.delete(uri, null, null);
    }

    /**
     * Returns the first note row of the contact, or null when there is none or the query fails.
     */
    public static String getSysContactNote(ContentResolver resolver, long contact_id) {
        String noteInfo = null;
        Cursor phone = null;
        try {
            // The contact id and mimetype are concatenated into the selection rather than passed
            // as arguments.
            phone = resolver.query(Data.CONTENT_URI, new String[]{
                            Note.NOTE},
                    Data.CONTACT_ID + "=" + contact_id + " and " + Data.MIMETYPE + "='"
                            + Note.CONTENT_ITEM_TYPE + "'",
                    null, null);
            if (phone != null && phone.moveToNext()) {
                noteInfo = phone.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phone != null) {
                phone.close();
            }
        }
        return noteInfo;
    }

    /**
     * Returns START_DATE of the contact's first birthday event in the provider's stored form, or
     * null if none is found.
     */
    public static String getBirthday(ContentResolver resolver, long contact_id) {
        String birthday = null;
        Cursor c = null;
        try {
            c = resolver.query(Data.CONTENT_URI, new String[]{
                            Event.START_DATE},
                    Data.MIMETYPE + "=\'" + Event.CONTENT_ITEM_TYPE +
                            "\' and " + Event.TYPE + "=\'" + Event.TYPE_BIRTHDAY + "\' and " +
                            Data.CONTACT_ID + "=" +
                            contact_id
                    , null, null);
            if (c != null && c.moveToNext()) {
                birthday = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return birthday;
    }

    /**
     * Collects every non-null structured-name display name, duplicates included, and always
     * appends one empty string at the end, so the result is never empty.
     */
    public static List<String> getAllDisplayNameFromDataTable(ContentResolver resolver) {
        List<String> list = new ArrayList<String>();
        Cursor c = null;
        try {
            c = resolver.query(Data.CONTENT_URI, new String[]{Data.DISPLAY_NAME}, Data.MIMETYPE + " = '"
                            + CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "' AND " +
                            Data.DISPLAY_NAME + " IS NOT NULL",
                    null, null);
            while (c != null && c.moveToNext()) {
                list.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        list.add("");
        return list;
    }

    /**
     * Phone numbers are passed through PhoneNumberUtil.filterPhoneNumber, so they match the form
     * readAllContactList stores; empty raw values are skipped and duplicates are kept.
     */
    public static List<String> getAllPhoneNumberFromDataTable(ContentResolver resolver) {
        List<String> list = new ArrayList<String>();
        Cursor c = null;
        try {
            c = resolver.query(Data.CONTENT_URI, new String[]{Data.DATA1},
                    Data.MIMETYPE + " = '" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'", null, null);
            while (c != null && c.moveToNext()) {
                String phoneNum = c.getString(0);
                if (!TextUtils.isEmpty(phoneNum)) {
                    list.add(PhoneNumberUtil.filterPhoneNumber(phoneNum));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Both the query and the loop drop missing or empty addresses; duplicates are kept.
     */
    public static List<String> getAllEmailFromDataTable(ContentResolver resolver) {
        List<String> list = new ArrayList<String>();
        Cursor c = null;
        try {
            c = resolver.query(Data.CONTENT_URI, new String[]{Data.DATA1}, Data.MIMETYPE + " = '"
                            + CommonDataKinds.Email.CONTENT_ITEM_TYPE + "' AND " +
                            Data.DATA1 + " IS NOT NULL",
                    null, null);
            while (c != null && c.moveToNext()) {
                String email = c.getString(0);
                if (!TextUtils.isEmpty(email)) {
                    list.add(email);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Returns the ids of aggregate contacts marked as starred, in provider order.
     */
    public static List<Long> getKeepedContacts(ContentResolver resolver) {
        List<Long> list = new ArrayList<Long>();

        Cursor c = null;
        try {

            final String JOIN_USER_SELECTION = Contacts.STARRED + " =  1 " ;

            // A null projection asks for all columns, and _ID is then read by name.
            c = resolver.query(Contacts.CONTENT_URI, null, JOIN_USER_SELECTION,
                    null, null);
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex(Contacts._ID));

                list.add(id);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Finds a raw contact of the given contact and deletes its phone rows whose NUMBER equals
     * phoneNumber exactly. Any exception returns false.
     */
    public static boolean deletePhoneNumberofContact(ContentResolver resolver, long contact_id, String phoneNumber) {
        try {
            Cursor cursor = resolver.query(SYS_CONTACT_DATA, new String[]{Data.RAW_CONTACT_ID},
                    Data.CONTACT_ID + "=?",
                    new String[]{String.valueOf(contact_id)},
                    null);
            long raw_contact_id = -1;
            if (cursor != null) {
                // Every row is read and the last raw-contact id wins, so with several raw contacts
                // only one of them is searched.
                while (cursor.moveToNext()) {
                    raw_contact_id = cursor.getLong(0);
                }
            }
            // No data rows for the contact leaves the id at -1, so nothing is deleted.
            if (raw_contact_id <= 0) {
                return false;
            }
            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

            //Selection string
            String where = Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ? AND " + Phone.NUMBER + " = ?";
            // The number is compared as stored; a differently formatted copy of the same number is
            // not matched.
            String[] params = new String[]{String.valueOf(raw_contact_id), Phone.CONTENT_ITEM_TYPE, phoneNumber};
            ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(Data.CONTENT_URI)
                    .withSelection(where, params);
            operationList.add(builder.build());

            ContentProviderResult result[] = resolver.applyBatch(ContactsContract.AUTHORITY, operationList);

            // applyBatch returns one result per operation, so this is true whenever the batch
            // runs, whether or not a row matched; the deleted count in the result is not read.
            if (result != null && result.length > 0)
                return true;
            else
                return false;

        } catch (Exception e) {
            return false;
        }

    }


    /**
     * Deletes the whole aggregate contact through its lookup URI. Returns true once the delete
     * call returns, and false when no lookup key is found or any step throws.
     */
    public static boolean deleteContactByContactId(ContentResolver resolver, long id) {
        try {
            Cursor cursor = resolver.query(SYS_CONTACT_DATA, new String[]{ContactsContract.Contacts.LOOKUP_KEY},
                    Data.CONTACT_ID + "=?",
                    new String[]{String.valueOf(id)},
                    null);
            String lookupKey = null;
            if (cursor != null) {
                // The first non-empty lookup key among the contact's data rows is used; all rows
                // of one contact share the same key.
                while (cursor.moveToNext()) {
                    lookupKey = cursor.getString(0);
                    if (!TextUtils.isEmpty(lookupKey)) {
                        break;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            if (TextUtils.isEmpty(lookupKey)) {
                return false;
            }

            // Deleting through the lookup URI removes the contact and the raw contacts behind it.
            Uri deleteUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
            resolver.delete(deleteUri, null, null);
            FinLog.d("--xx--", "Delete contact Success!!!!!!:  Contact ID " + id);
            return true;
        } catch (Exception e) {
            FinLog.d("--xx--", "Delete contact E-R-R-OR: " + e.toString());
            return false;
        }
    }

    /**
     * Only the cached list is emptied; _contactsMap keeps its entries, so checkUpdate still
     * compares against the previous read.
     */
    public static void clear() {
        if (_contactsList != null) {
            _contactsList.clear();
        }
    }

    /**
     * True when the address book differs from the cache. When the cache was never built, it is
     * loaded here and true is returned. Otherwise the cache is not refreshed, so the caller must
     * call readAllContactList to pick up the change.
     */
    public static boolean checkUpdate() {
        if (_contactsMap == null) {
            // The resolver and country code come from the shared core context, so CoreContext must
            // be initialised before the first call.
            SysContactDAO.readAllContactList(CoreContext.getInstance().getContext().getContentResolver(), CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode());
            return true;
        }
        HashMap<Long, Integer> newContacts = getContactVersion();
        // A different number of contact ids means contacts were added or removed, so no version
        // compare is needed. Example: 120 cached ids against 121 current ones returns true at
        // once.
        if (_contactsMap.keySet().size() != newContacts.keySet().size())
            return true;
        List<Long> differs = new ArrayList<Long>();
        // With equal counts, any id missing from the cache or with a changed version marks a
        // change. Example: cached 5 at version 3 and current 5 at version 4 adds id 5, so the
        // result is true.
        for (Long l : newContacts.keySet()) {
            if (_contactsMap.containsKey(l)) {
                if (_contactsMap.get(l).getCommonData().getSystemVersion() != newContacts.get(l)) {
                    differs.add(l);
                }
            } else {
                differs.add(l);
            }
        }
        if (differs.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps contact id to raw-contact version for every non-deleted raw contact; when several raw
     * contacts share a contact id, the last one read sets the value.
     */
    private static HashMap<Long, Integer> getContactVersion() {
        Context mContext = CoreContext.getInstance().getContext();
        HashMap<Long, Integer> tmpContactVersion = new HashMap<Long, Integer>();
        // Uses the same deleted filter as readAllContactList, so both sides of the comparison in
        // checkUpdate count the same rows.
        Cursor cur = mContext.getContentResolver().query(RawContacts.CONTENT_URI, new String[]{RawContacts.CONTACT_ID, RawContacts.VERSION, RawContacts.DELETED}, RawContacts.DELETED + " =?", new String[]{"0"}, null);
        try {
            while (cur.moveToNext()) {
                final long mId = cur.getLong(cur.getColumnIndex(RawContacts.CONTACT_ID));
                final int version = cur.getInt(cur.getColumnIndex(RawContacts.VERSION));
                tmpContactVersion.put(mId, version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
                cur = null;
            }
        }
        return tmpContactVersion;
    }

}
