/*
 * Caches the group list read from GroupDAO on a background thread, hands copies of it to callers
 * through weakly held callbacks, and keeps the cache in step with group broadcasts. safeLoadGroup
 * answers at once when the list is loaded; otherwise it queues the callback and starts loadGroup
 * unless a load is already running. The worker fills mGroupList and posts to the main handler,
 * which calls every live callback and clears the queue. Broadcast handlers insert, replace or
 * remove cache entries and call restrictNotifyGroupsChange, which merges bursts into one UI
 * refresh broadcast. Member queries go straight to GroupMappingDAO and turn ids into contacts
 * through the contact manager.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.GroupMappingDAO;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalkavsdk.Contacts;
import com.obvalin.teatalkavsdk.Groups;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupManager implements DataBroadcast.DataBroadcasterListener {

    /**
     * Most members looked up for the group portrait.
     */
    private static final int GROUP_PORTRAIT_USER_MAX = 4;
    private List<RCSGroup> mGroupList;
    private ContentResolver mCr;
    private BroadcastReceiver mReceiver;
    /**
     * Set by loadGroup and cleared on the main thread after the callbacks have run; while it is
     * true, findGroup reads from the database.
     */
    private boolean isLoading = false;
    /**
     * Callbacks are held weakly, so a queued caller can be collected; fireLoadFinished skips
     * collected ones.
     */
    private ArrayList<WeakReference<Groups.LoadGroupResult>> mLoadDelegate = new ArrayList<WeakReference<Groups.LoadGroupResult>>();

    /**
     * 构造方法只做Model层管理器的初始化
     */
    public GroupManager(ContentResolver cr) {
        registerReceiver();
        mCr = cr;

        Trace.F("creator");
    }

    private Runnable mLoadRunnable = new Runnable() {
        public void run() {
            backgroundLoadGroupList();
        }
    };

    public synchronized void loadGroup() {
        // The flag is set under the lock before the thread starts, so a concurrent safeLoadGroup
        // only queues its callback.
        isLoading = true;
        new Thread(mLoadRunnable).start();
    }

    /**
     * Holds the manager's lock during the database read, so the synchronized methods wait until
     * the list is assigned.
     */
    private synchronized void backgroundLoadGroupList() {
        Trace.F();
        List<RCSGroup> groupList = GroupDAO.getGroupList(mCr);
        mGroupList = groupList;
        setupGroup();
        // Callbacks run on the main handler, and isLoading is cleared only after they have run.
        RCSAppContext.getInstance().mHandler.post(new Runnable() {

            @Override
            public void run() {
                Trace.F("async load finished");
                fireLoadFinished();
                isLoading = false;
            }
        });
    };

    private synchronized void fireLoadFinished() {
        Trace.F(mLoadDelegate.size());
        // Each live callback gets its own copy of the list, and the queue is emptied afterwards,
        // collected entries included.
        for (WeakReference<Groups.LoadGroupResult> ref : mLoadDelegate) {
            Groups.LoadGroupResult result = ref.get();
            if (result != null) {
                result.onGroupList(dupGroupList());
            }
        }
        mLoadDelegate.clear();
    }

    public synchronized void safeLoadGroup(Groups.LoadGroupResult l) {
        if (mGroupList != null) {
            Trace.F("sync");
            l.onGroupList(dupGroupList());
            return;
        }
        mLoadDelegate.add(new WeakReference<Groups.LoadGroupResult>(l));
        // A caller arriving during a load only joins the queue, so one thread serves all waiting
        // callers.
        if (isLoading) {
            Trace.F("async loading");
        } else {
            Trace.F("async begin load");
            loadGroup();
        }
    }

    public synchronized void clean() {
        if (mGroupList != null) {
            mGroupList.clear();
            // Setting the list to null makes the next safeLoadGroup start a new load.
            mGroupList = null;
        }
    }

    private void setupGroup() {
    }

    /**
     * A new list that holds the same RCSGroup objects as the cache.
     */
    private List<RCSGroup> dupGroupList() {
        ArrayList<RCSGroup> result = new ArrayList<RCSGroup>();
        if (mGroupList != null) {
            result.addAll(mGroupList);
        }
        return result;
    }

    public synchronized RCSGroup findGroup(long groupId) {
        // While not loaded or while a load runs, the database is asked instead. A loaded cache
        // that lacks the id returns null without a database read.
        if (mGroupList == null || isLoading) {
            return GroupDAO.getGroup(mCr, groupId);
        }
        for (RCSGroup group : mGroupList) {
            if (group.groupId == groupId) {
                return group;
            }
        }
        return null;
    }

    public void updateGroup(RCSGroup group) {
        // The cached entry, if one exists, is updated before the database row.
        replaceCache(group);
        GroupDAO.update(mCr, group);
    }

    public List<TContact> getGroupPortraitUserId(long orgid) {

        List<TContact> sourceUserIds = new ArrayList<TContact>();
        TContact contact;
        List<Long> identities = GroupMappingDAO.getGroupMemberUserId(mCr, orgid);
        if (identities.size() == 0)
            return sourceUserIds;

        // count = min(member count, 4); with 6 members, only the first 4 ids are looked up, and
        // ids without a contact are dropped, so fewer may remain.
        int count = identities.size() < GROUP_PORTRAIT_USER_MAX ? identities.size()
                : GROUP_PORTRAIT_USER_MAX;
        for (int i = 0; i < count; i++) {
            contact = RCSAppContext.getInstance().getContactManager()
                    .getContactByUserId(identities.get(i));

            if (contact != null)
            {

                sourceUserIds.add(contact);
            }

        }
        // Ordered by pinyin, with contacts whose pinyin is null placed after the others.
        Collections.sort(sourceUserIds, new Comparator<TContact>() {

            @Override
            public int compare(TContact object1, TContact object2) {
                String pinyin1 = object1.getPinyin();
                String pinyin2 = object2.getPinyin();
                if (pinyin1 == null) {
                    return 1;
                }
                if (pinyin2 == null) {
                    return -1;
                }
                return pinyin1.compareTo(pinyin2);
            }

        });

        // The self contact is put in front after sorting, so the result holds up to 5 entries with
        // self first.
        sourceUserIds.add(0, RCSAppContext.getInstance().getSelfContact());

        return sourceUserIds;
    }

    public List<TContact> getGroupMembers(long groupId) {
        TContact contact;
        List<TContact> sourceUserIds = new ArrayList<TContact>();
        List<Long> identities = GroupMappingDAO.getGroupMemberUserId(mCr, groupId);
        if (identities.size() > 0) {
            for (long identity : identities) {
                // Members the contact manager does not know are left out.
                contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(identity);

                if (contact != null) {
                    sourceUserIds.add(contact);
                }

            }
        }

        return sourceUserIds;

    }

    private boolean isContactDetailExist(TContact c) {
        if (c == null)
            return false;
        if (!TextUtils.isEmpty(c.getPhonebookName())
                || !TextUtils.isEmpty(c.getRcsName())
                || !TextUtils.isEmpty(c.getMobileNum())) {
            return true;
        }
        if ((c.getRcsUser() != null)
                && !TextUtils.isEmpty(c.getRcsUser().getPhoneNumber()))
            return true;
        return false;
    }

    public List<TContact> getGroupMembers(long groupId, List<Long> userIds) {
        TContact contact;
        List<TContact> sourceUserIds = new ArrayList<TContact>();
        List<Long> identities = GroupMappingDAO.getGroupMemberUserId(mCr, groupId);
        if (identities.size() > 0) {
            for (long identity : identities) {
                contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(identity);
                // Unknown contacts, or contacts whose details are not loaded, become placeholders
                // that carry only the user id, and their ids are added to the caller's userIds
                // list.
                if (contact == null || !contact.isDetailLoaded()) {
                    contact = new TContact();
                    contact.setUserId(identity);
                    sourceUserIds.add(contact);
                    userIds.add(identity);
                } else {
                    sourceUserIds.add(contact);
                }

            }
        }

        return sourceUserIds;

    }

    public List<TContact> getGroupMembersLimintCount(long groupId, List<Long> userIds, int count) {
        TContact contact;
        List<TContact> sourceUserIds = new ArrayList<TContact>();
        List<Long> identities = GroupMappingDAO.getGroupMemberUserId(mCr, groupId);
        if (identities.size() > 0) {
            for (long identity : identities) {

                contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(identity);
                // Stops once count - 1 entries are collected; count 5 gives at most 4 members, and
                // count 1 or less gives none.
                if (sourceUserIds.size() < count - 1) {

                    if (contact == null || !contact.isDetailLoaded()) {
                        contact = new TContact();
                        contact.setUserId(identity);
                        sourceUserIds.add(contact);
                        userIds.add(identity);

                    } else {
                        sourceUserIds.add(contact);
                    }

                } else {
                    break;
                }
            }
        }

        return sourceUserIds;

    }

    public List<TContact> getGroupMembersLimintCountNoDetails(long groupId, List<Long> userIds,
            int count) {
        TContact contact;
        List<TContact> sourceUserIds = new ArrayList<TContact>();
        List<Long> identities = GroupMappingDAO.getGroupMemberUserId(mCr, groupId);
        if (identities.size() > 0) {
            for (long identity : identities) {

                contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(identity);
                // Only contacts without loaded details are added, as placeholders; the cap applies
                // to userIds. With count 3, the first two placeholders also add their ids, and the
                // third is added to the list, but not to userIds, before the loop breaks.
                if (contact == null || !contact.isDetailLoaded()) {
                    contact = new TContact();
                    contact.setUserId(identity);
                    sourceUserIds.add(contact);
                    if (userIds.size() < count - 1) {

                        userIds.add(identity);

                    } else {
                        break;
                    }
                }

            }
        }

        return sourceUserIds;

    }

    public List<Long> getGroupMemberUserId(long groupId) {
        return GroupMappingDAO.getGroupMemberUserId(mCr, groupId);
    }

    public List<Long> getAllUserId() {
        return GroupMappingDAO.getAllUserId(mCr);
    }

    public int getGroupMemberCount(long groupId) {

        List<Long> identities = GroupMappingDAO.getGroupMemberUserId(mCr, groupId);

        // Adds one when the user's own id is not among the mapped members; 3 mapped rows without
        // self give 4.
        if (identities.contains(Contacts.inst().get_personal_card().getUserId())) {

            return GroupMappingDAO.getGroupMemberCount(mCr, groupId);

        } else {
            return GroupMappingDAO.getGroupMemberCount(mCr, groupId) + 1;
        }

    }

    private synchronized void replaceCache(RCSGroup info) {
        Trace.F();
        if (mGroupList == null || info == null) {
            return;
        }
        // Scans from the end, updates the first match in place through RCSGroup.replace, then
        // schedules the UI refresh; it does nothing when the list is not loaded.
        for (int i = mGroupList.size() - 1; i >= 0; i--) {
            RCSGroup group = mGroupList.get(i);
            if (group.groupId == info.groupId) {
                group.replace(info);
                restrictNotifyGroupsChange();
                break;
            }
        }
    };

    private synchronized void insertCache(long id) {
        if (mGroupList == null || id <= 0) {
            return;
        }
        // The group is read from the database; contains relies on RCSGroup.equals to skip a group
        // already cached.
        RCSGroup info = GroupDAO.getGroup(mCr, id);
        if (info != null && (!mGroupList.contains(info))) {
            mGroupList.add(info);
        }
    };

    private synchronized void removeGroup(long id) {
        if (mGroupList == null || id <= 0) {
            return;
        }
        // A backward index loop lets the removal happen during the scan.
        for (int j = mGroupList.size() - 1; j >= 0; j--) {
            RCSGroup group = mGroupList.get(j);
            if (group.groupId == id) {
                mGroupList.remove(j);
                restrictNotifyGroupsChange();
                break;
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerReceiver() {
        mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFY_GROUP_LIST_REFRESH");
        filter.addAction("NOTIFY_GROUP_CREATED");
        filter.addAction("NOTIFY_GROUP_UPDATE");
        filter.addAction("NOTIFY_GROUP_MEMBER_CHANGED");
        filter.addAction("NOTIFY_GROUP_QUIT");
        RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onReceive(String action, int type, Bundle data) {

        Trace.F(action);
        long id;

        if ("NOTIFY_GROUP_LIST_REFRESH".equals(action)) {
            // Only type 1048579 triggers a full reload.
            if (1048579 == type) {
                reloadGroupAndNotify();
            }
        }
        else if ("NOTIFY_GROUP_CREATED".equals(action)) {
            if (type == 1048579
                    || type == 1048576) {
                id = data.getLong("group_id");
                insertCache(id);
            }
            // The UI refresh is scheduled for every created broadcast, whatever its type.
            restrictNotifyGroupsChange();
        }
        else if ("NOTIFY_GROUP_UPDATE".equals(action)) {
            if (1048579 == type
                    || 1048577 == type) {
                id = data.getLong("group_id");
                final long groupId = id;
                // The database read and cache update run on the work handler; the session manager
                // is then told about the changed group.
                RCSAppContext.getInstance().workHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        RCSGroup info = GroupDAO.getGroup(mCr, groupId);
                        replaceCache(info);
                        if (RCSAppContext.getInstance().getSessionManager() != null) {
                            RCSAppContext.getInstance().getSessionManager().onGroupInfoChange(info);
                        }
                        restrictNotifyGroupsChange();
                    }
                });

            }
        }
        else if ("NOTIFY_GROUP_MEMBER_CHANGED".equals(action)) {
     
        }
        else if ("NOTIFY_GROUP_QUIT".equals(action)) {
            // Type 1048580 is ignored; any other type removes the group from the cache and tells
            // the session manager.
            if (type == 1048580) {
                return;
            }
            id = data.getLong("group_id");
            removeGroup(id);
            if (RCSAppContext.getInstance().getSessionManager() != null) {
                RCSAppContext.getInstance().getSessionManager().onGroupRemove(id);
            }
		}
    }

    private Runnable mNotifyGroupsChange = new Runnable() {
        public void run() {
            // Stamped when the broadcast actually goes out, which is the time
            // restrictNotifyGroupsChange measures from.
            mLastNotifyTm = System.currentTimeMillis();
            Trace.F("restrictNotifyGroupsChange run " + mLastNotifyTm);
            RCSAppContext.getInstance().getBroadcast().sendBroadcast(
                    "NOTIFY_GROUP_LIST_REFRESH_UI",
                    1048577);
        }
    };
    private long mLastNotifyTm = 0;

    public void restrictNotifyGroupsChange() {
        Trace.F(mLastNotifyTm);
        // A pending refresh is cancelled, then one is posted at once if 5000 ms have passed since
        // the last send, or else 5000 ms from now. With a send at t=0 and calls at t=1 s and t=3
        // s, the single send happens at t=8 s.
        RCSAppContext.getInstance().mHandler.removeCallbacks(mNotifyGroupsChange);
        if (System.currentTimeMillis() - mLastNotifyTm >= 5000) {
            RCSAppContext.getInstance().mHandler.post(mNotifyGroupsChange);
        }
        else {
            RCSAppContext.getInstance().mHandler.postDelayed(mNotifyGroupsChange, 5000);
        }
    }

    /**
     * Shared by every reload; it only schedules the UI refresh.
     */
    private final Groups.LoadGroupResult mReloadNotifyResult = new Groups.LoadGroupResult() {

        @Override
        public void onGroupList(List<RCSGroup> result) {
            restrictNotifyGroupsChange();
        }
    };

    private synchronized void reloadGroupAndNotify() {
        Trace.F();
        // With the cache null, safeLoadGroup callers queue and findGroup reads from the database
        // until the reload finishes.
        mGroupList = null;
        // This callback is also held by a field, so it stays alive until the load finishes.
        mLoadDelegate.add(new WeakReference<Groups.LoadGroupResult>(mReloadNotifyResult));
        loadGroup();
    }
	 public List<RCSGroup> getGroupList(){
		 // Reads from the database directly and does not touch the cache.
		 return GroupDAO.getGroupList(mCr);
	 }
	
	 public List<SearchResultInfo> searchGroup(String search) {
        return GroupMappingDAO.searchGroup(search);
    }
}
