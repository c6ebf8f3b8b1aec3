/*
 * Builds FavoriteMsgInfo records for favorited messages from three sources: raw CinMessage bytes
 * plus ids, a MessageBase already in memory, or a ClientFavoriteMsgInfo. The two byte-based paths
 * parse the bytes and mark the record as a group message when the method is 17. Otherwise they
 * take the header 11 string as mobile. Both then convert the parsed message through
 * MessageUtil.cinMsgToEntity, passing false for raw bytes and true for client info.
 */
package com.obvalin.teatalk.model;

import com.dalnetix.cinclient.entity.ClientFavoriteMsgInfo;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.obvalin.teatalk.core.MessageUtil;
import com.obvalin.teatalkavsdk.SDKProfile;

public class FavoriteMsgFactory {
    public static FavoriteMsgInfo getInfo(String messageId, long key, long selfUserId, long dateTime, byte[] messageDatas, int status) {
        FavoriteMsgInfo info = new FavoriteMsgInfo();
        // The record's key is the caller's own user id; the separate key argument is used only for
        // the entity conversion below.
        info.key = selfUserId;
        info.dateTime = dateTime;
        info.messageId = messageId;
        if (messageDatas != null) {
            CinMessage cm = CinMessageReader.parse(messageDatas);
            if (cm.isMethod((byte) 17))
                info.isGroup = true;
            else if (cm.containsHeader((byte) 11))
                info.mobile = cm.getHeader((byte) 11).getString();
            // With null bytes, no parsing happens and message, mobile and isGroup keep their
            // defaults.
            info.message = MessageUtil.cinMsgToEntity(false, key, cm);
        }
        info.status = status;
        return info;
    }

    public static FavoriteMsgInfo getInfo(boolean isGroup, String mobile, MessageBase message, int status) {
        FavoriteMsgInfo info = new FavoriteMsgInfo();

        info.messageId = message.getMessageId();
        info.dateTime = System.currentTimeMillis();
        info.message = message;
        info.mobile = mobile;
        info.isGroup = isGroup;
        info.status = status;

        // The key is set to Long.MAX_VALUE only when the SDK profile enables favorite syncing;
        // otherwise this method never assigns it.
        if (SDKProfile.inst().isSyncFavor()) {
            info.key = Long.MAX_VALUE;
        }
        return info;
    }

    public static FavoriteMsgInfo getInfo(ClientFavoriteMsgInfo cmInfo, long key, int status) {
        FavoriteMsgInfo info = new FavoriteMsgInfo();
        info.key = cmInfo.key;
        info.dateTime = cmInfo.dateTime;
        if (cmInfo.messageBytes != null) {
            CinMessage cm = CinMessageReader.parse(cmInfo.messageBytes);
            if (cm.isMethod((byte) 17))
                info.isGroup = true;
            else if (cm.containsHeader((byte) 11))
                info.mobile = cm.getHeader((byte) 11).getString();
            info.message = MessageUtil.cinMsgToEntity(true, key, cm);
            // The message id comes from the converted entity, so when messageBytes is null it is
            // never set.
            info.messageId = info.message.getMessageId();
        }
        return info;
    }
}
