/*
 * Caches the organization list in memory and keeps it in step with broadcast events.
 * safeLoadOrganize answers from the cache with a copy. On a cache miss it queues the caller as a
 * weak reference and starts loadOrganize, which reads the list from OrganizeDAO on a new thread.
 * The completion is posted to the main handler, where fireLoadFinished gives each live callback
 * its own copy and clears the queue. onReceive handles create, update, quit, dismiss and admin
 * events by reading the affected row, patching, inserting or removing the cached entry, and
 * broadcasting a UI refresh. Member and search queries skip the cache and read the DAO layer
 * directly.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.OrganizeDAO;
import com.obvalin.teatalk.database.dao.OrganizeMappingDAO;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalkavsdk.Organizes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 组织单位manager
 */
public class OrganizeManager implements DataBroadcast.DataBroadcasterListener {

    /**
     * Caps how many contacts are picked for a group portrait before sorting. The self contact is
     * added on top, so up to five are returned.
     */
    private static final int               GROUP_PORTRAIT_USER_MAX = 4;

    /**
     * True from the start of a load until its last pending completion has run on the main thread.
     * While it is true, safeLoadOrganize only queues callers and findOrganize skips the cache.
     */
    private boolean                        isLoading               = false;

    // Number of started loads whose main-thread completion has not run yet.
    private int                            mPendingLoads           = 0;

    // Strongly held so the queued refresh callback survives until the reload finishes.
    private final Organizes.LoadOrganizeResult mRefreshUiResult    = new Organizes.LoadOrganizeResult() {

        // 通知UI更新列表
        @Override
        public void onOrganizeList(List<Organize> organizeList) {
            RCSAppContext.getInstance()
                    .getBroadcast()
                    .sendBroadcast("NOTIFY_ORGANIZE_LIST_REFRESH_UI", 1048577);

        }
    };

    // 组织单位列表的代理
    private ArrayList<WeakReference<Organizes.LoadOrganizeResult>> mLoadDelegate = new ArrayList<WeakReference<Organizes.LoadOrganizeResult>>();

    // 组织单位列表
    private List<Organize>                 mGroupList;

    private BroadcastReceiver              mReceiver;

    private ContentResolver                mCr;

    /**
     * Shared by every load thread; each run replaces mGroupList with a fresh DAO read.
     */
    private Runnable                       mLoadRunnable           = new Runnable() {

                                                                       @Override
                                                                       public void run() {
                                                                           backgroundLoadOrganizeList();
                                                                       }
                                                                   };

    public OrganizeManager(ContentResolver cr) {
        registerReceiver();

        this.mCr = cr;

        Trace.F("creator");
    }

    /**
     * 异步加载组织单位列表
     */
    public synchronized void loadOrganize() {
        // Both fields change under this object's lock, so the posted completion can tell whether a
        // newer load is still running. Example: two calls in a row leave mPendingLoads at 2, and
        // only the completion that brings it back to 0 fires the callbacks.
        isLoading = true;
        mPendingLoads++;

        new Thread(mLoadRunnable).start();
    }

    /**
     * 获取组织单位列表
     * 
     * @param result
     */
    public synchronized void safeLoadOrganize(Organizes.LoadOrganizeResult result) {

        // 缓存命中
        if (mGroupList != null) {
            Trace.F("sync");
            // Each caller gets a separate list and can change it without touching the cache.
            result.onOrganizeList(dupOrganizeList());
        } else {

            // 缓存未命中加入通知列表
            mLoadDelegate.add(new WeakReference<Organizes.LoadOrganizeResult>(result));
            // 正在加载则等待加载完成
            if (isLoading) {
                Trace.F("async loading");
            } else {
                Trace.F("async begin load");
                // The callback was queued above, so the completion of this load reaches it.
                loadOrganize();
            }
        }
    }

    /**
     * 复制一份组织单位
     * 
     * @return
     */
    private List<Organize> dupOrganizeList() {
        // Shallow copy: the Organize objects are shared. A later replaceCache, which updates
        // entries in place, is therefore visible through lists already handed out.
        ArrayList<Organize> result = new ArrayList<Organize>();
        result.addAll(mGroupList);
        return result;
    }

