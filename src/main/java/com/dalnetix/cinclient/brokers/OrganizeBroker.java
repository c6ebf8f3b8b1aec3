/*
 * Builds the client's group requests and turns their replies into listener callbacks. Static
 * factory methods assemble a CinRequest, mostly with method byte 9, by adding numbered headers.
 * Where needed they also add bodies, each a serialized CinMessage. sendRequest wraps a request in
 * a transaction handled by this broker. When the reply arrives, onResponseOk or onRespNotOk reads
 * the event code from the transaction and recovers most arguments from the sent request's own
 * headers and bodies, not from the reply. It then calls the matching OrganizeBrokerListener
 * method, so each builder's header numbers must match what its response case reads back.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.model.sync.TContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Both reply handlers cast _listener to OrganizeBrokerListener, so the listener attached to this
 * broker must implement that interface or every reply ends in a ClassCastException.
 */
public class OrganizeBroker extends BaseBroker {

    /**
     * Three group message receive settings, numbered 1 to 3.
     */
    public static final int GROUP_MSG_RECEIVE_AND_ALARM = 1;

    public static final int GROUP_MSG_RECEIVE_SCLIENCE = 2;

    public static final int GROUP_MSG_NOT_RECEIVE = 3;

    /**
     * Codes 1 to 3 naming which group field an update concerns.
     */
    public static final int MODIFY_ORGANIZE_NAME = 1;

    public static final int MODIFY_ORGANIZE_PROCLAMATION = 2;

    public static final int MODIFY_ORGANIZE_INTRUDUCTION = 3;

    /**
     * Each builder passes one of these codes to getRequest, and the reply handlers switch on
     * getEvent of the transaction. EVENT_INITIALIZE and EVENT_QUIT each serve two builders, so the
     * handlers tell those calls apart by what the request holds.
     */
    public static final int EVENT_UPDATE_GROUP_INFO = 1;

    public static final int EVENT_INVITE = 2;

    public static final int EVENT_QUIT = 3;

    public static final int EVENT_INITIALIZE = 4;

    public static final int EVENT_GET_GROUP_LIST = 5;

    public static final int EVENT_UPDATE_GROUP_SET = 6;

    public static final int EVENT_GET_GROUP_INFO = 7;

    public static final int EVENT_IS_MESSAGE = 9;

    public static final int EVENT_YES_OR_NO_ADOPT_INVITE = 36;

    public static final int EVENT_GROUP_JOINED = 32;

    public static final int EVENT_ENTER_GROUP = 34;

    public static final int EVENT_ADMIN_UPDATE = 37;

    public static final int EVENT_DISMISS_GROUP = 38;

    public static final int EVENT_SEEK_ORGANIZE = 41;

    public static final int EVENT_UPDATE_MEMBER_DETAIL = 48;

    public static final int EVENT_OFFLINE_MESSAGE = 109;

    /**
     * Markers written to request header 18. They let the EVENT_INITIALIZE handlers tell an
     * initialize call from a getGroupInfo call, since both use that event.
     */
    private static final String ORGANIZE_INIT = "ORGANIZE_INIT";

    private static final String ORGANIZE_GET_DETAIL = "ORGANIZE_GET_DETAIL";

    /**
     * No event code is passed here; the reply handlers' case 0 is the one that handles group
     * creation. Name, proclamation, introduction and image go into headers 1 to 4 of a nested
     * CinMessage. The success handler parses that message back out of the request body and calls
     * getString on all four with no null check, so each must be present.
     */
    public static CinRequest createGroup(long objectId, String groupName,
            String organizeName, List<Long> userList, String proclamation,
            String introduction, String image) {
        CinRequest request = new CinRequest((byte) 9);
        // Header 2 is what both reply handlers read into groupId for every event.
        addHeader(request, (byte) 2, objectId);
        addHeader(request, (byte) 1, objectId);
        addHeader(request, (byte) 10, groupName);
        // A null list adds no members, and ids equal to 0 are skipped. The surviving ids go one
        // per header 22, and the success handler reads them back as the member list.
        if (userList != null) {
            for (long userId : userList) {
                if (0 != userId)
                    addHeader(request, (byte) 22, userId);
            }
        }
        CinMessage body = new CinMessage((byte) 9);
        addHeader(body, (byte) 1, organizeName);
        addHeader(body, (byte) 2, proclamation);
        addHeader(body, (byte) 3, introduction);
        addHeader(body, (byte) 4, image);
        request.addBody(body.toBytes());
        return request;
    }

