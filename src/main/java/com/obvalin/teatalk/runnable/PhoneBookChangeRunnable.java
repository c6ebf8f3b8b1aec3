/*
 * Finds what changed in the device phone book since the last sync and applies it to the contact
 * and mapping tables. Each contact's serialized message is hashed with MD5, and the result is
 * compared with the hash-to-contact-id pairs stored in the mapping table. run calls the steps in a
 * fixed order: load contacts, hash them into mMd5ContactHash, load stored hashes into mDBMD5Hash,
 * and compare them to fill mContactToSave and mContactToRemove. It then writes those lists to the
 * tables, calls the hooks and notifies. handlePhoneChange separately diffs phone numbers against
 * the PhoneVersion table and sends a remove request for numbers no longer present.
 */
package com.obvalin.teatalk.runnable;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.dalnetix.cinclient.brokers.ContactBroker;
import com.dalnetix.cinclient.entity.ContactDataItem;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.ContactWorker;
import com.obvalin.teatalk.database.dao.contact.PhoneBookMappingDAO;
import com.obvalin.teatalk.database.dao.contact.PhoneVersionDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.database.dao.contact.SysContactDAO;
import com.obvalin.teatalk.model.sync.PhoneVersionData;
import com.obvalin.teatalk.model.sync.SysContact;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 处理手机通讯录变化哦
 * 
 */
public class PhoneBookChangeRunnable extends PhoneBookBaseRunnable {

    private static int BATCH_COUNT = 400;

    /**
     * Both lists are cleared and refilled on every handlePhoneChange call.
     */
    ArrayList<String> mAddPhoneList = new ArrayList<String>();
    ArrayList<String> mRemovePhoneList = new ArrayList<String>();

    /**
     * Stored MD5 key mapped to the ids of every contact saved with that hash; contacts with
     * identical content share one key.
     */
    private HashMap<String, ArrayList<Long>> mDBMD5Hash;
    private ArrayList<Long> mContactToRemove; // 从联系人数据库和映射表中移除的联系人列表
    /**
     * Current MD5 key mapped to contacts; compareMD5WithCopy removes matched keys, so afterwards
     * only hashes absent from the table remain.
     */
    private HashMap<String, ArrayList<SysContact>> mMd5ContactHash;
    private ArrayList<SysContact> mContactToSave; // 需要保存到联系人数据库和映射表的联系人列表

    public PhoneBookChangeRunnable() {
        super();
    }

