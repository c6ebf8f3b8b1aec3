/*
 * Abstract base for chat messages, holding the fields every message shares together with the code
 * tables for type, status, direction and file-download state. Subclasses supply the sender's
 * identifier text and the conversion of their multimedia part to and from bytes for storage. The
 * recipient lists (mobiles, user IDs and user numbers) are encoded as headers of one CinMessage by
 * getTosByteArray and decoded back by setTosByteArray. getFromName resolves a display name for the
 * sender through the application context's self contact and contact manager. Instances are
 * Serializable, so every field must stay serializable.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.sync.TContact;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 消息基类
 * 
 */
public abstract class MessageBase implements Serializable
{
    /** 消息类型: 文本 */
    public static final int TYPE_TEXT = 0x00;
    /** 消息类型：通知，如：以接受邀请 */
    public static final int TYPE_NOTIFY = 0x01;
    /** 消息类型：图片 */
    public static final int TYPE_IMAGE = 0x02;
    /** 消息类型：录音 */
    public static final int TYPE_VOICE = 0x03;
    /** 消息类型：文件 */
    public static final int TYPE_FILE = 0x04;
    /** 消息类型：视频 */
    public static final int TYPE_VIDEO = 0x05;
    /** 消息类型：表情 */
    public static final int TYPE_EMOTICON = 0x06;
    /** 消息类型：涂鸦 */
    public static final int TYPE_GRAFFITI = 0x07;
    /** 消息类型：名片 */
    public static final int TYPE_CARD = 0x08;
    /** 消息类型：位置 */
    public static final int TYPE_LOCATION = 0x09;
    /** 消息类型：多媒体图片 */
    public static final int TYPE_MULTI_IMAGE = 0x0a;
    /** 消息类型：输入事件使用的Type */
    public static final int TYPE_TYPING_TEXT = 0x0b;
    /** 消息类型：免费短信使用的Type */
    public static final int TYPE_FREE_SMS = 0x0c;
    /** 消息类型：推广超链接的Type */
    public static final int TYPE_OUTLINK = 0x38;

    /** 消息类型：公众平台的纯文本消息。 */
    public static final int TYPE_PUBLIC_PLATFORM_PLAINTEXT = 0x0d;
    /** 消息类型：公众平台的图文消息。 */
    public static final int TYPE_PUBLIC_PLATFORM_IMAGE_TEXT = 0x0e;
    /** 消息类型：公众平台的转发消息。 */
    public static final int TYPE_PUBLIC_PLATFORM_FORWARD = 0x0f;

    /** 消息类型：自定义的文本消息。 */
    public static final byte TYPE_USER_DEFINED_TEXT = 0x10;
    /** 消息类型：自定义的文件消息。 */
    public static final byte TYPE_USER_DEFINED_FILE = 0x11;
    /** 消息类型：@文本消息 */
    public static final byte TYPE_TEXT_AT = 0x37;
    
    /** 消息类型：群消息@所有人 */
    public static final byte TYPE_TEXT_AT_ALL = 0x41;
    
    /**
     * Holds ";", the same character as DELIMITER.
     */
    public static final String TOS_SPLIT = ";";
    /** 消息类型：视频通话 只是init请求 */
    public static final int TYPE_VIDEO_CALL = 0x16;
    /** 消息类型：音频通话 只是init请求 */
    public static final int TYPE_AUDIO_CALL = 0x15;
    /** 消息类型：公众平台邮件内容展示 */
    public static final int TYPE_PUBLIC_EMAIL_NOTIFY = 0x14;

    public static final int TYPE_ORGANIZE_NOTIFY = 0x40;
    /** eut相关消息 外发：系统消息 */
    public static final int TYPE_EUT_NOTIFICATION_SYSTEM = 0x32;
    public static final int TYPE_EUT_NOTIFICATION_MEETING = 0x33;
    public static final int TYPE_BILL_NOTIFY = 0x39;
    public static final int TYPE_RICHTEXT = 0x3A;
    /** 状态未知 */
    public static final int STATUS_UNKNOWN = 0;
    /** 消息已经发送 */
    public static final int STATUS_SENT = 1;
    /** 消息发送到达服务器 */
    public static final int STATUS_ARRIVED = 2;
    /** 消息发送失败 */
    public static final int STATUS_FAILED = 3;
    /** Draft */
    public static final int STATUS_DRAFT = 4;
    /** 消息正在发送 */
    public static final int STATUS_SENDING = 5;
    /**撤回*/
    public static final int STATUS_UNDO = 6;
    /** 消息被被过滤 */
    public static final int STATUS_IGNORE = 404;

