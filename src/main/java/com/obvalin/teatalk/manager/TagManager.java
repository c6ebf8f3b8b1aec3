/*
 * Caches every tag with its member user ids and a comma-joined string of member display names,
 * loads that cache on a background thread, and keeps it in step with tag broadcasts. Callers go
 * through safeLoadTag: a loaded cache answers at once with a copy, otherwise the callback is
 * queued as a soft reference and a load starts unless one is running. When backgroundLoadTagList
 * ends it posts to the main handler, which fires the queued callbacks and then clears isLoading.
 * Broadcast events delete, insert or replace cache entries, and changes reach the UI through
 * restrictNotifyTagsChange, which folds bursts of calls into one refresh broadcast.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.TagDAO;
import com.obvalin.teatalk.database.dao.TagMappingDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.RCSTag;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalkavsdk.Tags;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagManager implements DataBroadcast.DataBroadcasterListener {

    private ContentResolver mCr;
    /**
     * Set in loadTag and cleared on the main handler only after the callbacks have run;
     * safeLoadTag reads it so a second caller joins the running load instead of starting another.
     */
    private boolean isLoading = false;
    private BroadcastReceiver mReceiver;
    /**
     * Callbacks waiting for the next load to finish; fireLoadFinished skips any whose referent has
     * been reclaimed and then empties the list.
     */
    private ArrayList<SoftReference<Tags.LoadTagResult>> mLoadDelegate = new ArrayList<SoftReference<Tags.LoadTagResult>>();

    /**
     * Null means not loaded yet or invalidated; safeLoadTag uses that to choose between answering
     * at once and loading.
     */
    private List<RCSTag> mTagList;

    private Runnable mLoadRunnable = new Runnable() {

        @Override
        public void run() {
            backgroundLoadTagList();
        }
    };

    public TagManager(ContentResolver cr) {
        registerReceiver();
        this.mCr = cr;
        Trace.F("creator");
    }

    /**
     * Dropping the cache makes the next safeLoadTag reload from the database; lists already handed
     * out are separate copies, so clearing this one leaves them intact.
     */
    public void clean() {
        if (mTagList != null) {
            mTagList.clear();
            mTagList = null;
        }
    }

    /**
     * Each call starts a new thread; the check against a load already running lives in
     * safeLoadTag, not here.
     */
    public synchronized void loadTag() {
        isLoading = true;
        new Thread(mLoadRunnable).start();
    }

    /**
     * Invalidates the cache and queues an internal callback, so the UI refresh broadcast goes out
     * only after the fresh list is loaded.
     */
    private synchronized void reloadTagAndNotify() {
        Trace.F();
        mTagList = null;
        mLoadDelegate.add(new SoftReference<Tags.LoadTagResult>(new Tags.LoadTagResult() {

            @Override
            public void onTagList(List<RCSTag> list) {
                restrictNotifyTagsChange();
            }
        }));
        loadTag();
    }

    @Override
    public void onReceive(String name, int flag, Bundle data) {
        Trace.F(name);
        if ("NOTIFY_TAG_LIST_REFRESH".equals(name)) {
            // The refresh is acted on only when the flag equals 1048579; other flags leave the
            // cache as it is.
            if (1048579 == flag) {
                reloadTagAndNotify();
            }
        } else if ("NOTIFY_TAG_DELETE".equals(name)) {
            // With flag 1048580 the delete is ignored entirely; with any other flag the cached
            // entry is removed.
            if (1048580 == flag) {
                return;
            }
            long tagid = data.getLong("tag_id");
            synchronized (this) {
                if (mTagList != null) {
                    // The iterator's remove is needed to delete while walking the list, and every
                    // entry with a matching id is removed, not just the first.
                    Iterator<RCSTag> it = mTagList.iterator();
                    while (it.hasNext()) {
                        if (it.next().tagId == tagid) {
                            it.remove();
                        }
                    }
                }
            }
        } else if ("NOTIFY_TAG_CREATED".equals(name)) {
            // The insert depends on the flag, but the throttled UI notification below is sent for
            // every flag.
            if (1048579 == flag) {
                insertCache(data.getLong("tag_id"));
            }
            restrictNotifyTagsChange();
        } else if ("NOTIFY_TAG_UPDATE".equals(name)) {
            if (1048579 == flag) {
                final long tagId = data.getLong("tag_id");
                // The database reads run on workHandler; replaceCache may already have requested a
                // notification, and because the throttle removes the pending runnable before
                // posting, the two requests normally end as one broadcast.
                RCSAppContext.getInstance().workHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        RCSTag tag = TagDAO.getTag(mCr, tagId);
                        getTagAndrUsers(tag);
                        replaceCache(tag);
                        restrictNotifyTagsChange();
                    }
                });
            }
        } else if ("NOTIFY_TAG_MEMBER_CHANGED".equals(name)) {
            // member changes need no cache update
        }
    }

    /**
     * Holds the lock through all database reads, so the cache-editing methods wait until the new
     * list is complete and enriched.
     */
    private synchronized void backgroundLoadTagList() {
        Trace.F();
        mTagList = TagDAO.getTagList(mCr);
        for (int i = 0; i < mTagList.size(); i++) {
            getTagAndrUsers(mTagList.get(i));
        }
        RCSAppContext.getInstance().mHandler.post(new Runnable() {

            @Override
            public void run() {
                Trace.F("async load finished");
                fireLoadFinished();
                // Cleared only after fireLoadFinished, so a safeLoadTag call made while callbacks
                // are being delivered still counts as joining a load.
                isLoading = false;
            }
        });

    }

    /**
     * Fills userIds and conetent from the mapping and contact tables; for members named Ann and
     * Bo, conetent becomes "Ann,Bo", and a tag with no members gets an empty string.
     */
    private RCSTag getTagAndrUsers(RCSTag tag) {
        if (tag == null) {
            return null;
        }
        tag.userIds = TagMappingDAO.getTagMemberUserId(mCr, tag.tagId);
        List<TContact> contacts = RCSContactDataDAO.getDataByUserIds(mCr, tag.userIds);
        StringBuffer sb = new StringBuffer();
        for (TContact t : contacts) {
            sb.append(t.getDisplayName());
            sb.append(",");
        }
        // Removes the comma left after the last name.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        tag.conetent = sb.toString();
        return tag;
    }

    /**
     * Each live callback gets its own copy, so one caller changing its list cannot affect another
     * or the cache.
     */
    private synchronized void fireLoadFinished() {
        Trace.F(mLoadDelegate.size());
        for (SoftReference<Tags.LoadTagResult> resultRef : mLoadDelegate) {
            Tags.LoadTagResult result = resultRef.get();
            if (result != null) {
                result.onTagList(dupTagList());
            }
        }
        mLoadDelegate.clear();
    }

    /**
     * Subscribes to the five actions handled in onReceive.
     */
    private void registerReceiver() {
        mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFY_TAG_LIST_REFRESH");
        filter.addAction("NOTIFY_TAG_DELETE");
        filter.addAction("NOTIFY_TAG_CREATED");
        filter.addAction("NOTIFY_TAG_UPDATE");
        filter.addAction("NOTIFY_TAG_MEMBER_CHANGED");
        RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, filter);
    }

    /**
     * The null check and the enqueue are outside the lock, so a callback added just after a load
     * has fired waits for the next load.
     */
    public void safeLoadTag(Tags.LoadTagResult result) {
        if (mTagList != null) {
            Trace.F("sync");
            result.onTagList(dupTagList());
        } else {
            mLoadDelegate.add(new SoftReference<Tags.LoadTagResult>(result));
            if (isLoading) {
                Trace.F("async loading");
            } else {
                Trace.F("async begin load");
                loadTag();
            }
        }
    }

    /**
     * A shallow copy: the list is new but the RCSTag objects are shared with the cache; it is
     * empty when nothing is loaded.
     */
    private List<RCSTag> dupTagList() {
        ArrayList<RCSTag> ret = new ArrayList<RCSTag>();
        if (mTagList != null) {
            ret.addAll(mTagList);
        }
        return ret;
    }

    /**
     * Updates the first match found from the end in place and notifies; when the cache is not
     * loaded, the tag is null or it is not cached, nothing changes and nothing is added.
     */
    private synchronized void replaceCache(RCSTag tag) {
        Trace.F();
        RCSTag cached;
        if (mTagList != null && tag != null) {
            for (int i = mTagList.size() - 1; i >= 0; i--) {
                cached = mTagList.get(i);
                if (cached.tagId == tag.tagId) {
                    cached.replace(tag);
                    restrictNotifyTagsChange();
                    return;
                }
            }
        }
    }

    /**
     * When the cache is not loaded the insert is skipped, because the next full load reads the tag
     * anyway; contains relies on RCSTag equality to avoid a duplicate entry.
     */
    private synchronized void insertCache(long tagID) {
        if (mTagList != null && tagID > 0) {
            RCSTag tag = TagDAO.getTag(mCr, tagID);
            getTagAndrUsers(tag);
            if (tag != null) {
                if (!mTagList.contains(tag)) {
                    mTagList.add(tag);
                }
            }
        }
    }

    /**
     * Time of the last UI broadcast; starting at 0 lets the first request post at once.
     */
    private long mLastNotifyTm = 0;

    /**
     * Example: with the last broadcast at 10,000 ms, a call at 10,400 ms sees 400 ms elapsed and
     * schedules the broadcast near 11,400 ms; another call at 10,700 ms cancels that and
     * reschedules near 11,700 ms, so one broadcast is sent.
     */
    private void restrictNotifyTagsChange() {
        Trace.F(mLastNotifyTm);
        RCSAppContext.getInstance().mHandler.removeCallbacks(mNotifyTagsChange);
        if (System.currentTimeMillis() - mLastNotifyTm >= 1000) {
            RCSAppContext.getInstance().mHandler.post(mNotifyTagsChange);
        } else {
            RCSAppContext.getInstance().mHandler.postDelayed(mNotifyTagsChange, 1000);

        }
    }

    private Runnable mNotifyTagsChange = new Runnable() {

        @Override
        public void run() {
            mLastNotifyTm = System.currentTimeMillis();
            Trace.F("restrictNotifyTagsChange run " + mLastNotifyTm);
            RCSAppContext.getInstance().getBroadcast()
                    .sendBroadcast("NOTIFY_TAG_LIST_REFRESH_UI", 1048581);
        }
    };

    /**
     * Reads membership from the database rather than the cache, attaches the matching TUser (null
     * when absent from the map), and keeps only contacts the contact manager knows whose details
     * are loaded.
     */
    public List<TContact> getTagMembersByTagId(long tagid) {
        List<Long> userids = TagMappingDAO.getTagMemberUserId(mCr, tagid);
        Map<Long, TUser> tusers = RCSContactDataDAO.getAllContacts(mCr);
        TContact contact;
        TUser user;
        List<TContact> tcontacts = new ArrayList<TContact>();
        if (userids.size() > 0) {
            for (long uid : userids) {
                contact = RCSAppContext.getInstance().getContactManager()
                        .getContactByUserId(uid);
                user = tusers.get(uid);
                if (contact != null) {
                    contact.setRcsUser(user);
                    if (contact.isDetailLoaded()) {
                        tcontacts.add(contact);
                    }
                }
            }
        }
        return tcontacts;
    }

    /**
     * Sets the user on the caller's own contact objects in place and returns the same list.
     */
    public List<TContact> getTagMembes(List<TContact> cs) {
        Map<Long, TUser> tusers = RCSContactDataDAO.getAllContacts(mCr);
        for (int i = 0; i < cs.size(); i++) {
            cs.get(i).setRcsUser(tusers.get(cs.get(i).getUserId()));
        }
        return cs;
    }

    /**
     * 根据id获取tag
     */
    public List<RCSTag> getTagsByIds(List<Long> tagids) {
        return TagDAO.getTagsByTDS(mCr, tagids);
    }
}
