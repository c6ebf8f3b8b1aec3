/*
 * Caches the device's contacts in memory and answers lookups on them. Three concurrent maps group
 * TContact entries into lists keyed by system contact id, mobile number and user id.
 * initAllContact fills the maps from the contact database and, when enterprise mode is on, from
 * the enterprise address book; refreshRcsUser reloads only the buckets touched by changed users.
 * After each load the same tail runs: on_update_core is called, the one-per-contact display list
 * is rebuilt, stored favorites are reapplied and a throttled change broadcast is posted on the
 * main thread. Most public methods are synchronized on the instance, so loads and lookups do not
 * interleave.
 */
package com.obvalin.teatalk.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.entity.ContactDataItem;
import com.android.api.utils.pinyin.ChineseToPinyinResource;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.AlphaSection;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.view_pair;
import com.obvalin.enterprise.addin.db.EnterprizeAddrbookDAO;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.contact.FavorContactDAO;
import com.obvalin.teatalk.database.dao.contact.PhoneBookMappingDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.ContactItemViewModel;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalk.utils.ContactConvertSearchResultModel;
import com.obvalin.teatalkavsdk.IDNumberPair;
import com.obvalin.teatalkavsdk.SDKProfile;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通讯录管理的基类，完成对内部组件的初始化
 */
public class BaseContactManager {
    /**
     * Supplies the content resolver for the DAO queries made by the load, refresh and favor
     * methods.
     */
    private Context mContext;

    /**
     * Bound to the main looper of the given context, so the change broadcast always runs on the
     * main thread.
     */
    private Handler mHandler;

    /**
     * Buckets keyed by system contact id. Only entries with a contact id above zero are stored,
     * and each bucket is created holding one entry with entries only appended after that.
     */
    private ConcurrentHashMap<Long, ArrayList<TContact>> mContactIdHash = new ConcurrentHashMap<Long, ArrayList<TContact>>();

    /**
     * Buckets keyed by the mobile number exactly as stored, with no normalisation. An enterprise
     * employee's bucket here is the same list object as its user-id bucket.
     */
    private ConcurrentHashMap<String, ArrayList<TContact>> mMobileHash = new ConcurrentHashMap<String, ArrayList<TContact>>();

    /**
     * Buckets keyed by user id. Local entries land here only when isCorrectUser holds; enterprise
     * employees are added with one synthetic entry each.
     */
    private ConcurrentHashMap<Long, ArrayList<TContact>> mUserIdHash = new ConcurrentHashMap<Long, ArrayList<TContact>>();

    /**
     * Display list with one chosen entry per contact id; it is replaced wholesale by
     * refreshShowList and handed out directly by getShowList.
     */
    private ArrayList<TContact> mContactList = new ArrayList<TContact>();

    /**
     * Time in milliseconds of the last broadcast run. It is zero until the first run, so the first
     * request is posted at once.
     */
    private long mLastNotifyTm = 0;

    /**
     * Sends the contacts-changed broadcast and stamps mLastNotifyTm. It is only scheduled through
     * restrictNotifyContactsChange.
     */
    private Runnable mNotifyContactsChange = new Runnable() {
        @Override
        public void run() {
            // The stamp is taken when the broadcast actually runs, not when it is requested, and
            // that is the point the 2000 ms window in restrictNotifyContactsChange measures from.
            mLastNotifyTm = System.currentTimeMillis();
            Trace.F("restrictNotifyContactsChange run " + mLastNotifyTm);
            RCSAppContext.getInstance()
                    .getBroadcast()
                    .sendBroadcast("NOTIFY_SDK_CONTACTS_LIST_CHANGED",
                            1048581);
        }
    };

    public BaseContactManager(Context context) {
        this.mContext = context;
        mHandler = new Handler(context.getMainLooper());
    }

    public void sortDisplayContactList() {
    }