    private synchronized void reloadOrganizeAndNotify() {
        Trace.F();
        // Dropping the cache first makes safeLoadOrganize queue new callers until the reload
        // completes, instead of serving the old list.
        mGroupList = null;
        // The callback is kept in a field, so it stays reachable until the load finishes.
        mLoadDelegate.add(new WeakReference<Organizes.LoadOrganizeResult>(mRefreshUiResult));
        loadOrganize();
    }

    @Override
    public void onReceive(String action,
            int resultCode, Bundle data) {
        Trace.F(action);

        if ("NOTIFY_ORGANIZE_LIST_REFRESH".equals(action)) {
            // Only this result code triggers the full reload; other codes for this action are
            // ignored.
            if (1048579 == resultCode) {

                // 修改后重新加载全部组织单位列表
                reloadOrganizeAndNotify();
            }
        }

        else if ("NOTIFY_ORGANIZE_CREATED".equals(action)) {

            // The cache is patched only for these two result codes, but the UI refresh below goes
            // out for any code.
            if (1048579 == resultCode || 1048576 == resultCode) {

                // 更新缓存
                insertCache(data.getLong("organize_id"));

            }

            RCSAppContext
                    .getInstance()
                    .getBroadcast()
                    .sendBroadcast("NOTIFY_ORGANIZE_LIST_REFRESH_UI", 1048581);
        }

        else if ("NOTIFY_ORGANIZE_INFO_UPDATE".equals(action)) {
            if (1048579 == resultCode || 1048577 == resultCode) {
                long organizeId = data.getLong("organize_id");

                // The row is read fresh from the database, so the cache and the session manager
                // get the stored state. A missing row gives null, which replaceCache ignores.
                Organize oz = OrganizeDAO.getOrganize(mCr, organizeId);
                replaceCache(oz);

                // 更新会话中的Organize信息
                if (RCSAppContext.getInstance().getSessionManager() != null)
                    RCSAppContext.getInstance().getSessionManager()
                            .onOrganizeInfoChange(oz);

                RCSAppContext
                        .getInstance()
                        .getBroadcast()
                        .sendBroadcast("NOTIFY_ORGANIZE_LIST_REFRESH_UI", 1048577);
            }
        }

        else if ("NOTIFY_ORGANIZE_MEMBER_CHANGED".equals(action)) {

        }

        // 退出组, 解散, 通知删除
        else if ("NOTIFY_ORGANIZE_QUIT".equals(action) || "NOTIFY_ORGANIZE_DISMISS".equals(action)) {

            // Every result code except this one removes the group from the cache and from its
            // session.
            if (1048580 != resultCode) {
                long organizeId = data.getLong("organize_id");

                // 删除缓存
                removeOrganize(organizeId);

                // 删除消息
                if (RCSAppContext.getInstance().getSessionManager() != null)
                    RCSAppContext.getInstance().getSessionManager()
                            .onGroupRemove(organizeId);
            }
        }

        /**
         * 更新管理员
         */
        else if ("NOTIFY_ORGANIZE_UPDATA_ADMIN_RECEIVED".equals(action)) {
            // Unlike the info-update branch, this one runs for any result code.
            long organizeId = data
                    .getLong("organize_id");

            Organize oz = OrganizeDAO.getOrganize(mCr, organizeId);
            replaceCache(oz);

            // 更新会话中的Organize信息
            if (RCSAppContext.getInstance().getSessionManager() != null)
                RCSAppContext.getInstance().getSessionManager()
                        .onOrganizeInfoChange(oz);

            RCSAppContext
                    .getInstance()
                    .getBroadcast()
                    .sendBroadcast("NOTIFY_ORGANIZE_LIST_REFRESH_UI", 1048577);
        }

        /**
         * OrganizeInfo需要更新, 先通知本地更新, 再重新初始化组织单位
         */
        else if ("NOTIFY_ORGANIZE_INFO_NEED_UPDATE".equals(action))
        {
            // The same bundle is re-sent as NOTIFY_ORGANIZE_INFO_UPDATE with a code that this
            // class's own update branch accepts. The cached entry is therefore refreshed from the
            // local row before initialization is requested.
            long organizeId = data
                    .getLong("organize_id");
            data.getInt("KEY");

            // 本地先设置, 后台向Server请求
            RCSAppContext
                    .getInstance()
                    .getBroadcast()
                    .sendBroadcast("NOTIFY_ORGANIZE_INFO_UPDATE", 1048577, data);

            // 初始化
            Organizes.inst().initializeOrganize(organizeId);
        }

    }