    /**
     * groupId goes in header 1 and objectId in header 2, and header 2 is what the reply handlers
     * pass on as groupId. type rides in header 10 and comes back unchanged to onUpdateInfoOk. The
     * four body fields are read back from the request with getString and no null check.
     */
    public static CinRequest updateGroupInfo(long objectId, long groupId,
            String comeFrom, String groupName, String proclamation,
            String introduction, String image, int type) {
        CinRequest request = getRequest((byte) 9,
                EVENT_UPDATE_GROUP_INFO);
        addHeader(request, (byte) 1, groupId);
        addHeader(request, (byte) 2, objectId);
        addHeader(request, (byte) 10, type);
        addHeader(request, (byte) 22, comeFrom);
        CinMessage body = new CinMessage((byte) 9);
        addHeader(body, (byte) 1, groupName);
        addHeader(body, (byte) 2, proclamation);
        addHeader(body, (byte) 3, introduction);
        addHeader(body, (byte) 4, image);
        request.addBody(body.toBytes());
        return request;
    }

    /**
     * Members arrive as ready-made bodies, normally from buildInviteBody. No header 22 is set, so
     * the success handler finds none and collects the invited ids from header 1 of each body
     * instead.
     */
    public static CinRequest inviteBuddy(long objectId, long groupId,
            String inviteMsg, ArrayList<CinBody> memberIds) {
        CinRequest request = getRequest((byte) 9, EVENT_INVITE);
        addHeader(request, (byte) 1, groupId);
        addHeader(request, (byte) 2, objectId);
        addHeader(request, (byte) 23, inviteMsg);
        request.addBodys(memberIds);
        return request;
    }

    /**
     * Wraps one invitee as a serialized CinMessage, with the user id in header 1 and the insertion
     * time text in header 2. Header 1 is the field onResponseOk reads back for EVENT_INVITE.
     */
    public static CinBody buildInviteBody(long userId, String insertionTime) {
        CinMessage msg = new CinMessage((byte) 9);
        addHeader(msg, (byte) 1, userId);
        addHeader(msg, (byte) 2, insertionTime);
        return new CinBody(msg.toBytes());
    }

    /**
     * Shares EVENT_QUIT with kickUser but adds no bodies. That absence is how both reply handlers
     * route a reply to onQuitOk or onQuitFailed rather than the kick callbacks. The group id
     * travels as text in header 23, while header 2 carries objectId.
     */
    public static CinRequest quit(long objectId, String groupId) {
        CinRequest request = getRequest((byte) 9, EVENT_QUIT);
        addHeader(request, (byte) 2, objectId);
        addHeader(request, (byte) 23, groupId);
        return request;
    }

    /**
     * Uses the same event as quit; the per-user bodies are what mark the request as a kick.
     * groupId goes in header 1 and areyouId in header 2, and header 2 is the value the reply
     * handlers pass on as groupId.
     */
    public static CinRequest kickUser(long areyouId, long groupId,
            String inviteMsg, List<TContact> kickedUserList)
    {
        CinRequest request = getRequest((byte) 9, EVENT_QUIT);
        addHeader(request, (byte) 1, groupId);
        addHeader(request, (byte) 2, areyouId);
        addHeader(request, (byte) 23, inviteMsg);
        // Each user gets its own CinMessage, so every added body holds only that user's headers.
        // The reply handler reads header 1 of each body with getLong. A null list throws here.
        for (TContact contact : kickedUserList) {
            CinMessage body = new CinMessage((byte) 9);
            addHeader(body, (byte) 1, contact.getUserId());
            addHeader(body, (byte) 2, contact.getDisplayName());
            request.addBody(body.toBytes());
        }
        return request;
    }