    /**
     * Merges enterprise employees into the user-id and mobile maps. Employees never enter
     * mContactIdHash, so they stay out of the display list and the contact-id lookups.
     */
    public void iniAllEnterpriseToLocal() {

        List<view_pair> aaa;

        // The employee list is read straight from the content provider when local queries are
        // allowed, and otherwise over the AIDL manager; both calls pass the same false flag.
        if (InnerProvider.local_query()) {
            aaa = EnterprizeAddrbookDAO.getAllEnterpriseEmpWithoutLine(RCSAppContext.getInstance()
                    .getContext().getContentResolver(), false);
        } else {
            aaa = RCSAppContext.getInstance().getAidlManager().getAllEnterpriseEmpWithoutLine(false);
        }

        if (aaa != null && aaa.size() > 0) {
            // 每一个成员都是一个联系人，放到整体的视图里面

            for (view_pair v : aaa) {

                ArrayList<TContact> tuserDatas = mUserIdHash.get(v.getID());
                // An id with no bucket yet gets a synthetic contact. An id already known from the
                // local database keeps its entries and only has them flagged as enterprise users,
                // so no duplicate is created.
                if (tuserDatas == null || tuserDatas.size() == 0) {
                    TContact c = new TContact();

                    c.setActiveStatus(1);
                    c.setPortraitCrc(v.getPhotoPath());
                    c.setUserId(v.getID());
                    c.setNickName(v.getName());
                    c.setRcsName(v.getName());
                    c.setMobileNum(v.getMobile());
                    c.setEut(true);

                    // Pinyin is computed from the name here because these synthetic contacts never
                    // pass through initPinyin.
                    c.setPinyin(ChineseToPinyinResource.getInstance().getPinYin(v.getName()));

                    TUser ttttt = new TUser();

                    ttttt.setMood(v.getMood());
                    ttttt.setPortraitCrc(v.getPhotoPath());
                    ttttt.setMood(v.getMood());
                    ttttt.setName(v.getName());
                    ttttt.setPhoneNumber(v.getMobile());
                    ttttt.setUserId(v.getID());

                    c.setRcsUser(ttttt);

                    // The same list object is stored in both maps below. A later change through
                    // one map, such as insertRCSUser clearing it, shows through the other.
                    tuserDatas = new ArrayList<TContact>();

                    tuserDatas.add(c);

                    mUserIdHash.put(c.getUserId(), tuserDatas);

                    if (!TextUtils.isEmpty(c.getMobileNum())) {
                        // put replaces any bucket already held for this number, so local contacts
                        // sharing the employee's mobile drop out of the mobile map.
                        mMobileHash.put(c.getMobileNum(), tuserDatas);
                    }

                    if (c.getUserId() != 0 && c.getMobileNum() != null && c.getMobileNum().length() > 0) {
                        IDNumberPair.inst().addPair(c.getMobileNum(), c.getUserId());
                    }
                } else {
                    for (TContact eee : tuserDatas) {
                        eee.setEut(true);
                    }
                    continue;
                }

            }
        }
    }

