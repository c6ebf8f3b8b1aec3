/*
 * Builds the list of topic details for a topic feed. The feed is the shared one when mUserID is 0
 * and one user's feed otherwise. start reads the feed's topic ids and versions and loads each
 * detail from the local store, with comments and praises filtered to the friend set. Topics not
 * found locally are queued in mNoDetails and fetched one at a time through child TakeTopicDetail
 * tasks. Each success reads the detail back and inserts it by topic id, each failure goes to
 * mFailed, and watchers get progress until the queue drains. The static state maps stop a
 * thumbnail download from being queued twice for the same topic.
 */
package com.obvalin.simpl.core.tasks.social;

import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.simpl.core.tasks.Task;
import com.obvalin.simpl.core.tasks.Tasks;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.social.SocialCommentDAO;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.database.dao.social.SocialUserTopicDAO;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialPraise;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalkavsdk.SDKProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TakeTopicDetails extends Task {
    /**
     * Both ids zero means the shared feed with drafts merged in; mUserID 0 alone means the shared
     * feed with version checks.
     */
    long mUserID;
    long mTopicID;

    public TakeTopicDetails() {
    }

    public TakeTopicDetails(long topicID, long userID) {
        mUserID = userID;
        mTopicID = topicID;
    }

    @Override
    protected String getToken() {
        // The token ignores mUserID and mTopicID, so every instance of this task gives the same
        // token.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void initStates() {
    }

    @Override
    protected boolean replaceRepeatTask() {
        return true;
    }

    /**
     * Topics still to fetch. downloadNextDetail always takes the head, and each child callback
     * removes that topic, so the queue shrinks by one per child task.
     */
    ArrayList<SocialTopic> mNoDetails = new ArrayList<SocialTopic>();
    ArrayList<SocialTopic> mFailed = new ArrayList<SocialTopic>();

    /**
     * sequenceInsertTopic keeps this list in descending topic id order, provided readTopicIDs
     * returns topics in that order. It is returned as is unless drafts are needed.
     */
    ArrayList<SocialTopicInfo> mDetails = new ArrayList<SocialTopicInfo>();

    @Override
    public void start(Object arg) {

        Trace.T("user-id: " + mUserID + " topic:" + mTopicID);

        ArrayList<SocialTopic> mTopics = readTopicIDs();

        // initFriends must run before any detail is loaded, because a null mFriends makes the
        // comment and praise filters return everything unfiltered.
        initFriends();

        int size = mTopics.size();

        for (int i = 0; i < size; i++) {
            SocialTopic topic = mTopics.get(i);
            SocialTopicInfo topicInfo = loadTopicDetailFromLocal(topic.topicId, topic.version);
            if (topicInfo == null) {
                mNoDetails.add(topic);
            } else {
                mDetails.add(topicInfo);
            }
        }

        // When every topic was found locally the task finishes with no network work. Otherwise the
        // local hits are reported as progress first, so watchers can show them while the rest
        // download.
        if (mNoDetails.isEmpty()) {
            onSuc();
        } else {

            if (!mDetails.isEmpty()) {
                onWatcherProc(this, mDetails);
            }

            downloadNextDetail();
        }

    }

    protected void onSuc() {
        Trace.T(mDetails.size());
        onWatcherResult(this, true, getResult());
        Tasks.INSTANCE.onTaskFinished(this);
    }

    private void onFailed() {
        Trace.T(mFailed.size());
        onWatcherResult(this, false, mFailed);
        Tasks.INSTANCE.onTaskFinished(this);
    }

    protected boolean needDraft() {
        return mUserID == 0 && mTopicID == 0;
    }

    private ArrayList<SocialTopicInfo> getResult() {

        // Drafts are merged into a copy, so mDetails never holds drafts and later
        // sequenceInsertTopic calls see only real topics.
        if (!needDraft()) {
            return mDetails;
        }

        ArrayList<SocialTopicInfo> all = new ArrayList<SocialTopicInfo>(mDetails);
        appendDrafts(all);

        return all;
    }

    SocialTopicInfo loadTopicDetailFromLocal(long id, long version) {
        Trace.T(id + ":" + version);

        SocialTopicInfo topicInfo = SocialTopicInfoDAO.getSocialTopicInfo(null, id, false);
        if (topicInfo == null) {
            return null;
        }

        // A stored detail is used only if its version matches the listed one, and this check
        // applies only to the shared feed; for a user feed any stored copy is accepted. Example:
        // listed version 5 and stored version 4 in the shared feed returns null, so the topic is
        // queued for download.
        if (!isCompreVersion() || topicInfo.version == version) {
            topicInfo.commentIds = getSocialComment(mFriends, topicInfo.topicId);
            topicInfo.praiseMap = getSocialPraise(mFriends, topicInfo.topicId);

            if (SDKProfile.inst().isPrimaryDownloadThumb()) {
                checkTopicFiles(topicInfo);
            }

            return topicInfo;
        } else {
            return null;
        }

    }

    @Override
    protected void cancelForNewTask() {
        onCancel();
    }

    protected boolean isCompreVersion() {
        return mUserID == 0;
    }

    protected ArrayList<SocialTopic> readTopicIDs() {
        if (mUserID == 0)
            return (ArrayList<SocialTopic>) (SocialTopicDAO.getTopics(null, mTopicID));
        else
            return (ArrayList<SocialTopic>) (SocialUserTopicDAO.getTopics(mTopicID, mUserID));
    }

    List<Long> mFriends;

    protected void initFriends() {

        mFriends = SocialContactDAO.getAllIds(null);

        // The active user is added so that their own comments and praises pass the friend filter.
        if (CoreContext.getInstance().mActiveUser != null) {
            mFriends.add(CoreContext.getInstance().mActiveUser.userId);
        }

        Trace.T(mFriends.size());

    }

    /**
     * Keeps a comment only if its sender is in ids and, when it is a reply (to > 0), its addressee
     * is too. Example with ids {1, 2}: 1→0 kept, 1→2 kept, 1→3 dropped, 3→1 dropped. The read is
     * locked on the same object as getSocialPraise.
     */
    public static List<SocialComment> getSocialComment(List<Long> ids, long topicID) {
        List<SocialComment> comments;

        synchronized (SocialCommentDAO.TAG) {
            comments = SocialCommentDAO.getSocialComments(null, topicID);
        }

        if (ids == null) {

            Trace.F(topicID + " " + comments.size());
            return comments;

        } else {

            List<SocialComment> list = new ArrayList<SocialComment>();

            for (int i = 0; i < comments.size(); i++) {
                SocialComment comment = comments.get(i);
                if (ids.contains(comment.from)) {
                    if (comment.to > 0) {
                        if (ids.contains(comment.to)) {
                            list.add(comment);
                        }
                    } else {
                        list.add(comment);
                    }
                }
            }

            Trace.F(topicID + " - " + comments.size());
            return list;
        }

    }

    /**
     * Keeps only praises whose map key is in ids. A null ids returns the whole map as read.
     */
    protected static HashMap<Long, SocialPraise> getSocialPraise(List<Long> ids, long topicID) {
        HashMap<Long, SocialPraise> map;

        synchronized (SocialCommentDAO.TAG) {
            map = SocialCommentDAO.getSocialPraiseMap(null, topicID);
        }

        if (ids == null) {
            Trace.F(topicID + "  " + map.size());
            return map;
        } else {
            HashMap<Long, SocialPraise> result = new HashMap<Long, SocialPraise>();

            Iterator<HashMap.Entry<Long, SocialPraise>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                HashMap.Entry<Long, SocialPraise> entry = iter.next();
                if (ids.contains(entry.getKey())) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }

            Trace.F(topicID + " - " + map.size());
            return result;
        }

    }

    protected void downloadNextDetail() {
        // Called only while mNoDetails is non-empty. The child task's callbacks trigger the next
        // call, so fetches run strictly one after another.
        final SocialTopic topic = mNoDetails.get(0);
        Trace.T(topic.topicId);

        Tasks.INSTANCE.addTask(new TakeTopicDetail(mUserID, topic.topicId, topic.version), null, new TaskWatcher() {

            @Override
            public void onSuc(Object result) {
                onTopicDetailSuc(topic);
            }

            @Override
            public void onProc(Object arg) {

            }

            @Override
            public void onFailed(Object result) {
                onTopicDetailFailed(topic);
            }
        });
    }

    private void onNoDetailsFinish() {
        if (mFailed.isEmpty()) {
            onSuc();
        } else {
            onFailed();
        }
    }

    private void onTopicDetailSuc(SocialTopic topic) {
        Trace.T(topic.topicId);
        mNoDetails.remove(topic);

        // The detail is read back from the local store, not taken from the callback result. A null
        // read is skipped by sequenceInsertTopic, so that topic ends up neither in the result nor
        // in mFailed.
        SocialTopicInfo topicInfo = loadTopicDetailFromLocal(topic.topicId, topic.version);
        sequenceInsertTopic(topicInfo);

        if (mNoDetails.isEmpty()) {
            onNoDetailsFinish();
        } else {
            // Progress goes through getResult, so drafts appear in partial results too.
            onWatcherProc(this, getResult());
            downloadNextDetail();
        }
    }

    private void onTopicDetailFailed(SocialTopic topic) {
        Trace.T(topic.topicId);

        mNoDetails.remove(topic);
        mFailed.add(topic);

        if (mNoDetails.isEmpty()) {
            onNoDetailsFinish();
        } else {
            downloadNextDetail();
        }
    }

    private void sequenceInsertTopic(SocialTopicInfo topicInfo) {
        if (topicInfo == null) {
            return;
        }

        // The new detail goes before the first entry with a smaller topic id. Example: ids [30,
        // 20, 10] and new id 25 stop at index 1, giving [30, 25, 20, 10]. An equal id lands after
        // the existing one.
        int shouldInsert = 0;
        int size = mDetails.size();

        for (; shouldInsert < size; shouldInsert++) {
            SocialTopicInfo insertedTopic = mDetails.get(shouldInsert);
            if (insertedTopic.topicId < topicInfo.topicId) {
                break;
            }
        }

        mDetails.add(shouldInsert, topicInfo);
    }

    private void appendDrafts(List<SocialTopicInfo> all) {

        // The dateTime of the last entry is passed to getDraftTopics, and 0 is passed when there
        // are no details.
        long timeStamp = 0;

        if (!all.isEmpty()) {
            timeStamp = all.get(all.size() - 1).dateTime;
        }

        List<SocialTopicInfo> drafts = SocialTopicInfoDAO.getDraftTopics(null, true, timeStamp);

        int rowStart = 0;
        int size = drafts.size();

        for (int i = 0; i < size; i++) {

            SocialTopicInfo draft = drafts.get(i);
            // Each search resumes at the previous draft's slot, so placement relies on drafts
            // arriving newest first. Example: dateTimes [90, 70, 50] and draft 80 insert at index
            // 1, giving [90, 80, 70, 50]; the next draft is then searched from index 1.
            int j = rowStart;

            for (; j < all.size(); j++) {
                SocialTopicInfo inserted = all.get(j);
                if (inserted.dateTime < draft.dateTime) {
                    break;
                }
            }

            all.add(j, draft);
            rowStart = j;
        }

        // After the merge, the combined list is cut back to its first 20 entries.
        while (all.size() > 20) {
            all.remove(all.size() - 1);
        }

    }

    /**
     * Per-topic download flags. A missing key means EMPTY, because setFileState removes the entry
     * instead of storing EMPTY.
     */
    private enum FILE_DOWNLOAD_STATE {
        EMPTY, DOWNLOADING
    }

    private static HashMap<Long, FILE_DOWNLOAD_STATE> mImgThumbStates = new HashMap<Long, FILE_DOWNLOAD_STATE>();
    private static HashMap<Long, FILE_DOWNLOAD_STATE> mVideoThumbStates = new HashMap<Long, FILE_DOWNLOAD_STATE>();
    private static HashMap<Long, FILE_DOWNLOAD_STATE> mImgTxtThumbStates = new HashMap<Long, FILE_DOWNLOAD_STATE>();

    public static void clearFileStates() {
        mImgThumbStates.clear();
        mVideoThumbStates.clear();
        mImgTxtThumbStates.clear();
    }

    public static FILE_DOWNLOAD_STATE getFileState(long index, HashMap<Long, FILE_DOWNLOAD_STATE> fileState) {
        synchronized (fileState) {
            FILE_DOWNLOAD_STATE state = fileState.get(index);
            if (state == null) {
                return FILE_DOWNLOAD_STATE.EMPTY;
            } else {
                return state;
            }
        }
    }

    public static void setFileState(long index, FILE_DOWNLOAD_STATE state, HashMap<Long, FILE_DOWNLOAD_STATE> fileState) {
        synchronized (fileState) {
            if (state == FILE_DOWNLOAD_STATE.EMPTY) {
                fileState.remove(index);
            } else {
                fileState.put(index, state);
            }
        }
    }

    public static void clearFileState(HashMap<Long, FILE_DOWNLOAD_STATE> fileState) {
        synchronized (fileState) {
            fileState.clear();
        }
    }

    /**
     * When the blob has bytes it is parsed before the checks below read the topic's image, video
     * and forwarded-message fields.
     */
    public static void checkTopicFiles(SocialTopicInfo topic) {
        Trace.T(topic.topicId);

        if (topic.mBlob != null && topic.mBlob.length > 0) {
            topic.parseBlob(topic.mBlob);
        }

        if (topic.imageInfos != null && !topic.imageInfos.isEmpty()) {
            downloadImgThumb(topic);
        }

        if (topic.videoInfo != null && !TextUtils.isEmpty(topic.videoInfo.thumbPath)) {
            downloadVideoThumb(topic);
        }

        if (topic.messageForward != null && !TextUtils.isEmpty(topic.messageForward.getImagePath())) {
            downloadImgTxtThumb(topic);
        }

    }

    /**
     * At most one image is queued per call: the first one without a thumbnail. Once the topic is
     * flagged DOWNLOADING, later calls queue nothing for it.
     */
    public static void downloadImgThumb(SocialTopicInfo topic) {
        List<ImageInfo> imageInfos = topic.imageInfos;
        int size = imageInfos.size();
        for (int i = 0; i < size; ++i) {
            if (!imageInfos.get(i).isThumbExist()) {

                if (getFileState(topic.topicId, mImgThumbStates) == FILE_DOWNLOAD_STATE.DOWNLOADING) {
                    break;
                }

                Trace.T(topic.topicId + " " + i + " " + imageInfos.get(i).thumbPath);

                setFileState(topic.topicId, FILE_DOWNLOAD_STATE.DOWNLOADING, mImgThumbStates);

                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialThumbToDownload(topic, i);

                break;
            }
        }
    }

    public static void downloadVideoThumb(SocialTopicInfo topic) {
        ImageInfo videoInfo = topic.videoInfo;
        if (!videoInfo.isThumbExist()) {

            if (getFileState(topic.topicId, mVideoThumbStates) == FILE_DOWNLOAD_STATE.DOWNLOADING) {
                return;
            }

            Trace.T(topic.topicId + " " + videoInfo.thumbPath);

            setFileState(topic.topicId, FILE_DOWNLOAD_STATE.DOWNLOADING, mVideoThumbStates);

            CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                    .appendSocialImageToDownload(topic.messageId, 0, videoInfo.thumbId, videoInfo.thumbSize,
                            videoInfo.thumbPath);
        }

    }

    public static void downloadImgTxtThumb(SocialTopicInfo topic) {
        MessageForward imgTxtInfo = topic.messageForward;
        if (!imgTxtInfo.isThumbReady()) {

            if (getFileState(topic.topicId, mImgTxtThumbStates) == FILE_DOWNLOAD_STATE.DOWNLOADING) {
                return;
            }

            Trace.T(topic.topicId + " " + imgTxtInfo.getImagePath());

            setFileState(topic.topicId, FILE_DOWNLOAD_STATE.DOWNLOADING, mImgTxtThumbStates);

            CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                    .appendSocialImageToDownload(topic.messageId, 0, imgTxtInfo.getImageId(), (int) imgTxtInfo.getImageSize(),
                            imgTxtInfo.getImagePath());
        }
    }

}
