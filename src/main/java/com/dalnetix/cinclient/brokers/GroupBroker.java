/*
 * Builds group-management requests with static factories and turns their results into
 * GroupBrokerListener callbacks. Each factory makes a method-16 request, fills numbered headers
 * and tags it with one of the EVENT_ constants; createGroup is the exception and sets no event.
 * The caller sends the request. When the transaction ends, onResponseOk or onRespNotOk reads the
 * event back from the original request and switches on it, taking the group id from the request's
 * type-2 header. Quit and kick share one event and are told apart by whether the request has a
 * body. A few static helpers check id ranges and read fields from a group-info message.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.ArrayList;
import java.util.List;

public class GroupBroker extends BaseBroker {
    /**
     * Event values written into each request by getRequest and read back through getEvent to
     * choose a branch in both handlers; createGroup sets none, and its outcome arrives as case 0.
     */
    public static final int EVENT_UPDATE_GROUP_INFO = 0x01;
    public static final int EVENT_INVITE = 0x02;
    public static final int EVENT_QUIT = 0x03;
    public static final int EVENT_INITIALIZE = 0x04;
    public static final int EVENT_GET_GROUP_LIST = 0x05;
    public static final int EVENT_UPDATE_GROUP_SET = 0x06;
    public static final int EVENT_GET_GROUP_INFO = 0x07;
    public static final int EVENT_ENTER_GROUP = 0x08;
    

    public static final int EVENT_ADMIN_UPDATE = 0x35;

    public static final int GROUP_MSG_NOT_RECEIVE = 3;
    public static final int GROUP_MSG_RECEIVE_AND_ALARM = 1;
    public static final int GROUP_MSG_RECEIVE_SCLIENCE = 2;

    /**
     * send groupCreate request. The request carries no event header.
     * 
     * @param groupOwner
     * @param groupSubject
     * @param groupName
     * @param groupMembers
     * @return
     */
    public static CinRequest createGroup(long groupOwner, String groupSubject, String groupName, List<Long> groupMembers) {
        // Because getRequest is not used, both handlers route this request through case 0. Member
        // ids go in repeated type-22 headers, which the success handler later compares with the
        // response's type-23 list. An empty member list gives a request with no type-22 headers.
        CinRequest request = new CinRequest((byte) 16);
        addHeader(request, (byte) 2, groupOwner);
        addHeader(request, (byte) 23, groupName);
        addHeader(request, (byte) 10, groupSubject);
        for (Long l : groupMembers) {
            addHeader(request, (byte) 22, l.longValue());
        }
        return request;
    }

    /**
     * update group name & subject.
     * 
     * @param groupId
     * @param groupName
     * @param groupSubject
     * @param tag
     * @return
     */
    public static CinRequest updateGroupInfo(long groupId, String groupName, String groupSubject, String tag) {
        // Header 7 is optional. On success the name is read back from this request's type-23
        // header, not from the response, and the tag is echoed to onUpdateInfoOk, or null when it
        // was not sent.
        CinRequest request = getRequest((byte) 16, EVENT_UPDATE_GROUP_INFO);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 23, groupName);
        addHeader(request, (byte) 22, groupSubject);
        if (tag != null) {
            addHeader(request, (byte) 7, tag);
        }
        return request;
    }

    public static CinRequest changeGroupAdmin(long userId, long groupId,long newAdminId) {
        // The user goes in header 1, the group in header 2 and the new admin in header 18; on
        // success the admin id is read back from header 18 of this request.
        CinRequest request = getRequest((byte) 16, EVENT_ADMIN_UPDATE);
        addHeader(request, (byte) 1, userId);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 18, newAdminId);
        return request;
    }


    /**
     * invite members; each member is carried as a body built by buildInviteBody.
     * 
     * @param groupId
     * @param groupName
     * @param bodys
     * @return
     */
    public static CinRequest inviteBuddy(long groupId, String groupName, ArrayList<CinBody> bodys) {
        // No type-22 headers are added here, so the invite branch of onResponseOk falls back to
        // reading each invited id from header 1 of a body, which buildInviteBody supplies.
        CinRequest request = getRequest((byte) 16, EVENT_INVITE);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 23, groupName);
        request.addBodys(bodys);
        return request;
    }

    /**
     * body is on of cinbody while invite buddy
     * @param userId
     * @param nickname
     * @return
     */
    public static CinBody buildInviteBody(long userId, String nickname) {
        // Encodes one member as a nested method-16 message, with the id in header 1 and the
        // nickname in header 2, and wraps its bytes as a body; kickUser builds the same shape
        // inline.
        CinMessage message = new CinMessage((byte) 16);
        addHeader(message, (byte) 1, userId);
        addHeader(message, (byte) 2, nickname);
        return new CinBody(message.toBytes());
    }

    /**
     * send group quit message
     * 
     * @param groupId
     * @param nick
     * @return
     */
    public static CinRequest quit(long groupId, String nick) {
        // This EVENT_QUIT request carries no body, and that absence is what makes both handlers
        // report a quit rather than a kick.
        CinRequest request = getRequest((byte) 16, EVENT_QUIT);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 23, nick);
        return request;
    }

    /**
     * Kick other people.
     * 
     * @param groupId
     * @param userId
     * @param groupName
     * @param userName
     * @return
     */
    public static CinRequest kickUser(long groupId, long userId, String groupName, String userName) {
        // Reuses EVENT_QUIT; the single body naming the kicked member makes the handlers call
        // onKickOk or onKickFailed, and they re-parse its header 1 to get the member id.
        CinRequest request = getRequest((byte) 16, EVENT_QUIT);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 23, groupName);
        CinMessage message = new CinMessage((byte) 16);
        addHeader(message, (byte) 1, userId);
        addHeader(message, (byte) 2, userName);
        request.addBody(message.toBytes());
        return request;
    }

    /**
     * initialize group message.
     * 
     * @param groupId
     * @param messageId
     * @return
     */
    public static CinRequest initialize(long groupId, long messageId) {
        // Header 21 carries messageId. The success callback for this request fires only when the
        // response has a body.
        CinRequest request = getRequest((byte) 16, EVENT_INITIALIZE);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 21, messageId);
        return request;
    }

    /**
     * get group list.
     * 
     * @return
     */
    public static CinRequest getGroupList(long groupId) {
        // Only the group id is sent; the response's type-22 and type-23 headers become the id list
        // and name list passed to onGetGroupListOk.
        CinRequest request = getRequest((byte) 16, EVENT_GET_GROUP_LIST);
        addHeader(request, (byte) 2, groupId);
        return request;
    }

    /**
     * set the group message receiving mode.
     * 
     * @param groupId
     * @param msgSetting
     * @return
     */
    public static CinRequest updateGroupSet(long groupId, int msgSetting) {
        CinRequest request = getRequest((byte) 16, EVENT_UPDATE_GROUP_SET);
        addHeader(request, (byte) 2, groupId);
        addHeader(request, (byte) 7, msgSetting);
        return request;
    }

    /**
     * get group info from the group server
     * 
     * @param groupId
     * @return
     */
    public static CinRequest getGroupInfo(long groupId) {
        // On success the whole response is serialized and handed over undecoded; on failure the
        // same callback receives null.
        CinRequest request = getRequest((byte) 16, EVENT_GET_GROUP_INFO);
        addHeader(request, (byte) 2, groupId);
        return request;
    }
    /**
     * enter a group.
     * @param groupId
     * @param groupName
     * @param userId
     * @param nickname
     * @return
     */
    public static CinRequest enterGroup(long groupId,String groupName,long userId,String nickname){
    	  // Both outcomes are reported through the single onEnterGroupResult callback, with a null
    	  // error message on success.
    	  CinRequest request = getRequest((byte) 16, EVENT_ENTER_GROUP);
          addHeader(request, (byte) 2, groupId);
          addHeader(request, (byte) 23, groupName);
          addHeader(request, (byte) 10, userId);
          addHeader(request, (byte) 22, nickname);
          return request;
    }

    @Override
    public void onResponseOk(CinTransaction transaction, CinResponse response) {
        // The cast requires the registered listener to implement GroupBrokerListener. The group id
        // read here comes from request header 2, but the create and admin branches take their
        // group id from the response instead.
        GroupBrokerListener listener = (GroupBrokerListener) _listener;
        long groupId = 0;
        groupId = getLong(transaction.request(), (byte) 2);
        // Scratch lists used only by the invite branch.
        List<Long> calledMe = new ArrayList<Long>();
        List<Long> returnedMember = new ArrayList<Long>();
        // Dispatch uses the event stored in the original request, never anything in the response.
        switch (getEvent(transaction)) {
            case EVENT_UPDATE_GROUP_INFO:
                long version = getLong(response, (byte) 21);
                CinHeader tagHeader = transaction.request().getHeader((byte) 7);
                listener.onUpdateInfoOk(groupId,
                        transaction.request().getHeader((byte) 23).getString(), version,
                        tagHeader != null ? tagHeader.getString() : null);
                break;
            case EVENT_INVITE:
                boolean hasMember = false;
                // Invited ids are taken from the request's type-22 headers when any are present.
                for (CinHeader header : transaction.request().getHeaders((byte) 22)) {
                    calledMe.add(header.getInt64());
                    hasMember = true;
                }
                // without member headers the invited ids are carried in the bodies
                if (!hasMember) {
                    for (CinBody b : transaction.request().getBodys()) {
                        // Null bodies and bodies that fail to parse are skipped; every parsed body
                        // must contain header 1.
                        if (b != null) {
                            CinMessage message = CinHelper.parseMsgFromBody(b);
                            if (message != null) {
                                calledMe.add(message.getHeader((byte) 1).getInt64());
                            }
                        }
                    }
                }
                for (CinHeader header : response.getHeaders((byte) 23)) {
                    returnedMember.add(header.getInt64());
                }

                // Ids that the server listed back are dropped, and removeAll drops every copy. For
                // example, invited 5, 6, 7 with response header 23 holding 6 gives onInviteOk([5,
                // 7]).
                calledMe.removeAll(returnedMember);
                listener.onInviteOk(calledMe, groupId);
                break;
            case EVENT_QUIT:
                // Only kickUser adds a body, so its header 1 gives the id of the kicked member.
                if (transaction.request().getBody() != null) {
                    CinMessage msg = CinHelper.parseMsgFromBody(transaction.request().getBody());
                    long mid = getLong(msg, (byte) 1);
                    listener.onKickOk(transaction, groupId, mid);
                } else {
                    listener.onQuitOk(groupId);
                }
                break;
            case EVENT_INITIALIZE:
                // When the response has no body, no callback is made at all for this initialize
                // request.
                if (transaction.response().getBody() != null) {
                    String groupName = getString(response, (byte) 23);
                    // Count (19) and setting (10) are narrowed to int with a cast; version (22)
                    // and owner (21) stay long.
                    int memberCount = (int) getLong(response, (byte) 19);
                    long msgVersion = getLong(response, (byte) 22);
                    long ownerId = getLong(response, (byte) 21);
                    int setting = (int) getLong(response, (byte) 10);
                    String groupTag = getString(response, (byte) 7);
                    List<Long> memberIds = new ArrayList<Long>();
                    List<String> memberNicknames = new ArrayList<String>();
                    List<String> memberNotes = new ArrayList<String>();
                    // Each body describes one member and must carry headers 1 and 2. A missing
                    // header 3 adds null so the id, nickname and note lists stay aligned by index.
                    // For example, two bodies where only the second has a note give notes [null,
                    // note].
                    for (CinBody cinBody : response.getBodys()) {
                        CinMessage message = CinHelper.parseMsgFromBody(cinBody);
                        memberIds.add(message.getHeader((byte) 1).getInt64());
                        memberNicknames.add(message.getHeader((byte) 2).getString());
                        if (message.containsHeader((byte) 3)) {
                            memberNotes.add(message.getHeader((byte) 3).getString());
                        } else {
                            memberNotes.add(null);
                        }
                    }
                    listener.onInitOk(groupId, groupName, memberCount, msgVersion, setting, ownerId, memberIds,
                            groupTag, memberNicknames, memberNotes);
                    
                }
                break;
            case EVENT_GET_GROUP_LIST:
                List<Long> groups = new ArrayList<Long>();
                List<String> names = new ArrayList<String>();
                // Ids and names are collected separately, so pairing them by index relies on the
                // response listing both in the same order and count.
                for (CinHeader header : response.getHeaders((byte) 22)) {
                    groups.add(header.getInt64());
                }
                for (CinHeader header : response.getHeaders((byte) 23)) {
                    names.add(header.getString());
                }
                listener.onGetGroupListOk(groups, names);
                break;

            case EVENT_UPDATE_GROUP_SET:
                // The mode reported is the value this request sent in header 7, cast to int, not a
                // value returned by the server.
                listener.onUpdateGroupSetOk(groupId, (int) transaction.request()
                        .getHeader((byte) 7).getInt64());
                break;
            case EVENT_GET_GROUP_INFO:
                // The listener receives the raw response bytes and must parse them itself.
                listener.onGetGroupInfoResult(transaction, groupId, response.toBytes());
                break;
            case 0:
            	// group creation requests carry no event
            	long groupIdRv = getLong(response, (byte) 18);
            	int count = (int) getLong(response, (byte) 19);
            	long ownerId = getLong(response, (byte) 21);
            	String newGroupName = getString(transaction.request(), (byte) 23);
            	List<Long> oldMemberIds = new ArrayList<Long>();
            	List<Long> newMemberIds = new ArrayList<Long>();
            	for (CinHeader header : transaction.request().getHeaders((byte) 22)) {
            		oldMemberIds.add(header.getInt64());
                }
            	for (CinHeader header : response.getHeaders((byte) 23)) {
            		newMemberIds.add(header.getInt64());
                }
            	oldMemberIds.removeAll(newMemberIds);
            	listener.onCreateGroupOk(groupIdRv, count, newGroupName, ownerId, oldMemberIds);
            	break;
            case EVENT_ADMIN_UPDATE:
                // Unlike the other branches, the group id here comes from response header 2, and
                // the new admin id comes from request header 18.
                long groupid=getLong(response,(byte) 2);
                long adminid=transaction.request().getHeader((byte) 18).getInt64();
                Trace.T("dbg admin update groupid:"+groupid+", newadminid:"+adminid);
            	listener.onChangeGroupAdminOk(groupid, adminid);
                break;
            case EVENT_ENTER_GROUP:
            	listener.onEnterGroupResult(true, groupId, null,transaction);
            	break;
        }
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction transaction) {
        // Mirrors onResponseOk's dispatch. Most failures forward getErrMsg(transaction) and the
        // transaction, but the group-list and update-set failures pass no message.
        GroupBrokerListener listener = (GroupBrokerListener) _listener;
        long groupId = 0;
        groupId = getLong(transaction.request(), (byte) 2);
        switch (getEvent(transaction)) {
            case EVENT_UPDATE_GROUP_INFO:
                listener.onUpdateInfoFailed(groupId, getErrMsg(transaction), transaction);
                break;
            case EVENT_INVITE:
                listener.onInviteFailed(groupId, getErrMsg(transaction), transaction);
                break;
            case EVENT_QUIT:
                if (transaction.request().getBody() != null) {
                    // a body means a member was kicked
                    CinMessage msg = CinHelper.parseMsgFromBody(transaction.request().getBody());
                    // The kicked member id is recovered from header 1 of the body that kickUser
                    // added.
                    long mid = getLong(msg, (byte) 1);
                    listener.onKickFailed(transaction, groupId, mid);
                } else {
                    listener.onQuitFailed(groupId, getErrMsg(transaction), transaction);
                }
                break;
            case EVENT_INITIALIZE:
                listener.onInitFailed(groupId, getErrMsg(transaction), transaction);
                break;
            case EVENT_GET_GROUP_LIST:
                listener.onGetGroupListFailed(transaction);
                break;
            case EVENT_UPDATE_GROUP_SET:
                listener.onUpdateGroupSetFailed(groupId);
                break;
            case EVENT_GET_GROUP_INFO:
                // Failure uses the same callback as success, signalled by a null body.
                listener.onGetGroupInfoResult(transaction, groupId, null);
                break;
            case 0:
            	// A failed creation has no group id to report, so only the error message and the
            	// transaction are passed.
            	listener.onCreateGroupFailed(getErrMsg(transaction), transaction);
            	break;
            case EVENT_ADMIN_UPDATE:
                Trace.T("dbg groupfail:"+getErrMsg(transaction));
            	listener.onChangeAdminFailed(groupId,getErrMsg(transaction));
                break;
            case EVENT_ENTER_GROUP:
            	listener.onEnterGroupResult(false, groupId, getErrMsg(transaction), transaction);
            	break;
        }
    }

    public static boolean isGroupId(long groupId) {
        // Inclusive range check, for example 900000000001 passes and 901000000000 fails.
        if (groupId >= 900000000000l && groupId <= 900999999999l) {
            return true;
        }
        return false;
    }

    public static boolean isPPServiceId(long id) {
        // Half-open range: 600000000000 passes, 700000000000 does not.
        if (id >= 600000000000l && id < 700000000000l) {
            return true;
        }

        return false;
    }

    public static boolean isValidUserId(long id) {
        // Accepts 9- and 10-digit ids, from 100000000 through 9999999999 inclusive; 99999999
        // fails.
        if (id >= 100000000 && id <= 9999999999l) {
            return true;
        }
        return false;
    }

    /**
     * get the group name from the group info message
     */
    public static String groupInfoGetName(CinMessage msg) {
        // Reads header 23, the same type the requests above use for group names.
        return msg.getHeader((byte) 23).getString();
    }

    public static int groupInfoGetCount(CinMessage msg) {
        // The count is stored as a 64-bit value; the int cast keeps only its low 32 bits.
        return (int) msg.getHeader((byte) 19).getInt64();
    }

    public static List<Long> groupInfoGetMembers(CinMessage msg) {
        // Collects every type-22 header in message order; returns an empty list when there are
        // none.
        List<Long> ret = new ArrayList<Long>();
        for (CinHeader h : msg.getHeaders((byte) 22)) {
            ret.add(h.getInt64());
        }
        return ret;
    }



    /**
     * Each request kind has an ok and a failed callback, except group info and enter group, which
     * each use one result method told apart by a null body or the ok flag.
     */
    public interface GroupBrokerListener extends BaseBrokerListener {
        /**
         * update
         * 
         * @param groupId
         * @param groupName
         * @param version
         * @param tag
         */
        void onUpdateInfoOk(long groupId, String groupName, long version, String tag);

        void onUpdateInfoFailed(long groupId, String errMsg, CinTransaction transaction);

        /**
         * group invite
         * 
         * @param newMembers
         */
        void onInviteOk(List<Long> newMembers, long groupId);

        void onInviteFailed(long groupId, String errMsg, CinTransaction transaction);

        /**
         * members holds the requested ids minus those returned in the create response.
         */
        void onCreateGroupOk(long groupId, int count, String groupName, long ownerId,List<Long> members);

        void onCreateGroupFailed(String errMsg, CinTransaction transaction);

        void onQuitOk(long groupId);

        void onQuitFailed(long groupId, String errMsg, CinTransaction transaction);

        /**
         * memberId comes from header 1 of the kick request's body.
         */
        void onKickOk(CinTransaction transaction, long groupId, long memberId);

        void onKickFailed(CinTransaction transaction, long groupId, long memberId);
        
        void onChangeGroupAdminOk(long groupId, long userid);
        void onChangeAdminFailed(long groupId,String errmessage);
        /**
         * 
         * @param groupId
         * @param groupName
         * @param members
         */
        void onInitOk(long groupId, String groupName, int count, long version, int setting, long ownerId,
                      List<Long> members, String groupTag, List<String> memberNicknames, List<String> memberNotes);

        void onInitFailed(long groupId, String errMsg, CinTransaction transaction);

        /**
         * 
         * @param groupIds
         * @param groupNames
         */
        void onGetGroupListOk(List<Long> groupIds, List<String> groupNames);

        void onGetGroupListFailed(CinTransaction transaction);

        /**
         * 
         * @param groupId
         * @param alertMode
         */
        void onUpdateGroupSetOk(long groupId, int alertMode);

        void onUpdateGroupSetFailed(long groupId);

        /**
         * 
         * @param transaction
         * @param groupId
         * @param body
         *            null on failure
         */
        void onGetGroupInfoResult(CinTransaction transaction, long groupId, byte[] body);
 

        /**
         * errMsg is null when ok is true.
         */
        void onEnterGroupResult(boolean ok, long groupId, String errMsg, CinTransaction transaction);

    }

}