    /**
     * Loads every stored contact into the maps, then runs the shared tail. It appends to whatever
     * buckets exist without clearing them, so calling it twice duplicates entries; refreshContacts
     * clears the maps before calling it. Any exception is printed and swallowed, which leaves the
     * maps as far as the loop got and skips the tail steps.
     */
    public synchronized void initAllContact() {
        try {
            List<TContact> contacts = RCSContactDataDAO.getAllData(mContext.getContentResolver());

            if (contacts != null && contacts.size() > 0) {
                Trace.F(contacts.size());
                for (TContact contact : contacts) {

                    // Pinyin must be set before entries reach the display list, because the view
                    // models read getPinyin.
                    contact.initPinyin();

                    // One contact can land in up to three maps. The same TContact object is shared
                    // among them, so flag changes such as setFavor or setEut show through every
                    // map.
                    if (!TextUtils.isEmpty(contact.getMobileNum())) {
                        ArrayList<TContact> list = mMobileHash.get(contact.getMobileNum());
                        if (list == null) {
                            list = new ArrayList<TContact>();
                        }
                        list.add(contact);
                        mMobileHash.put(contact.getMobileNum(), list);
                    }

                    if (contact.getContactId() > 0) {
                        ArrayList<TContact> cList = mContactIdHash.get(contact.getContactId());
                        if (cList == null) {
                            cList = new ArrayList<TContact>();
                        }
                        cList.add(contact);
                        mContactIdHash.put(contact.getContactId(), cList);
                    }

                    // isCorrectUser decides membership in the user-id map. The id-number pair
                    // below needs only a non-zero id and a number, so a contact can be paired
                    // without being in mUserIdHash.
                    if (contact.isCorrectUser()) {
                        ArrayList<TContact> uList = mUserIdHash.get(contact.getUserId());
                        if (uList == null) {
                            uList = new ArrayList<TContact>();
                        }
                        uList.add(contact);
                        mUserIdHash.put(contact.getUserId(), uList);
                    }

                    if (contact.getUserId() != 0 && contact.getMobileNum() != null
                            && contact.getMobileNum().length() > 0) {
                        IDNumberPair.inst().addPair(contact.getMobileNum(), contact.getUserId());
                    }

                }
            }

            // The enterprise merge runs after the local loop, so employees already known by user
            // id are flagged rather than duplicated.
            if (SDKProfile.inst().isEnterprizeEnabled()) {

                iniAllEnterpriseToLocal();

            }

            // This tail is shared with refreshRcsUser: on_update_core is called once after all
            // pairs are added, then the display list is rebuilt, stored favorites are reapplied
            // and a throttled broadcast is requested.
            IDNumberPair.inst().on_update_core();

            refreshShowList();

            initFavorList();

            restrictNotifyContactsChange();

            Trace.F("finished " + mUserIdHash.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the first non-null RcsUser in the user's bucket, or null when the bucket is missing,
     * empty or holds none.
     */
    public synchronized TUser getRcsUserByUserId(long userId) {
        ArrayList<TContact> contacts = mUserIdHash.get(userId);
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }

        TUser user = null;
        for (TContact contact : contacts) {
            if (contact.getRcsUser() != null) {
                user = contact.getRcsUser();
                break;
            }
        }

        return user;
    }

    /**
     * Picks one entry per contact id with findActiveUser. No sort is applied, so the order follows
     * the map's iteration.
     */
    public synchronized void refreshShowList() {
        ArrayList<TContact> list = new ArrayList<>();

        for (Map.Entry<Long, ArrayList<TContact>> e : mContactIdHash.entrySet()) {
            TContact c = findActiveUser(e.getValue());

            if (c != null) {

                list.add(c);

            }

        }

        // A fresh list is assigned rather than the old one being cleared, so a list handed out
        // earlier by getShowList keeps its contents.
        mContactList = list;

    }

    /**
     * Builds search models: one per entry of every contact-id bucket, followed by the enterprise
     * employees converted from the address book. The method is not synchronized, and it queries
     * the enterprise table through the local content resolver in every case.
     */
    public ArrayList<ContactItemViewModel> getSearchList() {
        ArrayList<ContactItemViewModel> rr = new ArrayList<>();

        // Section list handed to the DAO; it is not read afterwards here.
        ArrayList<AlphaSection> tttt = new ArrayList<>();

        List<view_pair> aaa = EnterprizeAddrbookDAO.getAllEnterpriseEmpChat(RCSAppContext
                .getInstance().getContext().getContentResolver(), false, tttt);

        List<ContactItemViewModel> b = ContactConvertSearchResultModel.convertEnterprise(aaa);

        List<TContact> contact = getAllSysContact();

        ArrayList<TContact> oneList = new ArrayList<>();

        // A contact id with several entries yields one model per entry, since each entry is
        // converted on its own.
        for (TContact cc : contact) {
            // One list is reused for every call. This works because convertEntityListToViewModel
            // reads the list only during the call.
            oneList.clear();
            oneList.add(cc);
            ContactItemViewModel model = convertEntityListToViewModel(cc.getContactId(), oneList);
            if (model != null) {
                rr.add(model);
            }

        }

        rr.addAll(b);

        return rr;
    }

    /**
     * For a contact with a system id, the users come from the app-wide contact manager's
     * getRcsUsersByContactId; otherwise they come from the contact's own RcsUser. The result is
     * empty when neither applies.
     */
    public synchronized List<TUser> getTUserByContactId(TContact cp) {
        List<TUser> tusers = new ArrayList<TUser>();

        if (cp.getContactId() > 0) {
            tusers = RCSAppContext.getInstance().getContactManager()
                    .getRcsUsersByContactId(cp.getContactId());
        } else if (cp.getRcsUser() != null) {
            tusers.add(cp.getRcsUser());
        }

        return tusers;
    }

    /**
     * Hands out the live list, not a copy, so clearShowView empties the same object every holder
     * sees.
     */
    public synchronized List<TContact> getShowList() {
        if (mContactList == null) {
            return new ArrayList<TContact>();
        }
        return mContactList;
    }

    /**
     * 根据联系人查找活跃用户
     * 
     * @param list
     * @return
     */
    private TContact findActiveUser(ArrayList<TContact> list) {
        // Returns the first active entry, or the first entry when none is active; null for a null
        // or empty list.
        if (list != null && !list.isEmpty()) {
            for (TContact contact : list) {
                if (contact.isActiveUser()) {
                    return contact;
                }
            }

            return list.get(0);
        }
        return null;
    }

    /**
     * 列表项Model转换
     */
    private ContactItemViewModel convertEntityListToViewModel(long contactId,
            ArrayList<TContact> entitys) {

        // Returns null unless contactId is above zero and the list has entries. The shown fields
        // come from the last active entry in the list, or from the first entry when none is
        // active.
        ContactItemViewModel viewModel = new ContactItemViewModel();

        TContact audioContact = null;
        if (contactId > 0 && entitys != null && !entitys.isEmpty()) {
            for (TContact entity : entitys) {
                // 联系人id
                viewModel.contactId = contactId;
                // model类型
                viewModel.modelType = 0L;
                // 是否大象用户
                if (entity.isActiveUser()) {
                    // When several entries are active, each one overwrites these fields, so the
                    // last active entry wins.
                    viewModel.fetionName = entity.getDisplayName();
                    viewModel.headerVersion = entity.getRcsAvatarId();
                    viewModel.id = entity.getUserId();
                    audioContact = entity;
                }
            }

            if (audioContact == null) {
                audioContact = entitys.get(0);
            }
            viewModel.telnum = audioContact.getMobileNum();
            viewModel.name = audioContact.getPhonebookName();
            viewModel.pyname = audioContact.getPinyin();
            viewModel.showPYName = audioContact.getPinyin();
            viewModel.isFavor = audioContact.isFavor();

            viewModel.isActiveUser = audioContact.isActiveUser();

            // The phone type is taken from the first item in the system contact's phone list whose
            // data equals telnum exactly. With no match, the type fields keep their defaults.
            if (!TextUtils.isEmpty(viewModel.telnum)
                    && audioContact.getSysContact() != null
                    && audioContact.getSysContact().getPhoneList() != null) {

                for (ContactDataItem cd : audioContact.getSysContact().getPhoneList()) {
                    if (viewModel.telnum.equals(cd.getData())) {
                        viewModel.customTypeName = cd.getDataTypeName();
                        viewModel.phoneType = cd.getDataType();
                        break;
                    }
                }

            }

            return viewModel;
        }
        return null;
    }

    /**
     * Clears the three maps and reloads them; the display list stays as it was until
     * initAllContact rebuilds it. Java monitors are reentrant, so the nested synchronized call
     * does not block.
     */
    public synchronized void refreshContacts() {

        Trace.T("---------refreshContacts - ALL");

        mUserIdHash.clear();
        mMobileHash.clear();
        mContactIdHash.clear();

        initAllContact();

    }

    @SuppressWarnings("unused")
    private boolean isSameContact(TContact cOld, TContact cNew) {
        if (cOld.getContactId() != cNew.getContactId() || cOld.getUserId() != cNew.getUserId()) {
            return false;
        }

        if (cOld == null && cNew == null) {
            return true;
        }

        if (cOld != null && cNew != null) {
            return cOld.equals(cNew);
        }
        return false;
    }

    /**
     * Replaces a user's bucket contents with newUser alone and reuses the existing list object.
     * Because enterprise buckets are shared with mMobileHash, the mobile map sees the change as
     * well. The contact-id map and the display list are not touched.
     */
    public synchronized void insertRCSUser(TContact newUser) {
        ArrayList<TContact> userList = mUserIdHash.get(newUser.getUserId());
        if (userList == null) {
            userList = new ArrayList<TContact>();
            mUserIdHash.put(newUser.getUserId(), userList);
        } else {
            userList.clear();
        }
        userList.add(0, newUser);
    }

    /**
     * Reloads from the database the contacts for the given users and numbers. "user_id_list" and
     * "phone_list" carry lists; "user_id" and "phone_number" are single values used only when the
     * matching list is absent or empty.
     */
    public synchronized void refreshRcsUser(Bundle info) {
        ArrayList<Long> userIdList = (ArrayList<Long>) info.getSerializable("user_id_list");
        ArrayList<String> phoneList = (ArrayList<String>) info
                .getSerializable("phone_list");

        Long userId = info.getLong("user_id");
        String phone = info.getString("phone_number");

        Trace.T(userIdList);

        // Bundle.getLong yields 0 for a missing key, so this branch also runs, with id 0, when no
        // id key is present.
        if ((userIdList == null || userIdList.size() == 0) && userId >= 0) {
            userIdList = new ArrayList<Long>();
            userIdList.add(userId);
        }

        if ((phoneList == null || phoneList.size() == 0) && !TextUtils.isEmpty(phone)) {
            phoneList = new ArrayList<String>();
            phoneList.add(phone);
        }

        Trace.T(userIdList);

        List<TContact> contacts = RCSContactDataDAO.getDataByDummyUserIdMobile(
                mContext.getContentResolver(), userIdList, phoneList);

        Trace.T("get card is TContact:" + contacts);

        if (contacts != null) {

            // Two passes: every bucket touched by any returned contact is dropped first, then all
            // contacts are re-added. In a single pass, two returned contacts with the same mobile
            // would leave only the second, because the second removal drops the first one just
            // added. Removal drops the whole bucket, including entries for that key that were not
            // returned, such as an enterprise entry.
            for (TContact ca : contacts) {

                if (ca.isCorrectUser()) {
                    mUserIdHash.remove(ca.getUserId());
                }

                if (ca.getContactId() > 0) {
                    mContactIdHash.remove(ca.getContactId());
                }

                if (ca.getMobileNum() != null) {
                    mMobileHash.remove(ca.getMobileNum());
                }

            }

            for (TContact contact : contacts) {
                contact.initPinyin();

                if (!TextUtils.isEmpty(contact.getMobileNum())) {
                    ArrayList<TContact> list = mMobileHash.get(contact.getMobileNum());
                    if (list == null) {
                        list = new ArrayList<TContact>();
                    }
                    list.add(contact);
                    mMobileHash.put(contact.getMobileNum(), list);
                }

                if (contact.getContactId() > 0) {
                    ArrayList<TContact> cList = mContactIdHash.get(contact.getContactId());
                    if (cList == null) {
                        cList = new ArrayList<TContact>();
                    }
                    cList.add(contact);
                    mContactIdHash.put(contact.getContactId(), cList);
                }

                if (contact.isCorrectUser()) {
                    ArrayList<TContact> uList = mUserIdHash.get(contact.getUserId());
                    if (uList == null) {
                        uList = new ArrayList<TContact>();
                    }
                    uList.add(contact);
                    mUserIdHash.put(contact.getUserId(), uList);
                }

                if (contact.getUserId() != 0 && contact.getMobileNum() != null
                        && contact.getMobileNum().length() > 0) {
                    IDNumberPair.inst().addPair(contact.getMobileNum(), contact.getUserId());
                }

            }

        }

        // Runs even when the query returns null, so the display list, favorites and broadcast are
        // refreshed in every case.
        IDNumberPair.inst().on_update_core();

        refreshShowList();

        initFavorList();

        restrictNotifyContactsChange();
    }

    /**
     * Coalesces change broadcasts. Any pending run is cancelled first; if 2000 ms have passed
     * since the last run a new one is posted at once, otherwise it is delayed by 2000 ms. Example:
     * last run at 10000 ms, calls at 11000 and 12000; the first call schedules 13000, the second
     * cancels that and schedules 14000, so only one broadcast goes out.
     */
    public void restrictNotifyContactsChange() {
        Trace.F(mLastNotifyTm);

        mHandler.removeCallbacks(mNotifyContactsChange);

        if (System.currentTimeMillis() - mLastNotifyTm >= 2000) {
            mHandler.post(mNotifyContactsChange);
        } else {
            mHandler.postDelayed(mNotifyContactsChange, 2000);
        }

    }

    /**
     * Sets or clears the favor flag on every entry of each contact id mapped to the number.
     */
    public synchronized void refreshFavorState(boolean isAdd, String phoneNumber, String name) {
        // Ids from the phone book mapping that are absent from the contact id map are skipped.
        for (Long sysContactId : PhoneBookMappingDAO.getContactIds(mContext.getContentResolver(),
                phoneNumber)) {
            ArrayList<TContact> contactList = mContactIdHash.get(sysContactId);
            if (contactList == null) {
                continue;
            }
            for (TContact c : contactList) {
                c.setFavor(isAdd);
            }
        }
    }

    /**
     * Only sets flags to true; clearing goes through the refreshFavorState overload that takes
     * isAdd.
     */
    public synchronized void refreshFavorState(String phoneNumber) {
        for (Long sysContactId : PhoneBookMappingDAO.getContactIds(mContext.getContentResolver(),
                phoneNumber)) {
            ArrayList<TContact> contactList = mContactIdHash.get(sysContactId);
            if (contactList == null) {
                continue;
            }
            for (TContact c : contactList) {
                c.setFavor(true);
            }
        }
    }

    /**
     * Reapplies every stored favorite number. A null result from the DAO leaves all flags as they
     * are.
     */
    public synchronized void initFavorList() {
        List<String> phoneNumbers = FavorContactDAO.getAllContact(mContext.getContentResolver());
        if (phoneNumbers == null) {
            return;
        }

        for (String p : phoneNumbers) {
            refreshFavorState(p);
        }
    }

    /**
     * From the contact id's bucket, picks the entry whose mobile equals phoneNumber exactly,
     * falling back to the first entry; returns null for an unknown id.
     */
    public synchronized TContact getSysContact(long contactId, String phoneNumber) {
        ArrayList<TContact> list = mContactIdHash.get(contactId);
        if (list == null || list.isEmpty()) {
            return null;
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            for (TContact c : list) {
                if (phoneNumber.equals(c.getMobileNum())) {
                    return c;
                }
            }
        }

        return list.get(0);
    }

    public synchronized TContact getContactByUserId(long userId) {
        ArrayList<TContact> contacts = mUserIdHash.get(userId);
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }

        // Takes the first entry in bucket order that is either a system contact or an enterprise
        // user, otherwise the first entry. Example: for a bucket of [enterprise, system], the
        // enterprise entry is returned because it comes first.
        for (TContact contact : contacts) {
            if (contact.isSysContact()) {
                Trace.T("sys " + contact.getUserId() + " " + contact.getDisplayName());
                return contact;
            }

            if (contact.isEut()) {
                Trace.T("eut " + contact.getUserId() + " " + contact.getDisplayName());
                return contact;
            }

        }

        return contacts.get(0);
    }

    /**
     * Returns the live bucket or null; changing it changes the cache.
     */
    public synchronized ArrayList<TContact> getAllContactByUserId(long userId) {
        return mUserIdHash.get(userId);
    }
    
    /**
     * Tries three keys in turn: the number as given, the number with "+86" prefixed, then, for
     * numbers starting with "86", the number with "+" prefixed. For "86123" the keys are "86123",
     * "+8686123" and "+86123".
     */
    public synchronized TContact getContactByPhoneNumber(String phoneNumber) {
        TContact c = null;
        if (!TextUtils.isEmpty(phoneNumber)) {
            ArrayList<TContact> list = mMobileHash.get(phoneNumber);
            if (list == null && phoneNumber.length() > 0) {
                list = mMobileHash.get("+86" + phoneNumber);
            }

            if (list == null && (phoneNumber.length() > 0 && phoneNumber.startsWith("86"))) {
                list = mMobileHash.get("+" + phoneNumber);
            }

            if (list != null && !list.isEmpty()) {
                // Only the first entry of the matching bucket is returned.
                c = list.get(0);
            }
        }

        Trace.T(phoneNumber + (c == null));

        return c;
    }

    /**
     * Uses the same three-key lookup as getContactByPhoneNumber but returns the live bucket; null
     * for an empty number or no match.
     */
    public synchronized List<TContact> getContactsByPhoneNumber(String phoneNumber) {

        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }

        ArrayList<TContact> list = mMobileHash.get(phoneNumber);
        if (list == null && phoneNumber.length() > 0) {
            list = mMobileHash.get("+86" + phoneNumber);
        }

        if (list == null && (phoneNumber.length() > 0 && phoneNumber.startsWith("86"))) {
            list = mMobileHash.get("+" + phoneNumber);
        }

        if (list != null && !list.isEmpty()) {
            return list;
        }

        return null;
    }