    /** 消息方向) 发送 */
    public static final int DIRECTION_SEND = 0;
    /** 消息方向)接收 */
    public static final int DIRECTION_RECEIVE = 1;
    /** 消息方向)系统 */
    public static final int DIRECTION_SYNC = 2;

    /** 文件缩略图下载的状态of 大媒体文件下载:未知 */
    public static final int FILE_STATUS_UNKNOWN = 0;
    /** 文件缩略图下载失败(点击重新下载) */
    public static final int FILE_STATUS_DOWNLOAD_FAILED = 1;
    /** 文件缩略图正在下载 */
    public static final int FILE_STATUS_DOWNLOADING = 2;
    /** 文件缩略图下载成功 */
    public static final int FILE_STATUS_DOWNLOADOK = 3;

    /**
     * 服务器上文件已经被删除
     */
    public static final int FILE_STATUS_SERVER_NOT_EXIST = 4;

    /** 图片压缩大小 */
    public static final int COMPRESSION_IMAGE_SIZE = 921600;

    public static final String DELIMITER = ";";

    public static final int SEQUENCE_PROPORTION = 100;
    /**
     * 总共多少种消息类型
     */
    public static final int MESSAGE_TYPE_COUNT = 0x0d;
    public static final int DEFAULT_PACKAGE_SIZE = 8 * 1024;
    /** ID */
    protected String mId = null;

    /** 消息方向 */
    protected int mDirection = DIRECTION_SEND;

    /** 消息类型 */
    protected int mType = TYPE_TEXT;

    /** 发送者 */
    protected long mFrom = 0;

    /** 接受者 */
    protected long mTo = 0;

    /** 发送时间 */
    protected long mDateTime = 0;

    /** 本地创建消息的时间 */
    protected long mLocalDatetime = 0;
    /** 顺序号 */
    protected long mSequence = 0;

    /** 本地收发文件顺序号 */
    protected long mLocalSequence = 0;

    /** 发送状态 */
    protected int mMsgStatus = STATUS_UNKNOWN;

    /** 内容 */
    protected String mContent = null;

    /** 是否已读 */
    protected boolean isRead = false;

    /** 是否删除 */
    protected boolean isDelete = false;

    /** 图片缩略图下载的状态 */
    protected int mThumbStatus = FILE_STATUS_UNKNOWN;
    /** 大媒体文件下载的状态 */
    protected int mFileStatus = FILE_STATUS_UNKNOWN;

    /** 显示时间 */
    protected boolean isShowTime = false;

    /**
     * Set only through setGroupMessage; it has no effect on how getTosByteArray encodes
     * recipients.
     */
    protected boolean isGroupMessage = false;

    /**
     * 如果是发送消息，isListen = false;
     * 如果是接收到的监听消息，定位到监听箱：isListen = true;
     * */
    protected boolean isListen = false;

    /**是消息ACK中"重新发送"之意*/
    protected boolean isResend = false;
    
    /** 收到EIC@ 或者 外发@的标志位 */
    protected int isRobot = 0;
    /**
     * 群消息中被@的用户ID，多个ID以分割
     * */
    protected String atUserIds;
    
    /**标记@自己*/
    protected boolean isAtMe = false;
    
    /** 接受或者发送消息的id */
    protected ArrayList<Long> mUserIds;
    /** 接受或者发送简信的mobile */
    protected ArrayList<String> mMobiles;
    /** 接受或者发送简信的号码 */
    protected ArrayList<String> mUserNums;

    /**
     * Subclasses return the sender's identifier text, which getFromName uses when the sender
     * matches no known contact.
     */
    public abstract String getFromID();

    /**
     * The field initialisers supply the defaults: outgoing direction, text type, unknown status,
     * zero times and sequences, and null recipient lists until they are set or decoded.
     */
    public MessageBase()
    {
    }

    public String getMessageId()
    {
        return mId;
    }

    public void setMessageId(String id)
    {
        this.mId = id;
    }

    public int getDirection()
    {
        return mDirection;
    }