    public List<Organize> getOrganizeList() {

        // Reads the database on each call and neither fills nor consults mGroupList.
        return OrganizeDAO.getOrganizeList(mCr);
    }

    /**
     * 清除自身缓存
     */
    public synchronized void clean() {
        // The next safeLoadOrganize call then starts a fresh load.
        if (mGroupList != null) {
            mGroupList.clear();
            mGroupList = null;
        }
    }

    /**
     * 搜索组织单位
     * 
     * @param groupId
     * @return
     */
    public synchronized Organize findOrganize(long groupId) {

        // The cache is used only when it is loaded and no reload is running. An id missing from
        // the cache still falls through to a database read.
        if (null != mGroupList && !isLoading) {
            for (Organize organize : mGroupList) {
                if (organize.groupId == groupId) {
                    return organize;
                }
            }
            return OrganizeDAO.getOrganize(mCr, groupId);
        }
        return OrganizeDAO.getOrganize(mCr, groupId);
    }


    public void updateOrganize(Organize organize) {

        // The cache is patched before the database write; if no cached entry matches, only the
        // database changes.
        replaceCache(organize);

        OrganizeDAO.update(mCr, organize);
    }

    /**
     * 获取组织单位头像userId
     * 
     * @param organizeId
     */
    public List<TContact> getGroupPortraitUserId(long organizeId) {

        List<TContact> userIds = new ArrayList<TContact>();

        // 查出组织下的所有人员,不包含自己
        List<Long> dbUserIds = OrganizeMappingDAO.getOrganizeMemberUserId(mCr, organizeId);

        // An organization with no member ids returns an empty list, without the self contact.
        if (dbUserIds.size() == 0) {
            return userIds;
        }

        // 最多添加GROUP_PORTRAIT_USER_MAX个人员
        for (int i = 0, portraitNum = dbUserIds.size() < GROUP_PORTRAIT_USER_MAX ? dbUserIds
                .size() : GROUP_PORTRAIT_USER_MAX; i < portraitNum; i++) {

            // Only the first few ids are looked up, and an id with no known contact is skipped
            // without taking the next one. Example: six ids whose second has no contact give three
            // contacts.
            long userId = dbUserIds.get(i);

            // 查人员是否存在
            TContact contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(userId);

            if (contact != null) {
                userIds.add(contact);
            }
        }

        // 排序
        Collections.sort(userIds, new Comparator<TContact>() {

            @Override
            public int compare(
                    TContact lhs,
                    TContact rhs) {

                // 获得拼音排序
                String txt1 = lhs.getPinyin();
                String txt2 = rhs.getPinyin();

                // Contacts without pinyin sort after those that have it.
                if (txt1 == null) {
                    return 1;
                }

                if (txt2 == null) {
                    return -1;
                }
                return txt1.compareTo(txt2);
            }

        });

        // 插入自己的头像
        userIds.add(0, RCSAppContext.getInstance().getSelfContact());

        // The self contact comes first, ahead of the sorted members.
        return userIds;
    }

    public List<TContact> getOrganizeMembers(long organizeid) {
        List<Long> dbOrgMember = OrganizeMappingDAO.getOrganizeMemberUserId(mCr, organizeid);

        List<TContact> members = new ArrayList<TContact>();

        // 成员为零不需要查询
        if (dbOrgMember.size() > 0) {
            for (long userid : dbOrgMember) {

                // 查人员是否存在
                TContact contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(userid);

                if (contact != null) {
                    members.add(contact);
                }
            }
        }

        return members;
    }

    public List<Long> getOrganizeMemberUserId(long organizeId) {

        return OrganizeMappingDAO.getOrganizeMemberUserId(mCr,
                organizeId);
    }

    public List<Long> getAllUserId() {
        return OrganizeMappingDAO.getAllUserId(mCr);
    }

    /**
     * 获取组织单位中个人数（包含自己）
     */
    public int getOrganizeMemberCount(long organizeid) {
        // Adds one to the DAO count for the current user; a count of 3 reports 4.
        return OrganizeMappingDAO.getOrganizeMemberCount(mCr,
                organizeid) + 1;
    }


    /**
     * 按关键字搜索组织单位
     * 
     * @param keyword
     * @return
     */
    public List<SearchResultInfo> searchOrganize(String keyword) {
        // Calls the DAO without the resolver this manager holds.
        return OrganizeMappingDAO.searchOrganize(keyword);
    }