    /**
     * Exact key only, with no prefix retries; ConcurrentHashMap rejects a null key with a
     * NullPointerException.
     */
    public synchronized ArrayList<TContact> getAllContactByPhoneNumber(String phoneNumber) {
        return mMobileHash.get(phoneNumber);
    }

    public synchronized TContact getContactByContactId(long contactId) {
        // Ids of zero or below return null straight away, since no bucket is ever stored for them.
        if (contactId <= 0) {
            return null;
        }
        ArrayList<TContact> list = mContactIdHash.get(contactId);
        if (list == null || list.isEmpty()) {
            return null;
        }

        for (TContact c : list) {
            if (c.isActiveUser()) {
                return c;
            }
        }

        return list.get(0);
    }

    public synchronized ArrayList<TContact> getAllContactByContactId(long contactId) {
        if (contactId <= 0) {
            return null;
        }

        return mContactIdHash.get(contactId);
    }

    /**
     * Collects the non-empty mobile numbers of all entries under the id, in bucket order; a number
     * held by two entries appears twice. An unknown id gives an empty list, never null.
     */
    public synchronized List<String> getPhoneNumberListByContactId(long contactId) {
        List<String> phoneNumberList = new ArrayList<String>();

        ArrayList<TContact> list = mContactIdHash.get(contactId);
        if (list == null || list.isEmpty()) {
            return phoneNumberList;
        }

        for (TContact c : list) {
            if (!TextUtils.isEmpty(c.getMobileNum())) {
                phoneNumberList.add(c.getMobileNum());
            }
        }
        return phoneNumberList;
    }