    public void setDirection(int direction)
    {
        this.mDirection = direction;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int type)
    {
        this.mType = type;
    }

    public long getFrom()
    {
        return mFrom;
    }

    public void setFrom(long from)
    {
        this.mFrom = from;
    }

    public long getTo()
    {
        return mTo;
    }

    public void setTo(long to)
    {
        this.mTo = to;
    }

    public long getDateTime()
    {
        return mDateTime;
    }

    public void setDatetime(long datetime)
    {
        this.mDateTime = datetime;
    }

    /**
     * 设置本地创建消息的时间
     * 
     * @param datetime
     */
    public void setLocalDatetime(long datetime)
    {
        this.mLocalDatetime = datetime;
    }

    public long getLocalDatetime()
    {
        return mLocalDatetime;
    }

    public long getSequence()
    {
        return mSequence;
    }

    public void setSequence(long sequence)
    {
        this.mSequence = sequence;
    }

    public long getLocalSequence()
    {
        return mLocalSequence;
    }

    /**
     * Each call also writes the new value to the Trace log.
     */
    public void setLocalSequence(long sequence)
    {
        this.mLocalSequence = sequence;
        Trace.T("local seq:" + sequence);
    }

    public int getMsgStatus()
    {
        return mMsgStatus;
    }

    public void setMsgStatus(int status)
    {
        this.mMsgStatus = status;
    }

    /**
     * Only TYPE_TEXT content is trimmed of surrounding whitespace when read; the stored mContent
     * keeps it, and every other type returns it unchanged. Example: " hi " gives "hi" for a text
     * message but " hi " for TYPE_NOTIFY.
     */
    public String getContent()
    {
        if (mType == MessageBase.TYPE_TEXT && mContent != null)
        {
            return mContent.trim();
        }
        else
        {
            return mContent;
        }
    }

    public void setContent(String content)
    {
        mContent = content;
    }

    public boolean isRead()
    {
        return isRead;
    }

    public void setRead(boolean isRead)
    {
        this.isRead = isRead;
    }

    public boolean isDelete()
    {
        return isDelete;
    }

    public void setDelete(boolean isDelete)
    {
        this.isDelete = isDelete;
    }

    public boolean isShowTime()
    {
        return isShowTime;
    }

    public void setShowTime(boolean isShowTime)
    {
        this.isShowTime = isShowTime;
    }

    /**
     * 是否含有缩略图
     */
    public boolean hasThumb()
    {
        // These thumbnail types (location, image and video) are a subset of the types for which
        // needHandleFile returns true.
        return mType == MessageBase.TYPE_LOCATION || mType == MessageBase.TYPE_IMAGE
                || mType == MessageBase.TYPE_VIDEO;
    }

    /**
     * 消息的multimedia ，在插入数据库前调用，转换成byte[]
     */
    public abstract byte[] getMultimedia();

    /**
     * 从数据库取出后调用，将byte[]转成multimedia
     */
    public abstract void setMultimedia(byte[] multimedia);

    /**
     * The recipient lists are returned and stored by reference, without copying, and stay null
     * until set or decoded by setTosByteArray.
     */
    public ArrayList<Long> getUserIds()
    {
        return mUserIds;
    }

    public ArrayList<String> getUserNums()
    {
        return mUserNums;
    }

    public void setUserIds(ArrayList<Long> ids)
    {
        mUserIds = ids;
    }

    public void setUserNums(ArrayList<String> numbers)
    {
        mUserNums = numbers;
    }

    public ArrayList<String> getMobiles()
    {
        return mMobiles;
    }

    public void setMobiles(ArrayList<String> moblies)
    {
        mMobiles = moblies;
    }

    /**
     * Encodes every recipient as a header of one CinMessage, grouped in this order: mobiles as
     * type-11 strings, user IDs as type-22 64-bit values, user numbers as type-23 strings. Null
     * lists are skipped. Example: mobiles ["a"] and IDs [5] give headers 11:"a" then 22:5.
     */
    public byte[] getTosByteArray()
    {
        CinMessage msg = new CinMessage((byte) 2);

        if (mMobiles != null)
        {
            for (String mobile : mMobiles)
            {
                msg.addHeader(new CinHeader((byte) 11, mobile));
            }
        }

        if (mUserIds != null)
        {
            for (Long userId : mUserIds)
            {
                // Each Long is unboxed, so the elements of mUserIds must be non-null.
                msg.addHeader(new CinHeader((byte) 22, userId.longValue()));
            }
        }

        if (mUserNums != null)
        {
            for (String userNum : mUserNums)
            {
                msg.addHeader(new CinHeader((byte) 23, userNum));
            }
        }

        // With no recipients at all the result is null rather than an empty encoding, and
        // setTosByteArray turns that null back into three empty lists.
        return msg.getHeaders().size() == 0 ? null : msg.toBytes();
    }

