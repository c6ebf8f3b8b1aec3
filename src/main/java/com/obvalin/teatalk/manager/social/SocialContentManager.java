/*
 * Keeps the local social-circle data in step with broadcast notifications and carries out topic,
 * comment and praise operations for the app. onReceive maps incoming broadcasts either to a
 * single-topic change broadcast or to one of two change helpers, and it asks for offline social
 * messages once the friend list is reported unchanged. Unread comment notifications are read on a
 * worker thread and filtered against the topics a directory refresh returns. Each entry then gets
 * its contacts filled from local data, and card requests cover any still missing before the list
 * is posted to the app handler. Thumbnail downloads for topics are guarded by static per-topic
 * state maps, so a topic's image, video or forwarded-message thumbnail is not fetched twice at
 * once.
 */
package com.obvalin.teatalk.manager.social;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.MessageHistoryBroker;
import com.dalnetix.cinclient.brokers.social.SocialContentBroker;
import com.android.api.broadcast.DataBroadcast;
import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.simpl.core.tasks.TaskResult;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.social.SocialCommentDAO;
import com.obvalin.teatalk.database.dao.social.SocialCommentNotificationsDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.model.PictureInfo;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.RCSLocation;
import com.obvalin.teatalk.model.social.BaseComment;
import com.obvalin.teatalk.model.social.SocialAt;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialPraise;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalk.model.social.SocialTopicInfoFactory;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalkavsdk.Contacts;
import com.obvalin.teatalkavsdk.SocialCircles;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the broadcast listener, so its onReceive gets every action added in registerReceiver.
 */
public class SocialContentManager implements DataBroadcast.DataBroadcasterListener {

    /**
     * Receiver built by the app broadcast object with this instance as its listener, then
     * registered with the action filter.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Helper for NOTIFY_SDK_SOCIAL_CONTENT_CHANGED. It is raised on topic sends with result
     * 1048579, system contact changes, local deletion of an unsent topic and friend removal.
     */
    private SocialContactManager.NotifyHelper mNotifications = new SocialContactManager.NotifyHelper(
            "NOTIFY_SDK_SOCIAL_CONTENT_CHANGED");
    /**
     * Helper for NOTIFY_SDK_SOCIAL_MSG_NOTIFY. It is raised when the notification lists change,
     * are read or filtered, or when the new-topic flag is cleared.
     */
    private SocialContactManager.NotifyHelper mNNotifys = new SocialContactManager.NotifyHelper(
            "NOTIFY_SDK_SOCIAL_MSG_NOTIFY");

    public static final int TOPIC_PAGE_COUNT = 20;
    /**
     * Page size passed to SocialCommentDAO.getComments in getCommentNotifys.
     */
    public static final int TOPIC_NOTIFY_PAGE_COUNT = 20;

    /**
     * A topic missing from a state map reads as EMPTY, and setFileState removes the key for EMPTY,
     * so the maps only ever hold DOWNLOADING entries.
     */
    private enum FILE_DOWNLOAD_STATE {
        EMPTY, DOWNLOADING
    }

    /**
     * Static and keyed by topicId, so every instance shares them. There is one map per thumbnail
     * kind, so a topic's image, video and forwarded thumbnails are tracked separately and can
     * download at the same time.
     */
    private static HashMap<Long, FILE_DOWNLOAD_STATE> mImgThumbStates = new HashMap<Long, FILE_DOWNLOAD_STATE>();
    private static HashMap<Long, FILE_DOWNLOAD_STATE> mVideoThumbStates = new HashMap<Long, FILE_DOWNLOAD_STATE>();
    private static HashMap<Long, FILE_DOWNLOAD_STATE> mImgTxtThumbStates = new HashMap<Long, FILE_DOWNLOAD_STATE>();

    /**
     * Resolver handed to every DAO call in this class except the static comment and praise
     * readers, which pass null.
     */
    private ContentResolver mCr;

    /**
     * The receiver is registered in the constructor, so notifications reach onReceive as soon as
     * the object exists.
     */
    public SocialContentManager(ContentResolver cr) {
        Trace.F();
        mCr = cr;
        registerReceiver();
    }