    /**
     * Adds at most one entry per contact id: the first that is active, not blacklisted and not an
     * enterprise user. Contacts with no such entry are left out.
     */
    public synchronized List<TContact> getRcsContactOutBlackList() {
        List<TContact> contactList = new ArrayList<TContact>();
        for (Map.Entry<Long, ArrayList<TContact>> e : mContactIdHash.entrySet()) {

            for (TContact c : e.getValue()) {
                if (!c.isBlack() && !c.isEut() && c.isActiveUser()) {
                    contactList.add(c);
                    break;
                }
            }

        }

        return contactList;
    }

    /**
     * 获取所有黑名单中的联系人
     */
    public synchronized List<TContact> getAllContactsInBlack() {
        // Adds at most one entry per contact id: the first blacklisted one.
        List<TContact> contactList = new ArrayList<TContact>();
        for (Map.Entry<Long, ArrayList<TContact>> e : mContactIdHash.entrySet()) {
            for (TContact c : e.getValue()) {
                if (c.isBlack()) {
                    contactList.add(c);
                    break;
                }
            }
        }

        return contactList;
    }

    /**
     * 获取所有已存入联系人
     */
    public synchronized List<TContact> getAllSysContact() {
        // Flattens every bucket, so a contact id with several entries contributes all of them.
        List<TContact> contactList = new ArrayList<TContact>();
        for (Map.Entry<Long, ArrayList<TContact>> e : mContactIdHash.entrySet()) {
            contactList.addAll(e.getValue());
        }

        return contactList;
    }

