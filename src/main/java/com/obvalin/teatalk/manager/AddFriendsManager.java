/*
 * Keeps an in-memory set of contacts being added, keyed by phone number and name joined with a
 * separator.
 */
package com.obvalin.teatalk.manager;

import com.obvalin.teatalk.model.ContactItemViewModel;

import java.util.HashMap;

/**
 * Two contacts with the same number but different names are kept as separate entries.
 */
public class AddFriendsManager {
	/** 中间分隔符 */
	public static final String KEY_SEPARATE = "#";

	/** 添加联系人 */
	private HashMap<String, ContactItemViewModel> mContactMap = new HashMap<String, ContactItemViewModel>();

	public void putAddingContact(ContactItemViewModel contact) {
		// Builds the key as telnum + "#" + name, so a contact with number 123 and name Li is
		// stored under "123#Li"; the String overloads expect a key built the same way.
		mContactMap.put(contact.telnum + KEY_SEPARATE + contact.name, contact);
	}

	public void removeAddingContact(ContactItemViewModel contact) {
		mContactMap.remove(contact.telnum + KEY_SEPARATE + contact.name);
	}

	public void removeAddingContact(String key) {
		mContactMap.remove(key);
	}

	public ContactItemViewModel getAddingContact(String key) {
		return mContactMap.get(key);
	}

	public boolean contains(ContactItemViewModel contact) {
		return mContactMap.containsKey(contact.telnum + KEY_SEPARATE
				+ contact.name);
	}
	
	public void clearAll() {
		mContactMap.clear();
	}
}
