/*
 * Encodes and decodes an organize notification as a method-2 CIN message whose headers carry the
 * invite id, invite name, organize name, accept state and notify type. getMultimedia returns null
 * when mType is 0 or 16. Otherwise it writes the optional fields only when they are set (a
 * positive id or a non-null name) and always writes the two integer states. setMultimedia reads
 * those headers back into the fields, and the getters and setters expose the fields directly.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;

public class MessageOrganizeNotify extends MessageBase
{

    // 组织器ID ZID 通知用 2esp-sys
    private static final byte INVITE_ID = 0x01;

    // 组织器名称 通知用 显示
    private static final byte INVITE_NAME = 0x02;

    // 通知用 组织器的名称 显示
    private static final byte ORGANIZE_NAME = 0x03;

    // 通知或指令 True: 同意或接受加入 False: 通知(退出通知或解散通知)或指令(请求加入)
    private static final byte ACCEPTSTATE = 0x04;

    // 通知类型 请求中、接受中 拒绝中
    private static final byte NOTIFYTYPE = 0x05;

    // 组织器ID ZID 通知用 2esp-sys
    protected long mInviteId;

    // 组织器名称 通知用 显示
    protected String mInviteName;

    // 通知用 组织器的名称 显示
    protected String mOrganizeName;

    /**
     * Accept state kept as an int. It is decoded by narrowing the 64-bit header value.
     */
    private int mAcceptState;

    // 通知类型 请求中、接受中 拒绝中
    private int mNotifyType;
    
    public final static byte DO_ORGANIZE_INVIST = 0;
    
    public final static byte DO_ORGANIZE_APPLY= 1;
    
    public final static byte UPDATE_REQUEST_STATUE = (byte) 2;

    public MessageOrganizeNotify()
    {
    }

    @Override
    public byte[] getMultimedia()
    {
        // mTpye == 0 :退出 ;mType == 16 :解散
        if (mType == 0 || mType == 16)
        {
            // In these cases callers get null rather than an empty message, so they must handle a
            // missing payload.
            return null;
        }

        CinMessage message = new CinMessage((byte) 2);

        // An id of 0 or less counts as unset and the header is omitted. On decode, a missing
        // header leaves mInviteId at its current value, which is 0 on a new instance.
        if (mInviteId > 0)
        {
            message.addHeader(new CinHeader(INVITE_ID, mInviteId));
        }
        if (mInviteName != null)
        {
            message.addHeader(new CinHeader(INVITE_NAME, mInviteName));
        }
        if (mOrganizeName != null)
        {
            message.addHeader(new CinHeader(ORGANIZE_NAME, mOrganizeName));
        }

        // Both state headers are always written, so a decoder sees them even when their values are
        // 0.
        message.addHeader(new CinHeader(ACCEPTSTATE, mAcceptState));
        message.addHeader(new CinHeader(NOTIFYTYPE, mNotifyType));

        return message.toBytes();
    }

    @Override
    public void setMultimedia(byte[] payload)
    {
        // A null payload leaves every field unchanged.
        if (payload == null)
            return;

        CinMessage msg = CinMessageReader.parse(payload);

        for (CinHeader header : msg.getHeaders())
        {
            byte type = header.getType();
            // There is no default branch: other header types are skipped, and a repeated type
            // overwrites the earlier value.
            switch (type)
            {
                case INVITE_ID:
                    mInviteId = header.getInt64();

                    break;
                case INVITE_NAME:
                    mInviteName = header.getString();

                    break;
                case ORGANIZE_NAME:
                    mOrganizeName = header.getString();
                    break;
                case ACCEPTSTATE:
                    // Narrowing from long to int keeps only the low 32 bits, so values outside int
                    // range wrap.
                    mAcceptState = (int) header.getInt64();

                    break;
                case NOTIFYTYPE:
                    // The notify type is narrowed to int in the same way as the accept state.
                    mNotifyType = (int) header.getInt64();
                    break;
            }
        }
    }

    /**
     * @return the mInviteId
     */
    public long getmInviteId()
    {
        return mInviteId;
    }

    /**
     * @param mInviteId the mInviteId to set
     */
    public void setmInviteId(long mInviteId)
    {
        this.mInviteId = mInviteId;
    }

    /**
     * @return the mInviteName
     */
    public String getmInviteName()
    {
        return mInviteName;
    }

    /**
     * @param mInviteName the mInviteName to set
     */
    public void setmInviteName(String mInviteName)
    {
        this.mInviteName = mInviteName;
    }

    /**
     * @return the mOrganizeName
     */
    public String getmOrganizeName()
    {
        return mOrganizeName;
    }

    /**
     * @param mOrganizeName the mOrganizeName to set
     */
    public void setmOrganizeName(String mOrganizeName)
    {
        this.mOrganizeName = mOrganizeName;
    }

    /**
     * @return the mAcceptState
     */
    public int getmAcceptState()
    {
        return mAcceptState;
    }

    /**
     * @param mAcceptState the mAcceptState to set
     */
    public void setmAcceptState(int mAcceptState)
    {
        this.mAcceptState = mAcceptState;
    }

    /**
     * @return the mNotifyType
     */
    public int getmNotifyType()
    {
        return mNotifyType;
    }

    /**
     * @param mNotifyType the mNotifyType to set
     */
    public void setmNotifyType(int mNotifyType)
    {
        this.mNotifyType = mNotifyType;
    }

    @Override
    public String getFromID()
    {
        // Always returns null for this message type.
        return null;
    }

}