    /**
     * The ORGANIZE_INIT marker sends the success reply down the branch that parses group details
     * from the reply body and calls onInitOk. A failure goes to onInitFailed with the error text.
     */
    public static CinRequest initialize(long areyouId, long groupId,
            long insertedTime) {
        CinRequest request = getRequest((byte) 9,
                EVENT_INITIALIZE);
        addHeader(request, (byte) 1, groupId);
        addHeader(request, (byte) 2, areyouId);
        addHeader(request, (byte) 21, insertedTime);
        addHeader(request, (byte) 18, ORGANIZE_INIT);
        return request;
    }

    /**
     * Only header 2 is set. On success, onGetGroupListOk gets that id back from the request,
     * together with the ids in every header 22 of the reply.
     */
    public static CinRequest getGroupList(long areyouId) {
        CinRequest request = getRequest((byte) 9,
                EVENT_GET_GROUP_LIST);
        addHeader(request, (byte) 2, areyouId);
        return request;
    }

    /**
     * The parameters arrive as groupId then areyouId, but areyouId is written to header 1 and
     * groupId to header 2. The setting goes in header 7, and the success handler reads it back
     * from the request, cast to int, for onUpdateGroupSetOk.
     */
    public static CinRequest updateOrganizeSet(long groupId, long areyouId,
            int organizeMsgGetModefy) {
        CinRequest request = getRequest((byte) 9,
                EVENT_UPDATE_GROUP_SET);
        addHeader(request, (byte) 1, areyouId);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 7, organizeMsgGetModefy);
        return request;
    }

    /**
     * Uses EVENT_INITIALIZE rather than EVENT_GET_GROUP_INFO, with ORGANIZE_GET_DETAIL in header
     * 18. Replies therefore reach onGetGroupInfoResult, with the raw response on success and null
     * on failure. Unlike initialize, areyouId is header 1 and groupId is header 2 here.
     */
    public static CinRequest getGroupInfo(long groupId, long areyouId,
            long insertedTime) {
        CinRequest request = getRequest((byte) 9,
                EVENT_INITIALIZE);
        addHeader(request, (byte) 1, areyouId);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 21, insertedTime);
        addHeader(request, (byte) 18, ORGANIZE_GET_DETAIL);
        return request;
    }

    /**
     * Both outcomes call onEnterGroupResult, with true or false. The error text is passed only on
     * failure, and the joining user is read back from request header 1.
     */
    public static CinRequest enterGroup(long groupId, long areyouId,
            String appinfo) {
        CinRequest request = getRequest((byte) 9,
                EVENT_ENTER_GROUP);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 1, areyouId);
        addHeader(request, (byte) 23, appinfo);
        return request;
    }

    /**
     * Sent under EVENT_GROUP_JOINED. result goes in header 19, and on success only the first byte
     * of that header's stored value reaches onGroupInvite. Header 1 returns as the invitor, and
     * header 5, when present, returns as the message. insertedTime goes in header 18 here, while
     * initialize uses header 21.
     */
    public static CinRequest entryGroup(long areyouId, long groupId,
            String userId, int result, long insertedTime, String appInfo,
            String pushContent) {
        CinRequest request = getRequest((byte) 9,
                EVENT_GROUP_JOINED);
        addHeader(request, (byte) 1, areyouId);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 22, userId);
        addHeader(request, (byte) 19, result);
        addHeader(request, (byte) 18, insertedTime);
        addHeader(request, (byte) 23, appInfo);
        addHeader(request, (byte) 5, pushContent);
        return request;
    }

    /**
     * messageType is a long, yet the success handler passes only the first byte of header 19's
     * stored value to onYesOrNoAdoptInvite. The first argument of that callback comes from reply
     * header 2, not from the request. pushContent in header 5 is optional on the way back and
     * becomes null when absent.
     */
    public static CinRequest yesOrNoAdoptEntry(long areyouId, long groupId,
            String userId, long messageType, long insetedTime, String appinfo,
            String pushContent) {
        CinRequest request = getRequest((byte) 9,
                EVENT_YES_OR_NO_ADOPT_INVITE);
        addHeader(request, (byte) 1, areyouId);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 22, userId);
        addHeader(request, (byte) 19, messageType);
        addHeader(request, (byte) 18, insetedTime);
        addHeader(request, (byte) 23, appinfo);
        addHeader(request, (byte) 5, pushContent);
        return request;
    }

    /**
     * On success, id in header 18 comes back as the member id, and role is read back as the first
     * byte of header 19. The first listener argument is reply header 2.
     */
    public static CinRequest adminUpDate(long groupId, long userId, long id,
            byte role) {
        CinRequest request = getRequest((byte) 9,
                EVENT_ADMIN_UPDATE);
        addHeader(request, (byte) 1, userId);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 18, id);
        addHeader(request, (byte) 19, role);
        return request;
    }

    /**
     * On success, the listener receives reply header 2 and then a getOfflineMessage call. On
     * failure, it receives request header 2, the groupId.
     */
    public static CinRequest dismissGroup(long groupId, long areyouId) {
        CinRequest request = getRequest((byte) 9,
                EVENT_DISMISS_GROUP);
        addHeader(request, (byte) 1, areyouId);
        addHeader(request, (byte) 2, groupId);
        return request;
    }

    /**
     * userId fills both header 1 and header 2. The failure callback reports request header 2, so
     * it receives userId.
     */
    public static CinRequest isMessage(long userId, int flag) {
        CinRequest request = getRequest((byte) 9,
                EVENT_IS_MESSAGE);
        addHeader(request, (byte) 1, userId);
        addHeader(request, (byte) 2, userId);
        addHeader(request, (byte) 7, flag);
        return request;
    }

    /**
     * groupId fills headers 1 and 2, and the search key goes in header 23. On success, every
     * header 22 of the reply is collected into the id list, which is empty when there are none.
     */
    public static CinRequest seekOrganize(long groupId, String key) {
        CinRequest request = getRequest((byte) 9,
                EVENT_SEEK_ORGANIZE);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 1, groupId);
        addHeader(request, (byte) 23, key);
        return request;
    }

    /**
     * objectId in header 18 is what both handlers pass to onUpdateMemberDetail, with true on
     * success and false on failure. box goes in header 70.
     */
    public static CinRequest updateMemberDetail(long userId, long objectId,
            String areyouId, String box) {
        CinRequest request = getRequest((byte) 9,
                EVENT_UPDATE_MEMBER_DETAIL);
        addHeader(request, (byte) 1, userId);
        addHeader(request, (byte) 2, userId);
        addHeader(request, (byte) 18, objectId);
        addHeader(request, (byte) 23, areyouId);
        addHeader(request, (byte) 70, box);
        return request;
    }

    /**
     * The only builder using method byte 2 instead of 9. Its replies pass no data to the listener,
     * only getOfflineMessage or getOfflineMessageFailed.
     */
    public static CinRequest getOfflineMessage(long userId) {
        CinRequest request = getRequest((byte) 2,
                EVENT_OFFLINE_MESSAGE);
        addHeader(request, (byte) 1, userId);
        addHeader(request, (byte) 2, userId);
        return request;
    }

    /**
     * Dispatches a successful reply on its transaction's event code. Values the server creates,
     * such as new ids, counts, times and member lists, come from cinResp. Most other arguments are
     * echoed from the request that was sent. An event code with no case is ignored.
     */
    @Override
    public void onResponseOk(CinTransaction transaction, CinResponse cinResp) {
        OrganizeBrokerListener listener = (OrganizeBrokerListener) _listener;
        // areyouId is only declared here, and each case that uses it assigns it first.
        long groupId = getLong(transaction.request(), (byte) 2), areyouId;
        int sessionId = getEvent(transaction);
        switch (sessionId) {
            case EVENT_OFFLINE_MESSAGE:
                listener.getOfflineMessage();
                break;
            case EVENT_SEEK_ORGANIZE:
                ArrayList<Long> seekOrganize = new ArrayList<Long>();
                for (CinHeader header : cinResp
                        .getHeaders((byte) 22)) {
                    seekOrganize.add(header.getInt64());
                }
                listener.onSeekOrganize(seekOrganize);
                break;
            case EVENT_UPDATE_MEMBER_DETAIL:
                // The member whose detail was updated: header 18 of updateMemberDetail's request.
                areyouId = getLong(transaction.request(), (byte) 18);
                listener.onUpdateMemberDetail(areyouId, true);
                break;
            case EVENT_INITIALIZE:
                // The header 18 marker decides whether this reply answers getGroupInfo or
                // initialize.
                String insertType = getString(transaction.request(),
                        (byte) 18);
                if (insertType.equals(ORGANIZE_GET_DETAIL)) {
                    listener.onGetGroupInfoResult(transaction, groupId, cinResp);
                } else {
                    // When the reply has no body, an initialize reply produces no callback at all.
                    if (transaction.response().getBody() != null) {
                        CinMessage body = CinHelper.parseMsgFromBody(cinResp
                                .getBody());
                        // Missing body headers fall back to defaults. For example, a body with
                        // only header 1 gives the name, null for proclamation, introduction and
                        // photo, 0 for type and size, and 100 for the maximum size.
                        String name = (body.getHeader(
                                (byte) 1) != null) ? body
                                .getHeader((byte) 1)
                                .getString() : "";
                        String proclamation = (body.getHeader(
                                (byte) 2) != null) ? body
                                .getHeader((byte) 2)
                                .getString() : null;
                        String introduction = (body.getHeader(
                                (byte) 3) != null) ? body
                                .getHeader((byte) 3).getString()
                                : null;
                        String photoTabs = (body
                                .getHeader((byte) 4) != null) ? body
                                .getHeader((byte) 4).getString()
                                : null;
                        long groupType = (body.getHeader((byte) 5) != null) ? body
                                .getHeader((byte) 5).getInt64()
                                : 0;
                        long mGroupSize = (body.getHeader((byte) 6) != null) ? body
                                .getHeader((byte) 6).getInt64()
                                : 0;
                        long maxSize = (body
                                .getHeader((byte) 7) != null) ? body
                                .getHeader((byte) 7).getInt64()
                                : 100;
                        // The insertion time and the receive setting come from the reply's own
                        // headers, not its body, and header 10 is narrowed to int.
                        long areyouInserted = getLong(cinResp,
                                (byte) 21);
                        int groupMsgGetModefy = (int) getLong(cinResp,
                                (byte) 10);
                        List<Long> groupMemberList = new ArrayList<Long>();
                        for (CinHeader memberIds : cinResp
                                .getHeaders((byte) 22))
                            groupMemberList.add(memberIds.getInt64());
                        listener.onInitOk(groupId, name, maxSize, mGroupSize,
                                groupMsgGetModefy, areyouInserted,
                                groupMemberList, groupType, proclamation,
                                introduction, photoTabs);
                    }
                }
                break;
            case EVENT_UPDATE_GROUP_SET:
                listener.onUpdateGroupSetOk(groupId,
                        (int) transaction.request()
                                .getHeader((byte) 7).getInt64());
                break;
            case EVENT_QUIT:
                // A request from kickUser carries bodies and one from quit does not. For a kick,
                // each user id is read from header 1 of its body, in body order.
                if (transaction.request().getBodys() != null
                        && transaction.request().getBodys().size() > 0) {
                    List<Long> areyouIds = new ArrayList<Long>();
                    for (CinBody user : transaction.request().getBodys()) {
                        areyouIds.add(getLong(
                                CinHelper.parseMsgFromBody(user),
                                (byte) 1));
                    }
                    listener.onKickOk(transaction, groupId, areyouIds);
                } else {
                    listener.onQuitOk(groupId);
                }
                break;
            case EVENT_INVITE:
                // This list stays in scope for the later cases. Case 0 must assign it a new list,
                // because its value does not carry over between cases.
                List<Long> areyouIds = new ArrayList<Long>();
                boolean notCinBody = false;
                // The flag is set inside the loop, so a single header 22 makes the request's
                // header 22 values the whole list and skips the bodies. With none, ids come from
                // header 1 of each body; null bodies and unparsable ones are skipped.
                for (CinHeader header : transaction.request()
                        .getHeaders((byte) 22)) {
                    areyouIds.add(header.getInt64());
                    notCinBody = true;
                }
                if (!notCinBody) {
                    for (CinBody body : transaction.request()
                            .getBodys()) {
                        if (body != null) {
                            CinMessage user = CinHelper
                                    .parseMsgFromBody(body);
                            if (user != null)
                                areyouIds
                                        .add(user
                                                .getHeader(
                                                        (byte) 1)
                                                .getInt64());
                        }
                    }
                }
                listener.onInviteOk(areyouIds, groupId);
                break;

            // The new group's id, member count and start time come from reply headers 18, 19 and
            // 21. Name and texts are parsed back from createGroup's request body, and members come
            // from its header 22 entries, which never include 0.
            case 0: // create group
                long organizeId = getLong(cinResp, (byte) 18);
                int memberNum = (int) getLong(cinResp, (byte) 19);
                long mStartTime = getLong(cinResp, (byte) 21);
                areyouIds = new ArrayList<Long>();
                CinMessage item = CinHelper.parseMsgFromBody(transaction
                        .request().getBody());
                String organizeName = item.getHeader((byte) 1)
                        .getString();
                String proclamation = item.getHeader((byte) 2)
                        .getString();
                String directory = item.getHeader((byte) 3)
                        .getString();
                String photo = item.getHeader((byte) 4)
                        .getString();
                for (CinHeader header : transaction.request()
                        .getHeaders((byte) 22))
                    areyouIds.add(header.getInt64());
                listener.onCreateGroupOk(organizeId, organizeName, memberNum,
                        mStartTime, areyouIds, proclamation, directory, photo);
                break;

            case EVENT_UPDATE_GROUP_INFO:
                // Only the start time comes from the reply. The new field values and the type in
                // header 10 are echoed from the request.
                long mStartTimes = getLong(cinResp, (byte) 21);
                CinMessage user = CinHelper.parseMsgFromBody(transaction
                        .request().getBody());
                String newName = user.getHeader((byte) 1)
                        .getString();
                String newproclamation = user.getHeader(
                        (byte) 2).getString();
                String newdirection = user.getHeader((byte) 3)
                        .getString();
                String newphoto = user.getHeader((byte) 4)
                        .getString();
                int msgType = (int) transaction.request()
                        .getHeader((byte) 10).getInt64();
                listener.onUpdateInfoOk(groupId, newName, newproclamation,
                        newdirection, newphoto, mStartTimes, msgType);
                break;

            case EVENT_GET_GROUP_LIST:
                List<Long> array = new ArrayList<Long>();
                for (CinHeader header : cinResp
                        .getHeaders((byte) 22)) {
                    if (header != null)
                        array.add(header.getInt64());
                }
                // Request header 2 is the id given to getGroupList.
                listener.onGetGroupListOk(transaction.request()
                        .getHeader((byte) 2).getInt64(), array);
                break;
            case EVENT_GET_GROUP_INFO:
                listener.onGetGroupInfoResult(transaction, groupId, cinResp);
                break;
            case EVENT_IS_MESSAGE:
                areyouId = getLong(cinResp, (byte) 2);
                listener.isMessage(areyouId);
                break;
            case EVENT_ENTER_GROUP:
                // Header 1 holds areyouId as written by enterGroup.
                long areyouUserId = transaction.request()
                        .getHeader((byte) 1).getInt64();
                listener.onEnterGroupResult(true, groupId, areyouUserId, null,transaction);
                break;
            case EVENT_DISMISS_GROUP:
                areyouId = getLong(cinResp, (byte) 2);
                listener.dismissGroup(areyouId, transaction);
                listener.getOfflineMessage();
                break;
            case EVENT_ADMIN_UPDATE:
                // Header 18 carries the id and header 19 the role byte, as written by adminUpDate.
                long modifyId = transaction.request()
                        .getHeader((byte) 18).getInt64();
                byte perm = transaction.request()
                        .getHeader((byte) 19).getValue()[0];
                areyouId = getLong(cinResp, (byte) 2);
                listener.adminUpDate(areyouId, modifyId, perm);
                break;

            case EVENT_YES_OR_NO_ADOPT_INVITE:
                areyouId = getLong(cinResp, (byte) 2);
                byte approval = transaction.request()
                        .getHeader((byte) 19).getValue()[0];
                String entryApply = (transaction.request().getHeader(
                        (byte) 5) != null) ? transaction.request()
                        .getHeader((byte) 5).getString() : null;
                listener.onYesOrNoAdoptInvite(areyouId, approval, entryApply);
                break;
            case EVENT_GROUP_JOINED:
                byte source = transaction.request()
                        .getHeader((byte) 19).getValue()[0];
                long invitor = transaction.request()
                        .getHeader((byte) 1).getInt64();
                String inviteMessage = (transaction.request().getHeader(
                        (byte) 5) != null) ? transaction.request()
                        .getHeader((byte) 5).getString() : null;
                listener.onGroupInvite(invitor, groupId, source, inviteMessage);
                break;
        }
    }

    /**
     * Dispatches failed replies on the same event codes. Callbacks that take failure text get it
     * from getErrMsg(transaction), and groupId is again request header 2. EVENT_GET_GROUP_INFO and
     * the ORGANIZE_GET_DETAIL branch both signal failure by passing null as the info.
     */
    @Override
    public void onRespNotOk(byte failedType, CinTransaction transaction) {
        OrganizeBrokerListener listener = (OrganizeBrokerListener) _listener;
        long groupId = getLong(transaction.request(), (byte) 2), areyouId;
        int sessionId = getEvent(transaction);
        switch (sessionId) {
            case EVENT_OFFLINE_MESSAGE:
                listener.getOfflineMessageFailed();
                break;

            case EVENT_SEEK_ORGANIZE:
                listener.onSeekOrganizeFailed(groupId, transaction);
                break;
            case EVENT_UPDATE_MEMBER_DETAIL:
                areyouId = getLong(transaction.request(), (byte) 18);
                listener.onUpdateMemberDetail(areyouId, false);
                break;
            case EVENT_INITIALIZE:
                // The same header 18 marker as on success separates a failed getGroupInfo from a
                // failed initialize.
                String insertType = getString(transaction.request(),
                        (byte) 18);
                if (insertType.equals(ORGANIZE_GET_DETAIL)) {
                    listener.onGetGroupInfoResult(transaction, groupId, null);
                } else {
                    listener.onInitFailed(groupId,
                            getErrMsg(transaction), transaction);
                }
                break;
            case EVENT_UPDATE_GROUP_SET:
                listener.onUpdateGroupSetFailed(groupId);
                break;
            case EVENT_QUIT:
                // A kick is recognised by a request body here. The failure callback gets the user
                // id from header 1 of the body returned by getBody.
                if (transaction.request().getBody() != null) {
                    areyouId = getLong(
                            CinHelper.parseMsgFromBody(transaction.request()
                                    .getBody()), (byte) 1);
                    listener.onKickFailed(transaction, groupId, areyouId);
                } else {
                    listener.onQuitFailed(groupId,
                            getErrMsg(transaction), transaction);
                }
                break;
            case EVENT_INVITE:
                listener.onInviteFailed(groupId,
                        getErrMsg(transaction), transaction);
                break;
            case 0: // create group
                listener.onCreateGroupFailed(getErrMsg(transaction),transaction);

                break;
            case EVENT_UPDATE_GROUP_INFO:
                listener.onUpdateInfoFailed(groupId,
                        getErrMsg(transaction), transaction);

                break;
            case EVENT_GET_GROUP_LIST:
                listener.onGetGroupListFailed(transaction);
                break;
            case EVENT_GET_GROUP_INFO:
                listener.onGetGroupInfoResult(transaction, groupId, null);
                break;
            case EVENT_IS_MESSAGE:
                listener.isMessageFailed(groupId);
                break;
            case EVENT_ENTER_GROUP:
                long joinUserId = transaction.request()
                        .getHeader((byte) 1).getInt64();
                listener.onEnterGroupResult(false, groupId, joinUserId,
                        getErrMsg(transaction),transaction);
                break;
            case EVENT_DISMISS_GROUP:
                listener.dismissGroupFailed(groupId, transaction);
                break;
            case EVENT_ADMIN_UPDATE:
                listener.adminUpDateFailes(groupId);
                break;

            case EVENT_YES_OR_NO_ADOPT_INVITE:
                listener.onYesOrNoAdoptInviteFailed(groupId, transaction);
                break;
            case EVENT_GROUP_JOINED:
                listener.onGroupInviteFailed(groupId, transaction);
                break;
        }
    }

    /**
     * Reads the name from header 23 with no null check on the header.
     */
    public static String groupInfoGetName(CinMessage info) {
        return info.getHeader((byte) 23).getString();
    }

    /**
     * Reads the member count from header 19, narrowed to int, with no null check on the header.
     */
    public static int groupInfoGetCount(CinMessage info) {
        return (int) info.getHeader((byte) 19).getInt64();
    }

    /**
     * Collects every header 22 as a member id, giving an empty list when there are none.
     */
    public static List<Long> groupInfoGetMembers(CinMessage info) {
        List<Long> members = new ArrayList<Long>();
        for (CinHeader header : info.getHeaders((byte) 22)) {
            members.add(header.getInt64());
        }
        return members;
    }

    /**
     * Callbacks for the events above. Most events have a success and a failure method.
     * onGetGroupInfoResult signals failure with null info, onEnterGroupResult with a boolean, and
     * onUpdateMemberDetail with a flag.
     */
    public static interface OrganizeBrokerListener extends BaseBrokerListener {

        void getOfflineMessage();

        void getOfflineMessageFailed();

        void onSeekOrganize(ArrayList<Long> organizes);

        void onSeekOrganizeFailed(long organizeId, CinTransaction transaction);

        void onUpdateMemberDetail(long groupId, boolean flag);

        void onInitFailed(long groupId, String info, CinTransaction transaction);

        void onUpdateGroupSetFailed(long groupId);

        void onQuitFailed(long groupId, String info, CinTransaction transaction);

        void onKickFailed(CinTransaction transaction, long groupId, long userId);

        void onInviteFailed(long groupId, String info, CinTransaction transaction);

        void onCreateGroupFailed(String info, CinTransaction transaction);

        void onInitOk(long groupId, String groupName, long maxCount,
                long memberCount, int groupMsgGetModefy, long mStartTime,
                List<Long> members, long groupType, String proclamation,
                String introduction, String photoTabs);

        void onUpdateGroupSetOk(long groupId, int type);

        void onQuitOk(long groupId);

        void onKickOk(CinTransaction transaction, long groupId, List<Long> detailedId);

        void onInviteOk(List<Long> memberIds, long groupId);

        void onGetGroupListFailed(CinTransaction transaction);

        void onGetGroupListOk(long objectId, List<Long> groupIds);

        void onGetGroupInfoResult(CinTransaction transaction, long groupId,
                CinMessage info);

        void isMessage(long areyouId);

        void isMessageFailed(long groupId);

        void onEnterGroupResult(boolean bIsAccept, long groupId,
                long joinUserId, String info, CinTransaction transaction);

        void onYesOrNoAdoptInvite(long groupId, byte messageType, String message);

        void onYesOrNoAdoptInviteFailed(long groupId, CinTransaction transaction);

        void onGroupInvite(long userId, long groupId, byte messageType,
                String message);

        void onGroupInviteFailed(long organizeId, CinTransaction transaction);

        void adminUpDate(long groupId, long memberId, byte perm);

        void adminUpDateFailes(long groupId);

        void dismissGroup(long groupId, CinTransaction transaction);

        void dismissGroupFailed(long groupId, CinTransaction transaction);

        void onUpdateInfoOk(long groupId, String name, String proclamation,
                String directory, String photo, long startTime, int type);

        void onUpdateInfoFailed(long groupId, String info, CinTransaction transaction);

        void onCreateGroupOk(long organizeId, String organizeName,
                int memberNum, long mStartTime, List<Long> areyouIds,
                String proclamation, String directory, String photo);

    }

    /**
     * A request whose method byte is 12 gets no handler, so neither reply handler runs for it; any
     * other request is handled by this broker. info is stored as the transaction's state object
     * before the request goes out.
     */
    public void sendRequest(CinRequest request, String info) {
        CinTransaction transaction;
        if (request.isMethod((byte) 12)) {
            transaction = _client.createTransaction(request, null);
        } else {
            transaction = _client.createTransaction(request, this);
        }
        transaction.setStateObject(info);

        transaction.sendRequest();
    }


}