    /**
     * 替换缓存
     * 
     * @param oz
     */
    private synchronized void replaceCache(Organize oz) {
        Trace.F();
        // With no cache loaded there is nothing to patch; the next full load picks up the change.
        if (mGroupList == null || oz == null) {
            return;
        }

        for (int i = mGroupList.size() - 1; i >= 0; i--) {
            Organize organize = mGroupList.get(i);
            if (organize.groupId == oz.groupId) {
                // Updates the cached object in place, so copies already handed out see the change,
                // and stops at the first match.
                organize.replace(oz);
                RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_ORGANIZE_LIST_REFRESH_UI", 1048581);
                
                break;
            }
        }
    }

    /**
     * 插入缓存
     * 
     * @param organizeId
     */
    private synchronized void insertCache(long organizeId) {

        // Ids of zero or below are ignored. A valid new row is appended at the end.
        if (mGroupList == null || organizeId <= 0) {
            return;
        }

        Organize organize = OrganizeDAO.getOrganize(mCr, organizeId);

        if (organize != null) {
            // The duplicate check relies on Organize.equals.
            if (!mGroupList.contains(organize))
                mGroupList.add(organize);
        }

    }

    /**
     * 删除缓存
     * 
     * @param groupId
     */
    private synchronized void removeOrganize(long groupId) {

        if (mGroupList == null || groupId <= 0) {
            return;
        }

        for (Iterator<Organize> iterator = mGroupList.iterator(); iterator
                .hasNext();) {
            Organize organize = iterator.next();
            if (groupId == organize.groupId) {
                // Removing through the iterator avoids a ConcurrentModificationException; only the
                // first matching entry is removed.
                iterator.remove();
                RCSAppContext
                        .getInstance()
                        .getBroadcast()
                        .sendBroadcast("NOTIFY_ORGANIZE_LIST_REFRESH_UI", 1048581);
                break;
            }
        }
    }

    private void registerReceiver() {
        mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);
        final IntentFilter filter = new IntentFilter();

        filter.addAction("NOTIFY_ORGANIZE_LIST_REFRESH");
        filter.addAction("NOTIFY_ORGANIZE_CREATED");
        filter.addAction("NOTIFY_ORGANIZE_INFO_UPDATE");
        filter.addAction("NOTIFY_ORGANIZE_MEMBER_CHANGED");
        filter.addAction("NOTIFY_ORGANIZE_QUIT");
        filter.addAction("NOTIFY_ORGANIZE_DISMISS");
        filter.addAction("NOTIFY_ORGANIZE_UPDATA_ADMIN_RECEIVED");
        filter.addAction("NOTIFY_ORGANIZE_INFO_NEED_UPDATE");

        RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, filter);
    }

    /**
     * 后台加载组织单位列表
     */
    private synchronized void backgroundLoadOrganizeList() {
        Trace.F();

        // Runs on the load thread while holding this object's lock, so the other synchronized
        // methods wait for the database read.
        mGroupList = OrganizeDAO.getOrganizeList(mCr);
        setupGroup();

        RCSAppContext.getInstance().mHandler.post(new Runnable() {
            @Override
            public void run() {
                Trace.F("async load finished");
                // The decrement shares the lock with loadOrganize's increment. Example: loads A
                // then B start; A's completion takes the count from 2 to 1 and returns. B's
                // completion takes it to 0 and fires every queued callback, including those queued
                // during A.
                synchronized (OrganizeManager.this) {
                    // A later load is still running; its completion serves the queued callbacks.
                    if (--mPendingLoads > 0) {
                        return;
                    }
                    fireLoadFinished();

                    isLoading = false;
                }
            }
        });

    }

    private void setupGroup() {
    }

    /**
     * async加载完毕通知客户端
     */
    private synchronized void fireLoadFinished() {
        Trace.F(mLoadDelegate.size());

        for (WeakReference<Organizes.LoadOrganizeResult> result : mLoadDelegate) {

            // Callbacks already collected are skipped silently. mRefreshUiResult is held by a
            // field, so it is not collected.
            Organizes.LoadOrganizeResult strongResult = result.get();
            if (strongResult != null && mGroupList != null) {

                // 组织单位缓存
                strongResult.onOrganizeList(dupOrganizeList());
            }
        }

        // 清空回调
        mLoadDelegate.clear();
    }

}
