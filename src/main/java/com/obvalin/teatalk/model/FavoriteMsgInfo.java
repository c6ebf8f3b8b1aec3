/*
 * Holds one favorited chat message and converts it between a raw CIN byte blob, the parsed
 * MessageBase entity, and a CIN message rebuilt with a request id. Unparcelling reads the scalar
 * fields and the blob, then parseBlob turns the blob into message and takes isGroup or mobile from
 * its headers. getCinMessage, getValueBytes, getSessionType and getSize all work from message and
 * its type.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.core.MessageUtil;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.chat.MessageText;

public class FavoriteMsgInfo implements Parcelable {

    public static final long UNSYNCED_FAVOR_KEY = Long.MAX_VALUE;
    public long key;
    public String messageId;
    public long dateTime;
    public boolean isGroup;
    public int status;
    public String mobile;

    public byte[] blob;
    public MessageBase message;

    FavoriteMsgInfo() {
        // can't accessed outside
    }

    /**
     * Needs message to be set, since it serializes the result of getCinMessage.
     */
    public byte[] getValueBytes(long requestId) {

        return getCinMessage(requestId).toBytes();
    }

    public CinMessage getCinMessage(long requestId) {
        if (message == null)
            return null;

        // Session type passed with the message is 2 for a group. Otherwise it follows the message
        // type (14 gives 6, 20 gives 7, 57 gives 5, 50 gives 4), else 1 when user ids or mobiles
        // are present and 0 when neither is. For example, a non-group type 20 message gives 7.
        int type = 0;
        if (isGroup)
            type = 2;
        else if (message.getType() == 14)
            type = 6;
        else if (message.getType() == 20)
            type = 7;
        else if (message.getType() == 57)
            type = 5;
        else if (message.getType() == 50)
            type = 4;
        else {
            if (message.getUserIds() != null || message.getMobiles() != null)
                type = 1;
        }

        return MessageUtil.entityToCinMsg(true, type, requestId, mobile, message,
                false);
    }

    /**
     * Makes the same choice as getCinMessage but has no branches for 57 and 50, so those types
     * fall to 1 or 0. Message is read without a null check and must be set.
     */
    public int getSessionType() {
        if (isGroup)
            return 2;
        else if (message.getType() == 14)
            return 6;
        else if (message.getType() == 20)
            return 7;
        else if (message.getUserIds() != null || message.getMobiles() != null)
            return 1;
        return 0;
    }

    /**
     * Gives a byte size by message type: 0 and 16 count content bytes in the default charset, 2 to
     * 6 and 17 take the file size, 9 adds the thumbnail size to the length of a location body
     * built from the message, 8 takes the length of a built card body, and any other type gives 0.
     * The casts need the entity class to match the type.
     */
    public int getSize() {
        switch (message.getType()) {
            case 0:
                return message.getContent().getBytes().length;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return ((MessageMultiple) message).getFileSize();
            case 9:
                CinBody body = MessageBroker.getLocationBody(
                        ((MessageMultiple) message).getLongitude(),
                        ((MessageMultiple) message).getLatitude(),
                        ((MessageMultiple) message).getThumbId(),
                        ((MessageMultiple) message).getThumbFileSize(),
                        message.getContent());
                return ((MessageMultiple) message).getThumbFileSize() + body.getValue().length;
            case 17:
                return ((MessageMultiple) message).getFileSize();
            case 8:
                MessageText msgText = (MessageText) message;
                CinBody cardBody = MessageBroker.getCardBody(msgText.getUserId(),
                        msgText.getName(), msgText.getMobileNum(), msgText.getDepartment(),
                        msgText.getHeadId(), msgText.getUri());
                return cardBody.getValue().length;
            case 16:
                return message.getContent().getBytes().length;
            default:
        }
        return 0;
    }

    public boolean needSyncServer() {
        return status == 2;
    }

    public static final Parcelable.Creator<FavoriteMsgInfo> CREATOR = new Creator<FavoriteMsgInfo>() {

        @Override
        public FavoriteMsgInfo createFromParcel(Parcel source) {
            FavoriteMsgInfo info = new FavoriteMsgInfo();
            info.messageId = source.readString();
            info.key = source.readLong();
            info.status = source.readInt();
            info.dateTime = source.readLong();
            info.mobile = source.readString();
            info.isGroup = source.readByte() == 1;
            // The length sent ahead of the array lets the reader allocate a buffer of exactly that
            // size, which readByteArray requires. A length of 0 leaves blob null.
            int blobLen = source.readInt();
            if (blobLen > 0) {
                info.blob = new byte[blobLen];
                source.readByteArray(info.blob);
            }
            info.parseBlob();
            return info;
        }

        @Override
        public FavoriteMsgInfo[] newArray(int size) {
            return new FavoriteMsgInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeLong(key);
        dest.writeInt(status);
        dest.writeLong(dateTime);
        dest.writeString(mobile);
        dest.writeByte((byte) (isGroup ? 1 : 0));
        // Only the raw blob is written, never message, so once parseBlob has cleared blob the
        // length sent is 0.
        int len = blob == null ? 0 : blob.length;
        dest.writeInt(len);
        if (len > 0) {
            dest.writeByteArray(blob);
        }
    }

    void parseBlob() {
        try {
            if (blob == null)
                return;

            CinMessage cinMsg = CinMessageReader.parse(blob);

            // Method 17 marks a group message; otherwise header 11, when present, supplies mobile.
            if (cinMsg.isMethod((byte) 17)) {
                isGroup = true;
            } else if (cinMsg.containsHeader((byte) 11)) {
                mobile = cinMsg.getHeader((byte) 11).getString();
            }

            // Conversion needs the account's user id, so message stays null when no account is
            // loaded. Blob is still cleared once parsing succeeds, while any exception prints its
            // trace and leaves blob in place.
            if (RCSAppContext.getInstance().mAccount != null)
                message = MessageUtil.cinMsgToEntity(false,
                        RCSAppContext.getInstance().mAccount.userId, cinMsg);
            blob = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