    /**
     * Asks the database directly rather than the maps, so the answer includes rows not yet loaded.
     */
    public boolean isSysContactByUserId(Context context, long userId) {
        return RCSContactDataDAO.hasContactByUserId(context.getContentResolver(), userId);
    }

    /**
     * 通过手机号找系统联系人
     */
    public synchronized List<TContact> getSysContactByPhoneNum(Context context, String phoneNum) {
        // Queries the database, not the cache. When the number finds nothing, it retries once
        // without a leading "+86" or "86"; for "+86123" the second query uses "123". A number with
        // neither prefix is queried twice unchanged.
        List<TContact> adressList = new ArrayList<TContact>();

        adressList = RCSContactDataDAO.getDataByMobileNum(context.getContentResolver(), phoneNum);
        if (adressList.size() == 0 && !TextUtils.isEmpty(phoneNum)) {
            if (phoneNum.startsWith("+86")) {
                phoneNum = phoneNum.substring(3);
            } else if (phoneNum.startsWith("86")) {
                phoneNum = phoneNum.substring(2);
            }

            adressList = RCSContactDataDAO
                    .getDataByMobileNum(context.getContentResolver(), phoneNum);
        }
        return adressList;
    }

    /**
     * 获取所有rcs用户
     */
    public synchronized List<TContact> getAllRcsUser() {
        List<TContact> contactList = new ArrayList<TContact>();
        // The own user id defaults to 0 when there is no app context or account, and entries with
        // that id are then the ones excluded.
        long myUserId = 0;
        if (RCSAppContext.getInstance() != null && RCSAppContext.getInstance().mAccount != null) {
            myUserId = RCSAppContext.getInstance().mAccount.userId;
        }
        for (Map.Entry<Long, ArrayList<TContact>> e : mUserIdHash.entrySet()) {
            for (TContact c : e.getValue()) {
                if (c.isActiveUser() && c.getUserId() != myUserId) {
                    // A single-entry bucket adds its entry once; larger buckets add every active
                    // entry, so one user can appear several times. Example: a bucket of [A active,
                    // B inactive, C active] adds A and C.
                    if (e.getValue().size() == 1) {
                        contactList.add(c);
                        break;
                    }
                    contactList.add(c);
                }
            }
        }
        return contactList;
    }

