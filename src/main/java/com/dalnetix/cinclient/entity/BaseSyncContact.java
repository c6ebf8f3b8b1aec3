/*
 * Holds one contact's name, nickname, note, birthday, numeric id and its email, company and
 * address item lists, and converts them to and from a CinMessage. toMessageForFile builds the base
 * message with ContactParseUtil.getMessage, adds one body per non-empty list, then a note body,
 * then the birthday and id as headers 0x71 and 0x72. parseFromFile passes the message to
 * ContactParseUtil.parse with this object as the listener, whose two callbacks below store the
 * name, nickname and lists. It then reads the two extra headers itself.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cinclient.ContactParseUtil;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.util.ArrayList;
import java.util.List;

public class BaseSyncContact implements ContactParseUtil.ContactParseListener {
	/**
	 * The three lists start empty rather than null, but the setters and onParseBodyOk can replace
	 * them with any list, null included, so every reader checks for null first.
	 */
	protected List<ContactDataItem> emailList = new ArrayList<ContactDataItem>();
	protected List<ContactDataItem> companyList = new ArrayList<ContactDataItem>();
	protected List<ContactDataItem> addressList = new ArrayList<ContactDataItem>();

	protected String birthday;

	protected long contactId;

	protected String name;
	protected String nickName;
	protected String note;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public List<ContactDataItem> getEmailList() {
		return emailList;
	}

	public void setEmailList(List<ContactDataItem> emailList) {
		this.emailList = emailList;
	}

	public List<ContactDataItem> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<ContactDataItem> companyList) {
		this.companyList = companyList;
	}

	public List<ContactDataItem> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<ContactDataItem> addressList) {
		this.addressList = addressList;
	}

	/**
	 * Bodies go in a fixed order: emails, companies, addresses, then note. A list that is null or
	 * empty adds no body, so the message never carries an empty list body.
	 */
	public CinMessage toMessageForFile() {
		CinMessage msg = ContactParseUtil.getMessage(this.name, this.nickName,
				null, false);

		if (emailList != null && emailList.size() > 0)
			msg.addBody(ContactParseUtil.appendBodys(ContactDataItem.ContactItemKind.KIND_EMAIL, emailList));

		if (companyList != null && companyList.size() > 0)
			msg.addBody(ContactParseUtil.appendBodys(ContactDataItem.ContactItemKind.KIND_COMPANY, companyList));

		if (addressList != null && addressList.size() > 0)
			msg.addBody(ContactParseUtil.appendBodys(ContactDataItem.ContactItemKind.KIND_ADDRESS, addressList));

		// Unlike the lists, the note body is appended every time, so a null note is still handed
		// to appendNote.
		msg.addBody(ContactParseUtil.appendNote(note));

		// These two header types must match the cases in parseFromFile. Changing one side alone
		// makes the birthday or id get lost on the round trip.
		msg.addHeader(new CinHeader((byte) 0x71, this.birthday));
		msg.addHeader(new CinHeader((byte) 0x72, this.contactId));

		return msg;
	}

	public void parseFromFile(CinMessage msg) {
		ContactParseUtil.parse(msg, this);

		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case 0x71:
				this.birthday = header.getString();
				break;
			case 0x72:
				this.contactId = header.getInt64();
			}
		}

	}

	/**
	 * Only name and nickname are kept. nameSpelling and isPublicFloder are ignored, matching the
	 * null and false that toMessageForFile passes for them.
	 */
	@Override
	public void onParseHeaderOk(String name, String nickName,
			String nameSpelling, boolean isPublicFloder) {
		this.name = name;
		this.nickName = nickName;
	}

	/**
	 * Only the three lists are stored. The numbers list and the note argument are dropped, so
	 * parsing never sets the note field.
	 */
	@Override
	public void onParseBodyOk(List<ContactDataItem> numbers,
			List<ContactDataItem> emails,
			List<ContactDataItem> addressLabels,
			List<ContactDataItem> companyLabels,
			String note) {
		this.emailList = emails;
		this.companyList =companyLabels;
		this.addressList =addressLabels;
	}

	/**
	 * Kept only in memory: neither toMessageForFile nor parseFromFile reads or writes it.
	 */
	private int mSystemVersion = 0;

	public void setSystemVersion(int systemVersion) {
		this.mSystemVersion = systemVersion;
	}

	public int getSystemVersion() {
		return this.mSystemVersion;
	}
}
