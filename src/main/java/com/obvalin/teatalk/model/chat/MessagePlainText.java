/*
 * Maps a title, date and description onto headers 1 to 3 of a method-31 CIN message and sends the
 * url as its body; setMultimedia reads them back. getMessageId is overridden to return
 * publicMessageId, which is set only through setPublicMessageId. Callers that ask this type for
 * its message id therefore get the public id rather than the base-class value.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;

import java.util.ArrayList;

/**
 * 群发消息的消息体
 *
 */
public class MessagePlainText extends MessageBase
{
    private static final long serialVersionUID = 1L;

    private static final byte HEADER_TITLE = 0x01;
    private static final byte HEADER_DATETIME = 0x02;
    private static final byte HEADER_DESCRIPTION = 0x03;
 
    /**
     * Returned by getMessageId in place of the base-class id. It stays null until
     * setPublicMessageId is called.
     */
    private String publicMessageId;

    public MessagePlainText()
    {
    }

    // 标题内容
    private String title;

    // 数据时间
    private long date;

    // 摘要内容
    private String description;

    // url
    private String url;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public long getDate()
    {
        return date;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public String getMessageId()
    {
        return publicMessageId;
    }
    public void setPublicMessageId(String publicMessageId)
    {
        this.publicMessageId = publicMessageId;
    }
    
    
    @Override
    public byte[] getMultimedia()
    {
        CinMessage msg = new CinMessage((byte) 31);
        msg.addHeader(new CinHeader(HEADER_TITLE, title));
        msg.addHeader(new CinHeader(HEADER_DATETIME, date));
        msg.addHeader(new CinHeader(HEADER_DESCRIPTION, description));
        // The url is the message's only body, separate from the three headers.
        msg.addBody(new CinBody(url));
        return msg.toBytes();
    }

    @Override
    public void setMultimedia(byte[] payload)
    {
        CinMessage cmsg = CinMessageReader.parse(payload);

        ArrayList<CinHeader> headers = cmsg.getHeaders();

        for (CinHeader cin : headers)
        {
            byte header = cin.getType();
            // Unknown header types are ignored. A missing header leaves the matching field at its
            // previous value.
            switch (header)
            {
                case HEADER_TITLE:
                    title = cin.getString();
                    break;
                case HEADER_DATETIME:
                    date = cin.getInt64();
                    break;
                case HEADER_DESCRIPTION:
                    description = cin.getString();
                    break;
                default:
                    break;
            }
        }

        // The url is read from the message body after all the headers have been handled.
        url = cmsg.getBody().toString();
    }

	@Override
	public String getFromID() {
		// Always returns null for this message type.
		return null;
	}

}
