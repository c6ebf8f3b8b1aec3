/*
 * Encodes a public email into a method-86 CIN message and decodes it back. Headers 1 to 9 carry
 * the name, title, message id as bytes, sequence, date-time, url, attachment flag, description and
 * details. The bodies are nested messages told apart by method: 1 holds the mail content, 2 holds
 * one content_m entry with its key in header 1, and 3 holds the url. setMultimedia reads the
 * headers into fields and then dispatches the nested bodies by method.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MessagePublicEmail extends MessageBase
{
    private static final long serialVersionUID = 1L;

    private static final byte HEADER_TITLE = 0x01;
    private static final byte HEADER_DATETIME = 0x02;
    private static final byte HEADER_DESCRIPTION = 0x03;

    /**
     * A LinkedHashMap keeps insertion order, so entries are encoded in the order they were added
     * or decoded. Decoding adds to the existing map rather than replacing it.
     */
    private Map<String, String> content_m = new LinkedHashMap<String, String>();

    // 标题内容
    private String title;

    // 摘要内容
    private String description;

    // url
    private String url;
    /**
     * Attachment flag, encoded as header 7 with 1 for true and 0 for false.
     */
    private boolean fujian;
    private String mail_content;
    private String detailsContent;
    private String name;

    public boolean isFujian()
    {
        return fujian;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean hasFujian()
    {
        return fujian;
    }

    public void setFujian(boolean fujian)
    {
        this.fujian = fujian;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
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

    public Map<String, String> getContent_m()
    {
        return content_m;
    }

    public void setContent_m(Map<String, String> content_m)
    {
        this.content_m = content_m;
    }

    public String getMail_content()
    {
        return mail_content;
    }

    public void setMail_content(String mail_content)
    {
        this.mail_content = mail_content;
    }

    public String getDetailsContent()
    {
        return detailsContent;
    }

    public void setDetailsContent(String detailsContent)
    {
        this.detailsContent = detailsContent;
    }

    @Override
    public byte[] getMultimedia()
    {
        Trace.T(url);
        CinMessage msg = new CinMessage((byte) 86);
        msg.addHeader(new CinHeader((byte) 0x01, name));
        msg.addHeader(new CinHeader((byte) 0x02, title));
        // The message id string is converted to bytes for header 3. Decoding rebuilds the id with
        // bytes2Hex, so the decoded id is the hex form of those bytes.
        msg.addHeader(new CinHeader((byte) 0x03, CinHelper.toByteArray(getMessageId())));
        msg.addHeader(new CinHeader((byte) 0x04, getSequence()));
        msg.addHeader(new CinHeader((byte) 0x05, getDateTime()));
        msg.addHeader(new CinHeader((byte) 0x06, url));
        msg.addHeader(new CinHeader((byte) 0x07, fujian ? 1L : 0L));
        msg.addHeader(new CinHeader((byte) 0x08, description));
        msg.addHeader(new CinHeader((byte) 0x09, detailsContent));

        // The method-1 content body is added only when mail content is set.
        if (mail_content != null)
        {
            CinMessage cinmsg_mail_content = new CinMessage((byte) 1);
            cinmsg_mail_content.addBody(mail_content.getBytes());
            msg.addBody(new CinBody(cinmsg_mail_content.toBytes()));
        }

        // Writes one method-2 message per map entry, with the key in header 1 and the value as the
        // body.
        for (String key : content_m.keySet())
        {
            CinMessage msg2 = new CinMessage((byte) 2);
            msg2.addHeader(new CinHeader((byte) 0x01, key));
            msg2.addBody(new CinBody(content_m.get(key)));
            msg.addBody(new CinBody(msg2.toBytes()));
        }

        // The url is written twice, as header 6 and in this method-3 body. On decode the bodies
        // are read after the headers, so the body's value wins.
        CinMessage msg3 = new CinMessage((byte) 3);
        msg3.addBody(new CinBody(url));
        msg.addBody(new CinBody(msg3.toBytes()));

        return msg.toBytes();
    }

    @Override
    public void setMultimedia(byte[] payload)
    {
        CinMessage msg = CinMessageReader.parse(payload);
        ArrayList<CinHeader> headers = msg.getHeaders();

        for (CinHeader cin : headers)
        {
            byte header = cin.getType();
            switch (header)
            {
                case 0x01:
                    name = cin.getString();
                    break;
                case 0x02:
                    title = cin.getString();
                    break;
                case 0x03:
                    setMessageId(CinHelper.bytes2Hex(cin.getValue()));
                    break;
                case 0x04:
                    setSequence(cin.getInt64());
                    break;
                case 0x05:
                    setDatetime(cin.getInt64());
                    break;
                case 0x06:
                    url = cin.getString();
                    Trace.T("1 " + url);
                    break;
                case 0x07:
                    // Any value other than 1 reads as no attachment.
                    fujian = cin.getInt64() == 1;
                    break;
                case 0x08:
                    description = cin.getString();
                    break;
                case 0x09:
                    detailsContent = cin.getString();
                    break;
                default:
                    break;
            }
        }

        ArrayList<CinBody> bodys = msg.getBodys();

        // Each body is parsed as a nested message and dispatched by its method.
        for (CinBody body : bodys)
        {
            CinMessage bodyMsg = CinHelper.parseMsgFromBody(body);

            if (bodyMsg.isMethod((byte) 0x02))
            {
                // A repeated key overwrites the earlier value but keeps the key's original
                // position in the map.
                content_m.put(bodyMsg.getHeader((byte) 0x01).getString(), bodyMsg.getBody().getString());
            }
            else if (bodyMsg.isMethod((byte) 0x03))
            {
                url = bodyMsg.getBody().getString();
                Trace.T("2 " + url);
            }
            else
            {
                // Any method other than 2 or 3, including the method-1 content body, is read as
                // mail content. A later such body replaces an earlier one.
                mail_content = bodyMsg.getBody().getString();
            }
        }
    }

	@Override
	public String getFromID() {
		// Always returns null for this message type.
		return null;
	}

}