    @Override
    public void run() {

        try {
            FinLog.e("MELMAN", "PhoneBookChangeRunnable start");

            LinkedList<SysContact> contactList = loadLocalPhoneBook();

            // Order matters: the compare step needs both maps, and the write step needs the two
            // lists the compare step builds.
            calcMD5ForPhoneBook(contactList);

            loadCurrentMD5Hash();

            compareMD5WithCopy();

            handlePhoneBookDBChange();

            gotoGetUserIdWorker();

            // Any exception in an earlier step skips this notification.
            gotoContactSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCurrentMD5Hash() {
        mDBMD5Hash = PhoneBookMappingDAO.getAllPhoneBookCopy(mCr);
    }

    protected void calcMD5ForPhoneBook(LinkedList<SysContact> contactList) throws NoSuchAlgorithmException {
        mMd5ContactHash = new HashMap<String, ArrayList<SysContact>>();
        // digest() resets the MessageDigest after each call, so one instance is reused for all
        // contacts.
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        for (SysContact contact : contactList) {
            CinMessage msg = contact.toCinMessage();
            // The hash covers the whole serialized contact, so editing any field yields a new key
            // and the contact is treated as a new entry.
            byte[] resultByte = messageDigest.digest(msg.toBytes());
            String md5Key = CinHelper.bytes2Hex(resultByte);
            contact.setMd5Key(md5Key);
            ArrayList<SysContact> contacts = mMd5ContactHash.get(md5Key);
            if (contacts == null) {
                contacts = new ArrayList<SysContact>();
                mMd5ContactHash.put(md5Key, contacts);
            }
            contacts.add(contact);
        }
    }

    /**
     * indexOf autoboxes contactId to Long, so this is a linear value comparison that is repeated
     * for each phone of a contact and logged every time.
     */
    private boolean isBlack(ArrayList<Long> black, long contactId) {
        boolean isB = (black.indexOf(contactId) >= 0 ? true : false);
        Trace.T(contactId + " " + isB);
        return isB;

    }

    private void handlePhoneBookDBChange() {
        // Removals run before saves because an edited contact appears in both lists under the same
        // id: its old stored key no longer matches, so its id is removed, and its new key is
        // unknown, so it is saved. Deleting first keeps the rows reinserted below.
        for (Long contactId : mContactToRemove) {
            RCSContactDataDAO.remove(mCr, contactId);
            PhoneBookMappingDAO.remove(mCr, contactId);
        }

        handlePhoneChange();
        int saveLength = mContactToSave.size();
        if (saveLength > 0) {
            // One mapping row per saved contact, however many phones it has.
            ContentValues[] mappingCVS = new ContentValues[saveLength];
            HashMap<String, String> nameHash = new HashMap<String, String>();

            int index = 0;
            ArrayList<Long> black = RCSContactDataDAO.getBlackList(mCr);
            for (SysContact contact : mContactToSave) {
                CinMessage msg = contact.toCinMessage();
                byte[] netData = msg.toBytes();

                // One contact row per phone number; a contact without phones gets a single row
                // with a null number, keyed by contact id only.
                if (contact.getPhoneList() != null) {
                    for (ContactDataItem phone : contact.getPhoneList()) {
                        ContentValues cv = RCSContactDataDAO.getContentValue(contact.getContactId(), phone.getData(),
                            contact.getName(), netData, isBlack(black, contact.getContactId()));
                        RCSContactDataDAO.insertOrUpdate(mCr, cv, phone.getData(), contact.getContactId());
                        // A number shared by two contacts keeps the name of the one saved last.
                        nameHash.put(phone.getData(), contact.getName());
                    }
                } else {
                    ContentValues cv = RCSContactDataDAO.getContentValue(contact.getContactId(), null, contact.getName(), netData,
                        isBlack(black, contact.getContactId()));
                    RCSContactDataDAO.insertOrUpdate(mCr, cv, contact.getContactId(), true);

                }

                ContentValues mappingCV = PhoneBookMappingDAO.getContentValue(contact.getContactId(), contact.getMd5Key());
                mappingCVS[index] = mappingCV;
                index++;
            }
            PhoneBookMappingDAO.batchInsert(mCr, mappingCVS);
            // Only numbers of saved contacts are passed on, not the whole phone book.
            buildGetUserIdList(nameHash);
        }
    }

    /**
     * Example: stored {A:[1,2]}, current A holding contacts 2 and 3. Contact 3 is not in the
     * stored list, so it is saved; contact 2 matches and is kept; removeAll leaves [1], which is
     * removed. Current keys never seen in the table are all saved by the last loop.
     */
    private void compareMD5WithCopy() {
        mContactToSave = new ArrayList<SysContact>();
        mContactToRemove = new ArrayList<Long>();
        for (Map.Entry<String, ArrayList<Long>> origin : mDBMD5Hash.entrySet()) {
            ArrayList<Long> contactId = origin.getValue();
            // remove, not get, so matched keys are not saved again by the final loop.
            ArrayList<SysContact> samemd5Contact = mMd5ContactHash.remove(origin.getKey());
            if (samemd5Contact == null) {
                mContactToRemove.addAll(contactId);
            } else {
                ArrayList<Long> originContactIdLong = new ArrayList<Long>();
                for (SysContact contact : samemd5Contact) {
                    if (!contactId.contains(contact.getContactId())) {
                        mContactToSave.add(contact);
                    } else {
                        originContactIdLong.add(Long.valueOf(contact.getContactId()));
                    }
                }
                // This edits the list held by mDBMD5Hash in place; the ids left over had this hash
                // before but no longer do.
                contactId.removeAll(originContactIdLong);
                mContactToRemove.addAll(contactId);
            }
        }

        for (Map.Entry<String, ArrayList<SysContact>> tomd5Entry : mMd5ContactHash.entrySet()) {
            mContactToSave.addAll(tomd5Entry.getValue());
        }
    }

    public void handlePhoneChange() {
        // Gets its own resolver the same way the constructor fills mCr.
        ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
        HashMap<Long, String> currentMd5Hash = new HashMap<Long, String>();
        mAddPhoneList.clear();
        mRemovePhoneList.clear();

        String cc = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
        // Rereads the whole phone book rather than reusing the list run loaded.
        LinkedList<SysContact> contactList = SysContactDAO.readAllContactList(cr, cc);

        boolean isPhoneChage;
        List<PhoneVersionData> localPhoneList = PhoneVersionDAO.getAll(cr);
        List<ContactDataItem> allPhone = new ArrayList<ContactDataItem>();
        if (contactList.size() > 0) {
            for (SysContact contactData : contactList) {
                List<ContactDataItem> phoneList = contactData.getPhoneList();
                if (phoneList != null && phoneList.size() > 0) {
                    for (ContactDataItem contactDataItem : phoneList) {
                        allPhone.add(contactDataItem);
                    }
                }
            }
        }
        // 删除通讯录的电话
        for (PhoneVersionData phoneVersionData : localPhoneList) {
            // A stored number counts as removed unless some current phone equals it exactly; the
            // scan continues after a match, so cost is stored count times phone count.
            isPhoneChage = true;
            String removePhone = phoneVersionData.getPhoneNumber();
            if (allPhone.size() > 0) {
                for (ContactDataItem contactDataItem : allPhone) {
                    if (removePhone.equals(contactDataItem.getData())) {
                        isPhoneChage = false;
                    }
                }
            }
            if (isPhoneChage) {
                mRemovePhoneList.add(removePhone);

                FinLog.i("--xx--", "remove Phone:" + removePhone);
            }
        }

        // 添加通讯录中的电话
        for (ContactDataItem contactDataItem : allPhone) {
            // A number found in two contacts but not in the table is added to mAddPhoneList twice.
            isPhoneChage = true;
            String addPhone = contactDataItem.getData();
            if (localPhoneList.size() > 0) {
                for (PhoneVersionData phoneVersionData : localPhoneList) {
                    if (addPhone.equals(phoneVersionData.getPhoneNumber())) {
                        isPhoneChage = false;
                    }
                }
            }
            if (isPhoneChage) {
                mAddPhoneList.add(addPhone);
                FinLog.i("--xx--", "add phone:" + addPhone);
            }
        }

        if (mRemovePhoneList != null && mRemovePhoneList.size() > 0) {
            // Only the removed numbers are sent to the server, and only when there is at least
            // one.
            new ContactWorker().sendRequest(ContactBroker.removeContact(mRemovePhoneList));

        }
    }
}
