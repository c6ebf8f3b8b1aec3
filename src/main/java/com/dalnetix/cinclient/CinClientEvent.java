/*
 * Callbacks that a client application implements to receive events pushed over the connection.
 * Examples include login results, contact and blacklist changes, group and organize membership and
 * settings, VoIP and conference signals, and profile updates. An implementation is registered with
 * CinClient.setClientEvent and is passed to the request handler, with the other three listeners,
 * when connect creates a socket. Every method is abstract, so an implementation must provide each
 * one, even if only as an empty body.
 */
package com.dalnetix.cinclient;

import com.dalnetix.cinclient.entity.ConfUserInfoEntity;
import com.dalnetix.cinclient.entity.PublicPPMessageEntity;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface CinClientEvent {

    /**
     * Ids are passed as long throughout, and names and remarks as String.
     */
    public void blacklistChanged(boolean contact, long contactId,
                                 boolean set, long blackId, String name, String remark);

    public void onClientStatusChanged(long userId, boolean isOnline, long time);

    /**
     * The ids, names and phones arrive as three separate lists.
     */
    public void onContactListNotify(ArrayList<Long> ids,
                                    ArrayList<String> name, ArrayList<String> phone);

    public void logoff(String string);

    public void getInfoFromServer(long seqId, int type, int result,
                                  long receiveMsgInTime, long receiveMsgOutTime, long lastChatId);

    public void onGroupJoined(long uid, long groupId, String groupName,
                              int nameSize, String names);

    public void onOrganizeJoined(long groupId, long uid, String groupName,
                                 int nameSize, String names);

    public void onGroupJoinedSyncNotify(long groupId);

    public void onOrganizeJoinedSyncNotify(long groupId, long uid);

    public void onContactListChanged(long uid, List<Long> addList,
                                     List<CinMessage> contacts, List<Long> delList);

    public void forceUpdate(String version, String url);

    /**
     * The sender name arrives as raw bytes rather than a String, and this interface does not
     * define their encoding.
     */
    public void onPublicReceiveMsgNotify(long seqId, long senderId,
                                         byte[] senderName, long sendTime, ArrayList<PublicPPMessageEntity> contents);

    public void onPublicSetFocus(long seqId, boolean result);

    public void onFavoriteContactChanged(long seqId, ArrayList<CinBody> datas);

    /**
     * uid is an int here, while most other user ids in this interface are long.
     */
    public void onLogonOK(int uid, byte[] userName, long registerTime, long logonDate,
                          long msgId, String phone);

    public void onLogonFailed();

    public void needToRegister(String token);

    public void onVoipBye(String callId, String reason);

    public void onVOIP200Notify(String callId, String sdp, String tele);

    /**
     * Members are given as a map keyed by a Long id with a String value.
     */
    public void onGroupBuddyUpdate(long uid, long groupId, long groupType, String opuid,
                                   HashMap<Long, String> members, boolean adminUpdate);

    public void onGroupBuddyLeave(long uid, long groupId, long src, String opuid,
                                  HashMap<Long, String> members);

    public void onOrganizeBuddyUpdate(long user, long mid, long type, String sdp1,
                                      HashMap<Long, String> contacts, int role);

    public void onOrganizeBuddyLeave(int accessType, long gid, long srcId, long opuid,
                                     String opName, HashMap<Long, String> contacts);

    public void onPhoneBookChanged(long seqId, long phoneSize);

    public void onSetLastSeenChanged(boolean enable);

    public void onSetReceiveFriendChanged(boolean enable);

    public void onSetReceiveContentChanged(boolean enable);

    public void onMessagePreviewChanged(boolean enable);

    public void onDNDSettingChanged(boolean enable, long start, long end);

    public void onGroupSetChanged(long uid, int settingFlag);

    public void onOrganizeSetChanged(long uid, int settingFlag);

    public void onFreeSmsQuotaChange(long total, long free);

    public void onGroupInfoChanged(long user, long mid, String groupName,
                                   long version, int size, String gpicUrl, String gpicId);

    public void onOrganizeInfoChanged(long user, long mid, String groupName,
                                      long version, int size, String gpicUrl);

    public void onPCOfflineUploadContactNotify();

    public void onPCUploadContactNotify();

    public void onPCCancelUploadContactNotify();

    public void onDismissNotify(long user, long gid);

    public void onRejectNotify(long user, long mid, long opid, long group_type);

    public void onGroupCreaterChangedNotify(long user, long mid, long opid,
                                            long group_type);

    public void onOrganizeCreaterChangedNotify(long user, long orgId, long opid,
                                               long srcId);

    /**
     * This overload differs from the next one only in the type of size. A call whose argument is a
     * byte binds to the byte form and an int argument binds to this one, so implementations must
     * handle both.
     */
    public void upDataAdminNotify(long mid, long user, long opid, int size);

    public void upDataAdminNotify(long mid, long user, long opid, byte size);

    public void getSettingFromServer(long a, long b, long c, long d);

    public void onGetUserIdNotify();

    public void onConf200Notify(long seqId, long confId, String confName,
                                String sdp);

    public void onConfBye(long confId, long status, String sdp);

    public void onConfDeleteNotify(long seqId, long confId, String opName);

    public void onConfAttendeeAddOrDeleteNotify(long user, long confId,
                                                long opType, ArrayList<ConfUserInfoEntity> contacts);

    public void onEntryNotify(long user, String erpId, long type);

    public void onUserStatusChanged(long user, byte type);

    public void onUndoMessage(long user, long time, long msgId);

    public void onAnnounceChanged(long user, long mid, String fullName,
                                  long noteId, int isNew, String newName, String noteName);

    /**
     * The favorited message content arrives as raw bytes.
     */
    public void onFavoriteMsgChanged(boolean isFavorite, long msgId, long time,
                                     byte[] content);

    /**
     * The avatar arrives both as a URL and as raw bitmap bytes.
     */
    public void selfAvatarChanged(String url, byte[] bitmapData);

    public void reverseContactChanged(long seqId, long srcId, String src, String phone);

    public void onNoJoinedNotify(long seqId, long groupId, String strUrl);

}
