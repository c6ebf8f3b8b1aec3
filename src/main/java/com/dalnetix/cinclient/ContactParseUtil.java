/*
 * Builds and reads contact-card messages in the CinMessage format. getMessage puts the name,
 * nickname, birthday and favourite flag into headers 1 to 4. appendBodys and appendNote each build
 * one nested message whose header 1 tells the reader which kind of data it holds. parse walks the
 * headers and reports them to the listener first. It then decodes each body as a nested message
 * and sorts it by that kind header, reporting all the lists and the note in a second callback.
 */
package com.dalnetix.cinclient;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cinclient.entity.ContactDataItem;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.dalnetix.util.SimpleDateUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactParseUtil {
	private static final byte HEADER_NAME = 1;
	private static final byte HEADER_NICK_NAME = 2;
	private static final byte HEADER_BIRTHDAY = 3;
	private static final byte HEADER_IS_FAVOR = 4;
	public static final byte BODY_HEADER_KIND = 1;
	public static final String MD5 = "MD5";

	/**
	 * Only non-empty fields become headers, so parse falls back to "" or false for the ones left
	 * out. The birthday string is stored as a long in SimpleDateUtil.DATE_FORMAT, and the
	 * favourite header is written only when the flag is true.
	 */
	public static CinMessage getMessage(String fName, String nickName, String birthday, boolean isFavor) {
		CinMessage msg = new CinMessage((byte) 1);
		if (!CinHelper.isEmpty(fName))
			BaseBroker.addHeader(msg, HEADER_NAME, fName);
		if (!CinHelper.isEmpty(nickName))
			BaseBroker.addHeader(msg, HEADER_NICK_NAME, nickName);
		if (!CinHelper.isEmpty(birthday))
			BaseBroker.addHeader(msg, HEADER_BIRTHDAY, SimpleDateUtil.convert2long(birthday, SimpleDateUtil.DATE_FORMAT));
		if (isFavor)
			BaseBroker.addHeader(msg, HEADER_IS_FAVOR, 1L);
		return msg;
	}

	/**
	 * Returns null for a null or empty list, so callers must handle that case. Otherwise each
	 * item's own serialized message becomes one body, and the kind header tells parse which list
	 * to fill.
	 */
	public static byte[] appendBodys(int kind, List<ContactDataItem> list) {
		if (list == null || list.size() == 0)
			return null;
		CinMessage msg = new CinMessage((byte) 1);
		BaseBroker.addHeader(msg, BODY_HEADER_KIND, kind);
		for (ContactDataItem item : list) {
			msg.addBody(item.toMessage().toBytes());
		}
		return msg.toBytes();
	}

	public static byte[] appendNote(String note) {
		// Header 1 set to 5 is the same kind header that parse reads, and kind 5 sends this
		// message to the note branch.
		CinMessage msg = new CinMessage((byte) 26);
		// 设置修改属性
		BaseBroker.addHeader(msg, (byte) 1, 5L);
		// 设置备注内容，为空时写入空串
		if (!CinHelper.isEmpty(note)) {
			// A body is written even for an empty note because parse reads m.getBody() for kind 5.
			msg.addBody(new CinBody(note));
		} else {
			msg.addBody(new CinBody(""));
		}
		return msg.toBytes();

	}
	public static interface ContactParseListener {
		public void onParseHeaderOk(String fName, String nickName, String birthday, boolean isFavor);

		public void onParseBodyOk(List<ContactDataItem> phones, List<ContactDataItem> emails,
				List<ContactDataItem> urls, List<ContactDataItem> organize, String note);

	}
	/**
	 * Unset fields keep their defaults of "" or false. onParseHeaderOk fires before any body is
	 * decoded, so a listener sees the two callbacks in that order.
	 */
	public static void parse(CinMessage message, ContactParseListener listener) {
		String fName = "";
		String nickName = "";
		String birthday = "";
		boolean isFavor = false;
		// headers
		for (CinHeader h : message.getHeaders()) {
			switch (h.getType()) {
			case HEADER_NAME:
				fName = h.getString();
				break;
			case HEADER_NICK_NAME:
				nickName = h.getString();
				break;
			case HEADER_BIRTHDAY:
				// If the birthday cannot be read or converted, the exception is swallowed and
				// birthday stays "".
				try {
					long time = h.getInt64();
					birthday = SimpleDateUtil.convert2String(time, SimpleDateUtil.DATE_FORMAT);
				} catch (Exception e) {

				}
				break;
			case HEADER_IS_FAVOR:
				long data = h.getInt64();
				// Only the value 1 marks a favourite; a value of 0 or 2 both give false.
				if (data == 1L) {
					isFavor = true;
				} else {
					isFavor = false;
				}
				break;
			default:
				break;
			}
		}
		listener.onParseHeaderOk(fName, nickName, birthday, isFavor);

		// body
		int kind;
		List<ContactDataItem> phones = new ArrayList<ContactDataItem>();
		List<ContactDataItem> emails = new ArrayList<ContactDataItem>();
		List<ContactDataItem> urls = new ArrayList<ContactDataItem>();
		List<ContactDataItem> organize = new ArrayList<ContactDataItem>();
		String note = "";
		for (CinBody b : message.getBodys()) {
			// Each body is itself a serialized message. Bodies without a kind header, or with a
			// kind outside 1 to 5, are skipped. A second body of the same kind replaces the
			// earlier list instead of adding to it.
			CinMessage m = CinMessageReader.parse(b.getValue());
			if (m.containsHeader(BODY_HEADER_KIND)) {
				kind = (int) m.getHeader(BODY_HEADER_KIND).getInt64();
				switch (kind) {
				case 1:
					phones = parseBodyToList(m);
					break;
				case 2:
					emails = parseBodyToList(m);
					break;
				case 4:
					urls = parseBodyToList(m);
					break;
				case 3:
					organize = parseBodyToList(m);
					break;
				case 5:
					note = m.getBody().getString();
					break;
				}
			}
		}
		listener.onParseBodyOk(phones, emails, urls, organize, note);
	}

	/**
	 * Each body of m is decoded as a nested message and wrapped in a ContactDataItem. A message
	 * with no bodies yields an empty list, not null.
	 */
	public static List<ContactDataItem> parseBodyToList(CinMessage m) {
		List<ContactDataItem> list = new ArrayList<ContactDataItem>();
		for (CinBody b : m.getBodys()) {
			ContactDataItem item = new ContactDataItem(CinMessageReader.parse(b.getValue()));
			list.add(item);
		}
		return list;
	}

}