    /**
     * Registers 14 actions, and each one has a branch in onReceive. An action added here without a
     * matching branch would be delivered and silently ignored.
     */
    private void registerReceiver() {
        mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTIFY_SOCIAL_SEND_TOPIC");
        intentFilter.addAction("NOTIFY_SOCIAL_SEND_COMMENT");
        intentFilter.addAction("NOTIFY_SOCIAL_SEND_PRAISE");
        intentFilter.addAction("NOTIFY_SOCIAL_AT_RECEIVED");
        intentFilter.addAction("NOTIFY_SOCIAL_DELETE_COMMENT");
        intentFilter.addAction("NOTIFY_SOCIAL_DELETE_PRAISE");
        intentFilter.addAction("NOTIFY_SOCIAL_DELETE_TOPIC");
        intentFilter.addAction("NOTIFY_SYS_CONTACT_CHANGE");
        intentFilter.addAction("NOTIFY_SOCIAL_FRIEND_LIST_NOCHANGE");

        intentFilter.addAction("NOTIFY_SOCIAL_NEW_NOTIFY");
        intentFilter.addAction("NOTIFY_SOCIAL_NEW_TOPIC");

        intentFilter.addAction("NOTIFY_SOCIAL_DELETE_NOTIFY");
        intentFilter.addAction("NOTIFY_SOCIAL_FRIEND_DELETED");
        intentFilter.addAction("NOTIFY_SOCIAL_DELETE_FRIEND");
        RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Runs on NOTIFY_SOCIAL_FRIEND_LIST_NOCHANGE and asks for offline social messages for the
     * current account's userId. It sends nothing when no account is set.
     */
    private void onSocialListInited() {
        Trace.F();
        // get offline topics/comments/praises
        if (RCSAppContext.getInstance().mAccount != null) {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .sendCinMessage(
                            MessageHistoryBroker
                                    .getOfflineSocialMessage(RCSAppContext.getInstance().mAccount.userId));
        }

    }

    /**
     * Checks the actions in turn, and every matched branch returns. Branches that read TOPIC_ID,
     * KEY or message_id expect a bundle, while the trace line alone copes with a null one.
     */
    @Override
    public void onReceive(String notify, int result, Bundle data) {
        Trace.F(notify + " " + (data == null ? "" : data.toString()));
        // The send result is logged with the message id that sendTopic returned. Only result
        // 1048579 raises the content change; any other result is just logged.
        if ("NOTIFY_SOCIAL_SEND_TOPIC".equals(notify)) {
            FinLog.i(this,
                    "messageId=" + data.getString("message_id") + " / type=" + result);
            if (result == 1048579) {
                mNotifications.restrictNotifyContactsChange();
            }
            return;
        }
        // Comment, praise and at arrivals share one path: with result 1048579 the topic gets a
        // single-topic change broadcast with operation 2.
        if ("NOTIFY_SOCIAL_SEND_COMMENT".equals(notify)) {
            if (result == 1048579) {
                long id = data.getLong("KEY");
                insertBaseCommentToCache(data.getLong("TOPIC_ID"), id);
            }
            return;
        }
        if ("NOTIFY_SOCIAL_SEND_PRAISE".equals(notify)) {
            if (result == 1048579) {
                long id = data.getLong("KEY");
                insertBaseCommentToCache(data.getLong("TOPIC_ID"), id);
            }
            return;
        }
        if ("NOTIFY_SOCIAL_AT_RECEIVED".equals(notify)) {
            if (result == 1048579) {
                long id = data.getLong("KEY");
                insertBaseCommentToCache(data.getLong("TOPIC_ID"), id);
            }
            return;
        }
        // Comment deletion passes type 2 and praise deletion passes type 3, the same values
        // getUnreadCommentContact uses to pick SocialComment and SocialPraise.
        if ("NOTIFY_SOCIAL_DELETE_COMMENT".equals(notify)) {
            if (result == 1048579) {
                deleteCommentToCache(data.getLong("TOPIC_ID"),
                        data.getLong("KEY"),
                        2);
            }
            return;
        }

        if ("NOTIFY_SOCIAL_DELETE_PRAISE".equals(notify)) {
            if (result == 1048579) {
                deleteCommentToCache(data.getLong("TOPIC_ID"),
                        data.getLong("KEY"),
                        3);
            }
            return;
        }

        // Topic deletion broadcasts operation 3, while comment and praise changes use operation 2.
        if ("NOTIFY_SOCIAL_DELETE_TOPIC".equals(notify)) {
            if (result == 1048579) {
                notifyTopicChanged(data.getLong("TOPIC_ID"),
                        3);
            }
            return;
        }

        // A system contact change raises the content helper with no result check, as contact names
        // shown in topics may change.
        if ("NOTIFY_SYS_CONTACT_CHANGE".equals(notify)) {
            mNotifications.restrictNotifyContactsChange();
            return;
        }

        if ("NOTIFY_SOCIAL_FRIEND_LIST_NOCHANGE".equals(notify)) {
            onSocialListInited();
            return;
        }
        // Each of these three actions raises only the notification helper, whatever the result.
        if ("NOTIFY_SOCIAL_NEW_NOTIFY".equals(notify)
                || notify.equals("NOTIFY_SOCIAL_NEW_TOPIC")
                || notify.equals("NOTIFY_SOCIAL_DELETE_NOTIFY")) {
            mNNotifys.restrictNotifyContactsChange();
            return;
        }

        // By operator precedence, NOTIFY_SOCIAL_FRIEND_DELETED matches with any result, but
        // NOTIFY_SOCIAL_DELETE_FRIEND matches only with 1048579. Both helpers fire because a
        // removed friend affects both topics and notifications.
        if ("NOTIFY_SOCIAL_FRIEND_DELETED".equals(notify)
                || ("NOTIFY_SOCIAL_DELETE_FRIEND".equals(notify)
                && result == 1048579)) {
            Trace.F("deleted " + notify);
            mNNotifys.restrictNotifyContactsChange();
            mNotifications.restrictNotifyContactsChange();
            return;
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // async notify functions
    // /////////////////////////////////////////////////////////////////////

    private void notifyTopicChanged(long topicId, int operation) {
        Bundle bundle = new Bundle();
        bundle.putLong("TOPIC_ID", topicId);
        bundle.putInt("TOPIC_OPER", operation);
        RCSAppContext.getInstance().getBroadcast().sendBroadcast(
                "NOTIFY_SDK_SOCIAL_SINGLE_TOPIC_CHANGED",
                1048581,
                bundle);
    }

    /**
     * Synchronous read from the local topic store, run on the caller's thread.
     */
    public List<SocialTopicInfo> getFailedTopics() {
        Trace.F();
        return SocialTopicInfoDAO.getFailedTopics(mCr, true);
    }

    /**
     * Does nothing when no user setting exists. Otherwise it resets the new-topic flag and raises
     * the notification helper so listeners see the change.
     */
    public void clearNewTopicArriveFlag() {
        UserSetting setting = RCSAppContext.getInstance().getSettingManager().getUserSetting();
        if (setting != null) {
            setting.setNewTopic(false, 0L);
            mNNotifys.restrictNotifyContactsChange();
        }
    }

    /**
     * Removes failed topics without raising either helper, so callers refresh their own view.
     */
    public void clearFailedTopic() {
        Trace.F();
        SocialTopicInfoDAO.clearFailedTopics(mCr);
    }

    public int getFailedTopicCount() {
        int count = SocialTopicInfoDAO.getFailedTopicCount(mCr);
        Trace.F(count);
        return count;
    }

    /**
     * A topic with a positive topicId is deleted by a message sent through the AIDL manager, and
     * nothing local changes here. Otherwise the local row is removed by messageId and the content
     * helper is raised at once.
     */
    public void deleteTopic(SocialTopicInfo info) {
        if (info.topicId > 0) {
            Trace.F("- " + info.topicId);
            RCSAppContext.getInstance().getAidlManager()
                    .sendCinMessage(SocialContentBroker.deleteTopic(info.topicId));
        } else {
            Trace.F("m " + info.messageId);
            SocialTopicInfoDAO.delete(mCr, info.messageId);
            mNotifications.restrictNotifyContactsChange();
        }

    }

    /**
     * Locks on SocialCommentDAO.TAG, the same lock the static comment and praise readers use, and
     * reads one page of TOPIC_NOTIFY_PAGE_COUNT entries starting from -1L.
     */
    public List<BaseComment> getCommentNotifys() {
        synchronized (SocialCommentDAO.TAG) {
            List<BaseComment> list = SocialCommentDAO.getComments(mCr,
                    -1L,
                    TOPIC_NOTIFY_PAGE_COUNT);
            Trace.F(list.size());
            return list;
        }
    }

    /**
     * Starts a new thread on each call. The chain runs checkCommentNotifications, then a directory
     * refresh, then patchUnreadCommentContacts, then any card requests, and ends with the result
     * posted to the app handler. The callback always receives a non-null list.
     */
    public void getUnreadCommentNotifys(final boolean unReaded,
            final SocialCircles.GetUnreadSocialResult result) {
        new Thread() {
            @Override
            public void run() {
                List<BaseComment> list;
                // The notification lock covers only the DAO read; later processing works on the
                // returned list outside it.
                synchronized (SocialCommentNotificationsDAO.TAG) {
                    list = SocialCommentNotificationsDAO.getUnreadCommentsNotify(mCr, unReaded);
                }
                Trace.F("getUnreadCommentNotifys" + list.size());
                checkCommentNotifications(list, result);
            }
        }.start();
    }

    /**
     * First fills contacts from local data. If every id was found, the list is posted at once;
     * otherwise the missing ids go to matchUnreadComment for card requests.
     */
    private void patchUnreadCommentContacts(final List<BaseComment> list,
            final SocialCircles.GetUnreadSocialResult result) {
        Trace.T();
        final ArrayList<Long> unMatchedCopy = new ArrayList<Long>();
        getUnreadCommentContact(unMatchedCopy, list);
        if (unMatchedCopy.isEmpty()) {
            getUnreadCommentContactResp(result, list);
        } else {
            matchUnreadComment(unMatchedCopy, list, result);
        }
    }

    /**
     * Removes, in place, each entry whose topicId is not in ids, using a linear search of ids for
     * every entry. Example: topics [5,7,9] with ids [5,9]: at i=1 topic 7 is removed, i drops to 0
     * and count to 2, and the next pass checks 9 at i=1 and keeps it.
     */
    private void filterByTopicIDs(List<BaseComment> list, long[] ids) {
        List<Long> drops = new ArrayList<Long>();
        int i, j, count;
        count = list.size();
        long topicId;
        for (i = 0; i < count; ++i) {
            topicId = list.get(i).topicId;
            for (j = 0; j < ids.length; ++j) {
                if (topicId == ids[j]) {
                    break;
                }
            }
            // j reaches ids.length only when the inner loop ended without finding a match.
            if (j == ids.length) {
                Trace.T("drop deleted topic " + topicId + ":" + list.get(i).commentId);
                drops.add(topicId);
                list.remove(i);
                // Stepping i back after removal keeps the element that shifted into position i
                // from being skipped.
                -- i;
                -- count;
            }
        }
        // Dropped topic ids are copied into a long array for the AIDL call, which deletes their
        // notifications. The notification helper is raised only when something was dropped.
        if (!drops.isEmpty()) {
            count = drops.size();
            long[] topics = new long[count];
            for (i = 0; i < count; ++i) {
                topics[i] = drops.get(i);
            }
            RCSAppContext.getInstance().getAidlManager().fastDeleteTopicsSocialNotificationsDAO(
                    topics);
            mNNotifys.restrictNotifyContactsChange();
        }
    }

    /**
     * Builds a topicId range from the list and asks for a directory refresh over it. Success
     * filters the list by the returned IDS; failure passes it on unfiltered. Both paths continue
     * to the contact step, so the caller is always answered.
     */
    private void checkCommentNotifications(final List<BaseComment> list,
            final SocialCircles.GetUnreadSocialResult result) {
        // An empty list skips the refresh; the contact step finds nothing unmatched and posts the
        // empty list.
        if (list.isEmpty()) {
            patchUnreadCommentContacts(list, result);
            return;
        }
        Trace.T();
        int i;
        int count = list.size();

        long from, end, topicId;
        from = 0;
        end = 0;

        for (i = 0; i < count; ++i) {
            topicId = list.get(i).topicId;
            // Zero marks both bounds as unset, so the first entry sets them and later entries
            // widen them.
            if (from == 0 || from > topicId) {
                from = topicId;
            }
            if (end == 0 || end < topicId) {
                end = topicId;
            }
        }
        // end is raised by one, so end - from counts both ends. Example: topics 12, 8, 15 give
        // from 8 and end 16, so the count passed is 8.
        ++end;
        RCSAppContext.getInstance().getAidlManager().RefreshSocialListDir(
                0L,
                end,
                (int) (end - from),
                new TaskResult.Stub() {
                    @Override
                    public void onSuc(String id, Bundle bundle) throws RemoteException {
                        // The refresh reply carries the topic ids under IDS; list is filtered in
                        // place and the same object is passed on.
                        long[] ids = bundle.getLongArray("IDS");
                        Trace.T(ids.length);
                        filterByTopicIDs(list, ids);
                        patchUnreadCommentContacts(list, result);
                    }

                    @Override
                    public void onProc(Bundle info) throws RemoteException {
                    }

                    @Override
                    public void onFailed(String error) throws RemoteException {
                        Trace.T();
                        patchUnreadCommentContacts(list, result);
                    }
                });
    }

    /**
     * Posts the result to the app handler. A null list becomes an empty ArrayList, so a failed
     * rematch reaches the callback as an empty list.
     */
    private void getUnreadCommentContactResp(final SocialCircles.GetUnreadSocialResult result,
            final List<BaseComment> list) {
        Trace.F(list == null ? "null" : Long.toString(list.size()));
        RCSAppContext.getInstance().mHandler.post(new Runnable() {

            @Override
            public void run() {
                result.onGetUnreadSocialResult(list == null ? new ArrayList<BaseComment>() : list);

            }
        });
    }

    /**
     * The self user is matched first and returned from getSelfContact. Other ids go to the contact
     * manager, and a null result means the id is not known locally.
     */
    private TContact findContactByID(long id) {
        if (id == RCSAppContext.getInstance().getSelfContact().getUserId()) {
            return RCSAppContext.getInstance().getSelfContact();
        }
        return RCSAppContext.getInstance().getContactManager().getContactByUserId(
                id);
    }

    /**
     * Fills contact fields only where the id is positive and the field is still null. Ids that
     * stay unresolved are added once each to unMatched. Because filled fields are skipped, a
     * second pass after card requests looks up only what is still missing. Types other than 1, 2
     * and 3 are left untouched.
     */
    private void getUnreadCommentContact(ArrayList<Long> unMatched, final List<BaseComment> list) {
        SocialPraise praise;
        SocialAt at;
        SocialComment comment;
        for (BaseComment base : list) {
            // set recv contact
            switch (base.type) {
                // Type 1 entries are SocialAt, resolved by userId.
                case 1:
                    at = (SocialAt) base;
                    if (at.userId > 0 && at.userContact == null) {
                        at.userContact = findContactByID(at.userId);
                        if (at.userContact == null) {
                            if (!unMatched.contains(at.userId)) {
                                unMatched.add(at.userId);
                            }
                        }
                    }
                    break;
                // Type 2 entries are SocialComment. Both sender and reply target are resolved, and
                // a to of 0 or less means no target is looked up.
                case 2:
                    comment = (SocialComment) base;
                    if (comment.from > 0 && comment.fromContact == null) {
                        comment.fromContact = findContactByID(comment.from);
                        if (comment.fromContact == null) {
                            if (!unMatched.contains(comment.from)) {
                                unMatched.add(comment.from);
                            }
                        }
                    }
                    if (comment.to > 0 && comment.toContact == null) {
                        comment.toContact = findContactByID(comment.to);
                        if (comment.toContact == null) {
                            if (!unMatched.contains(comment.to)) {
                                unMatched.add(comment.to);
                            }
                        }
                    }
                    break;
                // Type 3 entries are SocialPraise, resolved by userId.
                case 3:
                    praise = (SocialPraise) base;
                    if (praise.userId > 0 && praise.userContact == null) {
                        praise.userContact = findContactByID(praise.userId);
                        if (praise.userContact == null) {
                            if (!unMatched.contains(praise.userId)) {
                                unMatched.add(praise.userId);
                            }
                        }
                    }
                    break;
            }
        }
        Trace.F(unMatched.size() + " " + list.size());
    }

    // one by one match
    private void matchUnreadComment(ArrayList<Long> unMatched, final List<BaseComment> list,
            final SocialCircles.GetUnreadSocialResult result) {
        final ArrayList<Long> unMatchedCopy = new ArrayList<Long>();
        unMatchedCopy.addAll(unMatched);

        for (Long i : unMatched) {
            new Contacts.TakeCardRequest(i, 0L) {

                @Override
                public void onCardResult(boolean succ, long id, boolean online) {
                    // A failed card request settles its id like a successful one, so the final
                    // re-match below runs once every id has come back, failed or not.
                    if (!succ) {
                        Trace.F("error social friend id not found " + id);
                    }
                    // Removes the returned id by value.
                    unMatchedCopy.remove(Long.valueOf(id));
                    Trace.F(unMatchedCopy.size() + " " + id);
                    if (unMatchedCopy.isEmpty()) {
                        ArrayList<Long> unMatchedY = new ArrayList<Long>();
                        getUnreadCommentContact(unMatchedY, list);
                        if (!unMatchedY.isEmpty()) {
                            Trace.F("error rematch contact not found " + unMatchedY.get(0) + " "
                                    + unMatchedY.size());
                            getUnreadCommentContactResp(result, null);
                        } else {
                            getUnreadCommentContactResp(result, list);
                        }
                    }
                }

            }.request();
        }
    }

    /**
     * Counts unread notifications under the notification lock, on the caller's thread.
     */
    public int getUnreadCommentNotifyCount() {
        synchronized (SocialCommentNotificationsDAO.TAG) {
            int count = SocialCommentNotificationsDAO.getUnreadCommentCount(mCr);
            Trace.F(count);
            return count;
        }
    }

    /**
     * Reads the user id for the last unread notification under the same lock.
     */
    public long getLastUnreadCommentUserId() {
        synchronized (SocialCommentNotificationsDAO.TAG) {
            long id = SocialCommentNotificationsDAO.getLastUnreadCommentUserId(mCr);
            Trace.F(id);
            return id;
        }
    }

    /**
     * Marks all notifications read under the lock, then raises the notification helper once the
     * lock is released.
     */
    public void readCommentNotify() {
        synchronized (SocialCommentNotificationsDAO.TAG) {
            Trace.F();
            SocialCommentNotificationsDAO.readAll(mCr);
        }
        mNNotifys.restrictNotifyContactsChange();
    }

    /**
     * Deletes one notification by message id without raising either helper.
     */
    public void clearCommentNotify(long msgID) {
        synchronized (SocialCommentNotificationsDAO.TAG) {
            Trace.F(msgID);
            SocialCommentNotificationsDAO.deleteNotify(mCr, msgID);
        }
    }

    /**
     * Each sendTopic overload follows the same steps. It builds the topic, stamps the self user
     * id, status 1 and visibility, and stores the row. Then it hands only messageId to
     * socialSendTopic, so the row exists before the send is asked for. The returned messageId is
     * what the send notification logs as message_id.
     */
    public String sendTopic(String content, RCSLocation gpsInfo, List<Long> atUsers,
            List<PictureInfo> images, int visiType, List<Long> visiUsers) {
        SocialTopicInfo info = createTopic(content, gpsInfo, atUsers, images);
        info.userId = RCSAppContext.getInstance().getSelfContact().getUserId();
        info.status = 1;
        info.visibleType = visiType;
        info.visibleUserIds = visiUsers;
        SocialTopicInfoDAO.insert(mCr, info);
        RCSAppContext.getInstance().getAidlManager().socialSendTopic(info.messageId);
        return info.messageId;
    }

    /**
     * Single-picture overload, with the same store-then-send steps.
     */
    public String sendTopic(String content, RCSLocation gpsInfo, List<Long> atUsers,
            PictureInfo image, int visiType, List<Long> visiUsers) {
        SocialTopicInfo info = createTopic(content, gpsInfo, atUsers, image);
        info.userId = RCSAppContext.getInstance().getSelfContact().getUserId();
        info.status = 1;
        info.visibleType = visiType;
        info.visibleUserIds = visiUsers;
        SocialTopicInfoDAO.insert(mCr, info);
        RCSAppContext.getInstance().getAidlManager().socialSendTopic(info.messageId);
        return info.messageId;
    }

    /**
     * Forwarded-message overload, with the same store-then-send steps.
     */
    public String sendTopic(String content, RCSLocation gpsInfo, List<Long> atUsers,
            MessageForward mf, int visiType, List<Long> visiUsers) {
        SocialTopicInfo info = createTopic(content, gpsInfo, atUsers, mf);
        info.userId = RCSAppContext.getInstance().getSelfContact().getUserId();
        info.status = 1;
        info.visibleType = visiType;
        info.visibleUserIds = visiUsers;
        SocialTopicInfoDAO.insert(mCr, info);
        RCSAppContext.getInstance().getAidlManager().socialSendTopic(info.messageId);
        return info.messageId;
    }

    /**
     * Voice overload, passing the file path and duration to the factory.
     */
    public String sendTopic(String content, RCSLocation gpsInfo, List<Long> atUsers,
            int visiType, List<Long> visiUsers, String voicePath, int duration) {
        SocialTopicInfo info = createTopic(content, gpsInfo, atUsers, voicePath, duration);
        info.userId = RCSAppContext.getInstance().getSelfContact().getUserId();
        info.status = 1;
        info.visibleType = visiType;
        info.visibleUserIds = visiUsers;
        SocialTopicInfoDAO.insert(mCr, info);
        RCSAppContext.getInstance().getAidlManager().socialSendTopic(info.messageId);
        return info.messageId;
    }

    /**
     * Null is ignored. Status is set to 1 on the object and the stored row is updated for retry
     * before the send is asked for again by messageId.
     */
    public void resendTopic(SocialTopicInfo info) {
        if (info != null) {
            Trace.F(info.content);
            info.status = 1;
            SocialTopicInfoDAO.updateStatusForSendRetry(mCr, info.messageId);
            RCSAppContext.getInstance().getAidlManager().socialSendTopic(info.messageId);
        }
    }

    /**
     * The createTopic overloads only build a topic through the factory with the app context;
     * nothing is stored or sent.
     */
    public SocialTopicInfo createTopic(String content, RCSLocation gpsInfo, List<Long> atUsers,
            List<PictureInfo> images) {
        return SocialTopicInfoFactory.createTopic(RCSAppContext.getInstance()
                .getContext(), content, gpsInfo, atUsers, images);
    }

    public SocialTopicInfo createTopic(String content, RCSLocation gpsInfo, List<Long> atUsers,
            String voicePath, int duration) {
        return SocialTopicInfoFactory.createTopic(RCSAppContext.getInstance()
                .getContext(), content, gpsInfo, atUsers, voicePath, duration);
    }

    public SocialTopicInfo createTopic(String content, RCSLocation gpsInfo, List<Long> atUsers,
            PictureInfo image) {
        return SocialTopicInfoFactory.createTopic(RCSAppContext.getInstance()
                .getContext(), content, gpsInfo, atUsers, image);
    }

    public SocialTopicInfo createTopic(String content, RCSLocation gpsInfo, List<Long> atUsers,
            MessageForward mf) {
        return SocialTopicInfoFactory.createTopic(RCSAppContext.getInstance()
                .getContext(), content, gpsInfo, atUsers, mf);
    }

    /**
     * Sends a publish-comment message with topicId, replyId and to. Nothing is stored locally
     * here.
     */
    public void sendComment(long topicId, long replyId, long to, String content) {
        Trace.F(topicId + " " + replyId + " " + content);
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(
                SocialContentBroker.publishComment(topicId, replyId, to, content));
    }

    /**
     * Sends a delete using the comment's topicId and commentId, so the comment must not be null.
     */
    public void deleteComment(SocialComment comment) {
        Trace.F(comment.topicId);
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(
                SocialContentBroker.deleteComment(comment.topicId, comment.commentId));
    }

    public void sendPraise(long topicId) {
        Trace.F(topicId);
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(
                SocialContentBroker.publishPraise(topicId));
    }

    /**
     * Null is ignored; otherwise a delete is sent for the praise's topicId and commentId.
     */
    public void deletePraise(SocialPraise praise) {
        if (praise != null) {
            Trace.F(praise.topicId + " " + praise.commentId);
            RCSAppContext.getInstance().getAidlManager().sendCinMessage(
                    SocialContentBroker.deletePraise(praise.topicId, praise.commentId));
        }
    }

    /**
     * Puts the self id at index 0 of ids. local_query picks the active user from CoreContext, and
     * otherwise the self contact is used. A null list is left as it is.
     */
    private static void addSelfToIDList(List<Long> ids) {
        if (ids == null) {
            return;
        }
        ids.add(0, InnerProvider.local_query() ? CoreContext.getInstance().mActiveUser.userId
                : RCSAppContext.getInstance().getSelfContact().getUserId());
    }

    /**
     * Static and passes a null resolver. With null userIds every stored comment is returned.
     * Otherwise a comment is kept when its sender is in userIds and it either has no target (to of
     * 0 or less) or its target is also in userIds. Example: userIds [1,2] keeps 2→0 and 1→2 but
     * drops 1→3.
     */
    public static List<SocialComment> getSocialComment(List<Long> userIds, long topicId) {
        List<SocialComment> ret;
        synchronized (SocialCommentDAO.TAG) {
            ret = SocialCommentDAO.getSocialComments(null, topicId);
        }
        if (userIds == null) {
            Trace.F(topicId + " " + ret.size());
            return ret;
        }

        List<SocialComment> list = new ArrayList<SocialComment>();
        for (int i = 0; i < ret.size(); ++i) {
            SocialComment comment = ret.get(i);
            if (userIds.contains(comment.from)) {
                if (comment.to > 0) {
                    if (userIds.contains(comment.to)) {
                        list.add(comment);
                    }
                } else {
                    list.add(comment);
                }
            }
        }
        Trace.F(topicId + " - " + ret.size());
        return list;
    }

    /**
     * Keys are checked against userIds, so the map is keyed by user id. With null userIds the full
     * map from the DAO comes back.
     */
    private static HashMap<Long, SocialPraise> getSocialPraise(List<Long> userIds, long topicId) {
        HashMap<Long, SocialPraise> ret;
        synchronized (SocialCommentDAO.TAG) {
            ret = SocialCommentDAO.getSocialPraiseMap(null, topicId);
        }
        if (userIds == null) {
            Trace.F(topicId + "  " + ret.size());
            return ret;
        }

        HashMap<Long, SocialPraise> map = new HashMap<Long, SocialPraise>();
        for (Map.Entry<Long, SocialPraise> entry : ret.entrySet()) {
            if (userIds.contains(entry.getKey())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        Trace.F(topicId + " - " + ret.size());
        return map;
    }

    /**
     * The cache step here is a single-topic change broadcast with operation 2; commentId plays no
     * part in it.
     */
    private void insertBaseCommentToCache(long topicId, long commentId) {

        notifyTopicChanged(topicId, 2);
    }

    /**
     * Logs the ids, then broadcasts the same operation 2 change as an insert does.
     */
    private void deleteCommentToCache(long topicId, long commentId, int commentType) {
        Trace.F(topicId + " " + commentId);
        notifyTopicChanged(topicId, 2);
    }

    /**
     * Starts up to three separate downloads. Each may return early without calling back, so result
     * can receive anywhere from zero to three onResult calls.
     */
    public static void checkTopicFiles(SocialTopicInfo topic,
            SocialCircles.DownloadTopicThumbsResult result) {
        Trace.T(topic.topicId);
        // 检查图片缩略图
        if (topic.imageInfos != null && !topic.imageInfos.isEmpty()) {
            downloadImgThumb(topic, result);
        }
        // 检查视频缩略图
        if (topic.videoInfo != null && !TextUtils.isEmpty(topic.videoInfo.thumbPath)) {
            downloadVideoThumb(topic, result);
        }
        // 检查图文缩略图
        if (topic.messageForward != null && !TextUtils.isEmpty(topic.messageForward.getImagePath())) {
            downloadImgTxtThumb(topic, result);
        }
    }

    /**
     * Clears all three maps, so a later check can start a new download for a topic whose transfer
     * is still running.
     */
    public static void clearFileStates() {
        mImgThumbStates.clear();
        mVideoThumbStates.clear();
        mImgTxtThumbStates.clear();
    }

    /**
     * Reads under the map's own lock; a topic with no entry counts as EMPTY.
     */
    public static FILE_DOWNLOAD_STATE getFileState(long topicId,
            HashMap<Long, FILE_DOWNLOAD_STATE> states) {
        synchronized (states) {
            FILE_DOWNLOAD_STATE state = states.get(topicId);
            if (state == null)
                return FILE_DOWNLOAD_STATE.EMPTY;
            return state;
        }
    }

    /**
     * Setting EMPTY removes the key rather than storing it, which keeps the maps to in-flight
     * topics.
     */
    public static void setFileState(long topicId, FILE_DOWNLOAD_STATE state,
            HashMap<Long, FILE_DOWNLOAD_STATE> states) {
        synchronized (states) {
            if (state == FILE_DOWNLOAD_STATE.EMPTY) {
                states.remove(topicId);
            } else {
                states.put(topicId, state);
            }
        }
    }

    public static void removeFileState(long topicId, HashMap<Long, FILE_DOWNLOAD_STATE> states) {
        synchronized (states) {
            states.remove(topicId);
        }
    }

    public static void clearFileState(HashMap<Long, FILE_DOWNLOAD_STATE> states) {
        synchronized (states) {
            states.clear();
        }
    }

    /**
     * Collects only images whose thumbnail is missing into three index-aligned lists of path, key
     * and size, and fetches them in one TakeFiles call tagged with the topic's messageId. On
     * success the callback gets only the fetched paths, not every image's path.
     */
    public static void downloadImgThumb(final SocialTopicInfo topic,
            final SocialCircles.DownloadTopicThumbsResult result) {

        List<ImageInfo> list = topic.imageInfos;

        // A topic already downloading returns without any callback.
        if (getFileState(topic.topicId, mImgThumbStates) == FILE_DOWNLOAD_STATE.DOWNLOADING) {
            return;
        }

        final List<String> filesToTake = new ArrayList<String>();
        List<String> keys = new ArrayList<String>();
        List<Long> sizes = new ArrayList<Long>();
        int i;
        int count = list.size();

        for (i = 0; i < count; ++i) {
            if (!list.get(i).isThumbExist()) {
                final ImageInfo info = list.get(i);
                filesToTake.add(info.thumbPath);
                keys.add(info.thumbId);
                sizes.add((long) info.thumbSize);
            }
        }
        // When every thumbnail already exists nothing is requested and result is not called.
        if (filesToTake.isEmpty()) {
            return;
        }
        // TakeFiles takes a primitive array, so the boxed sizes are copied out one by one.
        long[] sz = new long[sizes.size()];
        for (i = 0; i < sz.length; ++i) {
            sz[i] = sizes.get(i);
        }
        // The topic is marked before the request, so a repeated call during the transfer returns
        // at the state check. Both onSuc and onFailed clear the mark.
        setFileState(topic.topicId, FILE_DOWNLOAD_STATE.DOWNLOADING, mImgThumbStates);
        RCSAppContext
                .getInstance()
                .getAidlManager()
                .TakeFiles(filesToTake.toArray(new String[filesToTake.size()]), sz,
                        keys.toArray(new String[keys.size()]), topic.messageId, new TaskResult.Stub() {

                            @Override
                            public void onFailed(String error) throws RemoteException {
                                Trace.T(topic.topicId);
                                removeFileState(topic.topicId, mImgThumbStates);
                                asyncResult(false, null, result);
                            }

                            @Override
                            public void onSuc(String key, Bundle info) throws RemoteException {
                                Trace.T(topic.topicId);
                                removeFileState(topic.topicId, mImgThumbStates);
                                asyncResult(true, filesToTake, result);
                            }

                            @Override
                            public void onProc(Bundle info) throws RemoteException {
                                // Progress arrives as longs under INDEX and RECVED, which are
                                // narrowed to int and posted along with PATH.
                                asyncProc((int) info.getLong("INDEX"), (int) info.getLong("RECVED"),
                                        info.getString("PATH"), result);
                            }
                        });
    }

    /**
     * Runs the callback on the app handler; paths is null on failure.
     */
    private static void asyncResult(final boolean succ, final List<String> paths,
            final SocialCircles.DownloadTopicThumbsResult result) {
        RCSAppContext.getInstance().mHandler.post(new Runnable() {

            @Override
            public void run() {
                result.onResult(succ, paths);
            }
        });

    }

    /**
     * Posts progress to the same handler, so progress and final result reach result in posting
     * order.
     */
    private static void asyncProc(final int index, final int recv, final String path,
            final SocialCircles.DownloadTopicThumbsResult result) {
        RCSAppContext.getInstance().mHandler.post(new Runnable() {

            @Override
            public void run() {
                result.onProcess(index, recv, path);
            }
        });

    }

    /**
     * Fetches the single video thumbnail with TakeFile. Progress always reports index 0 with the
     * thumbnail path, and success returns a one-element list.
     */
    public static void downloadVideoThumb(final SocialTopicInfo topic,
            final SocialCircles.DownloadTopicThumbsResult result) {
        final ImageInfo img = topic.videoInfo;
        if (getFileState(topic.topicId, mVideoThumbStates) == FILE_DOWNLOAD_STATE.DOWNLOADING) {
            return;
        }
        // An existing thumbnail returns without a callback and without marking the topic.
        if (img.isThumbExist()) {
            return;
        }
        Trace.T(topic.topicId + " " + img.thumbPath);
        setFileState(topic.topicId, FILE_DOWNLOAD_STATE.DOWNLOADING, mVideoThumbStates);

        RCSAppContext.getInstance().getAidlManager().TakeFile(img.thumbPath, img.thumbSize,
                img.thumbId, new TaskResult.Stub() {

                    @Override
                    public void onFailed(String error) throws RemoteException {
                        Trace.T(topic.topicId);
                        removeFileState(topic.topicId, mVideoThumbStates);
                        asyncResult(false, null, result);
                    }

                    @Override
                    public void onSuc(String key, Bundle info) throws RemoteException {
                        Trace.T(topic.topicId);
                        removeFileState(topic.topicId, mVideoThumbStates);
                        List<String> files = new ArrayList<String>();
                        files.add(img.thumbPath);
                        asyncResult(true, files, result);
                    }

                    @Override
                    public void onProc(Bundle info) throws RemoteException {
                        asyncProc(0, (int) info.getLong("RECVED"), img.thumbPath, result);
                    }
                });
    }

    /**
     * Fetches the forwarded message's image as one file, skipped when isThumbReady reports it
     * present. It uses the same mark, clear and post steps as the video thumbnail.
     */
    public static void downloadImgTxtThumb(final SocialTopicInfo topic,
            final SocialCircles.DownloadTopicThumbsResult result) {
        final MessageForward msg = topic.messageForward;
        if (getFileState(topic.topicId, mImgTxtThumbStates) == FILE_DOWNLOAD_STATE.DOWNLOADING) {
            return;
        }
        if (msg.isThumbReady()) {
            return;
        }
        Trace.T(topic.topicId + " " + msg.getImagePath());
        setFileState(topic.topicId, FILE_DOWNLOAD_STATE.DOWNLOADING, mImgTxtThumbStates);

        RCSAppContext
                .getInstance()
                .getAidlManager()
                .TakeFile(msg.getImagePath(), msg.getImageSize(), msg.getImageId(),
                        new TaskResult.Stub() {

                            @Override
                            public void onFailed(String error) throws RemoteException {
                                Trace.T(topic.topicId);
                                removeFileState(topic.topicId, mImgTxtThumbStates);
                                asyncResult(false, null, result);
                            }

                            @Override
                            public void onSuc(String key, Bundle info) throws RemoteException {
                                Trace.T(topic.topicId);
                                removeFileState(topic.topicId, mImgTxtThumbStates);
                                List<String> files = new ArrayList<String>();
                                files.add(msg.getImagePath());
                                asyncResult(true, files, result);
                            }

                            @Override
                            public void onProc(Bundle info) throws RemoteException {
                                asyncProc(0, (int) info.getLong("RECVED"),
                                        msg.getImagePath(), result);
                            }
                        });
    }
}
