/*
 * Performs the first full import of the phone book. run reads the blacklist, empties the contact
 * and mapping tables, inserts one contact row per phone number, and keeps each contact's
 * serialized bytes. Those bytes are then hashed into the mapping table, and a notification is
 * sent. The first-handling flag is written to user settings only after every step succeeds.
 */
package com.obvalin.teatalk.runnable;

import android.content.ContentValues;

import com.dalnetix.cinclient.entity.ContactDataItem;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.contact.PhoneBookMappingDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.sync.SysContact;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 第一次同步通讯录
 * 
 */
public class PhoneBookInitRunnable extends PhoneBookBaseRunnable {

    /**
     * Contact id to hex MD5, filled by calcMD5ForPhoneBook from mPhoneBookDataHash.
     */
    protected HashMap<Long, String> mMD5Hash;
    /**
     * Contact id to serialized contact bytes; if an id repeats, the later contact's bytes win.
     */
    private HashMap<Long, byte[]> mPhoneBookDataHash;

    public PhoneBookInitRunnable() {
        super();
    }

    @Override
    public void run() {
        try {
            Trace.F("PhoneBookInitRunnable start");
            // The blacklist is read before clearIfCrash truncates the contact table.
            ArrayList<Long> black = RCSContactDataDAO.getBlackList(mCr);
            clearIfCrash();
            LinkedList<SysContact> contactList = loadLocalPhoneBook();
            insertPhoneBookToContactDB(contactList, black);
            gotoGetUserIdWorker();
            // Must run after insertPhoneBookToContactDB, which fills mPhoneBookDataHash.
            calcMD5ForPhoneBook();
            insertPhoneBookToCopyDB();
            gotoContactSync();
            // An exception in any step above skips this, so the flag is not set after a failed
            // import.
            CoreContext.getInstance().getSettingManager().getUserSetting().setFirstHandlePhoneBook();
            Trace.F("PhoneBookInitRunnable finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearIfCrash() {
        // 为防止crash之前未完成，再次truncate
        RCSContactDataDAO.truncate(mCr);
        PhoneBookMappingDAO.truncate(mCr);
    }

    /**
     * indexOf autoboxes contactId to Long and compares by value, one linear scan and log line per
     * call.
     */
    private boolean isBlack(ArrayList<Long> black, long contactId) {
        boolean isB = (black.indexOf(contactId) >= 0 ? true : false);
        Trace.T(contactId + " " + isB);
        return isB;

    }

    private void insertPhoneBookToContactDB(LinkedList<SysContact> contactList, ArrayList<Long> black) {

        Trace.F(contactList.size() + " " + black.size());
        mPhoneBookDataHash = new HashMap<Long, byte[]>();
        HashMap<String, String> nameHash = new HashMap<String, String>();

        ArrayList<ContentValues> valueCV = new ArrayList<ContentValues>();
        for (SysContact contact : contactList) {
            CinMessage msg = contact.toCinMessage();
            byte[] netData = msg.toBytes();

            long contactId = contact.getContactId();
            mPhoneBookDataHash.put(contactId, netData);
            if (contact.getPhoneList() != null) {
                for (ContactDataItem phone : contact.getPhoneList()) {
                    ContentValues cv = RCSContactDataDAO.getContentValue(contactId, phone.getData(), contact.getName(), netData,
                        isBlack(black, contactId));
                    valueCV.add(cv);
                    nameHash.put(phone.getData(), contact.getName());
                }
            } else {
                ContentValues cv = RCSContactDataDAO.getContentValue(contactId, null, contact.getName(), netData, isBlack(black, contactId));
                valueCV.add(cv);
            }
        }

        // Both tables were just truncated, so a single bulk insert replaces the per-row
        // insertOrUpdate used for incremental changes.
        RCSContactDataDAO.bultInsert(mCr, valueCV.toArray(new ContentValues[0]));
        buildGetUserIdList(nameHash);
    }

    private void insertPhoneBookToCopyDB() {
        // One mapping row per distinct contact id, even for contacts with several phones.
        ContentValues[] valueCV = new ContentValues[mMD5Hash.size()];
        int index = 0;
        for (Map.Entry<Long, String> md5Entry : mMD5Hash.entrySet()) {
            ContentValues cv = PhoneBookMappingDAO.getContentValue(md5Entry.getKey().longValue(), md5Entry.getValue());
            valueCV[index] = cv;
            index++;
        }
        PhoneBookMappingDAO.batchInsert(mCr, valueCV);
    }

    protected void calcMD5ForPhoneBook() throws NoSuchAlgorithmException {
        mMD5Hash = new HashMap<Long, String>();
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        for (Map.Entry<Long, byte[]> entry : mPhoneBookDataHash.entrySet()) {
            // digest() resets after each call, so the same MessageDigest serves every entry.
            byte[] resultByte = messageDigest.digest(entry.getValue());
            mMD5Hash.put(entry.getKey(), CinHelper.bytes2Hex(resultByte));
        }
    }
}
