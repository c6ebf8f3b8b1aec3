/*
 * Fetches one page of topic ids and versions from the server and merges it into the local topic
 * tables. sendRequest asks for the newest page when mTopID is negative, and otherwise for the page
 * older than mTopID. onResponseRecv turns each response body into a SocialTopic and tracks the
 * smallest id. It hands both to the shared table's fastSync when mUserID is 0, or to the per-user
 * table's otherwise, and each path then posts a list-refresh notice to the main side.
 */
package com.obvalin.simpl.core.tasks.social;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.social.SocialListBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.simpl.core.tasks.RepeatTask;
import com.obvalin.teatalk.database.dao.social.SocialCommentDAO;
import com.obvalin.teatalk.database.dao.social.SocialCommentNotificationsDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.database.dao.social.SocialUserTopicDAO;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;

public class TakeTopicList extends RepeatTask {

    public TakeTopicList(long user, long id, long size) {
        mTopID = id;
        mSize = size;
        mUserID = user;
    }

    private long mTopID;

    private long mUserID;

    private long mSize;

    @Override
    protected void sendRequest(Object arg) {

        // A negative mTopID means "newest"; any other value is the anchor for older topics. mSize
        // is cut to int for the broker.
        if (mTopID < 0) {
            Request(SocialListBroker.getNewerList(mUserID, (int) mSize));
        } else {
            Request(SocialListBroker.getOldList(mUserID, (int) mSize, mTopID));
        }
    }

    @Override
    protected void onResponseRecv(CinTransaction trans) {
        ArrayList<SocialTopic> ids = new ArrayList<SocialTopic>();
        ArrayList<CinBody> bodies = trans.response().getBodys();

        StringBuffer sb = new StringBuffer();

        // 0 means no id seen yet, so the first topic always sets minID. Example: ids 40, 35, 38
        // leave minID at 35.
        long minID = 0L;

        for (int i = 0, size = bodies.size(); i < size; i++) {
            CinMessage msg = CinHelper.parseMsgFromBody(bodies.get(i));

            SocialTopic topic = new SocialTopic();
            topic.topicId = SocialListBroker.getTopicId(msg);
            topic.version = SocialListBroker.getTopicVersion(msg);

            ids.add(topic);

            if (minID == 0L || minID > topic.topicId) {
                minID = topic.topicId;
            }

            sb.append(topic.topicId).append(":").append(topic.version).append(" ");
        }

        if (mUserID == 0) {
            syncToLocalAll(minID, ids);
        } else {
            syncUser(minID, ids);
        }

        Trace.T("user:" + mUserID + "->" + sb.toString());
    }

    @Override
    protected String getToken() {
        // Unlike TakeTopicDetails, the token includes user, anchor and page size, so requests that
        // differ in any of them get different tokens.
        return new StringBuffer().append(this.getClass().getName()).append(":").append(mUserID).append(":").append(mTopID)
                .append(":").append(mSize).toString();

    }

    private void syncUser(long minFromServer, ArrayList<SocialTopic> ids) {

        synchronized (SocialUserTopicDAO.Tag) {

            // The list of deleted topics is only traced here; nothing else is cleaned up for user
            // feeds.
            ArrayList<SocialTopic> deleted = SocialUserTopicDAO.fastSync(mTopID, minFromServer, mUserID, ids);

            Trace.T(deleted.size());
        }

        Bundle bundle = new Bundle();
        bundle.putLong("user_id", mUserID);
        // 个人话题列表刷新
        CoreService.sendToMain("NOTIFY_SOCIAL_CONTENT_SINGLE_LIST_REFRESH", 1048579, bundle);

    }

    protected void syncToLocalAll(long minFromServer, ArrayList<SocialTopic> ids) {

        synchronized (SocialTopicDAO.Tag) {
            // Removed topics also have their details, comments and notification entries deleted
            // while the shared-table lock is held. The delete notice is sent only when
            // notification rows were actually removed.
            ArrayList<SocialTopic> deleted = SocialTopicDAO.fastSync(mTopID, minFromServer, ids);

            if (!deleted.isEmpty()) {
                // 删除本地已下载的话题及其评论/点赞，并且移除通知小红点。
                SocialTopicInfoDAO.fastDelete(deleted);

                SocialCommentDAO.fastDeleteTopics(deleted);

                if (SocialCommentNotificationsDAO.fastDeleteTopics(deleted)) {
                    CoreService.sendToMain("NOTIFY_SOCIAL_DELETE_NOTIFY", 0);
                }
            }
        }

        CoreService.sendToMain("NOTIFY_SOCIAL_CONTENT_LIST_REFRESH", 1048579);
    }
}