    /**
     * All three lists are replaced with fresh empty lists first, so earlier recipients are dropped
     * even when the blob is null. This also meets setTosCinMessage's need for non-null lists.
     */
    public void setTosByteArray(byte[] blob)
    {
        mMobiles = new ArrayList<String>();
        mUserIds = new ArrayList<Long>();
        mUserNums = new ArrayList<String>();

        if (blob != null)
        {
            // The blob is parsed as a whole CinMessage; only its headers are read, and any bodies
            // are ignored.
            CinMessage msg = CinMessageReader.parse(blob);
            setTosCinMessage(msg);
        }
    }

    /**
     * Appends to the existing lists without clearing them, so all three lists must already be
     * non-null, as setTosByteArray ensures. Headers of types other than 11, 22 and 23 are ignored,
     * and a duplicate recipient is added twice.
     */
    public void setTosCinMessage(CinMessage msg)
    {
        for (CinHeader header : msg.getHeaders())
        {
            if (header.getType() == 11)
            {
                mMobiles.add(header.getString());
            }
            else if (header.getType() == 22)
            {
                mUserIds.add(header.getInt64());
            }
            else if (header.getType() == 23)
            {
                mUserNums.add(header.getString());
            }
        }
    }

    public int getThumbStatus()
    {
        return mThumbStatus;
    }

    public void setThumbStatus(int status)
    {
        mThumbStatus = status;
    }

    public int getFileStatus()
    {
        return mFileStatus;
    }

    public void setFileStatus(int status)
    {
        mFileStatus = status;
    }

    public boolean needHandleFile()
    {
        // True for types that carry a file: image, location, voice, video, file and user-defined
        // file. Text-like types such as TYPE_USER_DEFINED_TEXT return false.
        return mType == TYPE_IMAGE || mType == TYPE_LOCATION || mType == TYPE_VOICE || mType == TYPE_VIDEO
                || mType == TYPE_FILE || mType == TYPE_USER_DEFINED_FILE ;
    }

    public boolean isGroupMessage()
    {
        return this.isGroupMessage;
    }

    public void setGroupMessage(boolean isGroup)
    {
        isGroupMessage = isGroup;
    }

    public boolean isListen()
    {
        return isListen;
    }

    public void setListen(boolean isListen)
    {
        this.isListen = isListen;
    }

    public void setResend(boolean isResend)
    {
        this.isResend = isResend;
    }
    
    /**
     * Returns the self contact's display name when mFrom equals the own user ID. Otherwise it uses
     * the contact manager's entry for that ID, and falls back to getFromID() when there is no
     * entry. Requires the app context to have a self contact loaded.
     */
    public String getFromName()
    {
    	String formName = "";
    	TContact selfContact = RCSAppContext.getInstance().getSelfContact();
    	// The sender is matched by user ID only.
    	if(mFrom == selfContact.getUserId())
    	{
    		formName = selfContact.getDisplayName();
    	}
    	else
    	{
            // Logged each time a non-self sender needs a contact lookup by user ID.
            Trace.F("full search");
            TContact contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(mFrom);
    		if(contact != null)
    			formName = contact.getDisplayName();
    		else 
    			formName = getFromID();
    	}
    	return formName;
    }

    /**
     * Stored as the single string given; this class neither splits nor validates it.
     */
    public String getAtUserIds()
    {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds)
    {
        this.atUserIds = atUserIds;
    }

    public boolean isAtMe()
    {
        return isAtMe;
    }

    public void setAtMe(boolean isAtMe)
    {
        this.isAtMe = isAtMe;
    }
    
    /**
     * Kept as an int flag rather than a boolean; this class only stores and returns it.
     */
    public int getIsRobot() 
    {
    	return isRobot;
    }

    public void setIsRobot(int isRobot) 
    {
    	this.isRobot = isRobot;
    }
}
