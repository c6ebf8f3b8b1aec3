/*
 * Wraps one system address-book contact. The phone list is held directly, and every other field
 * sits in a BaseSyncContact. toCinMessage and getBodyForUpload turn the contact into a CinMessage:
 * a header built from name, nickname and birthday, then one body per list, then the note.
 * parseFromMsg goes the other way by passing the message to ContactParseUtil.parse, which calls
 * back onParseHeaderOk and onParseBodyOk on this object to fill the fields. md5Key is only stored
 * and returned.
 */
package com.obvalin.teatalk.model.sync;

import android.text.TextUtils;

import com.dalnetix.cinclient.ContactParseUtil;
import com.dalnetix.cinclient.entity.BaseSyncContact;
import com.dalnetix.cinclient.entity.ContactDataItem;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 系统通讯录信息
 * 
 */
public class SysContact implements ContactParseUtil.ContactParseListener, Comparable<SysContact> {

    /**
     * 联系人号码
     */
    private List<ContactDataItem> phoneList = new ArrayList<ContactDataItem>();

    /**
     * Set to a new BaseSyncContact by the constructor. setCommonData can replace it, and the
     * simple getters return null or 0 when it is null.
     */
    private BaseSyncContact commonData;
    
	private String md5Key;

    public SysContact() {
        commonData = new BaseSyncContact();
    }

    public long getContactId() {
        return commonData != null ? commonData.getContactId() : 0;
    }

    public String getNote() {
        return commonData == null ? null : commonData.getNote();
    }

    public String getName() {
        return commonData == null ? null : commonData.getName();
    }

    public String getNickName() {
        return commonData == null ? null : commonData.getNickName();
    }

    public String getBirthday() {
        return commonData == null ? null : commonData.getBirthday();
    }

    /**
     * Returns the live list, so edits by the caller change this contact, and toCinMessage sorts it
     * in place.
     */
    public List<ContactDataItem> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<ContactDataItem> phoneList) {
        this.phoneList = phoneList;
    }

    public List<ContactDataItem> getEmailList() {

        return commonData == null ? null : commonData.getEmailList();
    }

    public List<ContactDataItem> getAddressList() {
        return commonData == null ? null : commonData.getAddressList();
    }

    public List<ContactDataItem> getCompanyList() {
        return commonData == null ? null : commonData.getCompanyList();
    }

    public BaseSyncContact getCommonData() {
        return commonData;
    }

    public void setCommonData(BaseSyncContact commonData) {
        this.commonData = commonData;
    }

    /**
     * 联系人信息转换为CinMessage后的字节
     */
    public byte[] getBodyForUpload() {
        // Builds a new message on each call, so the bytes reflect the fields at that moment.
        return toCinMessage().toBytes();
    }

    /**
     * The phone body is added whenever the list is non-null, even if it is empty. Email, address
     * and company bodies are added only when their list has items.
     */
    public CinMessage toCinMessage() {
        CinMessage message = ContactParseUtil.getMessage(commonData.getName(), commonData.getNickName(),
                commonData.getBirthday(), false);

        // body ids: 1 phone, 2 email, 4 address, 3 company
        if (phoneList != null) {
            // Collections.sort reorders the stored list itself, so the body follows sort order
            // rather than the order in which items were added.
            Collections.sort(phoneList);
            message.addBody(ContactParseUtil.appendBodys(1, phoneList));
        }

        if (commonData != null) {
            if (commonData.getEmailList() != null && commonData.getEmailList().size() > 0) {
                Collections.sort(commonData.getEmailList());
                message.addBody(ContactParseUtil.appendBodys(2, commonData.getEmailList()));
            }
            if (commonData.getAddressList() != null && commonData.getAddressList().size() > 0) {
                Collections.sort(commonData.getAddressList());
                message.addBody(ContactParseUtil.appendBodys(4, commonData.getAddressList()));
            }
            if (commonData.getCompanyList() != null && commonData.getCompanyList().size() > 0) {
                Collections.sort(commonData.getCompanyList());
                message.addBody(ContactParseUtil.appendBodys(3, commonData.getCompanyList()));
            }
        }
        // The note body goes last and only when the note is non-empty.
        if (!TextUtils.isEmpty(commonData.getNote())) {
            message.addBody(ContactParseUtil.appendNote(commonData.getNote()));
        }
        return message;
    }
    
    public String getMd5Key() {
		return md5Key;
	}

	public void setMd5Key(String md5Key) {
		this.md5Key = md5Key;
	}

	public void parseFromMsg(CinMessage msg) {
        // Results arrive through the two callbacks below, which write into the existing
        // commonData.
        ContactParseUtil.parse(msg, this);
    }

    @Override
    public void onParseHeaderOk(String name, String nickname, String birthday, boolean ring) {
        // The ring flag is received but not stored.
        commonData.setName(name);
        commonData.setNickName(nickname);
        commonData.setBirthday(birthday);
    }

    @Override
    public void onParseBodyOk(List<ContactDataItem> phones, List<ContactDataItem> email, List<ContactDataItem> address,
            List<ContactDataItem> company, String note) {
        // The parsed lists replace the current ones by reference rather than being merged.
        setPhoneList(phones);
        commonData.setEmailList(email);
        commonData.setAddressList(address);
        commonData.setCompanyList(company);
        commonData.setNote(note);
    }

    @Override
    public int compareTo(SysContact another) {
        if (TextUtils.isEmpty(this.commonData.getName())) {
            return TextUtils.isEmpty(another.commonData.getName()) ? 0 : 1;
        } else if (TextUtils.isEmpty(another.commonData.getName())) {
            return -1;
        } else {
            // String.compareTo compares UTF-16 code units, so "Zoe" sorts before "adam".
            int result = this.commonData.getName().compareTo(another.commonData.getName());
            if (result == 0) {
                if (this.phoneList.isEmpty()) {
                    return 1;
                } else if (another.phoneList.isEmpty()) {
                    return -1;
                } else {
                    result = this.phoneList.get(0).compareTo(another.phoneList.get(0));
                }
            }
            return result;
        }
    }

    public boolean isEmpty() {
        // Returns false at the first field that holds data, so true means the name, phones,
        // nickname, birthday, note and all three lists are empty.
        if (!TextUtils.isEmpty(getName())) {
            return false;
        }
        if (phoneList != null && !phoneList.isEmpty()) {
            return false;
        }
        if (!TextUtils.isEmpty(getNickName())) {
            return false;
        }
        if (!TextUtils.isEmpty(getBirthday())) {
            return false;
        }
        if (!TextUtils.isEmpty(getNote())) {
            return false;
        }
        if (!getAddressList().isEmpty()) {
            return false;
        }
        if (!getEmailList().isEmpty()) {
            return false;
        }
        if (!getCompanyList().isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("name:");
        builder.append((commonData != null ? commonData.getName() : "null") + "--");
        builder.append("mobile:");
        // Shows only the first phone number, or nothing when there are none.
        builder.append(((phoneList != null && phoneList.size() > 0) ? phoneList.get(0).getData() : ""));
        return builder.toString();
    }
}
