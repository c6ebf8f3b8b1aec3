/*
 * Turns a list of ImageTextEntity items into a nested CIN message and parses such payloads back
 * into a list. getMultimedia builds an outer method-31 message that holds one body per entity.
 * Each of those bodies is itself a method-31 message: the entity fields are its typed headers, and
 * it carries two nested bodies, one for the url (tagged with header 0x02) and one for the
 * description (tagged with header 0x01). setMultimedia reverses this by parsing each outer body,
 * mapping the known header types onto a fresh entity, reading the nested bodies, and then
 * replacing the list field.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.config.DirectoryBuilder;

import java.util.ArrayList;

/**
 * 微文 图文消息的消息体
 */
public class MessageImageText extends MessageBase
{

    private static final long serialVersionUID = 1L;
    /**
     * These type codes identify each entity field inside a per-item message, and the switch in
     * setMultimedia uses the same codes. Changing a code on one side breaks decoding of the other.
     */
    private static final byte HEADER_TITLE = 0x01;
    private static final byte HEADER_IMAGEID = 0x02;
    private static final byte HEADER_IMAGESIZE = 0x03;
    private static final byte HEADER_DATE = 0x04;
    private static final byte HEADER_DESCRIPTION = 0x05;
    private static final byte HEADER_ORDERID = 0x06;
    private static final byte HEADER_MODEL = 0x07;
    private static final byte HEADER_IMAGETEXTTYPE = 0x08;
    // header
    private static final byte HEADER_IMAGE_THUMBPATH = 0x09;
    private static final byte HEADER_IMAGE_THUMBSTATUS = 0x0A;
    private static final byte HEADER_MESSAGE_ID = 0x0B;

    private static final byte HEADER_RECOMMEND = 0x20;
    private static final byte HEADER_IMAGE_URL = 0x21;

    /**
     * Holds the entities and stays null until setList or setMultimedia assigns it. getMultimedia
     * iterates it directly, so it must be set before encoding.
     */
    ArrayList<ImageTextEntity> list;

    public MessageImageText()
    {
    }

    public ArrayList<ImageTextEntity> getList()
    {
        return list;
    }

    public void setList(ArrayList<ImageTextEntity> list)
    {
        this.list = list;
    }

    @Override
    public byte[] getMultimedia()
    {
        // Outer container in which each entity becomes one body, in list order. An empty list
        // gives a message with no bodies.
        CinMessage msg = new CinMessage((byte) 31);
        for (ImageTextEntity entity : list)
        {
            CinMessage bodyMsg = new CinMessage((byte) 31);
            bodyMsg.addHeader(new CinHeader(HEADER_TITLE, entity.getTitle()));

            bodyMsg.addHeader(new CinHeader(HEADER_IMAGEID, entity.getImageId()));

            bodyMsg.addHeader(new CinHeader(HEADER_IMAGESIZE, entity.getImageSize()));

            bodyMsg.addHeader(new CinHeader(HEADER_DATE, entity.getDate()));

            bodyMsg.addHeader(new CinHeader(HEADER_DESCRIPTION, entity.getDescription()));

            bodyMsg.addHeader(new CinHeader(HEADER_ORDERID, entity.getOrderId()));

            bodyMsg.addHeader(new CinHeader(HEADER_MODEL, entity.getModel()));

            bodyMsg.addHeader(new CinHeader(HEADER_IMAGETEXTTYPE, entity.getImagetextType()));

            // 推荐时间、地址、图片path path status messageid
            bodyMsg.addHeader(new CinHeader(HEADER_RECOMMEND, entity.getRecommendTime()));
            bodyMsg.addHeader(new CinHeader(HEADER_IMAGE_URL, entity.getImageUrl()));
            bodyMsg.addHeader(new CinHeader(HEADER_IMAGE_THUMBPATH, entity.getImagePath()));
            bodyMsg.addHeader(new CinHeader(HEADER_IMAGE_THUMBSTATUS, entity.getThumbStatus()));
            bodyMsg.addHeader(new CinHeader(HEADER_MESSAGE_ID, entity.getMessageId()));

            // body
            // url
            CinMessage urlMsg = new CinMessage((byte) 31);
            // The url travels in its own nested message tagged with header 0x02 set to 1.
            // setMultimedia recognises this body by the presence of header 0x02.
            urlMsg.addHeader(new CinHeader((byte) 0x02, 1L));
            urlMsg.addBody(new CinBody(entity.getUrl()));
            bodyMsg.addBody(new CinBody(urlMsg.toBytes()));

            // description
            CinMessage descMsg = new CinMessage((byte) 31);
            // The description is written twice: once as HEADER_DESCRIPTION above and once in this
            // nested message tagged 0x01. On decode the nested body is read after the headers, so
            // when it has a body its value wins.
            descMsg.addHeader(new CinHeader((byte) 0x01, 1L));
            descMsg.addBody(new CinBody(entity.getDescription()));
            bodyMsg.addBody(new CinBody(descMsg.toBytes()));

            // Each per-item message is serialized to bytes and wrapped as a body, so the outer
            // message nests complete messages.
            msg.addBody(new CinBody(bodyMsg.toBytes()));
        }

        return msg.toBytes();
    }