    /**
     * 获取收藏联系人
     */
    public synchronized List<TContact> getSysContactsInFavor() {
        List<TContact> contactList = new ArrayList<TContact>();
        for (Map.Entry<Long, ArrayList<TContact>> e : mContactIdHash.entrySet()) {
            // Only the first entry of each bucket decides, and if it is a favorite the whole
            // bucket is added. Buckets in this map always hold at least one entry, so get(0) has
            // an element to return.
            if (e.getValue().get(0).isFavor()) {
                contactList.addAll(e.getValue());
            }
        }

        return contactList;
    }

    /**
     * Drops the contact-id bucket and the exact-number bucket. The user-id map and the display
     * list keep their entries until the next refresh.
     */
    public synchronized void deleteContact(long contactId, String mobileNum) {
        if (contactId > 0) {
            mContactIdHash.remove(contactId);
        }

        if (mobileNum != null) {
            mMobileHash.remove(mobileNum);
        }
    }

    /**
     * Drops the user-id bucket and the exact-number bucket; the contact-id map and the display
     * list are untouched.
     */
    public synchronized void deleteContactByUserId(long userId, String mobileNum) {
        if (userId > 0) {
            mUserIdHash.remove(userId);
        }

        if (mobileNum != null) {
            mMobileHash.remove(mobileNum);
        }

    }

