/*
 * Flattens system contacts into one record per phone number and compares two such snapshots by
 * mobile number to find added and removed entries. toPhoneBooks builds the lists, and addedBooks
 * and delectedBooks scan an old list against a new one using mobileEqual, with nested loops whose
 * cost grows with the product of the list sizes. delectedBooks also drops any removal whose mobile
 * appears in a third list supplied by the caller.
 */
package com.obvalin.teatalkavsdk.contacts;

import android.text.TextUtils;

import com.dalnetix.cinclient.entity.ContactDataItem;
import com.obvalin.teatalk.model.sync.SysContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class PhoneBookContact {

	public long contactId;
	public long userId;
	public String mobile;
	public String name;
	public byte[] bytes;
	public boolean isBlack;
	public SysContact bytesOri;

	public PhoneBookContact() {
	}

	public PhoneBookContact(long contactId, String mobile, String name, byte[] bytes, boolean isNoLocal, SysContact bytesOri) {
		this.contactId = contactId;
		this.mobile = mobile;
		this.name = name;
		this.bytes = bytes;
		this.isBlack = isNoLocal;
		this.bytesOri = bytesOri;
	}

	/**
	 * Two empty or null mobiles count as equal, one empty and one filled are unequal, and
	 * otherwise the strings must match exactly.
	 */
	public boolean mobileEqual(PhoneBookContact phoneBookContact) {
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(phoneBookContact.mobile)) {
			if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(phoneBookContact.mobile))
				return true;
			return false;
		}
		return mobile.equals(phoneBookContact.mobile);
	}

	/**
	 * Same rule as mobileEqual, applied to name.
	 */
	public boolean nameEqual(PhoneBookContact phoneBookContact) {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneBookContact.name)) {
			if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phoneBookContact.name))
				return true;
			return false;
		}
		return name.equals(phoneBookContact.name);
	}

	public static ArrayList<PhoneBookContact> toPhoneBooks(LinkedList<SysContact> phoneContacts) {
		PhoneBookContact phoneBookContact = null;
		ArrayList<PhoneBookContact> phoneBookContacts = new ArrayList<PhoneBookContact>();
		// Each phone entry becomes its own record sharing the contact's id, name and source
		// SysContact, so a contact with two numbers yields two records.
		for (SysContact contact : phoneContacts) {
			long id = contact.getContactId();
			if (null != contact.getPhoneList()) {
				Iterator<ContactDataItem> phoneIter = contact.getPhoneList().iterator();
				while (phoneIter.hasNext()) {
					ContactDataItem phone = phoneIter.next();
					phoneBookContact = new PhoneBookContact(id, phone.getData(), contact.getName(), null, false, contact);
					phoneBookContacts.add(phoneBookContact);
				}
			} else {
				// contacts without phone numbers are not added to the result
				phoneBookContact = new PhoneBookContact(id, null, contact.getName(), null, false, contact);
			}
		}
		return phoneBookContacts;
	}
	
	/**
	 * Keeps each new record whose mobile matches no old record, in new-list order. For example,
	 * old mobiles {A, B} and new mobiles {B, C} give [C].
	 */
	public static ArrayList<PhoneBookContact> addedBooks(ArrayList<PhoneBookContact> oldContacts, ArrayList<PhoneBookContact> newContacts) {
		
		ArrayList<PhoneBookContact> addContacts = new ArrayList<PhoneBookContact>();
		
		int newSize = newContacts.size();
		int oldSize = oldContacts.size();
		
		//find changed in new
		for (int i = 0; i < newSize; i ++) {
			
			PhoneBookContact newContact = newContacts.get(i);
			
			int j;
			for (j = 0; j < oldSize; j ++) {
				
				PhoneBookContact oldContact = oldContacts.get(j);
				if (oldContact.mobileEqual(newContact)) {
					break;
				}
			}
			// The inner loop ran to the end only if no old record matched.
			if (j == oldSize) {
				addContacts.add(newContact);
			}
		}
		return addContacts;
	}
	
	public static ArrayList<PhoneBookContact> delectedBooks(ArrayList<PhoneBookContact> oldContacts, ArrayList<PhoneBookContact> newContacts,
	        ArrayList<PhoneBookContact> deAddPhoneBooks) {
		
		ArrayList<PhoneBookContact> delContacts = new ArrayList<PhoneBookContact>();
		
		int newSize = newContacts.size();
		int oldSize = oldContacts.size();
		
		//find changed in old
		for (int j = 0; j < oldSize; j ++) {
			
			PhoneBookContact oldContact = oldContacts.get(j);
			boolean isContain = false;
			// An old record with an empty name skips the search, and the check below keeps it out
			// of the result.
			if (!TextUtils.isEmpty(oldContact.name)) {
				for (int i = 0; i < newSize; i ++) {
					PhoneBookContact newContact = newContacts.get(i);
					if (oldContact.mobileEqual(newContact)) {
						isContain = true;
						break;
					}
				}
			}
			if (!isContain && !TextUtils.isEmpty(oldContact.name)) {
				delContacts.add(oldContact);
			}
		}
		
		int addSize = deAddPhoneBooks.size();
		int delSize = delContacts.size();
		//check if  added
		for (int i = 0; i < addSize; i ++) {
			PhoneBookContact addContact = deAddPhoneBooks.get(i);
			for (int k = 0; k < delSize; k ++) {
				PhoneBookContact delContact = delContacts.get(k);
				if (addContact.mobileEqual(delContact)) {
					delContacts.remove(k);
					delSize --;
					// Stepping k back after remove(k) re-checks the element that shifted into slot
					// k, and delSize shrinks with the list so the bound stays valid.
					k --;
				}
			}
		}
		
		return delContacts;
	}
}