    @Override
    public void setMultimedia(byte[] payload)
    {
        CinMessage msg = CinMessageReader.parse(payload);
        ArrayList<CinBody> bodyList = msg.getBodys();
        ArrayList<ImageTextEntity> list = new ArrayList<ImageTextEntity>();

        for (CinBody bodyCinMsg : bodyList)
        {
            // Each outer body is parsed back into the per-item message that getMultimedia built.
            CinMessage bodyMsg = CinHelper.parseMsgFromBody(bodyCinMsg);

            ImageTextEntity itm = new ImageTextEntity();
            ArrayList<CinHeader> headers = bodyMsg.getHeaders();
            for (CinHeader header : headers)
            {
                byte type = header.getType();
                // Unknown header types reach default and are ignored. A repeated type overwrites
                // the value set earlier.
                switch (type)
                {
                    case HEADER_TITLE:
                        itm.setTitle(header.getString());
                        break;
                    case HEADER_IMAGEID:
                        itm.setImageId(header.getString());
                        break;
                    case HEADER_IMAGESIZE:
                        // Image size, date, order id, model, type and thumb status are read as
                        // 64-bit integers; the remaining fields are read as strings.
                        itm.setImageSize(header.getInt64());
                        break;
                    case HEADER_DATE:
                        itm.setDate(header.getInt64());
                        break;
                    case HEADER_DESCRIPTION:
                        itm.setDescription(header.getString());
                        break;
                    case HEADER_ORDERID:
                        itm.setOrderId(header.getInt64());
                        break;
                    case HEADER_MODEL:
                        itm.setModel(header.getInt64());
                        break;
                    case HEADER_IMAGETEXTTYPE:
                        itm.setImagetextType(header.getInt64());
                        break;
                    case HEADER_RECOMMEND:
                        itm.setRecommendTime(header.getString());
                        break;
                    case HEADER_IMAGE_URL:
                        itm.setImageUrl(header.getString());
                        break;
                    case HEADER_IMAGE_THUMBPATH:
                        itm.setImagePath(header.getString());
                        break;
                    case HEADER_IMAGE_THUMBSTATUS:
                        itm.setThumbStatus(header.getInt64());
                        break;
                    case HEADER_MESSAGE_ID:
                        itm.setMessageId(header.getString());
                        break;
                    default:
                        break;
                }
            }

            ArrayList<CinBody> bodys = bodyMsg.getBodys();
            if (bodys != null && bodys.size() > 0)
            {
                for (CinBody body : bodys)
                {
                    CinMessage temp = CinHelper.parseMsgFromBody(body);
                    // A nested body tagged 0x01 is taken as the description, otherwise one tagged
                    // 0x02 is taken as the url. A body carrying both tags counts only as the
                    // description, and a body with neither tag is skipped.
                    if (temp.containsHeader((byte) 0x01))
                    { // description
                        if (temp.getBody() != null)
                            itm.setDescription(temp.getBody().getString());
                    }
                    else if (temp.containsHeader((byte) 0x02))
                    { // url
                        if (temp.getBody() != null)
                            itm.setUrl(temp.getBody().getString());
                    }
                }
            }

            // Entities are appended in the order of the outer bodies, so the sender's list order
            // is kept.
            list.add(itm);
        }
        // The list is built locally and assigned only at the end, so the field is replaced as a
        // whole rather than merged. If parsing throws partway, the earlier list stays in place.
        this.list = list;
    }

    public int getTotalCount()
    {
        // Returns 0 while no list has been set.
        if (list == null)
            return 0;
        else
            return list.size();
    }

    public static String getDefaultThumbPath(String localId) {
        // Appends the local id and a .jpg extension to DirectoryBuilder.DIR_IMAGE; for example, id
        // "42" gives DIR_IMAGE + "42.jpg".
        return DirectoryBuilder.DIR_IMAGE + localId + ".jpg";
    }

	@Override
	public String getFromID() {
		// Always returns null for this message type.
		return null;
	}
}