    /**
     * Not synchronized itself, but getSysContact takes the lock. With a null number it returns the
     * first entry of the bucket.
     */
    public TContact getWholeSysContact(long contactId) {
        return getSysContact(contactId, null);
    }

    /**
     * Exact key only; returns the non-null RcsUser of each entry in bucket order, or an empty list
     * when the number has no bucket.
     */
    public synchronized List<TUser> getRcsUsersByPhone(String phone) {
        List<TUser> users = new ArrayList<TUser>();

        ArrayList<TContact> cs = mMobileHash.get(phone);

        // A number absent from the mobile map yields an empty list.
        if (cs == null) {
            return users;
        }
        for (TContact c : cs) {
            if (c.getRcsUser() != null) {
                users.add(c.getRcsUser());
            }
        }

        return users;
    }

    /**
     * Entries without an RcsUser are skipped, so a bucket can still give an empty list.
     */
    public synchronized List<TUser> getRcsUsersByUserId(long userId) {
        List<TUser> users = new ArrayList<TUser>();
        ArrayList<TContact> list = mUserIdHash.get(userId);

        if (list == null || list.isEmpty()) {
            return users;
        }

        for (TContact c : list) {
            if (c.getRcsUser() != null) {
                users.add(c.getRcsUser());
            }
        }

        return users;
    }

    public synchronized List<TUser> getRcsUsersByContactId(long contactId) {
        List<TUser> users = new ArrayList<TUser>();
        ArrayList<TContact> list = mContactIdHash.get(contactId);

        // A contact id absent from the map yields an empty list.
        if (list == null) {
            return users;
        }
        for (TContact c : list) {
            if (c.getRcsUser() != null) {
                users.add(c.getRcsUser());
            }
        }

        return users;
    }

    /**
     * Empties the current display list object in place; every caller that got it from getShowList
     * sees the change.
     */
    public synchronized void clearShowView() {
        mContactList.clear();
    }

    /**
     * 检查
     * 
     * @param phone
     * @return
     */
    public synchronized boolean checkAvaliableUser(String phone) {
        // The number is stripped of the country code or trunk zero first, and
        // getContactByPhoneNumber then applies its own "+86" retries to the result. The check is
        // true only when the found entry passes isCorrectUser.
        phone = purePhoneNumber(phone);
        TContact contact = getContactByPhoneNumber(phone);
        if (contact != null) {
            return contact.isCorrectUser();
        } else {
            return false;
        }
    }

    /**
     * 向服务器请求名片
     * 
     * @param userId
     */
    public void fetchStrangerCard(long userId) {
        // Sends a card request for the user over the AIDL channel, passing 0 as the second
        // argument.
        RCSAppContext.getInstance().getAidlManager()
                .sendCinMessage(CardBroker.takeCard(userId, 0L));
    }

    /**
     * 将手机号处理为纯数字，不包含格式字符如：“+86”
     * 
     * @param phone
     * @return 纯数字手机号
     */
    private String purePhoneNumber(String phone) {
        // 去除国家码，保持与通讯录中的手机号的统一

        String code = RCSAppContext.getInstance().getSettingManager().getCommonSetting()
                .getCountryCode();
        // Builds the other spelling of the configured code: a "00" prefix becomes "+" and a "+"
        // prefix becomes "00"; any other form leaves it null. Example: "+86" gives "0086".
        String reveserCode = null;
        if(code.startsWith("00")){
            reveserCode="+"+code.substring(2);
        }else if(code.startsWith("+")){
            reveserCode="00"+code.substring(1);
        }
        // Only one rule applies, checked in this order: the configured code, its other spelling,
        // then a single leading trunk zero. With code "+86", both "+86123" and "0086123" give
        // "123", "0123" gives "123", and "00123" is returned unchanged.
        if (phone.startsWith(code)) {
            phone = phone.substring(code.length());
        }else if(reveserCode != null && phone.startsWith(reveserCode)){
            phone = phone.substring(reveserCode.length());
        } else if (phone.startsWith("0") && !phone.startsWith("00")) {
            // 去除长途电话号的第一个0
            phone = phone.substring(1);
        }
        return phone;
    }

}
